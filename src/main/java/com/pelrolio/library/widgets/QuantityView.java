/*
 * Horizontal stepper built in code from three TextViews: minus, count and plus. Taps go through
 * change, which keeps the quantity between 1 and 99 and notifies the listener. setQuantity sets
 * the value directly, with no range check and no callback.
 */
package com.pelrolio.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减器（1 到 99）：点 -/+ 改数量并回调，超出范围时回调 onLimitReached
 */
public class QuantityView extends LinearLayout {
    /**
     * Upper bound checked by change; the lower bound of 1 is written inline there.
     */
    private static final int MAX = 99;
    private final TextView count;
    /**
     * Current value; it starts at 1 because the constructor calls setQuantity(1).
     */
    private int quantity;
    private OnQuantityChangeListener listener;

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);

        void onLimitReached();
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        add("－").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity - 1);
            }
        });
        // The count view has to be created between the two buttons, because children appear in the
        // order they are added.
        count = add("");
        add("＋").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity + 1);
            }
        });
        // Runs after count has been assigned, since setQuantity writes into it.
        setQuantity(1);
    }

    private TextView add(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        // Padding is given in raw pixels, so its apparent size varies with screen density.
        t.setPadding(20, 6, 20, 6);
        addView(t);
        return t;
    }

    private void change(int newQuantity) {
        // For example, tapping plus at 99 asks for 100, so onLimitReached fires and the value
        // stays 99.
        if (newQuantity < 1 || newQuantity > MAX) {
            if (listener != null) {
                listener.onLimitReached();
            }
            return;
        }
        int old = quantity;
        setQuantity(newQuantity);
        if (listener != null) {
            // The programmatically flag is always false here, because only button taps reach
            // change.
            listener.onQuantityChanged(old, newQuantity, false);
        }
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        count.setText(String.valueOf(quantity));
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }
}
