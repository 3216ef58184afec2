/*
 * Plays a list of subjective-question items, each with a video and an audio URL, in one of two
 * players: a video player embedded in the page or an audio player bound to a background queue
 * service. A segment tab moves the current item between the two players at the same position. The
 * item list arrives in getPointAudio, which picks the item by playUrl or position, marks it in the
 * list adapter and starts the right player; nowPosition is the shared index that every handler
 * reads. Playback positions are saved to a local history store and reported as learning time on
 * pause, switch and leave, and saved positions are restored when an item is prepared. A comment
 * panel, a paged comment list, likes, sharing, downloads, speed buttons and swipe gestures for
 * brightness and volume share the screen, and finish() saves the mode and item so that a later
 * launch with playUrl resumes it.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.MediaPointAdapter;
import com.pelrolio.mediacomponent.adapter.MediaPointCommentAdapter;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.pelrolio.mediacomponent.notifier.AudioQueuePlayerService;
import com.pelrolio.mediacomponent.presenter.MediaPointAudioPresenter;
import com.pelrolio.mediacomponent.presenter.impl.MediaPointAudioPresenterImpl;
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
import com.jcodeing.kmedia.video.ControlGroupView;
import com.jcodeing.kmedia.video.PlayerView;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.Autowired;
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
 * 主观题
 */
@RouteNode(path = "/mediaSubjective", desc = "主观题")
public class MediaSubjectiveActivity extends BaseShareActivity implements View.OnClickListener, MediaPointAudioView, MediaPointAdapter.AudioClickListener, IMediaQueue.Listener, SeekBar.OnSeekBarChangeListener {

    /**
     * Filled from the launching intent's string extras by the Autowired injector, and each stays
     * null when its extra is absent. playType "2" selects audio mode, position is parsed as a list
     * index, and playUrl picks the item to resume by its media path.
     */
    @Autowired
    String playUrl;
    @Autowired
    String position;
    @Autowired
    String subjectiveId;
    @Autowired
    String year;
    @Autowired
    String phaseName;
    @Autowired
    String playType;


    /**
     * Audio player backed by a bound queue service. It keeps running across onPause, where only
     * this activity's listener is removed, and is torn down through PlayerBinding.onDestroy.
     */
    private IPlayer playerVoice;
    /**
     * Null until the service binding finishes in initVoicePlayer, so the skipToIndex calls that
     * follow audio play assume the binding has completed.
     */
    private IMediaQueue mediaQueue;

    private LinearLayout allDownload;
    private LinearLayout llTime, llBook, llShare, toComment;
    private LinearLayout llComment;
    private TextView videoPosition, videoDuration;
    private TextView voicePosition, voiceDuration;
    private LinearLayout linearLayout;
    private TextView ivTitle;
    private ImageView ivReply;
    private ImageView ivAddVoice;//倍速加
    private ImageView ivLoseVoice;//倍速减
    private TextView tvSpeedVoice;//倍速值
    private ScrollView scrollView;
    private TextView tvZan;
    private ImageButton back;
    private RelativeLayout relativeLayout;
    private WrapHeightListView listView;
    private MediaPointAudioPresenter presenter;
    private MediaPointAdapter adapter;
    private ImageView ivAddVideo;
    private ImageView ivLoseVideo;
    private ImageView voicePlay;
    private ImageView voicePause;
    private ListView commentListView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llZan;
    private ProgressBar voiceBuffer;

    private FrameLayout playPause;
    private FrameLayout voiceRoot;
    private ImageView voiceCover;
    private LinearLayout voiceRightRoot;
    private LinearLayout voiceBottom;

    private SeekBar voicePregress;
    private SegmentTabLayout segmentTabLayout;
    private BadgeView badgeView;

    private RelativeLayout rlComment, rlCommentShade;

    private boolean connectFlag = false;

    private View tabTitle;

    /**
     * True while the embedded video player is active and false in audio mode. It decides which URL
     * each item's media URI takes and which player the pause, resume and learning-time paths
     * touch.
     */
    private boolean isVideo = true;
    /**
     * Items of the current list, replaced as a whole by each getPointAudio. The play and select
     * flags on these entries drive the list adapter's rows.
     */
    ArrayList<MediaPointEntity.VideoListEntity> mediaPoints = new ArrayList<>();
    /**
     * Index into mediaPoints of the current item, or -1 before one is chosen. The share, comment,
     * like and previous/next handlers check for -1. The tab switch, refresh listeners, orientation
     * change and history lookup index with it directly.
     */
    private int nowPosition = -1;

    /**
     * Audio and video speeds are kept apart and move in 0.25 steps between 0.5 and 2.0. The audio
     * value is reapplied to the voice player on every switch to audio.
     */
    private float currentSpeedVoice = 1.0f;
    private float currentSpeedVideo = 1.0f;

    private PlayerView playerView;
    private ControlGroupView ctrlGroup;
    /**
     * Shut down and set to null in onPause and rebuilt in onResume, so delayed tasks that reach it
     * check for null first.
     */
    private Player player;
    private PowerMgrHelper powerMgrHelper;
    private ImageView ivNext, ivLast;

    private EditText editText;
    private TextView tvSend, tvCancle;
    /**
     * Page of the comment list last requested. Refresh resets it to 1, load-more adds one, and
     * getCommentList clears the collected comments only when it is 1.
     */
    private int pageNum = 1;

    /**
     * Set only by showEmptyPage. While it stays null, finish() posts the playback events and saves
     * the resume state.
     */
    private LinearLayout emptyParent;
    /**
     * True while the comment list replaces the details scroll view. The comment button reads it to
     * toggle back instead of requesting comments again.
     */
    private boolean flag = false;
    /**
     * True until the first tab switch. While it holds, a player's onPrepared reveals the segment
     * tab and cutVideoOrVoice delays the position sync by one second.
     */
    private boolean firstCut = true;

    /**
     * Spins the audio cover image through a full turn; startRotation sets its timing and starts,
     * resumes or pauses it.
     */
    private ObjectAnimator animator;
    private MediaPointEntity mediaPointEntity;
    /**
     * Comments gathered across pages. New pages are appended, a locally posted comment is put at
     * index 0, and the whole list is handed to the comment adapter each time.
     */
    private ArrayList<MediaPointCommentEntity.CommentListBean> arrayList = new ArrayList<>();
    private MediaPointCommentAdapter commentAdapter;
    private LinearLayout emptyData;
    private String commentContent;
    private TextView tvSpeed;
    private ImageView ivLoseHorizontal, ivAddHorizontal;
    private TextView tvSpeed1Horizontal;
    private ImageView borkenImg;
    private ImageView borkenImgHor;

    /**
     * Per-item copies of the audio and video URLs, times, name and id. Rebuilt in getPointAudio
     * and passed serialized to the batch-download screen.
     */
    private List<DownloadEntity> downloadList = new ArrayList<>();

    /**
     * Local playback history, loaded asynchronously in onResume. getHistoyCurrentPosition looks up
     * saved positions here, so a lookup made before the load finishes sees the previous or empty
     * list.
     */
    List<MediaHistoryEntity> historyRecord = new ArrayList<>();


