/*
 * Assigns the pager and caption fields of BigimageActivity from the source view. unbind sets both
 * fields back to null and releases the target.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.XViewPager;

public class BigimageActivity_ViewBinding<T extends BigimageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BigimageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required, so the lookup fails if either id is absent from the source.
    target.bigImageVp = Utils.findRequiredViewAsType(source, R.id.big_image_vp, "field 'bigImageVp'", XViewPager.class);
    target.bigImageTv = Utils.findRequiredViewAsType(source, R.id.big_image_tv, "field 'bigImageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigImageVp = null;
    target.bigImageTv = null;

    this.target = null;
  }
}
