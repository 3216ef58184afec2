/*
 * Drives the "mine" tab of the main screen end to end under Robolectric, against a local
 * StubServer. setUp opens MainActivity, taps the third entry of the bottom tab bar and drains the
 * main looper; tearDown stops the server. The tests read and seed server records through
 * StubServer.records so they can check what the app sent. Replies over HTTP arrive on other
 * threads, so assertions that depend on them go through waitFor, which alternates sleeping with
 * running queued main-thread work. logIn is the shared way to reach the logged-in state through
 * the real login screen.
 */
package com.pelrolio.minecomponent;

import static com.pelrolio.judicial.AppStart.next;
import static com.pelrolio.judicial.AppStart.serve;
import static com.pelrolio.judicial.AppStart.show;
import static com.pelrolio.judicial.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.AppStart;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.logincomponent.LoginActivity;
import com.pelrolio.minecomponent.activity.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The NATIVE graphics mode gives real bitmap encoding, which picture() needs to write a PNG that
 * the crop and upload code can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {
    /**
     * The main screen, already switched to the mine tab; header() and most clicks act on it.
     */
    private Activity home;

    @Before
    public void setUp() {
        serve();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.tl_bottom)).getChildAt(2).performClick();
        // The tab switch posts its work to the main looper, so the first assertions would see the
        // old tab without this drain.
        idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Under paused looper mode, posted runnables, including callbacks from finished network calls,
     * run only when a test drains the looper this way.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, so it waits about five seconds plus the time spent
     * idling. It drains the looper on each pass so results posted from worker threads are
     * delivered. It then asserts once more, so a condition that never holds fails the test instead
     * of passing silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the latest toast is compared. A toast with the same text shown earlier would satisfy
     * this at once.
     */
    private static void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Drains the looper after the click so the handler's immediate UI work and any started
     * activity are visible to the next line.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** 一张图片文件，如相机或裁剪程序写出的 */
    private static File picture(File f) throws Exception {
        // Creates missing parent directories first, because the crop output path or cache
        // subfolder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Writes a blank 150×150 PNG. Only a readable image file is needed, not any particular
            // content.
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Presses the positive button of whichever AlertDialog opened last. It relies on the
     * confirmation dialog being the newest one.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String header() {
        // Flattens all text of the window holding the mine header, so checks can match "a | b | c"
        // runs across several views.
        return texts(home.findViewById(R.id.mine_new_icon).getRootView());
    }

    /** 未登录时点"登录 / 注册"，在登录页用测试账号登录 */
    private void logIn() throws Exception {
        // While logged out, the mine_new_notlogin entry is visible and leads to LoginActivity,
        // which next() returns as the started activity.
        click(home, R.id.mine_new_notlogin);
        Activity login = next(home);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_phone_num, "13800000000");
        type(login, R.id.login_phone_password, "123456");
        click(login, R.id.login_phone_login);
        // The login screen closes itself once the server accepts the account. The header then
        // changes to show the profile link, and that second wait ensures the mine tab has
        // refreshed.
        waitFor(login::isFinishing);
        waitFor(() -> header().contains("查看个人中心"));
    }

    @Test
    public void m1MineTabLoggedOutThenLoggedIn() throws Exception {
        // Checks the logged-out layout first: the login entry is shown and the logout row is
        // hidden.
        assertTrue(home.findViewById(R.id.mine_new_notlogin).isShown());
        assertFalse(home.findViewById(R.id.mine_new_logout).isShown());
        assertTrue(header().contains("年卡会员 | 畅享多种会员权益 | 开通会员"));
        // vip_discount becomes visible only after an asynchronous load, hence the wait rather than
        // a direct assertion.
        waitFor(() -> home.findViewById(R.id.vip_discount).getVisibility() == View.VISIBLE);
        show(home, "mine-logged-out");
        // While logged out, the ask entry does not open the question list; it starts LoginActivity
        // instead.
        click(home, R.id.mine_new_ask);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // 种子数据里没有会员：这里把测试账号设为年卡会员
        JsonObject user = StubServer.records("users").get(0);
        // These fields are set on the record before logIn, so the profile that the server returns
        // at login carries them and the header can show the membership expiry.
        user.addProperty("vip", "1");
        user.addProperty("vipType", "365");
        user.addProperty("vipExpirationTime", "2027-12-31");
        logIn();
        // Waits for the renewal text, because the header fills in membership details after the
        // profile request returns, which may be after logIn's own wait.
        waitFor(() -> header().contains("续费会员"));
        assertTrue(header().contains("法考学员 | 查看个人中心 > | "));
        assertTrue(header().contains("年卡会员 | 年卡到期日期:2027-12-31"));
        assertTrue(home.findViewById(R.id.mine_new_logout).isShown());
        // Event code 557 with true is posted straight to the bus; the mine tab's subscriber must
        // show the message dot synchronously, since no idle follows.
        EventBus.getDefault().post(new EventCenter<>(557, true));
        assertTrue(home.findViewById(R.id.mine_new_message_dot).isShown());
        show(home, "mine-logged-in");
        click(home, R.id.mine_new_ask);
        // Once logged in, the same ask entry opens MineAskListActivity instead of the login
        // screen.
        assertTrue(next(home) instanceof MineAskListActivity);
        click(home, R.id.mine_new_order);
        assertTrue(next(home) instanceof MineNewOrderActivity);
    }

    @Test
    public void m2LogoutAndClearDownloadsAndCache() throws Exception {
        logIn();
        // One file under the cache dir and one under the files dir, so the clear action is shown
        // to remove both areas.
        File cached = new File(home.getCacheDir(), "web/page.html"), media = new File(home.getFilesDir(), "lesson.mp4");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && media.createNewFile());
        Progress p = new Progress();
        // tag and url share one value, the download key. The FINISH status with a real filePath
        // makes this look like a completed download whose file must be removed with the record.
        p.tag = p.url = "http://127.0.0.1/lesson.mp4";
        p.filePath = media.getPath();
        p.status = Progress.FINISH;
        DownloadManager.getInstance().replace(p);
        // Clearing goes through a confirmation dialog; the toast, the empty download table and the
        // missing files are checked only after confirming.
        click(home, R.id.mine_new_clear);
        confirm();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        assertFalse(cached.exists() || media.exists());

        // Takes the first stored cookie entry, its second line, and the part before the first ';',
        // giving the name=value pair. It is read before logout because logout clears the stored
        // session.
        String cookie = home.getSharedPreferences("http_cookies", 0).getAll().values().iterator().next().toString().split("\n")[1].split(";")[0];
        click(home, R.id.mine_new_logout);
        confirm();
        // An empty user id from the application object is the sign that the logout request has
        // completed on the client.
        waitFor(() -> "".equals(AppApplication.getInstance().getUserId_2()));
        // 退出请求带着会话到达服务器：旧会话已失效
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(HttpClient.BASE_URL + "api/ask/askInfo/getTimes").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":\"1002\""));
        // Logout must also delete the locally serialized user profile, not just the session.
        assertNull(SerializeUtils.getInfoEntity(home));
        assertTrue(home.findViewById(R.id.mine_new_notlogin).isShown());
        assertTrue(header().contains("开通会员"));
        // Feedback needs a login, so after logout it starts LoginActivity.
        click(home, R.id.mine_new_feedback);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers the personal info page: avatar upload, nickname rules, password change and phone
     * rebinding. Each change is checked on the client and in the server records.
     */
    @Test
    public void m3PersonalInfoNicknamePasswordPhone() throws Exception {
        logIn();
        click(home, R.id.mine_new_update);
        Activity info = next(home);
        // The info page is filled from the logged-in profile, so the seeded account's name and
        // phone number appear in its text.
        assertTrue(texts(info.getWindow().getDecorView()).contains("法考学员 | 手机号 | 13800000000"));
        show(info, "mine-personal");

        // 头像：从相册选图，裁剪程序把结果写到应用给的地址，上传后服务器存下新头像地址
        click(info, R.id.mine_rl_icon);
        // Item 1 of the avatar menu is the album choice. The pick result is fed back as a content
        // URI, after which the page starts a crop request.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT. A real PNG is written there
        // before the result is returned, because the page uploads that file.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload and the profile update are separate requests: first one upload record
        // appears, then the user's loadImage is set to a path ending in that upload's key.
        waitFor(() -> StubServer.records("uploads").size() == 1);
        String avatar = "static/upload/" + StubServer.records("uploads").get(0).get("key").getAsString();
        waitFor(() -> StubServer.records("users").get(0).get("loadImage").getAsString().endsWith(avatar));

        click(info, R.id.mine_rl_name);
        MineNameActivity name = (MineNameActivity) next(info);
        // The save button starts disabled while the nickname field is untouched.
        assertFalse(name.findViewById(R.id.mine_bt).isEnabled());
        // A single character is refused on the client with the nickname rule text, so nothing
        // reaches the server.
        type(name, R.id.mine_et_nickname, "法");
        click(name, R.id.mine_bt);
        assertEquals(name.getString(R.string.mine_nickname_stipulation), ShadowToast.getTextOfLatestToast());
        type(name, R.id.mine_et_nickname, "考神2027");
        click(name, R.id.mine_bt);
        waitFor(name::isFinishing);
        // The new nickname must be saved both in the local serialized profile and in the server's
        // user record.
        assertEquals("考神2027", SerializeUtils.getInfoEntity(home).getNcName());
        assertEquals("考神2027", StubServer.records("users").get(0).get("ncName").getAsString());

        click(info, R.id.mine_rl_pw);
        Activity pw = next(info);
        type(pw, R.id.mine_et_old_password, "123456");
        // Identical old and new passwords are refused before any request, so the toast is checked
        // directly.
        type(pw, R.id.mine_et_new_password, "123456");
        click(pw, R.id.mine_bt);
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.mine_et_old_password, "654321");
        type(pw, R.id.mine_et_new_password, "abcdefg");
        click(pw, R.id.mine_bt);
        // A wrong old password is rejected by the server, so the toast appears asynchronously and
        // needs waitToast.
        waitToast("原密码错误");
        // Only the old password is corrected here; the new-password field still holds "abcdefg"
        // from the previous attempt.
        type(pw, R.id.mine_et_old_password, "123456");
        click(pw, R.id.mine_bt);
        waitFor(pw::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        click(info, R.id.mine_edit_phone);
        Activity phone = next(info);
        type(phone, R.id.forget_et_phone, "13900000000");
        // Asking for a code makes the server store one per phone number, and lastCode reads it
        // back to type it in.
        click(phone, R.id.forget_tv_code);
        waitToast("验证码已发送");
        type(phone, R.id.forget_et_code, StubServer.lastCode("13900000000"));
        click(phone, R.id.forget_bt);
        // 13900000000 already belongs to another account, so the server refuses the rebind even
        // with a valid code.
        waitToast("该手机号已绑定其他账号");
        type(phone, R.id.forget_et_phone, "13300000000");
        click(phone, R.id.forget_tv_code);
        // The toast for the second code request would have the same text as the first, so the test
        // waits for the server to hold a code for the new number instead.
        waitFor(() -> StubServer.lastCode("13300000000") != null);
        type(phone, R.id.forget_et_code, StubServer.lastCode("13300000000"));
        click(phone, R.id.forget_bt);
        waitFor(phone::isFinishing);
        // After a successful rebind the local profile's user name becomes the new phone number.
        assertEquals("13300000000", SerializeUtils.getInfoEntity(home).getUserName());
    }

    /**
     * Switches the pager to the given tab and returns that tab's recycler once it has rows. It
     * relies on the fragment list index matching the tab index, and it waits for rows, so it fails
     * for a tab that stays empty.
     */
    private ViewGroup askList(Activity list, int tab) throws Exception {
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.mine_ask_list_vp)).setCurrentItem(tab);
        // setCurrentItem creates the fragment's view through posted work, so the fragment's view
        // lookup below needs this drain.
        idle();
        ViewGroup rv = ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.mine_ask_list_recycler);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void m4MyQuestionsToDetailFollowUpAndClose() throws Exception {
        logIn();
        click(home, R.id.mine_new_ask);
        Activity list = next(home);
        // Opens the first question of the open tab. The detail page loads its conversation
        // asynchronously, so it starts with a wait for one entry.
        askList(list, 0).getChildAt(0).performClick();
        show(list, "mine-ask-list");
        Activity detail = next(list);
        ListView talk = detail.findViewById(R.id.mine_ask_detail_lv);
        waitFor(() -> talk.getAdapter().getCount() == 1);
        show(detail, "mine-ask-detail");
        assertTrue(texts(talk).startsWith("正当防卫的限度条件怎么把握？"));

        // Tapping follow-up shows an input area with a grid of picture cells and a text field.
        click(detail, R.id.mine_ask_detail_questioning);
        // 追问带一张相册里的图片：先上传，提交时随追问存下
        GridView grid = detail.findViewById(R.id.mine_ask_again_gv);
        // The first grid cell opens the picture source menu.
        grid.getChildAt(0).findViewById(R.id.ask_img_item_img).performClick();
        // AppStart.idle(600) runs before the newest dialog is read, so the menu is in place when
        // item 1 is chosen.
        AppStart.idle(600);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        File png = picture(new File(home.getCacheDir(), "pick.png"));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // A grid count of 2 and one upload record both show that the picked file was uploaded
        // right away, before the follow-up is submitted.
        waitFor(() -> grid.getAdapter().getCount() == 2 && StubServer.records("uploads").size() == 1);
        String picture = "static/upload/" + StubServer.records("uploads").get(0).get("key").getAsString();
        type(detail, R.id.mine_ask_again_et_content, "请问特殊防卫适用哪些情形？");
        // The first text is under the 30-character minimum, so submitting is refused on the
        // client.
        click(detail, R.id.mine_ask_again_commit);
        assertEquals("问题描述字数不能少于30", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.mine_ask_again_et_content, "请问特殊防卫适用于哪些暴力犯罪？行凶、杀人、抢劫、强奸、绑架都算吗？没有造成伤亡的也算吗？");
        click(detail, R.id.mine_ask_again_commit);
        waitFor(() -> talk.getAdapter().getCount() == 2);
        assertFalse(detail.findViewById(R.id.mine_ask_again_parent).isShown());
        // Record index 1 is the question opened above. Its replies must include the uploaded path
        // followed by a quote, meaning the picture path was stored as a complete string value.
        assertTrue(StubServer.records("asks").get(1).get("replies").toString().contains(picture + "\""));

        // Closing the question hides the close button, makes follow-up unclickable and sets the
        // server status to "1".
        click(detail, R.id.mine_ask_detail_close);
        waitFor(() -> !detail.findViewById(R.id.mine_ask_detail_close).isShown());
        assertFalse(detail.findViewById(R.id.mine_ask_detail_questioning).isClickable());
        assertEquals("1", StubServer.records("asks").get(1).get("status").getAsString());

        // A fresh list activity reloads from the server: the open tab has one row left and the
        // closed tab shows two, one of which is the question just closed.
        list = Robolectric.buildActivity(MineAskListActivity.class).setup().get();
        assertEquals(1, askList(list, 0).getChildCount());
        ViewGroup closed = askList(list, 1);
        waitFor(() -> closed.getChildCount() == 2);
        assertTrue(texts(closed).contains("正当防卫的限度条件怎么把握？"));
    }

    /**
     * Runs without logging in; the error book loads two entries for the default filter, whose
     * button is disabled while it is selected.
     */
    @Test
    public void m5ErrorBookBySubjectAndErrataFeedback() throws Exception {
        Activity error = Robolectric.buildActivity(MineErrorActivity.class).setup().get();
        ListView list = error.findViewById(R.id.mine_error_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(error.findViewById(R.id.mine_error_mf).isEnabled());
        show(error, "mine-error");
        // Each filter button reloads the list; the "other" filter yields nothing, and the empty
        // view is shown.
        click(error, R.id.mine_error_xf);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list).contains("《刑法精讲》第58页"));
        click(error, R.id.mine_error_other);
        waitFor(() -> error.findViewById(R.id.ll_null).isShown());
        assertEquals(0, list.getAdapter().getCount());

        // The right title button opens the errata form, which checks its fields in order: law
        // first, then page number.
        click(error, R.id.ib_rightTxt);
        Activity form = next(error);
        click(form, R.id.mine_bt);
        assertEquals("请选择部门法", ShadowToast.getTextOfLatestToast());
        click(form, R.id.mine_ll_suggest);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        // Position 4 in the law list maps to "刑诉", and the server later receives "XS" as its
        // subject id.
        assertEquals("刑诉", ((TextView) form.findViewById(R.id.mine_tv_law)).getText().toString());
        type(form, R.id.mine_et_name, "刑诉法精讲");
        // The page field drops a leading "0", so the field stays empty and the next submit is
        // refused for a missing page.
        type(form, R.id.mine_et_num, "0");
        assertEquals("", ((TextView) form.findViewById(R.id.mine_et_num)).getText().toString());
        click(form, R.id.mine_bt);
        assertEquals("请输入书籍页码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mine_et_num, "88");
        type(form, R.id.mine_et_content, "第三行法条引用有误");
        click(form, R.id.mine_bt);
        // A complete form is sent to the server and the form closes; the saved record is then
        // checked.
        waitFor(form::isFinishing);
        assertEquals("XS", StubServer.records("errataFeedbacks").get(0).get("subId").getAsString());
    }

    @Test
    public void m6LotteryHelpPageFeedbackAndConsultation() throws Exception {
        logIn();
        // 打卡页按服务器的 integralStoreFlag（"1"）显示积分抽奖入口
        click(home, R.id.hometab_right_sign_in);
        // AppStart.idle(500) lets the sign-in page apply the server flag before the lottery
        // entry's visibility is checked.
        Activity sign = next(home);
        AppStart.idle(500);
        assertTrue(sign.findViewById(R.id.go_convert).isShown());
        click(sign, R.id.go_convert);
        Activity lottery = next(sign);
        TextView points = lottery.findViewById(R.id.mine_lottery_integral);
        // The account starts with 25 points and each draw costs 10: 25 → 15 → 5.
        waitFor(() -> "我的积分：25".contentEquals(points.getText()));
        click(lottery, R.id.mine_lottery_bt);
        waitFor(() -> "我的积分：15".contentEquals(points.getText()));
        show(lottery, "mine-lottery");
        // After a draw the page shows the prize text.
        assertTrue(texts(lottery.getWindow().getDecorView()).contains("抽中："));
        click(lottery, R.id.mine_lottery_bt);
        waitFor(() -> "我的积分：5".contentEquals(points.getText()));
        // With 5 points left, the third draw is refused with the not-enough-points toast.
        click(lottery, R.id.mine_lottery_bt);
        waitToast("积分不足，快去打卡赚积分吧");
        click(lottery, R.id.ib_rightTxt);
        Activity help = next(lottery);
        assertEquals("抽奖说明", help.getTitle().toString());
        // The help page loads its rules page into the WebView; only the end of the last loaded URL
        // is compared.
        assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.integral_webview)).getLastLoadedUrl().endsWith("draw.html "));

        click(home, R.id.mine_new_feedback);
        Activity feedback = next(home);
        // Submitting empty feedback is refused on the client; after text is entered the request
        // reaches the server and the page closes.
        click(feedback, R.id.mine_suggest_bt);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.mine_suggest_et_content, "希望增加夜间模式");
        click(feedback, R.id.mine_suggest_bt);
        waitFor(feedback::isFinishing);
        assertEquals("希望增加夜间模式", StubServer.records("feedbacks").get(0).get("content").getAsString());
        click(home, R.id.mine_new_consultation);
        assertTrue(next(home) instanceof MineConsultActivity);
    }
}
