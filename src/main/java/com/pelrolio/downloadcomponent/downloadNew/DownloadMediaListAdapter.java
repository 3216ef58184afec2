/*
 * Lists download tasks, each with a file name and an audio or video icon, plus a checkbox whose
 * visibility showCheckBox toggles for the whole list. Each row's checked state is kept on the
 * LsxyDownloadEntity stored in the task's progress.extra1. Every checkbox change posts an EventBus
 * event telling whether all tasks are now checked.
 */
package com.pelrolio.downloadcomponent.downloadNew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.app.base.Constants;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadMediaListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced wholesale by addData; getMediaList hands out this same list to callers.
     */
    private List<DownloadTask> mediaList = new ArrayList<>();
    private boolean isShowCheckBox = false;

    public DownloadMediaListAdapter(Context context) {
        this.mContext = context;
    }

    public void addData(List<DownloadTask> data) {
        // Clears before adding, so each call replaces the rows rather than appending; data must be
        // non-null for addAll.
        mediaList.clear();
        mediaList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.download_batch_lv_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.batch_download_item_checkbox);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.batch_download_item_textview);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.batch_download_item_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isShowCheckBox) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        final DownloadTask downloadTask = mediaList.get(position);
        // Every task's progress.extra1 must be an LsxyDownloadEntity or the cast fails; the row's
        // checked state is read from and written to that object.
        final LsxyDownloadEntity extra1 = (LsxyDownloadEntity) downloadTask.progress.extra1;
        viewHolder.textView.setText(extra1.getFileName());
        viewHolder.imageView.setVisibility(View.VISIBLE);
        // The media type picks the icon: "mp3" gets the audio one and "mp4" the video one.
        if (extra1.getMediaType().equals("mp3")) {
            viewHolder.imageView.setImageResource(R.mipmap.download_audio_new);
        } else if (extra1.getMediaType().equals("mp4")) {
            viewHolder.imageView.setImageResource(R.mipmap.download_video_new);
        }
        // Removing the listener before setChecked stops a recycled view from firing the previous
        // row's listener with this row's state.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(extra1.isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                extra1.setChecked(isChecked);
                // Scans all tasks and stops at the first unchecked one: with two of three checked
                // the result is false, and checking the third makes it true.
                boolean ischeckAll = true;
                for(int i = 0; i < mediaList.size(); i++){
                    LsxyDownloadEntity download = (LsxyDownloadEntity) mediaList.get(i).progress.extra1;
                    if(!download.isChecked()){
                        ischeckAll = false;
                        break;
                    }
                }
                // Posts the result on the default EventBus under
                // EVENT_MEDIA_DOWNLOAD_FINISHED_ISCHECKALL; the adapter does not redraw itself
                // here.
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_DOWNLOAD_FINISHED_ISCHECKALL, ischeckAll));
            }
        });
        return convertView;
    }

    public List<DownloadTask> getMediaList() {
        return mediaList;
    }


    class ViewHolder {
        CheckBox checkBox;
        TextView textView;
        ImageView imageView;
    }

    /**
     * Stores the flag and redraws, so getView shows or hides every row's checkbox.
     */
    public void showCheckBox(boolean flag) {
        isShowCheckBox = flag;
        notifychaged();
    }

    private void notifychaged() {
        notifyDataSetChanged();
    }
}
