/*
 * Shows a list of audio points played through a player bound to AudioQueuePlayerService, with
 * speed, seek, comment, like and share controls. initViewsAndEvents finds the views, wires the
 * clicks and starts the player binding. The list arrives through the MediaPointAudioView callback
 * getPointAudio, which selects the item whose audio equals playUrl, or else the first item, and
 * starts it. nowPosition is the index shared by playback, the badge, comments and likes, and it
 * stays -1 until an item is selected. Player callbacks drive the progress views, the rotating
 * cover and the EventBus play-state events. onDestroy removes the listeners before the binding is
 * destroyed.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseShareActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.QuantityView;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.MediaPointAdapter;
import com.pelrolio.mediacomponent.adapter.MediaPointCommentAdapter;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;
import com.pelrolio.mediacomponent.notifier.AudioQueueNotifier;
import com.pelrolio.mediacomponent.notifier.AudioQueuePlayerService;
import com.pelrolio.mediacomponent.presenter.MediaPointAudioPresenter;
import com.pelrolio.mediacomponent.presenter.impl.MediaPointAudioPresenterImpl;
import com.pelrolio.mediacomponent.view.MediaPointAudioView;
import com.jcodeing.kmedia.APlayerBinding;
import com.jcodeing.kmedia.IPlayer;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerBinding;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.exo.ExoMediaPlayer;
import com.jcodeing.kmedia.service.PlayerService;
import com.jcodeing.kmedia.utils.TimeProgress;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RouteNode(path = "/mediaPoint", desc = "要点背诵")
public class MediaPointActivity extends BaseShareActivity implements View.OnClickListener, MediaPointAudioView, MediaPointAdapter.AudioClickListener, IMediaQueue.Listener, SeekBar.OnSeekBarChangeListener {

    /**
     * Backs the point adapter. getPointAudio replaces its contents, setSelect sets each entry's
     * play flag, and nowPosition indexes into it.
     */
    ArrayList<MediaPointEntity.VideoListEntity> mediaPoints = new ArrayList<>();

    //嵌套的listview
    private WrapHeightListView listView;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    private MediaPointAudioPresenter presenter;
    private MediaPointAdapter adapter;

    private LinearLayout llTime;
    private LinearLayout allDownload;
    private LinearLayout llBook;
    private LinearLayout llShare;
    //语音部分
    private ImageView ivAddVoice;
    private ImageView ivLoseVoice;
    private TextView tvSpeedVoice;
    private FrameLayout voiceRoot;
    private FrameLayout playPause;
    private ImageView voiceCover;
    private LinearLayout voiceBottom;
    private ImageView voicePlay;
    private ImageView voicePause;
    private TextView voicePosition;
    private TextView voiceDuration;
    private SeekBar voicePregress;
    private ProgressBar voiceBuffer;
    private LinearLayout voiceRightRoot;
    /**
     * Stays null until onBindingFinish runs, which is why onDestroy checks it before removing the
     * listener.
     */
    private IMediaQueue mediaQueue;

    private IPlayer playerVoice;
    private QuantityView voiceQuantityView;
    /**
     * A value of -1 means no item is selected yet. The send, open-comments and like branches of
     * onClick only act when it is 0 or more.
     */
    private int nowPosition = -1;
    private Player player;
    /**
     * Kept between 0.5 and 2.0 in steps of 0.25 by the speed buttons, and shown as text in
     * tvSpeedVoice.
     */
    private float currentSpeedVoice = 1.0f;
    //角标
    private ImageView ivReply;
    private TextView tvZan;
    private LinearLayout llZan;
    private BadgeView badgeView;


    /**
     * Comment page number, starting at 1. getCommentList clears the accumulated comments only when
     * this is 1, so every path that reloads the list resets it first.
     */
    private int pageNum = 1;
    //评论
    private LinearLayout llComment;
    private LinearLayout toComment;

    private RelativeLayout rlComment;
    private RelativeLayout rlCommentShade;
    private TextView tvCancle;
    private TextView tvSend;
    private EditText editText;
    private String commentContent;
    private ListView commentListView;
    /**
     * True while the comment panel is shown. The ll_to_comment click uses it to switch between
     * hiding the panel and loading page pageNum.
     */
    private boolean flag = false;

    private MediaPointCommentAdapter commentAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Comments gathered across all loaded pages. The whole list is handed to commentAdapter each
     * time it changes.
     */
    private ArrayList<MediaPointCommentEntity.CommentListBean> arrayList = new ArrayList<>();

    /**
     * Filled by the generated injector from the intent extra. getPointAudio matches it against
     * each item's audio URL.
     */
    @Autowired
    String playUrl;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_point;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return relativeLayout;
    }

    @Override
    protected void initViewsAndEvents() {

        SharePreferencesUtil.putPreferences("media_type1", "1", mContext);
        presenter = new MediaPointAudioPresenterImpl(mContext, this);
        textViewTitle.setText("要点背诵");
        initUi();
        setClick();
        initVoicePlayer();
        // The loading view is shown through a zero-delay post on relativeLayout. The call
        // therefore runs after the current main-thread work, not inside initViewsAndEvents.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (relativeLayout != null) {
                relativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(getResources().getString(R.string.loading),
                                true);
                    }
                }, 0);
            }

        } else {
            // With no connection the network-error view is shown. Its retry click only rechecks
            // connectivity.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                    }
                }
            });
        }
    }

    //点击事件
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
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1, so getCommentList clears the old comments
                // before adding the new ones.
                pageNum = 1;
                presenter.requestCommentList(mContext, true, mediaPoints.get(nowPosition).getId(), pageNum);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page, and getCommentList appends the result. For
                // example, two pages of 10 give 20 entries.
                pageNum++;
                presenter.requestCommentList(mContext, true, mediaPoints.get(nowPosition).getId(), pageNum);
            }
        });
    }

    //初始化控件
    private void initUi() {
        // Created once here. chageNumPoint restyles it and binds it to ivReply on every call.
        badgeView = BadgeFactory.create(this);
        relativeLayout = findViewById(R.id.relativeLayout);
        listView = findViewById(R.id.listview);
        scrollView = findViewById(R.id.scrollView);
        allDownload = findViewById(R.id.ll_all_download);
        llTime = findViewById(R.id.ll_time);
        llBook = findViewById(R.id.ll_books);
        llShare = findViewById(R.id.ll_share);
        ivReply = findViewById(R.id.iv_reply);
        tvZan = findViewById(R.id.tv_zan);
        llZan = findViewById(R.id.ll_zan);
        ivAddVoice = findViewById(R.id.iv_add_voice);
        ivLoseVoice = findViewById(R.id.iv_lose_voice);
        tvSpeedVoice = findViewById(R.id.tv_speed_voice);
        playPause = findViewById(R.id.fl_playpause);
        voiceRoot = findViewById(R.id.fl_voice);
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
        // The listener drives onProgressChanged, which updates the time label, and
        // onStopTrackingTouch, which does the actual seek.
        voicePregress.setOnSeekBarChangeListener(this);
        // Rotates the cover from 0 to 360 degrees. Duration, repeat and interpolator are set
        // later, in startRotation.
        animator = ObjectAnimator.ofFloat(voiceCover, "rotation", 0, 360);
        //评论list
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        commentListView = findViewById(R.id.comment_listview);
        adapter = new MediaPointAdapter(mContext, this);
        listView.setAdapter(adapter);
        commentAdapter = new MediaPointCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
     * Dispatches on the clicked view's id. Only the first matching branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_all_download) {
        } else if (v.getId() == R.id.ll_time) {
            showPickerView();
        } else if (v.getId() == R.id.ll_share) {
            shareH5("https://www.baidu.com", "title", "描述");
        } else if (v.getId() == R.id.iv_lose_voice) {
            // Slows playback by 0.25 while the speed is above 0.5. For example 1.0 becomes 0.75,
            // then 0.5, and at 0.5 the check fails so the speed stays put. The label is refreshed
            // either way.
            if (currentSpeedVoice > 0.5) {
                currentSpeedVoice = (float) (currentSpeedVoice - 0.25);
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.iv_add_voice) {
            // Speeds playback up by 0.25 while below 2.0. For example 1.75 becomes 2.0 and stops
            // there, because 2.0 < 2.0 is false.
            if (currentSpeedVoice < 2.0) {
                currentSpeedVoice = (float) (currentSpeedVoice + 0.25);
                playerVoice.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText("" + currentSpeedVoice);
        } else if (v.getId() == R.id.ll_comment) {
            // Only a non-empty user id opens the comment editor. Otherwise the login route is
            // opened through UIRouter.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                rlComment.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.GONE);
                //弹出软键盘
                showInputMethod();
                // The EditText is made focusable and focused so the soft keyboard requested above
                // types into it. The old text is cleared for a fresh comment.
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
            // The editor closes before the content is checked. The text is kept in commentContent
            // so onSuccessComment can show it locally. Empty text only produces a toast.
            rlComment.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            commentContent = editText.getText().toString();
            hideInput();
            if (TextUtils.isEmpty(commentContent)) {
                showToast("你还没有输入内容呢~");
            } else if (nowPosition >= 0) {
                showLoading("", false);
                // The request uses the selected point's id. Loading stays visible until
                // onSuccessComment or onFailComment hides it.
                presenter.requestComment(mContext, "2", mediaPoints.get(nowPosition).getId(), "1", commentContent);
            }
        } else if (v.getId() == R.id.ll_to_comment) {
            // Toggles the comment panel. When it is shown, it is hidden and the page resets to 1.
            // When it is hidden, page pageNum is requested, and getCommentList then shows the
            // panel and sets flag.
            if (flag) {
                smartRefreshLayout.setVisibility(View.GONE);
                flag = false;
                pageNum = 1;
            } else if (nowPosition >= 0) {
                showLoading("", false);
                presenter.requestCommentList(mContext, false, mediaPoints.get(nowPosition).getId(), pageNum);
            }
        } else if (v.getId() == R.id.ll_zan && nowPosition >= 0) {
            showToast("点赞成功");
            String anInt = StringEmptyUtils.isEmptyResuleStringInt(mediaPoints.get(nowPosition).getPraiseNum() + "");
            int i = Integer.parseInt(anInt);
            tvZan.setText((i + 1) + "");
            videoZan(mContext, mediaPoints.get(nowPosition).getId());
        }
    }

    /**
     * Restyles the badge and binds it to the reply icon, then sets the count. A comment count
     * above 99 shows "99+", for example 150, while 42 shows 42. The praise count goes into tvZan.
     */
    public void chageNumPoint(int comment, int praise) {
        badgeView.setTextColor(Color.WHITE)
                .setWidthAndHeight(15, 15)
                .setBadgeBackground(Color.parseColor("#ed7240"))
                .setTextSize(8)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setSpace(5, 5)
                .bind(ivReply);
        if (comment > 99) {
            badgeView.setShape(1)
                    .setBadgeCount("99+");
        } else {
            badgeView.setShape(3)
                    .setBadgeCount(comment);
        }
        tvZan.setText(StringEmptyUtils.isEmptyResuleStringInt(praise + ""));
    }

    private ObjectAnimator animator;
    private String teacherIcon;

    /**
     * Hides loading, scrolls to the top, saves the show image in preferences and replaces
     * mediaPoints with the new list. It then selects and plays one item, starts the cover rotation
     * and installs the play/pause handler.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void getPointAudio(MediaPointEntity arrayList) {
        teacherIcon = arrayList.getShowImage();
        final List<MediaPointEntity.VideoListEntity> videoList = arrayList.getVideoList();
        hideLoading();
        //滑动ScrollView到顶部
        scrollView.smoothScrollTo(0, 0);
        SharePreferencesUtil.putPreferences("media_teacher_icon", arrayList.getShowImage(), mContext);
        mediaPoints.clear();

        mediaPoints.addAll(videoList);
        //有playUrl时选中对应的音频，否则取第一个
        if (!TextUtils.isEmpty(playUrl)) {
            // The first item whose audio equals playUrl is played and selected. If none matches,
            // nothing starts here and nowPosition keeps its earlier value.
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getAudio().equals(playUrl)) {
                    final MediaPointEntity.VideoListEntity videoListEntity = videoList.get(i);
                    playerVoice.play(videoListEntity);
                    //通过playUrl与数组中的audio比较，得出第几个
                    nowPosition = i;
                    setSelect(i);
                    chageNumPoint(mediaPoints.get(i).getCommentNum(), mediaPoints.get(i).getPraiseNum());
                    SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(i).getAudio(), mContext);
                    break;
                }
            }
        } else {
            // Without a playUrl the first item is chosen, so this path relies on videoList having
            // at least one entry.
            final MediaPointEntity.VideoListEntity videoListEntity = videoList.get(0);
            playerVoice.play(videoListEntity);
            setSelect(0);
            nowPosition = 0;
            chageNumPoint(mediaPoints.get(0).getCommentNum(), mediaPoints.get(0).getPraiseNum());
            SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(0).getAudio(), mContext);
        }
        // The rotation starts even if no item matched playUrl.
        startRotation(true);
        // The button pauses while playing and resumes while playable. Otherwise it replays the
        // first entry of the list captured when this handler was installed.
        playPause.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (playerVoice != null) {
                    if (playerVoice.isPlaying()) {
                        playerVoice.pause();
                        startRotation(false);
                    } else if (playerVoice.isPlayable()) {
                        playerVoice.start();
                        startRotation(true);
                    } else {
                        final MediaPointEntity.VideoListEntity videoListEntity = videoList.get(0);
                        playerVoice.play(videoListEntity);
                    }
                }
            }
        });
    }

    @Override
    public void getCommentList(MediaPointCommentEntity entity) {
        // Runs when a comment page arrives. Page 1 replaces the accumulated list and later pages
        // append to it. An empty page turns off auto load-more. The panel is then shown, flag is
        // set and the adapter receives the whole list.
        List<MediaPointCommentEntity.CommentListBean> commentList = entity.getCommentList();
        hideLoading();
        //第一页时替换已有评论，避免重复
        if (pageNum == 1) {
            arrayList.clear();
        }
        arrayList.addAll(commentList);
        // Both refresh and load-more are finished because this method does not know which one
        // triggered the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        if (commentList.size() == 0) {
            smartRefreshLayout.setEnableAutoLoadmore(false);
        }
        smartRefreshLayout.setVisibility(View.VISIBLE);
        flag = true;
        commentAdapter.addList(arrayList);
    }

    @Override
    public void onSuccessComment(String msg) {
        hideLoading();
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
        hideLoading();
        showToast(msg);
    }


    @Override
    public void toDownload(int position) {
        showToast("下载");
    }


    //点击播放远程音频
    @Override
    public void toPlay(int position) {
        nowPosition = position;
        final MediaPointEntity.VideoListEntity videoListEntity = mediaPoints.get(position);
        playerVoice.play(videoListEntity);
        playerVoice.play();
        playerVoice.start();
        mediaQueue.skipToIndex(0);
        setSelect(position);
        chageNumPoint(videoListEntity.getCommentNum(), mediaPoints.get(position).getPraiseNum());
        SharePreferencesUtil.putPreferences("media_teacher_url", mediaPoints.get(position).getAudio(), mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_ICON, teacherIcon));
    }

    /**
     * Builds the binding only once, while playerVoice is null. The bound player wraps an
     * ExoMediaPlayer.
     */
    private void initVoicePlayer() {
        if (playerVoice == null) {
            playerVoice = new PlayerBinding(getApplicationContext(), AudioQueuePlayerService.class, new APlayerBinding.BindPlayer() {
                @Override
                public IPlayer onBindPlayer() {
                    return new Player(getApplicationContext()).init(new ExoMediaPlayer(getApplicationContext()));
                }
            }, new APlayerBinding.BindingListener() {
                @Override
                public void onFirstBinding(PlayerService service) {
                    // The notifier is set only on the first binding to the service.
                    service.setNotifier(new AudioQueueNotifier());
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onBindingFinish() {
                    mediaQueue = playerVoice.getMediaQueue();
                    playerVoice.addListener(playerListener);
                    mediaQueue.setAutoSkipMode(32);
                    mediaQueue.addListener(MediaPointActivity.this);
                    if (playerVoice.getMediaQueue() != null && playerVoice.getMediaQueue().getCurrentMediaItem() != null) {
                        String mediaId = playerVoice.getMediaQueue().getCurrentMediaItem().getMediaId();
                        boolean status = playerVoice.isPlaying();
                        if (status) {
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

    //播放控制
    private PlayerListener playerListener = new PlayerListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean onPlayProgress(long position, long duration) {
            // UI updates are skipped while finishing, but the media_time check below still runs.
            if (!isFinishing()) {
                voicePosition.setText(TimeProgress.stringForTime(position));
                voiceDuration.setText(TimeProgress.stringForTime(duration));
                voicePregress.setProgress(progressValue(position, duration, voicePregress.getMax()));
            }
            // A non-empty "media_time" preference is consumed as a one-shot signal. It is cleared
            // first, so it fires only once, and then playback is paused if it is running.
            String media_time = SharePreferencesUtil.getPreferences("media_time", "", getApplicationContext());
            if (!TextUtils.isEmpty(media_time)) {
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
            //3：就绪
            if (playbackState == 3) {
                // In the ready state the play/pause buttons and the rotation follow the player:
                // pause is shown while playing, and play is shown while playable but stopped.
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
            //2：缓冲中
            voiceBuffer.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            //播放完毕之后的回调，需要在此处把旋转图片暂停
            startRotation(false);
            // The rotation is paused before delegating to the default completion result.
            return super.onCompletion();
        }

        @Override
        public void onPrepared() {
            // If player holds a positive position, the newly prepared item is moved to it.
            if (player != null && player.getCurrentPosition() > 0) {
                playerVoice.seekTo(player.getCurrentPosition());
            }
            super.onPrepared();
        }
    };


    /**
     * Maps a playback position to a seek-bar value. The multiplication happens in long before
     * dividing, so precision is kept. For example max 1000, position 30000 and duration 120000
     * give 250. A duration of 0 or less returns 0, which avoids dividing by zero.
     */
    public int progressValue(final long position, final long duration, final int progressMax) {
        if (duration <= 0) {
            return 0;
        }
        return (int) (progressMax * position / duration);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the time label changes while the thumb moves. The same formula reverses
        // progressValue, so 250 of 1000 on a 120000 ms track shows 30000 ms. This also runs for
        // the setProgress calls made in onPlayProgress.
        voicePosition.setText(TimeProgress.stringForTime((long) (playerVoice.getDuration() * (seekBar.getProgress() / (float) voicePregress.getMax()))));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only when the drag ends, and it uses the same progress-to-time mapping
        // as the label.
        playerVoice.seekTo((long) (playerVoice.getDuration() * (seekBar.getProgress() / (float) voicePregress.getMax())));
        voicePosition.setText(TimeProgress.stringForTime(playerVoice.getCurrentPosition()));
    }

    //旋转图片
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean flag) {
        // Each call sets one turn per 5000 ms, endless repeats and constant speed. A paused
        // animator still reports itself running, so it resumes from its current angle instead of
        // restarting at 0.
        animator.setDuration(5000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        if (flag) {
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
            // Play and pause state are broadcast on EventBus. Stopping also posts the show image.
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_PLAY, true));
        } else {
            animator.pause();
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_PLAY, false));
            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_MEDIA_ICON, teacherIcon));
        }
    }

    /**
     * Flags exactly the item at position as playing and clears all others, then refreshes the
     * adapter. A position outside the list, such as -1, leaves every item unflagged.
     */
    private void setSelect(int position) {
        for (int i = 0; i < mediaPoints.size(); i++) {
            if (i == position) {
                mediaPoints.get(i).setPlay(true);
            } else {
                mediaPoints.get(i).setPlay(false);
            }

        }
        adapter.addList(mediaPoints);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the comment editor if it is open, and otherwise finishes the activity. The
        // key is consumed either way, and other keys go to the default handling.
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (rlComment.getVisibility() == View.VISIBLE) {
                rlComment.setVisibility(View.GONE);
                llComment.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    //隐藏输入法
    public void hideInput() {
        // The soft keyboard is closed using the EditText's window token.
        InputMethodManager imm1 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void showError(String errorMsg) {
        hideLoading();
        toggleShowError(true, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getResources().getString(R.string.loading),
                        true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the binding is destroyed. mediaQueue is null if binding
        // never finished, hence the check.
        if (mediaQueue != null) {
            mediaQueue.removeListener(this);
        }
        if (playerVoice != null) {
            playerVoice.removeListener(playerListener);
            ((PlayerBinding) playerVoice).onDestroy();
        }
        super.onDestroy();
    }


}
