/*
 * EditText whose text changes toggle a clear icon in the right compound drawable slot. Lifting a
 * touch over that icon empties the text, and setting the text to empty removes the icon again.
 */
package com.pelrolio.library.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除按钮，点击清空
 */
public class ClearEditText extends EditText {
    private Drawable clear;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (clear == null) {
            // The icon is created once and sized to a square of the text size, so it scales with
            // the font.
            clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        Drawable[] d = getCompoundDrawables();
        // Only the right slot is replaced; the left, top and bottom drawables are kept as they
        // were.
        setCompoundDrawables(d[0], d[1], text.length() > 0 ? clear : null, d[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only ACTION_UP inside the icon's strip triggers a clear; for example, with width 600,
        // right padding 20 and a 40 px icon, x must exceed 540.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null
                && event.getX() > getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            // Returning true consumes the touch, so the tap does not move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
