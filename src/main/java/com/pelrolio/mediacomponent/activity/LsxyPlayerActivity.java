/*
 * Plays one course either as video or as audio, with a two-segment tab deciding which one is
 * active, and uploads how long the user studied. A play event brings in an LsxyPlayEntity. The
 * video URL is prepared on an in-activity Player. The audio URL becomes the only item in the media
 * queue of a service-bound audio player. Switching tabs pauses one player, starts the other and
 * seeks it to the first one's position. Every start of playback stamps a wall-clock start time,
 * and postLeanTime turns the elapsed interval into seconds, uploads it and clears the stamp;
 * lifecycle, network and completion callbacks all feed that path. mediaQueue exists only after the
 * audio service binding has finished.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.XViewPager;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyPlayEntity;
import com.pelrolio.mediacomponent.entity.MediaInfoEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.pelrolio.mediacomponent.fragment.LsxyClassIntroduceFragment;
import com.pelrolio.mediacomponent.fragment.LsxyClassListFragment;
import com.pelrolio.mediacomponent.notifier.AudioQueuePlayerService;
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
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 律师学院课程播放页
 */
@RouteNode(desc = "律师学院课程播放页", path = "/LsxyPlayer")
public class LsxyPlayerActivity extends BaseShareActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaQueue.Listener {

    /**
     * Keys for the launch extras; getBundleExtras reads them and initClassesTab forwards the same
     * values under the same keys to the class list fragment.
     */
    public static final String CLASSID = "classId";
    public static final String PHASEID = "phaseId";
    public static final String TEACHERID = "teacherId";
    private FrameLayout playPause; //播放与暂停
    private FrameLayout voiceRoot;
    private PlayerView playerView;
    private Player player;
    private ImageView ivAddVoice; //增加播放速度
    private ImageView ivLoseVoice;//降低播放速度
    private TextView tvSpeedVoice;   //播放速度显示
    private ImageView ivAddVideo;
    private ImageView ivLoseVideo;
    private TextView tvSpeed;

    private TextView videoPosition;
    private TextView videoDuration;
    private ControlGroupView ctrlGroup;
    private PowerMgrHelper powerMgrHelper;
    private SegmentTabLayout titleTab;
    private SlidingTabLayout classesTab;
    private XViewPager classesVp;
    private ImageButton back;
    private ImageButton share;
    private TextView ivTitle;
    /**
     * Holds exactly one item, built from the audio URL of the latest play event; it is pushed into
     * mediaQueue again on every switch to audio and in playAgain.
     */
    private ArrayList<IMediaItem> mediaItems;
    /**
     * Stays null until onBindingFinish runs in initVoicePlayer, so every use of the queue relies
     * on the audio service binding having completed.
     */
    private IMediaQueue mediaQueue;
    /**
     * A PlayerBinding to AudioQueuePlayerService rather than a plain Player; it is created lazily
     * by initVoicePlayer and set back to null in onDestroy after shutdown.
     */
    private IPlayer playerVoice;

    // 横屏下的播放参数
    private ImageView ivLoseHorizontal;//降低播放速度
    private ImageView ivAddHorizontal; //增加播放速度
    private TextView tvSpeed1Horizontal;   //播放速度显示
    private ImageView voiceCover;
    private LinearLayout voiceRightRoot;
    private LinearLayout voiceBottom;


    // baseVoice component
    private ImageView voicePlay;
    private ImageView voicePause;
    private TextView voicePosition;
    private TextView voiceDuration;
    private SeekBar voicePregress;
    private ProgressBar voiceBuffer;
    private ImageView borkenImg;
    private ImageView borkenImgHor;
    /**
     * Rotates voiceCover from 0 to 360 degrees; startRotation sets duration, repeat and
     * interpolator and decides whether to start, resume or pause it.
     */
    private ObjectAnimator animator;
    private View tabTitle;
    // 视频播放开始结束时间
    private long videoStartTimeStamp = 0;
    /**
     * Start stamps of 0 mean no interval is open; postLeanTime uploads only when the start is
     * non-zero and earlier than the end, and then resets the start to 0.
     */
    private long videoEndTimeStamp = 0;
    // 音频播放开始结束时间
    private long audioStartTimeStamp = 0;
    private long audioEndTimeStamp = 0;
    /**
     * Set only by onEventComming from the event payload, so it stays null until the first play
     * event; onPause checks it before uploading.
     */
    private LsxyPlayEntity lsxyPlayEntity;
    // 设置播放视频
    private boolean isVideo = true;
    // 用于判断是否首次切换音频与视频，首次切换时延迟同步播放进度
    private boolean firstCut = true;

