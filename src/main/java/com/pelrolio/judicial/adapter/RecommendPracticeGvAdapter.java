/*
 * Supplies GridView cells for recommended practice items, each an image above a title. Recycling
 * works through a ViewHolder stored in the cell's tag, so a new cell is inflated only when none is
 * offered. addData swaps in a new item list and refreshes, unless the list is null or empty.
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

public class RecommendPracticeGvAdapter extends BaseAdapter {

    List<RecommendFragmentEntity.MenuListBean.ListBean> list = new ArrayList<>();

    private Context mContext;

    public RecommendPracticeGvAdapter(Context context) {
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
        // Returns the position as the id, so ids say nothing about which item they belong to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell gets its views looked up once and stored as its tag; a reused cell takes
        // them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_recommend_practice_gvitem, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.recommend_practice_item_tv);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.recommend_practice_item_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL comes from the item's details link field, not from an image field.
        GlideUtils.imageLoader(mContext, list.get(position).getDetailsLink(), viewHolder.imageView);
        viewHolder.title.setText(list.get(position).getTitle());
        return convertView;
    }

    public void addData(List<RecommendFragmentEntity.MenuListBean.ListBean> functionList) {
        // Null or empty input is ignored, so the grid keeps showing its previous items.
        if (functionList != null && functionList.size() > 0) {
            list.clear();
            list.addAll(functionList);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
    }

}
