/*
 * Connects HomeFragmentNew's four view fields to the views with matching ids inside the given root
 * view, and clears them again. The constructor looks up each id with findRequiredViewAsType, which
 * fails when a view is missing or of another type. unbind nulls the same four fields and drops the
 * target, so one binding can be unbound only once.
 */
package com.pelrolio.judicial.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.library.widgets.XSwipeRefreshLayout;
import com.pelrolio.library.widgets.banner.ImageCycleView;

public class HomeFragmentNew_ViewBinding<T extends HomeFragmentNew> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFragmentNew_ViewBinding(T target, View source) {
        this.target = target;

        target.icvBanner = Utils.findRequiredViewAsType(source, R.id.icv_banner, "field 'icvBanner'", ImageCycleView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
        target.bannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'bannerBg'", LinearLayout.class);
        target.homefragmentFuntionList = Utils.findRequiredViewAsType(source, R.id.homefragment_funtion_list, "field 'homefragmentFuntionList'", WrapHeightListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding lands here, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icvBanner = null;
        target.refreshLayout = null;
        target.bannerBg = null;
        target.homefragmentFuntionList = null;

        // Dropping the reference lets the fragment be freed even if this binding object is still
        // held.
        this.target = null;
    }
}
