/*
 * Binds DiaryListActivity's four view fields by resource id and clears them on unbind. The
 * constructor assigns back, title, recycler and refresh views, and each cast must match the layout
 * or the lookup throws IllegalStateException. unbind nulls those four fields and then the target,
 * so a second unbind is rejected by the null check. Subclasses that override unbind must call this
 * one, as @CallSuper enforces.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiaryListActivity_ViewBinding<T extends DiaryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiaryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Must run before the activity touches these fields, or they are still null.
    target.diaryDetailBack = Utils.findRequiredViewAsType(source, R.id.diary_detail_back, "field 'diaryDetailBack'", ImageView.class);
    target.diaryDetailTitle = Utils.findRequiredViewAsType(source, R.id.diary_detail_title, "field 'diaryDetailTitle'", TextView.class);
    target.diaryDetailRecycler = Utils.findRequiredViewAsType(source, R.id.diary_detail_recycler, "field 'diaryDetailRecycler'", RecyclerView.class);
    target.diaryDetailRefresh = Utils.findRequiredViewAsType(source, R.id.diary_detail_refresh, "field 'diaryDetailRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.diaryDetailBack = null;
    target.diaryDetailTitle = null;
    target.diaryDetailRecycler = null;
    target.diaryDetailRefresh = null;

    this.target = null;
  }
}
