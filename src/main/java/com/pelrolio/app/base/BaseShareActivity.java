/*
 * Adds shared helpers to activities that extend it: a social share board for web links, navigation
 * to matching books, a sleep-timer picker, date and duration formatting, a video praise request,
 * and queuing of media downloads. shareH5 stores its ShareAction in a field so
 * onConfigurationChanged can close an open board, and onActivityResult and onDestroy pass results
 * and cleanup on to the Umeng share SDK. videoZan keeps its HttpClient in a field so onDestroy can
 * cancel requests tagged TAG_LOG. showPickerView fills timeLists through addLaw before the picker
 * reads it.
 */
package com.pelrolio.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.R;
import com.pelrolio.app.alarm.MediaAlarmUtils;
import com.pelrolio.app.entity.MediaRequestIdEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.JumpToTianMaoUtils;
import com.pelrolio.library.download.DataBaseFieldEneity;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity基类，父类
 *
 */
public abstract class BaseShareActivity extends BaseActivity {

    /**
     * Built by shareH5 and kept so onConfigurationChanged can close the board it opened; it stays
     * null until shareH5 runs.
     */
    private ShareAction shareAction;
    /**
     * Picker labels set by addLaw. The selected index is read back from this list to build the
     * success toast.
     */
    private List<String> timeLists;
    /**
     * Delay in milliseconds from the last timer chosen, added to the current time to set the
     * alarm.
     */
    long time = 0;
    /**
     * Holds the client from the latest videoZan call, so onDestroy can cancel requests tagged
     * TAG_LOG.
     */
    private HttpClient httpClient;

