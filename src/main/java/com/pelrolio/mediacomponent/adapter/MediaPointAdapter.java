package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观题课程列表：选中的蓝色、正在播放的标“播放中”，点行播放、点“下载”下载
 */
public class MediaPointAdapter extends BaseAdapter {
    public interface AudioClickListener {
        void toDownload(int position);

        void toPlay(int position);
    }

    private final Context context;
    private final AudioClickListener listener;
    private List<MediaPointEntity.VideoListEntity> list = new ArrayList<>();

    public MediaPointAdapter(Context context, AudioClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addList(List<MediaPointEntity.VideoListEntity> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.media_lesson_item, null);
        }
        MediaPointEntity.VideoListEntity item = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.media_lesson_name);
        name.setText(item.getName());
        name.setTextColor(Color.parseColor(item.isSelect() ? "#0084ff" : "#333333"));
        ((TextView) convertView.findViewById(R.id.media_lesson_state)).setText(item.isPlay() ? "播放中" : "");
        convertView.setOnClickListener(v -> listener.toPlay(position));
        convertView.findViewById(R.id.media_lesson_download).setOnClickListener(v -> listener.toDownload(position));
        return convertView;
    }
}
