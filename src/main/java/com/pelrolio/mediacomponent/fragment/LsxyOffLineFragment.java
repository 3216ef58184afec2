/*
 * Lists finished downloads as expandable groups, one group per package id. initData restores the
 * finished tasks and reads each task's progress.extra1 as a LsxyDownloadEntity. It collects the
 * distinct package ids, and for each package it pairs the mp4 and mp3 tasks that share a file name
 * into one row. Each group takes its package name from the first matching task. Pull-to-refresh
 * and the error retry both run initData again, and expanding one group collapses all the others.
 */
package com.pelrolio.mediacomponent.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.LsxyOffLineElvAdapter;
import com.pelrolio.mediacomponent.entity.LsxyOffLineShowEntity;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LsxyOffLineFragment extends BaseFragment {

    private LinearLayout empty;
    /**
     * Every finished task, replaced on each initData call.
     */
    private List<com.lzy.okserver.download.DownloadTask> downloadListAll;
    private LsxyOffLineElvAdapter elvAdapter;
    private ExpandableListView elv;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected View getLoadingTargetView() {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.off_line_classes_parent);
        return linearLayout;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_off_line_classes;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, which matches the empty onEventComming.
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.off_line_classes_refreshLayout);
        elv = (ExpandableListView) view.findViewById(R.id.off_line_classes_list);
        empty = (LinearLayout) view.findViewById(R.id.empty_data);
        // A null indicator removes the default group arrow.
        elv.setGroupIndicator(null);
        elvAdapter = new LsxyOffLineElvAdapter(mContext);
        elv.setAdapter(elvAdapter);
        // The list supports pull-to-refresh only; loading more is switched off.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    @Override
    protected void onUserVisible() {
        Log.e("onUserVisible: ", "visible");
    }

    @Override
    protected void onFirstUserVisible() {
        Log.e("onFirstUserVisible: ", "firstVisible");
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows the loading view and then rebuilds the list from the finished
                // downloads.
                showLoading("", true);
                initData();
            }
        });
    }

    private void initData() {
        // Only completed downloads are restored, so tasks still in progress never appear here.
        downloadListAll = OkDownload.restore(DownloadManager.getInstance().getFinished());
        // The data is read within this call, so the loading view is hidden before grouping starts.
        hideLoading();
        List<String> classPacage = new ArrayList<>();
        List<LsxyOffLineShowEntity> list = new ArrayList<>();
        if (downloadListAll.size() > 0) {
            for (int i = 0; i < downloadListAll.size(); i++) {
                Progress progress = downloadListAll.get(i).progress;
                LsxyDownloadEntity extra1 = (LsxyDownloadEntity) progress.extra1;
                if (extra1 != null) {
                    // Tasks with no extra1 or an empty package id are left out of every group.
                    if (!TextUtils.isEmpty(extra1.getPacageId()))
                        classPacage.add(extra1.getPacageId());
                }
            }
            // Duplicate ids are dropped through a HashSet, for example ["a","b","a"] gives two
            // groups; group order then follows the set's iteration order rather than download
            // order.
            HashSet h = new HashSet(classPacage);
            classPacage.clear();
            classPacage.addAll(h);
            if (classPacage.size() > 0) {
                for (int i = 0; i < classPacage.size(); i++) {
                    String pacageId = classPacage.get(i);
                    List<DownloadTask> downloadEntities = new ArrayList<>();
                    List<String> fileNameList = new ArrayList<>();
                    // Every task is scanned again for each package, so the work grows with
                    // packages times tasks.
                    for (int j = 0; j < downloadListAll.size(); j++) {
                        DownloadTask downloadTask = downloadListAll.get(j);
                        Progress progress = downloadTask.progress;
                        LsxyDownloadEntity extra1 = (LsxyDownloadEntity) progress.extra1;
                        if (extra1 != null && pacageId.equals(extra1.getPacageId())) {
                            downloadEntities.add(downloadTask);
                            fileNameList.add(extra1.getFileName());
                        }
                    }
                    if (downloadEntities.size() > 0 && fileNameList.size() > 0) {
                        List<LsxyOffLineShowEntity.IsDownloadEntity> infoList = new ArrayList<>();
                        // File names are de-duplicated so that, for example, "lesson1" stored once
                        // as mp4 and once as mp3 becomes a single row holding both video and
                        // audio.
                        HashSet fileLh = new HashSet(fileNameList);
                        fileNameList.clear();
                        fileNameList.addAll(fileLh);
                        for (int j = 0; j < fileNameList.size(); j++) {
                            String fileName = fileNameList.get(j);
                            LsxyOffLineShowEntity.IsDownloadEntity isDownloadEntity = new LsxyOffLineShowEntity.IsDownloadEntity();
                            for (int k = 0; k < downloadEntities.size(); k++) {
                                Progress progress = downloadEntities.get(k).progress;
                                LsxyDownloadEntity extra1 = (LsxyDownloadEntity) progress.extra1;
                                // extra1 is non-null here because only tasks that passed the null
                                // check were added to downloadEntities. Media types other than mp4
                                // and mp3 leave the row empty, and if two tasks share both name
                                // and type, the later one wins.
                                if (TextUtils.equals(fileName, extra1.getFileName())) {
                                    if (TextUtils.equals(extra1.getMediaType(), "mp4")) {
                                        isDownloadEntity.setVideo(downloadEntities.get(k));
                                    } else if (TextUtils.equals(extra1.getMediaType(), "mp3")) {
                                        isDownloadEntity.setAudio(downloadEntities.get(k));
                                    }
                                }
                            }
                            infoList.add(isDownloadEntity);
                        }
                        // The package name comes from the group's first task, so all tasks in a
                        // package are taken to carry the same name.
                        LsxyDownloadEntity lsxyDownloadEntity = (LsxyDownloadEntity) downloadEntities.get(0).progress.extra1;
                        String packageName = lsxyDownloadEntity.getPackageName();
                        LsxyOffLineShowEntity offLineShowEntity = new LsxyOffLineShowEntity(pacageId, packageName, infoList);
                        list.add(offLineShowEntity);
                    }
                }
            }
            if (list.size() > 0) {
                empty.setVisibility(View.GONE);
                elvAdapter.addData(list);
                // The listener is set again on each successful load and replaces the earlier one.
                elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        //获取ListView中分组的数量
                        int count = elvAdapter.getGroupCount();
                        for (int i = 0; i < count; i++) {
                            //判断不是刚刚单击的分组，则折叠
                            if (i != groupPosition) {
                                elv.collapseGroup(i);
                            }
                        }
                    }
                });
            } else {
                // This branch covers finished tasks that produced no group, for example when none
                // of them carries a package id.
                empty.setVisibility(View.VISIBLE);
            }
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        // The refresh animation is ended on every path, including the first load that no pull
        // started.
        refreshLayout.finishRefresh();
    }

}
