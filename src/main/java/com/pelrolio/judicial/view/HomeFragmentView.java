/*
 * Extends BaseView with a callback that receives HomeFragmentEntity data, plus a separate
 * cancleRefresh call.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.HomeFragmentEntity;

public interface HomeFragmentView extends BaseView {

    void getHomeData(HomeFragmentEntity data);

    void cancleRefresh();
}
