// Stand-in for FlycoTabLayout's CommonTabLayout, written from its caller here (MainActivity's
// bottom menu): tabs with a title and a selected/unselected icon each.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.get(i).getTabTitle();
        setTitles(titles, tabs);
    }
}
