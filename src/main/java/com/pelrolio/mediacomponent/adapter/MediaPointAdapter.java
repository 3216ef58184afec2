/*
 * Reuses the day-lesson row layout for the subjective-question lesson list, changing only the
 * callbacks to carry the position alone.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;

import com.pelrolio.mediacomponent.entity.MediaPlayEntity;

import java.util.List;

/**
 * 主观题课程列表：行与客观题当天课程相同，回调只带位置
 */
public class MediaPointAdapter extends MediaCheckdeDaysListAdapter {
    public interface AudioClickListener {
        void toDownload(int position);

        void toPlay(int position);
    }

    public MediaPointAdapter(Context context, final AudioClickListener listener) {
        // The anonymous MediaClickListener forwards each call and drops the list argument.
        super(context, new MediaClickListener() {
            @Override
            public void toDownload(int position, List<MediaPlayEntity.DayListBean> list) {
                listener.toDownload(position);
            }

            @Override
            public void toPlay(int position, List<MediaPlayEntity.DayListBean> list) {
                listener.toPlay(position);
            }
        });
    }
}
