/*
 * Shows downloaded course packages as an expandable list. Each group row shows a package name with
 * open or closed icons, and its single child row holds a nested ListView with one row per
 * downloaded courseware item. Each nested row reads its file name and expiry from the
 * LsxyDownloadEntity stored in a DownloadTask's progress extra, and shows the audio and video
 * icons in color or gray depending on whether that task exists. Tapping an icon checks the file on
 * disk and compares the expiry with a "time_stamp" value from SharedPreferences before opening a
 * local player page through UIRouter; if the file is missing, the task is removed instead.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyOffLineShowEntity;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LsxyOffLineElvAdapter extends BaseExpandableListAdapter {
    /**
     * Package entries, one per group; each entry's own list supplies the rows of that group's
     * nested ListView.
     */
    private List<LsxyOffLineShowEntity> list;
    private Context mContext;

    public LsxyOffLineElvAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: the list is cleared first, so passing the same data twice
     * leaves no duplicates, and the view is then redrawn.
     */
    public void addData(List<LsxyOffLineShowEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so caller edits show on the next redraw.
     */
    public List<LsxyOffLineShowEntity> getList() {
        return list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, because that one child row holds a ListView listing
        // all of the group's items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 here, so this returns the first item of the group's inner
        // list.
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift whenever addData replaces the list, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates and caches the row's views only for a fresh row; a recycled convertView reuses
        // the holder stored in its tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(mContext, R.layout.media_lsxy_classes_list_item, null);
            groupViewHolder.textView = (TextView) convertView.findViewById(R.id.lsxy_class_list_item_tv);
            groupViewHolder.imageViewLeft = (ImageView) convertView.findViewById(R.id.lsxy_class_list_item_leftimg);
            groupViewHolder.imageViewRight = (ImageView) convertView.findViewById(R.id.lsxy_class_list_item_rightimg);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.textView.setText(list.get(groupPosition).getClassPacageName());
        int resIdLeft;
        // Both icons follow the expanded state: the left one switches between open and closed, and
        // the right arrow points down when expanded and right when collapsed.
        if (isExpanded) {
            resIdLeft = R.drawable.secend_list_open;
        } else {
            resIdLeft = R.drawable.secend_list_close;
        }
        int resIdRight = isExpanded ? R.drawable.media_arrow_down : R.drawable.media_arrow_right;

        groupViewHolder.imageViewLeft.setImageResource(resIdLeft);
        groupViewHolder.imageViewRight.setImageResource(resIdRight);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(mContext, R.layout.media_lsxy_off_line_expandable_child_item, null);
            childViewHolder.listView = (ListView) convertView.findViewById(R.id.media_home_elv_chileitem_lv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final List<LsxyOffLineShowEntity.IsDownloadEntity> pacageList = list.get(groupPosition).getList();

        // A new BaseAdapter is built on every bind, so a child row recycled from another group
        // still lists this group's items, captured through the final pacageList.
        childViewHolder.listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return pacageList.size();
            }

            @Override
            public Object getItem(int position) {
                return pacageList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                GrandsonViewHolder grandsonViewHolder;
                if (convertView == null) {
                    grandsonViewHolder = new GrandsonViewHolder();
                    convertView = View.inflate(mContext, R.layout.media_lsxy_off_line_elv_child_lv_item, null);
                    grandsonViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_subjective_child_item);
                    grandsonViewHolder.disableTime = (TextView) convertView.findViewById(R.id.off_line_classes_list_disabletime);
                    grandsonViewHolder.audio = (ImageView) convertView.findViewById(R.id.media_download_audio);
                    grandsonViewHolder.video = (ImageView) convertView.findViewById(R.id.media_download_video);
                    convertView.setTag(grandsonViewHolder);
                } else {
                    grandsonViewHolder = (GrandsonViewHolder) convertView.getTag();
                }
                final LsxyOffLineShowEntity.IsDownloadEntity isDownloadEntity = pacageList.get(position);
                DownloadTask downloadTask;
                // The row's name and expiry come from the audio task when it exists and otherwise
                // from the video task, so each item needs at least one of the two set.
                if (isDownloadEntity.getAudio() != null) {
                    downloadTask = isDownloadEntity.getAudio();
                } else {
                    downloadTask = isDownloadEntity.getVideo();
                }
                // extra1 is cast to LsxyDownloadEntity, so every task shown here must carry one in
                // its progress.
                final LsxyDownloadEntity extra1 = (LsxyDownloadEntity) downloadTask.progress.extra1;

                grandsonViewHolder.textView.setText(extra1.getFileName());
                // getStrTime turns the stored millisecond string into a year-month-day date after
                // the "valid until" label.
                grandsonViewHolder.disableTime.setText("有效期至" + getStrTime(extra1.getInvalidTime()));

                // A colored icon marks a downloaded track and a gray one a missing track; both are
                // set on every bind because rows are recycled.
                if (isDownloadEntity.getAudio() != null) {
                    grandsonViewHolder.audio.setImageResource(R.mipmap.download_audio_new);
                } else {
                    grandsonViewHolder.audio.setImageResource(R.mipmap.download_audio_gray);
                }
                if (isDownloadEntity.getVideo() != null) {
                    grandsonViewHolder.video.setImageResource(R.mipmap.download_video_new);
                } else {
                    grandsonViewHolder.video.setImageResource(R.mipmap.download_video_gray);
                }

                // Listeners are replaced on each bind so a recycled row acts on its current item,
                // captured as isDownloadEntity.
                grandsonViewHolder.audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task is checked again at click time, and a toast says the audio is
                        // not downloaded.
                        if (isDownloadEntity.getAudio() == null) {
                            ToastUtils.showShortToast(mContext, "该课件音频未下载");
                        } else {
                            DownloadTask audio = isDownloadEntity.getAudio();
                            Progress pro = audio.progress;
                            LsxyDownloadEntity entity = (LsxyDownloadEntity) pro.extra1;
                            File file = new File(pro.filePath);
                            // The file is checked on disk before playing, because the task record
                            // can outlive the file.
                            if (file.exists()) {
                                // 判断该文件是否已经过期
                                String invalidTime = entity.getInvalidTime();
                                // Long.parseLong throws NumberFormatException if the stored expiry
                                // is not numeric.
                                long invalidTimeL = Long.parseLong(invalidTime);
                                long timeStamp = SharePreferencesUtil.getPreferences("time_stamp",
                                        0L, mContext);
                                // The item plays only while its expiry is strictly greater than
                                // the stored time_stamp, which defaults to 0 when unset. For
                                // example, expiry 5000 with a stored 4000 opens the player, while
                                // equal values show the expired toast.
                                if (invalidTimeL > timeStamp) {
                                    Bundle bundle = new Bundle();
                                    // The local voice page receives the file path, display name
                                    // and id under the keys path, name and voiceId.
                                    bundle.putString("path", pro.filePath);
                                    bundle.putString("name", entity.getFileName());
                                    bundle.putString("voiceId", entity.getId());
                                    UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaLocalVoice", bundle);
                                } else {
                                    ToastUtils.showShortToast(mContext, "该课件已过期");
                                }
                            } else {
                                Toast.makeText(mContext, "该文件已被删除，如需观看请重新下载", Toast.LENGTH_SHORT)
                                        .show();
                                // When the file is gone, the download task is removed; this
                                // adapter's list is not changed here, so the row stays until
                                // addData is called again.
                                audio.remove();
                            }
                        }
                    }
                });

                // Same flow as audio, but for the video task: it sends videoId instead of voiceId
                // and opens the local video route.
                grandsonViewHolder.video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDownloadEntity.getVideo() == null) {
                            ToastUtils.showShortToast(mContext, "该课件视频未下载");
                        } else {
                            DownloadTask video = isDownloadEntity.getVideo();
                            Progress pro = video.progress;
                            LsxyDownloadEntity entity = (LsxyDownloadEntity) pro.extra1;
                            File file = new File(pro.filePath);
                            if (file.exists()) {
                                String invalidTime = entity.getInvalidTime();
                                long invalidTimeL = Long.parseLong(invalidTime);
                                long timeStamp = SharePreferencesUtil.getPreferences("time_stamp",
                                        0L, mContext);
                                if (invalidTimeL > timeStamp) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("path", pro.filePath);
                                    bundle.putString("name", entity.getFileName());
                                    bundle.putString("videoId", entity.getId());
                                    UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaLocalVideo", bundle);
                                } else {
                                    ToastUtils.showShortToast(mContext, "该课件已过期");
                                }
                            } else {
                                Toast.makeText(mContext, "该文件已被删除，如需观看请重新下载", Toast.LENGTH_SHORT).show();
                                video.remove();
                            }
                        }
                    }
                });
                return convertView;
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Parses timeStamp as epoch milliseconds and formats it in the device's default time zone with
     * Chinese year, month and day markers; a non-numeric string makes Long.valueOf throw.
     */
    public static String getStrTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        long time = Long.valueOf(timeStamp);
        return sdf.format(new Date(time));
    }

    /**
     * Cached views of a group row, stored in the row's tag.
     */
    class GroupViewHolder {
        TextView textView;
        ImageView imageViewLeft;
        ImageView imageViewRight;
    }

    /**
     * Holds the nested ListView of a child row, whose adapter is replaced on each bind.
     */
    class ChildViewHolder {
        ListView listView;
    }

    /**
     * Cached views of one courseware row inside the nested list.
     */
    class GrandsonViewHolder {
        TextView textView;
        TextView disableTime;
        ImageView video;
        ImageView audio;
    }
}
