// Tab row shared by the FlycoTabLayout stand-ins here: one TextView per tab, the selected one
// coloured (and given its selected icon); a click selects and calls the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

class TabStrip extends LinearLayout {
    private OnTabSelectListener listener;
    private List<CustomTabEntity> icons;
    private int current;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setTitles(CharSequence[] titles, List<CustomTabEntity> icons) {
        removeAllViews();
        this.icons = icons;
        int pad = (int) (getResources().getDisplayMetrics().density * 10);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            final int p = i;
            tv.setOnClickListener(v -> {
                boolean again = p == current;
                setCurrentTab(p);
                if (listener != null) {
                    if (again) listener.onTabReselect(p);
                    else listener.onTabSelect(p);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(current < titles.length ? current : 0);
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean on = i == position;
            // These text colours are fixed in this stub, while the library's tab layouts take
            // selected and unselected colours from layout attributes.
            tv.setTextColor(on ? 0xFF2A7FE0 : 0xFF666666);
            if (icons != null) {
                CustomTabEntity e = icons.get(i);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, on ? e.getTabSelectedIcon() : e.getTabUnselectedIcon(), 0, 0);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
