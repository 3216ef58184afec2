/*
 * Shows recommend-page course entries as grid cells, each with an image and a title, using the
 * same ListBean type as the question list. addData replaces the cells only for a non-empty list,
 * and null or empty input leaves them untouched.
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

/**
 * 推荐页特训营栏目的课程格子
 */
public class RecommendTxyGvAdapter extends BaseAdapter {

    /**
     * Package-private, so classes in this package can read or change it without addData.
     */
    List<RecommendFragmentEntity.MenuListBean.ListBean> list = new ArrayList<>();

    private Context mContext;

    public RecommendTxyGvAdapter(Context context) {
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
            // Reuses the practice grid cell layout, filled here from imgUrl and title instead of
            // pic and name.
            convertView = View.inflate(mContext, R.layout.item_recommend_practice_gvitem, null);
        }
        GlideUtils.imageLoader(mContext, list.get(position).getImgUrl(), (ImageView) convertView.findViewById(R.id.recommend_practice_item_img));
        ((TextView) convertView.findViewById(R.id.recommend_practice_item_tv)).setText(list.get(position).getTitle());
        return convertView;
    }

    public void addData(List<RecommendFragmentEntity.MenuListBean.ListBean> txyList) {
        if (txyList != null && txyList.size() > 0) {
            list.clear();
            list.addAll(txyList);
            notifyDataSetChanged();
        }
    }
}
