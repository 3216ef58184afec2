/*
 * Screen that takes course metadata and a list of DownloadEntity items from intent extras, shows
 * them in a checkable list and queues the checked ones with OkDownload. The extras are read again
 * and every view is rebuilt on each resume and after each start click. Each rebuild creates a new
 * adapter, resets the select-all header, checks storage permission and restores saved download
 * records. The header label text acts as the selection state: the adapter callback sets it, and
 * onClick reads it. Starting a download uses the video URL for "mp4" and the audio URL for "mp3",
 * and attaches a DataBaseFieldEneity holding the course metadata to each task.
 */
package com.pelrolio.downloadcomponent.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.entity.download.DownloadEntity;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.downloadcomponent.downloadNew.BatchDownloadAdapter;
import com.pelrolio.downloadcomponent.lsxy.DownloadControllerActivity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.download.DataBaseFieldEneity;
import com.pelrolio.library.download.LogDownloadListener;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.luojilab.router.facade.annotation.RouteNode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen with the router under the path "/BatchDownload".
 */
@RouteNode(path = "/BatchDownload", desc = "客观题播放")
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;//标题
    private TextView slectAll;//全选
    private TextView startDownload;//开始下载
    private ListView listview;
    /**
     * Request code that onRequestPermissionsResult matches against to recognise the storage
     * permission answer.
     */
    private int REQUEST_PERMISSION_STORAGE = 1000;
    private BatchDownloadAdapter adapter;
    private CheckBox checkBoxAll;
    private LinearLayout checkAllParent;
    /**
     * Becomes true during a start click once at least one checked item passes every check; it
     * chooses which toast is shown afterwards.
     */
    private boolean isHaveChecked = false;
    /**
     * After one denial, checkSDCardPermission stops asking again for the life of this activity
     * instance.
     */
    private boolean isPermissionDenied = false;
    private LinearLayout mDownloadBootm;
    /**
     * Downloaded flags for each item, rebuilt on every initViewsAndEvents; used only to decide
     * whether the bottom bar shows.
     */
    private List<Boolean> isDow = new ArrayList<>();
    private int classType;
    private String mediaType;
    private String phaseName;
    private String year;
    private String lawName;
    private String teacherName;
    private String teacherIcon;
    private List<DownloadEntity> downloadList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // classType 1 and 2 choose the title format and the URL field (video or audio); any other
        // value makes the start click do nothing.
        classType = extras.getInt("classType");
        mediaType = extras.getString("mediaType");
        phaseName = com.pelrolio.library.utils.StringEmptyUtils.isEmptyResuleString(extras.getString("phaseName"));
        year = com.pelrolio.library.utils.StringEmptyUtils.isEmptyResuleString(extras.getString("year"));
        lawName = StringEmptyUtils.isEmptyResuleString(extras.getString("lawName"));
        // The list must be present, because initViewsAndEvents calls downloadList.size() with no
        // null check; the guard below only protects the log line.
        downloadList = (List<DownloadEntity>) extras.getSerializable("downloadList");
        teacherName =  StringEmptyUtils.isEmptyResuleString(extras.getString("teacherName"));
        teacherIcon =  StringEmptyUtils.isEmptyResuleString(extras.getString("teacherIcon"));
        if (downloadList != null) {
            Log.e(TAG_LOG, classType + mediaType + phaseName + year + lawName + downloadList.size() + teacherIcon);
        }
        Log.e(TAG_LOG, classType + mediaType + phaseName + year + lawName);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_activity_batch_download;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.download_parent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the intent extras again and rebuilds the screen on every resume, for example when
        // returning from the download controller.
        Bundle extras = getIntent().getExtras();
        getBundleExtras(extras);
        initViewsAndEvents();
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("批量下载");
        title = (TextView) findViewById(R.id.download_title);
        slectAll = (TextView) findViewById(R.id.download_buttom_tv_left);
        startDownload = (TextView) findViewById(R.id.download_buttom_tv_right);
        listview = (ListView) findViewById(R.id.download_lv);
        checkAllParent = (LinearLayout) findViewById(R.id.check_all_parent);
        checkBoxAll = (CheckBox) findViewById(R.id.batch_download_checkbox);
        mDownloadBootm = (LinearLayout) findViewById(R.id.downloadbootm);
        rightBtn.setImageResource(R.drawable.download_right_image);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        checkAllParent.setOnClickListener(this);
        startDownload.setOnClickListener(this);
        // Cleared because this method runs many times; otherwise flags from earlier runs would
        // pile up and distort the contains(false) test below.
        isDow.clear();
        // Type 1 titles look like "phase--law · teacher", type 2 uses the phase name alone, and
        // any other type leaves the title untouched.
        if (classType == 1) {
            title.setText(phaseName + "--" + lawName + " · " + teacherName);
        } else if (classType == 2) {
            title.setText(phaseName);
        }
        // A new adapter replaces the old one on every rebuild, and the click callback is
        // registered again below.
        adapter = new BatchDownloadAdapter(mContext, mediaType);
        listview.setAdapter(adapter);
        adapter.addData(downloadList);
        for (int i = 0; i < downloadList.size(); i++) {
            boolean isDownlod = downloadList.get(i).isDownload();
            isDow.add(isDownlod);
        }
        // The bottom bar shows only while at least one item is not yet downloaded. Flags [true,
        // false] show it; [true, true] or an empty list hide it.
        if (isDow.contains(false)) {
            mDownloadBootm.setVisibility(View.VISIBLE);
        } else {
            mDownloadBootm.setVisibility(View.GONE);
        }
        // The permission request is asynchronous, so the folder and pool setup below runs whether
        // or not it is granted.
        checkSDCardPermission();
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/houdafk_media");
        // One core thread means tasks started here queue rather than run side by side. After this,
        // the progress records saved in DownloadManager's database are loaded and turned back into
        // OkDownload tasks.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
        // 获得所有的下载对象
        List<Progress> progressList = DownloadManager.getInstance().getAll();

        // 恢复所有的下载对象
        OkDownload.restore(progressList);
        // The adapter reports a boolean after item clicks. True puts the header into its selected
        // state (checked box, label 取消全选) and false puts it back to 全选, which is the label onClick
        // later compares against.
        adapter.setPostionToClicked(new BatchDownloadAdapter.SetPostionClicked() {
            @Override
            public void postionClicked(boolean isClicke) {
                if (isClicke) {
                    checkBoxAll.setChecked(true);
                    slectAll.setText("取消全选");
                } else {
                    checkBoxAll.setChecked(false);
                    slectAll.setText("全选");
                }
            }
        });
        // Every rebuild starts with the header unselected, whatever the items' own checked flags
        // are.
        checkBoxAll.setChecked(false);
        slectAll.setText("全选");
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.check_all_parent) {
            // The state is read from the label's exact text, so changing the wording also means
            // changing these comparisons and the adapter callback.
            if (slectAll.getText().equals("全选")) {
                List<DownloadEntity> downloadEntities = adapter.getDownloadList();
                // typeNum counts items that are already downloaded. With 2 of 3 downloaded, the
                // one remaining item is checked and the header switches. With 3 of 3, or an empty
                // list (0 == 0), nothing changes and the "all downloaded" toast appears.
                int typeNum = 0;
                int allNum = downloadEntities.size();
                for (int i1 = 0; i1 < downloadEntities.size(); i1++) {
                    boolean b = downloadEntities.get(i1).isDownload();//如果是false则表示没有被下载
                    if (b == false) {
                        downloadEntities.get(i1).setChecked(true);
                    } else {
                        typeNum++;
                    }
                }
                if (typeNum != allNum) {
                    checkBoxAll.setChecked(true);
                    slectAll.setText("取消全选");
                } else {
                    showToast("该课件列表已全部下载");
                }
            } else if (slectAll.getText().equals("取消全选")) {
                // Deselecting clears only the items that are not downloaded; the flags of
                // downloaded items stay as they are.
                checkBoxAll.setChecked(false);
                slectAll.setText("全选");
                List<DownloadEntity> downloadEntities = adapter.getDownloadList();
                for (int i1 = 0; i1 < downloadEntities.size(); i1++) {
                    boolean b = downloadEntities.get(i1).isDownload();//如果是false则表示没有被下载
                    if (b == false) {
                        downloadEntities.get(i1).setChecked(false);
                    }
                }
            }
            // The adapter draws from these same entity objects, so it has to be told to redraw
            // after their flags change.
            adapter.notifyDataSetChanged();
        } else if (i == R.id.download_buttom_tv_right) {
            // Gets true for each unchecked item and false for each checked item that gets queued.
            // Items skipped by continue add nothing.
            List<Boolean> needDIsmiss = new ArrayList<>();
            isHaveChecked = false;
            List<DownloadEntity> downloadEntities = adapter.getDownloadList();
            List<Boolean> downLoadeNew = new ArrayList<>();
            Log.e("batchDownload", classType + mediaType + phaseName + year + lawName);
            for (int i1 = 0; i1 < downloadEntities.size(); i1++) {
                if (downloadEntities.get(i1).isChecked()) {
                    // Missing course-wide fields (law name, teacher icon, media type, phase, year)
                    // end the whole click with return: items earlier in the list are already
                    // queued, and the toast, bottom bar and rebuild steps below are skipped.
                    // Missing per-item fields (URL, name, id) skip only that item. Only type 1
                    // requires the teacher icon.
                    if (classType == 1) {
                        if (TextUtils.isEmpty(lawName)) {
                            showToast("法为空，请稍后重试");
                            return;
                        }
                        if (TextUtils.isEmpty(teacherIcon)) {
                            showToast("老师头像为空，请稍后重试");
                            return;
                        }
                        if (TextUtils.isEmpty(downloadEntities.get(i1).getVideo())) {
                            showToast("下载链接为空，请稍后重试");
                            continue;
                        }
                    } else if (classType == 2) {
                        if (TextUtils.isEmpty(downloadEntities.get(i1).getAudio())) {
                            showToast("下载链接为空，请稍后重试");
                            continue;
                        }
                    } else {
                        return;
                    }
                    if (TextUtils.isEmpty(mediaType)) {
                        showToast("下载类型为空，请稍后重试");
                        return;
                    }
                    if (TextUtils.isEmpty(phaseName)) {
                        showToast("阶段名为空，请稍后重试");
                        return;
                    }
                    if (TextUtils.isEmpty(year)) {
                        showToast("年为空，请稍后重试");
                        return;
                    }
                    if (TextUtils.isEmpty(downloadEntities.get(i1).getName())) {
                        showToast("文件名为空，请稍后重试");
                        continue;
                    }
                    if (TextUtils.isEmpty(downloadEntities.get(i1).getId())) {
                        showToast("文件id为空，请稍后重试");
                        continue;
                    }
                    isHaveChecked = true;
                    // A mediaType other than exactly "mp4" or "mp3" starts no task, yet the item
                    // still counts as handled below.
                    if (mediaType.equals("mp4")) {
                        GetRequest<File> request = OkGo.<File>get(downloadEntities.get(i1).getVideo());
                        // The URL is also the task tag. save() writes the progress record that
                        // getAll and restore read back on the next rebuild.
                        OkDownload.request(downloadEntities.get(i1).getVideo(), request)
                                .extra1(new DataBaseFieldEneity(classType, mediaType, phaseName,
                                        year, lawName, downloadEntities.get(i1).getName(), downloadEntities.get(i1).getId(), teacherIcon))
                                .save()
                                .register(new LogDownloadListener())
                                .start();
                    } else if (mediaType.equals("mp3")) {
                        GetRequest<File> request = OkGo.<File>get(downloadEntities.get(i1).getAudio());
                        OkDownload.request(downloadEntities.get(i1).getAudio(), request)
                                .extra1(new DataBaseFieldEneity(classType, mediaType, phaseName,
                                        year, lawName, downloadEntities.get(i1).getName(), downloadEntities.get(i1).getId(), teacherIcon))
                                .save()
                                .register(new LogDownloadListener())
                                .start();
                    }
                    needDIsmiss.add(false);
                    downLoadeNew.add(downloadEntities.get(i1).isChecked());
                } else {
                    needDIsmiss.add(true);
                }
            }
            // The bar stays visible if any item was left unchecked this time.
            if (needDIsmiss.contains(true)) {
                mDownloadBootm.setVisibility(View.VISIBLE);
            } else {
                mDownloadBootm.setVisibility(View.GONE);
            }
            // Reached only if the loop finished without an early return. If every checked item was
            // skipped, the "choose courseware" toast still shows.
            if (isHaveChecked) {
                showToast("已添加到下载目录");
            } else {
                showToast("请选择要下载的课件");
            }
            // Rebuilds from the intent extras, the same as onResume: new adapter, header reset,
            // another permission check and another restore of download records.
            Bundle extras = getIntent().getExtras();
            getBundleExtras(extras);
            initViewsAndEvents();
            adapter.notifyDataSetChanged();
        } else if (i == R.id.ib_rightbtn) {
            // Opens the download controller; coming back triggers onResume, which rebuilds this
            // screen.
            readyGo(DownloadControllerActivity.class);
        }

    }

    /**
     * Runs on every rebuild, but asks only while the permission is missing and has not been denied
     * in this instance.
     */
    protected void checkSDCardPermission() {
        int status = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (status != PackageManager.PERMISSION_GRANTED && !isPermissionDenied) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array, as returned when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                isPermissionDenied = true;
                showToast("权限被禁止，无法下载文件！");
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

}
