/*
 * Builds a grid of day cells labelled 第N天 out of TextViews created in code. At most one cell, the
 * one whose index setItemBackGroud stores, is drawn white on blue; all others are dark on grey.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 客观题的天数格子“第N天”，选中的一天高亮
 */
public class MediaDaysGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final int count;
    /**
     * -1 matches no position, since positions start at 0, so no cell is highlighted until
     * setItemBackGroud is called.
     */
    private int checked = -1;

    public MediaDaysGridViewAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    /**
     * Storing one index means picking a new day removes the highlight from the old one.
     */
    public void setItemBackGroud(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, because each cell's text is computed from its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, which holds because this adapter only ever
        // returns TextViews.
        TextView day = convertView == null ? new TextView(context) : (TextView) convertView;
        // -1 is MATCH_PARENT for the width. The height is 36dp in pixels, for example 72 at
        // density 2.0.
        day.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (36 * context.getResources().getDisplayMetrics().density)));
        day.setGravity(Gravity.CENTER);
        // Position 0 shows 第1天, so labels are one-based.
        day.setText("第" + (position + 1) + "天");
        day.setTextColor(position == checked ? Color.WHITE : Color.parseColor("#333333"));
        day.setBackgroundColor(Color.parseColor(position == checked ? "#0084ff" : "#f2f2f2"));
        return day;
    }
}
