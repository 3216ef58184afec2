// Stand-in for Android-PickerView's OptionsPickerView, written from its callers here: a dialog list of options.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The library shows a wheel picker; this stub shows a plain list dialog instead, where one tap
 * selects at once.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private CharSequence[] items = new CharSequence[0];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options) {
        items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(options.get(i));
    }

    public void show() {
        new AlertDialog.Builder(builder.context).setItems(items,
                (d, which) -> builder.listener.onOptionsSelect(which, 0, 0, null)).show();
    }
}
