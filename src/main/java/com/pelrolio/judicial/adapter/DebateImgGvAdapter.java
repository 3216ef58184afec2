/*
 * Feeds image URLs into a grid, one cell per URL, each loaded through GlideUtils. addData replaces
 * the whole list and refreshes, but a null or empty argument is ignored and leaves the current
 * images in place.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrolio.judicial.R;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：案例辩论详情图片九宫格
 */
public class DebateImgGvAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and starts empty, so getCount is 0 until addData receives a non-empty
     * list.
     */
    private ArrayList<String> list = new ArrayList<>();

    private Context mContext;

    public DebateImgGvAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_debate_img_gv, parent, false);
        }
        GlideUtils.imageLoader(mContext, list.get(position), (ImageView) convertView.findViewById(R.id.debate_img_item_img));
        return convertView;
    }

    public void addData(List<String> imgList) {
        if (imgList != null && imgList.size() > 0) {
            list.clear();
            list.addAll(imgList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after the adapter is
     * notified.
     */
    public List<String> getList() {
        return list;
    }
}
