/*
 * Shows class packages in a plain list, one row per package with cover image, package name,
 * teacher and lesson count. Callers add pages of packages through addData, which appends to the
 * list and redraws. getView reuses recycled rows and refills every field on each bind, so a reused
 * row never keeps text or images from the package it showed before.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyClassPacageListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包列表：封面、名称、讲师、课时数
 */
public class LsxyClassesPacageListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter owns this list. It only grows through addData, so its order is the order in
     * which pages arrived.
     */
    private final List<LsxyClassPacageListEntity.PhaseListBean> list = new ArrayList<>();

    public LsxyClassesPacageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends and never clears, so loading a second page of 10 after a first page of 10 gives 20
     * rows. ArrayList.addAll throws on a null argument.
     */
    public void addData(List<LsxyClassPacageListEntity.PhaseListBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so callers can map a clicked position back to its
     * package; edits made through it show only after notifyDataSetChanged.
     */
    public List<LsxyClassPacageListEntity.PhaseListBean> getList() {
        return list;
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
        // Rows are inflated only when the ListView has none to recycle; a recycled row is refilled
        // below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.homefragment_recyclerview_item, null);
        }
        LsxyClassPacageListEntity.PhaseListBean bean = list.get(position);
        // Image, name and teacher each pass through StringEmptyUtils.isEmptyResuleString before
        // display; the lesson count does not.
        GlideUtils.imageLoader(context, StringEmptyUtils.isEmptyResuleString(bean.getImage()), (ImageView) convertView.findViewById(R.id.pacage_list_img));
        ((TextView) convertView.findViewById(R.id.pacage_list_title)).setText(StringEmptyUtils.isEmptyResuleString(bean.getPhaseName()));
        ((TextView) convertView.findViewById(R.id.pacage_list_teacher)).setText("讲师:" + StringEmptyUtils.isEmptyResuleString(bean.getTeacherName()));
        ((TextView) convertView.findViewById(R.id.pacage_list_class_num)).setText("共" + bean.getVideoNum() + "节课");
        return convertView;
    }
}
