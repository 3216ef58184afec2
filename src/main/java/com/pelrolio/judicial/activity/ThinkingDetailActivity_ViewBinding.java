/*
 * Connects ThinkingDetailActivity's twelve view fields to the views of a source view, and releases
 * them again. The constructor finds each id in source, checks its type and assigns it to the
 * matching field. unbind sets every one of those fields to null and then drops target, so only one
 * unbind per binding is allowed.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.library.widgets.XViewPager;

public class ThinkingDetailActivity_ViewBinding<T extends ThinkingDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding that has already been cleared.
   */
  protected T target;

  @UiThread
  public ThinkingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view has a different type, so a layout mismatch stops binding at once.
    target.thinkingDetailBack = Utils.findRequiredViewAsType(source, R.id.thinking_detail_back, "field 'thinkingDetailBack'", ImageView.class);
    target.thinkingDetailCollection = Utils.findRequiredViewAsType(source, R.id.thinking_detail_collection, "field 'thinkingDetailCollection'", ImageView.class);
    target.thinkingDetailTitle = Utils.findRequiredViewAsType(source, R.id.thinking_detail_title, "field 'thinkingDetailTitle'", TextView.class);
    target.thinkingDetailPhoto = Utils.findRequiredViewAsType(source, R.id.thinking_detail_photo, "field 'thinkingDetailPhoto'", RoundImageView.class);
    target.thinkingDetailAuther = Utils.findRequiredViewAsType(source, R.id.thinking_detail_auther, "field 'thinkingDetailAuther'", TextView.class);
    target.thinkingDetailContent = Utils.findRequiredViewAsType(source, R.id.thinking_detail_content, "field 'thinkingDetailContent'", TextView.class);
    target.thinkingDetailTab = Utils.findRequiredViewAsType(source, R.id.thinking_detail_tab, "field 'thinkingDetailTab'", SlidingTabLayout.class);
    target.thinkingDetailVp = Utils.findRequiredViewAsType(source, R.id.thinking_detail_vp, "field 'thinkingDetailVp'", XViewPager.class);
    target.thinkingDetailLoading = Utils.findRequiredViewAsType(source, R.id.thinking_detail_loading, "field 'thinkingDetailLoading'", LinearLayout.class);
    target.thinkingDetailEtContent = Utils.findRequiredViewAsType(source, R.id.thinking_detail_et_content, "field 'thinkingDetailEtContent'", EditText.class);
    target.thinkingDetailSend = Utils.findRequiredViewAsType(source, R.id.thinking_detail_send, "field 'thinkingDetailSend'", TextView.class);
    target.thinkingDetailInputParent = Utils.findRequiredViewAsType(source, R.id.thinking_detail_input_parent, "field 'thinkingDetailInputParent'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, or the fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields removes the activity's references to the bound views.
    target.thinkingDetailBack = null;
    target.thinkingDetailCollection = null;
    target.thinkingDetailTitle = null;
    target.thinkingDetailPhoto = null;
    target.thinkingDetailAuther = null;
    target.thinkingDetailContent = null;
    target.thinkingDetailTab = null;
    target.thinkingDetailVp = null;
    target.thinkingDetailLoading = null;
    target.thinkingDetailEtContent = null;
    target.thinkingDetailSend = null;
    target.thinkingDetailInputParent = null;

    this.target = null;
  }
}