    public void shareH5(final String url, final String title, String description) {
        // Builds a new action on each call and offers five platforms. The media is attached only
        // after the user taps one.
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, R.mipmap.icon));
        web.setDescription(description);//描述
        //点击分享按键监听方法
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The share goes to whichever platform was tapped, and its outcome is reported to
                // umShareListener.
                shareAction.withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        shareAction.open();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish shares that return
        // through another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
        if (httpClient != null) {
            httpClient.cancel(TAG_LOG);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareAction != null) {
            // Closes an open share board when the configuration changes, so it is not left in its
            // old layout.
            shareAction.close();
        }
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Counts each successful share as a "share" event in JAnalytics. Start and cancel are
            // not recorded.
            CountEvent cEvent = new CountEvent("share");
            JAnalyticsInterface.onEvent(mContext, cEvent);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 类型，（0商城详情,1天猫）
     *
     * @param bootksType
     * @param boooksId
     */
    public void mediaBooks(String bootksType, String boooksId, String tianmaoUrl) {

        // Passes if both type and id are set and the type is "0", or if a Tmall URL is also given.
        // Example: type "1" with an empty URL falls through to the "no matching book" toast.
        if (!TextUtils.isEmpty(bootksType) && !TextUtils.isEmpty(boooksId) && (bootksType.equals("0") || !TextUtils.isEmpty(tianmaoUrl))) {
            if (bootksType.equals("0")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", boooksId);
                // Type "0" opens the store's product detail page through the component router,
                // with the id in the bundle.
                UIRouter.getInstance().openUri(mContext, "DDComp://store/storeCommodityDetail", bundle);
            } else if (bootksType.equals("1")) {

                JumpToTianMaoUtils.totaoBao(mContext, boooksId, tianmaoUrl);
            }

        } else {
            Toast.makeText(getApplicationContext(), "暂无配套图书，敬请期待!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 时间选择器
     */
    public void showPickerView() {
        // Must run before the builder below, because the select callback and setPicker both read
        // timeLists.
        addLaw();
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String times = timeLists.get(options1);

                // Maps the index to minutes: 0→5, 1→10, 2→15. Example: index 1 gives 10*60*1000 =
                // 600000 ms.
                if (options1 == 0) {
                    time = 5 * 60 * 1000L;
                } else if (options1 == 1) {
                    time = 10 * 60 * 1000L;
                } else if (options1 == 2) {
                    time = 15 * 60 * 1000L;
                }

                // Schedules the alarm at an absolute time, the current time plus the chosen delay,
                // with the timer action string and request code 0.
                MediaAlarmUtils.setAlarmTimer(getApplicationContext(), System.currentTimeMillis() + time, "com.houdaky.app.TIMER_ACTION", 0);

                Toast.makeText(getApplicationContext(), "定时" + times + "成功", Toast.LENGTH_SHORT).show();
            }
        }).build();
        pvOptions.setPicker(timeLists);//一级选择器
        pvOptions.show();
    }

    private void addLaw() {

        //选项1
        timeLists = Arrays.asList("5分钟", "10分钟", "15分钟");

    }


    /**
     * 时间戳转换时间
     *
     * @return
     */
    public String getTime(String s) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Long.valueOf(s).longValue();


        // The string is read as epoch seconds and turned into milliseconds. Example: "86400"
        // becomes a Date at 86400000 ms, formatted as yyyy-MM-dd in the device's default time
        // zone.
        int i = Integer.parseInt(s);
        String times = sdr.format(new Date(i * 1000L));

        return times;

    }


    /**
     * 得到当前日期
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }


    /**
     * 视频点赞
     */
    public void videoZan(Context context, String id) {

        MediaRequestIdEntity entity = new MediaRequestIdEntity();
        entity.setId(id);


        // Sends the video id as JSON in the "data" parameter. bodyType 3 and the TypeToken tell
        // the client to parse the reply as BaseResultEntity<String>.
        httpClient = new HttpClient.Builder()
                .url("api/other/freeclassvideo/anon/add/praise")
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        // All three callbacks are empty, so the praise result is never shown or handled.
        httpClient.post(context, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {

            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    protected void downloadMedia(String mTeachDownloadUrl, int mClassType, String mMediaType, String mPhaseName, String mYearExam, String mLaw, String mFileName, String mMediaId, String mTeacherIcon) {

        Log.e("downloadMedia: ", "url:" + mTeachDownloadUrl + " classType:" + mClassType + " mediaType:" + mMediaType + " phaseName:" + mPhaseName + " year:" + mYearExam + " lawName:" + mLaw + " fileName:" + mFileName + " mediaId:" + mMediaId + " teacherIcon:" + mTeacherIcon);

        // Sets the shared OkDownload folder on every call to a subfolder of external storage, so
        // every task from here saves files there.
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/houdafk_media");

        // Class type 1 also needs a law name and a teacher icon. The checks below apply to every
        // type. The first empty field shows a toast and returns.
        if (mClassType == 1) {
            if (TextUtils.isEmpty(mLaw)) {
                showToast("法为空，请稍后重试");
                return;
            }
            if (TextUtils.isEmpty(mTeacherIcon)) {
                showToast("老师头像为空，请稍后重试");
                return;
            }
        }

        if (TextUtils.isEmpty(mTeachDownloadUrl)) {
            showToast("下载链接为空，请稍后重试");
            return;
        }
        if (TextUtils.isEmpty(mMediaType)) {
            showToast("下载类型为空，请稍后重试");
            return;
        }
        if (TextUtils.isEmpty(mPhaseName)) {
            showToast("阶段名为空，请稍后重试");
            return;
        }

        if (TextUtils.isEmpty(mYearExam)) {
            showToast("年为空，请稍后重试");
            return;
        }

        if (TextUtils.isEmpty(mFileName)) {
            showToast("文件名为空，请稍后重试");
            return;
        }

        if (TextUtils.isEmpty(mMediaId)) {
            showToast("文件id为空，请稍后重试");
            return;
        }

        boolean isDownload = false;

        //得到所有的任务
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getAll());
        for (int i = 0; i < taskList.size(); i++) {
            DownloadTask downloadTask = taskList.get(i);
            Progress progress = downloadTask.progress;
            String tag = progress.tag;
            // A task's tag is its download URL, because OkDownload.request below uses the URL as
            // the tag. A match means this media is already known.
            if (mTeachDownloadUrl.equals(tag)) {
                isDownload = true;
                if (progress.status == Progress.FINISH) {
                    Toast.makeText(mContext, "该课件已下载", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "该课件已在下载列表", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        if (!isDownload) {
            GetRequest<File> request = OkGo.get(mTeachDownloadUrl);

            // Stores the media metadata as extra1 so it stays with the task. The task is saved to
            // the database and then started.
            OkDownload.request(mTeachDownloadUrl, request)
                    .extra1(new DataBaseFieldEneity(mClassType, mMediaType, mPhaseName, mYearExam, mLaw, mFileName, mMediaId, mTeacherIcon))
                    .save()
                    .start();
            Toast.makeText(mContext, "已添加到下载列表", Toast.LENGTH_SHORT).show();
        }


    }

    public String formatSeconds(long allmillisecond) {

        // Integer division drops leftover milliseconds. Example: 3725999 ms becomes 3725 s.
        long allSeconds = allmillisecond / 1000;


        // Under a minute the result is only seconds. Example: 45000 ms gives "00:00:45".
        String timeString = "00:00:" + getTwoBitsString(allSeconds);

        if (allSeconds >= 60) {
            long timeSecond = allSeconds % 60;//秒
            long timeMinute = allSeconds / 60;//分
            timeString = "00:" + getTwoBitsString(timeMinute) + ":" + getTwoBitsString(timeSecond);

            //达到60分钟
            if (timeMinute >= 60) {
                // Example: 3725 s gives 62 total minutes, which becomes hour 1, minute 2 and
                // second 5, shown as "01:02:05". Hours above 99 print with more than two digits.
                timeMinute = (allSeconds / 60) % 60;
                long timeHour = (allSeconds / 60) / 60;
                timeString = getTwoBitsString(timeHour) + ":" + getTwoBitsString(timeMinute) + ":" + getTwoBitsString(timeSecond);
            }
        }


        return timeString;
    }

    private String getTwoBitsString(long time) {
        // Pads to at least two digits with a leading zero. Example: 5 becomes "05", while 123
        // stays "123".
        return String.format("%02d", time);
    }
}
