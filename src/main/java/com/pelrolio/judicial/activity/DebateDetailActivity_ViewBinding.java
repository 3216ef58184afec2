/*
 * Binds the view fields of a DebateDetailActivity to views found under a root View, then clears
 * them on unbind. The constructor fills nineteen fields, each looked up by resource id and cast to
 * the field's type. unbind sets the same nineteen fields to null and then drops the target, so one
 * binding object serves one bind and one unbind, in that order.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.library.widgets.WrapHeightGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DebateDetailActivity_ViewBinding<T extends DebateDetailActivity> implements Unbinder {
  /**
   * The activity whose fields were filled; unbind nulls it at the end, and that null is what marks
   * the binding as spent.
   */
  protected T target;

  @UiThread
  public DebateDetailActivity_ViewBinding(T target, View source) {
    // The target is kept before any lookup so unbind can later reach the same instance.
    this.target = target;

    // Utils.findRequiredViewAsType finds the id under source and casts it to the given class,
    // throwing IllegalStateException if the view is absent or of another type; the quoted text
    // names the field in that message.
    target.debateDetailBack = Utils.findRequiredViewAsType(source, R.id.debate_detail_back, "field 'debateDetailBack'", ImageView.class);
    target.debateDetailCollection = Utils.findRequiredViewAsType(source, R.id.debate_detail_collection, "field 'debateDetailCollection'", ImageView.class);
    target.debateDetailTitle = Utils.findRequiredViewAsType(source, R.id.debate_detail_title, "field 'debateDetailTitle'", TextView.class);
    // The cast is to the library's RoundImageView, so the layout must declare this id with that
    // class or a subclass, not a plain ImageView.
    target.debateDetailPhoto = Utils.findRequiredViewAsType(source, R.id.debate_detail_photo, "field 'debateDetailPhoto'", RoundImageView.class);
    target.debateDetailAuther = Utils.findRequiredViewAsType(source, R.id.debate_detail_auther, "field 'debateDetailAuther'", TextView.class);
    target.debateDetailContent = Utils.findRequiredViewAsType(source, R.id.debate_detail_content, "field 'debateDetailContent'", TextView.class);
    // As with the photo view, the layout must use WrapHeightGridView here or the lookup throws.
    target.debateDetailImageGv = Utils.findRequiredViewAsType(source, R.id.debate_detail_image_gv, "field 'debateDetailImageGv'", WrapHeightGridView.class);
    target.debateDetailSquareText = Utils.findRequiredViewAsType(source, R.id.debate_detail_square_text, "field 'debateDetailSquareText'", TextView.class);
    target.debateDetailSideText = Utils.findRequiredViewAsType(source, R.id.debate_detail_side_text, "field 'debateDetailSideText'", TextView.class);
    target.debateDetailSquareSpeak = Utils.findRequiredViewAsType(source, R.id.debate_detail_square_speak, "field 'debateDetailSquareSpeak'", TextView.class);
    target.debateDetailSideSpeak = Utils.findRequiredViewAsType(source, R.id.debate_detail_side_speak, "field 'debateDetailSideSpeak'", TextView.class);
    target.debateDetailLoading = Utils.findRequiredViewAsType(source, R.id.debate_detail_loading, "field 'debateDetailLoading'", LinearLayout.class);
    target.debateDetailScrollviewTop = Utils.findRequiredViewAsType(source, R.id.debate_detail_scrollview_top, "field 'debateDetailScrollviewTop'", ScrollView.class);
    target.debateDetailNums = Utils.findRequiredViewAsType(source, R.id.debate_detail_Nums, "field 'debateDetailNums'", TextView.class);
    target.debateDetailRecycler = Utils.findRequiredViewAsType(source, R.id.debate_detail_recycler, "field 'debateDetailRecycler'", RecyclerView.class);
    // Must be the SmartRefreshLayout from the scwang library to match the field type.
    target.debateDetailRefresh = Utils.findRequiredViewAsType(source, R.id.debate_detail_refresh, "field 'debateDetailRefresh'", SmartRefreshLayout.class);
    target.debateDetailEtContent = Utils.findRequiredViewAsType(source, R.id.debate_detail_et_content, "field 'debateDetailEtContent'", EditText.class);
    target.debateDetailSend = Utils.findRequiredViewAsType(source, R.id.debate_detail_send, "field 'debateDetailSend'", TextView.class);
    target.debateDetailInputParent = Utils.findRequiredViewAsType(source, R.id.debate_detail_input_parent, "field 'debateDetailInputParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding references to the views after unbind.
    target.debateDetailBack = null;
    target.debateDetailCollection = null;
    target.debateDetailTitle = null;
    target.debateDetailPhoto = null;
    target.debateDetailAuther = null;
    target.debateDetailContent = null;
    target.debateDetailImageGv = null;
    target.debateDetailSquareText = null;
    target.debateDetailSideText = null;
    target.debateDetailSquareSpeak = null;
    target.debateDetailSideSpeak = null;
    target.debateDetailLoading = null;
    target.debateDetailScrollviewTop = null;
    target.debateDetailNums = null;
    target.debateDetailRecycler = null;
    target.debateDetailRefresh = null;
    target.debateDetailEtContent = null;
    target.debateDetailSend = null;
    target.debateDetailInputParent = null;

    // Cleared last, after the fields, so the check above rejects any later call.
    this.target = null;
  }
}
