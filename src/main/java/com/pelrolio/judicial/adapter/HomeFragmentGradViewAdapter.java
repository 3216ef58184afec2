/*
 * Shows one group of menu entries as grid cells, each with an image and a name from a
 * TwoMenuListBean. The code given at construction styles every cell alike: code 1 hides the name
 * so only the image shows, and any other value shows both. addData replaces the list for any
 * non-null argument, so an empty list clears the grid.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能区一组菜单的格子：code 1 为课程封面（只显示图片），其他显示图标和名称
 */
public class HomeFragmentGradViewAdapter extends BaseAdapter {
    private List<HomeFragentFuncionEntity.TwoMenuListBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Fixed for the adapter's life and compared only against 1.
     */
    private int code;

    public HomeFragmentGradViewAdapter(Context context, int code) {
        mContext = context;
        this.code = code;
    }

    public void addData(List<HomeFragentFuncionEntity.TwoMenuListBean> data) {
        if (data != null) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }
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
            // Inflated with no parent, so the grid does not supply parent layout params for the
            // cell's root.
            convertView = View.inflate(mContext, R.layout.item_recommend_practice_gvitem, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.recommend_practice_item_tv);
        GlideUtils.imageLoader(mContext, list.get(position).getPic(), (ImageView) convertView.findViewById(R.id.recommend_practice_item_img));
        name.setText(list.get(position).getName());
        // Depends only on code, so every cell in this grid shows or hides its name the same way.
        name.setVisibility(code == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
