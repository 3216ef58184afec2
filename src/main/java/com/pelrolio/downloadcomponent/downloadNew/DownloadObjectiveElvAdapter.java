/*
 * Expandable list adapter over ObjectiveEntity items. Each entity is a group labelled with its
 * phase name, and each string in its law list is a child row. Group and child rows use the same
 * layout, whose root is a TextView. addData replaces the whole data set and refreshes the list.
 */
package com.pelrolio.downloadcomponent.downloadNew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelrolio.downloadcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题已下载：阶段为组，法名为子项
 */
public class DownloadObjectiveElvAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ObjectiveEntity> list = new ArrayList<>();

    public DownloadObjectiveElvAdapter(Context context, int classType, String year) {
        this.mContext = context;
    }

    /**
     * Clearing before adding means each call replaces the groups rather than appending to them.
     */
    public void addData(List<ObjectiveEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getLawList must be non-null for every entity, or counting children throws.
        return list.get(groupPosition).getLawList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getLawList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so ids shift whenever addData changes the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, list.get(groupPosition).getPhaseName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Four leading spaces indent children under their group in the shared layout.
        return text(convertView, "    " + getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable, so child clicks are not delivered.
        return false;
    }

    /**
     * The view itself is cast to TextView, so the inflated layout's root must be a TextView; a
     * recycled convertView only gets new text.
     */
    private View text(View convertView, String text) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.download_finish_pacage_item, null);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
