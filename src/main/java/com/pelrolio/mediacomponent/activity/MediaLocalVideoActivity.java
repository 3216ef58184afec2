/*
 * Plays one local video file whose path, title and id arrive as router-injected fields, with swipe
 * gestures for brightness and volume, quarter-step speed buttons and resume from the last
 * position. Setup runs initView, then initVideo to build the Player and attach it to the
 * PlayerView, then mediaPlay to start the file and schedule a seek to any position saved for the
 * same video id. onPause saves that position, uploads watched and elapsed seconds, then shuts the
 * player down and sets it to null, and onResume rebuilds it whenever it is null. The player field,
 * currentSpeed and startTimeStamp are shared across these callbacks. MediaEncryptionUtils.encrypt
 * runs on the path both before playback and after shutdown.
 */
package com.pelrolio.mediacomponent.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.MediaEncryptionUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaInfoEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.assist.AudioMgrHelper;
import com.jcodeing.kmedia.assist.BrightnessHelper;
import com.jcodeing.kmedia.assist.GestureDetectorHelper;
import com.jcodeing.kmedia.assist.PowerMgrHelper;
import com.jcodeing.kmedia.exo.ExoMediaPlayer;
import com.jcodeing.kmedia.video.ControlGroupView;
import com.jcodeing.kmedia.video.PlayerView;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;

/**
 * 视频播放页面
 */
