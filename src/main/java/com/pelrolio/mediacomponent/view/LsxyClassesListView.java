package com.pelrolio.mediacomponent.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;

/**
 * 获课程列表
 */
public interface LsxyClassesListView extends BaseView {
    /**
     * 获课程列表
     */
    void getLsxyClassesList(LsxyClassesListEntity entity);
}
