/*
 * Backs a checkbox list for picking items to download in batch. Items that already have an
 * OkDownload task are shown gray, without a checkbox, and answer taps with a toast. addData
 * appends entities, then queryIsDownload marks each one whose audio or video URL equals a stored
 * task tag; mediaType "mp3" or "mp4" chooses which URL. The checked and downloaded flags live on
 * each DownloadEntity, so they survive view recycling and getDownloadList lets the owner read the
 * selection. Whenever a checkbox changes, the registered SetPostionClicked callback learns whether
 * every row is either checked or downloaded.
 */
package com.pelrolio.downloadcomponent.downloadNew;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolio.app.entity.download.DownloadEntity;
import com.pelrolio.downloadcomponent.R;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class BatchDownloadAdapter extends BaseAdapter {
    /**
     * Backing rows; addData only appends, so repeated calls accumulate entries and keep
     * duplicates.
     */
    private List<DownloadEntity> downloadList = new ArrayList<>();
    private Context mContext;
    /**
     * Selects which URL is compared with task tags: "mp3" uses getAudio, "mp4" uses getVideo, and
     * any other value marks nothing as downloaded.
     */
    private String mediaType;
    /**
     * Optional listener for the all-selected state; every use of it is null-checked.
     */
    private SetPostionClicked setPostionClicked;

    public BatchDownloadAdapter(Context mContext, String mediaType) {
        this.mContext = mContext;
        this.mediaType = mediaType;
    }

    public void addData(List<DownloadEntity> date) {
        if (date != null) {
            downloadList.addAll(date);
            // Runs before notifyDataSetChanged so the downloaded flags are in place when the rows
            // are drawn.
            queryIsDownload(date);
            notifyDataSetChanged();
        }
    }

    /**
     * Scratch list of downloaded flags for the entities passed to queryIsDownload; it is cleared
     * at the start of each call, so it never covers earlier batches.
     */
    private List<Boolean> isAllDown = new ArrayList<>();

    /**
     * 查询是否已下载（直接在传过来的集合中添加一个布尔值属性，判断是否已下载）
     */
    public void queryIsDownload(List<DownloadEntity> date) {
        // Rebuilds tasks from every stored download record, finished or not, so items still
        // downloading also count as downloaded.
        List<DownloadTask> downloadTasks = OkDownload.restore(DownloadManager.getInstance().getAll());
        isAllDown.clear();
        for (int i = 0; i < date.size(); i++) {
            for (int j = 0; j < downloadTasks.size(); j++) {
                if (mediaType.equals("mp3")) {
                    String audioUrl = date.get(i).getAudio();
                    String tag = downloadTasks.get(j).progress.tag;
                    // Precondition: with type mp3 and at least one stored task, each entity's
                    // audio URL must be non-null, since equals is called on it.
                    if (audioUrl.equals(tag)) {
                        // The flag is only ever set to true here and never reset, so an entity
                        // marked once stays marked.
                        date.get(i).setDownload(true);
                    }
                } else if (mediaType.equals("mp4")) {
                    String videoUrl = date.get(i).getVideo();
                    String tag = downloadTasks.get(j).progress.tag;
                    if (videoUrl.equals(tag)) {
                        date.get(i).setDownload(true);
                    }
                }
            }
            isAllDown.add(date.get(i).isDownload());
        }

        // Only an incomplete set is reported: if at least one passed item is not downloaded the
        // callback gets false, and if all are downloaded it is not called at all.
        if (isAllDown.contains(false)) {
            if (setPostionClicked != null) {
                setPostionClicked.postionClicked(false);
            }
        }
    }

    @Override
    public int getCount() {
        return downloadList == null ? 0 : downloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadList.get(position);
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
            viewHolder.parentView = (LinearLayout) convertView.findViewById(R.id.batch_download_parent);
            // Saved once per inflated view so a row recycled from a grayed, downloaded entry can
            // get its original colors back.
            viewHolder.defaultTextColors = viewHolder.textView.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(downloadList.get(position).getName());
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        // Detaching the old listener first keeps setChecked on a recycled view from firing the
        // previous row's listener and writing into the wrong entity.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(downloadList.get(position).isChecked());
        if (downloadList.get(position).isDownload()) {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // A fresh scratch list per bound row, used only inside the listener below.
        final List<Boolean> mSelect = new ArrayList<>();
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is captured final, so the listener writes to the entity this view was
                // last bound to.
                downloadList.get(position).setChecked(isChecked);
                mSelect.clear();
                for (int i = 0; i < downloadList.size(); i++) {
                    boolean result = downloadList.get(i).isChecked();
                    boolean isDown = downloadList.get(i).isDownload();
                    // Downloaded rows count as selected: three rows with one downloaded and the
                    // other two checked gives true, and unchecking either of those gives false.
                    boolean bool = result || isDown;
                    mSelect.add(bool);
                }
                boolean isAllSelect;
                if (mSelect.contains(false)) {
                    isAllSelect = false;

                } else {
                    isAllSelect = true;
                }
                if (setPostionClicked != null) {
                    setPostionClicked.postionClicked(isAllSelect);
                }
                // Redraws the rows so the list reflects the changed flag.
                notifychaged();
            }
        });
        boolean isDown = downloadList.get(position).isDownload();
        // Because the checked-change listener is already attached, setChecked(false) below fires
        // it when the box was checked, clearing that entity's checked flag and re-sending the
        // all-selected state.
        if (isDown) {
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setFocusable(false);
            viewHolder.checkBox.setFocusableInTouchMode(false);
            // Grays the title; the else branch restores the colors saved at inflation, since this
            // view may be reused for a normal row.
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.Gray));
            viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "该课件已下载或正在下载", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            viewHolder.checkBox.setClickable(true);
            viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
            // Removes the toast listener that a recycled view may still carry from a downloaded
            // row.
            viewHolder.parentView.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        LinearLayout parentView;
        TextView textView;
        ColorStateList defaultTextColors;

    }

    public List<DownloadEntity> getDownloadList() {
        return downloadList;
    }

    /**
     * Called from the anonymous checkbox listener to refresh the whole list.
     */
    private void notifychaged() {
        notifyDataSetChanged();
    }

    public void setPostionToClicked(SetPostionClicked setPostionToClicked) {
        this.setPostionClicked = setPostionToClicked;
    }

    /**
     * Receives true when every row is checked or downloaded, and false otherwise.
     */
    public interface SetPostionClicked {
        void postionClicked(boolean isSelect);
    }
}
