/*
 * Shows the courses of one order in a ListView using the platform two-line row: the course video
 * name on top and the paid amount below.
 */
package com.pelrolio.minecomponent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolio.minecomponent.entity.MineOrderNewEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单里的课程：每行课程名与价格
 */
public class MineOrderListAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, not copied, so changes to the caller's list show
     * after a notify.
     */
    private final List<MineOrderNewEntity.DataBean.SpProductListBean> list;

    public MineOrderListAdapter(List<MineOrderNewEntity.DataBean.SpProductListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are built.
        return list == null ? 0 : list.size();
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
            // Inflated against the parent for its layout params but not attached to it; reused
            // rows skip this step.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Price example: sfje 12.5 formats as ¥12.50, always with two decimals.
        MineOrderNewEntity.DataBean.SpProductListBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getClassVideoName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("¥" + new DecimalFormat("0.00").format(bean.getSfje()));
        return convertView;
    }
}
