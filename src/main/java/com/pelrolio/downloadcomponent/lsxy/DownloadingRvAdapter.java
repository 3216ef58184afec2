/*
 * Lists the downloads still in progress and lets the user pause, resume, select and delete them.
 * updateData reloads the list from DownloadManager and posts an EventBus event saying whether it
 * is empty. Each bound row registers a ListDownloadListener on its task, keyed by createTag, which
 * repaints the row as progress arrives. On finish, that listener encrypts mp4 files and reloads
 * the list. Selection state lives on the LsxyDownloadEntity in each task's progress.extra1, shared
 * by the checkbox listener, checkAll and deleteChecked. The owner should call unRegister so tasks
 * stop holding listeners that reference the rows.
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolio.app.base.Constants;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.library.download.LogDownloadListener;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.MediaEncryptionUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: RecyclerVIew使用的的Adapter
 */
public class DownloadingRvAdapter extends RecyclerView.Adapter<DownloadingRvAdapter.ViewHolder> {


    private LayoutInflater inflater;


    private NumberFormat numberFormat;

    private List<DownloadTask> values;

    private Context context;

    /**
     * Chooses which list updateData loads and prefixes every listener tag; only TYPE_ING loads
     * anything.
     */
    private int type;

    public final static int TYPE_ING=2;

    /**
     * Read on each bind, so a change only shows after setCheckBoxStatus rebinds all rows.
     */
    private boolean isShowCheckBox = false;