    /**
     * These three ids come from the launch extras and are used only as arguments for the class
     * list fragment.
     */
    private String teacherId;
    private String phaseId;
    private String classId;//课程id

    private String TAG = "LsxyPlayerActivity";

    // 默认1倍播放速度
    private float currentSpeedVideo = 1;

    /**
     * With no extras the three ids stay null, and the class list fragment then receives null
     * strings under each key.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            teacherId = extras.getString(TEACHERID);
            phaseId = extras.getString(PHASEID);
            classId = extras.getString(CLASSID);
            Log.e(TAG, "teacherId:" + teacherId + " phaseId:" + phaseId + " classId:" + classId);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_lsxy_player;
    }

    /**
     * Handles the course play event. It creates any missing player and pauses whichever one is
     * playing, uploading its time. It then swaps in the new entity, loads its video and audio, and
     * optionally starts the medium of the current tab.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_LSXY_MEDIA_PLAY) {
            if (player == null) {
                initMediaPlayer();
            }
            if (playerVoice == null) {
                initVoicePlayer();
            }
            if (player.isPlaying()) {
                player.pause();
                // The upload runs before lsxyPlayEntity is replaced, so the time already spent is
                // credited to the class that was playing, not to the new one.
                postLeanTime(lsxyPlayEntity.getClassId(), "1");
            }
            if (playerVoice.isPlaying()) {
                playerVoice.pause();
                postLeanTime(lsxyPlayEntity.getClassId(), "2");
            }
            lsxyPlayEntity = (LsxyPlayEntity) eventCenter.getData();
            // 设置视频标题栏标题
            ivTitle.setText(lsxyPlayEntity.getClassName());
            // Hides the shutter that initMediaPlayer filled with the default picture, so the newly
            // prepared video surface is visible.
            playerView.getShutterView().setVisibility(View.GONE);
            player.prepare(Uri.parse(lsxyPlayEntity.getVideoUrl()));
            player.addListener(videoPlayerListener);
            // play voice
            if (mediaQueue != null) {
                mediaQueue.clear();
            }
            playerVoice.addListener(playerListener);
            // The audio URL is wrapped in a single MediaInfoEntity; skipToIndex(0) then makes it
            // the current queue item for playerVoice.
            MediaInfoEntity mediaItem = new MediaInfoEntity();
            mediaItem.setMediaUri(lsxyPlayEntity.getAudioUrl());
            mediaItems = new ArrayList<IMediaItem>(1);
            mediaItems.add(mediaItem);
            mediaQueue.update(mediaItems);
            mediaQueue.skipToIndex(0);
            // Starts playback only when the entity asks for it, and only for the current tab; the
            // matching start stamp opens a new learning-time interval.
            if (lsxyPlayEntity.isNeedToPlay()) {
                if (isVideo) {

                    player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
                    player.play();
                    player.start();
                    videoStartTimeStamp = System.currentTimeMillis();
                } else {
                    playerVoice.start();
                    startRotation(true);
                    audioStartTimeStamp = System.currentTimeMillis();
                }
            }

        }

    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.parent_view);
    }


    @Override
    protected void initViewsAndEvents() {

        // Views are bound first because initMediaPlayer installs the player on playerView and
        // looks up the control group. The tabs are set up last, after both players exist.
        initView();
        initMediaPlayer();
        initVoicePlayer();
        initSegmentTabLayout();
        initClassesTab();
    }

    private void initView() {
        // Binds every widget, wires clicks to onClick and seek-bar changes to this activity, and
        // builds the cover rotation animator. It stamps the video start time because the video tab
        // is the default.
        refreshStatusBar();
        mToolbar.setVisibility(View.GONE);
        back = (ImageButton) findViewById(R.id.ib_left_finish);
        back.setVisibility(View.VISIBLE);
        share = (ImageButton) findViewById(R.id.ib_explain_rightbtn);
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.drawable.share_icon);
        tabTitle = findViewById(R.id.tab_title);
        titleTab = (SegmentTabLayout) findViewById(R.id.stl_tab);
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
        playPause = (FrameLayout) findViewById(R.id.fl_playpause);
        voiceRoot = (FrameLayout) findViewById(R.id.fl_voice);

        /* video */
        playerView = (PlayerView) findViewById(R.id.k_player_view);

