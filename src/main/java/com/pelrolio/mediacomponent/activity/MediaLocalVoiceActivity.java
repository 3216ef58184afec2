/*
 * Plays one local audio file, whose path, display name and id arrive as injected intent extras,
 * and shows its progress, buffering and a rotating icon. initViewsAndEvents records a start time,
 * binds the views, builds the rotation animator and then starts a Player backed by ExoMediaPlayer
 * on the file. The playerListener callbacks drive the seek bar, the time labels, the buffering
 * indicator and the animation, while clicks toggle play/pause, step the speed and close the page.
 * finish uploads the wall-clock and playback seconds through HttpClient and then releases the
 * player, so onDestroy only cleans up if finish did not.
 */
package com.pelrolio.mediacomponent.activity;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaInfoEntity;
import com.pelrolio.mediacomponent.entity.RequestPostLeanTime;
import com.jcodeing.kmedia.Player;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.exo.ExoMediaPlayer;
import com.jcodeing.kmedia.utils.TimeProgress;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;

import java.io.File;
import java.util.List;

/**
 * @Description: 播放本地音频页面
 */

@RouteNode(path = "/mediaLocalVoice", desc = "本地音频播放页")
public class MediaLocalVoiceActivity extends BaseActivity implements
        IMediaQueue.Listener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Created in initVoicePlayer and set back to null once released in finish or onDestroy; the
     * listener and seek-bar callbacks dereference it without a null check.
     */
    private Player player;
    private ImageView iconIV;
    /**
     * Rotates iconIV from 0 to 360 degrees; pausing keeps the current angle so a later resume
     * continues from there.
     */
    private ObjectAnimator animator;
    private IMediaQueue mediaQueue;
    private TextView back;

    public static final String VOICE_LOCAL = "local";
    public static final String VOICE_PATH = "voice_path";
    public static final String VOICE_NAME = "voice_name";
    public static final String VOICE_ID = "voice_id";
    /**
     * Wall-clock milliseconds captured when the views are set up; postLeanTime only uploads while
     * this is non-zero and earlier than the end stamp.
     */
    private long startTimeStamp = 0;
    private long endTimeStamp = 0;
    /**
     * These three fields are package-visible so the generated injector can fill them from the
     * extras "path", "name" and "voiceId".
     */
    @Autowired
    String path;
    @Autowired
    String name;
    @Autowired
    String voiceId;

    private RelativeLayout playAndPauseFL;
    private ImageView playVoiceIV, pauseVoiceIV;
    private TextView positionVoiceTV, durationVoiceTV;
    private SeekBar progressVoiceSB;
    private ProgressBar partBufferVoice;
    private ImageView ivAddVoice, ivLoseVoice;
    private TextView tvSpeedVoice;

    /**
     * Playback speed stepped by 0.25 per click and kept between 0.5 and 2.0; quarter steps are
     * exact in binary floating point, so the bound checks land exactly on those values.
     */
    private float currentSpeedVoice = 1.0f;
    private String TAG = MediaLocalVoiceActivity.class.getSimpleName();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_local_voice;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.media_local_voice_parent);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {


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
    protected void initViewsAndEvents() {
        startTimeStamp = System.currentTimeMillis();
        mToolbar.setVisibility(View.GONE);
        initView();
        // 动画
        animator = ObjectAnimator.ofFloat(iconIV, "rotation", 0, 360);
        initVoicePlayer(path);
    }

    /**
     * 初始化View
     */
    private void initView() {
        playAndPauseFL = (RelativeLayout) findViewById(R.id.fl_playpause_re);
        iconIV = (ImageView) findViewById(R.id.tv_over);
        playVoiceIV = (ImageView) findViewById(R.id.k_play_voice);
        pauseVoiceIV = (ImageView) findViewById(R.id.k_pause_voice);
        positionVoiceTV = (TextView) findViewById(R.id.k_position_tv_voice);
        durationVoiceTV = (TextView) findViewById(R.id.k_duration_tv_voice);
        progressVoiceSB = (SeekBar) findViewById(R.id.k_progress_bar_voice);
        partBufferVoice = (ProgressBar) findViewById(R.id.k_ctrl_layer_part_buffer_voice);
        progressVoiceSB.setOnSeekBarChangeListener(this);
        ivAddVoice = (ImageView) findViewById(R.id.iv_add_voice);
        ivLoseVoice = (ImageView) findViewById(R.id.iv_lose_voice);
        tvSpeedVoice = (TextView) findViewById(R.id.tv_speed_voice);
        back = (TextView) findViewById(R.id.back_title);
        back.setOnClickListener(this);
        // The back control doubles as the title showing the audio name, and its click closes the
        // page.
        back.setText(StringEmptyUtils.isEmptyResuleString(name));
        playAndPauseFL.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        ivLoseVoice.setOnClickListener(this);
    }

    /**
     * 初始化播放器
     */
    private void initVoicePlayer(String path) {

        // The listener is added before play is called so that onPrepared and the progress
        // callbacks for this file reach it.
        player = new Player(this).init(new ExoMediaPlayer(this));
        player.addListener(playerListener);
        // A missing file shows a toast and closes the page at once; no player item is played in
        // that case.
        File fileVideo = new File(path);
        if (fileVideo.exists()) {
            player.play(Uri.parse("file://" + path));
        } else {
            Toast.makeText(mContext, "该文件已被删除，如需观看请重新下载", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 设置要播放的音频
     */
    private void initPlayerItem(String path) {
        // Builds a media item carrying the id, the given URI and the name as title and
        // description, with an extras bundle holding path, name, id and the local flag set to
        // true, then plays it and starts playback.
        MediaInfoEntity mediaItem1 = new MediaInfoEntity();
        mediaItem1.setMediaId(voiceId);
        mediaItem1.setMediaUri(path);
        mediaItem1.setTitle(name);
        mediaItem1.setDescription(name);
        mediaItem1.setIconUri("");
        Bundle bundle1 = new Bundle();
        bundle1.putString(VOICE_PATH, this.path);
        bundle1.putString(VOICE_NAME, this.name);
        bundle1.putString(VOICE_ID, this.voiceId);
        bundle1.putBoolean(VOICE_LOCAL, true);
        mediaItem1.setExtras(bundle1);
        player.play(mediaItem1);
        player.play();
        player.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play/pause follows the player's actual state rather than the visible icon, and the
        // rotation and icons are switched to match.
        if (R.id.fl_playpause_re == id) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    startRotation(false);
                } else {
                    player.start();
                    startRotation(true);
                }
            }
        } else if (id == R.id.iv_lose_voice) {
            // Lowering stops at 0.5: from 1.0, clicks give 0.75, then 0.5, and further clicks
            // leave 0.5; the label is refreshed either way.
            if (currentSpeedVoice > 0.5f) {
                currentSpeedVoice -= 0.25;
                player.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText(currentSpeedVoice + "");
        } else if (id == R.id.iv_add_voice) {
            // Raising stops at 2.0: from 1.75 one click gives 2.0, and after that the speed stays
            // and only the label is rewritten.
            if (currentSpeedVoice < 2f) {
                currentSpeedVoice += 0.25;
                player.setPlaybackSpeed(currentSpeedVoice);
            }
            tvSpeedVoice.setText(currentSpeedVoice + "");
        } else if (id == R.id.back_title) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is null here if finish already released it, so the release sequence runs
        // once.
        if (player != null) {
            player.pause();
            player.shutdown();
            player.release();
            player.removeListener(playerListener);
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void finish() {
        // The upload must run while the player still exists, because postLeanTime reads its
        // current position before the release below clears it.
        super.finish();
        if (player != null) {
            postLeanTime();
            player.pause();
            player.shutdown();
            player.release();
            player.removeListener(playerListener);
            player = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotation(boolean isRotation) {
        // One full turn takes 5000 ms with constant speed, repeating until paused.
        animator.setDuration(5000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        if (isRotation) {
            playVoiceIV.setVisibility(View.GONE);
            pauseVoiceIV.setVisibility(View.VISIBLE);
            // A running animator is resumed, which continues from a paused angle; otherwise it
            // starts from 0 degrees.
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
        } else {
            playVoiceIV.setVisibility(View.VISIBLE);
            pauseVoiceIV.setVisibility(View.GONE);
            // Paused rather than cancelled, so the icon keeps its angle for the next resume.
            animator.pause();
        }
    }

    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public boolean onPlayProgress(long currentPosition, long duration) {
            // Labels and seek bar are updated only while playing, so a paused player leaves the
            // user's drag position untouched.
            if (player.isPlaying()) {
                durationVoiceTV.setText(TimeProgress.stringForTime(duration));
                positionVoiceTV.setText(TimeProgress.stringForTime(currentPosition));
                progressVoiceSB.setProgress(progressValue(currentPosition, duration, progressVoiceSB.getMax()));
            }
            return true;
        }

        @Override
        public void onStateChanged(int playbackState) {
            // 缓冲中显示加载进度
            partBufferVoice.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int onCompletion() {
            // On completion the icon stops and the play button returns, so the next click on the
            // play/pause area calls start again.
            startRotation(false);
            return super.onCompletion();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPrepared() {
            // Preparation starts the rotation and shows the pause icon.
            startRotation(true);
            super.onPrepared();
        }

        @Override
        public boolean onError(int what, int extra, Exception error) {
            // Shows a short failure toast, then defers to the default error handling for the
            // return value.
            Toast.makeText(MediaLocalVoiceActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            return super.onError(what, extra, error);
        }
    };
    @Override
    public void onQueueUpdated(List<? extends IMediaItem> queue) {

    }

    @Override
    public void onCurrentQueueIndexUpdated(int queueIndex) {

    }

    @Override
    public boolean onSkipQueueIndex(int offset) {
        return false;
    }

    @Override
    public void onItemRemoved(int index) {

    }

    /**
     * 计算进度值
     *
     * @param currentPosition current
     * @param duration        duration
     * @param progressMax     progress_max
     * @return value
     */
    public int progressValue(long currentPosition, long duration, int progressMax) {
        // A zero or negative duration returns 0 instead of dividing by zero.
        if (duration <= 0) return 0;
        // The multiplication runs in long before dividing, so large positions do not overflow int:
        // max 100, position 30000 ms, duration 120000 ms gives 100 * 30000 / 120000 = 25.
        return (int) (progressMax * currentPosition / duration);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts the bar position back to time as a float fraction of the duration, e.g.
        // progress 25 of 100 on a 120000 ms file shows 30000 ms; this also runs for programmatic
        // updates from onPlayProgress.
        positionVoiceTV.setText(TimeProgress.stringForTime((long) (player.getDuration() * ((float) seekBar.getProgress() / progressVoiceSB.getMax()))));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the drag ends, using the same fraction-of-duration mapping, then shows
        // the position the player reports after the seek.
        player.seekTo((long) (player.getDuration() * ((float) seekBar.getProgress() / progressVoiceSB.getMax())));
        positionVoiceTV.setText(TimeProgress.stringForTime(player.getCurrentPosition()));
    }

    private void postLeanTime() {
        endTimeStamp = System.currentTimeMillis();
        // Uploads only when both stamps are set and time has moved forward, e.g. start 1000000 and
        // end 1065500 give a duration of 65 seconds after integer division.
        if (startTimeStamp != 0
                && endTimeStamp != 0
                && endTimeStamp > startTimeStamp) {
            int playTime = 0;//播放时长，播放进度（设置的单位是秒）
            if (player != null) {
                // Playback progress in whole seconds from the current position, for example 95400
                // ms gives 95; it stays 0 without a player.
                playTime = (int) (player.getCurrentPosition() / 1000);
            }
            int leanTime = (int) ((endTimeStamp - startTimeStamp) / 1000);
            postLearningTime(voiceId, "2", playTime, leanTime);
        }
    }

    /**
     * 上传学习时长
     */
    private void postLearningTime(String vidioId, String playerType, int playTime, int learningTime) {
        // The request object is serialized to JSON with GsonUtils and sent as the single form
        // parameter "data".
        RequestPostLeanTime requestPostLeanTime = new RequestPostLeanTime(vidioId, playerType, "2",
                playTime, learningTime);
        Log.e("postLearningTime: ", "playTime:" + playTime + "leanTime:" + learningTime);
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(requestPostLeanTime))
                .url("api/other/userplayrecord/upload/playrecord")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (result != null) {
                    // Only a result whose code equals "1" is logged as a success; a null result or
                    // any other code is logged as a failure, and nothing is retried.
                    if ("1".equals(result.getCode())) {
                        Log.e("postLeaningTime", "学习时长上传成功");
                    } else {
                        Log.e("postLeaningTime", "学习时长上传失败");
                    }
                } else {
                    Log.e("postLeaningTime", "学习时长上传失败");
                }
            }

            @Override
            public void onError(int stateCode, String tip) {
                // Errors and failures each defer to the base listener before logging, and the page
                // does not wait for this reply.
                super.onError(stateCode, tip);
                Log.e("postLeaningTime", "学习时长上传失败");
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                Log.e("postLeaningTime", "学习时长上传失败");
            }
        });
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }
}
