/*
 * Robolectric tests for the learn and ask sections, run against the local StubServer that setUp
 * starts before each test. Most tests build MainActivity, select a page of the home or learn
 * ViewPager, and click rows reached through view holders or by exact text. They then follow the
 * intents started. StubServer's records lists supply expected values and show what the app sent.
 * Waiting is either a fixed real-time idle or a poll through waitFor. login drives the login
 * screen first wherever a step needs a signed-in user.
 */
package com.pelrolio.judicial;

import static com.pelrolio.judicial.AppStart.idle;
import static com.pelrolio.judicial.AppStart.next;
import static com.pelrolio.judicial.AppStart.show;
import static com.pelrolio.judicial.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.records;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.pelrolio.app.entity.ChangeTeacherEntity;
import com.pelrolio.app.entity.MineTokenEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.MineSerializeUtils;
import com.pelrolio.judicial.activity.AskActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.PreparationsActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 学习、提问两栏（JOBS.md L1-L8、A1-A4），从主页的标签或打开它的页面进入，连替身服务器 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnAskTest {
    /**
     * Each test gets a fresh StubServer and base URL.
     */
    @Before
    public void setUp() {
        AppStart.serve();
    }

    /**
     * Covers the learn shell: the tab labels, the search and message buttons, and the page opened
     * by an event posted on the default EventBus.
     */
    @Test
    public void l1LearnShellTabsSearchMessagesAndDailyThought() throws Exception {
        Activity a = main();
        assertEquals("推荐 | 题库 | 特训营 | 课程 | 365 | ", texts(a.findViewById(R.id.home_new_tab)));
        a.findViewById(R.id.home_new_search).performClick();
        // started consumes the intent, so each button is checked against the activity it started
        // itself.
        assertTrue(started(a, "JsWebViewActivity").getStringExtra("url").endsWith("static/lsxy/law/searchHome.html"));
        a.findViewById(R.id.home_new_message).performClick();
        Activity m = next(a);
        idle(1000);
        assertTrue(texts(m.getWindow().getDecorView()).contains("系统通知1"));
        // After the event with code 562 is posted, the app is expected to open the sentiment page.
        EventBus.getDefault().post(new EventCenter<>(562, 0));
        assertTrue(started(a, "JsWebViewActivity").getStringExtra("url").endsWith("sentiment.html"));
    }

    @Test
    public void l2RecommendShowsSectionsAndMoreJumpsToItsTab() throws Exception {
        Activity a = main();
        ViewPager vp = learn(a, 0);
        show(a, "la-recommend");
        String t = texts(page(vp, 0));
        assertTrue(t, t.contains("法治的温度") && t.contains("热门问题") && t.contains("民法精讲"));
        // Of the "更多 >" links on the recommend page, the second one is expected to switch the
        // learn pager to page 2.
        all(page(vp, 0), "更多 >").get(1).performClick();
        idle(300);
        assertEquals(2, vp.getCurrentItem());
    }

    @Test
    public void l3CourseTabListsPackagesPerSubjectAndOpensPlayer() throws Exception {
        Activity a = main();
        ViewPager vp = learn(a, 3);
        show(a, "la-course");
        assertTrue(texts(page(vp, 3)).contains("民法精讲班"));
        // The first course row opens the player with class_type "1" and the phaseId of
        // StubServer's first phase record.
        row(page(vp, 3).findViewById(R.id.recycler_view_ptkb), 0).performClick();
        Intent i = started(a, "LsxyPlayerActivityNew");
        assertEquals("1", i.getStringExtra("class_type"));
        assertEquals(records("lsxyPhases").get(0).get("phaseId").getAsString(), i.getStringExtra("phaseId"));
    }

    /**
     * Covers the question bank: the first page holds 10 items, scrolling to the bottom loads 2
     * more, and a refresh returns to 10. The second subject lists its own two questions, and the
     * first one opens a detail page whose HTML holds that question.
     */
    @Test
    public void l4QuestionBankPagesRefreshesAndOpensDetail() throws Exception {
        Activity a = main();
        ViewPager vp = learn(a, 1);
        View p = page(vp, 1);
        assertEquals("民法 | 刑法 | 行政法 | ", texts(p.findViewById(R.id.question_tab)));
        RecyclerView rv = p.findViewById(R.id.question_recycler);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last item, which triggers loading the next page.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        ((SmartRefreshLayout) p.findViewById(R.id.question_refresh)).autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        ViewPager types = p.findViewById(R.id.question_vp);
        // Switches to the second subject, 刑法.
        types.setCurrentItem(1, false);
        idle(1000);
        RecyclerView crime = page(types, 1).findViewById(R.id.question_recycler);
        assertEquals("刑法真题解析第13题 | 考点：刑法常见易错点 | 刑法真题解析第14题 | 考点：刑法常见易错点 | ", texts(crime));
        row(crime, 0).performClick();
        Activity d = next(a);
        idle(1000);
        // The detail page loads its HTML through loadDataWithBaseURL, whose data is read back from
        // the WebView shadow.
        assertTrue(shadowOf(web(d.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("刑法真题第13题"));
    }

    /**
     * Covers the training camp: the year tabs come from the server, the second year's grid has one
     * camp, and clicking it opens the player with class_type "2" and that camp's course id.
     */
    @Test
    public void l5TrainingCampYearTabsGridOpensPlayer() throws Exception {
        Activity a = main();
        ViewPager vp = learn(a, 2);
        View p = page(vp, 2);
        assertEquals("2026年 | 2025年 | ", texts(p.findViewById(R.id.training_tab)));
        ViewPager years = p.findViewById(R.id.training_vp);
        years.setCurrentItem(1, false);
        idle(1000);
        GridView g = page(years, 1).findViewById(R.id.training_gv);
        assertEquals(1, g.getAdapter().getCount());
        g.performItemClick(g.getChildAt(0), 0, 0);
        Intent i = started(a, "LsxyPlayerActivityNew");
        assertEquals("2", i.getStringExtra("class_type"));
        assertEquals("T3", i.getStringExtra("course_id"));
    }

    @Test
    public void l6DiariesPerLawyerAndPractisingLifeOpenDetails() throws Exception {
        Activity a = main();
        ViewPager vp = learn(a, 4);
        ViewPager tabs = page(vp, 4).findViewById(R.id.practice_vp);
        // Opens the diaries of the second lawyer row.
        row(page(tabs, 0).findViewById(R.id.diary_rv), 1).findViewById(R.id.diary_item_parent).performClick();
        Activity diaries = next(a);
        idle(1000);
        show(diaries, "la-diaries");
        String t = texts(diaries.getWindow().getDecorView());
        // The diary list must show only that lawyer's entries; a title belonging to another lawyer
        // must be absent.
        assertTrue(t, t.contains("李律师的实习日记") && t.contains("会见当事人") && !t.contains("熟悉律所"));
        row(diaries.findViewById(R.id.diary_detail_recycler), 0).findViewById(R.id.item_diary_detail_rv_parent).performClick();
        Activity d = next(diaries);
        idle(1000);
        assertTrue(shadowOf(web(d.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("看守所会见"));
        // The practising-life tabs follow the diary tab inside the same pager.
        tabs.setCurrentItem(1, false);
        idle(1000);
        row(page(tabs, 1).findViewById(R.id.practising_life_rv), 0).findViewById(R.id.practising_life_item_parent).performClick();
        d = next(a);
        idle(1000);
        assertTrue(shadowOf(web(d.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("起诉状由首部"));
        // 每个执业生活 tab 只列自己 id 下的条目
        tabs.setCurrentItem(2, false);
        idle(1000);
        String t2 = texts(page(tabs, 1)), t3 = texts(page(tabs, 2));
        // Each practising-life tab lists only its own entries: page 3 holds its note but not page
        // 2's title, and page 2 lacks page 3's note.
        assertTrue(t2 + t3, t3.contains("庭审笔记三则") && !t3.contains("律师的第一年") && !t2.contains("庭审笔记三则"));
    }

    /**
     * PreparationsActivity is built directly. Row 1 opens experiences, row 2 opens the teacher
     * list, and row 3 first demands login and then opens the diagnosis page with the user's name
     * and phone.
     */
    @Test
    public void l7PreparationsOpensExperiencesTeachersAndGatesDiagnose() throws Exception {
        Activity a = Robolectric.buildActivity(PreparationsActivity.class).setup().get();
        show(a, "la-preparations");
        RecyclerView rows = a.findViewById(R.id.recyclerview);
        row(rows, 1).findViewById(R.id.root).performClick();
        Activity e = next(a);
        idle(1000);
        assertTrue(texts(e.getWindow().getDecorView()).contains("一次通过法考的复习计划"));
        row(rows, 2).findViewById(R.id.root).performClick();
        Activity t = next(a);
        idle(1000);
        show(t, "la-teachers");
        assertEquals("共2位老师可选，点击查看选老师指南", ((TextView) t.findViewById(R.id.tv_info)).getText().toString());
        ListView lv = t.findViewById(R.id.listview);
        // The third list item is expected to carry the teacher whose name is checked in the extra.
        lv.performItemClick(lv.getChildAt(2), 2, 0);
        assertEquals("孙老师", ((ChangeTeacherEntity) started(t, "MediaTeacherIntroduceActivity").getParcelableExtra("teacherEntity")).getTeacherName());
        row(rows, 3).findViewById(R.id.root).performClick();
        // Without login, row 3 starts only the login screen.
        started(a, "LoginActivity");
        login();
        row(rows, 3).findViewById(R.id.root).performClick();
        Activity diagnose = next(a);
        idle(1000);
        // Name and phone come from the account signed in by login().
        assertEquals("法考学员\n13800000000", ((TextView) diagnose.findViewById(R.id.diagnose_content)).getText().toString());
    }

    /**
     * The ask button first demands login. After login it opens the ask screen with the remaining
     * quota as "num", and once the quota is zero it only shows a toast.
     */
    @Test
    public void a1AskTabNeedsLoginThenOpensAskWhileQuotaLasts() throws Exception {
        Activity a = main();
        askTab(a);
        show(a, "la-ask");
        assertTrue(texts(a.findViewById(R.id.ask_home_tab)).contains("讨论分析 | 案例辩论"));
        a.findViewById(R.id.ask_home_asking).performClick();
        started(a, "LoginActivity");
        login();
        a.findViewById(R.id.ask_home_asking).performClick();
        idle(1000);
        // "3" is the quota the app read from StubServer for this user.
        assertEquals("3", started(a, "AskActivity").getStringExtra("num"));
        JsonObject u = records("users").get(0);
        // Changes StubServer's user record in place, so the next quota check sees no asks left.
        u.addProperty("askTimes", 0);
        a.findViewById(R.id.ask_home_asking).performClick();
        idle(1000);
        // Nothing was started, only the toast was shown.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("今日提问次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Covers asking: an empty title is refused, a picked picture and a camera photo are each
     * uploaded to StubServer, and submitting sends both picture URLs.
     */
    @Test
    public void a2AskChecksTextUploadsPictureToServerAndSubmits() throws Exception {
        login();
        Activity a = main();
        askTab(a);
        a.findViewById(R.id.ask_home_asking).performClick();
        idle(1000);
        Activity ask = next(a);
        ask.findViewById(R.id.ask_commit).performClick();
        assertEquals("请输入标题，8-25字之间", ShadowToast.getTextOfLatestToast());
        GridView g = ask.findViewById(R.id.ask_add_img_gv);
        // The grid's first cell is the add-picture cell while no picture has been added.
        g.getChildAt(0).findViewById(R.id.ask_img_item_img).performClick();
        // Dialog item 1 takes the gallery path, which starts an activity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png()));
        // The grid count includes the add cell: 1 with no picture, 2 once the upload finishes.
        waitFor(() -> g.getAdapter().getCount() == 2);
        // The uploaded picture's URL is the first item; it must end with the key StubServer
        // recorded for the upload.
        String url = (String) g.getAdapter().getItem(0);
        JsonObject up = records("uploads").get(0);
        assertTrue(url, url.endsWith("static/upload/" + up.get("key").getAsString()));
        // The buffer has one spare byte, so getting exactly fsize back means the first read
        // stopped at the recorded size instead of filling the buffer.
        byte[] got = new byte[up.get("fsize").getAsInt() + 1];
        assertEquals(got.length - 1, new java.net.URL(url).openStream().read(got));
        // 拍照：相机把照片写到应用给的地址，压缩后同样上传
        shadowOf(ask.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // External storage must be reported as mounted for the camera path.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static map: drop the ones an earlier test's storage folder left
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        g.getChildAt(1).findViewById(R.id.ask_img_item_img).performClick();
        // Dialog item 0 takes the camera path; its intent carries the output Uri that the app
        // created.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = shadowOf(ask).getNextStartedActivityForResult().intent;
        // Writes a 40 x 30 JPEG to the output Uri as the camera would, then reports success with
        // no data intent.
        try (java.io.OutputStream o = ask.getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(ask).receiveResult(shot, Activity.RESULT_OK, null);
        // A second picture gives three grid cells and a second upload record.
        waitFor(() -> g.getAdapter().getCount() == 3 && records("uploads").size() == 2);
        ((EditText) ask.findViewById(R.id.ask_title)).setText("网购退货运费由谁承担");
        ((EditText) ask.findViewById(R.id.ask_content)).setText("七天无理由退货时卖家要求买家承担来回运费，这样的约定是否有效，买家能否拒绝承担？");
        ask.findViewById(R.id.ask_commit).performClick();
        // The ask is expected to send its picture URLs in grid order, joined by a comma.
        String both = url + "," + g.getAdapter().getItem(1);
        waitFor(() -> records("asks").stream().anyMatch(o -> both.equals(o.get("imgs").getAsString())));
        show(ask, "la-asked");
    }

    /**
     * Opens the first thinking item, then checks four things: the title, toggling a like in the
     * summary tab, collecting the item as type "WS", and sending an analysis that is stored as a
     * summary view.
     */
    @Test
    public void a3ThinkingDetailLikesCollectsAndTakesOwnAnalysis() throws Exception {
        login();
        Activity a = main();
        askTab(a);
        row(a.findViewById(R.id.thinking_home_recycler), 0).findViewById(R.id.thinking_rv_item_parent).performClick();
        Activity d = next(a);
        idle(1500);
        show(d, "la-thinking");
        assertEquals("网购商品“秒退”是否构成违约？", ((TextView) d.findViewById(R.id.thinking_detail_title)).getText().toString());
        ViewPager vp = d.findViewById(R.id.thinking_detail_vp);
        vp.setCurrentItem(1, false);
        idle(1000);
        JsonObject first = records("thinkingViews").get(0);
        // Before the click, StubServer's first view lists the user id "1" among its likes.
        assertTrue(first.toString(), first.get("likeUsers").toString().contains("\"1\""));
        row(page(vp, 1).findViewById(R.id.thinking_summary_recycler), 0).findViewById(R.id.thinking_summary_rv_item_praise_img).performClick();
        // The praise click is expected to remove that like, leaving the list empty.
        waitFor(() -> first.get("likeUsers").getAsJsonArray().size() == 0);
        d.findViewById(R.id.thinking_detail_collection).performClick();
        waitFor(() -> records("collections").stream().anyMatch(c -> "WS".equals(c.get("type").getAsString())));
        // Opens the input for writing one's own analysis before the text is entered.
        page(vp, 1).findViewById(R.id.thinking_summary_lssue).performClick();
        idle(300);
        ((EditText) d.findViewById(R.id.thinking_detail_et_content)).setText("合同已成立，买家单方取消应承担违约责任。");
        d.findViewById(R.id.thinking_detail_send).performClick();
        waitFor(() -> records("thinkingViews").stream().anyMatch(v -> v.get("content").getAsString().startsWith("合同已成立") && "summary".equals(v.get("type").getAsString())));
    }

    /**
     * Opens the first debate, then checks its title, the count of its views, a like, a post from
     * the second side, collecting it as type "WB", and opening the second image full screen.
     */
    @Test
    public void a4DebateDetailCommentsPraisePostCollectAndBigImage() throws Exception {
        login();
        Activity a = main();
        askTab(a);
        all(a.findViewById(R.id.ask_home_tab), "案例辩论").get(0).performClick();
        idle(1000);
        row(a.findViewById(R.id.debate_home_recycler), 0).findViewById(R.id.thinking_rv_item_parent).performClick();
        Activity d = next(a);
        idle(1500);
        show(d, "la-debate");
        assertEquals("高空抛物应否一律入刑？", ((TextView) d.findViewById(R.id.debate_detail_title)).getText().toString());
        // The expected count is the number of StubServer's debate views whose argumentId is "1".
        assertEquals("辩论区 (" + records("debateViews").stream().filter(v -> "1".equals(v.get("argumentId").getAsString())).count() + ")", ((TextView) d.findViewById(R.id.debate_detail_Nums)).getText().toString());
        JsonObject first = records("debateViews").get(0);
        // A view without likes has no likeUsers field, so that case counts as 0.
        int likes = first.has("likeUsers") ? first.get("likeUsers").getAsJsonArray().size() : 0;
        row(d.findViewById(R.id.debate_detail_recycler), 0).findViewById(R.id.debate_rv_item_like_img).performClick();
        // The like only has to change the count, whether it adds or removes one.
        waitFor(() -> first.has("likeUsers") && first.get("likeUsers").getAsJsonArray().size() != likes);
        // Choosing this side is expected to mark the post with debateFlag "2".
        d.findViewById(R.id.debate_detail_side_speak).performClick();
        ((EditText) d.findViewById(R.id.debate_detail_et_content)).setText("情节轻微的不宜入刑。");
        d.findViewById(R.id.debate_detail_send).performClick();
        waitFor(() -> records("debateViews").stream().anyMatch(v -> "2".equals(v.get("debateFlag").getAsString()) && v.get("content").getAsString().startsWith("情节轻微")));
        d.findViewById(R.id.debate_detail_collection).performClick();
        waitFor(() -> records("collections").stream().anyMatch(c -> "WB".equals(c.get("type").getAsString())));
        // 点第二张图：按下、抬起在格子的中心
        GridView g = d.findViewById(R.id.debate_detail_image_gv);
        View cell = g.getChildAt(1);
        // Centre of the second cell in the grid's coordinates, where both events are delivered.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down at the same point 50 ms later, so the grid treats it as a tap on that
        // cell.
        g.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
        Activity big = next(d);
        idle(500);
        show(big, "la-bigimage");
        // "2/2" shows that the second of two images is open.
        assertEquals("2/2", ((TextView) big.findViewById(R.id.big_image_tv)).getText().toString());
        assertTrue(String.valueOf(shadowOf(web(page(big.findViewById(R.id.big_image_vp), 1))).getLastLoadedUrl()).endsWith("static/img/debate1b.png"));
    }

    /**
     * A too-short description is refused, and a picked file that is not an image adds no picture.
     * The test then feeds the same picture twice with cached tokens of different remaining
     * lifetimes: only the first upload reaches StubServer, and the second ends in the failure
     * toast.
     */
    @Test
    public void askRefusesShortTextAndRejectedUploadAddsNoPicture() throws Exception {
        login();
        Bundle num = new Bundle();
        num.putString("num", "3");
        // The ask screen is built directly with the quota extra, without going through the ask
        // tab.
        Activity ask = Robolectric.buildActivity(AskActivity.class, new Intent().putExtras(num)).setup().get();
        ((EditText) ask.findViewById(R.id.ask_title)).setText("网购退货运费由谁承担");
        ((EditText) ask.findViewById(R.id.ask_content)).setText("运费约定是否有效？");
        ask.findViewById(R.id.ask_commit).performClick();
        assertEquals("请输入问题描述，30-200字之间", ShadowToast.getTextOfLatestToast());
        GridView g = ask.findViewById(R.id.ask_add_img_gv);
        // 选到的文件不是图片：不加图，也不上传
        g.getChildAt(0).findViewById(R.id.ask_img_item_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A text file in the cache dir, returned as if the user had picked it.
        File txt = new File(ask.getCacheDir(), "note.txt");
        java.nio.file.Files.write(txt.toPath(), "not a picture".getBytes("UTF-8"));
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        idle(500);
        // Only the add cell remains: the file was neither added nor uploaded.
        assertEquals(1, g.getAdapter().getCount());
        // With 30,000 ms left the token is replaced, so the upload succeeds and the grid reaches 2
        // cells. With 90,000 ms left the cached token is used and rejected, so the grid stays at 2
        // and uploads stays at 1.
        for (long left : new long[]{30000, 90000}) {
            cacheToken(ask, left);
            ((AskActivity) ask).compressImage(png());
            idle(2000);
        }
        assertEquals(2, g.getAdapter().getCount());
        assertEquals(1, records("uploads").size());
        assertEquals("上传图片失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** 缓存一个还剩 left 毫秒、服务器没签发过的上传令牌：剩 60 秒以内应换新令牌，否则照用（服务器拒收） */
    private static Uri png() throws Exception {
        // Writes a 40 x 30 PNG to the app's cache dir, replacing any earlier one, and returns its
        // file Uri.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    private static void cacheToken(Activity a, long left) {
        // The expiration is an absolute time, now plus left ms. The domain points uploads at
        // StubServer's static/upload path.
        MineSerializeUtils.setTokenEntity(a, (MineTokenEntity) GsonUtils.getResultObject("{\"expiration\":"
                + (System.currentTimeMillis() + left) + ",\"ossType\":\"qiniu\",\"dir\":\"ask/\",\"domain\":\"" + HttpClient.BASE_URL + "static/upload\","
                + "\"securityToken\":\"x:y:eyJzY29wZSI6ImFzayIsImRlYWRsaW5lIjo5OTk5OTk5OTk5fQ==\"}", MineTokenEntity.class));
    }

    /**
     * Gives MainActivity 1.5 s of real time for its first server answers.
     */
    private static Activity main() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return a;
    }

    /**
     * Page 1 of the home container is the ask section.
     */
    private static void askTab(Activity a) throws Exception {
        ((ViewPager) a.findViewById(R.id.home_container)).setCurrentItem(1, false);
        idle(1000);
    }

    /**
     * Selects learn page i without animation and waits 1 s for its data.
     */
    private static ViewPager learn(Activity a, int i) throws Exception {
        ViewPager vp = a.findViewById(R.id.home_new_vp);
        vp.setCurrentItem(i, false);
        idle(1000);
        return vp;
    }

    /**
     * Signs in through the routed login screen; the stored login then applies to later screens in
     * the same test.
     */
    private static void login() throws Exception {
        assertTrue(UIRouter.getInstance().openUri(RuntimeEnvironment.getApplication(), "DDComp://login/loginHome", null));
        // UIRouter started the login screen from the application context, so the intent is read
        // there.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        login.findViewById(R.id.login_phone_login).performClick();
        // The login screen is expected to finish once the server accepts the credentials; the wait
        // fails after 10 s.
        waitFor(login::isFinishing);
    }

    /**
     * Consumes the next intent started by the activity and requires its class name to end with "."
     * plus simpleName, so that only whole simple names match.
     */
    private static Intent started(Activity a, String simpleName) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && i.getComponent().getClassName().endsWith("." + simpleName));
        return i;
    }

    /**
     * Only laid-out positions have a view holder; any other position gives null and fails with a
     * NullPointerException.
     */
    private static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Depth-first search returning the first WebView found under v, or null if there is none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Returns the view of the fragment the adapter gives for i, which is null until that
     * fragment's view has been created; callers therefore select the page and idle first.
     */
    private static View page(ViewPager vp, int i) {
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /**
     * Collects every TextView whose text equals the given text exactly, hidden ones included, in
     * depth-first order.
     */
    private static List<View> all(View v, String text) {
        List<View> l = new ArrayList<>();
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i), text));
        return l;
    }

    /**
     * Polls in 100 ms idle steps for up to 10 s, then asserts the condition one last time.
     */
    private static void waitFor(BooleanSupplier c) throws Exception {
        for (int t = 0; t < 10000 && !c.getAsBoolean(); t += 100) idle(100);
        assertTrue(c.getAsBoolean());
    }
}
