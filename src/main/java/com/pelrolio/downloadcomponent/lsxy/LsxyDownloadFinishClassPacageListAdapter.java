/*
 * Simple list adapter that shows one string per row in a layout whose root is a TextView. addData
 * replaces all rows and refreshes the list.
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolio.downloadcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成下载的课程包名列表
 */
public class LsxyDownloadFinishClassPacageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list = new ArrayList<>();

    public LsxyDownloadFinishClassPacageListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clearing first makes every call a full replacement, never an append.
     */
    public void addData(List<String> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it are not shown until addData or a
     * notify call.
     */
    public List<String> getList() {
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.download_finish_pacage_item, null);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
