/*
 * Shows a playlist of lessons in a RecyclerView and keeps three per-item flags on a shared list of
 * VideoListBean: checked for batch selection, select for the one current lesson, and playType for
 * the play label. Row and download taps are passed by position to an OnRvItemClickListener.
 * onItemClick marks one item selected and posts a play event over EventBus, with full or partial
 * media URLs depending on purchase. setPlayStatus then turns the selection into a play label, and
 * each checkbox change posts whether all unbought items are checked.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrolio.app.base.Constants;
import com.pelrolio.app.utils.KeyTool;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.utils.TimeUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;
import com.pelrolio.mediacomponent.entity.LsxyPlayEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放列表的adapter
 */
public class LsxyPlayerClassListRecycleViewAdapter extends RecyclerView.Adapter<LsxyPlayerClassListRecycleViewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Starts empty so the one-argument constructor has a list. The three-argument constructor
     * replaces it with the caller's list, which the adapter then shares and mutates.
     */
    private List<LsxyClassesListEntity.VideoListBean> mList = new ArrayList<>();
    /**
     * Shown in every row through getTeacherName; an empty value drops the teacher prefix.
     */
    private String teacherName;

    private OnRvItemClickListener mOnRvItemClickListener;

    public LsxyPlayerClassListRecycleViewAdapter(Context context) {
        this.mContext = context;
    }

    public LsxyPlayerClassListRecycleViewAdapter(Context context, String teacherName, List<LsxyClassesListEntity.VideoListBean> videoList) {
        this.mContext = context;
        this.teacherName = teacherName;
        this.mList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout params of the item root are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.media_lsxy_player_class_list_item, null);
        return new MyViewHolder(view);
    }


    /**
     * Replaces the contents rather than appending; a null or empty list leaves the current items
     * as they are. The copy is taken before clearing because videoList may be mList itself, for
     * example a list from getData, and clearing first would then empty both.
     */
    public void addData(List<LsxyClassesListEntity.VideoListBean> videoList) {
        if (videoList != null && videoList.size() > 0) {
            List<LsxyClassesListEntity.VideoListBean> newList = new ArrayList<>(videoList);
            mList.clear();
            mList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty names are ignored, so a name already set is never wiped.
     */
    public void setTeacherName(String teacherName) {
        if (!TextUtils.isEmpty(teacherName)) {
            this.teacherName = teacherName;
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //外层布局
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.myOnClick(position);
                }
            }
        });
        //下载
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.download(position);
                }
            }
        });
        //checkBox
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Records the new state on the item, then stops scanning at the first item that is
                // unbought (buy missing or not "1") and unchecked; bought items never count.
                // Example: [bought, unbought checked, unbought unchecked] posts false.
                mList.get(position).setChecked(isChecked);
                boolean isCheckAll = true;
                for (int i = 0; i < mList.size(); i++) {
                    //未购买且未选中的条目存在时，即非全选
                    if ((TextUtils.isEmpty(mList.get(i).getBuy()) || !mList.get(i).getBuy().equals("1")) && !mList.get(i).isChecked()) {
                        isCheckAll = false;
                        break;
                    }
                }
                //发送全选状态
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_CLASS_ISCHECKED, isCheckAll));

            }
        });
        holder.name.setText(StringEmptyUtils.isEmptyResuleString(mList.get(position).getVideoName()));

        // freeFlag "1" leaves the price blank; otherwise 12.5 shows as "￥12.50".
        if (TextUtils.equals(mList.get(position).getFreeFlag(), "1")) {
            holder.price.setText("");
        } else {
            holder.price.setText(formatDouble(mList.get(position).getProductPrice()));
        }
        String time = TimeUtils.formatSeconds(mList.get(position).getVideoTime());
        // With teacher name "X" this reads "讲师:X | 时长:" followed by the TimeUtils output; with no
        // name only "时长:" and the time.
        holder.teacherAndTime.setText(getTeacherName() + "时长:" + time);
        holder.learnNum.setText("已有" + mList.get(position).getPlayNum() + "人学习");

        //选中的颜色不同
        if (mList.get(position).isSelect()) {
            holder.name.setTextColor(Color.parseColor("#0084ff"));
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
        }

        //buy=1 说明已购买，隐藏选择框和下载控件
        if (!TextUtils.isEmpty(mList.get(position).getBuy()) && mList.get(position).getBuy().equals("1")) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.download.setVisibility(View.GONE);
        } else {
            //显示选择框，隐藏下载控件
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.download.setVisibility(View.GONE);
        }
        //根据列表中checked状态来改变checkBox的checked属性值，防止错乱
        holder.checkBox.setChecked(mList.get(position).isChecked());

        //播放状态[ 0:未播放   1:试听中  2:播放中]
        int playType = mList.get(position).getPlayType();
        if (playType == 0) {
            //buy=1 已购买
            if (TextUtils.isEmpty(mList.get(position).getBuy())) {
                holder.playState.setText("试听");
                holder.playState.setTextColor(Color.parseColor("#0084ff"));
            } else if ("1".equals(mList.get(position).getBuy())) {
                holder.playState.setText("播放");
                holder.playState.setTextColor(Color.parseColor("#0084ff"));
            } else {
                holder.playState.setText("试听");
                holder.playState.setTextColor(Color.parseColor("#0084ff"));
            }
        } else if (playType == 1) {
            holder.playState.setText("试听中");
            holder.playState.setTextColor(Color.parseColor("#ff3a31"));
        } else if (playType == 2) {
            holder.playState.setText("播放中");
            holder.playState.setTextColor(Color.parseColor("#ff3a31"));
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    //设置播放的状态
    public void setPlayStatus(boolean isPlaying) {
        // Only the selected item can get a non-zero playType. It gets 2 when playing and bought, 1
        // when playing and not bought, and 0 when not playing. Every other item is reset to 0
        // before the full refresh.
        for (int i = 0; i < mList.size(); i++) {
            LsxyClassesListEntity.VideoListBean entity = mList.get(i);
            if (entity.isSelect()) {
                if (isPlaying) {
                    //buy=1 是否购买
                    if (!TextUtils.isEmpty(entity.getBuy()) && entity.getBuy().equals("1")) {
                        entity.setPlayType(2);//详细播放
                    } else {
                        entity.setPlayType(1);//试听
                    }
                } else {
                    entity.setPlayType(0);
                }
            } else {
                entity.setPlayType(0);
            }
        }
        notifyAdapter();
    }

    //刷新adapter
    private void notifyAdapter() {
        notifyDataSetChanged();
    }

    //点击列表
    public void onItemClick(int position) {
        // Does nothing if the tapped item is already selected, so repeated taps post nothing.
        LsxyClassesListEntity.VideoListBean entity = mList.get(position);
        if (!entity.isSelect()) {
            // Selects only the tapped item and clears select on all others.
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).setSelect(true);
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            //buy=1 是否购买
            boolean isBuy = false;
            if (!TextUtils.isEmpty(entity.getBuy()) && entity.getBuy().equals("1")) {
                isBuy = true;
            }
            //发送要播放的音视频
            if (isBuy) {
                // Bought items get their URLs from KeyTool.decryptUrl on the video and audio
                // fields; unbought items use the partial video and audio fields as they are.
                String videoUrl = KeyTool.decryptUrl("v", "p", entity.getVideoId(), entity.getVideo());
                String audioUrl = KeyTool.decryptUrl("a", "p", entity.getVideoId(), entity.getAudio());
                LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(entity.getVideoId(), entity.getVideoName(), videoUrl, audioUrl, true, isBuy, position);
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
            } else {
                LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(entity.getVideoId(), entity.getVideoName(), entity.getPartialVideo(), entity.getPartialAudio(), true, isBuy, position);
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
            }
            // playType is not changed here; setPlayStatus sets it, so labels keep their old play
            // state until then.
            notifyAdapter();
        }
    }

    /**
     * Returns the live list, not a copy; edits appear after the next notify.
     */
    public List<LsxyClassesListEntity.VideoListBean> getData() {
        return mList;
    }

    public void setOnItemClickListener(OnRvItemClickListener onItemClickListener) {
        mOnRvItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the position captured when the row was bound.
     */
    public interface OnRvItemClickListener {
        void myOnClick(int position);
        void download(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;//最外层布局
        CheckBox checkBox; //左边的选择框
        TextView playState;//播放状态
        TextView name;//课程名称
        TextView teacherAndTime;//老师、时长
        ImageView download;//下载
        TextView price;//价格
        TextView learnNum;//学习人数

        public MyViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            checkBox = itemView.findViewById(R.id.lsxy_player_checkbox);
            playState = itemView.findViewById(R.id.lsxy_player_listen_state);
            name = itemView.findViewById(R.id.lsxy_player_class_name);
            teacherAndTime = itemView.findViewById(R.id.lsxy_player_teacher_and_time);
            price = itemView.findViewById(R.id.lsxy_player_price);
            learnNum = itemView.findViewById(R.id.lsxy_player_lean_num);
            download = itemView.findViewById(R.id.lsxy_player_listen_download);
        }
    }

    /**
     * 保留两位小数 并加上￥
     */
    public static String formatDouble(double s) {
        // Always two decimals: 3 gives "￥3.00", and 9.999 rounds to "￥10.00".
        DecimalFormat fmt = new DecimalFormat("0.00");
        return "￥" + fmt.format(s);
    }


    public String getTeacherName() {
        // The prefix ends in " | " so onBindViewHolder can append the duration directly; an empty
        // name yields "".
        return TextUtils.isEmpty(teacherName) ? "" : "讲师:" + teacherName + " | ";
    }


}
