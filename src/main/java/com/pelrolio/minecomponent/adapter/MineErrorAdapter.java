/*
 * Shows erratum entries in a ListView. Each row puts a book-and-page line above the content text.
 * Callers push data through addList, which replaces everything shown.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineErrorEntity;

import java.util.ArrayList;

/**
 * 勘误列表：书名、页码、勘误内容
 */
public class MineErrorAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the adapter's own copy of the rows, so it changes only through addList.
     */
    private final ArrayList<MineErrorEntity> list = new ArrayList<>();

    public MineErrorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so each call replaces rather than appends; it then notifies so the
     * list redraws.
     */
    public void addList(ArrayList<MineErrorEntity> arrayList) {
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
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
            // Inflates only when there is no recycled row; reused rows are overwritten by both
            // setText calls below.
            convertView = View.inflate(context, R.layout.mine_item_error, null);
        }
        // For example, book "Civil Code" and page "12" show as 《Civil Code》第12页.
        MineErrorEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.mine_item_error_book)).setText("《" + entity.getBookName() + "》第" + entity.getPageNum() + "页");
        ((TextView) convertView.findViewById(R.id.mine_item_error_content)).setText(entity.getContent());
        return convertView;
    }
}
