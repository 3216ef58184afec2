/*
 * Shows one status layout at a time for a single target view, either in the target's own slot or
 * as a full-size overlay. showLayout always calls restoreView first, so the fields describe only
 * the layout currently shown. restoreView removes that layout and, in slot mode, puts back the
 * target's earlier visibility.
 */
package com.pelrolio.library.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * isTopView 为 true 时状态布局顶替目标 View 的位置（目标隐藏）；
 * 为 false 时浮在整个页面内容之上，下面的页面仍可见。
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View view;
    /**
     * The status layout now attached, or null when nothing is shown.
     */
    private View current;
    /**
     * The target's visibility saved just before slot mode hid it, so it can be restored exactly.
     */
    private int visibility;
    /**
     * True only while slot mode has set the target to GONE; restoreView uses it to leave the
     * target alone after an overlay.
     */
    private boolean hidden;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflating with a null root means the layout gets no parent params here; the params come
        // from whichever branch of showLayout adds it.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(View layout, boolean isTopView) {
        // Removes any earlier status layout so two are never attached at once.
        restoreView();
        ViewGroup parent = (ViewGroup) view.getParent();
        // When isTopView is true but the target has no parent, the code falls through to the
        // overlay branch.
        if (isTopView && parent != null) {
            visibility = view.getVisibility();
            // Adding at the target's own index with its layout params puts the status layout
            // exactly where the target sat.
            parent.addView(layout, parent.indexOfChild(view), view.getLayoutParams());
            view.setVisibility(View.GONE);
            hidden = true;
        } else {
            ViewGroup content = view.getRootView().findViewById(android.R.id.content);
            if (content == null) {
                // With no content container, nothing is added and current stays null.
                return;
            }
            // Being clickable makes the overlay consume touches, so taps do not reach the page
            // beneath.
            layout.setClickable(true);
            content.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        current = layout;
    }

    @Override
    public void restoreView() {
        if (current == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent != null) {
            parent.removeView(current);
        }
        if (hidden) {
            view.setVisibility(visibility);
        }
        current = null;
        hidden = false;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
