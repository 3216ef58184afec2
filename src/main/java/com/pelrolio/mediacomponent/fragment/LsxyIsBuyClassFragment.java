package com.pelrolio.mediacomponent.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.KeyTool;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.LsxyIsBuyElvAdapter;
import com.pelrolio.mediacomponent.entity.LsxyGoDownloadEntity;
import com.pelrolio.mediacomponent.entity.LsxyIsByListEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:已购买的课程界面
 */
public class LsxyIsBuyClassFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private ExpandableListView elv;
    private LsxyIsBuyElvAdapter elvAdapter;

    private TextView emptyMessage;
    private LinearLayout empty;

    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.isbuy_classes_parent);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.lsxy_isbuy_classes_refreshLayout);
        emptyMessage=(TextView)view.findViewById(R.id.empty_message);
        elv=(ExpandableListView)view.findViewById(R.id.lsxy_isbuy_classes_list);
        empty=(LinearLayout)view.findViewById(R.id.empty_data);
        elv.setGroupIndicator(null);
        elvAdapter = new LsxyIsBuyElvAdapter(mContext);
        elv.setAdapter(elvAdapter);

        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("",true);
                initData();
            }
        });
    }

    private void initData() {
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/order/spOrders/getOrdersYg")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<LsxyIsByListEntity>>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<LsxyIsByListEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<LsxyIsByListEntity>> result) {
                if(refreshLayout!=null) {
                    refreshLayout.finishRefresh();
                }
                hideLoading();
                if (result != null) {
                    if (result.getCode().equals("1")) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            empty.setVisibility(View.GONE);
                            final ArrayList<LsxyIsByListEntity> data = result.getData();
                            setElvData(data);
                        }else{
                            empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showError(result.getMessage());
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
                Log.e("onError: ", "" + message);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
                Log.e("onFailure: ", "" + message);
            }
        });
    }

    private void setElvData(ArrayList<LsxyIsByListEntity> data) {
        elvAdapter.addData(data);

        // group展开时，关闭另外打开的
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = elvAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        elv.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    private int REQUEST_PERMISSION_STORAGE = 1000;
    private boolean havaPermission = false;

    @Override
    protected void initViewsAndEvents() {
        initView();
        checkSDCardPermission();
        if (NetUtils.isNetworkConnected(mContext)) {
            showLoading("", true);
            initData();
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        showLoading("", true);
                        initData();
                    }
                }
            });
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_is_buy_classes;
    }

    private List<DownloadTask> taskList;

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_LSXY_GO_DOWNLOAD) {
            if (taskList != null) {
                taskList.clear();
            }
            taskList = OkDownload.restore(DownloadManager.getInstance().getAll());
            LsxyGoDownloadEntity data = (LsxyGoDownloadEntity) eventCenter.getData();
            final int groupPosition = data.getGroupPosition();
            final int childPosition = data.getChildPosition();
            final List<LsxyIsByListEntity> list = elvAdapter.getList();
            if (data.isDownloadAll()) {//下载整个课件
                Dialog.showDownloadDialog(mContext, new Dialog.DialogDoenloadClickListener() {
                    @Override
                    public void confirm(int position) {
                        checkSDCardPermission();
                        if (!havaPermission) {
                            showToast("权限被禁止，无法下载文件！");
                            return;
                        }
                        isHavaDownloadFinished = false;//是否有下载完成的
                        List<LsxyIsByListEntity.VideoListBean> videoList = list.get
                                (groupPosition).getVideoList();
                        List<LsxyDownloadEntity> downloadList = new ArrayList<>();
                        if (position == 0) {//全部类型
                            for (int i = 0; i < videoList.size(); i++) {
                                String video = KeyTool.decryptUrl("v", "d", "" + videoList.get
                                        (i).getClassVideoId(), videoList.get(i).getSjVideo());
                                String audio = KeyTool.decryptUrl("a", "d", "" + videoList.get
                                        (i).getClassVideoId(), videoList.get(i).getAudioDownload());
                                LsxyDownloadEntity downloadEntity = new LsxyDownloadEntity("mp4", list.get
                                        (groupPosition).getClassName(), videoList.get(i).getName(),
                                        "" + videoList.get(i).getClassVideoId(), videoList.get(i)
                                        .getCreateTime(), videoList.get(i).getDisabledTime(),
                                        video, "" + list.get(groupPosition).getClassId(), null);
                                downloadList.add(downloadEntity);

                                LsxyDownloadEntity downloadEntity2 = new LsxyDownloadEntity("mp3", list.get
                                        (groupPosition).getClassName(), videoList.get(i).getName(),
                                        "" + videoList.get(i).getClassVideoId(), videoList.get(i)
                                        .getCreateTime(), videoList.get(i).getDisabledTime(),
                                        audio, "" + list.get(groupPosition).getClassId(), null);
                                downloadList.add(downloadEntity2);
                            }
                        } else if (position == 1) {//只供mp4
                            for (int i = 0; i < videoList.size(); i++) {
                                String video = KeyTool.decryptUrl("v", "d", "" + videoList.get
                                        (i).getClassVideoId(), videoList.get(i).getSjVideo());
                                LsxyDownloadEntity downloadEntity = new LsxyDownloadEntity("mp4", list.get
                                        (groupPosition).getClassName(), videoList.get(i).getName(),
                                        "" + videoList.get(i).getClassVideoId(), videoList.get(i)
                                        .getCreateTime(), videoList.get(i).getDisabledTime(),
                                        video, "" + list.get(groupPosition).getClassId(), null);
                                downloadList.add(downloadEntity);
                            }
                        } else if (position == 2) {//只供mp3
                            for (int i = 0; i < videoList.size(); i++) {
                                String audio = KeyTool.decryptUrl("a", "d", "" + videoList.get
                                        (i).getClassVideoId(), videoList.get(i).getAudioDownload());
                                LsxyDownloadEntity downloadEntity = new LsxyDownloadEntity("mp3", list.get
                                        (groupPosition).getClassName(), videoList.get(i).getName(),
                                        "" + videoList.get(i).getClassVideoId(), videoList.get(i)
                                        .getCreateTime(), videoList.get(i).getDisabledTime(),
                                        audio, "" + list.get(groupPosition).getClassId(), null);
                                downloadList.add(downloadEntity);
                            }
                        }
                        if (taskList != null && taskList.size() > 0) {
                            for (int i = 0; i < taskList.size(); i++) {
                                String tag = taskList.get(i).progress.tag;
                                LsxyDownloadEntity isDownload = (LsxyDownloadEntity) taskList.get(i).progress.extra1;
                                Iterator<LsxyDownloadEntity> iterator = downloadList.iterator();
                                while (iterator.hasNext()) {
                                    LsxyDownloadEntity next = iterator.next();
                                    String url = next.getUrl();
                                    if (url.equals(tag)) {
                                        try {
                                            long downloadIT = Long.parseLong(next.getInvalidTime());
                                            long isDownloadIT = Long.parseLong(isDownload.getInvalidTime());
                                            if (downloadIT <= isDownloadIT) {//已经存在&&低于需下载的，则不需要下载
                                                isHavaDownloadFinished = true;
                                                iterator.remove();
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (isHavaDownloadFinished) {
                            Toast.makeText(mContext, "已自动为您过滤已下载类型", Toast.LENGTH_SHORT).show();
                        }
                        goDownloadAll(downloadList);
                    }
                });
            } else {
                final String classPacageName = list.get(groupPosition).getClassName();
                final String classPacageId = list.get(groupPosition).getClassId() + "";
                final String name = list.get(groupPosition).getVideoList().get(childPosition).getName();
                final String createTime = list.get(groupPosition).getVideoList().get
                        (childPosition).getCreateTime();
                final String disabledTime = list.get(groupPosition).getVideoList().get
                        (childPosition).getDisabledTime();
                final String classVideoId = list.get(groupPosition).getVideoList().get
                        (childPosition).getClassVideoId() + "";
                String v = list.get(groupPosition).getVideoList().get(childPosition).getSjVideo();
                String a = list.get(groupPosition).getVideoList().get(childPosition).getAudioDownload();

                final String video = KeyTool.decryptUrl("v", "d", classVideoId + "", v);
                final String audio = KeyTool.decryptUrl("a", "d", classVideoId + "", a);

                Dialog.showDownloadDialog(mContext, new Dialog.DialogDoenloadClickListener() {
                    @Override
                    public void confirm(int position) {
                        checkSDCardPermission();
                        if (!havaPermission) {
                            showToast("权限被禁止，无法下载文件！");
                            return;
                        }
                        isNeedDownloadVideo = true;
                        isNeedDownloadAudio = true;
                        if (taskList != null && taskList.size() > 0) {
                            for (int i = 0; i < taskList.size(); i++) {
                                String tag = taskList.get(i).progress.tag;
                                LsxyDownloadEntity isDownload = (LsxyDownloadEntity) taskList.get(i).progress.extra1;
                                if (position == 0) {
                                    if (tag.equals(video)) {
                                        try {
                                            long downloadIT = Long.parseLong(disabledTime);
                                            long isDownloadIT = Long.parseLong(isDownload.getInvalidTime());
                                            if (downloadIT <= isDownloadIT) {
                                                Toast.makeText(mContext, "该课件视频已下载或正在下载", Toast.LENGTH_SHORT).show();
                                                isNeedDownloadVideo = false;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (tag.equals(audio)) {
                                        try {
                                            long downloadIT = Long.parseLong(disabledTime);
                                            long isDownloadIT = Long.parseLong(isDownload.getInvalidTime());
                                            if (downloadIT <= isDownloadIT) {
                                                Toast.makeText(mContext, "该课件音频已下载或正在下载", Toast.LENGTH_SHORT).show();
                                                isNeedDownloadAudio = false;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (position == 1) {
                                    if (tag.equals(video)) {
                                        try {
                                            long downloadIT = Long.parseLong(disabledTime);
                                            long isDownloadIT = Long.parseLong(isDownload.getInvalidTime());
                                            if (downloadIT <= isDownloadIT) {
                                                Toast.makeText(mContext, "该课件视频已下载或正在下载", Toast.LENGTH_SHORT).show();
                                                isNeedDownloadVideo = false;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (position == 2) {
                                    if (tag.equals(audio)) {
                                        try {
                                            long downloadIT = Long.parseLong(disabledTime);
                                            long isDownloadIT = Long.parseLong(isDownload.getInvalidTime());
                                            if (downloadIT <= isDownloadIT) {
                                                Toast.makeText(mContext, "该课件音频已下载或正在下载", Toast.LENGTH_SHORT).show();
                                                isNeedDownloadAudio = false;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (position == 0) {
                            if (isNeedDownloadVideo)
                                goDownload(1, new LsxyDownloadEntity("mp4", classPacageName, name, "" + classVideoId, createTime, disabledTime, video, classPacageId, null));
                            if (isNeedDownloadAudio)
                                goDownload(2, new LsxyDownloadEntity("mp3", classPacageName, name, "" + classVideoId, createTime, disabledTime, audio, classPacageId, null));
                        } else if (position == 1) {
                            if (isNeedDownloadVideo)
                                goDownload(1, new LsxyDownloadEntity("mp4", classPacageName, name, "" + classVideoId, createTime, disabledTime, video, classPacageId, null));
                        } else if (position == 2) {
                            if (isNeedDownloadAudio)
                                goDownload(2, new LsxyDownloadEntity("mp3", classPacageName, name, "" + classVideoId, createTime, disabledTime, audio, classPacageId, null));
                        }
                    }
                });
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_LOGIN) {
            boolean isLogin = (boolean) eventCenter.getData();
            if (isLogin) {
                initData();
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_LSXY_IS_BUY_CLASS) {
            boolean isBuy = (boolean) eventCenter.getData();
            if (isBuy) {
                initData();
            }
        } else if(eventCenter.getEventCode()==Constants.EVENT_LOGOUT){
            initData();
        }
    }

    boolean isHavaDownloadFinished;
    boolean isNeedDownloadAudio;
    boolean isNeedDownloadVideo;

    private void goDownloadAll(List<LsxyDownloadEntity> downloadList) {
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                if (TextUtils.isEmpty(downloadList.get(i).getUrl())) {
                    Toast.makeText(mContext, downloadList.get(i).getFileName()+"下载链接为空，请重新下载", Toast.LENGTH_SHORT).show();
                } else {
                    GetRequest<File> request = OkGo.get(downloadList.get(i).getUrl());
                    OkDownload.request(downloadList.get(i).getUrl(), request).fileName(downloadList.get(i).getFileName() + "." + downloadList.get(i).getMediaType()).extra1(downloadList.get(i)).save().register(new LogDownloadListener()).start();
                }
            }
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_DOWNLOAD_TASK, true));
            Toast.makeText(mContext, "已添加到下载队列", Toast.LENGTH_SHORT).show();
        }
    }

    private void goDownload(int downloadType, LsxyDownloadEntity lsxyDownloadEntity) {
        if (TextUtils.isEmpty(lsxyDownloadEntity.getUrl())) {
            Toast.makeText(mContext, "下载链接为空，请重新下载", Toast.LENGTH_SHORT).show();
        } else {
            if (downloadType == 1) {
                GetRequest<File> request = OkGo.get(lsxyDownloadEntity.getUrl());
                OkDownload.request(lsxyDownloadEntity.getUrl(), request).fileName(lsxyDownloadEntity.getFileName() + "." + lsxyDownloadEntity.getMediaType()).extra1(lsxyDownloadEntity).save().register(new LogDownloadListener()).start();
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_DOWNLOAD_TASK, true));

                Toast.makeText(mContext, "已添加到下载队列", Toast.LENGTH_SHORT).show();
            } else if (downloadType == 2) {
                GetRequest<File> request = OkGo.get(lsxyDownloadEntity.getUrl());
                OkDownload.request(lsxyDownloadEntity.getUrl(), request).fileName(lsxyDownloadEntity.getFileName() + "." + lsxyDownloadEntity.getMediaType()).extra1(lsxyDownloadEntity).save().register(new LogDownloadListener()).start();
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_DOWNLOAD_TASK, true));
                Toast.makeText(mContext, "已添加到下载队列", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.unRegister("LogDownloadListener");
        }
    }

    protected void checkSDCardPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        else
            havaPermission = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                havaPermission = true;
            else
                showToast("权限被禁止，无法下载文件！");
        }
    }


    class LogDownloadListener extends DownloadListener {

        public LogDownloadListener() {
            super("LogDownloadListener");
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            LsxyDownloadEntity entity = (LsxyDownloadEntity) progress.extra1;
            if (!TextUtils.isEmpty(entity.getFileName()))
                Toast.makeText(mContext, entity.getFileName() + "." + entity.getMediaType() + "下载完成", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRemove(Progress progress) {
        }

    }
}
