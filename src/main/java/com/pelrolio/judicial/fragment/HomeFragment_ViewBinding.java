/*
 * Connects HomeFragment's nine view fields to views in the given root by id and clears them again.
 * Eight lookups use findRequiredViewAsType, which checks both that the view exists and that it has
 * the expected class. homefragmentTitleLine is looked up with findRequiredView, so it only needs
 * to exist and can be any View. unbind nulls all nine fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.pelrolio.judicial.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.XSwipeRefreshLayout;
import com.pelrolio.library.widgets.banner.ImageCycleView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.icvBanner = Utils.findRequiredViewAsType(source, R.id.icv_banner, "field 'icvBanner'", ImageCycleView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
        target.bannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'bannerBg'", LinearLayout.class);
        // Both RecyclerViews, the TabLayout and the AppBarLayout come from the support libraries,
        // so the layout must use those classes for these ids or the type check fails.
        target.recyclerViewHor = Utils.findRequiredViewAsType(source, R.id.recycler_view_hor, "field 'recyclerViewHor'", RecyclerView.class);
        target.homefragmentHotclass = Utils.findRequiredViewAsType(source, R.id.homefragment_hotclass, "field 'homefragmentHotclass'", TextView.class);
        target.homefragmentTab = Utils.findRequiredViewAsType(source, R.id.homefragment_tab, "field 'homefragmentTab'", TabLayout.class);
        target.recyclerViewPtkb = Utils.findRequiredViewAsType(source, R.id.recycler_view_ptkb, "field 'recyclerViewPtkb'", RecyclerView.class);
        target.homefragmentAppbar = Utils.findRequiredViewAsType(source, R.id.homefragment_appbar, "field 'homefragmentAppbar'", AppBarLayout.class);
        // Bound as a plain View with no type check, since the field is used only as a View.
        target.homefragmentTitleLine = Utils.findRequiredView(source, R.id.homefragment_title_line, "field 'homefragmentTitleLine'");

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
        target.recyclerViewHor = null;
        target.homefragmentHotclass = null;
        target.homefragmentTab = null;
        target.recyclerViewPtkb = null;
        target.homefragmentAppbar = null;
        // Every field set in the constructor is nulled here; a view field added to the constructor
        // also needs clearing here.
        target.homefragmentTitleLine = null;

        this.target = null;
    }
}
