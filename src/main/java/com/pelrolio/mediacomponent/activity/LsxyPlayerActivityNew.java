/*
 * Plays one lesson at a time as video or audio through a single player and keeps the on-screen
 * controls, the spinning audio cover and the class tabs in step with it. Lessons arrive as bus
 * events carrying a play entity, and the segment tab switches the same player between the entity's
 * video and audio URLs, carrying the position across. Start timestamps are set whenever playback
 * begins or resumes, and postLeanTime turns them, with the current position, into learning-time
 * uploads on pause, switch, completion or a new lesson. Playing state is broadcast back on the
 * bus. The favourite button's state comes from a query at start and flips on each successful
 * toggle.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseShareActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.RequestCollectionEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.library.widgets.XViewPager;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyPlayEntity;
import com.pelrolio.mediacomponent.entity.LsxyPlayStatusEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.pelrolio.mediacomponent.fragment.LsxyClassIntroduceFragment;
import com.pelrolio.mediacomponent.fragment.LsxyClassListFragment;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.assist.AudioMgrHelper;
import com.jcodeing.kmedia.assist.BrightnessHelper;
import com.jcodeing.kmedia.assist.GestureDetectorHelper;
import com.jcodeing.kmedia.assist.PowerMgrHelper;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.exo.ExoMediaPlayer;
import com.jcodeing.kmedia.utils.TimeProgress;
import com.jcodeing.kmedia.video.ControlGroupView;
import com.jcodeing.kmedia.video.PlayerView;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 律师学院播放界面
 */

@RouteNode(path = "/LsxyPlayerNew", desc = "律师学院课程播放页")
public class LsxyPlayerActivityNew extends BaseShareActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaQueue.Listener {
    /**
     * Bundle keys read in getBundleExtras and passed unchanged to the class-list fragment's
     * arguments.
     */
    public static final String COURSE_ID = "course_id";
    public static final String CLASS_TYPE = "class_type";
    public static final String PHASEID = "phaseId";
    public static final String CLASSID = "classId";
    public static final String TEACHERID = "teacherId";

    private ControlGroupView ctrlGroup;
    private Player player;

    private ImageButton back;
    private LinearLayout voiceRightRoot, voiceBottom, nothing;
    private RelativeLayout playPause, audioParent, videoParent;
    private TextView ivTitle;
    private ImageView share, playFinish;
    private ImageView ivAddVoice, ivLoseVoice, voiceCover;
    private ImageView ivAddVideo, ivLoseVideo;
    private ImageView ivAddHorizontal, ivLoseHorizontal;
    private TextView tvSpeed1Horizontal;
    private ImageView collection;
    private ImageView voicePlay;
    private ImageView voicePause;
    private TextView tvSpeedVoice;
    private View tabTitle;
    private TextView tvSpeed;
    private SegmentTabLayout titleTab;
    private SlidingTabLayout classesTab;
    private XViewPager classesVp;

    private TextView videoPosition, videoDuration;
    private LinearLayout playFinishVideoHor;

    private PlayerView playerView;
    private ImageView borkenImg, borkenImgHor;
    private TextView voicePosition, voiceDuration;
    private SeekBar voicePregress;
    private ProgressBar voiceBuffer;
    private LsxyPlayEntity lsxyPlayEntity;

    private PowerMgrHelper powerMgrHelper;
    private LsxyClassListFragment lsxyClassListFragment;
    private ObjectAnimator animator;

    /**
     * Stay null when no extras arrive, so every TextUtils.equals(classType, "1") check then takes
     * its else branch.
     */
    private String teacherId, phaseId, classId, classType, courseId;

    /**
     * Start stamps are set when video or audio playback begins or resumes, and end stamps are set
     * only inside postLeanTime. A start of 0 means timing never began, and no upload is sent for
     * it.
     */
    private long videoStartTimeStamp = 0, videoEndTimeStamp = 0, audioStartTimeStamp = 0, audioEndTimeStamp = 0;

    /**
     * Chooses the mode: true uses the video URL, listener and layout, and false uses the audio
     * ones.
     */
    private boolean isVideo = true;
    /**
     * Shared by the video, landscape and audio speed controls, and kept between 0.5 and 2.0 in
     * steps of 0.25.
     */
    private float currentSpeedVideo = 1f;
    private String TAG = "LsxyPlayerActivity";

