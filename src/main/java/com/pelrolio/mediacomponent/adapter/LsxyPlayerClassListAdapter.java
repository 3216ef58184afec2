/*
 * Lists the videos of one class on the player screen, with a checkbox per unbought video, a
 * play-state label, name, teacher, duration and price. The selected, checked and playType flags
 * live on each VideoListBean, so they survive row recycling, and getView only renders them.
 * onItemClick makes the tapped video the single selected one and posts EVENT_LSXY_MEDIA_PLAY on
 * EventBus, with full URLs for a bought video and partial ones for a trial. setPlayStatus then
 * updates the selected row's label. Checkbox changes post EVENT_LSXY_CLASS_ISCHECKED, which tells
 * whether every unbought video is checked.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelrolio.app.base.Constants;
import com.pelrolio.app.utils.KeyTool;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.utils.TimeUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;
import com.pelrolio.mediacomponent.entity.LsxyPlayEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LsxyPlayerClassListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LsxyClassesListEntity.VideoListBean> mList = new ArrayList<>();
    private String teacherName = "";

    public LsxyPlayerClassListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null or empty list is ignored and the old items stay; otherwise the contents are replaced
     * and redrawn.
     */
    public void addData(List<LsxyClassesListEntity.VideoListBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyAdapter();
        }
    }

    /**
     * An empty name is ignored, so the previous name, initially "", is kept.
     */
    public void setTeacherName(String mTeacherName) {
        if (!TextUtils.isEmpty(mTeacherName)) {
            this.teacherName = mTeacherName;
        }
    }

    /**
     * Returns the live list, so changes made through it affect the adapter directly.
     */
    public List<LsxyClassesListEntity.VideoListBean> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayerListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PlayerListViewHolder();
            convertView = View.inflate(mContext, R.layout.media_lsxy_player_class_list_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.lsxy_player_checkbox);
            viewHolder.playState = (TextView) convertView.findViewById(R.id.lsxy_player_listen_state);
            viewHolder.name = (TextView) convertView.findViewById(R.id.lsxy_player_class_name);
            viewHolder.teacherAndTime = (TextView) convertView.findViewById(R.id.lsxy_player_teacher_and_time);
            viewHolder.price = (TextView) convertView.findViewById(R.id.lsxy_player_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayerListViewHolder) convertView.getTag();
        }

        // The listener must be replaced before setChecked below, because a recycled row still
        // carries the listener of its old position, and a state change would write into that other
        // item.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mList.get(position).setChecked(isChecked);
                boolean isCheckAll = true;
                // A video counts as bought only when buy equals "1"; bought rows hide their
                // checkbox and are skipped. For example, with three items, the second bought and
                // the first and third checked, the result is true. The loop stops at the first
                // unchecked unbought item.
                for (int i = 0; i < mList.size(); i++) {
                    boolean isbuy = !TextUtils.isEmpty(mList.get(i).getBuy()) && mList.get(i).getBuy().equals("1");
                    if (!isbuy) {
                        if (!mList.get(i).isChecked()) {
                            isCheckAll = false;
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_CLASS_ISCHECKED, isCheckAll));
            }
        });
        viewHolder.name.setText(StringEmptyUtils.isEmptyResuleString(mList.get(position).getVideoName()));
        viewHolder.price.setText("￥" + mList.get(position).getProductPrice());
        // Video time is formatted by TimeUtils.formatSeconds and shown with the teacher name set
        // through setTeacherName.
        String time = TimeUtils.formatSeconds(mList.get(position).getVideoTime());
        viewHolder.teacherAndTime.setText("讲师:" + teacherName + " | " + "时长:" + time);
        // The selected video's name is shown in blue, and all others in dark gray.
        if (mList.get(position).isSelect()) {
            viewHolder.name.setTextColor(Color.parseColor("#0084ff"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }
        // INVISIBLE rather than GONE keeps the checkbox's space, so bought and unbought rows stay
        // aligned.
        if (!TextUtils.isEmpty(mList.get(position).getBuy()) && mList.get(position).getBuy().equals("1")) {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        viewHolder.checkBox.setChecked(mList.get(position).isChecked());
        // playType 0 means idle, 1 a trial playing and 2 a bought video playing, as set by
        // setPlayStatus. An idle row shows "play" only when buy is "1" and "trial" otherwise.
        int playType = mList.get(position).getPlayType();
        if (playType == 0) {
            if (TextUtils.isEmpty(mList.get(position).getBuy())) {
                viewHolder.playState.setText("试听");
                viewHolder.playState.setTextColor(Color.parseColor("#0084ff"));
            } else if ("1".equals(mList.get(position).getBuy())) {
                viewHolder.playState.setText("播放");
                viewHolder.playState.setTextColor(Color.parseColor("#0084ff"));
            } else {
                viewHolder.playState.setText("试听");
                viewHolder.playState.setTextColor(Color.parseColor("#0084ff"));
            }
        } else if (playType == 1) {
            viewHolder.playState.setText("试听中");
            viewHolder.playState.setTextColor(Color.parseColor("#ff3a31"));
        } else if (playType == 2) {
            viewHolder.playState.setText("播放中");
            viewHolder.playState.setTextColor(Color.parseColor("#ff3a31"));
        }
        return convertView;
    }

    /**
     * 使播放按钮在 正在播放  和正在试听 状态改变
     */
    public void setPlayStatus(boolean isPlaying) {
        // Only the selected item can get a nonzero playType, and every other item is reset to 0.
        // For example, a selected bought item becomes 2 when isPlaying is true and 1 if unbought,
        // and everything becomes 0 when isPlaying is false.
        for (int i = 0; i < mList.size(); i++) {
            LsxyClassesListEntity.VideoListBean videoListBean = mList.get(i);
            if (videoListBean.isSelect()) {
                if (isPlaying) {
                    if (!TextUtils.isEmpty(videoListBean.getBuy()) && videoListBean.getBuy().equals("1")) {
                        videoListBean.setPlayType(2);
                    } else {
                        videoListBean.setPlayType(1);
                    }
                } else {
                    videoListBean.setPlayType(0);
                }
            } else {
                videoListBean.setPlayType(0);
            }
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Tapping the already selected video does nothing: no event is posted and nothing is redrawn.
     */
    public void onItemClick(int position) {
        LsxyClassesListEntity.VideoListBean videoListBean = mList.get(position);
        if (!videoListBean.isSelect()) {
            // Exactly one item, the tapped one, stays selected after this loop.
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).setSelect(true);
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            boolean isbuy = !TextUtils.isEmpty(videoListBean.getBuy()) && videoListBean.getBuy().equals("1");
            if (isbuy) {
                // 播放
                String videoUrl = KeyTool.decryptUrl("v", "p", videoListBean.getVideoId(), videoListBean.getVideo());
                String audioUrl = KeyTool.decryptUrl("a", "p", videoListBean.getVideoId(), videoListBean.getAudio());
                // The sixth argument is true for a bought video and false for a trial, and the
                // position lets the receiver refer back to this row.
                LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(videoListBean.getVideoId(), videoListBean.getVideoName(), videoUrl, audioUrl, true, true, position);
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
            } else {
                // 进行试听
                LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(videoListBean.getVideoId(), videoListBean.getVideoName(), videoListBean.getPartialVideo(), videoListBean.getPartialAudio(), true, false, position);
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
            }
            // Redraws so the new selection color shows; the play-state labels change only when
            // setPlayStatus is called.
            notifyAdapter();
        }
    }

    /**
     * Cached views of one video row, stored in the row's tag.
     */
    class PlayerListViewHolder {
        CheckBox checkBox;
        TextView playState;
        TextView name;
        TextView teacherAndTime;
        TextView price;
    }
}
