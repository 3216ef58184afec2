/*
 * Lists the lessons of one chosen day, drawing a lesson's name blue when its select flag is set
 * and labelling it 播放中 when its play flag is set. Row taps and download taps go to a
 * MediaClickListener with the position and the list bound at that moment. The adapter reads the
 * flags on the items but never sets them, so callers change select or play on the items and then
 * call addList or notifyDataSetChanged to redraw.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPlayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题选中那天的课程：选中的蓝色、正在播放的标“播放中”，点行播放、点“下载”下载
 */
public class MediaCheckdeDaysListAdapter extends BaseAdapter {
    /**
     * Both callbacks receive the row index together with the list it indexes, so the receiver can
     * look up the item without holding its own copy.
     */
    public interface MediaClickListener {
        void toDownload(int position, List<MediaPlayEntity.DayListBean> list);

        void toPlay(int position, List<MediaPlayEntity.DayListBean> list);
    }

    private final Context context;
    private final MediaClickListener listener;
    /**
     * Replaced as a whole by addList; it is never copied.
     */
    private List<MediaPlayEntity.DayListBean> list = new ArrayList<>();

    public MediaCheckdeDaysListAdapter(Context context, MediaClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The unchecked cast lets a list of a DayListBean subclass, such as
     * MediaPointEntity.VideoListEntity, be held without copying. The adapter only reads from it
     * and never adds to it.
     */
    @SuppressWarnings("unchecked")
    public void addList(List<? extends MediaPlayEntity.DayListBean> data) {
        // The adapter keeps the caller's list, so flag changes the caller makes on its items show
        // up on the next redraw.
        list = (List<MediaPlayEntity.DayListBean>) data;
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
        MediaPlayEntity.DayListBean item = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.media_lesson_name);
        name.setText(item.getName());
        name.setTextColor(Color.parseColor(item.isSelect() ? "#0084ff" : "#333333"));
        ((TextView) convertView.findViewById(R.id.media_lesson_state)).setText(item.isPlay() ? "播放中" : "");
        // The list is captured at bind time, so a click passes the same list that position was
        // drawn from, even if addList swaps lists before the row is bound again.
        final List<MediaPlayEntity.DayListBean> current = list;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toPlay(position, current);
            }
        });
        convertView.findViewById(R.id.media_lesson_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toDownload(position, current);
            }
        });
        return convertView;
    }
}
