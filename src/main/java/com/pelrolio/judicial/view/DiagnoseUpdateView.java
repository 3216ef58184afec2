/*
 * Extends BaseView with one callback, getUpdata, that takes a BaseResultEntity.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.view.BaseView;

public interface DiagnoseUpdateView extends BaseView {

    void getUpdata(BaseResultEntity updata);
}