@RouteNode(path = "/mediaLocalVideo", desc = "本地视频播放页")
public class MediaLocalVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the "path" intent extra by the generated injector; mediaPlay skips all playback
     * setup when it is null or empty.
     */
    @Autowired
    String path;//视频播放地址
    @Autowired
    String name;
    @Autowired
    String videoId;
    /**
     * Counts error retries: the first player error replays the file once through mediaPlay and
     * sets this to 2, so each later error shows a toast instead.
     */
    private int isEncrypt = 1;
    private PlayerView playerView;
    private ControlGroupView ctrlGroup;

    private ImageView ivLose;
    private ImageView ivAdd;
    private TextView tvSpeed;
    private ImageView ivLoseHorizontal;
    private ImageView ivAddHorizontal;
    private TextView tvSpeed1Horizontal;
    private TextView titleHorizontal;
    private Player player;
    /**
     * Playback speed starts at 1 and onClick moves it in steps of 0.25 within 0.5 to 2; these
     * steps are exact in binary floating point, so labels read like "1.25".
     */
    private float currentSpeed = 1;
    private long endTimeStamp = 0;
    /**
     * Set in initViewsAndEvents and again on each resume, so each upload from onPause counts
     * wall time since the page last resumed.
     */
    private long startTimeStamp = 0;

    private MediaInfoEntity mediaItem;


    private String TAG = "MediaLocalVideoActivity";
    /**
     * Preferences key holding the last pause as "videoId+positionMs", for example "v7+83000",
     * which mediaPlay reads back.
     */
    private String PAUSE_CURRENT = "pause_current";
    private PowerMgrHelper powerMgrHelper;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Creates the helper lazily and requests the full wake lock with ON_AFTER_RELEASE only once,
     * so onResume and onPause toggle the same lock through stayAwake.
     */
    private PowerMgrHelper powerMgrHelper() {
        if (powerMgrHelper == null) {
            powerMgrHelper = new PowerMgrHelper((PowerManager) getSystemService(POWER_SERVICE));
            powerMgrHelper.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KMediaDemo");
        }
        return powerMgrHelper;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_local_video;
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }


    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.media_local_video_parent);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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
     * Order matters: initView must find playerView before initVideo attaches the player to it, and
     * initVideo must create the player before mediaPlay uses it.
     */
    @Override
    protected void initViewsAndEvents() {
        startTimeStamp = System.currentTimeMillis();
        mToolbar.setVisibility(View.GONE);
        initView();
        initVideo();
        mediaPlay(path);
    }

    private void initView() {
        playerView = (PlayerView) findViewById(R.id.k_player_view);
        ivLose = (ImageView) findViewById(R.id.iv_lose);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        ivLoseHorizontal = (ImageView) findViewById(R.id.iv_lose_horizontal);
        ivAddHorizontal = (ImageView) findViewById(R.id.iv_add_horizontal);
        tvSpeed1Horizontal = (TextView) findViewById(R.id.tv_speed_horizontal);
        titleHorizontal = (TextView) findViewById(R.id.part_top_tv);
        findViewById(R.id.horizontal_switch_parent).setVisibility(View.GONE);
        ivLose.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivLoseHorizontal.setOnClickListener(this);
        ivAddHorizontal.setOnClickListener(this);

    }

    /**
     * Starts playback of the given path and, if the saved pause record names the same video id,
     * seeks back to its position after a delay; with a null or empty path only the encrypt call
     * and its log run.
     */
    private void mediaPlay(String path) {
        // The boolean result is only logged, and playback proceeds whether it is true or false.
        boolean isSuccess = MediaEncryptionUtils.encrypt(path);
        Log.e(TAG, "视频解密" + isSuccess);
        if (!TextUtils.isEmpty(path)) {
            titleHorizontal.setText(name);
            mediaItem = new MediaInfoEntity();
            mediaItem.setMediaId(videoId);
            mediaItem.setMediaUri(path);
            mediaItem.setTitle(name);
            mediaItem.setDescription(name);
            playerView.getShutterView().setVisibility(View.GONE);
            // Registers the listener whose onError may call back into this method for one retry.
            player.addListener(playerListener);
            player.setPositionUnitList(mediaItem);
            player.play(mediaItem);
            player.play();
            player.start();
            //读取暂停时保存的播放位置，若为同一视频则跳转到该位置
            String pauseCurrent = SharePreferencesUtil.getPreferences(PAUSE_CURRENT, "", mContext);
            // Requires the "+" separator; an empty or separator-less record skips the seek.
            if (pauseCurrent.contains("+")) {
                // The plus is escaped because split takes a regex, so "v7+83000" yields "v7" and
                // "83000".
                String[] split = pauseCurrent.split("\\+");
                String videoIdTemp = split[0];
                if (videoIdTemp.equals(videoId)) {
                    try {
                        // A non-numeric position part lands in the catch below and only skips the
                        // seek.
                        long currentPosition = Long.parseLong(split[1]);
                        if (playerView != null) {
                            playerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //延迟500毫秒设置播放位置，存在播放器设置播放地址，还未初始化完成
                                    if (player != null) {
                                        player.seekTo(currentPosition);
                                    }
                                }
                            }, 500);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Creates the player only if none exists, then binds it to ExoMediaPlayer with a Wi-Fi lock
     * and progress updates every 100 ms before attaching it to playerView in portrait orientation.
     */
    private void initVideo() {
        if (player == null) {
            player = new Player(this);
        }

        ((Player) player.init(new ExoMediaPlayer(this)).setEnabledWifiLock(true))
                .setUpdatePlayProgressDelayMs(100L);


        playerView.setPlayer(player);
        playerView.setOrientationHelper(this, Configuration.ORIENTATION_PORTRAIT);
        ctrlGroup = (ControlGroupView) findViewById(R.id.k_ctrl_group);
        // Vertical scrolls reported as left drive window brightness and those reported as right
        // drive system volume; either one shows a percentage tip that the next ACTION_UP hides.
        ctrlGroup.setGestureProxy(new GestureDetectorHelper.SimpleGestureListenerExtendProxy() {
            // Maximum volume, read lazily from AudioMgrHelper on the first volume scroll; -1 means
            // it has not been read yet.
            private int vMax = -1;
            // Last whole-step volume offset acted on, so a scroll changes volume only when the
            // offset crosses into a new step.
            private int lastValidIncrementalPartTag;
            boolean isAdjustsShowTipsView;

            // Returns false so the event is not consumed here; it only clears a tip that a scroll
            // showed.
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
            public boolean onScrollLongitudinalLeft(MotionEvent mEventDown
                    , MotionEvent mEventActive
                    , MotionEvent mEventActiveOrigin
                    , float xDistance//相对上一次事件，右边为正
                    , float yDistance  //相对上一次事件，上边为正
            ) {
                isAdjustsShowTipsView = true;
                // Fraction of view height moved, positive when the finger is above
                // mEventActiveOrigin: with height 1000 and y going from 600 to 400 it is 0.2, and
                // setBrightness returns the resulting level, which is shown as a percentage.
                float bIncrement = (mEventActiveOrigin.getY() - mEventActive.getY()) / ctrlGroup.getHeight();
                float bDeal = BrightnessHelper.setBrightness(getWindow(), bIncrement, true);
                //向下
                if (bIncrement < 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_down);
                }
                //向上
                else if (bIncrement > 0) {
                    ctrlGroup.showTipsView(true, Math.round(bDeal * 100) + "%", R.drawable.media_ic_brightness_up);
                }

                return true;
            }

            @Override
            public boolean onScrollLongitudinalRight(MotionEvent mEventDown
                    , MotionEvent mEventActive
                    , MotionEvent mEventActiveOrigin
                    , float xDistance//相对上一次事件，右边为正
                    , float yDistance  //相对上一次事件，上边为正
            ) {
                isAdjustsShowTipsView = true;
                if (vMax == -1) {
                    vMax = AudioMgrHelper.i().getMaxVolume();
                }

                // Offset from the touch-down point scaled to volume steps and truncated toward
                // zero: with height 1000, vMax 15 and y going from 800 to 600 it is (200/1000)*15
                // = 3.
                int vIncrementalPart = (int) ((mEventDown.getY() - mEventActive.getY()) / ctrlGroup.getHeight() * vMax);
                // An unchanged step count means no new step boundary was crossed since the last
                // adjustment, so nothing changes.
                if (vIncrementalPart == lastValidIncrementalPartTag) {
                    return true;
                }

                lastValidIncrementalPartTag = vIncrementalPart;
                // Makes the sign follow the latest movement measured from mEventActiveOrigin, so
                // reversing mid-swipe lowers the volume even while the total offset from
                // touch-down is still positive.
                if (((mEventActiveOrigin.getY() - mEventActive.getY()) < 0 && vIncrementalPart > 0)
                        || ((mEventActiveOrigin.getY() - mEventActive.getY()) > 0 && vIncrementalPart < 0)) {
                    vIncrementalPart = -vIncrementalPart;
                }

                // Volume moves exactly one step per crossed boundary, whatever the offset's size;
                // vDeal is the resulting level.
                int vDeal = AudioMgrHelper.i().setVolume(vIncrementalPart > 0 ? 1 : -1, 0, true);
                if (vDeal == 0) {
                    // Integer division happens before rounding, so level 7 of 15 gives 700/15 =
                    // 46, shown as "46%".
                    ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_mute);
                } else if (vIncrementalPart <= 0) {
                    ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_down);
                } else {
                    ctrlGroup.showTipsView(true, Math.round((vDeal * 100 / vMax)) + "%", R.drawable.k_ic_volume_up);
                }

                return true;
            }


        });

        // Starts on the portrait control layer, matching the portrait orientation helper set
        // above.
        ctrlGroup.switchControlLayer(R.id.k_ctrl_layer_port);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(com.luck.picture.lib.R.color.ucrop_color_widget_active)
                .centerCrop()//设置图片等比例缩放并且居中。
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the default picture into the shutter view; mediaPlay hides that view once it has a
        // non-empty path, so the picture stays visible only when there is nothing to play.
        Glide.with(this).load(R.drawable.media_vidio_default_picture).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into((ImageView) playerView.getShutterView());

    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimeStamp = System.currentTimeMillis();
        // The player is null after onPause has shut it down, so returning to the page rebuilds it
        // and replays path, which then seeks to the position onPause saved.
        if (player == null) {
            initVideo();
            mediaPlay(path);
        }

        if (playerView != null) {
            playerView.onResume();
            // Keeps the screen on while the page is in the foreground; onPause releases the lock.
            powerMgrHelper().stayAwake(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position before the player is shut down below, so a later mediaPlay for the
        // same videoId can resume there.
        SharePreferencesUtil.putPreferences(PAUSE_CURRENT, videoId + "+" + player.getCurrentPosition(), mContext);
        // Uploads before the player is released, because postLeanTime reads its current position.
        postLeanTime();
        if (playerView != null) {
            playerView.onPause();
            powerMgrHelper().stayAwake(false);
        }

        // Pauses, detaches the listener and shuts the player down, then nulls the field so
        // onResume rebuilds it and any pending delayed seek skips.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.removeListener(playerListener);
            player.shutdown();
            player = null;
        }
        // Runs the same encrypt call as mediaPlay, after the player has let go of the file; the
        // result is only logged.
        boolean isSuccess = MediaEncryptionUtils.encrypt(path);
        Log.e(TAG, "视频加密" + isSuccess);
    }

    /**
     * Only onError adds behaviour; the progress and prepared overrides just delegate.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public boolean onPlayProgress(long currentPosition, long duration) {
            return super.onPlayProgress(currentPosition, duration);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public boolean onError(int dataSourceSerial, int sRCError, Exception error) {
            // Retries only once: the first error replays path through mediaPlay, which also reruns
            // the encrypt call, and isEncrypt then becomes 2 so later errors only show the failure
            // toast.
            if (isEncrypt == 1) {
                mediaPlay(path);
                isEncrypt++;
            } else {
                Toast.makeText(MediaLocalVideoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
            return super.onError(dataSourceSerial, sRCError, error);
        }

    };

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {

        // Both button pairs share one speed and both labels are updated, so the portrait and
        // landscape views stay in step.
        if (v.getId() == R.id.iv_lose) {
            // Lowers only while above 0.5, so 0.75 becomes 0.5 and a further tap leaves it there
            // while still refreshing the labels.
            if (currentSpeed > 0.5) {

                currentSpeed -= 0.25;
                player.setPlaybackSpeed(currentSpeed);

            }
            tvSpeed.setText(currentSpeed + "");
            tvSpeed1Horizontal.setText(currentSpeed + "");
        } else if (v.getId() == R.id.iv_add) {
            // Raises only while below 2, so 1.75 becomes 2 and further taps leave the speed
            // unchanged.
            if (currentSpeed < 2) {
                currentSpeed += 0.25;
                player.setPlaybackSpeed(currentSpeed);

            }
            tvSpeed.setText(currentSpeed + "");
            tvSpeed1Horizontal.setText(currentSpeed + "");
        } else if (v.getId() == R.id.iv_add_horizontal) {
            if (currentSpeed < 2) {
                currentSpeed += 0.25;
                player.setPlaybackSpeed(currentSpeed);

            }
            tvSpeed.setText(currentSpeed + "");
            tvSpeed1Horizontal.setText(currentSpeed + "");
        } else if (v.getId() == R.id.iv_lose_horizontal) {
            if (currentSpeed > 0.5) {

                currentSpeed -= 0.25;
                player.setPlaybackSpeed(currentSpeed);

            }
            tvSpeed.setText(currentSpeed + "");
            tvSpeed1Horizontal.setText(currentSpeed + "");
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets each key first, and the activity handles it only when the view does
        // not consume it.
        return playerView.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first down press of back and ignores auto-repeats; onPause then saves
        // the position and uploads the time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uploads whole seconds of playback position and of wall time since startTimeStamp, and only
     * when the clock moved forward: a start of 1000 and an end of 61500 give (61500-1000)/1000 =
     * 60 seconds.
     */
    private void postLeanTime() {
        endTimeStamp = System.currentTimeMillis();
        if (startTimeStamp != 0 && endTimeStamp != 0 && endTimeStamp > startTimeStamp) {
            int cureent = 0;
            //当前播放时长
            if (player != null) {
                //毫秒---秒
                cureent = (int) (player.getCurrentPosition() / 1000);
            }
            //计时时长
            int time = (int) ((endTimeStamp - startTimeStamp) / 1000);
            // A null player leaves the position at 0 seconds, and playType from here is always
            // "1".
            postLearningTime(videoId, "1", cureent, time);
        }
    }

    /**
     * @param vidioId    视频id
     * @param playType   播放类型
     * @param playTime   播放时长（单位：秒）
     * @param learncTime 学习时长（单位：秒）
     */

    private void postLearningTime(String vidioId, String playType, int playTime, int learncTime) {
        // Wraps the id, the type, the fixed "2" and both second counts, serialised to JSON and
        // sent as the single "data" parameter.
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(vidioId, playType, "2", playTime, learncTime);
        Log.e(TAG, "playTime:" + playTime + "leanTime:" + learncTime);
        String data = GsonUtils.getJson(requestPostLeanTime);
        //1.创建client对象
        HttpClient client = new HttpClient.Builder().tag(TAG_LOG)
                .params("data", data)
                .url("api/other/userplayrecord/upload/playrecord")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        // Results are only logged; a failed upload is not retried and its counts are not kept.
        client.post(this, new OnResultListener<BaseResultEntity<String>>() {

            @Override
            public void onSuccess(BaseResultEntity<String> entity) {
                if (entity != null) {
                    // Only a response code of "1" counts as success; any other code, a null
                    // entity, an error or a failure logs the same failure message.
                    if ("1".equals(entity.getCode())) {
                        Log.e(TAG, "学习时长上传成功");
                    } else {
                        Log.e(TAG, "学习时长上传失败");
                    }
                } else {
                    Log.e(TAG, "学习时长上传失败");
                }
            }


            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                Log.e(TAG, "学习时长上传失败");
            }

            @Override
            public void onFailure(String exception) {
                super.onFailure(exception);
                Log.e(TAG, "学习时长上传失败");
            }
        });

    }
}
