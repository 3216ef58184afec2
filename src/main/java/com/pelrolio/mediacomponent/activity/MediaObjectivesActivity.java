/*
 * Plays a course of lessons grouped by day, as video in a PlayerView or as audio through a bound
 * player service, with comments, likes, downloads and learning-time reports. initViewsAndEvents
 * finds the views, builds the video Player, binds the audio player, then initData asks the
 * presenter for the course; getMediaData fills dayList and usually starts a lesson. currentDay,
 * playDay and nowPosition hold the selection, and most handlers index
 * dayList.get(playDay).get(nowPosition), so those must be set first. Start timestamps become
 * reported seconds in postLeanTime, positions go to MediaHistoryViewModel for resuming, and finish
 * stores the last state in preferences.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.baijiayun.plugins.database.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseShareActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.db.MediaHistoryViewModel;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.entity.download.DownloadEntity;
import com.pelrolio.app.entity.mediahistoryentity.MediaHistoryEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.library.widgets.QuantityView;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.MediaCheckdeDaysListAdapter;
import com.pelrolio.mediacomponent.adapter.MediaDaysGridViewAdapter;
import com.pelrolio.mediacomponent.adapter.MediaPointCommentAdapter;
import com.pelrolio.mediacomponent.entity.MediaPlayEntity;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.pelrolio.mediacomponent.notifier.AudioQueuePlayerService;
import com.pelrolio.mediacomponent.presenter.MediaPlayPresenter;
import com.pelrolio.mediacomponent.presenter.MediaPointAudioPresenter;
import com.pelrolio.mediacomponent.presenter.impl.MediaPlayPresenterImp;
import com.pelrolio.mediacomponent.presenter.impl.MediaPointAudioPresenterImpl;
import com.pelrolio.mediacomponent.view.MediaPlayView;
import com.pelrolio.mediacomponent.view.MediaPointAudioView;
import com.jcodeing.kmedia.APlayerBinding;
import com.jcodeing.kmedia.IPlayer;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerBinding;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.assist.AudioMgrHelper;
import com.jcodeing.kmedia.assist.BrightnessHelper;
import com.jcodeing.kmedia.assist.GestureDetectorHelper;
import com.jcodeing.kmedia.assist.PowerMgrHelper;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.exo.ExoMediaPlayer;
import com.jcodeing.kmedia.service.PlayerService;
import com.jcodeing.kmedia.utils.TimeProgress;
import com.jcodeing.kmedia.video.ControlGroupView;
import com.jcodeing.kmedia.video.PlayerView;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 客观题课程播放
 */
