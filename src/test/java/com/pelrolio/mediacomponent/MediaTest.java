/*
 * Exercises the media component end to end under Robolectric with native graphics. Tests route to
 * pages through the component router, wait for stub-server data, click through lists and players,
 * then inspect the page's MediaPlayer, toasts, preferences and the records StubServer keeps. setUp
 * starts the server through AppStart.serve and makes ShadowMediaPlayer report every source as 60 s
 * long with no preparation delay. Every page is built by open, which keeps its controller in
 * opened so tearDown can shut each one down before the server stops. until polls by repeatedly
 * calling idle(50), and mediaPlayer reaches a page's player by reflection.
 */
package com.pelrolio.mediacomponent;

import static com.pelrolio.judicial.AppStart.idle;
import static com.pelrolio.judicial.AppStart.show;
import static com.pelrolio.judicial.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.judicial.AppStart;
import com.pelrolio.logincomponent.LoginActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.mediacomponent.activity.LsxyPlayerActivityNew;
import com.pelrolio.mediacomponent.activity.MediaLocalVideoActivity;
import com.pelrolio.mediacomponent.notifier.AudioQueuePlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    private Application app;
    /**
     * Controllers of the pages built by open, in creation order, so the last entry is the newest
     * page; tests that close a page early remove its controller first so tearDown does not destroy
     * it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.serve();
        // Every data source gets duration 60,000 ms and preparation delay 0; the seek check relies
        // on this, expecting the bar set to 500 to land at 30,000–31,000 ms, half of this
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** 每个测试结束时关掉它打开的页面，免得它们还在 EventBus 上收下一个测试的事件 */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        StubServer.stop();
    }

    /** V1: 某科目的课程包列表，点一个进入该课程包的播放页 */
    @Test
    public void packageListOpensPlayer() throws Exception {
        Activity list = route("LsxyClassesPacageList", bundle("lawId", "MF", "title", "民法"));
        ListView lv = list.findViewById(R.id.lsxy_classes_list);
        // Waits for the single package row from the server; the short idle lets layout settle
        // before show.
        until(() -> lv.getCount() == 1);
        idle(100);
        show(list, "media-package-list");
        assertTrue(texts(lv).contains("民法精讲班 | 讲师:李明 | 共4节课"));
        // Clicking the first row starts the player page, which next builds from the list page's
        // started intent.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity player = next(list);
        assertTrue(player instanceof LsxyPlayerActivityNew);
        RecyclerView rv = player.findViewById(R.id.lsxy_player_rv);
        until(() -> rv.getAdapter().getItemCount() == 4);
        idle(1000);
        show(player, "media-player");
        assertTrue(texts(rv).contains("物权编第1讲 物权的概念 | 讲师:李明 | 时长:45:30 | ￥9.90 | 已有128人学习 | 试听"));
        // 未登录：第一节只准备试听地址，不播放
        MediaPlayer mp = mediaPlayer(player);
        assertTrue(source(mp, "static/media/lsxy/1101_trial.mp4"));
        assertTrue(!mp.isPlaying());
        // Clicking the second lesson row must start playing its trial address.
        rv.getChildAt(1).performClick();
        until(() -> mp.isPlaying());
        assertTrue(source(mp, "static/media/lsxy/1102_trial.mp4"));
        // Waits until the stub's stored playNum for the second video (index 1) reaches 97.
        until(() -> StubServer.records("lsxyVideos").get(1).get("playNum").getAsInt() == 97);
        player.findViewById(R.id.lsxy_player_payment).performClick();
        // Paying while logged out must open LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 没有课程包的科目显示“暂无课程”；不存在的课程包显示服务器的错误 */
    @Test
    public void emptyAndMissingPackages() throws Exception {
        Activity list = route("LsxyClassesPacageList", bundle("lawId", "SG", "title", "三国法"));
        until(() -> list.findViewById(R.id.ll_nothing).isShown());
        // phaseId 99 matches no package, so the pager must show the server's error text instead of
        // lessons.
        Activity player = route("LsxyPlayerNew", bundle("class_type", "1", "teacherId", "101", "phaseId", "99"));
        until(() -> texts(player.findViewById(R.id.lsxy_classes_vp)).contains("内容不存在或已下架"));
    }

    /** V2: 已购课程播完整地址（服务器加密、KeyTool 解密），切音频、拖动进度，学习时长上传；购买按未购课程计价 */
    @Test
    public void boughtLessonPlaysFullAudioAndPays() throws Exception {
        // Seeds an order for user 2, the account this test logs into below, holding item 102, so
        // lesson 1102 plays its full address.
        StubServer.records("orders").add(JsonParser.parseString("{id:'9',userId:'2',status:'2',items:['102']}").getAsJsonObject());
        login("13900000000");
        Activity player = route("LsxyPlayerNew", bundle("class_type", "1", "teacherId", "101", "phaseId", "11", "classId", "1102"));
        RecyclerView rv = player.findViewById(R.id.lsxy_player_rv);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        MediaPlayer mp = mediaPlayer(player);
        until(mp::isPlaying);
        assertTrue(source(mp, "static/media/lsxy/1102.mp4"));
        idle(1200);
        ((ViewGroup) player.findViewById(R.id.player_tab)).getChildAt(1).performClick();
        until(() -> source(mp, "static/media/lsxy/1102.mp3") && mp.isPlaying());
        until(() -> StubServer.records("playRecords").size() == 1);
        JsonObject rec = StubServer.records("playRecords").get(0);
        // The regex relies on the record's fields serializing in this order and requires a
        // learnTime whose first digit is not zero.
        assertTrue(rec.toString().matches(".*\"userId\":\"2\",\"videoId\":\"1102\",\"playType\":\"1\".*\"learnTime\":[1-9].*"));
        idle(1100);
        SeekBar bar = player.findViewById(R.id.k_progress_bar_voice);
        bar.setProgress(500);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(bar);
        idle(100);
        assertTrue(mp.getCurrentPosition() >= 30_000 && mp.getCurrentPosition() < 31_000);
        show(player, "media-player-audio");
        player.findViewById(R.id.lsxy_player_payment).performClick();
        assertEquals("未选择课程", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.lsxy_player_check_num_parent).performClick();
        assertEquals("￥22.40", ((TextView) player.findViewById(R.id.lsxy_player_prise)).getText().toString());
    }

    /** V3/V4: 首页存下当前时间 → 我的 → 我的听课：已购课程下载（下载管理页看着下完，视频随即加密），离线课程里过期的不能看，未过期的解密后本地播放 */
    @Test
    public void boughtCourseDownloadsAndPlaysOffline() throws Exception {
        // Seeds an order for user 1 holding both items so both lessons appear as bought and
        // downloadable.
        StubServer.records("orders").add(JsonParser.parseString("{id:'9',userId:'1',status:'2',items:['101','102']}").getAsJsonObject());
        // Sets the second video's disabledTime one day (86,400,000 ms) in the past, which later
        // makes it show as expired offline.
        StubServer.records("lsxyVideos").get(1).addProperty("disabledTime", String.valueOf(System.currentTimeMillis() - 86_400_000L));
        // 第1讲的视频等测试放行才发出，好在下载管理页里看着它下完
        String plain = "stand-in file 1101.mp4";
        CountDownLatch gate = new CountDownLatch(1);
        // Binds the loopback address on a free port; the handler blocks on the latch until the
        // test opens it.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", ex -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            // plain.length() serves as the byte count, which matches the UTF-8 bytes only because
            // the text is ASCII.
            ex.sendResponseHeaders(200, plain.length());
            ex.getResponseBody().write(plain.getBytes("UTF-8"));
            ex.close();
        });
        slow.start();
        String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/1101.mp4";
        // Points lesson 1's video at the gated server so its download stays in progress until
        // gate.countDown.
        StubServer.records("lsxyVideos").get(0).addProperty("video", url);
        login("13800000000");
        Activity home = open(new Intent(app, MainActivity.class));
        until(() -> SharePreferencesUtil.getPreferences("time_stamp", 0L, app) > 0);
        ((ViewGroup) home.findViewById(R.id.tl_bottom)).getChildAt(2).performClick();
        home.findViewById(R.id.mine_new_listen).performClick();
        // route(null, null) builds whatever the app started last, here the listening page.
        route(null, null);
        // 转屏重建后页里仍只有一份课程列表
        Activity listen = opened.get(opened.size() - 1).recreate().get();
        FragmentManager pages = ((FragmentActivity) listen).getSupportFragmentManager();
        assertEquals(1, pages.getFragments().size());
        assertEquals(1, pages.getFragments().get(0).getChildFragmentManager().getFragments().size());
        ExpandableListView bought = listen.findViewById(R.id.lsxy_isbuy_classes_list);
        until(() -> bought.getExpandableListAdapter().getGroupCount() == 1);
        bought.expandGroup(0);
        idle(200);
        show(listen, "media-listen-bought");
        assertTrue(texts(bought).contains("民法精讲班 | 全部下载 | 物权编第1讲 物权的概念 | 下载 | 物权编第2讲 所有权 | 下载"));
        for (String lesson : new String[]{"第1讲", "第2讲"}) {
            row(bought, lesson).findViewById(R.id.lsxy_isbuy_download).performClick();
            // Each lesson's dialog is answered with its second item, and both must report being
            // queued.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals("已添加到下载队列", ShadowToast.getTextOfLatestToast());
        }
        listen.findViewById(R.id.listen_class_download_manage).performClick();
        Activity manager = route(null, null);
        idle(300);
        // While the gate is closed, lesson 1 is still listed as downloading.
        assertTrue(texts(manager.findViewById(R.id.downloading_lv)).contains("物权编第1讲 物权的概念.mp4"));
        gate.countDown();
        until(() -> DownloadManager.getInstance().getFinished().size() == 2);
        idle(200);
        slow.stop(0);
        // The finished task's Progress gives the local file path used by the offline player.
        Progress done = OkDownload.getInstance().getTask(url).progress;
        ((ViewGroup) listen.findViewById(R.id.listen_class_title)).getChildAt(1).performClick();
        idle(200);
        ExpandableListView offline = listen.findViewById(R.id.off_line_classes_list);
        until(() -> offline.getExpandableListAdapter().getGroupCount() == 1);
        offline.expandGroup(0);
        idle(200);
        show(listen, "media-listen-offline");
        assertTrue(texts(offline).contains("物权编第1讲 物权的概念 | 有效期至2030年01月01日"));
        ListView lessons = offline.findViewById(R.id.media_home_elv_chileitem_lv);
        row(lessons, "第1讲").findViewById(R.id.media_download_audio).performClick();
        // Lesson 1 has no audio downloaded and lesson 2 is expired, so both are refused with
        // toasts and no page is started.
        assertEquals("该课件音频未下载", ShadowToast.getTextOfLatestToast());
        row(lessons, "第2讲").findViewById(R.id.media_download_video).performClick();
        assertEquals("该课件已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        row(lessons, "第1讲").findViewById(R.id.media_download_video).performClick();
        Activity video = route(null, null);
        assertTrue(video instanceof MediaLocalVideoActivity);
        MediaPlayer mp = mediaPlayer(video);
        until(mp::isPlaying);
        // The player must read the local downloaded file, which holds the plain text while
        // playing.
        assertEquals(DataSource.toDataSource(app, Uri.parse(done.filePath)), shadowOf(mp).getDataSource());
        assertEquals(plain, new String(Files.readAllBytes(Paths.get(done.filePath)), "UTF-8"));
        idle(1100);
        // Pausing the offline page must leave the file no longer equal to the plain text and
        // upload one play record; the controller is removed from opened, so it is stopped and
        // destroyed here.
        ActivityController<?> c = opened.remove(opened.size() - 1).pause();
        assertTrue(!plain.equals(new String(Files.readAllBytes(Paths.get(done.filePath)), "UTF-8")));
        until(() -> StubServer.records("playRecords").size() == 1);
        assertEquals("1101", StubServer.records("playRecords").get(0).get("videoId").getAsString());
        c.stop().destroy();
    }

    /** V5: 客观题—按阶段列老师，进入按天播放页：播放、评论列表、发评论、点赞 */
    @Test
    public void objectiveLessonCommentsAndPraise() throws Exception {
        // The audio service is bound before the page opens so the page's bindService reaches this
        // instance.
        bindAudioService();
        login("13900000000");
        // 第2天那一课已有一千条评论
        for (int i = 0; i < 1000; i++) StubServer.records("freeComments").add(JsonParser.parseString("{\"id\":" + (900 + i) + ",\"videoId\":\"503\"}").getAsJsonObject());
        Activity list = route("mediaObjectiveList", null);
        ListView laws = list.findViewById(R.id.objective_law_list);
        until(() -> laws.getCount() == 2);
        idle(300);
        show(list, "media-objective-list");
        assertTrue(texts(laws).contains("民法 | 李明 | 2天/共30天 | 刑法 | 赵强 | 1天/共20天"));
        GridView teachers = laws.getChildAt(0).findViewById(R.id.media_home_elv_grandson_gv);
        teachers.performItemClick(teachers.getChildAt(0), 0, 0);
        Activity lesson = next(list);
        until(() -> ((ListView) lesson.findViewById(R.id.media_class_lv)).getCount() == 2);
        MediaPlayer mp = mediaPlayer(lesson);
        until(mp::isPlaying);
        assertTrue(source(mp, "static/media/free/501.mp4"));
        lesson.findViewById(R.id.iv_comment).performClick();
        ListView comments = lesson.findViewById(R.id.comment_listview);
        until(() -> comments.getCount() == 1);
        lesson.findViewById(R.id.ll_comment).performClick();
        ((EditText) lesson.findViewById(R.id.post_et)).setText("第一天打卡");
        lesson.findViewById(R.id.post_tv_send).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, comments.getCount());
        // The new comment is expected at index 1002 of the server's list, carrying the current
        // video, the text and the user's nickname.
        assertTrue(StubServer.records("freeComments").get(1002).toString().matches(".*\"videoId\":\"501\".*\"content\":\"第一天打卡\",\"ncName\":\"小律\".*"));
        lesson.findViewById(R.id.ll_zan).performClick();
        assertEquals("13", ((TextView) lesson.findViewById(R.id.tv_zan)).getText().toString());
        until(() -> StubServer.records("freeVideos").get(0).get("praiseNum").getAsInt() == 13);
        idle(300);
        show(lesson, "media-objective");
        // 放着第1天的第2课换到第2天（只有一课），点它再离开：正在放的课按它所在的那一天读
        ListView lessons = lesson.findViewById(R.id.media_class_lv);
        lessons.getChildAt(1).performClick();
        until(() -> source(mp, "static/media/free/502.mp4"));
        GridView days = lesson.findViewById(R.id.media_days_gv);
        days.performItemClick(days.getChildAt(1), 1, 1);
        idle(100);
        assertEquals(1, lessons.getCount());
        // 看着第2天按上一课：回到正在放的第1天，放它的第1课
        lesson.findViewById(R.id.iv_last).performClick();
        until(() -> source(mp, "static/media/free/501.mp4"));
        assertEquals(2, lessons.getCount());
        days.performItemClick(days.getChildAt(1), 1, 1);
        idle(100);
        lessons.getChildAt(0).performClick();
        until(() -> source(mp, "static/media/free/503.mp4"));
        // 定时关闭：选 5 分钟，登录方式等已存的偏好还在
        lesson.findViewById(R.id.ll_timing).performClick();
        // The first item of the timing dialog is the 5-minute option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("定时.*5.*成功"));
        assertEquals("1", SharePreferencesUtil.getPreferences("login_type", "", app));
        // 角标是 999+ 时再评论一条
        ShadowToast.reset();
        lesson.findViewById(R.id.ll_comment).performClick();
        ((EditText) lesson.findViewById(R.id.post_et)).setText("第二天打卡");
        lesson.findViewById(R.id.post_tv_send).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // 点正在放的课暂停（记下学习时长），再离开：这段时长不再记第二次
        idle(100);
        lessons.getChildAt(0).performClick();
        // Clicking the playing lesson pauses it and must upload exactly one learning record for
        // 503.
        until(() -> played("503") == 1);
        lesson.finish();
        assertEquals("/static/media/free/503.mp4", SharePreferencesUtil.getPreferences("media_teacher_url", "", app));
        // Destroys the page itself and idles, then checks that leaving adds no second record.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        idle(500);
        assertEquals(1, played("503"));
        // 离开后不再绑着音频服务
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** V5: 看过主观题视频再开要点背诵（主观题的纯音频方式）：仍在后台播放服务里播音频 */
    @Test
    public void subjectiveAudioOnlyPlaysInService() throws Exception {
        // Keeps the service so its own player can be checked after the lesson page opens.
        AudioQueuePlayerService service = bindAudioService();
        Activity home = route("mediaList", null);
        ListView rows = home.findViewById(R.id.media_list);
        until(() -> rows.getCount() == 4);
        // The third row opens the video page; it is finished before the fourth row opens the
        // recitation page.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Activity video = route(null, null);
        MediaPlayer mp = mediaPlayer(video);
        until(mp::isPlaying);
        assertTrue(source(mp, "static/media/free/601.mp4"));
        video.finish();
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Activity lesson = route(null, null);
        ListView items = lesson.findViewById(R.id.listview);
        until(() -> items.getCount() == 2);
        idle(500);
        show(lesson, "media-subjective-audio");
        assertTrue(texts(items).contains("案例一 合同效力 | 播放中"));
        assertTrue(service.getPlayer().isPlaying());
        assertEquals(Uri.parse(HttpClient.BASE_URL + "static/media/free/601.mp3"), service.getPlayer().getMediaQueue().getCurrentMediaItem().getMediaUri());
        // 定时关闭：选 10 分钟
        lesson.findViewById(R.id.ll_time).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The toast text is passed as the failure message so a mismatch shows what appeared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("定时.*10.*成功"));
    }

    /** V5: 免费课堂列表进入课堂说明，上传计划从服务器取 */
    @Test
    public void freeClassExplainShowsUploadPlan() throws Exception {
        Activity home = route("mediaList", null);
        ListView rows = home.findViewById(R.id.media_list);
        until(() -> rows.getCount() == 4);
        assertTrue(texts(rows).contains("客观题 | 免费课堂说明 | 主观题 民法案例精讲 | 要点背诵 民法"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity explain = next(home);
        ViewPager pages = explain.findViewById(R.id.viewpager);
        // The upload plan list sits on the pager's second page, which loads only once it is
        // selected.
        pages.setCurrentItem(1);
        ListView plan = explain.findViewById(R.id.explain_plan_list);
        until(() -> plan.getCount() == 3);
        idle(300);
        show(explain, "media-explain");
        assertTrue(texts(plan).contains("2026-12-01  客观题民法 第1-2天"));
    }

    /**
     * Robolectric does not start services on bindService; this registers the set-up service's
     * binder for its ComponentName so pages that bind get this very instance.
     */
    private AudioQueuePlayerService bindAudioService() {
        AudioQueuePlayerService service = Robolectric.setupService(AudioQueuePlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioQueuePlayerService.class), service.onBind(null));
        return service;
    }

    /**
     * Returns the first child whose texts contain text; only current child views are searched, so
     * rows scrolled off screen are not found.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * kv holds alternating keys and values, so its length must be even.
     */
    private static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /**
     * Logs in through the real login page with password 123456; the URI contains "/", so route
     * does not prefix "media/".
     */
    private void login(String phone) throws Exception {
        Activity login = route("login/loginHome", null);
        ((EditText) login.findViewById(R.id.login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        login.findViewById(R.id.login_phone_login).performClick();
        until(login::isFinishing);
    }

    /** 替身服务器收到的这节课的学习时长记录数 */
    private static long played(String videoId) {
        return StubServer.records("playRecords").stream().filter(r -> videoId.equals(r.get("videoId").getAsString())).count();
    }

    /** 页面的 Player 里的 MediaPlayer */
    private static MediaPlayer mediaPlayer(Activity a) throws Exception {
        // getDeclaredField looks only at the exact runtime class, so both "player" and "mp" must
        // be declared there or the lookup throws.
        return (MediaPlayer) field(field(a, "player"), "mp");
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** 播放器的地址是替身服务器上的这个文件 */
    private boolean source(MediaPlayer mp, String path) {
        // BASE_URL is read on each call, so it matches whatever address the server was given for
        // this test.
        return DataSource.toDataSource(app, Uri.parse(HttpClient.BASE_URL + path)).equals(shadowOf(mp).getDataSource());
    }

    /** uri 为 null 时取应用里最近打开的页面 */
    private Activity route(String uri, Bundle b) throws Exception {
        if (uri != null) assertTrue(UIRouter.getInstance().openUri(app, "DDComp://" + (uri.contains("/") ? uri : "media/" + uri), b));
        return open(shadowOf(app).getNextStartedActivity());
    }

    private Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, so any started page can
        // be built and tracked the same way.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        opened.add(Robolectric.buildActivity(c, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of idle(50) before the final assertion; a condition that is already
        // true skips the loop.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(50);
        assertTrue(done.getAsBoolean());
    }
}
