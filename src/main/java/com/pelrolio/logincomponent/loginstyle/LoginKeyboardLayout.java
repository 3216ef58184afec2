/*
 * Detects the soft keyboard from changes in the window's visible area. On every global layout it
 * measures how far the visible frame stops short of the root view's bottom and treats that gap as
 * the keyboard. The listener hears only when the state flips.
 */
package com.pelrolio.logincomponent.loginstyle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据可见区域的变化判断软键盘的弹出与收起
 */
public class LoginKeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener listener;
    private boolean isKeyboardActive;

    public LoginKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The observer is registered once in the constructor and is never removed here.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                // For example, a root height of 2000 with r.bottom at 1200 gives 800, which is
                // above 500, so the keyboard counts as shown.
                int keyboardHeight = screenHeight - r.bottom;
                // The quarter-of-screen threshold keeps small gaps from reading as a keyboard.
                boolean active = keyboardHeight > screenHeight / 4;
                if (active != isKeyboardActive) {
                    isKeyboardActive = active;
                    // The state is stored even with no listener, so a listener set later hears
                    // nothing until the next flip.
                    if (listener != null) {
                        listener.onKeyboardStateChanged(active, keyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
