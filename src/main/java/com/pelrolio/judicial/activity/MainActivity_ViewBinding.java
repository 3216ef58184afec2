/*
 * Binds MainActivity's annotated view fields. The constructor looks up each id in the source view
 * and casts the result to the field's type. unbind sets those fields to null, so the activity
 * stops holding the views. Because target is cleared on the first call, a second unbind throws
 * IllegalStateException.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.XViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
    // type, fails here rather than leaving a null field.
    target.tlBottom = Utils.findRequiredViewAsType(source, R.id.tl_bottom, "field 'tlBottom'", CommonTabLayout.class);
    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'homeContainer'", XViewPager.class);
    target.homeSignIn = Utils.findRequiredViewAsType(source, R.id.hometab_right_sign_in, "field 'homeSignIn'", LinearLayout.class);
    target.homeMessage = Utils.findRequiredViewAsType(source, R.id.hometab_right_message, "field 'homeMessage'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'relativeLayout'", RelativeLayout.class);
    target.ivTitleLine = Utils.findRequiredViewAsType(source, R.id.iv_title_line, "field 'ivTitleLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlBottom = null;
    target.homeContainer = null;
    target.homeSignIn = null;
    target.homeMessage = null;
    target.relativeLayout = null;
    target.ivTitleLine = null;

    // Clearing target is what makes a second unbind throw.
    this.target = null;
  }
}
