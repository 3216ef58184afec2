/*
 * Connects the six view fields of AskActivity to views found in an inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the target.
 * unbind sets those fields to null and drops the target, so a second call throws.
 */
package com.pelrolio.judicial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolio.judicial.R;

public class AskActivity_ViewBinding<T extends AskActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AskActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, with the quoted field name in its message, when the id is
        // missing or the view has another type.
        target.askBack = Utils.findRequiredViewAsType(source, R.id.ask_back, "field 'askBack'", TextView.class);
        target.askCommit = Utils.findRequiredViewAsType(source, R.id.ask_commit, "field 'askCommit'", TextView.class);
        target.askTitle = Utils.findRequiredViewAsType(source, R.id.ask_title, "field 'askTitle'", EditText.class);
        target.askContent = Utils.findRequiredViewAsType(source, R.id.ask_content, "field 'askContent'", EditText.class);
        target.askAddImgGv = Utils.findRequiredViewAsType(source, R.id.ask_add_img_gv, "field 'askAddImgGv'", GridView.class);
        target.askAddImgTips = Utils.findRequiredViewAsType(source, R.id.ask_add_img_tips, "field 'askAddImgTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.askBack = null;
        target.askCommit = null;
        target.askTitle = null;
        target.askContent = null;
        target.askAddImgGv = null;
        target.askAddImgTips = null;

        // Clearing the target is what makes a repeated unbind call hit the IllegalStateException
        // above.
        this.target = null;
    }
}
