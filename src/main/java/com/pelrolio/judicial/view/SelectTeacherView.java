/*
 * Extends BaseView with one callback, getPreparationsInfo, that receives a
 * TeacherListAndWebEntity.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.TeacherListAndWebEntity;

public interface SelectTeacherView extends BaseView {

    void getPreparationsInfo(TeacherListAndWebEntity data);
}