    public DownloadingRvAdapter(Context context) {
        this.context = context;
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * With any type other than TYPE_ING the old list is kept, and stays null if nothing was loaded
     * before. The empty-or-not event is still posted in that case.
     */
    public void updateData(int type) {
        this.type = type;
        if (this.type == TYPE_ING) {
            values = OkDownload.restore(DownloadManager.getInstance().getDownloading());

        }
        notifychaged();
        // 450: notifies whether the downloading list is empty
        if (values != null && values.size() > 0) {
            EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_MEDIA_DOWNLOAD__ISSHOWNOTHING, false));

        } else {
            EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_MEDIA_DOWNLOAD__ISSHOWNOTHING, true));

        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.download_downloading_lv_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every task is expected to carry a non-null LsxyDownloadEntity in progress.extra1,
        // because the title and checkbox read from it without a check.
        final DownloadTask task = values.get(position);
        final String tag = createTag(task);
        // The listener and the holder share this exact String instance, which is what
        // ListDownloadListener.onProgress compares by reference.
        task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener());
        holder.setTag(tag);
        holder.setTask(task);
        holder.refresh(task.progress);
        Progress progress =task.progress;
        final LsxyDownloadEntity eneity = (LsxyDownloadEntity) progress.extra1;
        holder.downloadingTitle.setText(StringEmptyUtils.isEmptyResuleString(eneity.getFileName())+"."+
                StringEmptyUtils.isEmptyResuleString(eneity.getMediaType()));
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous row's listener. That would change another entity and post a stale
        // all-checked event.
        holder.downloadingItemCheckbox.setOnCheckedChangeListener(null);
        holder.downloadingItemCheckbox.setChecked(eneity.isChecked());
        if (isShowCheckBox) {
            holder.downloadingItemCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder.downloadingItemCheckbox.setVisibility(View.GONE);
        }
        holder.downloadingItemCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                eneity.setChecked(isChecked);
                // Stops at the first unchecked entity. For example, with three tasks where the
                // second is unchecked, the event carries false after two reads.
                boolean ischeckAll = true;
                for (int i = 0; i < values.size(); i++) {
                    DownloadTask downloadTask = values.get(i);
                    LsxyDownloadEntity tag = (LsxyDownloadEntity) downloadTask.progress.extra1;
                    if (!tag.isChecked()) {
                        ischeckAll = false;
                        break;
                    }
                }
                // 452: notifies whether all items are checked
                EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_MEDIA_DOWNLOAD_ISCHECKALL, ischeckAll));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Progress progress = task.progress;
                // Paused, never-started and failed tasks are started, while loading and waiting
                // tasks are paused. A finished task is left alone.
                switch (progress.status) {
                    case Progress.PAUSE:
                        task.start();
                        break;
                    case Progress.NONE:
                        task.start();
                        break;
                    case Progress.ERROR:
                        task.start();
                        break;
                    case Progress.LOADING:
                        task.pause();
                        break;
                    case Progress.WAITING:
                        task.pause();
                        break;
                    case Progress.FINISH:
                        break;
                }
                // Repaints at once from the same Progress object rather than waiting for the next
                // listener callback.
                holder.refresh(progress);
            }
        });

    }

    public void setCheckBoxStatus(boolean isShow) {
        isShowCheckBox = isShow;
        notifychaged();
    }

    /**
     * Marks every entity and rebinds the rows. No all-checked event is posted here, so the caller
     * keeps its own select-all state.
     */
    public void checkAll(boolean b) {
        for (int i = 0; i < values.size(); i++) {
            DownloadTask downloadTask = values.get(i);
            LsxyDownloadEntity extra1 = (LsxyDownloadEntity) downloadTask.progress.extra1;
            extra1.setChecked(b);
            notifychaged();
        }
    }

    /**
     * Removes checked tasks through the iterator, so the list can shrink while it is being walked.
     * remove(true) also drops the task from OkDownload and its downloaded file. A toast tells the
     * user whether anything was removed, then the empty-or-not event is posted.
     */
    public void deleteChecked() {
        boolean isHaveNeedDelete = false;
        for (Iterator<DownloadTask> iterator = values.iterator(); iterator.hasNext(); ) {
            DownloadTask downloadTask = iterator.next();
            LsxyDownloadEntity extra1 = (LsxyDownloadEntity) downloadTask.progress.extra1;
            if (extra1.isChecked()) {
                isHaveNeedDelete = true;
                downloadTask.remove(true);
                iterator.remove();
            }
        }
        if (isHaveNeedDelete) {
            Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "请选择需要删除的数据", Toast.LENGTH_SHORT).show();
        }

        notifychaged();
        // 450: notifies whether the downloading list is empty
        EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_MEDIA_DOWNLOAD__ISSHOWNOTHING, values.isEmpty()));
    }

    /**
     * Only detaches listeners whose tag was built with the current type, so rows bound under a
     * different type keep theirs.
     */
    public void unRegister() {
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }

    /**
     * For example, type 2 and a progress tag of "abc" give "2_abc". The same task therefore gets a
     * separate listener slot for each list type.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first successful load, when values is still null.
        return values == null ? 0 : values.size();
    }

    private void notifychaged() {
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout downloadingParentView;
        private final CheckBox downloadingItemCheckbox;
        private final TextView downloadingTitle;
        private final ProgressBar downloadingProgressbar;
        private final TextView downloadingStatus;
        private final TextView downloadingSize;
        private String tag;
        private DownloadTask task;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View itemView) {
            super(itemView);
            downloadingParentView = (LinearLayout) itemView.findViewById(R.id.downloading_parent_view);
            downloadingItemCheckbox = (CheckBox) itemView.findViewById(R.id.downloading_item_checkbox);
            downloadingTitle = (TextView) itemView.findViewById(R.id.downloading_title);
            downloadingProgressbar = (ProgressBar) itemView.findViewById(R.id.downloading_progressbar);
            downloadingStatus = (TextView) itemView.findViewById(R.id.downloading_status);
            downloadingSize = (TextView) itemView.findViewById(R.id.downloading_size);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        /**
         * NONE is shown as paused because clicking starts it, just as for PAUSE.
         */
        public void refresh(Progress progress) {
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            downloadingSize.setText(currentSize + "/" + totalSize);
            switch (progress.status) {
                case Progress.PAUSE:
                    downloadingStatus.setText("已暂停");
                    break;
                case Progress.NONE:
                    downloadingStatus.setText("已暂停");
                    break;
                case Progress.ERROR:
                    downloadingStatus.setText("下载失败");
                    break;
                case Progress.LOADING:
                    downloadingStatus.setText("下载中");
                    break;
                case Progress.WAITING:
                    downloadingStatus.setText("等待");
                    break;
                case Progress.FINISH:
                    downloadingStatus.setText("完成");
                    break;
                default:
                    break;
            }
            // Sizes are scaled down by 1000 so large byte counts fit in an int. For example,
            // 5,000,000 of 12,000,000 bytes gives progress 5000 of max 12000.
            downloadingProgressbar.setMax((int) (progress.totalSize / 1000));
            downloadingProgressbar.setProgress((int) (progress.currentSize / 1000));
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

    }

    private class ListDownloadListener extends DownloadListener {

        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // A holder rebound to another task receives a new tag instance, so listeners left from
            // the earlier binding fail this check and never repaint the wrong row.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // mp4 files are encrypted in place at progress.filePath and the result is only logged.
            // updateData then reloads the downloading list, which drops the finished task and may
            // post the empty event.
            LsxyDownloadEntity extra1 = (LsxyDownloadEntity) progress.extra1;
            if (extra1.getMediaType().equals("mp4")) {
                boolean encrypt = MediaEncryptionUtils.encrypt(progress.filePath);
                Log.e("downloadEncrypt:", extra1.getFileName()+extra1.getMediaType()+"加密"+encrypt);
            } else if (extra1.getMediaType().equals("mp3")) {

            }
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
