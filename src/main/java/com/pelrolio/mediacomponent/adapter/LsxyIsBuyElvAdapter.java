/*
 * Drives a two-level expandable list of purchased courses, with class packages as groups and their
 * videos as children. Neither download button starts a download itself. Each posts an EventCenter
 * through the default EventBus carrying an LsxyGoDownloadEntity of plain positions, and the
 * receiver must resolve those positions against getList. Because the event holds positions and not
 * items, the list must not change between the click and the handling of the event.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelrolio.app.base.Constants;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyGoDownloadEntity;
import com.pelrolio.mediacomponent.entity.LsxyIsByListEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购课程：组为课程包（可整包下载），子项为各节课（可单节下载），下载请求以事件 459 交给 LsxyIsBuyClassFragment
 */
public class LsxyIsBuyElvAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Packages in display order. Group indexes in download events refer to this list.
     */
    private final List<LsxyIsByListEntity> list = new ArrayList<>();

    public LsxyIsBuyElvAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole content: it clears first, so a refresh never duplicates packages.
     */
    public void addData(List<LsxyIsByListEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public List<LsxyIsByListEntity> getList() {
        return list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A package whose videoList is null counts as having zero children instead of failing when
        // the group is expanded.
        List<LsxyIsByListEntity.VideoListBean> videos = list.get(groupPosition).getVideoList();
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getVideoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are bare positions, which change when the data changes, so they are reported as not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.media_lsxy_is_buy_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.lsxy_isbuy_group_name)).setText(list.get(groupPosition).getClassName());
        // The listener is set again on every bind, so a recycled group view posts its current
        // groupPosition and not the one it was first built for.
        convertView.findViewById(R.id.lsxy_isbuy_download_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadAll true marks a whole-package request, and childPosition is passed as
                // 0.
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_GO_DOWNLOAD, new LsxyGoDownloadEntity(groupPosition, 0, true)));
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.media_lsxy_is_buy_child_item, null);
        }
        ((TextView) convertView.findViewById(R.id.lsxy_isbuy_child_name)).setText(list.get(groupPosition).getVideoList().get(childPosition).getName());
        convertView.findViewById(R.id.lsxy_isbuy_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the third video of the second package posts (1, 2, false).
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_GO_DOWNLOAD, new LsxyGoDownloadEntity(groupPosition, childPosition, false)));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