@RouteNode(desc = "客观题播放", path = "/MediaObjectives")
public class MediaObjectivesActivity extends BaseShareActivity implements View.OnClickListener, MediaPlayView, MediaPointAudioView,
        MediaCheckdeDaysListAdapter.MediaClickListener, IMediaQueue.Listener, SeekBar.OnSeekBarChangeListener {

    private RelativeLayout parentView;
    private ImageButton back;
    private View tabTitle;
    private SegmentTabLayout segmentTabLayout;
    private LinearLayout mediaDaysParent;
    private GridView mediaDaysGridView;
    private TextView mediaDaysTitle;
    private TextView mediaClassTitle;
    private ListView mediaClassLv;
    private LinearLayout batchDownLoad;
    private LinearLayout timing;
    private LinearLayout books;
    private LinearLayout share;
    private ScrollView scrollView;
    private ListView commentLv;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llComment;
    private ImageView commentNum;
    private TextView tvZan;
    private LinearLayout toCommentParent;
    private RelativeLayout rlComment;
    private TextView cancleComment;
    private TextView sendComment;
    private EditText etComment;
    private LinearLayout emptyData;
    private RelativeLayout rlCommentShade;
    private LinearLayout llZan;
    private ImageView ivAddVoice;
    private ImageView ivLoseVoice;
    private TextView tvSpeedVoice;
    private ImageView ivAddVideo;
    private ImageView ivLoseVideo;
    private TextView tvSpeed;
    //缺省页
    private ImageView borkenImg;
    private ImageView borkenImgHor;
    private TextView videoPosition;
    private TextView videoDuration;
    private FrameLayout playPause;
    private FrameLayout voiceRoot;
    private PlayerView playerView;
    private ImageView ivLoseHorizontal;
    private ImageView ivAddHorizontal;
    private TextView tvSpeed1Horizontal;
    private TextView ivTitle;
    private ImageView ivLast;
    private ImageView ivNext;
    private ImageView voiceCover;
    private LinearLayout voiceRightRoot;
    private LinearLayout voiceBottom;
    private ImageView voicePlay;
    private ImageView voicePause;
    private TextView voicePosition;
    private TextView voiceDuration;
    private SeekBar voicePregress;
    private ProgressBar voiceBuffer;

    private Player player;
    private PowerMgrHelper powerMgrHelper;
    private ControlGroupView ctrlGroup;
    private IPlayer playerVoice;
    /**
     * Chooses which player is live and whether lesson items carry their video or audio address. It
     * is set from the tab, from the saved "media_media_type" preference, and forced to true when
     * getMediaData starts the first lesson by default.
     */
    private boolean isVideo = true;
    /**
     * True until the first video/audio switch in cutVideoOrVoice. While true, the cross-player
     * seek is delayed 1000 ms, and each player's onPrepared makes the hidden tab layout visible.
     */
    private boolean firstCut = true;
    private MediaPlayPresenter presenter;
    /**
     * All but teacherIcon come from the launching bundle. teacherIcon is taken from the course
     * data. These values are passed to downloads, used in the day title, and written to
     * preferences in finish.
     */
    private String from, days, classId, uploadDays, phaseName, lawName, year, teacherName, teacherIcon;
    private MediaCheckdeDaysListAdapter mediaCheckdeDaysListAdapter;
    /**
     * Outer index is the day, inner index the lesson within that day. Each getMediaData replaces
     * the whole list, and the lesson beans are also mutated in place for play and select flags,
     * URIs and praise counts.
     */
    private List<List<MediaPlayEntity.DayListBean>> dayList;
    private IMediaQueue mediaQueue;
    private boolean isForeground = false;
    private AlertDialog dialog;
    private PopupWindow pop;
    private QuantityView voiceQuantityView;
    private BadgeView badgeView;
    private boolean connectFlag = false;
    private MediaPointCommentAdapter commentAdapter;

    /**
     * Comment rows collected across pages. It is cleared when page 1 arrives, appended for later
     * pages, and has a locally built row inserted at index 0 after a successful post.
     */
    private ArrayList<MediaPointCommentEntity.CommentListBean> arrayList = new ArrayList<>();
    /**
     * -1 means no day or lesson is selected. currentDay is the day shown; the lesson playing is
     * dayList.get(playDay).get(nowPosition), which needs both to be valid.
     */
    private int currentDay = -1;
    private int nowPosition = -1;
    private int playDay = -1;
    /**
     * Audio and video speeds are kept apart and move in steps of 0.25 between 0.5 and 2.
     * cutVideoOrVoice reapplies the audio speed after a switch.
     */
    private float currentSpeedVoice = 1;
    private float currentSpeedVideo = 1;
    /**
     * True once a comment page has been shown. The next tap on the comment icon then hides the
     * list and resets pageNum instead of loading.
     */
    private boolean flag = false;
    /**
     * Page requested by the comment presenter. Page 1 replaces arrayList in getCommentList, and
     * any higher page appends to it.
     */
    private int pageNum = 1;
    private MediaPointAudioPresenter commentPresenter;
    /**
     * Holds the text sent to requestComment so onSuccessComment can show the same text in the new
     * local row.
     */
    private String commentContent;
    private String playUrl;
    /**
     * Rebuilt from the shown day by setCheckedDaysData and handed whole to the batch-download
     * screen.
     */
    private List<DownloadEntity> downloadList = new ArrayList<>();
    private String appTmurl;
    private String bookId;
    private String saleFlag;
    /**
     * Wall-clock milliseconds for the open listening intervals. A start value of 0 means nothing
     * is open, and postLeanTime resets the start to 0 after each report.
     */
    private long videoStartTimeStamp = 0;
    private long videoEndTimeStamp = 0;
    private long audioStartTimeStamp = 0;
    private long audioEndTimeStamp = 0;
    private boolean commentEmpty = false;
    /**
     * Stores and reads play positions. Video rows are written with type 2 and audio rows with type
     * 1, and getHistoyCurrentPosition matches on that type.
     */
    private MediaHistoryViewModel mediaHistoryViewModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_objectives;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.media_parent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no bundle, currentDay stays -1. With a bundle, Bundle.getInt returns 0 when
        // "currentDay" is absent, so day 0 is preselected.
        if (extras != null) {
            playUrl = extras.getString("playUrl");
            from = extras.getString("from");
            days = extras.getString("days");
            classId = extras.getString("classId");
            uploadDays = extras.getString("uploadDays");
            phaseName = extras.getString("phaseName");
            lawName = extras.getString("lawName");
            year = extras.getString("year");
            teacherName = extras.getString("teacherName");
            currentDay = extras.getInt("currentDay");
            Log.e("MediaPlay", "from:" + from + " days:" + days + " classId:" + classId + " uploadDays:" + uploadDays + " phasesName:" + phaseName
                    + " lawName:" + lawName + "year" + year);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initViewsAndEvents() {
        // The order below matters. initView must find the views before adapters are attached,
        // initMediaPlayer needs playerView, initVoicePlayer starts an asynchronous service
        // binding, and initData then posts the course request.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showEmptyPage("网络似乎出现了点问题");
        }
        mediaHistoryViewModel = ViewModelProviders.of(this).get(MediaHistoryViewModel.class);
        if (commentPresenter == null)
            commentPresenter = new MediaPointAudioPresenterImpl(mContext, this);
        refreshStatusBar();
        initView();
        mediaCheckdeDaysListAdapter = new MediaCheckdeDaysListAdapter(mContext, this);
        mediaClassLv.setAdapter(mediaCheckdeDaysListAdapter);
        commentAdapter = new MediaPointCommentAdapter(this);
        commentLv.setAdapter(commentAdapter);
        // Without a playUrl the screen opens in video mode. With one, the "media_media_type"
        // preference written by finish picks the tab: "0" is video and any other value is audio.
        // An empty preference leaves isVideo at its default of true.
        if (TextUtils.isEmpty(playUrl)) {
            isVideo = true;
        } else {
            String preferences = SharePreferencesUtil.getPreferences("media_media_type", "", mContext);
            if (!TextUtils.isEmpty(preferences)) {
                segmentTabLayout.setCurrentTab(Integer.valueOf(preferences));
                if (preferences.equals("0")) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            }
        }
        if (isVideo) {
            playerView.setOrientationHelper(this, Configuration.ORIENTATION_PORTRAIT);
            playerView.setVisibility(View.VISIBLE);
            voiceRoot.setVisibility(View.GONE);
        } else {
            playerView.setVisibility(View.GONE);
            voiceRoot.setVisibility(View.VISIBLE);
            startRotation(true);
        }
        // Both players are created before any data arrives. getMediaData calls player methods
        // directly, so player must already exist when the presenter answers.
        initMediaPlayer();
        initVoicePlayer();
        // showEmptyPage sets emptyParent. Once it is set, finish skips writing any play state, so
        // an offline start leaves the saved preferences untouched.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showEmptyPage("网络似乎出现了点问题");
        }
        initData();

    }

    //获取保持屏幕常亮的电源锁帮助类
    private PowerMgrHelper powerMgrHelper() {
        // The wake lock is created once, on first use. onResume holds it through stayAwake(true)
        // and onPause releases it.
        if (powerMgrHelper == null) {
            powerMgrHelper = new PowerMgrHelper(((PowerManager) getSystemService(Context.POWER_SERVICE)));
            powerMgrHelper.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KMediaDemo");
        }
        return powerMgrHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause shuts down and nulls the video player, so returning here rebuilds it. In video
        // mode with a known lesson, that lesson is reloaded from the start, and
        // videoPlayerListener.onPrepared may then seek to the stored history position.
        if (player == null) {
            initMediaPlayer();
            if (isVideo) {
                if (dayList != null && dayList.size() > 0 && currentDay != -1 && nowPosition != -1) {
                    MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
                    videoListEntity.setMediaUri(videoListEntity.getVideo());
                    playerView.getShutterView().setVisibility(View.GONE);
                    player.addListener(videoPlayerListener);
                    player.setPositionUnitList(videoListEntity);
                    player.play(videoListEntity);
                    player.play();
                    player.start();
                    videoStartTimeStamp = System.currentTimeMillis();
                }
            }
        }

        // Reloads historyRecord off the main thread on every resume. This picks up the position
        // saveMediaHistory wrote during the last pause, for use by the next video onPrepared.
        getHistoryRecord();
        if (playerView != null) {
            playerView.onResume();
            powerMgrHelper().stayAwake(true);
        }
        if (playerVoice != null) {
            // onPause detached this listener. Re-adding it and replaying the current state brings
            // the play and pause icons and the buffer spinner back in line with the service.
            playerVoice.addListener(playerListener);
            playerListener.onStateChanged(playerVoice.getPlaybackState());
            // onPause reported the listening time so far; audio still playing counts again from here.
            if (!isVideo && playerVoice.isPlaying()) {
                audioStartTimeStamp = System.currentTimeMillis();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Detaches from the service's queue and ends the binding. The video player has already
        // been shut down in onPause.
        if (mediaQueue != null) {
            mediaQueue.removeListener(MediaObjectivesActivity.this);
        }
        if (playerVoice != null) {
            ((PlayerBinding) playerVoice).onDestroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Time and history are reported before the video player is shut down below, because
        // saveMediaHistory and postLeanTime(1) read player's current position.
        if (dayList != null && dayList.size() != 0) {
            if (isVideo) {
                saveMediaHistory();
                postLeanTime(1);
            } else {
                postLeanTime(2);
            }
        }
        if (playerView != null) {
            playerView.onPause();
            powerMgrHelper().stayAwake(false);
        }

        // The video player is released on every pause and rebuilt in onResume. Any code that runs
        // while paused must therefore allow player to be null.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.removeListener(videoPlayerListener);
            player.shutdown();
            player = null;
        }

        // The audio player is not paused here. Only the UI listener is removed, so progress
        // callbacks stop touching views while the activity is hidden.
        if (playerVoice != null) {
            playerVoice.removeListener(playerListener);
        }
        // isForeground is only ever set to false, and only when no process of this package is
        // found at foreground importance.
        if (!isAppOnForeground()) {
            //app 进入后台
            isForeground = false;
        }
    }

    private void initView() {
        // The badge is created once and re-bound to commentNum on every chageNumPoint call.
        badgeView = BadgeFactory.create(this);
        mToolbar.setVisibility(View.GONE);
        parentView = (RelativeLayout) findViewById(R.id.media_parent);
        back = (ImageButton) findViewById(R.id.ib_left_finish);
        back.setVisibility(View.VISIBLE);
        tabTitle = findViewById(R.id.tab_title);
        segmentTabLayout = (SegmentTabLayout) findViewById(R.id.stl_tab);
        mediaDaysParent = (LinearLayout) findViewById(R.id.media_days_parent);
        mediaDaysTitle = (TextView) findViewById(R.id.media_days_title);
        mediaDaysGridView = (GridView) findViewById(R.id.media_days_gv);
        mediaClassTitle = (TextView) findViewById(R.id.media_class_title);
        mediaClassLv = (ListView) findViewById(R.id.media_class_lv);
        batchDownLoad = (LinearLayout) findViewById(R.id.ll_all_download);
        timing = (LinearLayout) findViewById(R.id.ll_timing);
        books = (LinearLayout) findViewById(R.id.ll_books);
        share = (LinearLayout) findViewById(R.id.ll_share);
        scrollView = (ScrollView) findViewById(R.id.parent_scrollview);
        commentLv = (ListView) findViewById(R.id.comment_listview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        commentNum = (ImageView) findViewById(R.id.iv_comment);
        tvZan = (TextView) findViewById(R.id.tv_zan);
        toCommentParent = (LinearLayout) findViewById(R.id.to_comment);
        rlComment = (RelativeLayout) findViewById(R.id.post_rl);
        cancleComment = (TextView) findViewById(R.id.post_tv_cancle);
        sendComment = (TextView) findViewById(R.id.post_tv_send);
        etComment = (EditText) findViewById(R.id.post_et);
        emptyData = (LinearLayout) findViewById(R.id.empty_data);
        rlCommentShade = (RelativeLayout) findViewById(R.id.post_rl_rl);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        ivAddVoice = (ImageView) findViewById(R.id.iv_add_voice);
        ivLoseVoice = (ImageView) findViewById(R.id.iv_lose_voice);
        tvSpeedVoice = (TextView) findViewById(R.id.tv_speed_voice);
        ivAddVideo = (ImageView) findViewById(R.id.iv_add);
        ivLoseVideo = (ImageView) findViewById(R.id.iv_lose);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        borkenImg = (ImageView) findViewById(R.id.broken_img);
        borkenImgHor = (ImageView) findViewById(R.id.broken_img_hor);

        videoPosition = (TextView) findViewById(R.id.k_position_tv);
        videoDuration = (TextView) findViewById(R.id.k_duration_tv);
        playPause = (FrameLayout) findViewById(R.id.fl_playpause);
        voiceRoot = (FrameLayout) findViewById(R.id.fl_voice);
        playerView = (PlayerView) findViewById(R.id.k_player_view);
        ivLoseHorizontal = (ImageView) findViewById(R.id.iv_lose_horizontal);
        ivAddHorizontal = (ImageView) findViewById(R.id.iv_add_horizontal);
        tvSpeed1Horizontal = (TextView) findViewById(R.id.tv_speed_horizontal);
        ivTitle = (TextView) findViewById(R.id.part_top_tv);
        ivLast = (ImageView) findViewById(R.id.iv_last);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        voiceCover = (ImageView) findViewById(R.id.tv_over);
        voiceRightRoot = (LinearLayout) findViewById(R.id.k_ctrl_layer_part_right_voice);
        voiceBottom = (LinearLayout) findViewById(R.id.k_ctrl_layer_part_bottom_voice);
        voicePlay = (ImageView) findViewById(R.id.k_play_voice);
        voicePause = (ImageView) findViewById(R.id.k_pause_voice);
        voicePosition = (TextView) findViewById(R.id.k_position_tv_voice);
        voiceDuration = (TextView) findViewById(R.id.k_duration_tv_voice);
        voicePregress = (SeekBar) findViewById(R.id.k_progress_bar_voice);
        voiceBuffer = (ProgressBar) findViewById(R.id.k_ctrl_layer_part_buffer_voice);

        back.setOnClickListener(this);
        batchDownLoad.setOnClickListener(this);
        timing.setOnClickListener(this);
        books.setOnClickListener(this);
        share.setOnClickListener(this);
        llComment.setOnClickListener(this);
        commentNum.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        cancleComment.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        rlCommentShade.setOnClickListener(this);
        llZan.setOnClickListener(this);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        ivLoseVoice.setOnClickListener(this);
        ivAddVideo.setOnClickListener(this);
        ivLoseVideo.setOnClickListener(this);
        ivLoseHorizontal.setOnClickListener(this);
        ivAddHorizontal.setOnClickListener(this);
        voicePregress.setOnSeekBarChangeListener(this);
        borkenImg.setOnClickListener(this);
        borkenImgHor.setOnClickListener(this);

        // Both callbacks reload comments for the playing lesson. Refresh resets to page 1 so
        // getCommentList replaces the list, while load-more increments the page so the result is
        // appended.
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                commentPresenter.requestCommentList(mContext, true, dayList.get(playDay).get(nowPosition).getId(), pageNum);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNum++;
                commentPresenter.requestCommentList(mContext, true, dayList.get(playDay).get(nowPosition).getId(), pageNum);
            }
        });
        // A full 0 to 360 turn of the audio cover. startRotation sets its duration and repeat, and
        // it must exist before startRotation runs, which initViewsAndEvents does in audio mode
        // right after initView.
        animator = ObjectAnimator.ofFloat(voiceCover, "rotation", 0, 360);
        // The tab bar is built and then hidden. It is shown again by a player's onPrepared while
        // firstCut is true, or by a portrait layout change.
        initSegmentTabLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Previous and next step within the playing day, so a different viewed day is switched
        // back to it first.
        if ((id == R.id.iv_last || id == R.id.iv_next) && nowPosition != -1 && currentDay != playDay) {
            ((MediaDaysGridViewAdapter) mediaDaysGridView.getAdapter()).setItemBackGroud(playDay);
            setCheckedDaysData(playDay);
        }
        if (id == R.id.ib_left_finish) {
            finish();
        } else if (id == R.id.k_shutter) {
            // 封面点击不做处理
        } else if (id == R.id.ll_all_download) {
            intentToBatchDownload();
        } else if (id == R.id.ll_timing) {
            showPickerView();
        } else if (id == R.id.ll_books) {
            mediaBooks(saleFlag, bookId, appTmurl);
        } else if (id == R.id.ll_share && nowPosition != -1) {
            // Share links differ only in type: 1 for the video lesson and 2 for the audio lesson,
            // each carrying the lesson id and name.
            if (isVideo) {
                shareH5(HttpClient.BASE_URL + "site/hd/resources/app/playShare.html?type=1&id=" + dayList.get(playDay).get(nowPosition).getId(), dayList.get(playDay).get(nowPosition).getName(), "视频");
            } else {
                shareH5(HttpClient.BASE_URL + "site/hd/resources/app/playShare.html?type=2&id=" + dayList.get(playDay).get(nowPosition).getId(), dayList.get(playDay).get(nowPosition).getName(), "音频");
            }
        } else if (id == R.id.ll_comment) {
            // A non-empty user id counts as logged in. Without it, the login route opens and the
            // comment panel stays closed.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                rlComment.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.GONE);
                showInputMethod();
                etComment.setFocusable(true);
                etComment.setFocusableInTouchMode(true);
                etComment.requestFocus();
                etComment.setText("");
            } else {
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            }
        } else if (v.getId() == R.id.post_rl_rl) {
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            hideInput();
        } else if (id == R.id.iv_comment && nowPosition != -1) {
            // The comment icon toggles the list. When hidden, it shows loading and requests the
            // current pageNum; when shown, it hides the list and resets to page 1.
            if (flag) {
                smartRefreshLayout.setVisibility(View.GONE);
                emptyData.setVisibility(View.GONE);
                flag = false;
                pageNum = 1;
            } else {
                showLoading("", false);
                commentPresenter.requestCommentList(mContext, false, dayList.get(playDay).get(nowPosition).getId(), pageNum);
            }
        } else if (id == R.id.ll_zan && nowPosition != -1) {

            // The praise count is raised locally and shown before videoZan sends it, so the toast
            // and the new number appear even if the request later fails. The count goes through
            // StringEmptyUtils before parseInt.
            showToast("点赞成功");
            String zanText = StringEmptyUtils.isEmptyResuleStringInt("" + dayList.get(playDay).get(nowPosition).getPraiseNum());
            int zan = Integer.parseInt(zanText);
            zan++;
            dayList.get(playDay).get(nowPosition).setPraiseNum(zan);
            tvZan.setText("" + zan);
            videoZan(mContext, dayList.get(playDay).get(nowPosition).getId());
        } else if (id == R.id.post_tv_cancle) {
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            hideInput();
        } else if (id == R.id.post_tv_send) {
            // The panel closes and the keyboard hides before the text is checked. Empty text only
            // shows a toast and sends nothing.
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            commentContent = etComment.getText().toString();
            hideInput();
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtils.showShortToast(mContext, "你还没有输入内容呢~");
                return;
            }
            showLoading("", false);
            commentPresenter.requestComment(mContext, "2", dayList.get(playDay).get(nowPosition).getId(), "1", commentContent);
        } else if (v.getId() == R.id.k_shutter) {
            MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
            if (videoListEntity != null) {
                videoListEntity.setMediaUri(videoListEntity.getVideo());
                playerView.getShutterView().setVisibility(View.GONE);
                player.addListener(videoPlayerListener);
                player.setPositionUnitList(videoListEntity);
                player.play(videoListEntity);
                player.play();
                player.start();
                videoStartTimeStamp = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_lose_voice) {
            // Speed changes in steps of 0.25. Starting from 1.0, taps on minus give 0.75 and then
            // 0.5, after which 0.5 is not above 0.5 and the speed stays. Plus stops at 2.0 the
            // same way.
            if (currentSpeedVoice > 0.5) {
                currentSpeedVoice -= 0.25;
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.iv_add_voice) {
            if (currentSpeedVoice < 2) {
                currentSpeedVoice += 0.25;
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.iv_add) {
            // The portrait and landscape video buttons share currentSpeedVideo but each refreshes
            // only its own label. onConfigurationChanged copies the player's actual speed into the
            // label for the new orientation.
            if (currentSpeedVideo < 2) {
                currentSpeedVideo += 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_lose) {
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo -= 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_add_horizontal) {
            if (currentSpeedVideo < 2) {
                currentSpeedVideo += 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed1Horizontal.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_lose_horizontal) {
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo -= 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed1Horizontal.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_last) {
            // The block at the top of onClick has already moved currentDay back to playDay, so the
            // index below refers to the playing day. At lesson 0 there is no previous lesson and
            // the tap is ignored.
            if (nowPosition == -1 || nowPosition - 1 < 0) return;
            // Previous and next drive only the video player and report no learning time before the
            // switch.
            MediaPlayEntity.DayListBean videoListEntity = dayList.get(currentDay).get(nowPosition - 1);
            videoListEntity.setMediaUri(videoListEntity.getVideo());
            player.setPositionUnitList(videoListEntity);
            player.play(videoListEntity);
            player.play();
            player.start();
            if (mediaClassLv == null) return;
            for (int i = 0; i < dayList.get(currentDay).size(); i++) {
                if (i == nowPosition - 1) {
                    dayList.get(currentDay).get(i).setPlay(true);
                } else {
                    dayList.get(currentDay).get(i).setPlay(false);
                }
            }
            // Play flags are set before nowPosition moves. setPlay then repeats the marking and
            // setSelect pushes the list to the adapter so the row highlight follows.
            nowPosition -= 1;
            playDay = currentDay;
            ivTitle.setText(dayList.get(playDay).get(nowPosition).getName());
            setPlay(true, nowPosition);
            setSelect(nowPosition);
            chageNumPoint(videoListEntity.getCommentNum(), videoListEntity.getPraiseNum());
        } else if (v.getId() == R.id.iv_next) {
            // For a day of 5 lessons, nowPosition 4 gives 5 > 4, so the tap on the last lesson is
            // ignored.
            if (nowPosition == -1 || nowPosition + 1 > dayList.get(currentDay).size() - 1) return;
            MediaPlayEntity.DayListBean videoListEntity = dayList.get(currentDay).get(nowPosition + 1);
            videoListEntity.setMediaUri(videoListEntity.getVideo());
            player.setPositionUnitList(videoListEntity);
            player.play(videoListEntity);
            player.play();
            player.start();
            if (mediaClassLv == null) return;
            for (int i = 0; i < dayList.get(currentDay).size(); i++) {
                if (i == nowPosition + 1) {
                    dayList.get(currentDay).get(i).setPlay(true);
                } else {
                    dayList.get(currentDay).get(i).setPlay(false);
                }
            }
            nowPosition += 1;
            playDay = currentDay;
            ivTitle.setText(dayList.get(playDay).get(nowPosition).getName());
            setPlay(true, nowPosition);
            setSelect(nowPosition);
            chageNumPoint(videoListEntity.getCommentNum(), videoListEntity.getPraiseNum());
        } else if (id == R.id.broken_img) {
            // The broken-network images act as retry buttons. They reload the whole course only
            // when a connection exists.
            if (NetUtils.isNetworkConnected(mContext)) {
                initData();
            } else {
                showToast("当前网络没有连接，请刷新重试");
            }
        } else if (id == R.id.broken_img_hor) {
            if (NetUtils.isNetworkConnected(mContext)) {
                initData();
            } else {
                showToast("当前网络没有连接，请刷新重试");
            }
        }
    }

    /**
     * The badge shows the comment count, and above 999 it shows the text "999+". A negative zanNum
     * leaves the praise label alone, which lets getCommentList and onSuccessComment, both passing
     * -1, update only the badge.
     */
    public void chageNumPoint(int num, int zanNum) {
        badgeView.setTextColor(Color.WHITE)
                .setWidthAndHeight(15, 15)
                .setBadgeBackground(Color.parseColor("#ed7240"))
                .setTextSize(8)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setSpace(5, 5).bind(commentNum);

        if (num > 999) {
            badgeView.setShape(1).setBadgeCount("999+");
        } else {
            badgeView.setShape(3).setBadgeCount(num);
        }
        if (zanNum >= 0) {
            tvZan.setText("" + zanNum);
        }
    }

    /**
     * 批量下载
     */
    private void intentToBatchDownload() {
        // Sends the shown day's lessons, as built by setCheckedDaysData, with "mp4" in video mode
        // or "mp3" in audio mode, plus the course labels for the download screen.
        Bundle bundle = new Bundle();
        bundle.putInt("classType", 1);
        if (isVideo) {
            bundle.putString("mediaType", "mp4");//视频或者音频
        } else {
            bundle.putString("mediaType", "mp3");//视频或者音频
        }
        bundle.putString("phaseName", phaseName);//阶段
        bundle.putString("year", year);//年份
        bundle.putString("lawName", lawName);//类别
        bundle.putString("teacherName", teacherName);//老师名字
        bundle.putString("teacherIcon", teacherIcon);//老师头像连接
        bundle.putSerializable("downloadList", (Serializable) downloadList);
        UIRouter.getInstance().openUri(mContext, "DDComp://download/BatchDownload", bundle);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Each call makes a new presenter, so retries from the broken-network images replace it. When
     * offline nothing is requested and the screen keeps whatever it shows.
     */
    private void initData() {
        presenter = new MediaPlayPresenterImp(mContext, this);
        if (NetUtils.isNetworkConnected(mContext)) {
            // The request is posted to the view's message queue with no delay, so it runs after
            // the current setup pass has finished.
            if (parentView != null)
                parentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getMediaData(MediaObjectivesActivity.TAG_LOG, classId, uploadDays);
                    }
                }, 0);
        }
    }

    @Override
    public void showError(String msg) {
        // The retry button reuses the presenter and course parameters from the failed call.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMediaData(TAG_LOG, classId, uploadDays);
            }
        });
    }

    @Override
    public void getMediaData(MediaPlayEntity mediaPlayEntity) {
        // Runs for every course load, including retries, and rebuilds the day grid and list
        // adapters from scratch.
        scrollView.smoothScrollTo(0, 0);
        teacherIcon = mediaPlayEntity.getShowImage();
        // dayList is replaced here. Indices kept from a previous load in currentDay, playDay and
        // nowPosition are reused below, so a reload assumes the same course layout.
        dayList = mediaPlayEntity.getDayList();
        saleFlag = mediaPlayEntity.getSaleFlag();
        bookId = mediaPlayEntity.getBookId();
        appTmurl = mediaPlayEntity.getAppTmurl();
        if (dayList != null && dayList.size() > 0) {
            mediaDaysParent.setVisibility(View.VISIBLE);
            // The title is set when either lawName or days is present. For days "30" and
            // uploadDays "12" the counts read "30天(已上传12/30天)" after lawName.
            if (!(TextUtils.isEmpty(lawName)) || !(TextUtils.isEmpty(days))) {
                mediaDaysTitle.setText(lawName + days + "天(已上传" + uploadDays + "/" + days + "天)");
                mediaClassTitle.setText(phaseName);
            }
            // The grid adapter gets the day count. Its highlighted cell is kept in step with
            // currentDay by calling setItemBackGroud together with setCheckedDaysData.
            final MediaDaysGridViewAdapter mediaDaysGridViewAdapter = new MediaDaysGridViewAdapter(mContext, dayList.size());
            mediaDaysGridView.setAdapter(mediaDaysGridViewAdapter);
            // A day passed in the launching bundle is shown and highlighted before any lesson is
            // chosen.
            if (currentDay != -1) {
                setCheckedDaysData(currentDay);
                mediaDaysGridViewAdapter.setItemBackGroud(currentDay);
            }
            // Tapping a day changes only the shown list and currentDay. playDay and nowPosition
            // keep pointing at the lesson that is playing.
            mediaDaysGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    scrollView.smoothScrollTo(0, 0);
                    mediaDaysGridViewAdapter.setItemBackGroud(position);
                    setCheckedDaysData(position);
                }
            });

            //将url先放进bean中
            for (int i = 0; i < dayList.size(); i++) {
                // Each lesson's URI is preset to its video or audio address for the current mode,
                // so the playUrl match below compares addresses of the same kind.
                List<MediaPlayEntity.DayListBean> dayListBeans = dayList.get(i);
                for (int j = 0; j < dayListBeans.size(); j++) {
                    MediaPlayEntity.DayListBean entity = dayListBeans.get(j);
                    if (isVideo) {
                        entity.setMediaUri(entity.getVideo());
                    } else {
                        entity.setMediaUri(entity.getAudio());
                    }
                }
            }
            //是否有播放地址传过来，有的播放
            if (!TextUtils.isEmpty(playUrl)) {
                //比较得到是哪个item
                if (currentDay != -1) {
                    // The match is searched only in currentDay. If currentDay is -1 or no lesson
                    // matches, nothing is selected or started and nowPosition stays -1.
                    List<MediaPlayEntity.DayListBean> dayListBeans = dayList.get(currentDay);
                    setCheckedDaysData(currentDay);
                    mediaDaysGridViewAdapter.setItemBackGroud(currentDay);
                    // A lesson matches when its URI equals playUrl or its URI path does. The first
                    // match becomes playDay and nowPosition and the loop stops.
                    for (int i = 0; i < dayListBeans.size(); i++) {
                        if (dayListBeans.get(i).getMediaUri().equals(playUrl) || dayListBeans.get(i).getMediaUri().getPath().equals(playUrl)) {
                            MediaPlayEntity.DayListBean videoListEntity = dayListBeans.get(i);
                            nowPosition = i;
                            playDay = currentDay;
                            if (isVideo) {
                                videoListEntity.setMediaUri(videoListEntity.getVideo());
                                playerView.getShutterView().setVisibility(View.GONE);
                                player.addListener(videoPlayerListener);
                                player.setPositionUnitList(videoListEntity);
                                player.play(videoListEntity);
                                player.play();
                                player.start();
                                setPlay(true, i);
                                videoStartTimeStamp = System.currentTimeMillis();
                            } else {
                                // In audio mode the bound service player is used and the play icon
                                // flips at once. The timestamp opens an audio interval for
                                // postLeanTime(2).
                                voicePlay.setVisibility(View.GONE);
                                voicePause.setVisibility(View.VISIBLE);
                                videoListEntity.setMediaUri(videoListEntity.getAudio());
                                playerVoice.play(videoListEntity);
                                playerVoice.play();
                                playerVoice.start();
                                setPlay(true, i);
                                audioStartTimeStamp = System.currentTimeMillis();
                            }
                            setSelect(i);
                            chageNumPoint(dayListBeans.get(i).getCommentNum(), dayListBeans.get(i).getPraiseNum());
                            break;
                        }
                    }
                }
                //播放地址无，默认播放当前天的第一堂课
            } else {
                // With no playUrl the shown day (or day 0) and its first lesson are chosen. Video
                // mode is forced even if audio was restored from preferences.
                if (currentDay == -1) {
                    currentDay = 0;
                }
                nowPosition = 0;
                playDay = currentDay;
                MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
                setCheckedDaysData(currentDay);
                mediaDaysGridViewAdapter.setItemBackGroud(currentDay);
                setPlay(true, nowPosition);
                setSelect(nowPosition);
                chageNumPoint(videoListEntity.getCommentNum(), videoListEntity.getPraiseNum());
                isVideo = true;
                videoListEntity.setMediaUri(videoListEntity.getVideo());
                playerView.getShutterView().setVisibility(View.GONE);
                player.addListener(videoPlayerListener);
                player.setPositionUnitList(videoListEntity);
                player.play(videoListEntity);
                player.play();
                player.start();
                videoStartTimeStamp = System.currentTimeMillis();
            }
        } else {
            // With no days the empty page is shown, which also stops finish from saving play
            // state.
            showEmptyPage("暂未上传，敬请期待");
        }

        // This button controls only the audio player. Pausing closes the audio interval through
        // postLeanTime(2), and isPlayable keeps start from running when nothing is loaded.
        playPause.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (playerVoice == null) return;
                if (playerVoice.isPlaying()) {
                    playerVoice.pause();
                    startRotation(false);
                    postLeanTime(2);
                } else if (playerVoice.isPlayable()) {
                    playerVoice.start();
                    audioStartTimeStamp = System.currentTimeMillis();
                    startRotation(true);
                }
            }
        });
    }

    @Override
    public void getPointAudio(MediaPointEntity arrayList) {

    }

    @Override
    public void getCommentList(MediaPointCommentEntity mediaPointCommentEntity) {
        // The server count refreshes the badge. Passing -1 keeps the praise label as it is.
        int count = mediaPointCommentEntity.getCount();
        chageNumPoint(count, -1);
        List<MediaPointCommentEntity.CommentListBean> commentList = mediaPointCommentEntity.getCommentList();
        // pageNum decides whether this page replaces or extends the list. The refresh and
        // load-more callbacks set it before asking.
        if (pageNum == 1) {
            arrayList.clear();
        }
        arrayList.addAll(commentList);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        // An empty result still shows the refresh layout, now with the empty view on top, so
        // pull-to-refresh stays available.
        if (arrayList.size() > 0) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            emptyData.setVisibility(View.GONE);
        } else {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            emptyData.setVisibility(View.VISIBLE);
        }
        // Marks the list as open, so the next comment-icon tap hides it instead of reloading.
        flag = true;
        commentAdapter.addList(arrayList);
    }

    @Override
    public void onSuccessComment(String msg) {
        if (emptyData.getVisibility() == View.VISIBLE) {
            emptyData.setVisibility(View.GONE);
        }
        // Adds one to the number currently shown in the badge; "999+" stays above 999.
        String badgeCount = badgeView.getBadgeCount();
        int i = "999+".equals(badgeCount) ? 1000 : Integer.parseInt(badgeCount) + 1;
        chageNumPoint(i, -1);
        // The new comment is inserted locally only while the list is shown. It uses the stored
        // profile and the current time, and the server list is not reloaded.
        if (commentLv.getVisibility() == View.VISIBLE) {
            UserInfoEntity infoEntity = SerializeUtils.getInfoEntity(mContext);
            MediaPointCommentEntity.CommentListBean entity = new MediaPointCommentEntity.CommentListBean();
            entity.setNcName(infoEntity.getNcName());
            entity.setContent(commentContent);
            entity.setHeadImage(infoEntity.getLoadImage());
            entity.setCreateDate(getCurrentTime());
            arrayList.add(0, entity);
            commentAdapter.addList(arrayList);
        }
        showToast(msg);
    }

    @Override
    public void onFailComment(String msg) {

    }

    private void setCheckedDaysData(int checkedDays) {
        // Only the shown day changes here. The day's lessons also become the batch-download list,
        // and the adapter is refilled with them.
        currentDay = checkedDays;
        List<MediaPlayEntity.DayListBean> checkedList = dayList.get(checkedDays);
        downloadList.clear();
        for (int i = 0; i < checkedList.size(); i++) {
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.setAudio(checkedList.get(i).getAudio());
            downloadEntity.setAudioTime(checkedList.get(i).getAudioTime());
            downloadEntity.setVideo(checkedList.get(i).getVideo());
            downloadEntity.setVideoTime(checkedList.get(i).getVideoTime());
            downloadEntity.setName(checkedList.get(i).getName());
            downloadEntity.setId(checkedList.get(i).getId());
            downloadList.add(downloadEntity);
        }
        // addList gets the same bean objects held in dayList, so flags set later through setPlay
        // and setSelect reach the list on the next addList.
        mediaCheckdeDaysListAdapter.addList(checkedList);
    }

    @Override
    public void toDownload(int position, List<MediaPlayEntity.DayListBean> arrayList) {
        // position indexes the list the adapter was given, which is the shown day. The file goes
        // to downloadMedia as video or audio depending on the current mode.
        MediaPlayEntity.DayListBean dayListBean = arrayList.get(position);
        String url;
        String mediaType;
        if (isVideo) {
            url = dayListBean.getVideo();
            mediaType = "mp4";
        } else {
            url = dayListBean.getAudio();
            mediaType = "mp3";
        }
        downloadMedia(url, 1, mediaType, phaseName, year
                , lawName, dayListBean.getName(), dayListBean.getId(), teacherIcon);
    }

    @Override
    public void toPlay(int position, List<MediaPlayEntity.DayListBean> arrayList) {
        // Called from the day list adapter with the shown day's list. The tapped bean is
        // remembered in checkedPlayBean.
        checkedPlayBean = arrayList.get(position);
        chageNumPoint(checkedPlayBean.getCommentNum(), checkedPlayBean.getPraiseNum());
        // The interval of the current mode is reported before anything changes. Tapping a lesson
        // that is already playing pauses it; any other lesson starts from its start.
        if (isVideo) {
            saveMediaHistory();
            postLeanTime(1);
            if (checkedPlayBean.isPlay()) {
                player.pause();
                setPlay(false, position);
            } else {
                checkedPlayBean.setMediaUri(checkedPlayBean.getVideo());
                this.playerView.getShutterView().setVisibility(View.GONE);
                player.addListener(videoPlayerListener);
                player.setPositionUnitList(checkedPlayBean);
                player.play(checkedPlayBean);
                player.play();
                player.start();
                setPlay(true, position);
                videoStartTimeStamp = System.currentTimeMillis();
            }
        } else {
            postLeanTime(2);
            if (checkedPlayBean.isPlay()) {
                playerVoice.pause();
                setPlay(false, position);
            } else {
                // Tapping the paused lesson of the playing day resumes the loaded audio. Any other
                // lesson loads its audio address and moves the service queue to index 0.
                if (nowPosition == position && playDay == currentDay) {
                    playerVoice.start();
                } else {
                    checkedPlayBean.setMediaUri(checkedPlayBean.getAudio());
                    playerVoice.play(checkedPlayBean);
                    playerVoice.play();
                    playerVoice.start();
                    mediaQueue.skipToIndex(0);
                }
                setPlay(true, position);
                audioStartTimeStamp = System.currentTimeMillis();
            }
        }
        setSelect(position);
        // playDay takes currentDay, so starting a lesson from another shown day makes that day the
        // playing day.
        nowPosition = position;
        playDay = currentDay;
    }

    @Override
    public void onQueueUpdated(List<? extends IMediaItem> list) {

    }

    @Override
    public void onItemRemoved(int i) {

    }

    @Override
    public void onCurrentQueueIndexUpdated(int i) {

    }

    @Override
    public boolean onSkipQueueIndex(int i) {
        return false;
    }

    private void initSegmentTabLayout() {
        // Tab 0 is video and tab 1 is audio, matching the "0" and "1" values that finish writes to
        // "media_media_type".
        String[] titles = new String[]{"视频", "音频"};
        segmentTabLayout.setTabData(titles);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onTabSelect(int position) {
                // The playing lesson is re-marked and redrawn first. Its URI is then pointed at
                // the other kind of media before cutVideoOrVoice moves playback, and the
                // orientation helper gets portrait for video or 0 for audio.
                setPlay(true, nowPosition);
                setSelect(nowPosition);
                if (position == 0) {
                    isVideo = true;
                    MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
                    videoListEntity.setMediaUri(videoListEntity.getVideo());
                    playerView.setOrientationHelper(MediaObjectivesActivity.this, Configuration.ORIENTATION_PORTRAIT);
                } else {
                    isVideo = false;
                    MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
                    videoListEntity.setMediaUri(videoListEntity.getAudio());
                    playerView.setOrientationHelper(MediaObjectivesActivity.this, 0);
                }
                cutVideoOrVoice();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Hidden until a player reports onPrepared while firstCut is true, so the tabs appear only
        // after media has loaded.
        segmentTabLayout.setVisibility(View.GONE);
    }

    private void initVoicePlayer() {
        // Binds only once. The player runs in AudioQueuePlayerService with an ExoMediaPlayer core,
        // and mediaQueue stays null until onBindingFinish, so toPlay and cutVideoOrVoice depend on
        // the binding having finished.
        if (playerVoice == null) {
            playerVoice = (new PlayerBinding(this.getApplicationContext(), AudioQueuePlayerService.class,
                    new APlayerBinding.BindPlayer() {
                        @Override
                        public IPlayer onBindPlayer() {
                            //配置需要使用的播放器内核
                            return new Player(MediaObjectivesActivity.this
                                    .getApplicationContext())
                                    .init(new ExoMediaPlayer(MediaObjectivesActivity.this.getApplicationContext()));
                        }
                    }, new APlayerBinding.BindingListener() {
                @Override
                public void onFirstBinding(PlayerService playerService) {

                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onBindingFinish() {
                    // Without a playUrl the service queue is emptied, so earlier audio does not
                    // resume. With a playUrl, a non-empty queue restarts the audio, flips the
                    // icons, spins the cover and opens an audio interval.
                    mediaQueue = playerVoice.getMediaQueue();
                    if (TextUtils.isEmpty(playUrl)) {
                        mediaQueue.clear();
                    }

                    playerVoice.addListener(playerListener);
                    mediaQueue.setAutoSkipMode(32);
                    mediaQueue.addListener(MediaObjectivesActivity.this);
                    if (playerVoice.getMediaQueue() != null && playerVoice.getMediaQueue().size() > 0 && playerVoice != null) {
                        voicePlay.setVisibility(View.GONE);
                        voicePause.setVisibility(View.VISIBLE);
                        voiceRoot.setVisibility(View.VISIBLE);
                        startRotation(true);
                        playerVoice.start();
                        audioStartTimeStamp = System.currentTimeMillis();
                    }
                }
            }));
        }
    }


    private void initMediaPlayer() {

        // A new Player is made on every call, and onResume and cutVideoOrVoice call this after the
        // old one is released. Progress callbacks come every 100 ms.
        player = new Player(this);
        player.init(new ExoMediaPlayer(this)).setEnabledWifiLock(true).setUpdatePlayProgressDelayMs(100);
        playerView.setPlayer(player);
        // Shutter taps reach onClick, whose first k_shutter branch does nothing.
        playerView.getShutterView().setOnClickListener(this);
        ctrlGroup = (ControlGroupView) findViewById(R.id.k_ctrl_group);
        ctrlGroup.setGestureProxy(new GestureDetectorHelper.SimpleGestureListenerExtendProxy() {
            // vMax is fetched once from the audio manager. lastValidIncrementalPartTag remembers
            // the last volume step reached during the drag.
            private int vMax = -1;
            private int lastValidIncrementalPartTag;
            boolean isAdjustsShowTipsView;

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // The brightness or volume tip stays up during the drag and is removed when the
                // finger lifts.
                if (e.getAction() == MotionEvent.ACTION_UP && isAdjustsShowTipsView) {
                    ctrlGroup.showTipsView(isAdjustsShowTipsView = false, null, -1);
                }
                return false;
            }

            /**
             * 首次按下后左侧边缘触发-垂直滑动
             */
            @Override
            public boolean onScrollLongitudinalLeft(
                    MotionEvent e1,
                    MotionEvent e2,
                    MotionEvent curEvt,
                    float distanceX,
                    float distanceY) {
                isAdjustsShowTipsView = true;
                // The change is the vertical distance between the two events as a fraction of the
                // control height; 60 px on a 600 px view gives 0.1. The sign picks the up or down
                // icon, and the tip shows the new brightness as a percentage.
                float bIncrement = (curEvt.getY() - e2.getY()) / ctrlGroup.getHeight();
                float bDeal = BrightnessHelper.setBrightness(getWindow(), bIncrement, /*max*/true);
                if (bIncrement < 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_down);
                } else if (bIncrement > 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_up);
                }
                return true;
            }

            /**
             * 首次按下后右侧边缘触发-垂直滑动
             */
            @Override
            public boolean onScrollLongitudinalRight(
                    MotionEvent e1,
                    MotionEvent e2,
                    MotionEvent curEvt,
                    float distanceX,
                    float distanceY) {
                isAdjustsShowTipsView = true;
                if (vMax == -1) {
                    vMax = AudioMgrHelper.i().getMaxVolume();
                }
                // The drag from the first touch maps to volume steps. With vMax 15, a 200 px drag
                // on a 600 px view gives 5.
                int vIncrementalPart = (int) (((e1.getY() - e2.getY()) / ctrlGroup.getHeight()) * vMax);
                // Volume changes by exactly one step only when the step count changes. The sign is
                // flipped when the latest movement runs against the overall drag, so reversing
                // direction reverses the change.
                if (vIncrementalPart != lastValidIncrementalPartTag) {
                    if (((lastValidIncrementalPartTag = vIncrementalPart) > 0 && curEvt.getY() - e2.getY() < 0) ||
                            (vIncrementalPart < 0 && curEvt.getY() - e2.getY() > 0)) {
                        vIncrementalPart = -vIncrementalPart;
                    }
                    int actualVIncrement = vIncrementalPart > 0 ? 1 : -1;
                    int vDeal = AudioMgrHelper.i().setVolume(actualVIncrement, 0, true);
                    if (vDeal == 0) {
                        // Integer arithmetic gives the percentage: volume 7 of 15 is 700 / 15 =
                        // 46%.
                        ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_mute);
                    } else if (actualVIncrement < 0) {
                        ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_down);
                    } else {
                        ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_up);
                    }
                }
                return true;
            }
        });
        // Starts on the portrait control layer.
        ctrlGroup.switchControlLayer(R.id.k_ctrl_layer_port);
        //设置需要显示的占位图
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(com.luck.picture.lib.R.color.ucrop_color_widget_active)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The shutter shows a bundled default cover, cropped to fill and cross-faded in, until a
        // video starts and hides it.
        Glide.with(this)
                .load(R.drawable.media_vidio_default_picture)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into((ImageView) playerView.getShutterView());
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void cutVideoOrVoice() {
        // Moves playback of the same lesson between the two players and keeps the position. The
        // tab handler has already set isVideo to the target mode.
        MediaPlayEntity.DayListBean videoListEntity = dayList.get(playDay).get(nowPosition);
        if (!isVideo) {
            if (player != null) {
                player.pause();
            }
            // Leaving video saves its history and closes the video interval before the audio
            // starts, so the two intervals do not overlap.
            saveMediaHistory();

            postLeanTime(1);
            voiceRoot.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            videoListEntity.setMediaUri(videoListEntity.getAudio());
            if (playerVoice == null) initVoicePlayer();
            playerVoice.addListener(playerListener);
            playerVoice.play(videoListEntity);
            // Audio loads the lesson, moves the service queue to index 0 and starts. It then seeks
            // to the video's position, after 1000 ms on the first switch.
            mediaQueue.skipToIndex(0);
            playerVoice.start();
            // On the first switch the seek waits 1000 ms and runs on the main thread. On later
            // switches it happens at once.
            if (firstCut) {
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && playerVoice != null)
                            playerVoice.seekTo(player.getCurrentPosition());
                    }
                }, 1000);
            } else {
                playerVoice.seekTo(player.getCurrentPosition());
            }
            audioStartTimeStamp = System.currentTimeMillis();
            startRotation(true);
            // The audio speed chosen earlier is applied again to the newly loaded item.
            playerVoice.setPlaybackSpeed(currentSpeedVoice);
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else {
            // Going back to video closes the audio interval and rebuilds the video player if
            // onPause released it. The video then seeks to the audio position, moving the control
            // group's progress as well.
            voiceRoot.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            videoListEntity.setMediaUri(videoListEntity.getVideo());
            if (playerVoice != null) {
                playerVoice.pause();
                postLeanTime(2);
            }
            startRotation(false);
            if (player == null) {
                initMediaPlayer();
            }
            player.addListener(videoPlayerListener);
            player.setPositionUnitList(videoListEntity);
            player.play(videoListEntity);
            player.start();
            videoStartTimeStamp = System.currentTimeMillis();
            if (firstCut) {
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && playerVoice != null) {
                            ctrlGroup.seekTo(playerVoice.getCurrentPosition());
                            player.seekTo(playerVoice.getCurrentPosition());
                        }
                    }
                }, 1000);
            } else {
                ctrlGroup.seekTo(playerVoice.getCurrentPosition());
                player.seekTo(playerVoice.getCurrentPosition());
            }
        }
        // Later switches seek at once, without the delay.
        firstCut = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean flag) {
        // Each call sets one turn to 10 seconds, repeating without end at constant speed. Animator
        // pause and resume need API 19, hence the KitKat annotation on callers.
        animator.setDuration(10000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        if (flag) {
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
        } else {
            animator.pause();
        }
    }

    private ObjectAnimator animator;
    /**
     * The lesson last tapped in toPlay.
     */
    private MediaPlayEntity.DayListBean checkedPlayBean;


    /**
     * Listener for the audio player. onResume adds it and onPause removes it, so it touches the
     * views only while the activity is visible.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean onPlayProgress(long progress, long total) {

            // While audio plays, every progress tick writes the audio history row.
            if (playerVoice.isPlaying()) {
                saveMediaAudioHistory();
            }
            if (isFinishing()) {

            } else {
                String positions = TimeProgress.stringForTime(progress);
                String durations = TimeProgress.stringForTime(total);
                // TimeProgress scales progress onto the seek bar's max, and the labels use
                // formatSeconds for position and length.
                int progresses = TimeProgress.progressValue(progress, total, voicePregress.getMax());
                Log.e("onPlayProgress: ", positions);
                voicePosition.setText(formatSeconds(progress));
                voiceDuration.setText(formatSeconds(total));
                voicePregress.setProgress(progresses);
            }
            // The timing button's alarm leaves a non-empty "media_time"; it pauses the audio once.
            if (!TextUtils.isEmpty(SharePreferencesUtil.getPreferences(Constants.MEDIA_TIME, "", getApplicationContext()))) {
                SharePreferencesUtil.putPreferences(Constants.MEDIA_TIME, "", getApplicationContext());
                playerVoice.pause();
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onStateChanged(int playbackState) {
            // In state 3 the icons follow isPlaying, and the cover spins only while playing. State
            // 2 alone shows the buffer spinner.
            if (playbackState == 3) {
                if (playerVoice.isPlaying()) {
                    voicePlay.setVisibility(View.GONE);
                    voicePause.setVisibility(View.VISIBLE);
                    startRotation(true);
                } else if (playerVoice.isPlayable()) {
                    voicePlay.setVisibility(View.VISIBLE);
                    voicePause.setVisibility(View.GONE);
                    startRotation(false);
                }
            }
            voiceBuffer.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            // The cover stops spinning when the item ends. The default completion handling
            // follows.
            startRotation(false);
            return super.onCompletion();
        }

        @Override
        public void onPrepared() {
            // The first prepared media reveals the tab bar.
            if (firstCut) segmentTabLayout.setVisibility(View.VISIBLE);
            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            showToast("加载失败");
            return super.onError(what, extra, e);
        }
    };

    /**
     * Listener for the video player. It is added before each video play and removed in onPause
     * before shutdown.
     */
    private PlayerListener videoPlayerListener = new PlayerListener() {
        @Override
        public boolean onPlayProgress(long progress, long total) {
            if (isFinishing()) {

            } else {
                videoPosition.setText(formatSeconds(progress));
                videoDuration.setText(formatSeconds(total));
            }
            return super.onPlayProgress(progress, total);
        }

        @Override
        public int onCompletion() {
            Log.e("progress: ", "onCompletion");
            return super.onCompletion();
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
        }

        @Override
        public void onPrepared() {
            Log.e("progress: ", "onPrepared");
            // 当前播放的时长
            if (isVideo) {
                // Resumes from the stored video history (type 2). A saved 65000 of 300000 ms
                // returns 63000, and the seek runs 500 ms later on a Timer thread if the player
                // still exists.
                final int histoyCurrentPosition = getHistoyCurrentPosition(2);
                if (histoyCurrentPosition > 2000) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (player != null)
                                player.seekTo(histoyCurrentPosition);
                        }
                    }, 500);
                }
            }
            // As with audio, the first prepared media reveals the tab bar.
            if (firstCut) segmentTabLayout.setVisibility(View.VISIBLE);
            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            showToast("加载失败");
            return super.onError(what, extra, e);
        }

    };

    private void setPlay(boolean flag, int position) {
        // Works on the shown day's list. With flag true only position is marked playing, and with
        // false none is. The adapter is not refreshed here, and callers follow with setSelect,
        // which refills it.
        List<MediaPlayEntity.DayListBean> dayListBeans = dayList.get(currentDay);
        for (int i = 0; i < dayListBeans.size(); i++) {
            if (flag) {
                if (i == position) {
                    dayListBeans.get(i).setPlay(true);
                } else {
                    dayListBeans.get(i).setPlay(false);
                }
            } else {
                dayListBeans.get(i).setPlay(false);
            }
        }
    }

    /**
     * Marks one row of the shown day as selected and refills the list adapter with that day.
     */
    private void setSelect(int position) {
        List<MediaPlayEntity.DayListBean> dayListBeans = dayList.get(currentDay);
        for (int i = 0; i < dayListBeans.size(); i++) {
            if (i == position) {
                dayListBeans.get(i).setSelect(true);
            } else {
                dayListBeans.get(i).setSelect(false);
            }
        }
        mediaCheckdeDaysListAdapter.addList(dayListBeans);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是返回键，如果不是，直接跳出本方法继续传递这个事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open comment panel. Otherwise it finishes the activity, and
            // other keys keep their default handling.
            if (rlComment != null && rlComment.getVisibility() == View.VISIBLE) {
                rlComment.setVisibility(View.GONE);
                llComment.setVisibility(View.VISIBLE);
            } else {
                this.finish();
            }
            return true;
        }
        //注意 我这里 return的是true,不会继续传递返回键事件，如果return false，会传递这个事件到activity的onBackPressed()方法
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape keeps only the player: bars, tabs, comments and the scroll area are hidden,
        // and the landscape speed label and title are filled. Offline, the broken image swaps to
        // its landscape variant instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar(R.color.transparent);
                mToolbar.setVisibility(View.GONE);
                tabTitle.setVisibility(View.GONE);
                segmentTabLayout.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                toCommentParent.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.GONE);
                tvSpeed1Horizontal.setText("" + player.getPlaybackSpeed());
                ivTitle.setText(dayList.get(playDay).get(nowPosition).getName());
            } else {
                if (borkenImg.getVisibility() == View.VISIBLE) {
                    borkenImg.setVisibility(View.GONE);
                }
                borkenImgHor.setVisibility(View.VISIBLE);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait brings back the tabs, comment bar and scroll area, and keeps the comment
            // panel and list closed. Offline, it shows the portrait broken image.
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar();
                tabTitle.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);
                segmentTabLayout.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.GONE);
                toCommentParent.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
                tvSpeed.setText("" + player.getPlaybackSpeed());
            } else {
                if (borkenImgHor.getVisibility() == View.VISIBLE) {
                    borkenImgHor.setVisibility(View.GONE);
                }
                borkenImg.setVisibility(View.VISIBLE);
            }
        }

    }

    //视频保存
    private void saveMediaHistory() {
        // Saves the playing lesson's video position in milliseconds with type 2 and the total
        // length. Nothing is saved while the position is 0 or less, or when the player has been
        // released.
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            if (currentPosition <= 0) return;
            MediaPlayEntity.DayListBean dayListBean = dayList.get(playDay).get(nowPosition);
            MediaHistoryEntity mediaHistoryEntity = new MediaHistoryEntity();
            mediaHistoryEntity.setId(dayListBean.getMediaId());
            mediaHistoryEntity.setName(dayListBean.getTitle().toString());
            mediaHistoryEntity.setCompleteLength((int) currentPosition);
            mediaHistoryEntity.setOnLine(true);
            mediaHistoryEntity.setUrl(dayListBean.getVideo().toString());
            mediaHistoryEntity.setType(2);
            mediaHistoryEntity.setTotalSize((int) player.getDuration());
            mediaHistoryEntity.setCreatTime((int) System.currentTimeMillis());
            mediaHistoryEntity.setPlaceholder(teacherIcon);
            mediaHistoryViewModel.updateStoreCommodityEntity(mediaHistoryEntity);
            Log.e("savevideoHistory: ", "currentPosition:" + currentPosition + " id" + dayListBean.getMediaId());
        }
    }

    //音频保存
    private void saveMediaAudioHistory() {
        // Called on every audio progress tick. It returns early in video mode, before binding,
        // before any position exists, or before course data has loaded.
        if (isVideo) return;
        if (playerVoice == null) return;
        long currentPosition = playerVoice.getCurrentPosition();
        if (currentPosition <= 0) return;
        if (dayList == null || dayList.size() == 0) return;
        MediaPlayEntity.DayListBean dayListBean = dayList.get(playDay).get(nowPosition);
        MediaHistoryEntity mediaHistoryEntity = new MediaHistoryEntity();
        mediaHistoryEntity.setId(dayListBean.getMediaId());
        mediaHistoryEntity.setName(dayListBean.getTitle().toString());
        mediaHistoryEntity.setCompleteLength((int) currentPosition);
        mediaHistoryEntity.setOnLine(true);
        mediaHistoryEntity.setUrl(dayListBean.getAudio().toString());
        // Type 1 marks audio rows, so audio positions never resume a video.
        mediaHistoryEntity.setType(1);
        mediaHistoryEntity.setCreatTime((int) System.currentTimeMillis());
        mediaHistoryEntity.setTotalSize((int) playerVoice.getDuration());
        mediaHistoryEntity.setPlaceholder(teacherIcon);
        mediaHistoryViewModel.updateStoreCommodityEntity(mediaHistoryEntity);
        Log.e("saveaudioHistory: ", "currentPosition:" + currentPosition + " id" + dayListBean.getMediaId());
    }

    /**
     * type 1 reports video and type 2 reports audio. Nothing is sent until a day and a lesson are
     * selected and a start timestamp has been recorded; a report clears that timestamp, so the same
     * time is not sent twice. Both values are whole seconds. Started at 10000 and ended at 75500
     * gives leanTime 65. A position of 42900 ms gives playTime 42.
     */
    private void postLeanTime(int type) {
        if (dayList == null) return;
        if (currentDay == -1) return;
        if (nowPosition == -1) return;
        MediaPlayEntity.DayListBean dayListBean = dayList.get(playDay).get(nowPosition);
        if (type == 1) {
            videoEndTimeStamp = System.currentTimeMillis();
            if (videoStartTimeStamp != 0 && videoEndTimeStamp != 0) {
                if (videoEndTimeStamp > videoStartTimeStamp) {
                    int playTime = 0;
                    // When the video player is already released the reported position is 0; the
                    // listening time is still sent.
                    if (player != null) {
                        playTime = ((int) (player.getCurrentPosition() / (long) 1000));
                    }
                    int leanTime = (int) ((videoEndTimeStamp - videoStartTimeStamp) / (long) 1000);//起始时间戳之差s
                    postLearningTime(dayListBean.getId(), "1", playTime, leanTime);
                    // Clearing the start stops a second call from reporting the same interval. A
                    // later start sets a new timestamp.
                    videoStartTimeStamp = 0;
                }
            }
        } else if (type == 2) {
            audioEndTimeStamp = System.currentTimeMillis();
            if (audioStartTimeStamp != 0 && audioEndTimeStamp != 0) {
                if (audioEndTimeStamp > audioStartTimeStamp) {
                    // The reported position is the audio player's, truncated to whole seconds.
                    int playTime = ((int) (playerVoice.getCurrentPosition() / (long) 1000));
                    int leanTime = (int) ((audioEndTimeStamp - audioStartTimeStamp) / (long) 1000);//起始时间戳之差
                    postLearningTime(dayListBean.getId(), "2", playTime, leanTime);
                    audioStartTimeStamp = 0;
                }
            }
        }

    }

    private void postLearningTime(String vidioId, String playType, int playTime, int leanTime) {
        // The request is sent as JSON in the "data" form field. Each response or failure is only
        // logged, and nothing is retried.
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(vidioId, playType, "2", playTime, leanTime);
        Log.e("postLearningTime: ", "playTime:" + playTime + "leanTime:" + leanTime);
        //网络请求
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(requestPostLeanTime))
                .url("api/other/userplayrecord/upload/playrecord")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> baseResultEntity) {
                if (baseResultEntity != null) {
                    if ("1".equals(baseResultEntity.getCode())) {
                        Log.e("postLeaningTime", "学习时长上传成功");
                    } else {
                        Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(baseResultEntity.getData()));
                    }
                } else {
                    Log.e("postLeaningTime", "学习时长上传失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(msg));
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(msg));
            }
        });

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows the time under the thumb while dragging: length × progress / max. A 600000 ms item
        // at 250 of 1000 shows 150000 ms.
        voicePosition.setText(formatSeconds((long) (playerVoice.getDuration() * ((float) seekBar.getProgress() / voicePregress.getMax()) * 1)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks only when the thumb is released, using the same formula, and the label
        // then shows the player's real position.
        playerVoice.seekTo((long) (playerVoice.getDuration() * ((float) seekBar.getProgress() / voicePregress.getMax()) * 1));
        voicePosition.setText(formatSeconds(playerVoice.getCurrentPosition()));
    }

    @Override
    public void finish() {
        // State is saved only when no empty page was shown. Listeners receive the teacher icon and
        // whether audio is still playing.
        if (emptyParent == null) {
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_ICON, teacherIcon));//传输一些数据
            if (playerVoice != null && playerVoice.isPlaying()) {
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_PLAY, true));//播放状态传输
            } else {
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_PLAY, false));//播放状态传输
            }
            // The last lesson's URI path is stored only when a lesson was chosen. The other keys
            // are written on each saved finish, even as null.
            if (dayList != null && dayList.size() > 0 && currentDay != -1 && nowPosition != -1) {
                SharePreferencesUtil.putPreferences("media_teacher_url", dayList.get(playDay).get(nowPosition).getMediaUri().getPath(), mContext);
            }
            // The course parameters and playDay are saved here. The "media_media_type" value is
            // read back by initViewsAndEvents when the screen reopens with a playUrl.
            SharePreferencesUtil.putPreferences("media_type1", "2", mContext);
            SharePreferencesUtil.putPreferences("media_teacher_url_classid", classId, mContext);
            SharePreferencesUtil.putPreferences("media_teacher_icon", teacherIcon, mContext);
            SharePreferencesUtil.putPreferences("media_days", uploadDays, mContext);
            SharePreferencesUtil.putPreferences("media_object_days", days, mContext);
            SharePreferencesUtil.putPreferences("media_phaseName", phaseName, mContext);
            SharePreferencesUtil.putPreferences("media_object_lawName", lawName, mContext);
            SharePreferencesUtil.putPreferences("media_object_teacherName", teacherName, mContext);
            SharePreferencesUtil.putPreferences("media_object_year", year, mContext);
            SharePreferencesUtil.putPreferences("media_teacher_url_day", playDay, mContext);
            if (isVideo) {
                SharePreferencesUtil.putPreferences("media_media_type", "0", mContext);
            } else {
                SharePreferencesUtil.putPreferences("media_media_type", "1", mContext);
            }
        }
        super.finish();
    }

    /**
     * Looks up the playing lesson's saved position by media id and type, reading historyRecord as
     * last loaded. Without a match the result is 0.
     */
    private int getHistoyCurrentPosition(int type) {
        int currentpossition = 0;
        MediaPlayEntity.DayListBean dayListBean = dayList.get(playDay).get(nowPosition);
        int totalSize = 0;
        if (historyRecord != null && historyRecord.size() > 0) {
            LogUtils.e("size" + historyRecord.size());
            for (int i = 0; i < historyRecord.size(); i++) {
                if (type == historyRecord.get(i).getType()) {
                    if (historyRecord.get(i).getId().equals(dayListBean.getMediaId())) {
                        currentpossition = historyRecord.get(i).getCompleteLength();
                        totalSize = historyRecord.get(i).getTotalSize();
                        break;
                    }
                }
            }
        }
        // Saved positions of 2000 ms or less are returned unchanged, and onPrepared ignores them.
        // A saved position at or past the stored length returns 0 so the lesson restarts.
        // Otherwise playback resumes 2000 ms early with a notice.
        if (currentpossition > 2000) {
            if (currentpossition >= totalSize) {
                currentpossition = 0;
            } else {
                currentpossition = currentpossition - 2000;
                showToast("即将跳转到上次播放的位置");
            }
        }
        return currentpossition;
    }

    /**
     * Filled by getHistoryRecord on each resume and read by getHistoyCurrentPosition.
     */
    List<MediaHistoryEntity> historyRecord = new ArrayList<>();

    private void getHistoryRecord() {
        // Runs the database query on the io scheduler and delivers it on the main thread. A null
        // result from map is reported by RxJava 2 through onError, which shows a toast.
        Observable.just("").map(new Function<String, List<MediaHistoryEntity>>() {
            @Override
            public List<MediaHistoryEntity> apply(String s) throws Exception {
                if (mediaHistoryViewModel != null)
                    return mediaHistoryViewModel.getMediaHistoryList(0, 1000, true);
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaHistoryEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MediaHistoryEntity> mediaHistoryEntities) {
                // The list is swapped as a whole.
                if (mediaHistoryEntities != null) {
                    historyRecord.clear();
                    historyRecord.addAll(mediaHistoryEntities);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // On a network event, losing the connection finishes the activity. Regaining it restarts
        // the current player only when connectFlag is set, and then clears it.
        if (eventCenter.getEventCode() == Constants.EVENT_NETWORK_IS_CONNECT) {
            if (NetUtils.isNetworkConnected(mContext)) {
                if (isFinishing()) {
                } else {
                    if (connectFlag) {
                        if (isVideo) {
                            player.start();
                        } else {
                            playerVoice.start();
                        }
                        connectFlag = false;
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Hides both broken images and rebuilds the layout for the current orientation, then
        // restarts whichever player matches the mode.
        borkenImg.setVisibility(View.GONE);
        borkenImgHor.setVisibility(View.GONE);
        if (isHorizontalScreen()) {
            refreshStatusBar(R.color.transparent);
            mToolbar.setVisibility(View.GONE);
            tabTitle.setVisibility(View.GONE);
            segmentTabLayout.setVisibility(View.GONE);
            rlComment.setVisibility(View.GONE);
            toCommentParent.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
            tvSpeed1Horizontal.setText("" + player.getPlaybackSpeed());
            ivTitle.setText(dayList.get(playDay).get(nowPosition).getName());
        } else {
            refreshStatusBar();
            tabTitle.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.GONE);
            segmentTabLayout.setVisibility(View.VISIBLE);
            rlComment.setVisibility(View.GONE);
            toCommentParent.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            if (player != null) {
                tvSpeed.setText("" + player.getPlaybackSpeed());
            }
        }
        if (isVideo) {
            if (player != null) {
                player.start();
            }
        } else {
            if (playerVoice != null) {
                playerVoice.start();
            }
        }
    }

    @Override
    protected void onNetworkDisConnected() {
        // Acts only while a video player exists. It pauses the player of the current mode and
        // shows the broken image for the orientation.
        if (player != null) {
            if (isVideo) {
                player.pause();
            } else {
                playerVoice.pause();
            }
            if (isHorizontalScreen()) {
                borkenImgHor.setVisibility(View.VISIBLE);
            } else {
                borkenImg.setVisibility(View.VISIBLE);
            }
        }
    }

    private LinearLayout emptyParent;

    /**
     * Keeping the view in emptyParent is what makes finish skip saving state.
     */
    private void showEmptyPage(String message) {
        emptyParent = (LinearLayout) findViewById(R.id.empty_data_parent);
        emptyParent.setVisibility(View.VISIBLE);
        TextView emptyMessage = (TextView) findViewById(R.id.empty_message);
        emptyMessage.setText(message);
    }

    /**
     * 显示网络变化提示dialog
     */
    @Override
    public AlertDialog showBrokenNetDialog(Context context) {
        // Builds a dialog that cannot be dismissed with back, with a no-op click on its content.
        // It is sized to the full display and has its padding removed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(this).inflate(com.pelrolio.app.R.layout.dialog_broken_net, null);
        builder.setView(view);
        builder.setCancelable(false);
        view.findViewById(com.pelrolio.app.R.id.dialog_broken_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        return dialog;
    }

    private PopupWindow showBrokenNetPop() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_broken_net, null);
        // A focusable full-screen popup anchored at the title view, using the same broken-network
        // layout.
        pop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0xffffff));
        pop.showAtLocation((View) findViewById(R.id.title), Gravity.NO_GRAVITY, 0, 0);
        return pop;
    }

    public boolean isAppOnForeground() {

        // Checks the running processes for one named after this package with foreground
        // importance. Without a process list the result is false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;

            }
        }
        return false;
    }

}
