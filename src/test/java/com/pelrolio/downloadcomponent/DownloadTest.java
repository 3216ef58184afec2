/*
 * Robolectric tests for the download component, run against two local HTTP servers. The first is
 * StubServer, started through AppStart.serve, which serves the lesson files. The second is a
 * throttled server in this class that sends a fixed 600,000-byte body, resumes from a Range header
 * and records every Range it receives. Tests open screens through UIRouter URIs and drive them by
 * clicks. They wait by idling the main looper in real time, then check OkDownload's stored records
 * and the files on disk. setUp clears tasks left by earlier tests, and tearDown stops both
 * servers.
 */
package com.pelrolio.downloadcomponent;

import static com.pelrolio.judicial.AppStart.idle;
import static com.pelrolio.judicial.AppStart.show;
import static com.pelrolio.judicial.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.pelrolio.app.entity.download.DownloadEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.downloadcomponent.activity.BatchDownloadActivity;
import com.pelrolio.downloadcomponent.downloadNew.BatchDownloadAdapter;
import com.pelrolio.downloadcomponent.lsxy.DownloadControllerActivity;
import com.pelrolio.downloadcomponent.lsxy.DownloadLsxyClassListActivity;
import com.pelrolio.judicial.AppStart;
import com.pelrolio.library.download.DataBaseFieldEneity;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    /**
     * The file the throttled server sends; it is shared statically and refilled in setUp.
     */
    private static final byte[] BODY = new byte[600_000];
    /**
     * Written by the server's handler threads while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private Application app;
    private HttpServer slow;
    private String slowBase;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run first: it starts StubServer and sets HttpClient.BASE_URL, which lessons() and
        // the audio URLs build on.
        AppStart.serve();
        // Stored download records are loaded into OkDownload so that removeAll can drop them.
        // Otherwise counts such as getAll().size() could include tasks from an earlier test; true
        // also asks for their files to be deleted.
        OkDownload.restore(DownloadManager.getInstance().getAll());
        OkDownload.getInstance().removeAll(true);
        // Fills every byte from i * 31 + i / 7, truncated to a byte. For example i = 7 gives 217 +
        // 1 = 218, stored as -38, so the data is not uniform and a transformed copy can be told
        // apart.
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31 + i / 7);
        // 慢速文件服务：按 Range 续传，其余路径 404
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is chosen by the system (0) and read back into slowBase after start.
        slow.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Paths outside /slow/ get a 404 with no body and are not recorded, so ranges holds
            // only the throttled downloads' requests.
            if (!ex.getRequestURI().getPath().startsWith("/slow/")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // A missing header is recorded as the string "null", so ranges.get(0) is the first
            // plain request and ranges.get(1) is the first resume.
            ranges.add(String.valueOf(range));
            // Strips every non-digit from the header value, so "bytes=245760-" becomes 245760.
            // Only an open-ended range of this form is parsed correctly.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A full request gets 200, and a resume gets 206 with the remaining length; for
            // example, from = 245760 gives a 354240-byte body.
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream o = ex.getResponseBody()) {
                // Sends the body in 4096-byte chunks with 25 ms between them: 147 chunks take
                // about 3.7 s, which leaves time to pause mid-file.
                for (int i = from; i < BODY.length; i += 4096) {
                    o.write(BODY, i, Math.min(4096, BODY.length - i));
                    o.flush();
                    Thread.sleep(25);
                }
            } catch (Exception ignored) {
            }
        });
        // Gives each exchange its own thread, so a handler sleeping between chunks does not hold
        // up another request such as the resume.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        slowBase = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the throttled server at once, even with a transfer still in progress.
        slow.stop(0);
        StubServer.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times at 50 ms each, about 15 s of real time, then fails if the
        // condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(50);
        assertTrue(done.getAsBoolean());
    }

    private Activity route(String uri, Bundle bundle) {
        assertTrue(UIRouter.getInstance().openUri(app, uri, bundle));
        // UIRouter starts the screen from the application context, so the intent is taken from the
        // application's started activities.
        return start(shadowOf(app).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            // Creates the activity class named by the intent and runs it through create, start and
            // resume; an unknown class fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private DownloadTask lsxy(String url, String name) {
        // The file name is the given name plus the URL's last three characters. For example,
        // "slow/lesson1.mp4" with "第1讲" gives "第1讲.mp4", and "mp4" is also the entity's first
        // argument. save() stores the task without starting it.
        return OkDownload.request(url, OkGo.get(url)).fileName(name + "." + url.substring(url.length() - 3))
                .extra1(new LsxyDownloadEntity(url.substring(url.length() - 3), "民法精讲班", name, name, null, "4102444800000", url, "5", null)).save();
    }

    /**
     * Three lessons with ids "1" to "3", whose audio URLs point at StubServer's
     * static/media/lessonN.mp3.
     */
    private static ArrayList<DownloadEntity> lessons() {
        ArrayList<DownloadEntity> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            DownloadEntity e = new DownloadEntity();
            e.setId("" + i);
            e.setName("第" + i + "讲");
            e.setAudio(HttpClient.BASE_URL + "static/media/lesson" + i + ".mp3");
            list.add(e);
        }
        return list;
    }

    /**
     * Extras the batch download screen reads; classType and lawName are the values the first test
     * varies.
     */
    private Bundle batch(int classType, String lawName) {
        Bundle b = new Bundle();
        b.putInt("classType", classType);
        b.putString("mediaType", "mp3");
        b.putString("phaseName", "冲刺阶段");
        b.putString("year", "2019");
        b.putString("lawName", lawName);
        b.putSerializable("downloadList", lessons());
        return b;
    }

    /**
     * Covers three things: a classType 1 batch without a law name is refused whole; a classType 2
     * batch shows the pre-saved lesson as downloaded and demands a selection; after select-all,
     * the files are fetched, the bottom bar is hidden and the manager screen can be opened.
     */
    @Test
    public void d1BatchSelectAndDownloadFromServer() throws Exception {
        String done = lessons().get(2).getAudio();
        // Saves, without starting, a record for lesson 3's URL, so the list opens with that lesson
        // already marked as downloaded.
        OkDownload.request(done, OkGo.get(done)).extra1(new DataBaseFieldEneity(2, "mp3", "冲刺阶段", "2019", "", "第3讲", "3", "")).save();

        // 客观题缺少法名：整批拒绝
        Activity a = route("DDComp://download/BatchDownload", batch(1, null));
        a.findViewById(R.id.check_all_parent).performClick();
        a.findViewById(R.id.download_buttom_tv_right).performClick();
        assertEquals("法为空，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The refused batch added nothing: only the pre-saved record is stored.
        assertEquals(1, DownloadManager.getInstance().getAll().size());

        a = route("DDComp://download/BatchDownload", batch(2, null));
        BatchDownloadAdapter adapter = (BatchDownloadAdapter) ((ListView) a.findViewById(R.id.download_lv)).getAdapter();
        assertTrue(adapter.getDownloadList().get(2).isDownload());
        // Clicking download with nothing checked only shows a toast.
        a.findViewById(R.id.download_buttom_tv_right).performClick();
        assertEquals("请选择要下载的课件", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.check_all_parent).performClick();
        assertEquals("取消全选", text(a, R.id.download_buttom_tv_left));
        assertTrue(((CheckBox) a.findViewById(R.id.batch_download_checkbox)).isChecked());
        // Lets the screen settle before it is printed and captured.
        idle(100);
        show(a, "d1-batch");
        a.findViewById(R.id.download_buttom_tv_right).performClick();
        assertEquals("已添加到下载目录", ShadowToast.getTextOfLatestToast());
        // The pre-saved record was never started, so the two finished records are the ones this
        // batch added.
        until(() -> DownloadManager.getInstance().getFinished().size() == 2);
        for (Progress p : DownloadManager.getInstance().getFinished()) {
            String path = p.url.substring(p.url.indexOf("static/"));
            // Each saved file must hold exactly the fixed text StubServer returns, followed by the
            // static/ path that was requested.
            assertEquals("stand-in file " + path, new String(Files.readAllBytes(new File(p.filePath).toPath()), "UTF-8"));
            assertTrue(p.filePath.contains("/houdafk_media/"));
            // The package name stored with each task comes from the bundle's phaseName.
            assertEquals("冲刺阶段", ((LsxyDownloadEntity) p.extra1).getPackageName());
        }
        adapter = (BatchDownloadAdapter) ((ListView) a.findViewById(R.id.download_lv)).getAdapter();
        for (DownloadEntity e : adapter.getDownloadList()) assertTrue(e.isDownload());
        // The bottom bar is hidden once every lesson in the list is marked as downloaded.
        assertEquals(View.GONE, a.findViewById(R.id.downloadbootm).getVisibility());
        a.findViewById(R.id.ib_rightbtn).performClick();
        assertEquals(DownloadControllerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only attached children are searched. The title plus "." matches the start of a file name
     * such as "第1讲.mp4", and a missing row fails with all the texts seen.
     */
    private View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(title + ".")) return rv.getChildAt(i);
        throw new AssertionError(title + " not in " + texts(rv));
    }

    /**
     * The video comes from the throttled server and is started; the audio is only saved, so it
     * shows as paused. The test pauses and resumes the video by clicking its row, checks the
     * resume Range and the encrypted result, and then deletes the whole package from the finished
     * tab.
     */
    @Test
    public void d2ManagerPauseResumeFinishThenDeleteByPackage() throws Exception {
        String video = slowBase + "slow/lesson1.mp4";
        String audio = HttpClient.BASE_URL + "static/media/lesson2.mp3";
        lsxy(video, "第1讲").start();
        lsxy(audio, "第2讲");
        Activity a = route("DDComp://download/DownloadController", null);
        idle(200);
        RecyclerView rv = a.findViewById(R.id.downloading_lv);
        assertTrue(texts(rv), texts(rv).contains("第1讲.mp4 | 下载中"));
        assertTrue(texts(rv).contains("第2讲.mp3 | 已暂停"));
        show(a, "d2-downloading");

        // Clicking a running row pauses it; clicking it again later resumes it.
        row(rv, "第1讲").performClick();
        assertTrue(texts(row(rv, "第1讲")).contains("已暂停"));
        idle(200);
        DownloadTask task = OkDownload.getInstance().getTask(video);
        // Measured after 200 ms idle, once the pause has stopped writing; the partial file must be
        // non-empty and shorter than 600,000 bytes.
        long part = new File(task.progress.filePath).length();
        assertTrue(part > 0 && part < BODY.length);
        assertEquals(Progress.PAUSE, DownloadManager.getInstance().getDownloading().get(0).status);

        row(rv, "第1讲").performClick();
        row(rv, "第2讲").performClick();
        // Waits until neither the resumed video nor the started audio is still downloading.
        until(() -> DownloadManager.getInstance().getDownloading().isEmpty());
        idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nothing).getVisibility());
        // The resume must ask for the bytes after those already on disk; for example, part =
        // 245760 gives "bytes=245760-".
        assertEquals("bytes=" + part + "-", ranges.get(1));
        // 视频下载完成即加密
        byte[] saved = Files.readAllBytes(new File(task.progress.filePath).toPath());
        // The full length arrived; the content comparison below only checks that the bytes were
        // changed after download.
        assertEquals(BODY.length, saved.length);
        assertFalse(java.util.Arrays.equals(BODY, saved));

        ((ViewPager) a.findViewById(R.id.download_controller_vp)).setCurrentItem(1);
        idle(300);
        ListView packages = a.findViewById(R.id.lsxy_download_finish_list);
        // Both finished tasks share one package, so exactly one row is listed.
        assertEquals("民法精讲班 | ", texts(packages));
        show(a, "d2-finished");
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        // Clicking the package starts its lesson list activity from the application context.
        Activity list = start(shadowOf(app).getNextStartedActivity());
        assertTrue(list instanceof DownloadLsxyClassListActivity);
        idle(100);
        assertEquals("第1讲 | 第2讲 | ", texts(list.findViewById(R.id.download_media_lv)));
        list.findViewById(R.id.ib_rightTxt).performClick();
        list.findViewById(R.id.download_delete).performClick();
        // Deleting with nothing checked only shows a toast.
        assertEquals("请选择需要删除的数据", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.check_all_parent).performClick();
        idle(100);
        // findViewById returns the first row's checkbox, which select-all must have checked.
        assertTrue(((CheckBox) list.findViewById(R.id.download_media_lv).findViewById(R.id.batch_download_item_checkbox)).isChecked());
        show(list, "d2-package");
        list.findViewById(R.id.download_delete).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Deleting the package removes the encrypted video file and both stored records.
        assertFalse(new File(task.progress.filePath).exists());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
    }

    @Test
    public void d2EditModePausesAllAndDeletesCheckedWithTheirFiles() throws Exception {
        String video = slowBase + "slow/lesson3.mp4";
        // A path under /gone/ gets a 404 from the throttled server, so this task ends in ERROR.
        String missing = slowBase + "gone/lesson4.mp3";
        DownloadTask gone = lsxy(missing, "第4讲");
        gone.start();
        // The failed task settles before the video starts, so only the video is running when the
        // manager opens.
        until(() -> gone.progress.status == Progress.ERROR);
        lsxy(video, "第3讲").start();
        Activity a = route("DDComp://download/DownloadController", null);
        idle(300);
        RecyclerView rv = a.findViewById(R.id.downloading_lv);
        assertTrue(texts(rv), texts(row(rv, "第4讲")).contains("下载失败"));
        assertNotNull(gone.progress.exception);

        // Entering edit mode changes the title button to "取消" and pauses the running video.
        a.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals("取消", text(a, R.id.ib_rightTxt));
        assertEquals(Progress.PAUSE, OkDownload.getInstance().getTask(video).progress.status);
        idle(100);
        // The partial file must exist before deletion so that its removal can be observed.
        File part = new File(OkDownload.getInstance().getTask(video).progress.filePath);
        assertTrue(part.exists());
        ((CheckBox) row(rv, "第3讲").findViewById(R.id.downloading_item_checkbox)).setChecked(true);
        a.findViewById(R.id.downloading_delete).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Deleting the checked row also deletes its partial file.
        assertFalse(part.exists());
        a.findViewById(R.id.ib_rightTxt).performClick();
        idle(300);
        // Leaving edit mode does not restart anything: only the failed task remains, still in
        // ERROR.
        assertEquals(1, DownloadManager.getInstance().getAll().size());
        assertEquals(missing, DownloadManager.getInstance().getAll().get(0).tag);
        assertEquals(Progress.ERROR, DownloadManager.getInstance().getAll().get(0).status);

        // 删光后下载中一页显示空页
        a.findViewById(R.id.ib_rightTxt).performClick();
        ((CheckBox) row(rv, "第4讲").findViewById(R.id.downloading_item_checkbox)).setChecked(true);
        // Deleting the last record leaves the downloading tab empty.
        a.findViewById(R.id.downloading_delete).performClick();
        idle(100);
        View page = rv;
        while (page.getId() != R.id.ll_havedata) page = (View) page.getParent();
        // ll_nothing is found from the parent of ll_havedata, which is reached by walking up from
        // the list.
        assertEquals(View.VISIBLE, ((View) page.getParent()).findViewById(R.id.ll_nothing).getVisibility());
    }
}
