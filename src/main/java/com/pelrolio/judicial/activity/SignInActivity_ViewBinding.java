/*
 * Binds the nine view fields of a sign-in screen, namely the month arrows, date text,
 * SignInCalendar, streak and count texts, a container, the points text and the convert button,
 * from the source view by id. unbind sets every field back to null and drops the target.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelrolio.judicial.widgets.SignInCalendar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignInActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed, so the target's fields are never left unset by a
    // successful constructor call.
    target.leftArrows = Utils.findRequiredViewAsType(source, R.id.sign_in_iv_left, "field 'leftArrows'", ImageView.class);
    target.rightArrows = Utils.findRequiredViewAsType(source, R.id.sign_in_iv_right, "field 'rightArrows'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_date, "field 'tvDate'", TextView.class);
    target.signInCalendar = Utils.findRequiredViewAsType(source, R.id.sign_in_calendar, "field 'signInCalendar'", SignInCalendar.class);
    target.tvContinuity = Utils.findRequiredViewAsType(source, R.id.tv_continuity, "field 'tvContinuity'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.integrals = Utils.findRequiredViewAsType(source, R.id.integrals, "field 'integrals'", TextView.class);
    target.goConvert = Utils.findRequiredViewAsType(source, R.id.go_convert, "field 'goConvert'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; once target is null, a later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftArrows = null;
    target.rightArrows = null;
    target.tvDate = null;
    target.signInCalendar = null;
    target.tvContinuity = null;
    target.tvCount = null;
    target.linearLayout = null;
    target.integrals = null;
    target.goConvert = null;

    // Dropping the target makes the check above fail on any repeat call.
    this.target = null;
  }
}
