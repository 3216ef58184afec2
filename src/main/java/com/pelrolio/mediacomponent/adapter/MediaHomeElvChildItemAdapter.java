/*
 * Supplies the rows of a list where each row is a subject showing its name and a GridView of that
 * subject's teachers. Each getView builds a fresh inner BaseAdapter over the row's teacher list,
 * showing the image, name and upload progress of each teacher. Tapping a teacher packs that
 * teacher's id, counts and name, the subject name, and the phaseName and year given to the
 * constructor into a Bundle. It then opens the MediaObjectives route through UIRouter.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaHomeFragmentEntity;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.List;

/**
 * 科目列表，每个科目下以网格显示讲师
 */

public class MediaHomeElvChildItemAdapter extends BaseAdapter {
    /**
     * One entry per row; the row count is its size.
     */
    private List<MediaHomeFragmentEntity.PhaseListBean.LawListBean> lawList;
    private Context mContext;
    /**
     * phaseName and year are never displayed; they are only passed on in the Bundle when a teacher
     * is tapped.
     */
    private String phaseName;
    private String year;

    public MediaHomeElvChildItemAdapter(Context context, List<MediaHomeFragmentEntity.PhaseListBean.LawListBean> lawList, String phaseName, String year) {
        this.mContext = context;
        this.lawList = lawList;
        this.phaseName = phaseName;
        this.year = year;
    }


    @Override
    public int getCount() {
        return lawList.size();
    }

    @Override
    public Object getItem(int position) {
        return lawList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: views are inflated and looked up once, the holder is stored in the
        // view's tag, and recycled views reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.media_home_objective_elv_child_child_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.media_home_objective_grandson_tv);
            holder.gridView = (GridView) convertView.findViewById(R.id.media_home_elv_grandson_gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the grid click listener below can read it.
        final String lawName = lawList.get(position).getName();
        holder.textView.setText(lawName);
        //孙子item
        final List<MediaHomeFragmentEntity.PhaseListBean.LawListBean.TeacherListBean> teacherList = lawList.get(position).getTeacherList();
        // A new grid adapter is set on every bind, because a recycled row may still hold another
        // subject's grid.
        holder.gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return teacherList.size();
            }

            @Override
            public Object getItem(int position) {
                return teacherList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GransonViewHolder h;
                if (convertView == null) {
                    h = new GransonViewHolder();
                    convertView = View.inflate(mContext, R.layout.media_home_elv_grandson_item, null);
                    h.imageView = (ImageView) convertView.findViewById(R.id.teacher_pic);
                    h.name = (TextView) convertView.findViewById(R.id.teacher_name);
                    h.days = (TextView) convertView.findViewById(R.id.teacher_days);
                    convertView.setTag(h);
                } else {
                    h = (GransonViewHolder) convertView.getTag();
                }
                GlideUtils.imageLoader(mContext, teacherList.get(position).getShowImage(), h.imageView);
                h.name.setText(StringEmptyUtils.isEmptyResuleString(teacherList.get(position).getTeacherName()));
                // For 3 uploaded days of 10 this shows "3天/共10天".
                h.days.setText(teacherList.get(position).getUploadDays() + "天/共" + teacherList.get(position).getDays() + "天");
                return convertView;
            }
        });
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every value is put as a string, with the integer counts turned into text by
                // concatenation with "".
                Bundle bundle = new Bundle();
                bundle.putString("from", "home_objective");
                bundle.putString("uploadDays", "" + teacherList.get(position).getUploadDays());
                bundle.putString("days", "" + teacherList.get(position).getDays());
                bundle.putString("classId", teacherList.get(position).getId());
                bundle.putString("lawName", lawName);
                bundle.putString("phaseName", phaseName);
                bundle.putString("year", year);
                bundle.putString("teacherName",teacherList.get(position).getTeacherName());
                // The Bundle and the target URI are handed to UIRouter, which opens the teacher's
                // objectives page.
                UIRouter.getInstance().openUri(mContext, "DDComp://media/MediaObjectives", bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        GridView gridView;
    }

    class GransonViewHolder {
        ImageView imageView;
        TextView name;
        TextView days;
    }

}
