/*
 * Grid adapter for training course items. It keeps its own list: addData appends to it and
 * addDataClear replaces it, and each change calls notifyDataSetChanged so the grid redraws.
 * getView reuses rows and fills each one with the course image, loaded through GlideUtils, and the
 * course title.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.TrainingListEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特训营课程格子
 */
public class TrainingGvAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so getCount is 0 before any data arrives.
     */
    private List<TrainingListEntity> list = new ArrayList<>();

    private Context mContext;

    public TrainingGvAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
     */
    public List getList() {
        return list;
    }

    public void addData(ArrayList<TrainingListEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then appends through addData, so a single notify covers both steps.
     */
    public void addDataClear(ArrayList<TrainingListEntity> data) {
        list.clear();
        addData(data);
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
        // Ids are positions, so an id can point to a different course after addDataClear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. Image and title are set on every call, so
        // a reused row never keeps the previous item's content.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_recommend_practice_gvitem, null);
        }
        GlideUtils.imageLoader(mContext, list.get(position).getImgUrl(), (ImageView) convertView.findViewById(R.id.recommend_practice_item_img));
        ((TextView) convertView.findViewById(R.id.recommend_practice_item_tv)).setText(list.get(position).getTitle());
        return convertView;
    }
}
