/*
 * Shows a day-by-day course schedule in a RecyclerView, and each day row nests its own
 * RecyclerView of live sessions. addList stores the day list and redraws. Each day bind either
 * shows the plan text or builds a fresh inner MyAdapter over that day's sessions. The inner
 * adapter formats each session's time range through timeDate and time. It enables the live or
 * playback button by comparing the session window with a timestamp taken once when the outer
 * adapter was built, and forwards taps to the liveOnClickListenter given to the constructor.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineThreeHunredEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的课程
 */
public class MineCoursesAdapter extends RecyclerView.Adapter<MineCoursesAdapter.ViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private int days;
    /**
     * Fixed at construction; every session's live or playback state is judged against this moment
     * until the adapter is recreated.
     */
    private final long currentTimeMillis;
    private ArrayList<MineThreeHunredEntity> arrayList = new ArrayList<>();
     /**
      * Receives live and playback taps from every inner list; it is called without a null check,
      * so it must be non-null.
      */
     liveOnClickListenter listenter;

    public MineCoursesAdapter(Context context, liveOnClickListenter listenter) {
        this.context = context;
        this.listenter = listenter;
        currentTimeMillis = System.currentTimeMillis();

        inflater = LayoutInflater.from(context);
    }

    public void setDays(int days) {
        notifyDataSetChanged();

    }

    /**
     * Stores days, replaces all day rows and redraws; the list argument must not be null.
     */
    public void addList(int days, ArrayList<MineThreeHunredEntity> arrayList) {
        this.days = days;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mine_item_parent_courses, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvDate.setText(arrayList.get(position).getEveryday());
        List<MineThreeHunredEntity.LiveListEntity> liveList = arrayList.get(position).getLiveList();
        // A day whose session list is null or empty shows the plan text instead of the nested
        // list; both visibilities are set because holders are recycled.
        if (liveList == null || liveList.size() == 0) {
            holder.tvPlan.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);

        } else {
            holder.tvPlan.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are attached every time the day row is bound.
            MyAdapter i_Adapter = new MyAdapter(arrayList.get(position).getLiveList());
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(i_Adapter);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView tvDate;
        public TextView tvPlan;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tvDate = (TextView) itemView.findViewById(R.id.mine_item_date);
            tvPlan = (TextView)itemView.findViewById(R.id.item_plan);

        }
    }

 public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        List<MineThreeHunredEntity.LiveListEntity> entityList;

        public MyAdapter(List<MineThreeHunredEntity.LiveListEntity> entityList) {
            this.entityList = entityList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the row keeps the layout params from
            // its XML.
            View view = inflater.inflate(R.layout.mine_item_courses, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MineThreeHunredEntity.LiveListEntity entity = entityList.get(position);

            long startDate = entity.getStartDate();
            long endDate = entity.getEndDate();
            holder.tvName.setText(entity.getStageName());
            // The line reads the title, a space, then "start-end" from timeDate.
            holder.tvTime.setText(entity.getTitle() + " " + timeDate(entity.getStartDate(), entity.getEndDate()));

            // A session counts as live only when now lies strictly between start and end; then the
            // live button is enabled if a live URL exists. Outside that window, playback is
            // enabled if a playback URL exists. Every other case disables both buttons and greys
            // them.
            if (startDate < currentTimeMillis && currentTimeMillis < endDate) {
                if (!TextUtils.isEmpty(entity.getLiveUrl())) {
                    holder.tvLive.setEnabled(true);
                    holder.tvLive.setTextColor(context.getResources().getColor(R.color.mine_answer));
                    holder.tvReturn.setEnabled(false);
                    holder.tvReturn.setTextColor(context.getResources().getColor(R.color.mine_9E));
                } else {
                    holder.tvReturn.setEnabled(false);
                    holder.tvReturn.setTextColor(context.getResources().getColor(R.color.mine_9E));
                    holder.tvLive.setEnabled(false);
                    holder.tvLive.setTextColor(context.getResources().getColor(R.color.mine_9E));
                }
            } else {
                if (!TextUtils.isEmpty(entity.getPlaybackUrl())) {
                    holder.tvReturn.setEnabled(true);
                    holder.tvReturn.setTextColor(context.getResources().getColor(R.color.mine_answer));
                    holder.tvLive.setEnabled(false);
                    holder.tvLive.setTextColor(context.getResources().getColor(R.color.mine_9E));
                } else {
                    holder.tvReturn.setEnabled(false);
                    holder.tvReturn.setTextColor(context.getResources().getColor(R.color.mine_9E));
                    holder.tvLive.setEnabled(false);
                    holder.tvLive.setTextColor(context.getResources().getColor(R.color.mine_9E));

                }
            }
            // Listeners are attached in every state; setEnabled(false) is what keeps taps from
            // reaching them.
            holder.tvLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenter.live(entity);
                }
            });
            holder.tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playback URL is checked again at tap time, and a short toast is shown
                    // instead of calling the listener when it is empty.
                    if (TextUtils.isEmpty(entity.getPlaybackUrl())) {
                        Toast.makeText(context,"暂无回拨",Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        listenter.playBack(entity);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return entityList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;
            TextView tvName;
            TextView tvTime;
            TextView tvLive;
            TextView tvReturn;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvDate = (TextView) itemView.findViewById(R.id.mine_item_date);
                tvName = (TextView) itemView.findViewById(R.id.mine_item_name);
                tvTime = (TextView) itemView.findViewById(R.id.mine_item_time);
                tvLive = (TextView) itemView.findViewById(R.id.mine_item_live);
                tvReturn = (TextView) itemView.findViewById(R.id.mine_item_return);

            }
        }
    }

    /**
     * Turns a seconds string into "HH:mm" in the device's default time zone; the value must parse
     * as an int, so seconds above Integer.MAX_VALUE throw NumberFormatException.
     */
    private static String time(String time) {
        String times1;
        // 秒级时间戳格式化为 时:分
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
         long  lcc1 = Long.valueOf(time);
        int  i1 = Integer.parseInt(time);
         // Multiplying by 1000L makes the product a long, so the millisecond value cannot overflow
         // int.
         times1 = sdr.format(new Date(i1 * 1000L));
        return  times1;
    }
    /**
     * Converts both millisecond timestamps to seconds, zero-pads them to ten digits and formats
     * each; e.g. 1500000000000 ms becomes "1500000000", and the result reads "start-end".
     */
    private String timeDate(long startDate, long endDate) {
        long l = startDate / 1000;
        // Padding does not change the parsed number, since parseInt reads "0000000123" as 123.
        String timestamp1 = String.format("%010d", l);
        String   start =  time(timestamp1);
        long l2 = endDate / 1000;
        String timestamp2 = String.format("%010d", l2);
        String   end =  time(timestamp2);
        String all_time = start + "-" + end;
        return all_time;
    }
    /**
     * Callbacks for the two session buttons; playBack is reached only when the session has a
     * playback URL.
     */
    public interface liveOnClickListenter{
        void live(MineThreeHunredEntity.LiveListEntity entity);
        void playBack(MineThreeHunredEntity.LiveListEntity entity);
    }

}