    private MediaHistoryViewModel mediaHistoryViewModel;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_media_subjective;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.parent);
    }


    /**
     * Sets the mode from playType, then lets the tab saved by finish() override it when a playUrl
     * is given, then builds both players before the item list is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initViewsAndEvents() {
        // Must exist before onResume runs getHistoryRecord and before any history entry is
        // written, since both go through it.
        mediaHistoryViewModel = ViewModelProviders.of(this).get(MediaHistoryViewModel.class);
        refreshStatusBar();
        // The activity is passed as the presenter's view. The presenter is built before initUi and
        // setClick because their listeners call it.
        presenter = new MediaPointAudioPresenterImpl(mContext, this);
        initUi();
        // playType "2" means audio mode with the toolbar title shown, and any other non-empty
        // value means video mode with the tab header. An empty or missing playType keeps the
        // default video mode and leaves both headers as the layout set them.
        if (!TextUtils.isEmpty(playType)) {
            if (playType.equals("2")) {
                isVideo = false;
                mToolbar.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.GONE);
                textViewTitle.setText("要点背诵");
            } else {
                isVideo = true;
                mToolbar.setVisibility(View.GONE);
                tabTitle.setVisibility(View.VISIBLE);
            }
        }

        // "0" or "1" as written by finish(); it is used directly as the tab index and, when a
        // playUrl resumes the saved item, wins over playType.
        String articleType = SharePreferencesUtil.getPreferences("media_media_type", "", mContext);
        if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(articleType)) {
            segmentTabLayout.setCurrentTab(Integer.valueOf(articleType));
            if (articleType.equals("0")) {
                isVideo = true;
            } else {
                isVideo = false;
            }
        }
        // Listeners are wired only after initUi has found every view. initVoicePlayer starts an
        // asynchronous service binding, and its completion callback may start the audio queue
        // before the item list arrives.
        setClick();
        initVoicePlayer();
        initMediaPlayer();

        // Shows only the player for the chosen mode, and in audio mode the cover starts spinning
        // at once.
        if (isVideo) {
            playerView.setOrientationHelper(MediaSubjectiveActivity.this, Configuration.ORIENTATION_PORTRAIT);
            playerView.setVisibility(View.VISIBLE);
            voiceRoot.setVisibility(View.GONE);
        } else {
            playerView.setVisibility(View.GONE);
            voiceRoot.setVisibility(View.VISIBLE);
            startRotation(true);
        }

        // When offline, the empty page is shown and initData sends no request. Nothing loads until
        // a broken-image retry calls initData again.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showEmptyPage("网络似乎出现了点问题");
        }

        initData();
    }

    /**
     * Requests the item list only when online and only if relativeLayout was found. Posting with
     * zero delay queues the request behind the current main-thread work, so the loading view and
     * the presenter call come after initialization returns.
     */
    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (relativeLayout != null) {
                relativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("", true);
                        presenter.requestAudio(mContext, year, subjectiveId);
                    }
                }, 0);
            }
        }
    }

    /**
     * Routes every button to onClick except back. Back calls finish() directly, so the resume
     * state is saved on that path too.
     */
    private void setClick() {
        allDownload.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llBook.setOnClickListener(this);
        llShare.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        ivLoseVoice.setOnClickListener(this);
        llComment.setOnClickListener(this);
        rlCommentShade.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        toComment.setOnClickListener(this);
        llZan.setOnClickListener(this);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivAddVideo.setOnClickListener(this);
        ivLoseVideo.setOnClickListener(this);
        ivLoseHorizontal.setOnClickListener(this);
        ivAddHorizontal.setOnClickListener(this);
        llBook.setOnClickListener(this);
        borkenImg.setOnClickListener(this);
        borkenImgHor.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both directions fetch comments for mediaPoints.get(nowPosition), so they need a current
        // item. Refresh restarts at page 1, and load-more asks for the next page, which
        // getCommentList appends.
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                presenter.requestCommentList(mContext, true, mediaPoints.get(nowPosition).getId(), pageNum);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                pageNum = pageNum + 1;
                presenter.requestCommentList(mContext, true, mediaPoints.get(nowPosition).getId(), pageNum);
            }
        });
    }


    /**
     * Looks up every view by id and creates both adapters. The rotation animator wraps the cover
     * image, and the voice seek bar reports to this activity's SeekBar callbacks. This must run
     * before setClick and before either player is set up, because both use these fields.
     */
    private void initUi() {
        segmentTabLayout = (SegmentTabLayout) findViewById(R.id.stl_tab);
        tabTitle = findViewById(R.id.tab_title);
        badgeView = BadgeFactory.create(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        listView = (WrapHeightListView) findViewById(R.id.listview);
        scrollView = findViewById(R.id.scrollView);
        allDownload = (LinearLayout) findViewById(R.id.ll_all_download);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llBook = (LinearLayout) findViewById(R.id.ll_books);
        llShare = (LinearLayout) findViewById(R.id.ll_share);

        ivReply = (ImageView) findViewById(R.id.iv_reply);
        tvZan = (TextView) findViewById(R.id.tv_zan);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        emptyData = (LinearLayout) findViewById(R.id.empty_data);
        back = (ImageButton) findViewById(R.id.ib_left_finish);
        back.setVisibility(View.VISIBLE);

        ivAddVoice = findViewById(R.id.iv_add_voice);
        ivLoseVoice = findViewById(R.id.iv_lose_voice);
        tvSpeedVoice = findViewById(R.id.tv_speed_voice);
        playPause = findViewById(R.id.fl_playpause);
        voiceRoot = findViewById(R.id.fl_voice);

        playerView = (PlayerView) findViewById(R.id.k_player_view);
        tvSpeed = findViewById(R.id.tv_speed);
        ivLoseHorizontal = findViewById(R.id.iv_lose_horizontal);
        ivAddHorizontal = findViewById(R.id.iv_add_horizontal);
        tvSpeed1Horizontal = findViewById(R.id.tv_speed_horizontal);
        ivAddVideo = findViewById(R.id.iv_add);
        ivLoseVideo = findViewById(R.id.iv_lose);
        borkenImg = findViewById(R.id.broken_img);
        borkenImgHor = findViewById(R.id.broken_img_hor);
        videoPosition = findViewById(R.id.k_position_tv);
        videoDuration = findViewById(R.id.k_duration_tv);
        ivTitle = findViewById(R.id.part_top_tv);
        ivLast = findViewById(R.id.iv_last);
        ivNext = findViewById(R.id.iv_next);

        voiceCover = findViewById(R.id.tv_over);
        voiceRightRoot = findViewById(R.id.k_ctrl_layer_part_right_voice);
        voiceBottom = findViewById(R.id.k_ctrl_layer_part_bottom_voice);

        voicePlay = findViewById(R.id.k_play_voice);
        voicePause = findViewById(R.id.k_pause_voice);
        voicePosition = findViewById(R.id.k_position_tv_voice);
        voiceDuration = findViewById(R.id.k_duration_tv_voice);
        voicePregress = findViewById(R.id.k_progress_bar_voice);
        voiceBuffer = findViewById(R.id.k_ctrl_layer_part_buffer_voice);

        toComment = findViewById(R.id.ll_to_comment);
        llComment = findViewById(R.id.ll_comment);
        rlComment = findViewById(R.id.post_rl);
        rlCommentShade = findViewById(R.id.post_rl_rl);
        tvCancle = findViewById(R.id.post_tv_cancle);
        tvSend = findViewById(R.id.post_tv_send);
        editText = findViewById(R.id.post_et);
        voicePregress.setOnSeekBarChangeListener(MediaSubjectiveActivity.this);

        animator = ObjectAnimator.ofFloat(voiceCover, "rotation", 0f, 360f);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        commentListView = (ListView) findViewById(R.id.comment_listview);
        adapter = new MediaPointAdapter(mContext, this);
        listView.setAdapter(adapter);
        commentAdapter = new MediaPointCommentAdapter(MediaSubjectiveActivity.this);
        commentListView.setAdapter(commentAdapter);

        initSegmentTabLayout();
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Tab 0 is video and tab 1 is audio, matching the "0"/"1" that finish() saves. The tab starts
     * hidden and is shown by a player's onPrepared while firstCut holds, so a switch normally
     * happens only once an item, and therefore nowPosition, is set.
     */
    private void initSegmentTabLayout() {
        segmentTabLayout.setTabData(new String[]{"视频", "音频"});
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onTabSelect(int position) {
                // Reasserts the current item as playing and selected before the mode changes. The
                // chosen URL is stored under media_teacher_url, and the portrait orientation
                // helper is attached only for video.
                setPlay(true, nowPosition);
                setSelect(nowPosition);
                if (position == 0) {
                    isVideo = true;
                    MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
                    videoListEntity.setMediaUri(videoListEntity.getVideo());
                    SharePreferencesUtil.putPreferences("media_teacher_url", videoListEntity.getMediaUri().getPath(), mContext);
                    playerView.setOrientationHelper(MediaSubjectiveActivity.this, Configuration.ORIENTATION_PORTRAIT);
                } else {
                    isVideo = false;
                    MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
                    videoListEntity.setMediaUri(videoListEntity.getAudio());
                    SharePreferencesUtil.putPreferences("media_teacher_url", videoListEntity.getMediaUri().getPath(), mContext);
                    playerView.setOrientationHelper(MediaSubjectiveActivity.this, 0);
                }

                cutVideoOrVoice();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        segmentTabLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Share, comment-list and like actions need
        // nowPosition set, the speed buttons clamp their value, and send, cancel and the shade all
        // close the input panel first.
        if (v.getId() == R.id.ll_all_download) {
            intentToBatchDownload();
        } else if (v.getId() == R.id.ll_time) {
            showPickerView();
        } else if (v.getId() == R.id.ll_share && nowPosition != -1) {
            if (isVideo) {
                shareH5(HttpClient.BASE_URL + "site/hd/resources/app/playShare.html?type=1&id=" + mediaPoints.get(nowPosition).getId(), mediaPoints.get(nowPosition).getName(), "视频");
            } else {
                shareH5(HttpClient.BASE_URL + "site/hd/resources/app/playShare.html?type=2&id=" + mediaPoints.get(nowPosition).getId(), mediaPoints.get(nowPosition).getName(), "音频");
            }
        } else if (v.getId() == R.id.ll_books) {
            if (mediaPointEntity != null) {
                mediaBooks(mediaPointEntity.getSaleFlag(), mediaPointEntity.getBookId(),mediaPointEntity.getAppTmurl());
            }
        } else if (v.getId() == R.id.iv_lose_voice) {//倍速减
            // Example: from 1.0, three presses give 0.75, then 0.5, then stay at 0.5 because 0.5
            // is not above 0.5. The raise buttons stop at 2.0 the same way. Quarter steps are
            // exact in float, so the limits are reached exactly.
            if (currentSpeedVoice > 0.5) {
                currentSpeedVoice -= 0.25;
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }

            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.iv_add_voice) {//倍速加
            if (currentSpeedVoice < 2) {
                currentSpeedVoice += 0.25;
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }

            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.iv_add) {//倍速加
            // The portrait and landscape video buttons share currentSpeedVideo and differ only in
            // which label they update.
            if (currentSpeedVideo < 2) {
                currentSpeedVideo += 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }

            tvSpeed.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_lose) {//倍速减
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo -= 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }

            tvSpeed.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_add_horizontal) {//横屏倍速加
            if (currentSpeedVideo < 2) {
                currentSpeedVideo += 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }

            tvSpeed1Horizontal.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.iv_lose_horizontal) {//横屏倍速减
            if (currentSpeedVideo > 0.5) {
                currentSpeedVideo -= 0.25;
                player.setPlaybackSpeed(currentSpeedVideo);
            }

            tvSpeed1Horizontal.setText("" + currentSpeedVideo);
        } else if (v.getId() == R.id.ll_comment) {
            // Opening the input needs a logged-in user id; without one, the login route opens
            // instead. The field is cleared each time the panel opens.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                rlComment.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.GONE);
                showInputMethod();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.setText("");
            } else {
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            }
        } else if (v.getId() == R.id.post_rl_rl) {
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            hideInput();
        } else if (v.getId() == R.id.post_tv_cancle) {
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            hideInput();
        } else if (v.getId() == R.id.post_tv_send) {
            // The panel closes before the content check, so an empty send only shows a toast. A
            // non-empty send posts the comment for the current item with loading shown.
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            commentContent = editText.getText().toString();
            hideInput();
            if (TextUtils.isEmpty(commentContent)) {
                showToast("你还没有输入内容呢~");
            } else if (nowPosition != -1) {
                showLoading("", false);
                presenter.requestComment(mContext, "2", mediaPoints.get(nowPosition).getId(), "1", commentContent);
            }

        } else if (v.getId() == R.id.ll_to_comment && nowPosition != -1) {
            // Toggles the view. If the comment list is showing, it returns to the details view and
            // resets paging; otherwise it fetches the current page, and getCommentList swaps the
            // views.
            if (flag) {
                smartRefreshLayout.setVisibility(View.GONE);
                emptyData.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                flag = false;
                pageNum = 1;
            } else {
                showLoading("", false);
                presenter.requestCommentList(mContext, false, mediaPoints.get(nowPosition).getId(), pageNum);
            }
        } else if (v.getId() == R.id.ll_zan && nowPosition != -1) {
            // The like count is raised locally and then videoZan is called with the item id. For
            // example, a praise count of 7 becomes 8 in both the entity and tvZan.
            showToast("点赞成功");
            String s = "" + mediaPoints.get(nowPosition).getPraiseNum();
            s = StringEmptyUtils.isEmptyResuleStringInt(s);
            int parseInt = Integer.parseInt(s);
            parseInt = parseInt + 1;
            mediaPoints.get(nowPosition).setPraiseNum(parseInt);
            tvZan.setText("" + parseInt);
            videoZan(mContext, mediaPoints.get(nowPosition).getId());
        } else if (v.getId() == R.id.k_shutter) {
            // The shutter covers the video until something plays. Tapping it starts the current
            // item's video, or warns when no item is chosen yet.
            if (nowPosition == -1) {
                ToastUtils.showLongToast(getApplicationContext(), "当前暂无视频");
            } else {
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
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
            }
        } else if (v.getId() == R.id.iv_last) {
            // Ignored on the first item or before any item is chosen. Otherwise it starts the
            // video of nowPosition - 1, then moves nowPosition, the title, the flags, the stored
            // URL and the badge to that item.
            if (nowPosition == -1 || nowPosition - 1 < 0) {
            } else {
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition - 1);
                videoListEntity.setMediaUri(videoListEntity.getVideo());
                player.setPositionUnitList(videoListEntity);
                player.play(videoListEntity);
                player.play();
                player.start();
                videoStartTimeStamp = System.currentTimeMillis();
                if (listView != null) {
                    for (int i = 0; i < mediaPoints.size(); i++) {
                        if (i == (nowPosition - 1)) {
                            mediaPoints.get(i).setPlay(true);
                        } else {
                            mediaPoints.get(i).setPlay(false);
                        }
                    }
                    nowPosition--;
                    ivTitle.setText(mediaPoints.get(nowPosition).getName());
                    setPlay(true, nowPosition);
                    setSelect(nowPosition);
                    SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(nowPosition).getMediaUri().getPath(), mContext);
                    chageNumPoint(videoListEntity.getCommentNum(), videoListEntity.getPraiseNum());
                }
            }
        } else if (v.getId() == R.id.iv_next) {
            // Mirrors the previous button. With 5 items and nowPosition 4, 4 + 1 > 4, so nothing
            // happens; at 2 it plays item 3.
            if (nowPosition == -1 || (nowPosition + 1) > mediaPoints.size() - 1) {
            } else {
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition + 1);
                videoListEntity.setMediaUri(videoListEntity.getVideo());
                player.setPositionUnitList(videoListEntity);
                player.play(videoListEntity);
                player.play();
                player.start();
                videoStartTimeStamp = System.currentTimeMillis();
                if (listView != null) {
                    for (int i = 0; i < mediaPoints.size(); i++) {
                        if (i == (nowPosition + 1)) {
                            mediaPoints.get(i).setPlay(true);
                        } else {
                            mediaPoints.get(i).setPlay(false);
                        }
                    }
                    nowPosition++;
                    ivTitle.setText(mediaPoints.get(nowPosition).getName());
                    setPlay(true, nowPosition);
                    setSelect(nowPosition);
                    SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(nowPosition).getMediaUri().getPath(), mContext);
                    chageNumPoint(videoListEntity.getCommentNum(), videoListEntity.getPraiseNum());
                }
            }
        } else if (v.getId() == R.id.broken_img) {
            // Both broken-image views retry loading the list once the network is back.
            if (NetUtils.isNetworkConnected(mContext)) {
                initData();
            } else {
                showToast("当前网络没有连接，请刷新重试");
            }
        } else if (v.getId() == R.id.broken_img_hor) {
            if (NetUtils.isNetworkConnected(mContext)) {
                initData();
            } else {
                showToast("当前网络没有连接，请刷新重试");
            }
        }
    }

    public void chageNumPoint(int commentNum, int praiseNum) {
        // Rebinds the badge to the reply icon on every call and shows the comment count, capped
        // above 99: 120 shows "99+" and 42 shows 42. A negative praiseNum leaves the like label
        // alone, which callers use when only the comment count changed.
        badgeView.setTextColor(Color.WHITE).setWidthAndHeight(15, 15).setBadgeBackground(Color.parseColor("#ed7240")).setTextSize(8).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setSpace(5, 5).bind(ivReply);

        if (commentNum > 99) {
            badgeView.setShape(1).setBadgeCount("99+");
        } else {
            badgeView.setShape(3).setBadgeCount(commentNum);
        }
        if (praiseNum >= 0) {
            tvZan.setText(StringEmptyUtils.isEmptyResuleStringInt(praiseNum + ""));
        }
    }


    /**
     * Receives the item list. An empty list shows the empty page and keeps the previous items.
     * Otherwise it replaces mediaPoints and the download list and points every item's media URI at
     * video or audio by the current mode. It then either resumes the item whose media path equals
     * playUrl, or starts the item at position (default 0): in audio when playType is "2",
     * otherwise in video. Finally it wires the audio play/pause control.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void getPointAudio(MediaPointEntity entity) {
        if (entity.getVideoList().size() > 0) {
            mediaPointEntity = entity;

            final List<MediaPointEntity.VideoListEntity> video = entity.getVideoList();
            mediaPoints.clear();
            mediaPoints.addAll(video);

            downloadList.clear();
            for (int i = 0; i < video.size(); i++) {
                DownloadEntity downloadEntity = new DownloadEntity();
                downloadEntity.setAudio(video.get(i).getAudio());
                downloadEntity.setAudioTime(video.get(i).getAudioTime());
                downloadEntity.setVideo(video.get(i).getVideo());
                downloadEntity.setVideoTime(video.get(i).getVideoTime());
                downloadEntity.setName(video.get(i).getName());
                downloadEntity.setId(video.get(i).getId());
                downloadList.add(downloadEntity);
            }

            scrollView.smoothScrollTo(0, 0);
            for (int i = 0; i < mediaPoints.size(); i++) {
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(i);
                if (isVideo) {
                    videoListEntity.setMediaUri(videoListEntity.getVideo());
                } else {
                    videoListEntity.setMediaUri(videoListEntity.getAudio());
                }
            }
            if (mediaPoints.size() != 0 && mediaPoints != null) {
                // A playUrl that matches no item's media path starts nothing and leaves
                // nowPosition at -1.
                if (!TextUtils.isEmpty(playUrl)) {
                    for (int i = 0; i < mediaPoints.size(); i++) {
                        if (mediaPoints.get(i).getMediaUri().getPath().equals(playUrl)) {
                            MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(i);
                            if (!isVideo) playerVoice.play(videoListEntity);
                            nowPosition = i;
                            if (isVideo) {
                                playerView.getShutterView().setVisibility(View.GONE);
                                player.setPositionUnitList(videoListEntity);
                                player.addListener(videoPlayerListener);
                                player.play(videoListEntity);
                                player.play();
                                player.start();
                                setPlay(true, i);
                                videoStartTimeStamp = System.currentTimeMillis();
                            } else {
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
                            chageNumPoint(mediaPoints.get(i).getCommentNum(), mediaPoints.get(i).getPraiseNum());
                            SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(i).getMediaUri().getPath(), mContext);
                            break;
                        }
                    }
                } else {
                    // position is parsed as a list index and must be valid; for example "3" starts
                    // the fourth item.
                    int playPosition = 0;
                    if (position != null && !position.equals("")) {
                        playPosition = Integer.parseInt(position);
                    }
                    MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(playPosition);
                    setPlay(true, playPosition);
                    setSelect(playPosition);
                    nowPosition = playPosition;
                    chageNumPoint(mediaPoints.get(playPosition).getCommentNum(), mediaPoints.get(playPosition).getPraiseNum());
                    // Here playType, not the saved tab, decides the mode, and isVideo is
                    // overwritten to match. The audio path resets the queue to its first entry
                    // after loading the item.
                    if ("2".equals(playType)) {
                        isVideo = false;
                        playerView.getShutterView().setVisibility(View.GONE);
                        playerVoice.play(videoListEntity);
                        playerVoice.play();
                        playerVoice.start();
                        mediaQueue.skipToIndex(0);
                        audioStartTimeStamp = System.currentTimeMillis();
                    } else {
                        isVideo = true;
                        playerView.getShutterView().setVisibility(View.GONE);
                        player.addListener(videoPlayerListener);
                        player.setPositionUnitList(videoListEntity);
                        player.play(videoListEntity);
                        player.play();
                        player.start();
                        videoStartTimeStamp = System.currentTimeMillis();
                    }
                    SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(playPosition).getMediaUri().getPath(), mContext);
                }
            }

            // Pauses the audio and reports its time when it is playing, resumes a loaded item, and
            // otherwise loads the first item of this list. The start stamp is reset on every
            // resume or load, so learning time counts from that moment.
            playPause.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {
                    if (playerVoice != null) {
                        if (playerVoice.isPlaying()) {
                            playerVoice.pause();
                            startRotation(false);
                            postLeanTime(2);
                        } else if (playerVoice.isPlayable()) {
                            playerVoice.start();
                            audioStartTimeStamp = System.currentTimeMillis();
                            startRotation(true);
                        } else {
                            MediaPointEntity.VideoListEntity videoListEntity = video.get(0);
                            playerVoice.play(videoListEntity);
                            audioStartTimeStamp = System.currentTimeMillis();
                        }
                    }
                }
            });
        } else {
            showEmptyPage("暂未上传，敬请期待");
        }
    }

    @Override
    public void getCommentList(MediaPointCommentEntity entity) {
        // Shows one page of comments in place of the details view. The server count goes to the
        // badge, and -1 keeps the like label. Page 1 replaces the gathered comments, later pages
        // append, and an empty result shows the empty view. Both the refresh and load-more
        // indicators are ended, whichever one started.
        scrollView.setVisibility(View.GONE);
        int praiseNum = entity.getCount();
        chageNumPoint(praiseNum, -1);
        List<MediaPointCommentEntity.CommentListBean> commentList = entity.getCommentList();
        if (pageNum == 1) {
            arrayList.clear();
        }
        arrayList.addAll(commentList);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        if (arrayList.size() != 0) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            emptyData.setVisibility(View.GONE);
        } else {
            smartRefreshLayout.setVisibility(View.GONE);
            emptyData.setVisibility(View.VISIBLE);
        }
        flag = true;
        commentAdapter.addList(arrayList);
    }

    @Override
    public void onSuccessComment(String msg) {
        // After a comment posts, the badge count rises by one, so "12" becomes 13. While the
        // comment list is visible, the new comment is also placed at the top, built from the
        // stored user info and the current time, without a reload.
        if (emptyData.getVisibility() == View.VISIBLE) {
            emptyData.setVisibility(View.GONE);
        }
        String badgeCount = badgeView.getBadgeCount();
        // the badge shows "99+" once there are more than 99 comments
        int commentNum = "99+".equals(badgeCount) ? 100 : Integer.parseInt(badgeCount) + 1;
        chageNumPoint(commentNum, -1);
        if (commentListView.getVisibility() == View.VISIBLE) {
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
        showToast(msg);
    }

    @Override
    public void toDownload(int position) {
        // Downloads the item at position in the current mode's format, mp4 for video or mp3 for
        // audio, tagged with this screen's phaseName and year.
        MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(position);
        String url;
        String mediaType;
        if (isVideo) {
            url = videoListEntity.getVideo();
            mediaType = "mp4";
        } else {
            url = videoListEntity.getAudio();
            mediaType = "mp3";
        }
        downloadMedia(url, 2, mediaType, phaseName, year, null, videoListEntity.getName(), videoListEntity.getId(), null);
    }

    @Override
    public void toPlay(int position) {
        // Handles a tap on a list row; the row's play flag decides between pausing and starting.
        // Pausing records learning time, and video history too, for the mode. In audio mode a tap
        // on the paused current row only resumes, while any other row loads its audio. nowPosition
        // is updated last, so the resume check compares against the previous item.
        MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(position);
        if (isVideo) {
            if (videoListEntity.isPlay()) {
                player.pause();
                saveMediaHistory();
                postLeanTime(1);
                setPlay(false, position);
            } else {
                videoListEntity.setMediaUri(videoListEntity.getVideo());
                playerView.getShutterView().setVisibility(View.GONE);
                player.addListener(videoPlayerListener);
                player.setPositionUnitList(videoListEntity);
                player.play(videoListEntity);
                player.play();
                player.start();
                setPlay(true, position);
                videoStartTimeStamp = System.currentTimeMillis();
            }
        } else {
            if (videoListEntity.isPlay()) {
                playerVoice.pause();
                postLeanTime(2);
                setPlay(false, position);
            } else {
                if (nowPosition == position) {
                    playerVoice.start();
                } else {
                    videoListEntity.setMediaUri(videoListEntity.getAudio());
                    playerVoice.play(videoListEntity);
                    playerVoice.play();
                    playerVoice.start();
                    mediaQueue.skipToIndex(0);
                }
                setPlay(true, position);
                audioStartTimeStamp = System.currentTimeMillis();
            }
        }
        setSelect(position);
        chageNumPoint(videoListEntity.getCommentNum(), mediaPoints.get(position).getPraiseNum());
        SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(position).getMediaUri().getPath(), mContext);
        nowPosition = position;
    }

    private void initVoicePlayer() {
        // Binds to the audio queue service only once. The service side gets a Player that wraps an
        // ExoMediaPlayer engine.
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
                    // From here on mediaQueue is usable. Without a playUrl, the queue left by an
                    // earlier session is cleared. With one, a non-empty queue resumes at once and
                    // the controls are set to playing.
                    mediaQueue = playerVoice.getMediaQueue();
                    if (TextUtils.isEmpty(playUrl)) {
                        mediaQueue.clear();
                    }
                    playerVoice.addListener(playerListener);
                    mediaQueue.setAutoSkipMode(32);
                    mediaQueue.addListener(MediaSubjectiveActivity.this);
                    if (playerVoice.getMediaQueue() != null && playerVoice.getMediaQueue().size() > 0) {
                        if (playerVoice != null) {
                            voicePlay.setVisibility(View.GONE);
                            voicePause.setVisibility(View.VISIBLE);
                            voiceRoot.setVisibility(View.VISIBLE);
                            startRotation(true);
                            playerVoice.start();
                        }
                    }
                }
            });
        }
    }

    private void initMediaPlayer() {
        // Builds the embedded video player with an ExoMediaPlayer engine, a wifi lock and progress
        // callbacks every 100 ms, then adds swipe gestures and the placeholder shutter image.
        // onResume calls this again after onPause has shut the player down.
        player = new Player(this);
        player.init(new ExoMediaPlayer(this)).setEnabledWifiLock(true).setUpdatePlayProgressDelayMs(100);
        playerView.setPlayer(player);
        playerView.getShutterView().setOnClickListener(this);

        ctrlGroup = (ControlGroupView) findViewById(R.id.k_ctrl_group);
        //noinspection deprecation
        ctrlGroup.setGestureProxy(new GestureDetectorHelper.SimpleGestureListenerExtendProxy() {
            // Caches the system maximum volume, read on the first right-side swipe; the next field
            // keeps the last volume step so that repeated values are skipped.
            private int vMax = -1;
            private int lastValidIncrementalPartTag;
            boolean isAdjustsShowTipsView;

            @Override
            public boolean onTouchEvent(MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isAdjustsShowTipsView) {
                        ctrlGroup.showTipsView(false, null, -1);
                        isAdjustsShowTipsView = false;
                    }
                }

                return false;
            }

            @Override
            public boolean onScrollLongitudinalLeft(MotionEvent aDown, MotionEvent aLast, MotionEvent aCurrent, float distanceX, float distanceY) {

                isAdjustsShowTipsView = true;

                // normalIncrement 增量比率(vs 控制面板物理高度)
                float normalIncrement = (aCurrent.getY() - aLast.getY()) / ctrlGroup.getHeight();

                // deal表示 最终整体增加的系统亮度/调节值
                float deal = BrightnessHelper.setBrightness(getWindow(), normalIncrement, true);

                // The sign of the step picks the icon, and a step with no vertical change shows no
                // tip. Example: a 30 px step on a 600 px panel gives 0.05.
                if (normalIncrement < 0) {
                    ctrlGroup.showTipsView(true, Math.round(deal * 100) + "%", R.drawable.media_ic_brightness_down);
                } else if (normalIncrement > 0) {
                    ctrlGroup.showTipsView(true, Math.round(deal * 100) + "%", R.drawable.media_ic_brightness_up);
                }


                return true;
            }

            @Override
            public boolean onScrollLongitudinalRight(MotionEvent aDown, MotionEvent aLast, MotionEvent aCurrent, float distanceX, float distanceY) {

                isAdjustsShowTipsView = true;

                if (vMax == -1) {
                    // 获取系统最大音量
                    vMax = AudioMgrHelper.i().getMaxVolume();
                }

                // vIncrementalPart 表示由纵坐标坐标增量带来的单位增量
                // 滑至整个轴向长度,即为系统最大音量

                int vIncrementalPart = (int) ((aDown.getY() - aLast.getY()) / ctrlGroup.getHeight() * vMax);

                // 与上一次计算取值相等时忽略重复的处理
                if (vIncrementalPart != lastValidIncrementalPartTag) {

                    // Example: on a 600 px panel with vMax 15, a point 120 px from the down point
                    // gives 3. The sign fix gives it the sign of the latest y change; a positive
                    // result raises volume by one unit and anything else lowers it by one.
                    lastValidIncrementalPartTag = vIncrementalPart;

                    // 反转以及消除符号方向
                    vIncrementalPart = aCurrent.getY() - aLast.getY() < 0 && vIncrementalPart > 0 || aCurrent.getY() - aLast.getY() > 0 && vIncrementalPart < 0 ? -vIncrementalPart : vIncrementalPart;

                    int actualVIncrement = -1;
                    if (vIncrementalPart > 0) {
                        actualVIncrement = 1;
                    }

                    // deal表示 最终整体增加的系统音量/调节值
                    int deal = AudioMgrHelper.i().setVolume(actualVIncrement, 0, true);

                    // The percentage uses integer division, so a resulting volume of 9 with vMax
                    // 15 shows 60%. A volume of zero shows the mute icon.
                    if (deal == 0) {
                        ctrlGroup.showTipsView(true, Math.round(deal * 100 / vMax) + "%", R.drawable.k_ic_volume_mute);
                    } else if (actualVIncrement < 0) {
                        ctrlGroup.showTipsView(true, Math.round(deal * 100 / vMax) + "%", R.drawable.k_ic_volume_down);
                    } else {
                        ctrlGroup.showTipsView(true, Math.round(deal * 100 / vMax) + "%", R.drawable.k_ic_volume_up);
                    }
                }

                return true;
            }
        });
        // Starts with the portrait control layer.
        ctrlGroup.switchControlLayer(R.id.k_ctrl_layer_port);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder).error(com.luck.picture.lib.R.color.ucrop_color_widget_active).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        // The shutter shows the default picture, cross-faded in and disk-cached.
        Glide.with(this).load(R.drawable.media_vidio_default_picture).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into((ImageView) playerView.getShutterView());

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

    /**
     * Listener for the audio player, added on binding, on each switch to audio and in onResume,
     * and removed in onPause.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean onPlayProgress(long currPosMs, long durationMs) {
            // History is written on every progress callback while audio plays, so the stored
            // position trails playback by at most one callback.
            if (playerVoice.isPlaying()) {
                saveMediaAudioHistory();
            }
            if (!isFinishing()) {
                voicePosition.setText(formatSeconds(currPosMs));
                voiceDuration.setText(formatSeconds(durationMs));
                voicePregress.setProgress(progressValue(currPosMs, durationMs, voicePregress.getMax()));
            }

            // A non-empty media_time preference acts as a one-shot pause request: the next
            // progress tick clears it and pauses the audio.
            String str = SharePreferencesUtil.getPreferences("media_time", "", getApplicationContext());
            if (!TextUtils.isEmpty(str)) {
                SharePreferencesUtil.putPreferences("media_time", "", getApplicationContext());
                if (playerVoice != null) {
                    if (playerVoice.isPlaying()) {
                        playerVoice.pause();
                    }
                }
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onStateChanged(int playbackState) {
            // 3: ready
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

            // 2: buffering
            voiceBuffer.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
        }

        // Stops the cover spin when an item ends, and the return value comes from the base
        // listener.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            startRotation(false);
            return super.onCompletion();
        }

        @Override
        public void onPrepared() {

            // In audio launch mode the saved audio position (history type 1) is applied on every
            // prepare; getHistoyCurrentPosition decides how it is trimmed.
            if ("2".equals(playType)) {
                playerVoice.seekTo(getHistoyCurrentPosition(1));
            }

            // The mode tab first appears on a prepare before any switch, so it cannot be used
            // while no item is loaded.
            if (firstCut) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            }

            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception error) {
            showToast("加载失败");
            return super.onError(what, extra, error);
        }

    };

    /**
     * Listener for the embedded video player. It is re-added whenever a video starts, because
     * onPause removes it before shutting the player down.
     */
    private PlayerListener videoPlayerListener = new PlayerListener() {
        @Override
        public boolean onPlayProgress(long currPosMs, long durationMs) {
            if (!isFinishing()) {
                videoPosition.setText(formatSeconds(currPosMs));
                videoDuration.setText(formatSeconds(durationMs));
            }
            return super.onPlayProgress(currPosMs, durationMs);
        }

        @Override
        public void onPrepared() {

            // A saved video position (history type 2) over 2 s is restored 500 ms after prepare
            // through a Timer. The Timer task runs off the main thread and first checks that the
            // player still exists. Example: a saved 65 s of a 300 s video seeks to 63 s.
            if (isVideo) {
                final int histoyCurrentPosition = getHistoyCurrentPosition(2);
                if (histoyCurrentPosition > 2 * 1000) {
                    //延迟跳转到上次播放的位置
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (player != null) {
                                player.seekTo(histoyCurrentPosition);
                            }
                        }
                    }, 500);
                }
            }

            if (firstCut) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            }
            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception error) {
            showToast("加载失败");
            return super.onError(what, extra, error);
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Moves the label with the bar: a duration of 200,000 ms with progress 50 of 100 shows
        // 100,000 ms. The seek itself waits for onStopTrackingTouch.
        long duration = (long) (playerVoice.getDuration() * (((float) seekbar.getProgress()) / voicePregress.getMax()));
        voicePosition.setText(formatSeconds(duration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        long duration = (long) (playerVoice.getDuration() * (((float) seekbar.getProgress()) / voicePregress.getMax()));
        playerVoice.seekTo(duration);
        voicePosition.setText(formatSeconds(playerVoice.getCurrentPosition()));
    }

    /**
     * 换算当前进度值
     */
    @SuppressWarnings("JavaDoc")
    public int progressValue(long currPos, long duration, int progressMax) {

        // A zero or negative duration returns 0 instead of dividing. Multiplying before dividing
        // keeps integer precision: 30,000 ms of 120,000 with max 100 gives 25.
        if (duration <= 0) {
            return 0;
        }

        // ( (  currPos / duration  ) * progressMax )
        return (int) ((progressMax * currPos) / duration);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean play) {
        // Spins the cover once every 10 s, forever, at constant speed. With play true it resumes a
        // paused spin in place or starts one from 0°; with false it pauses at the current angle.
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        if (play) {
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
        } else {
            animator.pause();
        }

    }

    /**
     * Marks exactly one item selected, or none when position is -1, then pushes the whole list to
     * the adapter. That push is also how play flags set just before reach the rows.
     */
    private void setSelect(int position) {
        for (int i = 0; i < mediaPoints.size(); i++) {
            if (i == position) {
                mediaPoints.get(i).setSelect(true);
            } else {
                mediaPoints.get(i).setSelect(false);
            }
        }
        adapter.addList(mediaPoints);
    }

    /**
     * Sets the play flags only; with isPlay false every row is cleared. It does not refresh the
     * adapter, so callers follow it with setSelect.
     */
    private void setPlay(boolean isPlay, int position) {
        for (int i = 0; i < mediaPoints.size(); i++) {
            if (isPlay) {
                if (i == position) {
                    mediaPoints.get(i).setPlay(true);
                } else {
                    mediaPoints.get(i).setPlay(false);
                }
            } else {
                mediaPoints.get(i).setPlay(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is = false;
        // Back closes an open comment panel first and otherwise calls finish(), which saves the
        // resume state. Other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (rlComment != null && rlComment.getVisibility() == View.VISIBLE) {
                rlComment.setVisibility(View.GONE);
                llComment.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            is = true;
        }else{
            is = super.onKeyDown(keyCode, event);
        }
        return is;
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showException(String message) {
        // Shows the error view, whose retry shows loading and requests the item list again with
        // the same year and subjectiveId.
        toggleShowError(true, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("", true);
                presenter.requestAudio(mContext, year, subjectiveId);
            }
        });
    }

    /**
     * Moves playback between the two players at the same position, pausing the other player and
     * reporting its learning time. On the first switch the new player is seeked after 1 s on the
     * main thread; later switches seek at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void cutVideoOrVoice() {
        // nowPosition must point at an item; the tab stays hidden until a prepare, which normally
        // follows an item being chosen.
        MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
        // Going to audio: the video is paused and its time and history saved. The audio player
        // then loads the same item, jumps to the video's position and gets its speed reapplied.
        if (!isVideo) {
            player.pause();
            postLeanTime(1);
            saveMediaHistory();
            voiceRoot.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            videoListEntity.setMediaUri(videoListEntity.getAudio());
            playerVoice.addListener(playerListener);
            playerVoice.play(videoListEntity);
            mediaQueue.skipToIndex(0);
            playerVoice.start();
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
            audioStartTimeStamp = System.currentTimeMillis();
            startRotation(true);
            playerVoice.seekTo(player.getCurrentPosition());
            playerVoice.setPlaybackSpeed(currentSpeedVoice);
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else {
            // Going to video: the audio is paused and reported, then the video starts. It is moved
            // to the audio position on both the control group's progress bar and the player.
            voiceRoot.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            videoListEntity.setMediaUri(videoListEntity.getVideo());
            if (playerVoice != null) {
                playerVoice.pause();
                postLeanTime(2);
            }
            startRotation(false);
            player.addListener(videoPlayerListener);
            player.setPositionUnitList(videoListEntity);
            player.play(videoListEntity);
            player.start();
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
            videoStartTimeStamp = System.currentTimeMillis();
        }

        // From now on switches sync at once, and a prepare no longer reveals the tab.
        firstCut = false;
    }


    @Override
    protected void onDestroy() {
        // Drops the queue listener and destroys the service binding before the base cleanup runs.
        if (mediaQueue != null) {
            mediaQueue.removeListener(MediaSubjectiveActivity.this);
        }
        if (playerVoice != null) {
            ((PlayerBinding) playerVoice).onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Created lazily with a screen-bright wake lock. It is held from onResume and released in
     * onPause while the player view exists.
     */
    private PowerMgrHelper powerMgrHelper() {
        if (powerMgrHelper == null) {
            powerMgrHelper = new PowerMgrHelper((PowerManager) getSystemService(Context.POWER_SERVICE));
            powerMgrHelper.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KMediaDemo");
        }

        return powerMgrHelper;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        // The first call after initViewsAndEvents finds the player already built. Later calls
        // follow onPause, which shut it down, so the player is rebuilt and, in video mode, the
        // current item's video restarts. History is reloaded each time, and the audio listener is
        // re-added and fed the current state so the play buttons and buffering indicator update.
        super.onResume();
        if (player == null) {
            initMediaPlayer();
            if (isVideo) {
                if (mediaPoints != null && mediaPoints.size() > 0 && nowPosition != -1) {
                    MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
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

        getHistoryRecord();

        if (playerView != null) {
            playerView.onResume();
            powerMgrHelper().stayAwake(true);
        }

        if (playerVoice != null) {
            playerVoice.addListener(playerListener);
            playerListener.onStateChanged(playerVoice.getPlaybackState());
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen reports learning time for the active mode and saves video history.
        // The video player is then paused, shut down and nulled, while the audio player only loses
        // this listener and keeps playing.
        super.onPause();
        if (mediaPoints != null && mediaPoints.size() != 0) {
            if (isVideo) {
                postLeanTime(1);
                saveMediaHistory();
            } else {
                postLeanTime(2);
            }
        }

        if (playerView != null) {
            playerView.onPause();
            powerMgrHelper().stayAwake(false);
        }

        if (player != null) {
            if (player.isPlaying()) player.pause();
            player.removeListener(videoPlayerListener);
            player.shutdown();
            player = null;
        }

        if (playerVoice != null) {
            playerVoice.removeListener(playerListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape shows only the player, with its title and landscape speed label; this needs
        // the video player and nowPosition set. Portrait restores the header chosen by playType,
        // the details view and the portrait speed. Offline, only the broken-image view for the new
        // orientation is shown.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar(R.color.transparent);
                mToolbar.setVisibility(View.GONE);
                tabTitle.setVisibility(View.GONE);
                segmentTabLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.GONE);
                tvSpeed1Horizontal.setText("" + player.getPlaybackSpeed());
                ivTitle.setText(mediaPoints.get(nowPosition).getName());
            } else {
                if (borkenImg.getVisibility() == View.VISIBLE) {
                    borkenImg.setVisibility(View.GONE);
                }
                borkenImgHor.setVisibility(View.VISIBLE);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖向
            if (NetUtils.isNetworkConnected(mContext)) {
                refreshStatusBar();
                if (playType.equals("2")) {
                    mToolbar.setVisibility(View.VISIBLE);
                    tabTitle.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.GONE);
                    tabTitle.setVisibility(View.VISIBLE);
                }
                segmentTabLayout.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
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


    private void intentToBatchDownload() {
        // Opens batch download for every item in the current mode's format, with classType 2,
        // passing downloadList as a Serializable.
        Bundle bundle = new Bundle();
        bundle.putInt("classType", 2);
        if (isVideo) {
            bundle.putString("mediaType", "mp4");
        } else {
            bundle.putString("mediaType", "mp3");
        }
        bundle.putString("phaseName", phaseName);
        bundle.putString("year", year);
        bundle.putSerializable("downloadList", (Serializable) downloadList);

        UIRouter.getInstance().openUri(mContext, "DDComp://download/BatchDownload", bundle);

    }

    /**
     * Wall-clock millis when playback of each kind last started; postLeanTime subtracts them from
     * the report time to get learning seconds. A value of 0 means playback never started, and then
     * no report is sent.
     */
    private long videoStartTimeStamp = 0;
    private long videoEndTimeStamp = 0;
    private long audioStartTimeStamp = 0;
    private long audioEndTimeStamp = 0;

    private void saveMediaHistory() {
        // Stores the current item's video position as a type-2 history entry keyed by media id,
        // but only once playback has moved past 0. The entry also records the video URL and the
        // total duration.
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            if (currentPosition > 0) {
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
                MediaHistoryEntity mediaHistoryEntity = new MediaHistoryEntity();
                mediaHistoryEntity.setId(videoListEntity.getMediaId());
                mediaHistoryEntity.setName(videoListEntity.getTitle().toString());
                mediaHistoryEntity.setCompleteLength((int) currentPosition);
                mediaHistoryEntity.setOnLine(true);
                mediaHistoryEntity.setUrl(videoListEntity.getVideo().toString());
                mediaHistoryEntity.setType(2);
                mediaHistoryEntity.setTotalSize((int) player.getDuration());
                mediaHistoryEntity.setCreatTime((int) System.currentTimeMillis());
                mediaHistoryEntity.setPlaceholder("");
                mediaHistoryViewModel.updateStoreCommodityEntity(mediaHistoryEntity);

            }
        }
    }

    private void saveMediaAudioHistory() {
        // Audio counterpart of the video history, type 1, written only in audio mode and only with
        // a non-empty list.
        if (!isVideo) {
            if (playerVoice != null) {
                long currentPosition = playerVoice.getCurrentPosition();
                if (currentPosition > 0 && mediaPoints != null && mediaPoints.size() != 0) {
                    MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
                    MediaHistoryEntity mediaHistoryEntity = new MediaHistoryEntity();
                    mediaHistoryEntity.setId(videoListEntity.getMediaId());
                    mediaHistoryEntity.setName(videoListEntity.getTitle().toString());
                    mediaHistoryEntity.setCompleteLength((int) currentPosition);
                    mediaHistoryEntity.setOnLine(true);
                    mediaHistoryEntity.setUrl(videoListEntity.getAudio().toString());
                    mediaHistoryEntity.setType(1);
                    mediaHistoryEntity.setCreatTime((int) System.currentTimeMillis());
                    mediaHistoryEntity.setTotalSize((int) playerVoice.getDuration());
                    mediaHistoryEntity.setPlaceholder("");
                    mediaHistoryViewModel.updateStoreCommodityEntity(mediaHistoryEntity);
                }
            }
        }
    }


    private void postLeanTime(int mediaType) {
        // Reports learning time for the current item, with mediaType 1 for video and 2 for audio.
        // The playback position and the wall time since the last start are both sent in whole
        // seconds. Example: started at t and reported at t + 95,400 ms with the player at 312,700
        // ms gives leanTime 95 and playTime 312. Nothing is sent before a start stamp exists.
        if (mediaPoints != null) {
            if (nowPosition != -1) {
                /**
                 *  播放类型 1.视频 2.音频
                 *  学习时长 单位 秒
                 */
                MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
                int playTime = 0;
                if (mediaType == 1) {
                    videoEndTimeStamp = System.currentTimeMillis();
                    if (videoStartTimeStamp != 0 && videoEndTimeStamp != 0 && videoEndTimeStamp > videoStartTimeStamp) {
                        if (player != null) {
                            playTime = (int) (player.getCurrentPosition() / 1000);
                        }
                        int leanTime = (int) ((videoEndTimeStamp - videoStartTimeStamp) / 1000);
                        postLearningTime(videoListEntity.getId(), "1", playTime, leanTime);
                    }
                } else if (mediaType == 2) {
                    audioEndTimeStamp = System.currentTimeMillis();
                    if (audioStartTimeStamp != 0 && audioEndTimeStamp != 0 && audioEndTimeStamp > audioStartTimeStamp) {
                        playTime = (int) (playerVoice.getCurrentPosition() / 1000);
                        int leanTime = (int) ((audioEndTimeStamp - audioStartTimeStamp) / 1000);
                        postLearningTime(videoListEntity.getId(), "2", playTime, leanTime);
                    }
                }
            }
        }
    }

    private void postLearningTime(String videoId, String mediaType, int playTime, int leaningTime) {
        // Sends the report as JSON in the data parameter, with a fixed third field "2". Each
        // outcome is only logged, and code "1" counts as success.
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(videoId, mediaType, "2", playTime, leaningTime);
        Log.e("postLearningTime: ", "playTime:" + playTime + "leanTime:" + leaningTime);
        HttpClient client = new HttpClient.Builder().tag(TAG_LOG).params("data", GsonUtils.getJson(requestPostLeanTime)).url("api/other/userplayrecord/upload/playrecord").bodyType(3, new TypeToken<BaseResultEntity<String>>() {
        }.getType()).build();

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
            public void onError(int error_code, String msg) {
                super.onError(error_code, msg);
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
    public void finish() {
        // Unless the empty page was shown, posts over EventBus whether audio is still playing. It
        // then saves year, subjectiveId, phaseName, playType and the current mode; the mode comes
        // back as media_media_type in the next initViewsAndEvents.
        if (emptyParent == null) {
            EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_ICON, ""));
            if (playerVoice != null) {
                if (playerVoice.isPlaying()) {
                    EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_PLAY, true));
                } else {
                    EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_PLAY, false));
                }
            } else {
                EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_PLAY, false));
            }

            SharePreferencesUtil.putPreferences("media_type1", "3", mContext);
            SharePreferencesUtil.putPreferences("media_teacher_year", year, mContext);
            SharePreferencesUtil.putPreferences("media_type", subjectiveId, mContext);
            SharePreferencesUtil.putPreferences("media_teacher_phaseName", phaseName, mContext);
            SharePreferencesUtil.putPreferences("media_teacher_type", playType, mContext);
            if (isVideo) {
                SharePreferencesUtil.putPreferences("media_media_type", "0", mContext);
            } else {
                SharePreferencesUtil.putPreferences("media_media_type", "1", mContext);
            }
        }
        super.finish();
    }

    /**
     * 获取缓存的时间
     */
    private int getHistoyCurrentPosition(int type) {
        // Returns the saved position in ms of the current item for the type (1 audio, 2 video),
        // taken from the first matching entry. A saved position above 2 s moves back 2 s, and one
        // at or past the total becomes 0. Examples: 65,000 of 300,000 gives 63,000, 300,000 of
        // 300,000 gives 0, and 1,500 comes back unchanged.
        MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(nowPosition);
        int currentpossition = 0;
        int totalSize = 0;

        if (historyRecord != null && historyRecord.size() > 0) {
            LogUtils.e("size" + historyRecord.size());
            for (int index = 0; index < historyRecord.size(); index++) {
                if (type == historyRecord.get(index).getType() && historyRecord.get(index).getId().equals(videoListEntity.getMediaId())) {
                    currentpossition = historyRecord.get(index).getCompleteLength();
                    totalSize = historyRecord.get(index).getTotalSize();
                    break;
                }
            }
        }

        if (currentpossition > 2 * 1000) {
            if (currentpossition < totalSize) {
                currentpossition -= 2000;
                showToast("即将跳转到上次播放的位置");
            } else {
                currentpossition = 0;
            }
        }

        return currentpossition;
    }

    private void getHistoryRecord() {

        // Reads history on an io thread and replaces historyRecord on the main thread. A null
        // result keeps the old list, and errors only show a toast.
        Observable.just("").map(new Function<String, List<MediaHistoryEntity>>() {
            @Override
            public List<MediaHistoryEntity> apply(String s) throws Exception {
                List<MediaHistoryEntity> mediaHistoryEntities = null;
                if (mediaHistoryViewModel != null) {
                    mediaHistoryEntities = mediaHistoryViewModel.getMediaHistoryList(0, 1000, true);

                }
                return mediaHistoryEntities;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaHistoryEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MediaHistoryEntity> mediaHistoryEntities) {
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
    protected void onNetworkConnected(NetUtils.NetType type) {
        // When the network returns, the broken-image views are hidden and the layout for the
        // current orientation is restored as in onConfigurationChanged. Then the active player
        // resumes.
        borkenImgHor.setVisibility(View.GONE);
        borkenImg.setVisibility(View.GONE);

        if (isHorizontalScreen()) {
            refreshStatusBar(R.color.transparent);
            mToolbar.setVisibility(View.GONE);
            tabTitle.setVisibility(View.GONE);
            segmentTabLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
            tvSpeed1Horizontal.setText("" + player.getPlaybackSpeed());
            ivTitle.setText(mediaPoints.get(nowPosition).getName());
        } else {
            refreshStatusBar();
            if (playType.equals("2")) {
                mToolbar.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.GONE);
                tabTitle.setVisibility(View.VISIBLE);
            }
            segmentTabLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            tvSpeed.setText("" + player.getPlaybackSpeed());
        }

        if (isVideo) {
            if (player != null)
                player.start();
        } else {
            if (playerVoice != null)
                playerVoice.start();
        }


    }

    @Override
    protected void onNetworkDisConnected() {
        // On disconnect the active player pauses, and the broken-image view for the current
        // orientation appears.
        if (isVideo)
            player.pause();
        else
            playerVoice.pause();

        if (isHorizontalScreen()) {
            borkenImgHor.setVisibility(View.VISIBLE);
        } else {
            borkenImg.setVisibility(View.VISIBLE);
        }

    }

    private void showEmptyPage(String content) {
        // Setting emptyParent here also stops finish() from saving the resume state.
        emptyParent = findViewById(R.id.empty_data_parent);
        emptyParent.setVisibility(View.VISIBLE);
        TextView tvContent = findViewById(R.id.empty_message);
        tvContent.setText(content);
    }
}
