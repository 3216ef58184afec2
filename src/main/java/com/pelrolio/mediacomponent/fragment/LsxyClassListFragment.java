/*
 * Loads a course's lesson list through a presenter and renders it in a RecyclerView. It drives
 * playback, purchase selection and downloads for the list. When the list arrives, each lesson's
 * buy flag is set from VIP or free status, one lesson is picked as selected, and its media is sent
 * over EventBus as a play message. Tapping a lesson re-selects it and posts a new play message.
 * The footer sums the prices of checked, unbought lessons and routes to the order or login screen.
 * Download taps queue OkDownload tasks tagged with a LsxyDownloadEntity, and the listeners on
 * those tasks are detached in onDestroy.
 */
package com.pelrolio.mediacomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.KeyTool;
import com.pelrolio.app.view.PayResult;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.LsxyPlayerClassListRecycleViewAdapter;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;
import com.pelrolio.mediacomponent.entity.LsxyPlayEntity;
import com.pelrolio.mediacomponent.entity.LsxyPlayStatusEntity;
import com.pelrolio.mediacomponent.entity.RequestClassPlayNumEntity;
import com.pelrolio.mediacomponent.entity.RequestLsxyOrderEntity;
import com.pelrolio.mediacomponent.entity.RequestLsxyOrderParentEntity;
import com.pelrolio.mediacomponent.presenter.LsxyPlayerListPresenter;
import com.pelrolio.mediacomponent.presenter.impl.LsxyPlayerListPresenterImp;
import com.pelrolio.mediacomponent.view.LsxyClassesListView;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view (list and error callbacks), the click handler for the select-all
 * row and pay button, the adapter's item and download callback, and the PayResult receiver that
 * reloads after payment.
 */
