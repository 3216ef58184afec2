/*
 * View contract that receives loaded course details; loading and error display come from BaseView.
 */
package com.pelrolio.mediacomponent.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.mediacomponent.entity.MediaPlayEntity;

/**
 * 客观题课程详情
 */
public interface MediaPlayView extends BaseView {
    void getMediaData(MediaPlayEntity entity);
}
