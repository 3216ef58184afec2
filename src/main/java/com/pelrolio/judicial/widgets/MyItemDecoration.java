/*
 * Divider decoration that only passes its context and orientation on to DividerItemDecoration.
 */
package com.pelrolio.judicial.widgets;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线，orientation 0 为横向
 */
public class MyItemDecoration extends DividerItemDecoration {

    public MyItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
