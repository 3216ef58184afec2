/*
 * ExpandableListView that measures itself at full content height.
 */
package com.pelrolio.downloadcomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌套在ScrollView里时展开全部条目的 ExpandableListView
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing the height spec with AT_MOST and a very large size makes the list measure
        // every row, so an enclosing scroll container sees its full height. The shift by 2 keeps
        // the value inside the bits a MeasureSpec size can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
