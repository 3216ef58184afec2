/*
 * Has the same shape as HomeFragmentView, but its data callback takes a HomeFragmentEntityNew,
 * alongside cancleRefresh.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.HomeFragmentEntityNew;

public interface HomeFragmentViewNew extends BaseView {

    void getHomeData(HomeFragmentEntityNew data);

    void cancleRefresh();
}