public class LsxyClassListFragment extends BaseFragment implements
        LsxyClassesListView, View.OnClickListener, LsxyPlayerClassListRecycleViewAdapter.OnRvItemClickListener, PayResult {

    private RecyclerView rv;
    private LsxyPlayerClassListRecycleViewAdapter adapterRecycleView;
    private LsxyPlayerListPresenter presenter;
    /**
     * The first five are read from the fragment arguments in onFirstUserVisible; phaseName is only
     * set from the loaded list and becomes part of each download entity.
     */
    private String teacherId, phaseId, classId, classType, courseId, phaseName;
    private CheckBox checkNum;
    private TextView prise, payment;
    private LinearLayout checkNumParent;
    private TextView checkNumText;
    /**
     * Last play position and play state reported by the player, used to skip redundant adapter
     * refreshes for the same position.
     */
    private int playPosition = 0;
    private boolean playStatus = false;
    /**
     * Chooses which track download() queues: true queues the mp4 video, false the mp3 audio.
     */
    private boolean playerVideo = true;
    /**
     * Every task that got a LogDownloadListener here, so onDestroy can detach those listeners by
     * tag.
     */
    private final List<DownloadTask> registeredTasks = new ArrayList<>();

    /**
     * Only affects later download() calls; it does not touch tasks that are already queued.
     */
    public void setPlayType(boolean playerVideo) {
        this.playerVideo = playerVideo;
        Log.e("setPlayType: ", "" + this.playerVideo);
    }


    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.lsxy_classes_parent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_lsxy_class_list;
    }

    /**
     * Creates the adapter and wires the listeners; later callbacks such as getLsxyClassesList and
     * onClick use adapterRecycleView without creating it.
     */
    @Override
    protected void initViewsAndEvents() {

        rv = (RecyclerView) view.findViewById(R.id.lsxy_player_rv);
        checkNum = (CheckBox) view.findViewById(R.id.lsxy_player_check_num);
        prise = (TextView) view.findViewById(R.id.lsxy_player_prise);
        payment = (TextView) view.findViewById(R.id.lsxy_player_payment);
        checkNumParent = (LinearLayout) view.findViewById(R.id.lsxy_player_check_num_parent);
        checkNumText = (TextView) view.findViewById(R.id.checkNumText);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapterRecycleView = new LsxyPlayerClassListRecycleViewAdapter(mContext);
        rv.setAdapter(adapterRecycleView);
        adapterRecycleView.setOnItemClickListener(this);
        checkNumParent.setOnClickListener(this);
        payment.setOnClickListener(this);

    }

    /**
     * Reads the arguments only on first visibility, so all request parameters must be in the
     * arguments bundle before the fragment is first shown.
     */
    @Override
    protected void onFirstUserVisible() {
        teacherId = getArguments().getString("teacherId");
        phaseId = getArguments().getString("phaseId");
        classId = getArguments().getString("classId");
        classType = getArguments().getString("class_type");
        courseId = getArguments().getString("course_id");
        initData();

    }

    /**
     * Creates the presenter lazily and reuses it, so reloads triggered by purchase, login or
     * payment events go through the same instance.
     */
    private void initData() {
        if (presenter == null) {
            presenter = new LsxyPlayerListPresenterImp(mContext, this);
        }
        if (NetUtils.isNetworkConnected(mContext)) {
            presenter.getPlayerList(TAG_LOG, classType, teacherId, phaseId, courseId);

        } else {
            // When offline, shows the network error view; its retry click only requests the list
            // if a connection is back by then, and otherwise does nothing.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        presenter.getPlayerList(TAG_LOG, classType, teacherId, phaseId, courseId);

                    }
                }
            });

        }
    }

    @Override
    public void showError(String msg) {
        // The retry reuses the stored arguments, so it repeats exactly the request that failed.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getPlayerList(TAG_LOG, classType, teacherId, phaseId, courseId);
            }
        });
    }

    /**
     * A null result posts the empty-player event instead of touching the adapter; a non-null
     * result with an empty or null video list changes nothing in the adapter.
     */
    @Override
    public void getLsxyClassesList(LsxyClassesListEntity lsxyClassesList) {
        if (lsxyClassesList != null) {

            LsxyClassesListEntity.PhaseBean phaseBean = lsxyClassesList.getPhase();
            if (phaseBean != null) {
                phaseName = phaseBean.getName();
                String content = phaseBean.getIntroduce();
                // The intro text goes out over EventBus for another screen to show, and only when
                // it is non-empty.
                if (!TextUtils.isEmpty(content))
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_CLASSES_INTRODUCE, content));

            }


            LsxyClassesListEntity.TeacherBean teacherBean = lsxyClassesList.getTeacher();
            if (teacherBean != null) {
                if (!TextUtils.isEmpty(teacherBean.getName()))
                    adapterRecycleView.setTeacherName(teacherBean.getName());
            }



            List<LsxyClassesListEntity.VideoListBean> videoListBeanList = lsxyClassesList.getVideoList();

            if (videoListBeanList != null && videoListBeanList.size() > 0) {
                String status;
                // Assumes getUserBean() is non-null whenever the video list is non-empty.
                String user_vip_status = lsxyClassesList.getUserBean().getVip();
                // A VIP value of "1" marks every lesson as bought; otherwise only lessons whose
                // free flag is "1" are marked. The rest keep whatever buy value the server sent.
                if (!TextUtils.isEmpty(user_vip_status) && TextUtils.equals("1", user_vip_status)) {
                    for (int index = 0; index < videoListBeanList.size(); index++) {
                        videoListBeanList.get(index).setBuy("1");
                    }
                } else {
                    for (int index = 0; index < videoListBeanList.size(); index++) {
                        status = videoListBeanList.get(index).getFreeFlag();
                        if (TextUtils.equals(status, "1")) {
                            videoListBeanList.get(index).setBuy("1");
                        }
                    }
                }

                LsxyClassesListEntity.VideoListBean selectedClass = null;
                boolean isNeedPlay = false;
                boolean isBuy;
                // With a requested classId, the matching lesson is selected and auto-played. With
                // no match, the first lesson is selected without auto-play. With no classId, the
                // first lesson is selected and isNeedPlay stays false.
                if (!TextUtils.isEmpty(classId)) {

                    for (int index = 0; index < videoListBeanList.size(); index++) {
                        if (videoListBeanList.get(index).getVideoId().equals(classId)) {
                            selectedClass = videoListBeanList.get(index);
                            isNeedPlay = true;
                            break;
                        }
                    }
                    if (selectedClass == null) {
                        selectedClass = videoListBeanList.get(0);
                        isNeedPlay = false;
                    }

                } else {
                    selectedClass = videoListBeanList.get(0);
                }

                if (selectedClass != null) {
                    selectedClass.setSelect(true);
                    isBuy = false;
                    if (!TextUtils.isEmpty(selectedClass.getBuy())) {
                        if (selectedClass.getBuy().equals("1")) {
                            isBuy = true;
                        }
                    }


                    // Bought lessons are played from the full video and audio fields passed
                    // through KeyTool.decryptUrl; unbought ones use the partial preview fields as
                    // they are. Position 0 is sent in both cases.
                    if (isBuy) {
                        String video = KeyTool.decryptUrl("v", "p", selectedClass.getVideoId(), selectedClass.getVideo());
                        String audio = KeyTool.decryptUrl("a", "p", selectedClass.getVideoId(), selectedClass.getAudio());
                        sendPlayerMessage(selectedClass.getVideoId(), selectedClass.getVideoName(), video, audio, isNeedPlay, true, 0);


                    } else {
                        sendPlayerMessage(selectedClass.getVideoId(), selectedClass.getVideoName(), selectedClass.getPartialVideo(), selectedClass.getPartialAudio(), isNeedPlay, false, 0);

                    }
                }
                // Added after the select flag is set so the adapter shows the selected lesson from
                // the start.
                adapterRecycleView.addData(videoListBeanList);

            }
        } else {
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_PLAYER_EMPTY, true));

        }
    }


    /**
     * Wraps the lesson's play data in an EVENT_LSXY_MEDIA_PLAY event; the receiving player decides
     * whether to start, based on isNeedToPlay.
     */
    private void sendPlayerMessage(String classId, String className, String video, String audio, boolean isNeedToPlay, boolean buy, int position) {
        LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(classId, className, video, audio, isNeedToPlay, buy, position);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {


    }

    /**
     * Handles player status, checkbox changes, and the purchase and login events; any other event
     * code is ignored.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter != null) {
            if (eventCenter.getEventCode() == Constants.EVENT_LSXY_PLAYER_ISPLAYING) {
                LsxyPlayStatusEntity lsxyPlayStatusEntity = (LsxyPlayStatusEntity) eventCenter.getData();
                Log.e("sendIsPlayingMessage: ", lsxyPlayStatusEntity.toString());

                if (adapterRecycleView != null) {
                    // A new position always pushes the play flag to the adapter. The same position
                    // pushes it only when the flag flipped. For example, position 2 playing, then
                    // position 2 playing again, causes no update.
                    if (lsxyPlayStatusEntity.getPosition() != playPosition) {
                        adapterRecycleView.setPlayStatus(lsxyPlayStatusEntity.isPlay());
                    } else {
                        if (playStatus != lsxyPlayStatusEntity.isPlay()) {
                            adapterRecycleView.setPlayStatus(lsxyPlayStatusEntity.isPlay());
                        }
                    }
                    playStatus = lsxyPlayStatusEntity.isPlay();
                    playPosition = lsxyPlayStatusEntity.getPosition();
                }


            } else {
                // Sent after a single checkbox changes; the price is recomputed from scratch over
                // checked, unbought lessons, and the event's boolean sets the select-all state.
                if (eventCenter.getEventCode() == Constants.EVENT_LSXY_CLASS_ISCHECKED) {
                    boolean ischeckAll = (boolean) eventCenter.getData();
                    List<LsxyClassesListEntity.VideoListBean> list = adapterRecycleView.getData();
                    double priseDouble = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Lessons with buy "1" are excluded, so already-owned lessons never add to
                        // the total.
                        if (TextUtils.isEmpty(list.get(i).getBuy()) || !list.get(i).getBuy().equals("1")) {
                            if (list.get(i).isChecked()) {
                                priseDouble += list.get(i).getProductPrice();
                            }
                        }
                    }
                    prise.setText(formatDouble(priseDouble));
                    if (ischeckAll) {
                        checkNum.setChecked(true);
                        checkNumText.setText("取消全选");
                    } else {
                        checkNum.setChecked(false);

                        checkNumText.setText("全选");
                    }
                } else if (eventCenter.getEventCode() == Constants.EVENT_LSXY_IS_BUY_CLASS) {

                    // Reloading refetches the list, so buy flags and prices reflect the new
                    // purchase or logged-in user.
                    initData();

                } else if (eventCenter.getEventCode() == Constants.EVENT_LOGIN) {
                    initData();
                }

            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Handles the select-all row and the pay button; other views are not wired to this listener.
     */
    @Override
    public void onClick(View v) {


        int id = v.getId();
        if (id == R.id.lsxy_player_check_num_parent) {//全选
            // The current label text is the toggle state: the unselected label means "select all
            // now", and any other text means "clear all".
            if (checkNumText.getText().equals("全选")) {
                checkNum.setChecked(true);
                checkNumText.setText("取消全选");
                double priseDouble = 0;

                List<LsxyClassesListEntity.VideoListBean> list = adapterRecycleView.getData();
                for (int i = 0; i < list.size(); i++) {
                    // Only unbought lessons get checked and counted. For example, three lessons at
                    // 10, 20 and 30 where the second is bought give a total of 40, shown as
                    // ￥40.00.
                    if (TextUtils.isEmpty(list.get(i).getBuy()) || !list.get(i).getBuy().equals("1")) {
                        list.get(i).setChecked(true);
                        priseDouble += list.get(i).getProductPrice();
                    }

                }
                prise.setText(formatDouble(priseDouble));
            } else {
                checkNum.setChecked(false);

                checkNumText.setText("全选");
                List<LsxyClassesListEntity.VideoListBean> list = adapterRecycleView.getData();

                // Clearing unchecks every lesson, bought ones included, and resets the total to
                // ￥0.00.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);

                }
                prise.setText(formatDouble(0));
            }
            // The loops change the list items in place, so a full refresh is needed for the
            // checkboxes to redraw.
            adapterRecycleView.notifyDataSetChanged();

        } else if (id == R.id.lsxy_player_payment) {
            // A non-empty user id counts as logged in; otherwise the player is paused and the
            // login screen opens.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                List<RequestLsxyOrderEntity> orderList = new ArrayList<>();
                List<LsxyClassesListEntity.VideoListBean> list = adapterRecycleView.getData();
                for (int i = 0; i < list.size(); i++) {

                    if (TextUtils.isEmpty(list.get(i).getBuy()) || !list.get(i).getBuy().equals("1")) {
                        if (list.get(i).isChecked()) {
                            // Each checked, unbought lesson becomes one order line of its product
                            // id with quantity "1".
                            orderList.add(new RequestLsxyOrderEntity(list.get(i).getProductId(), "1"));
                        }
                    }
                }
                if (orderList.size() > 0) {
                    // Pauses playback before leaving for the order screen so media doesn't keep
                    // running behind it.
                    sendPlayerPause();

                    RequestLsxyOrderParentEntity requestLsxyOrderParentEntity = new RequestLsxyOrderParentEntity(AppApplication.getInstance().getUserId_2(), orderList);
                    Bundle bundle = new Bundle();
                    // The order screen receives the whole order, user id plus lines, as one JSON
                    // string under "items_id".
                    bundle.putString("items_id", GsonUtils.getJson(requestLsxyOrderParentEntity));
                    Log.e("order", GsonUtils.getJson(requestLsxyOrderParentEntity));

                    UIRouter.getInstance().openUri(mContext, "DDComp://mine/orderpalay", bundle);
                } else {
                    ToastUtils.showShortToast(mContext, "未选择课程");
                }
            } else {
                sendPlayerPause();
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            }
        }
    }

    private void sendPlayerPause() {
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MAKE_PLAYER_PAUSE, true));
    }

    /**
     * Formats with two fixed decimals and a yuan sign, for example 3 becomes "￥3.00" and 12.5
     * becomes "￥12.50".
     */
    public static String formatDouble(double d) {

        DecimalFormat df = new DecimalFormat("0.00");

        return "￥" + df.format(d);

    }

    /**
     * Selecting a lesson clears the select flag on all others, posts a play message with autoPlay
     * true and the tapped position, and reports a play count to the server.
     */
    @Override
    public void myOnClick(int position) {
        Log.e("onItemClick: ", "点击了");
        if (adapterRecycleView != null) {
            List<LsxyClassesListEntity.VideoListBean> mList = adapterRecycleView.getData();
            LsxyClassesListEntity.VideoListBean videoListBean = mList.get(position);
            // Tapping the lesson that is already selected does nothing, so it neither restarts
            // playback nor counts another play.
            if (!videoListBean.isSelect()) {

                for (int index = 0; index < mList.size(); index++) {
                    if (index == position) {
                        mList.get(index).setSelect(true);
                    } else {
                        mList.get(index).setSelect(false);

                    }
                }

                boolean isBuy = false;
                if (!TextUtils.isEmpty(videoListBean.getBuy())) {
                    if (videoListBean.getBuy().equals("1")) {
                        isBuy = true;
                    }
                }


                // Same URL rule as the initial load: the decrypted full media for bought lessons,
                // the partial preview for unbought ones.
                if (isBuy) {


                    String video = KeyTool.decryptUrl("v", "p", videoListBean.getVideoId(), videoListBean.getVideo());
                    String audio = KeyTool.decryptUrl("a", "p", videoListBean.getVideoId(), videoListBean.getAudio());


                    LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(videoListBean.getVideoId(), videoListBean.getVideoName(), video, audio, true, true, position);
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));
                } else {
                    LsxyPlayEntity lsxyPlayEntity = new LsxyPlayEntity(videoListBean.getVideoId(), videoListBean.getVideoName(), videoListBean.getPartialVideo(), videoListBean.getPartialAudio(), true, false, position);
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_MEDIA_PLAY, lsxyPlayEntity));

                }
                // The play count is sent for every new selection, whether or not the lesson is
                // bought.
                addLeanNum(videoListBean.getVideoId());
                adapterRecycleView.notifyDataSetChanged();
            }
        }
    }


    /**
     * Queues the video or audio of one lesson depending on playerVideo. An existing task for the
     * same URL blocks a new one unless this lesson's disabled time is later than the task's stored
     * invalid time.
     */
    @Override
    public void download(int position) {

        if (adapterRecycleView != null) {
            boolean isNeedDownloadVideo = true;
            boolean isNeedDownloadAudio = true;
            // Reloads saved download records into OkDownload first, so getTask can find tasks
            // created in earlier sessions.
            OkDownload.restore(DownloadManager.getInstance().getAll());
            LsxyClassesListEntity.VideoListBean videoListBean = (LsxyClassesListEntity.VideoListBean) adapterRecycleView.getData().get(position);
            String classPacageId;
            // Class type "1" groups downloads under the phase id; any other type uses the course
            // id.
            if (TextUtils.equals(classType, "1")) {
                classPacageId = phaseId;
            } else {
                classPacageId = courseId;
            }
            String name = videoListBean.getVideoName();
            String createTime = videoListBean.getCreateTime();
            String disabledTime = videoListBean.getDisabledTime();
            String classVideoId = videoListBean.getVideoId();
            String v = videoListBean.getDlVideo();
            String a = videoListBean.getAudio();
            // These decrypted URLs also serve as the OkDownload task tags, so the same URL maps to
            // the same task.
            String video = KeyTool.decryptUrl("v", "d", classVideoId + "", v);
            String audio = KeyTool.decryptUrl("a", "p", classVideoId + "", a);
            LsxyDownloadEntity extra1;

            if (playerVideo) {
                DownloadTask task = OkDownload.getInstance().getTask(video);
                if (task != null) {
                    extra1 = ((LsxyDownloadEntity) task.progress.extra1);
                    try {
                        // For example, disabled time 200 against a stored invalid time of 300
                        // skips the download; 400 against 300 queues it again. If either value
                        // fails to parse, the download goes ahead.
                        long d_s = Long.parseLong(videoListBean.getDisabledTime());
                        long s_l = Long.parseLong(extra1.getInvalidTime());
                        if (d_s <= s_l) {
                            Toast.makeText(mContext, "该课件视频已下载或正在下载", Toast.LENGTH_SHORT).show();
                            isNeedDownloadVideo = false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                if (isNeedDownloadVideo) {
                    goDownload(new LsxyDownloadEntity("mp4", phaseName, name, classVideoId, createTime, disabledTime, video, classPacageId, null));

                }

            } else {
                DownloadTask task = OkDownload.getInstance().getTask(audio);
                if (task != null) {
                    extra1 = (LsxyDownloadEntity) task.progress.extra1;
                    try {
                        long d_s = Long.parseLong(videoListBean.getDisabledTime());
                        long s_l = Long.parseLong(extra1.getInvalidTime());
                        if (d_s <= s_l) {
                            Toast.makeText(mContext, "该课件音频已下载或正在下载", Toast.LENGTH_SHORT).show();
                            isNeedDownloadAudio = false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (isNeedDownloadAudio) {
                    goDownload(new LsxyDownloadEntity("mp3", phaseName, name, classVideoId, createTime, disabledTime, audio, classPacageId, null));
                }
            }

        }

    }

    /**
     * An empty URL only shows a toast; otherwise the task is saved, started, tracked for listener
     * cleanup, and announced with EVENT_ADD_DOWNLOAD_TASK.
     */
    private void goDownload(LsxyDownloadEntity lsxyDownloadEntity) {

        if (TextUtils.isEmpty(lsxyDownloadEntity.getUrl())) {
            Toast.makeText(mContext, "下载链接为空，请重新下载", Toast.LENGTH_SHORT).show();
        } else {


            GetRequest<File> request = OkGo.get(lsxyDownloadEntity.getUrl());
            // The URL is the task tag, the file name is the entity's file name plus its media type
            // (for example ".mp4"), and the entity rides along as extra1 so listeners and the
            // duplicate check can read it back.
            DownloadTask task = OkDownload.request(lsxyDownloadEntity.getUrl(), request)
                    .fileName(lsxyDownloadEntity.getFileName() + "." + lsxyDownloadEntity.getMediaType())
                    .extra1(lsxyDownloadEntity)
                    .save();

            // The listener's tag "LogDownloadListener" is what onDestroy passes to unRegister.
            task.register(new LogDownloadListener()).start();
            registeredTasks.add(task);
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_DOWNLOAD_TASK, true));


            Toast.makeText(mContext, "已添加到下载队列", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Reloads the list whatever the payment outcome, so buy flags come from the server rather than
     * local state.
     */
    @Override
    public void isSuccess(boolean isSuccess) {
        initData();
    }

    /**
     * Detaches this fragment's listeners before it goes away, while the download tasks themselves
     * keep their state in OkDownload.
     */
    @Override
    public void onDestroy() {
        for (DownloadTask registeredTask : registeredTasks) {
            registeredTask.unRegister("LogDownloadListener");
        }
        registeredTasks.clear();
        super.onDestroy();
    }

    /**
     * Inner class, so it holds the fragment and uses mContext for toasts until it is unregistered.
     */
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

        /**
         * Only prints the download exception; the task's state stays with OkDownload.
         */
        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            throwable.printStackTrace();
        }

        /**
         * Reads back the entity stored as extra1 and shows a completion toast only when a file
         * name is set.
         */
        @Override
        public void onFinish(File file, Progress progress) {
            LsxyDownloadEntity lsxyDownloadEntity = (LsxyDownloadEntity) progress.extra1;
            if (!TextUtils.isEmpty(lsxyDownloadEntity.getFileName()))
                Toast.makeText(mContext, lsxyDownloadEntity.getFileName() + "." + lsxyDownloadEntity.getMediaType() + "下载完成", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRemove(Progress progress) {
        }

    }

    /**
     * Posts the lesson id as JSON under "data" to the free-class endpoint when class type is "1",
     * and to the training endpoint otherwise.
     */
    private void addLeanNum(String classId) {
        RequestClassPlayNumEntity requestClassPlayNumEntity = new RequestClassPlayNumEntity();
        requestClassPlayNumEntity.setId(classId);
        HttpClient httpClient;
        if (TextUtils.equals(classType, "1")) {
            httpClient = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .params("data", GsonUtils.getJson(requestClassPlayNumEntity))
                    .url("api/other/freeclassvideo/anon/add/play")
                    .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                    }.getType())
                    .build();
        } else {
            httpClient = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .params("data", GsonUtils.getJson(requestClassPlayNumEntity))
                    .url("api/other/training/courseVideo/anon/add/play")
                    .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                    }.getType())
                    .build();
        }
        // The result is only logged on success; errors and failures are ignored, so a failed count
        // never affects playback.
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> baseResultEntity) {
                if (baseResultEntity != null)
                    if (CommonUtils.isSuccess(baseResultEntity.getCode())) {
                        Log.e("addLeanNum: ", "播放量统计成功");
                    }

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onFailure(String errMsg) {

            }


        });


    }


}
