/*
 * Lists recommend-page question entries, each with a title, content and an optional image. Rows
 * whose image URL is null or empty hide the image view, and the others show it and load the URL
 * through GlideUtils. addData replaces the rows only when given a non-empty list, so a null or
 * empty list keeps the previous rows.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 推荐页问题栏目的列表
 */
public class RecommendQuestionLvAdapter extends BaseAdapter {

    /**
     * Package-private rather than private, so other classes in this package can reach the list
     * directly.
     */
    List<RecommendFragmentEntity.MenuListBean.ListBean> list = new ArrayList<>();

    private Context mContext;

    public RecommendQuestionLvAdapter(Context context) {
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
            convertView = View.inflate(mContext, R.layout.item_question_bank_rv, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.question_rv_item_image);
        RecommendFragmentEntity.MenuListBean.ListBean bean = list.get(position);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the entry it showed before.
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.imageLoader(mContext, bean.getImgUrl(), imageView);
        }
        ((TextView) convertView.findViewById(R.id.question_rv_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.question_rv_item_content)).setText(bean.getContent());
        return convertView;
    }

    public void addData(List<RecommendFragmentEntity.MenuListBean.ListBean> questionList) {
        if (questionList != null && questionList.size() > 0) {
            list.clear();
            list.addAll(questionList);
            // Needed so the ListView requeries getCount and redraws after the swap.
            notifyDataSetChanged();
        }
    }
}
