/*
 * Lists system messages in a ListView. Each row shows an optional banner image, a title, a
 * creation date, a brief introduction and the content, plus a detail area shown only when the
 * message has a details link. Rows are recycled through a ViewHolder kept in the row's tag, and
 * their views are found once with ButterKnife.findById. Taps on the detail area go to the
 * DetailClickListener passed to the constructor, along with the row position. addList replaces all
 * messages.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.MessageEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter {
    ArrayList<MessageEntity> arrayList = new ArrayList<>();
    Context context;
    /**
     * Receives detail taps; it is set once in the constructor and is never replaced.
     */
    DetailClickListener listener;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public SystemMessageAdapter(Context context, DetailClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so each call replaces the messages, and an empty list leaves the
     * adapter empty.
     */
    public void addList(ArrayList<MessageEntity> list) {
        arrayList.clear();
        arrayList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The message is read before the holder is set up so each branch below can fill the row
        // from it.
        MessageEntity messageEntity = arrayList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a newly inflated row has its views looked up; the holder then rides in the tag
            // for later reuse.
            convertView = inflater.inflate(R.layout.item_message, null);
            holder.icon = (ImageView) ButterKnife.findById(convertView, R.id.item_icon);
            holder.title = (TextView) ButterKnife.findById(convertView, R.id.item_title);
            holder.time = (TextView) ButterKnife.findById(convertView, R.id.item_time);
            holder.info = (TextView) ButterKnife.findById(convertView, R.id.item_info);
            holder.content = (TextView) ButterKnife.findById(convertView, R.id.item_content);
            holder.line = ButterKnife.findById(convertView, R.id.item_line);
            holder.relativeLayout = (RelativeLayout) ButterKnife.findById(convertView, R.id.item_relativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on both branches because a recycled row may still show the previous
        // message's state. FIT_XY stretches the banner to fill the view's bounds whatever its
        // aspect ratio.
        if (!TextUtils.isEmpty(messageEntity.getImgUrl())) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadBanner(context, messageEntity.getImgUrl(), holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(messageEntity.getTitle());
        holder.time.setText(messageEntity.getCreateDate());
        holder.info.setText(messageEntity.getBriefIntroduce());
        holder.content.setText(messageEntity.getContent());

        // The divider and the detail area appear or hide together, decided only by whether the
        // details link is empty.
        if (!TextUtils.isEmpty(messageEntity.getDetailsLink())) {
            holder.line.setVisibility(View.VISIBLE);
            holder.relativeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and replaces the one left from the row's earlier
        // use, so the captured position matches the message now shown. While the area is GONE it
        // cannot receive taps.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goDetail(position);
            }
        });
        return convertView;
    }

    /**
     * Callback for the detail area; position is the index into the list last given to addList.
     */
    public interface DetailClickListener {
        void goDetail(int position);
    }

    /**
     * Holds every view a row needs, so a recycled row skips the view lookups.
     */
    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView time;
        TextView info;
        TextView content;
        View line;
        RelativeLayout relativeLayout;
    }
}
