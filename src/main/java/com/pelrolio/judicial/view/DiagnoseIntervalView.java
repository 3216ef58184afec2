/*
 * Extends BaseView with one callback, getDiagnoseInterval, that receives a DiagnoseEntity.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.DiagnoseEntity;

public interface DiagnoseIntervalView extends BaseView {
  void getDiagnoseInterval(DiagnoseEntity data);
}