    /**
     * Snapshot taken in onPause and used in onResume to restart and seek; switchAudioAndVideo also
     * reuses it for the position carried across modes.
     */
    private long currentPositionOnPause = 0;
    private boolean isPlayOnPause = false;
    /**
     * The flag sent with the next toggle request: "1" while the item is not collected and "0" once
     * it is.
     */
    private String collectionFlag = "1";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With null extras all five ids stay null, and they are logged together for tracing.
        if (extras != null) {
            teacherId = extras.getString(TEACHERID);
            phaseId = extras.getString(PHASEID);
            classId = extras.getString(CLASSID);
            classType = extras.getString(CLASS_TYPE);
            courseId = extras.getString(COURSE_ID);
            Log.e(TAG, "teacherId:" + teacherId + " phaseId:" + phaseId + " classId:" + classId + " classType:" + classType + " courseId:" + courseId);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_lsxy_player;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onEventComming(EventCenter eventCenter) {
        // Handles three bus codes: a new lesson to load, an empty lesson list, and a request to
        // pause audio.
        if (eventCenter.getEventCode() == Constants.EVENT_LSXY_MEDIA_PLAY) {
            playFinish.setVisibility(View.GONE);
            playFinishVideoHor.setVisibility(View.GONE);
            // The player may have been shut down or never built, so it is rebuilt before isPlaying
            // is called on it.
            if (player == null) {
                initMediaPlayer();
            }
            // Before the entity is replaced, time spent on the lesson that is playing is reported
            // under the current mode, 1 for video and 2 for audio.
            if (player.isPlaying()) {
                player.pause();
                if (isVideo) {
                    postLeanTime(StringEmptyUtils.isEmptyResuleString(lsxyPlayEntity.getClassId()), 1);
                } else {
                    postLeanTime(StringEmptyUtils.isEmptyResuleString(lsxyPlayEntity.getClassId()), 2);
                }
            }
            lsxyPlayEntity = (LsxyPlayEntity) eventCenter.getData();
            if (lsxyPlayEntity != null) {
                ivTitle.setText(lsxyPlayEntity.getClassName());
                // Analytics count event keyed by phase id and the new lesson's class id, sent each
                // time a lesson is loaded.
                CountEvent cEvent = new CountEvent("kjsk_" + phaseId + "_" + lsxyPlayEntity.getClassId());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                //见是否需要马上播放
                if (lsxyPlayEntity.isNeedToPlay()) {
                    // With playback requested, only a non-empty URL is played, and only then does
                    // the mode's start stamp begin. An empty URL is just logged, and the previous
                    // lesson stays paused.
                    if (isVideo) {
                        if (!TextUtils.isEmpty(lsxyPlayEntity.getVideoUrl())) {
                            player.addListener(videoPlayerListener);
                            player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                            videoStartTimeStamp = System.currentTimeMillis();
                        } else {
                            Log.e(TAG, "视频地址为空");
                        }
                    } else {
                        if (!TextUtils.isEmpty(lsxyPlayEntity.getAudioUrl())) {
                            player.addListener(AudioPlayerListener);
                            player.play(Uri.parse(lsxyPlayEntity.getAudioUrl()));
                            startRotation(true);
                            audioStartTimeStamp = System.currentTimeMillis();
                        } else {
                            Log.e(TAG, "音频地址为空");
                        }
                    }
                } else {
                    // Without playback requested the source is only prepared, so no start stamp is
                    // taken here; timing starts later in onResume or on a switch.
                    if (isVideo) {
                        player.addListener(videoPlayerListener);
                        player.prepare(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                    } else {
                        player.prepare(Uri.parse(lsxyPlayEntity.getAudioUrl()));
                    }
                }
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_LSXY_PLAYER_EMPTY) {
            // The empty overlay is only ever shown here; no branch in this class hides it again.
            nothing.setVisibility(View.VISIBLE);
        } else if (eventCenter.getEventCode() == Constants.EVENT_MAKE_PLAYER_PAUSE) {
            // Only audio mode reacts, which lets another screen pause background audio; video is
            // left alone.
            if (!isVideo && player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.parent_view);
    }

    @Override
    protected void initViewsAndEvents() {
        //判断当前的网络状态
        if (NetUtils.isNetworkConnected(mContext) && !NetUtils.isWifiConnected(mContext)) {
            ToastUtils.showShortToast(mContext, "当前非WI-Fi环境，请注意流量消耗");
        }
        // Views must be bound first, because selectCollection writes to the collection icon. The
        // player is built before the tabs, because tab switching calls into it.
        initView();
        selectCollection();
        initMediaPlayer();
        initSegmentTabLayout();
        initClassesTab();
    }

    /**
     * Queries the favourite state with flag "2". Class type "1" uses the KC type with phaseId, and
     * any other type uses TX with courseId.
     */
    private void selectCollection() {
        //查询收藏状态
        RequestCollectionEntity entity = new RequestCollectionEntity();
        entity.setFlag("2");
        if (TextUtils.equals(classType, "1")) {
            entity.setType(CollectionUtil.KC);
            entity.setItemId(phaseId);
        } else {
            entity.setType(CollectionUtil.TX);
            entity.setItemId(courseId);
        }
        CollectionUtil.colection(mContext, GsonUtils.getJson(entity), new CollectionUtil.CollectionSelectListener() {
            @Override
            public void success(String result) {

                // A result of "1" means already collected, so the next toggle must send "0". Any
                // other result, or an error, shows the uncollected icon and sets the flag to "1".
                if (TextUtils.equals(result, "1")) {
                    collection.setImageDrawable(getResources().getDrawable(R.mipmap.learn_collection));
                    collectionFlag = "0";

                } else {
                    collection.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                    collectionFlag = "1";
                }
            }

            @Override
            public void error(String result) {
                collection.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                collectionFlag = "1";
            }
        });
    }

    private void initView() {
        // The base toolbar is hidden because this layout draws its own back, share and collection
        // buttons.
        refreshStatusBar2();
        mToolbar.setVisibility(View.GONE);

        back = (ImageButton) findViewById(R.id.player_back);
        share = (ImageView) findViewById(R.id.player_share);
        collection = (ImageView) findViewById(R.id.player_collection);

        tabTitle = findViewById(R.id.tab_title);
        titleTab = (SegmentTabLayout) findViewById(R.id.player_tab);

        classesTab = (SlidingTabLayout) findViewById(R.id.lsxy_classes_tab);
        classesVp = (XViewPager) findViewById(R.id.lsxy_classes_vp);

        ivAddVoice = (ImageView) findViewById(R.id.iv_add_voice);
        ivLoseVoice = (ImageView) findViewById(R.id.iv_lose_voice);
        tvSpeedVoice = (TextView) findViewById(R.id.tv_speed_voice);

        ivAddVideo = (ImageView) findViewById(R.id.iv_add);
        ivLoseVideo = (ImageView) findViewById(R.id.iv_lose);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        videoPosition = (TextView) findViewById(R.id.k_position_tv);
        videoDuration = (TextView) findViewById(R.id.k_duration_tv);
        playPause = (RelativeLayout) findViewById(R.id.fl_playpause_re);
        audioParent = (RelativeLayout) findViewById(R.id.audio_parent);
        videoParent = (RelativeLayout) findViewById(R.id.video_parent);
        playerView = (PlayerView) findViewById(R.id.k_player_view);
        ivLoseHorizontal = (ImageView) findViewById(R.id.iv_lose_horizontal);
        ivAddHorizontal = (ImageView) findViewById(R.id.iv_add_horizontal);
        tvSpeed1Horizontal = (TextView) findViewById(R.id.tv_speed_horizontal);

        ivTitle = (TextView) findViewById(R.id.part_top_tv);
        voiceCover = (ImageView) findViewById(R.id.tv_over);
        voiceRightRoot = (LinearLayout) findViewById(R.id.k_ctrl_layer_part_right_voice);
        voiceBottom = (LinearLayout) findViewById(R.id.k_ctrl_layer_part_bottom_voice);
        voicePlay = (ImageView) findViewById(R.id.k_play_voice);
        voicePause = (ImageView) findViewById(R.id.k_pause_voice);
        voicePosition = (TextView) findViewById(R.id.k_position_tv_voice);
        voiceDuration = (TextView) findViewById(R.id.k_duration_tv_voice);
        voicePregress = (SeekBar) findViewById(R.id.k_progress_bar_voice);
        voiceBuffer = (ProgressBar) findViewById(R.id.k_ctrl_layer_part_buffer_voice);

        borkenImg = (ImageView) findViewById(R.id.broken_img);
        borkenImgHor = (ImageView) findViewById(R.id.broken_img_hor);

        playFinish = (ImageView) findViewById(R.id.play_finish);
        playFinishVideoHor = (LinearLayout) findViewById(R.id.play_finish_video_hor);

        nothing = (LinearLayout) findViewById(R.id.ll_nothing);

        // One rotation animator on the audio cover, 0 to 360 degrees. startRotation configures its
        // timing and starts, pauses or resumes it.
        animator = ObjectAnimator.ofFloat(voiceCover, "rotation", 0f, 360f);
        // The view starts with the portrait orientation helper, which matches the video tab
        // selected at launch.
        playerView.setOrientationHelper(this, Configuration.ORIENTATION_PORTRAIT);

        back.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        ivLoseVoice.setOnClickListener(this);

        ivAddVideo.setOnClickListener(this);
        ivLoseVideo.setOnClickListener(this);

        ivLoseHorizontal.setOnClickListener(this);
        ivAddHorizontal.setOnClickListener(this);
        playPause.setOnClickListener(this);
        share.setOnClickListener(this);
        collection.setOnClickListener(this);
        voicePregress.setOnSeekBarChangeListener(this);
        playFinishVideoHor.setOnClickListener(this);
        playFinish.setOnClickListener(this);

        // Sharing is offered only for class type "1". The share click itself also needs a class
        // name and id on the loaded entity.
        if (TextUtils.equals(classType, "1")) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        // Timing starts at view setup, so a first pause can report video time even before any
        // lesson event arrives.
        videoStartTimeStamp = System.currentTimeMillis();
    }

    private void initSegmentTabLayout() {
        // Tab 0 is video and tab 1 is audio, matching isVideo's initial value of true.
        titleTab.setTabData(new String[]{"视频", "音频"});
        titleTab.setOnTabSelectListener(new OnTabSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    isVideo = true;
                    // Video passes the portrait orientation helper while audio passes 0, so the
                    // two modes get different rotation handling from the player view.
                    playerView.setOrientationHelper(LsxyPlayerActivityNew.this, Configuration.ORIENTATION_PORTRAIT);
                } else if (position == 1) {
                    isVideo = false;
                    playerView.setOrientationHelper(LsxyPlayerActivityNew.this, 0);
                }
                switchAudioAndVideo();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void switchAudioAndVideo() {
        // Switching does nothing until a lesson entity has arrived, apart from the tab change and
        // the isVideo flag set by the caller.
        if (lsxyPlayEntity != null) {
            if (isVideo) {
                audioParent.setVisibility(View.GONE);
                videoParent.setVisibility(View.VISIBLE);
                // Going to video, the position is saved and time is reported as type 2, because
                // the audio session is the one ending. The listeners are then swapped, so only the
                // new mode's callbacks update its UI.
                currentPositionOnPause = player.getCurrentPosition();
                postLeanTime(StringEmptyUtils.isEmptyResuleString1(lsxyPlayEntity.getClassId()), 2);
                player.pause();
                player.removeListener(AudioPlayerListener);
                player.addListener(videoPlayerListener);
                player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                videoStartTimeStamp = System.currentTimeMillis();
                // The seek is posted on the tab view's handler 1000 ms after play() rather than
                // issued at once. The null check covers a player shut down in that gap.
                titleTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.seekTo(currentPositionOnPause);
                        }
                    }
                }, 1000);
                // The cover stops spinning and the play icon is shown, and the class list is told
                // the mode changed.
                startRotation(false);
                if (lsxyClassListFragment != null) {
                    lsxyClassListFragment.setPlayType(true);
                }
            } else {
                audioParent.setVisibility(View.VISIBLE);
                videoParent.setVisibility(View.GONE);
                // The mirror case for audio: time is reported as type 1 for the video being left,
                // and the cover starts spinning with the new audio stream.
                currentPositionOnPause = player.getCurrentPosition();
                postLeanTime(StringEmptyUtils.isEmptyResuleString1(lsxyPlayEntity.getClassId()), 1);
                player.pause();
                player.removeListener(videoPlayerListener);
                player.addListener(AudioPlayerListener);
                player.play(Uri.parse(lsxyPlayEntity.getAudioUrl()));
                audioStartTimeStamp = System.currentTimeMillis();
                titleTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.seekTo(currentPositionOnPause);
                        }
                    }
                }, 1000);
                startRotation(true);
                if (lsxyClassListFragment != null) {
                    lsxyClassListFragment.setPlayType(false);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tabs and class pager so only the player area is left. Portrait
        // brings them back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshStatusBar(R.color.transparent);
            tabTitle.setVisibility(View.GONE);
            classesTab.setVisibility(View.GONE);
            classesVp.setVisibility(View.GONE);
            playFinish.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshStatusBar2();
            tabTitle.setVisibility(View.VISIBLE);
            classesTab.setVisibility(View.VISIBLE);
            classesVp.setVisibility(View.VISIBLE);
            // The portrait finish overlay reappears only if the landscape one is still showing,
            // which means the lesson had finished while rotated.
            if (playFinishVideoHor.getVisibility() == View.VISIBLE) {
                playFinish.setVisibility(View.VISIBLE);
            } else {
                playFinish.setVisibility(View.GONE);
            }
        }
    }

    private void initClassesTab() {
        //初始化课程列表
        List<BaseLazyFragment> fragments = new ArrayList<>();

        // The list fragment gets every id from the extras. The introduce fragment gets no
        // arguments.
        lsxyClassListFragment = new LsxyClassListFragment();
        lsxyClassListFragment.setName("课程列表");
        Bundle bundle = new Bundle();
        bundle.putString(CLASS_TYPE, classType);
        bundle.putString(TEACHERID, teacherId);
        bundle.putString(PHASEID, phaseId);
        bundle.putString(COURSE_ID, courseId);
        bundle.putString(CLASSID, classId);
        lsxyClassListFragment.setArguments(bundle);

        LsxyClassIntroduceFragment introduceFragment = new LsxyClassIntroduceFragment();
        introduceFragment.setName("课程介绍");

        fragments.add(lsxyClassListFragment);
        fragments.add(introduceFragment);

        classesVp.setEnableScroll(true);
        // The offscreen limit equals the page count (2), so neither fragment is destroyed when the
        // user switches tabs.
        classesVp.setOffscreenPageLimit(fragments.size());

        VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(),
                fragments);
        classesVp.setAdapter(vpFragmentAdapter);
        classesTab.setViewPager(classesVp);
    }

    private void initMediaPlayer() {
        //初始化多媒体播放器
        this.player = new Player(this);
        ((Player) this.player
                .init(new ExoMediaPlayer(this))
                .setEnabledWifiLock(true))
                .setUpdatePlayProgressDelayMs(100);

        this.playerView.setPlayer(this.player);
        // Clicks on the shutter image go to this activity's onClick, which has no branch for its
        // id in this class.
        this.playerView.getShutterView().setOnClickListener(this);
        this.ctrlGroup = (ControlGroupView) findViewById(R.id.k_ctrl_group);
        this.ctrlGroup.setGestureProxy(new GestureDetectorHelper.SimpleGestureListenerExtendProxy() {
            // Gesture state: whether a tip is showing, the last volume bucket reached, and the
            // cached maximum volume, where -1 means not yet read.
            boolean isAdjustsShowTipsView;
            private int lastValidIncrementalPartTag;
            private int vMax = -1;

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // On finger lift any brightness or volume tip is hidden. Returning false lets the
                // control group go on handling the touch.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isAdjustsShowTipsView) {
                        ctrlGroup.showTipsView(isAdjustsShowTipsView = false, null, -1);
                    }
                }
                return false;
            }

            @Override
            public boolean onScrollLongitudinalLeft(MotionEvent e1, MotionEvent e2, MotionEvent e3, float distanceX, float distanceY) {
                isAdjustsShowTipsView = true;

                // Brightness change is the vertical distance from e2 to e3 as a fraction of the
                // control height. For example, e2.y 500, e3.y 400 and height 1000 give -0.1, which
                // shows the down icon with the returned level times 100 as a percentage.
                float bIncrement = (e3.getY() - e2.getY()) / ctrlGroup.getHeight();
                float bDeal = BrightnessHelper.setBrightness(getWindow(), bIncrement, true/* 持久化设置 */);

                if (bIncrement < 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_down);
                } else if (bIncrement > 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_up);
                }
                return true;
            }

            @Override
            public boolean onScrollLongitudinalRight(MotionEvent e1, MotionEvent e2, MotionEvent e3, float distanceX, float distanceY) {
                isAdjustsShowTipsView = true;
                // The maximum volume is read once per listener, on the first right-side scroll.
                if (vMax == -1)
                    vMax = AudioMgrHelper.i().getMaxVolume();

                // Maps total drag from e1 to e2 into volume buckets. With height 1000, vMax 15 and
                // e1.y 600, e2.y 400 the bucket is 3, and volume changes only when the bucket
                // number changes.
                int vIncrementalPart = (int) ((e1.getY() - e2.getY()) / ctrlGroup.getHeight() * vMax);
                if (vIncrementalPart != lastValidIncrementalPartTag) {
                    lastValidIncrementalPartTag = vIncrementalPart;

                    // After this step the bucket's sign follows e3.y minus e2.y. Each bucket
                    // change then moves volume by exactly one unit, and a zero bucket steps down.
                    if (((e3.getY() - e2.getY()) < 0 && vIncrementalPart > 0) ||
                            ((e3.getY() - e2.getY()) > 0 && vIncrementalPart < 0)) {
                        vIncrementalPart = -vIncrementalPart;
                    }

                    int actualVIncrement = vIncrementalPart > 0 ? 1 : -1;
                    int vDeal = AudioMgrHelper.i().setVolume(actualVIncrement, 0, true/* 持久化设置 */);

                    if (vDeal == 0) {
                        // The percentage uses integer division. For example, vDeal 7 and vMax 15
                        // give 700 / 15 = 46 before rounding. A result of 0 always shows the mute
                        // icon.
                        ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_mute);
                    } else if (actualVIncrement < 0) {
                        ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_down);
                    } else {
                        ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_up);
                    }
                }
                return true;
            }
        });
        // The portrait control layer is selected at start.
        this.ctrlGroup.switchControlLayer(R.id.k_ctrl_layer_port);
        // loading bg.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(com.luck.picture.lib.R.color.ucrop_color_widget_active)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A fixed default picture fills the shutter until video frames show. It is cross-faded in,
        // cropped to fill the view and cached on disk.
        Glide.with(this).load(R.drawable.media_vidio_default_picture)
                .transition(DrawableTransitionOptions.withCrossFade()).apply(options)
                .into((ImageView) this.playerView.getShutterView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is re-taken here in both modes, while onPause releases it only in video
        // mode.
        if (playerView != null) {
            playerView.onResume();
            powerMgrHelper().stayAwake(true);
        }
        if (player != null) {
            // Playback restarts only if it was playing at pause time. The start stamp is reset
            // either way, so learning time counts from the resume.
            if (isPlayOnPause && !player.isPlaying()) {
                player.start();
            }
            if (isVideo) {
                videoStartTimeStamp = System.currentTimeMillis();
            } else {
                audioStartTimeStamp = System.currentTimeMillis();
            }
        } else {
            // With no player, it is rebuilt and the saved lesson restored. A lesson that was
            // playing plays again, one that was paused is only prepared, and a non-zero saved
            // position is restored after the same 1000 ms delay.
            initMediaPlayer();
            if (lsxyPlayEntity != null) {
                if (isVideo) {
                    player.addListener(videoPlayerListener);
                    if (isPlayOnPause) {
                        player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                    } else {
                        player.prepare(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                    }
                    if (currentPositionOnPause != 0) {
                        titleTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player != null) {
                                    player.seekTo(currentPositionOnPause);
                                }
                            }
                        }, 1000);
                    }
                    videoStartTimeStamp = System.currentTimeMillis();
                } else {
                    player.addListener(AudioPlayerListener);
                    if (isPlayOnPause) {
                        player.play(Uri.parse(lsxyPlayEntity.getAudioUrl()));
                    } else {
                        player.prepare(Uri.parse(lsxyPlayEntity.getAudioUrl()));
                    }
                    if (currentPositionOnPause != 0) {
                        titleTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player != null) {
                                    player.seekTo(currentPositionOnPause);
                                }
                            }
                        }, 1000);
                    }
                    audioStartTimeStamp = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position and playing flag are saved before anything pauses, so onResume can tell
        // whether to restart.
        currentPositionOnPause = player.getCurrentPosition();
        isPlayOnPause = player.isPlaying();
        // Time for the current mode is reported on every pause. Because onResume resets the start
        // stamp, each span is uploaded once.
        if (lsxyPlayEntity != null) {
            if (isVideo) {
                postLeanTime(StringEmptyUtils.isEmptyResuleString(lsxyPlayEntity.getClassId()), 1);
            } else {
                postLeanTime(StringEmptyUtils.isEmptyResuleString(lsxyPlayEntity.getClassId()), 2);
            }
        }
        // The view, wake lock and player are paused only in video mode, so audio keeps playing
        // while the activity is in the background.
        if (playerView != null && isVideo) {
            playerView.onPause();
            powerMgrHelper().stayAwake(false);
        }
        if (player != null && isVideo) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the wake lock, stops the cover animation and shuts the player down when the
        // screen closes, in place of an onDestroy override.
        powerMgrHelper().stayAwake(false);
        if (animator != null) {
            animator.cancel();
        }
        if (player != null) {
            player.pause();
            player.shutdown();
            playerView.finish();
        }
    }

    /**
     * Drives the audio controls. Progress and buffering updates reach the voice widgets only while
     * the audio tab is active.
     */
    private PlayerListener AudioPlayerListener = new PlayerListener() {

        @Override
        public boolean onPlayProgress(long position, long duration) {
            //更新位置
            Log.e(TAG, "onPlayProgress: " + position);
            if (!isVideo) {
                voicePosition.setText(TimeProgress.stringForTime(position));
                voiceDuration.setText(TimeProgress.stringForTime(duration));
                // The seek bar value is derived from position and duration against the bar's own
                // maximum, so it does not depend on a fixed scale.
                int progresses = TimeProgress.progressValue(position, duration, voicePregress.getMax());
                voicePregress.setProgress(progresses);
            }
            return super.onPlayProgress(position, duration);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public void onStateChanged(int playbackState) {
            //更新状态
            Log.e(TAG, "onStateChanged:" + player.isPlaying() + " " + playbackState);
            // Only state 3 broadcasts the playing flag. Other states just update the buffer
            // spinner.
            if (playbackState == 3) {
                Log.e(TAG, "playerIsPlaying:" + player.isPlaying());
                if (player.isPlaying()) {
                    sendIsPlayingMessage(true);
                } else {
                    sendIsPlayingMessage(false);
                }
            }
            //如果当前状态为2，也就是说，播放器正在缓冲，ProgressBar显示，当不为2的时候，ProgressBar隐藏
            voiceBuffer.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
            super.onStateChanged(playbackState);
        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            ToastUtils.showShortToast(mContext, "加载失败");
            return super.onError(what, extra, e);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            startRotation(false);
            // The finish overlays and the completion analytics event are shown only when the
            // lesson is not marked bought. The overlays are set on the UI thread because the
            // callback may come from another thread.
            if (!lsxyPlayEntity.isBuy()) {
                //事件统计
                CountEvent cEvent = new CountEvent("skwc_" + phaseId + "_" + lsxyPlayEntity.getClassId());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //播放完成，展示相应布局
                        playFinish.setVisibility(View.VISIBLE);
                        playFinishVideoHor.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Completion always reports learning time, using the raw class id rather than the
            // null-safe wrapper used elsewhere.
            if (isVideo) {
                postLeanTime(lsxyPlayEntity.getClassId(), 1);
            } else {
                postLeanTime(lsxyPlayEntity.getClassId(), 2);
            }
            return super.onCompletion();
        }
    };


    /**
     * Video counterpart of the audio listener. The player view draws progress itself, so progress
     * and prepared callbacks just defer to the base class.
     */
    private PlayerListener videoPlayerListener = new PlayerListener() {

        @Override
        public boolean onPlayProgress(long position, long duration) {
            return super.onPlayProgress(position, duration);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public void onStateChanged(int playbackState) {
            //更新状态
            Log.e(TAG, "onStateChanged:" + player.isPlaying() + " " + playbackState);
            if (playbackState == 3) {
                Log.e(TAG, "playerIsPlaying:" + player.isPlaying());
                if (player.isPlaying()) {
                    sendIsPlayingMessage(true);
                } else {
                    sendIsPlayingMessage(false);
                }
            }
            super.onStateChanged(playbackState);
        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            ToastUtils.showShortToast(mContext, "加载失败");
            return super.onError(what, extra, e);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            if (!lsxyPlayEntity.isBuy()) {
                //事件统计
                CountEvent cEvent = new CountEvent("skwc_" + phaseId + "_" + lsxyPlayEntity.getClassId());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //播放完成，展示相应布局
                        if (isHorizontalScreen()) {
                            playFinishVideoHor.setVisibility(View.VISIBLE);
                        } else {
                            playFinish.setVisibility(View.VISIBLE);
                            playFinishVideoHor.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            if (isVideo) {
                postLeanTime(lsxyPlayEntity.getClassId(), 1);
            } else {
                postLeanTime(lsxyPlayEntity.getClassId(), 2);
            }
            return super.onCompletion();
        }
    };

    /**
     * Posts the playing flag with the entity's play position on the default EventBus, so bus
     * subscribers can mark the matching item.
     */
    private void sendIsPlayingMessage(boolean isPlaying) {
        Log.e(TAG, "sendIsPlayingMessage: " + isPlaying);
        // 发送消息
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LSXY_PLAYER_ISPLAYING, new LsxyPlayStatusEntity(isPlaying, lsxyPlayEntity.getPlayPosition())));
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Any network type other than Wi-Fi gets the data-usage warning when connectivity returns.
        if (type.equals(NetUtils.NetType.WIFI)) {
            ToastUtils.showShortToast(mContext, "网络已连接");
        } else {
            ToastUtils.showShortToast(mContext, "当前非WI-Fi环境，请注意流量消耗");
        }
    }

    @Override
    protected void onNetworkDisConnected() {
        ToastUtils.showShortToast(mContext, "网络已断开");
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes this activity to the bus, which is how onEventComming receives
        // lesson events.
        return true;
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
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_back) {
            finish();
        } else if (id == R.id.iv_add || id == R.id.iv_add_horizontal || id == R.id.iv_add_voice) {
            //加速
            if (currentSpeedVideo < 2) {
                currentSpeedVideo += 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
            tvSpeedVoice.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_lose || id == R.id.iv_lose_horizontal || id == R.id.iv_lose_voice) {
            //减速
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo -= 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
            tvSpeedVoice.setText(currentSpeedVideo + "");
        } else if (id == R.id.fl_playpause_re) {
            // The shared play/pause button also drives the cover rotation, so the spinning cover
            // follows the paused state even in video mode.
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    startRotation(false);
                } else {
                    player.start();
                    startRotation(true);
                }
            }
        } else if (id == R.id.player_share) {
            // The share page URL is built from the HTTP client's base URL and the class id, with
            // the class name as a title.
            if (lsxyPlayEntity != null && !TextUtils.isEmpty(lsxyPlayEntity.getClassName()) && !TextUtils.isEmpty(lsxyPlayEntity.getClassId())) {
                shareH5(HttpClient.BASE_URL + "static/lsxy/attorneyPlay.html?id=" + lsxyPlayEntity.getClassId(), "知行为你保驾护航", lsxyPlayEntity.getClassName());
            }
        } else if (id == R.id.play_finish_video_hor) {
            //再播放一次
            playAgain();
        } else if (id == R.id.play_finish) {
            //再播放一次
            playAgain();
        } else if (id == R.id.player_collection) {
            //收藏功能
            RequestCollectionEntity entity = new RequestCollectionEntity();
            // Uses the same type and item-id choice as selectCollection, and sends the current
            // flag. The icon and flag flip only on success; an error leaves them unchanged and
            // just shows the message.
            if (TextUtils.equals(classType, "1")) {
                entity.setType(CollectionUtil.KC);
                entity.setItemId(phaseId);
            } else {
                entity.setType(CollectionUtil.TX);
                entity.setItemId(courseId);
            }
            entity.setFlag(collectionFlag);
            CollectionUtil.colection(mContext, GsonUtils.getJson(entity), new CollectionUtil.CollectionSelectListener() {
                @Override
                public void success(String result) {

                    if (TextUtils.equals(collectionFlag, "1")) {
                        collection.setImageDrawable(getResources().getDrawable(R.mipmap.learn_collection));
                        collectionFlag = "0";
                    } else {
                        collectionFlag = "1";
                        collection.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                    }
                    showToast(result);
                }

                @Override
                public void error(String result) {
                    showToast(result);
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void playAgain() {
        playFinish.setVisibility(View.GONE);
        playFinishVideoHor.setVisibility(View.GONE);
        //事件统计
        CountEvent cEvent = new CountEvent("kjsk_" + phaseId + "_" + lsxyPlayEntity.getClassId());
        JAnalyticsInterface.onEvent(mContext, cEvent);
        if (isVideo) {
            player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
            player.play();
            player.start();
            videoStartTimeStamp = System.currentTimeMillis();
        } else {
            player.play(Uri.parse(lsxyPlayEntity.getAudioUrl()));
            player.play();
            player.start();
            startRotation(true);
            audioStartTimeStamp = System.currentTimeMillis();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean flag) {
        animator.setDuration(10000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        if (flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voicePlay.setVisibility(View.INVISIBLE);
                    voicePause.setVisibility(View.VISIBLE);
                }
            });
            // A running animator is resumed, in case pause() left it paused. Otherwise the spin
            // starts from its initial angle.
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voicePause.setVisibility(View.INVISIBLE);
                    voicePlay.setVisibility(View.VISIBLE);
                }
            });
            animator.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label previews the time under the thumb: duration times progress over max. For
        // example, 600000 ms at 250 of 1000 shows 150000 ms.
        voicePosition.setText(TimeProgress.stringForTime((long) ((player.getDuration()) * ((float) (seekBar.getProgress()) / voicePregress.getMax()))));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The real seek happens only when the thumb is released, using the same
        // duration-times-fraction formula as the preview.
        if (player != null)
            player.seekTo((long) ((player.getDuration()) * ((float) (seekBar.getProgress()) / voicePregress.getMax())));
        voicePosition.setText(TimeProgress.stringForTime(player.getCurrentPosition()));
    }

    /**
     * Created lazily on first use, with a full wake lock that also keeps the screen lit briefly
     * after release.
     */
    private PowerMgrHelper powerMgrHelper() {
        if (powerMgrHelper == null) {
            powerMgrHelper = new PowerMgrHelper((PowerManager) getSystemService(Context.POWER_SERVICE));
            powerMgrHelper.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "KMediaDemo");
        }
        return powerMgrHelper;
    }

    /**
     * The queue callbacks are kept as no-ops, and skipping returns false.
     */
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

    /**
     * type 1 为视频，2 为音频
     */
    private void postLeanTime(String id, int type) {

        // Learning time is the wall-clock gap from start to now in whole seconds. For example,
        // 45600 ms gives 45. The play time is the current position in seconds, 125300 ms giving
        // 125. Nothing is sent unless a start stamp exists and is earlier than now.
        if (type == 1) {
            videoEndTimeStamp = System.currentTimeMillis();
            if (videoStartTimeStamp != 0 && videoEndTimeStamp != 0 && videoEndTimeStamp > videoStartTimeStamp) {
                int playTime = 0;
                // Video mode tolerates a missing player and reports play time 0. The audio branch
                // reads the player directly.
                if (player != null) {
                    playTime = (int) (player.getCurrentPosition() / 1000);
                }
                int leanTime = (int) ((videoEndTimeStamp - videoStartTimeStamp) / 1000);
                postLearningTime(id, "1", playTime, leanTime);
            }
        } else if (type == 2) {
            audioEndTimeStamp = System.currentTimeMillis();
            if (audioStartTimeStamp != 0 && audioEndTimeStamp != 0 && audioEndTimeStamp > audioStartTimeStamp) {
                int playTime = (int) (player.getCurrentPosition() / 1000);
                int leanTime = (int) ((audioEndTimeStamp - audioStartTimeStamp) / 1000);
                postLearningTime(id, "2", playTime, leanTime);
            }
        }
    }

    /**
     * 上传学习时间
     */
    private void postLearningTime(String vidioId, String playType, int playTime, int leanTime) {
        // The request carries the id, play type "1" for video or "2" for audio, a fixed "2", and
        // both second counts, serialised to JSON under the "data" parameter.
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(vidioId, playType,
                "2", playTime, leanTime);
        Log.e("postLearningTime: ", "playTime:" + playTime + "leanTime:" + leanTime);

        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(requestPostLeanTime))
                .url("api/other/userplayrecord/upload/playrecord")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (result != null) {
                    // Only result code "1" counts as success. All outcomes, including errors and
                    // failures, are just logged; no retry or user message follows.
                    if (("1").equals(result.getCode())) {
                        Log.e("postLeaningTime", "学习时长上传成功");
                    } else {
                        Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(result.getData()));
                    }
                } else {
                    Log.e("postLeaningTime", "学习时长上传失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(message));
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                Log.e("postLeaningTime", StringEmptyUtils.isEmptyResuleStringInt(message));
            }
        });
    }
}
