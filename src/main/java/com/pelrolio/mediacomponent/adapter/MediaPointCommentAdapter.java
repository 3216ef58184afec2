/*
 * Shows a page of course comments, each row with an avatar, nickname, text and creation date.
 * addList swaps in the caller's list and redraws, and getView refills every field on each bind so
 * recycled rows carry nothing over.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论：头像、昵称、内容、日期
 */
public class MediaPointCommentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Points at whatever list addList last received; nothing is copied.
     */
    private List<MediaPointCommentEntity.CommentListBean> list = new ArrayList<>();

    public MediaPointCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, so a second call shows only the new page.
     */
    public void addList(List<MediaPointCommentEntity.CommentListBean> data) {
        list = data;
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
            convertView = View.inflate(context, R.layout.media_comment_item, null);
        }
        MediaPointCommentEntity.CommentListBean bean = list.get(position);
        // Only the avatar URL passes through StringEmptyUtils.isEmptyResuleString. Nickname,
        // content and date are set exactly as they arrive.
        GlideUtils.imageLoader(context, StringEmptyUtils.isEmptyResuleString(bean.getHeadImage()), (ImageView) convertView.findViewById(R.id.media_comment_head));
        ((TextView) convertView.findViewById(R.id.media_comment_name)).setText(bean.getNcName());
        ((TextView) convertView.findViewById(R.id.media_comment_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.media_comment_date)).setText(bean.getCreateDate());
        return convertView;
    }
}