        /*横屏下的播放速度按钮*/
        ivLoseHorizontal = (ImageView) findViewById(R.id.iv_lose_horizontal);
        ivAddHorizontal = (ImageView) findViewById(R.id.iv_add_horizontal);
        tvSpeed1Horizontal = (TextView) findViewById(R.id.tv_speed_horizontal);

        /* 标题栏 */
        ivTitle = (TextView) findViewById(R.id.part_top_tv);


        /* voice */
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
        animator = ObjectAnimator.ofFloat(voiceCover, "rotation", 0f, 360f);
        // 设置方向
        playerView.setOrientationHelper(this, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 添加事件
        back.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        ivLoseVoice.setOnClickListener(this);
        ivAddVideo.setOnClickListener(this);
        ivLoseVideo.setOnClickListener(this);
        ivLoseHorizontal.setOnClickListener(this);
        ivAddHorizontal.setOnClickListener(this);
        playPause.setOnClickListener(this);
        share.setOnClickListener(this);
        voicePregress.setOnSeekBarChangeListener(this);

        // Learning time for the default video tab counts from the moment the views are ready, even
        // before a play event arrives.
        videoStartTimeStamp = System.currentTimeMillis();
    }

    /**
     * 初始化视频和音频切换标签
     */
    private void initSegmentTabLayout() {
        // Index 0 is video and index 1 is audio; onTabSelect maps the index to isVideo before
        // switchAudioAndVideo reads it.
        titleTab.setTabData(new String[]{"视频", "音频"});
        titleTab.setOnTabSelectListener(new OnTabSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onTabSelect(int position) {
                // Video uses a portrait orientation helper and audio a landscape one. The flag is
                // set before switchAudioAndVideo, because that method branches on it.
                if (position == 0) {
                    isVideo = true;
                    playerView.setOrientationHelper(LsxyPlayerActivity.this, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else if (position == 1) {
                    isVideo = false;
                    playerView.setOrientationHelper(LsxyPlayerActivity.this, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
                // 同步音频和视频
                switchAudioAndVideo();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape with a network connection, the tab title, class tabs and pager are hidden
        // for a full-size player. Without a connection, only the broken-network image is swapped
        // for its landscape variant. Portrait reverses both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar(R.color.transparent);
                tabTitle.setVisibility(View.GONE);
                classesTab.setVisibility(View.GONE);
                classesVp.setVisibility(View.GONE);
            } else {
                if (borkenImg.getVisibility() == View.VISIBLE) {
                    borkenImg.setVisibility(View.GONE);
                }
                borkenImgHor.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar();
                tabTitle.setVisibility(View.VISIBLE);
                classesTab.setVisibility(View.VISIBLE);
                classesVp.setVisibility(View.VISIBLE);
            } else {
                if (borkenImgHor.getVisibility() == View.VISIBLE) {
                    borkenImgHor.setVisibility(View.GONE);
                }
                borkenImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据tab切换视频和音频
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void switchAudioAndVideo() {
        // Going to video: audio is paused and its time uploaded, video is started with a fresh
        // clock, and the cover rotation stops. Video is then seeked to the audio position. All of
        // this is skipped when playerVoice is null.
        if (isVideo) {
            voiceRoot.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            if (playerVoice != null) {
                if (playerVoice.isPlaying()) {
                    playerVoice.pause();
                    postLeanTime(lsxyPlayEntity.getClassId(), "2");
                }
                if (player == null) {
                    initMediaPlayer();
                }

                player.start();
                videoStartTimeStamp = System.currentTimeMillis();
                // Stopping the rotation also broadcasts a not-playing message, which is sent
                // before the video player reports its own state.
                startRotation(false);
                // On the very first switch, the position sync is deferred by a fixed delay (500 ms
                // here, 1000 ms for audio) instead of being applied at once. It runs on the main
                // thread and is skipped if a player was released in the meantime.
                if (firstCut) {
                    playerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null && playerVoice != null) {
                                player.seekTo(playerVoice.getCurrentPosition());
                            }
                        }
                    }, 500);
                } else {
                    // After the first switch both players are already set up, so the position is
                    // copied at once.
                    player.seekTo(playerVoice.getCurrentPosition());
                }
            }
        } else {
            // Going to audio: video is paused and its time uploaded. The single audio item is
            // reloaded into the queue and played from index 0, and then seeked to the video
            // position. Without a video player, audio is left stopped.
            voiceRoot.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    postLeanTime(lsxyPlayEntity.getClassId(), "1");
                }
                if (playerVoice == null) {
                    initVoicePlayer();
                }
                playerVoice.addListener(playerListener);
                mediaQueue.update(mediaItems);
                mediaQueue.skipToIndex(0);
                playerVoice.play(mediaQueue.getMediaItem(0));
                playerVoice.play();
                playerVoice.start();
                audioStartTimeStamp = System.currentTimeMillis();
                startRotation(true);
                if (firstCut) {
                    playerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null && playerVoice != null) {
                                playerVoice.seekTo(player.getCurrentPosition());
                            }
                        }
                    }, 1000);
                } else {
                    playerVoice.seekTo(player.getCurrentPosition());
                }
                // Audio is now playing, so the pause icon is shown and the play icon hidden; the
                // play/pause button in onClick flips them back.
                voicePlay.setVisibility(View.GONE);
                voicePause.setVisibility(View.VISIBLE);
            } else {
                // With no video player nothing is started, so the play icon is shown and the user
                // starts audio through the play/pause button.
                voicePlay.setVisibility(View.VISIBLE);
                voicePause.setVisibility(View.GONE);
            }

        }
        // Cleared after either branch, even when no position was synced, so only the first tab
        // change of the activity uses the delayed seek.
        firstCut = false;
    }

    /**
     * 课程列表和课程介绍
     */

    private void initClassesTab() {
        // Builds two pages: the class list, which gets the three launch ids, and the introduction,
        // which gets no arguments. An offscreen limit equal to the page count, here 2, keeps both
        // pages alive while swiping.
        final List<BaseLazyFragment> fragments = new ArrayList<>();
        LsxyClassListFragment lsxyClassListFragment = new LsxyClassListFragment();
        lsxyClassListFragment.setName("课程列表");
        Bundle bundle = new Bundle();
        bundle.putString(TEACHERID, teacherId);
        bundle.putString(PHASEID, phaseId);
        bundle.putString(CLASSID, classId);
        lsxyClassListFragment.setArguments(bundle);
        LsxyClassIntroduceFragment introduceFragment = new LsxyClassIntroduceFragment();
        introduceFragment.setName("课程介绍");
        fragments.add(lsxyClassListFragment);
        fragments.add(introduceFragment);
        classesVp.setEnableScroll(true);
        classesVp.setOffscreenPageLimit(fragments.size());
        VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(), fragments);
        classesVp.setAdapter(vpFragmentAdapter);
        classesTab.setViewPager(classesVp);
    }

    /**
     * 初始化视频播放的各个参数
     */
    private void initMediaPlayer() {

        // The video player wraps an ExoMediaPlayer, holds a Wi-Fi lock and reports progress every
        // 100 ms. It is attached to playerView, and the shutter image's clicks go to onClick.
        player = new Player(this);
        player.init(new ExoMediaPlayer(this)).setEnabledWifiLock(true).setUpdatePlayProgressDelayMs(100);
        playerView.setPlayer(player);
        playerView.getShutterView().setOnClickListener(this);

        ctrlGroup = (ControlGroupView) findViewById(R.id.k_ctrl_group);
        // A vertical scroll on the left side changes window brightness and one on the right
        // changes media volume; a tips view shows the level while adjusting.
        ctrlGroup.setGestureProxy(new GestureDetectorHelper.SimpleGestureListenerExtendProxy() {
            // vMax caches the device's maximum volume on first use. lastValidIncrementalPartTag
            // remembers the last step index, so the volume changes once per step rather than on
            // every scroll event.
            private int vMax = -1;
            private int lastValidIncrementalPartTag;
            boolean isAdjustsShowTipsView;

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // The tips view is hidden only on finger lift and only if an adjustment showed it;
                // returning false leaves the touch for other handlers.
                if (e.getAction() == MotionEvent.ACTION_UP && isAdjustsShowTipsView) {
                    ctrlGroup.showTipsView(isAdjustsShowTipsView = false, null, -1);
                }
                return false;
            }

            @Override
            public boolean onScrollLongitudinalLeft(final MotionEvent e1, final MotionEvent e2, MotionEvent e3, float distanceX, float distanceY) {
                isAdjustsShowTipsView = true;
                // The change is the vertical distance between e3 and e2 as a fraction of the
                // control height, e.g. 50 px on a 1000 px group gives 0.05. The returned level is
                // shown as a percentage, so 0.42 becomes "42%". A zero change shows no tip.
                float bIncrement = (e3.getY() - e2.getY()) / ctrlGroup.getHeight();
                float bDeal = BrightnessHelper.setBrightness(getWindow(), bIncrement, true);
                if (bIncrement < 0) {
                    ctrlGroup.showTipsView(true, Math.round((bDeal) * 100) + "%", R.drawable.media_ic_brightness_down);
                } else if (bIncrement > 0) {
                    ctrlGroup.showTipsView(true, Math.round((bDeal) * 100) + "%", R.drawable.media_ic_brightness_up);
                }
                return true;
            }

            @Override
            public boolean onScrollLongitudinalRight(final MotionEvent e1, final MotionEvent e2, MotionEvent e3, float distanceX, float distanceY) {
                isAdjustsShowTipsView = true;
                if (vMax == -1) {
                    vMax = AudioMgrHelper.i().getMaxVolume();
                }
                // Distance from e1 to e2, scaled to volume units and truncated. E.g. 300 px on a
                // 1000 px group with vMax 15 gives 4.5, truncated to 4. Only when this index
                // changes is the volume stepped, by exactly one unit.
                int vIncrementalPart = (int) ((e1.getY() - e2.getY()) / ctrlGroup.getHeight() * vMax);
                if (vIncrementalPart != lastValidIncrementalPartTag) {
                    lastValidIncrementalPartTag = vIncrementalPart;
                    // The step's sign is flipped when it disagrees with the direction of the
                    // latest move (e3 versus e2), so reversing the finger mid-gesture steps the
                    // volume the other way.
                    if ((e3.getY() - e2.getY() < 0 && vIncrementalPart > 0) || (e3.getY() - e2.getY() > 0 && vIncrementalPart < 0)) {
                        vIncrementalPart = -vIncrementalPart;
                    }
                    int v = (vIncrementalPart > 0) ? 1 : -1;
                    int vDeal = AudioMgrHelper.i().setVolume(v, 0, true);
                    if (vDeal == 0) {
                        // The percentage uses integer division before rounding, e.g. a volume of 7
                        // with vMax 15 gives 700 / 15 = 46, shown as "46%".
                        ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_mute);
                    } else {
                        if (v < 0) {
                            ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_down);
                        } else {
                            ctrlGroup.showTipsView(true, Math.round(vDeal * 100 / vMax) + "%", R.drawable.k_ic_volume_up);
                        }
                    }
                }
                return true;
            }
        });
        // Starts with the portrait control layer.
        ctrlGroup.switchControlLayer(R.id.k_ctrl_layer_port);
        // The shutter shows a bundled default picture, cropped to fill and cross-faded in, until a
        // play event hides it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(com.luck.picture.lib.R.color.ucrop_color_widget_active)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(R.drawable.media_vidio_default_picture)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into((ImageView) playerView.getShutterView());
    }

    /**
     * 初始化音频播放的各个参数
     */
    private void initVoicePlayer() {
        // Binds to AudioQueuePlayerService with a Player over ExoMediaPlayer built on the
        // application context, so it does not hold the activity. mediaQueue becomes available only
        // in onBindingFinish.
        if (playerVoice == null) {
            playerVoice = new PlayerBinding(getApplicationContext(), AudioQueuePlayerService.class, new APlayerBinding.BindPlayer() {
                @Override
                public IPlayer onBindPlayer() {
                    return new Player(getApplicationContext()).init(new ExoMediaPlayer(getApplicationContext()));
                }
            }, new APlayerBinding.BindingListener() {
                @Override
                public void onFirstBinding(PlayerService service) {
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onBindingFinish() {
                    // On binding, the service's queue is cached and emptied, the progress listener
                    // is attached, and the activity registers for queue callbacks; those callbacks
                    // do nothing.
                    mediaQueue = playerVoice.getMediaQueue();
                    mediaQueue.clear();
                    playerVoice.addListener(playerListener);
                    mediaQueue.setAutoSkipMode(32);
                    mediaQueue.addListener(LsxyPlayerActivity.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player view and keeps the screen awake through the lazily created wake lock;
        // onPause releases it.
        if (playerView != null) {
            playerView.onResume();
            powerMgrHelper().stayAwake(true);
        }
        // onPause uploaded the learning time so far, so the clock of the current tab restarts here.
        if (isVideo) {
            videoStartTimeStamp = System.currentTimeMillis();
        } else {
            audioStartTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * Learning time for the medium of the current tab is uploaded first, while its player still
     * exists. Then both players are paused; they are detached and shut down in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (lsxyPlayEntity != null) {
            if(isVideo){
                postLeanTime(lsxyPlayEntity.getClassId(), "1");
            }else {
                postLeanTime(lsxyPlayEntity.getClassId(), "2");
            }
        }
        // Pairs with onResume: the player view is paused and the screen may sleep again. This runs
        // after the upload so the position read there is still current.
        if (playerView != null) {
            playerView.onPause();
            powerMgrHelper().stayAwake(false);
        }

        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }

        if (playerVoice != null) {
            if (playerVoice.isPlaying()) {
                playerVoice.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The rotation is cancelled first, then each player's listener is removed before shutdown,
        // so no late callback reaches the views. The players are nulled so later null checks skip
        // them.
        animator.cancel();
        if (player != null) {
            player.removeListener(videoPlayerListener);
            player.shutdown();
            player = null;
        }

        if (playerVoice != null) {
            playerVoice.removeListener(playerListener);
            playerVoice.shutdown();
            playerVoice = null;
        }
        super.onDestroy();
    }

    /**
     * 发送当前是否正在播放的消息
     *
     * @param isPlaying 是否正在播放
     */
    private void sendIsPlayingMessage(boolean isPlaying) {
        // Broadcasts play state on the default EventBus; it is sent from startRotation and from
        // the video player's ready state.
        EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_LSXY_PLAYER_ISPLAYING, isPlaying));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // On reconnect, both broken-network images are hidden and the layout matching the current
        // orientation is restored. Then only the current tab's player is started, without a new
        // start stamp.
        borkenImg.setVisibility(View.GONE);
        borkenImgHor.setVisibility(View.GONE);
        // 横屏下
        if (isHorizontalScreen()) {

            refreshStatusBar(R.color.transparent);
            tabTitle.setVisibility(View.GONE);
            classesTab.setVisibility(View.GONE);
            classesVp.setVisibility(View.GONE);
        } else {
            refreshStatusBar();
            tabTitle.setVisibility(View.VISIBLE);
            classesTab.setVisibility(View.VISIBLE);
            classesVp.setVisibility(View.VISIBLE);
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
        // Pauses only the current tab's player and shows the broken-network image for the current
        // orientation. No learning time is uploaded here.
        if (isVideo) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (playerVoice != null) {
                playerVoice.pause();
            }
        }
        if (isHorizontalScreen()) {
            borkenImgHor.setVisibility(View.VISIBLE);
        } else {
            borkenImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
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
        // Every speed button uses the single field currentSpeedVideo, in 0.25 steps within 0.5 to
        // 2. E.g. 1.75 plus one step gives 2.0, and further presses leave it at 2.0 but still
        // refresh the label. Quarter steps are exact in binary floating point, so the bounds
        // compare exactly.
        int id = v.getId();
        if (id == R.id.ib_left_finish) {
            finish();
        } else if (id == R.id.iv_add) {
            // Video buttons refresh both the portrait and landscape labels; audio buttons refresh
            // only the audio label, yet change the same shared speed value.
            if (currentSpeedVideo < 2) {
                currentSpeedVideo = (float) (currentSpeedVideo + 0.25);
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_lose) {
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo = (float) (currentSpeedVideo - 0.25);
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_add_horizontal) {
            if (currentSpeedVideo < 2) {
                currentSpeedVideo = (float) (currentSpeedVideo + 0.25);
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_lose_horizontal) {
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo = (float) (currentSpeedVideo - 0.25);
                player.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeed.setText(currentSpeedVideo + "");
            tvSpeed1Horizontal.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_lose_voice) {
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo = (float) (currentSpeedVideo - 0.25);
                playerVoice.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeedVoice.setText(currentSpeedVideo + "");
        } else if (id == R.id.iv_add_voice) {
            if (currentSpeedVideo < 2) {
                currentSpeedVideo = (float) (currentSpeedVideo + 0.25);
                playerVoice.setPlaybackSpeed(currentSpeedVideo);
            }
            tvSpeedVoice.setText(currentSpeedVideo + "");
        } else if (id == R.id.fl_playpause) {
            if (playerVoice != null) {
                if (playerVoice.isPlaying()) {
                    playerVoice.pause();
                    startRotation(false);
                    voicePause.setVisibility(View.GONE);
                    voicePlay.setVisibility(View.VISIBLE);
                } else {
                    playerVoice.start();
                    startRotation(true);
                    voicePlay.setVisibility(View.GONE);
                    voicePause.setVisibility(View.VISIBLE);

                }
            }
        } else if (id == R.id.ib_explain_rightbtn) {
            // The share button only shows a toast.
            showToast("分享");
        }
    }

    /**
     * 重新播放音频或者视频
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void playAgain() {
        // Restarts the current tab's medium from the beginning, from the entity's video URL or
        // from queue item 0, and opens a new learning-time interval.
        if (isVideo) {
            player.play(Uri.parse(lsxyPlayEntity.getVideoUrl()));
            player.play();
            player.start();
            videoStartTimeStamp = System.currentTimeMillis();
        } else {
            playerVoice.addListener(playerListener);
            mediaQueue.update(mediaItems);
            mediaQueue.skipToIndex(0);
            playerVoice.start();
            startRotation(true);
            audioStartTimeStamp = System.currentTimeMillis();
        }
    }

    // 开始或者结束旋转，true为开始，false为结束动画
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean flag) {
        // The play state is broadcast before animating. One turn takes 10 s at constant speed,
        // repeating endlessly. A running animator is resumed rather than restarted, so the cover
        // keeps its angle.
        if (flag) {
            sendIsPlayingMessage(true);
        } else {
            sendIsPlayingMessage(false);
        }

        animator.setDuration(10000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts bar progress to a time label, duration × progress / max; e.g. 30 of 100 on a
        // 200000 ms track shows the time for 60000 ms. It also runs when onPlayProgress moves the
        // bar.
        voicePosition.setText(TimeProgress.stringForTime((long) (playerVoice.getDuration() * ((float) seekBar.getProgress() / voicePregress.getMax()))));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the finger is lifted, using the same progress-to-time mapping, so
        // dragging updates just the label.
        if (playerVoice != null) {
            playerVoice.seekTo((long) (playerVoice.getDuration() * ((float) seekBar.getProgress() / voicePregress.getMax())));
        }
        voicePosition.setText(TimeProgress.stringForTime(playerVoice.getCurrentPosition()));
    }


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
            Log.e(TAG, "onStateChanged:" + player.isPlaying() + " " + playbackState);
            // 3：准备就绪
            if (playbackState == 3) {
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
            showToast("加载失败");
            return super.onError(what, extra, e);
        }

        @Override
        public int onCompletion() {

            // Video completion uploads video time only while the video tab is active; otherwise
            // the audio path owns the interval.
            if (isVideo) {
                postLeanTime(lsxyPlayEntity.getClassId(), "1");
            }

            return super.onCompletion();
        }

    };


    private PlayerListener playerListener = new PlayerListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean onPlayProgress(long position, long duration) {
            // Progress updates refresh labels and the seek bar unless the activity is finishing;
            // the position is scaled to the bar's max before setting it.
            if (!isFinishing()) {
                voicePosition.setText(TimeProgress.stringForTime(position));
                voiceDuration.setText(TimeProgress.stringForTime(duration));
                int progresses = TimeProgress.progressValue(position, duration, voicePregress.getMax());
                voicePregress.setProgress(progresses);
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onStateChanged(int playbackState) {
            Log.e(TAG, "onStateChanged:" + playerVoice.isPlaying() + " " + playbackState);
            // 2：缓冲中
            voiceBuffer.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            // Audio completion stops the cover rotation and uploads audio time only while the
            // audio tab is active.
            startRotation(false);
            if (!isVideo){
                postLeanTime(lsxyPlayEntity.getClassId(), "2");
            }
            return super.onCompletion();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            showToast("加载失败");
            return super.onError(what, extra, e);
        }
    };

    //PowerManager.FULL_WAKE_LOCK 唤醒屏模式:在执行的时候保持屏幕全亮，还允许保持键盘背光。PowerManager.ON_AFTER_RELEASE 释放后使支持属性 :表示在用户触发释放请求后，手机在没有强制放弃消耗额外电池寿命的中断。
    private PowerMgrHelper powerMgrHelper() {
        // The wake lock is created on the first call and reused by every later onResume and
        // onPause.
        if (powerMgrHelper == null) {
            powerMgrHelper = new PowerMgrHelper((PowerManager) getSystemService(POWER_SERVICE));
            powerMgrHelper.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KMediaDemo");
        }
        return powerMgrHelper;
    }

    /**
     * The activity is registered as a queue listener, but its queue callbacks do nothing;
     * onSkipQueueIndex returns false.
     */
    @Override
    public void onQueueUpdated(List<? extends IMediaItem> list) {

    }

    @Override
    public void onItemRemoved(int index) {

    }


    @Override
    public void onCurrentQueueIndexUpdated(int index) {

    }

    @Override
    public boolean onSkipQueueIndex(int index) {
        return false;
    }

    /**
     * 上传学习时长；上传后清掉开始时间，同一段时间不再重复上传
     * playRecordClassesId 课程id
     * playType 播放类型   1：视频播放时长   2：音频播放时长
     */
    private void postLeanTime(String playRecordClassesId, final String playType) {
        // Type "1" closes the video interval and "2" the audio one; any other type is ignored.
        // E.g. a start of 1000000 and an end of 1095400 give a leanTime of 95 s. A position of
        // 125900 ms gives a playTime of 125. Clearing the start afterwards means a second call
        // uploads nothing until a new start stamp is set.
        if (playType.equals("1")) {
            videoEndTimeStamp = System.currentTimeMillis();
            if (videoStartTimeStamp != 0 && videoEndTimeStamp != 0&&videoEndTimeStamp>videoStartTimeStamp) {
                int playTime = 0;
                // If the video player is gone, playTime stays 0 while the elapsed interval is
                // still uploaded.
                if (player != null) {
                    playTime= (int) (player.getCurrentPosition()/1000);
                }
                int leanTime = (int) ((videoEndTimeStamp - videoStartTimeStamp) / 1000);
                postLearningTime(playRecordClassesId, playType, playTime,leanTime);
                videoStartTimeStamp = 0;
            }
        } else if (playType.equals("2")) {
            audioEndTimeStamp = System.currentTimeMillis();
            if (audioStartTimeStamp != 0 && audioEndTimeStamp != 0 && audioEndTimeStamp > audioStartTimeStamp) {

                int playTime = (int) (playerVoice.getCurrentPosition()/1000);
                int leanTime = (int) ((audioEndTimeStamp - audioStartTimeStamp) / 1000);
                postLearningTime(playRecordClassesId, playType, playTime,leanTime);
                audioStartTimeStamp = 0;
            }
        }
    }

    private void postLearningTime(final String vidioId, final String playType, final int playTime,final int leanTime) {
        // The request carries the class id, the play type, a constant "2", the position in seconds
        // and the elapsed seconds. It is sent as JSON under the "data" parameter.
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(vidioId, playType, "2",playTime, leanTime);
        Log.e("postLearningTime: ", "playTime:"+playTime+"leanTime:"+leanTime );

        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(requestPostLeanTime))
                .url("api/other/userplayrecord/upload/playrecord")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build();
        // The upload is fire-and-forget: result code "1" is logged as success, any other outcome
        // only logs the data or message, and nothing is retried.
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (result != null) {
                    if ("1".equals(result.getCode())) {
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
