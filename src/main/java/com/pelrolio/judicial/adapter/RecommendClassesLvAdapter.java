/*
 * Supplies ListView rows for recommended classes, each with a cover image, a title and a teacher
 * line. getView reuses a recycled row when one is offered and finds its views through the
 * ViewHolder kept in the row's tag. It inflates a row and looks up views only when no row is
 * offered. addData replaces the contents and refreshes the list, but ignores null or empty input.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendClassesLvAdapter extends BaseAdapter {

    List<RecommendFragmentEntity.MenuListBean.ListBean> list = new ArrayList<>();

    private Context mContext;

    public RecommendClassesLvAdapter(Context context) {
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
        // The id is simply the position, so it carries no identity across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row needs a view lookup; a recycled row already carries its
        // ViewHolder as a tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_recommend_classes_lvitem, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.recommend_classes_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.recommend_classes_item_title);
            viewHolder.teacher = (TextView) convertView.findViewById(R.id.recommend_classes_item_teacher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.imageLoader(mContext, list.get(position).getImgUrl(), viewHolder.imageView);
        viewHolder.title.setText(list.get(position).getTitle());
        // The teacher line joins a fixed label, the item's content, and the remarks framed as a
        // lesson count. For example, content "A" and remarks "12" produce the label, then A, then
        // 12 inside the lesson wording.
        viewHolder.teacher.setText("讲师：" + list.get(position).getContent() + " 共" + list.get(position).getRemarks() + "节课");
        return convertView;
    }

    public void addData(List<RecommendFragmentEntity.MenuListBean.ListBean> functionList) {
        // A null or empty list leaves the current rows in place instead of clearing them.
        if (functionList != null && functionList.size() > 0) {
            list.clear();
            list.addAll(functionList);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView teacher;
    }
}
