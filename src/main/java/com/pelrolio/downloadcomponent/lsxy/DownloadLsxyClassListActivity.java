/*
 * Lists the finished downloads that belong to one package, named by the packageName extra, and
 * lets the user play, select and delete them. initData clears the app's cache directories and
 * restores OkDownload's finished tasks. It keeps those whose LsxyDownloadEntity in progress.extra1
 * has a matching package name and hands them to DownloadMediaListAdapter. The title-bar text
 * toggles edit mode, which reloads the data, shows the select-all and delete bar and turns on row
 * checkboxes. Selection lives in each entity's checked flag, so select-all and delete read and
 * write that same flag.
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.downloadcomponent.downloadNew.DownloadMediaListAdapter;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RouteNode(path = "/DownloadLsxyList", desc = "下载音视频列表页")
public class DownloadLsxyClassListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private CheckBox checkBoxAll;
    private LinearLayout parentView;
    private DownloadMediaListAdapter adapter;
    private LinearLayout edit;
    private LinearLayout checkAllParent;
    private TextView checkAll, delete;
    /**
     * Holds the tasks kept by the last initData run; the select-all and delete branches of onClick
     * work on the adapter's list instead.
     */
    private List<DownloadTask> mediaList = new ArrayList<>();

    private OkDownload okDownload;
    private String packageName;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // initViewsAndEvents uses this value as the title and initData uses it as the filter; a
        // null value matches no task, so the list stays empty.
        packageName=extras.getString("packageName");
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Keeps the select-all checkbox and its label in line with the rows when an event reports
        // whether every row is now checked, so the next tap on select-all does the opposite.
        if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD_FINISHED_ISCHECKALL) {
            boolean isCheckAll = (boolean) eventCenter.getData();
            if (isCheckAll) {
                checkBoxAll.setChecked(true);
                checkAll.setText("取消全选");
            } else {
                checkBoxAll.setChecked(false);
                checkAll.setText("全选");
            }
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return parentView;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_activity_objective_media;
    }

    @Override
    protected void initViewsAndEvents() {
        parentView = (LinearLayout) findViewById(R.id.download_parent);
        edit = (LinearLayout) findViewById(R.id.edit_parent);
        lv = (ListView) findViewById(R.id.download_media_lv);
        checkAll = (TextView) findViewById(R.id.download_check_all);
        delete = (TextView) findViewById(R.id.download_delete);
        checkBoxAll = (CheckBox) findViewById(R.id.batch_download_checkbox);
        checkAllParent = (LinearLayout) findViewById(R.id.check_all_parent);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        setTitle(packageName);
        adapter = new DownloadMediaListAdapter(mContext);
        lv.setAdapter(adapter);
        setLvItemClickListener();

        rightText.setOnClickListener(this);
        checkAllParent.setOnClickListener(this);
        delete.setOnClickListener(this);
        okDownload = OkDownload.getInstance();
        initData();
    }

    private void initData() {
        // Deletes the internal cache directory and everything under it; the external one is
        // cleared only when external storage reports MEDIA_MOUNTED.
        deleteDir(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(mContext.getExternalCacheDir());
        }
        mediaList.clear();
        // restore wraps each finished Progress record in a DownloadTask; the check below skips any
        // task whose extra1 is null or whose entity has no package name.
        List<DownloadTask> downloadListAll = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (downloadListAll.size() > 0) {
            for (int i = 0; i < downloadListAll.size(); i++) {
                DownloadTask downloadTask = downloadListAll.get(i);
                LsxyDownloadEntity entity = (LsxyDownloadEntity) downloadTask.progress.extra1;
                if (entity!=null&&packageName!=null&&entity.getPackageName()!=null) {
                    if (packageName.equals(entity.getPackageName())){
                        mediaList.add(downloadTask);
                    }
                }
            }
        }
        // When no task matched, nothing is passed to the adapter, so an empty result leaves
        // whatever rows it already held.
        if (mediaList.size()>0) {
            adapter.addData(mediaList);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ib_rightTxt) {
            // Entering edit mode reloads from the download store first, so the delete bar appears
            // only when this package still has finished files; the checkboxes are turned on either
            // way.
            if (rightText.getText().equals("编辑")) {
                rightText.setText("完成");
                mediaList.clear();
                initData();
                if (mediaList.size() != 0) {
                    edit.setVisibility(View.VISIBLE);
                } else {
                    edit.setVisibility(View.GONE);
                }
                adapter.showCheckBox(true);
            } else {
                rightText.setText("编辑");
                edit.setVisibility(View.GONE);
                adapter.showCheckBox(false);
            }
        } else if (viewId == R.id.check_all_parent) {
            /**
             * 选择
             */
            if (checkAll.getText().equals("全选")) {
                checkBoxAll.setChecked(true);
                checkAll.setText("取消全选");
                // This local list is the adapter's, not the mediaList field. Each row's selection
                // is the checked flag on its entity, which the delete branch reads later.
                List<DownloadTask> mediaList = adapter.getMediaList();
                for (int i = 0; i < mediaList.size(); i++) {
                    DownloadTask downloadTask = mediaList.get(i);
                    LsxyDownloadEntity entity = (LsxyDownloadEntity) downloadTask.progress.extra1;
                    entity.setChecked(true);
                }
            } else if (checkAll.getText().equals("取消全选")) {
                checkBoxAll.setChecked(false);
                checkAll.setText("全选");
                List<DownloadTask> mediaList = adapter.getMediaList();
                for (int i = 0; i < mediaList.size(); i++) {
                    DownloadTask downloadTask = mediaList.get(i);
                    LsxyDownloadEntity entity = (LsxyDownloadEntity) downloadTask.progress.extra1;
                    entity.setChecked(false);
                }
            }
            // A single redraw after either branch, so the rows reflect the flags just set.
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.download_delete) {
            /*删除*/
            boolean isHaveNeedDelete = false;
            List<DownloadTask> mediaList = adapter.getMediaList();
            // Deleting through the iterator removes entries from the adapter's list while walking
            // it, without a ConcurrentModificationException.
            Iterator<DownloadTask> iterator = mediaList.iterator();
            while (iterator.hasNext()) {
                DownloadTask downloadTask = iterator.next();
                LsxyDownloadEntity entity = (LsxyDownloadEntity) downloadTask.progress.extra1;
                if (entity.isChecked()) {
                    isHaveNeedDelete = true;
                    // Passing true tells OkDownload to delete the downloaded file along with the
                    // task record.
                    downloadTask.remove(true);
                    iterator.remove();
                }
            }
            // If no row was checked, nothing is removed and the user is asked to pick rows first.
            if (isHaveNeedDelete) {
                Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请选择需要删除的数据", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setLvItemClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<DownloadTask> list = adapter.getMediaList();
                DownloadTask downloadTask = list.get(position);

                Progress progress = downloadTask.progress;
                LsxyDownloadEntity entity = (LsxyDownloadEntity) progress.extra1;
                // The stored path is checked on disk first, since a file can be gone while its
                // finished record remains.
                File fileVideo = new File(progress.filePath);
                if (fileVideo.exists()) {
                    // Only mp4 and mp3 are routed, to the local video or local audio player, with
                    // the entity id under videoId or voiceId; any other media type makes the tap
                    // do nothing.
                    if ("mp4".equals(entity.getMediaType())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnLine", false);
                        bundle.putString("path", progress.filePath);
                        bundle.putString("name", entity.getFileName());
                        bundle.putString("videoId", entity.getId());
                        bundle.putString("placeholder", "");//设置占位图
                        UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaLocalVideo", bundle);
                    } else if ("mp3".equals(entity.getMediaType())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnLine", false);
                        bundle.putString("path", progress.filePath);
                        bundle.putString("name", entity.getFileName());
                        bundle.putString("voiceId", entity.getId());
                        bundle.putString("placeholder", "");//设置占位图
                        UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaLocalVoice", bundle);
                    }
                } else {
                    Toast.makeText(mContext, "该文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
                    // A missing file drops both the task record and the row, so the list stops
                    // offering it; position still points at the same entry because this list was
                    // indexed just above.
                    downloadTask.remove();
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Deletes a file or a directory tree depth first, children before their parent, because a
     * non-empty directory cannot be deleted. For a directory holding a.txt and sub/b.txt, it
     * deletes a.txt and, by recursion, b.txt then sub, and only then the directory itself. It
     * stops and returns false at the first child that fails, and it returns false for null.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
