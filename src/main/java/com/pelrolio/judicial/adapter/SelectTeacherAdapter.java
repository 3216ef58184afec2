/*
 * Lists teachers from a list owned by the caller, one row each, showing the photo from
 * getShowImage through GlideUtils, the name and the introduction. The list is kept by reference,
 * so the caller changes it and then notifies the adapter.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.app.entity.ChangeTeacherEntity;
import com.pelrolio.judicial.R;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 挑选老师列表
 */
public class SelectTeacherAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ChangeTeacherEntity> list;

    public SelectTeacherAdapter(Context context, ArrayList<ChangeTeacherEntity> list) {
        mContext = context;
        this.list = list;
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
            // Rows are inflated without a parent and reused when the ListView passes one back, so
            // each bind rewrites the image and both texts.
            convertView = View.inflate(mContext, R.layout.item_select_teacher, null);
        }
        ChangeTeacherEntity teacher = list.get(position);
        GlideUtils.imageLoader(mContext, teacher.getShowImage(), (ImageView) convertView.findViewById(R.id.select_teacher_img));
        ((TextView) convertView.findViewById(R.id.select_teacher_name)).setText(teacher.getTeacherName());
        ((TextView) convertView.findViewById(R.id.select_teacher_introduce)).setText(teacher.getIntroduce());
        return convertView;
    }
}
