/*
 * Drives the login component end to end under Robolectric against a local StubServer. Each test
 * opens the login screen through the component router, types into fields and clicks, then checks
 * toasts, the stored session and the EventBus codes received. setUp starts the server on a free
 * port, points HttpClient at it and registers the test on the default bus; tearDown undoes both.
 * Server replies arrive off the main thread, so waitFor polls while draining the main looper, and
 * assertLoggedIn proves the session works by calling an endpoint that needs login.
 */
package com.pelrolio.logincomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.SharePreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private String base;
    /**
     * Event codes collected by onEvent; JUnit builds a fresh instance per test, so the list starts
     * empty in every test, which the failed-login check relies on.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        base = "http://127.0.0.1:" + StubServer.start(0) + "/";
        SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, base, app);
        HttpClient.BASE_URL = base;
        // Registering before any login is what lets events posted during the test reach onEvent;
        // tearDown unregisters so a finished test instance no longer receives events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    /**
     * Called by EventBus for each posted EventCenter; only the code is kept, and assertLoggedIn
     * requires both 356 and 376 to be among them.
     */
    @Subscribe
    public void onEvent(EventCenter e) {
        events.add(e.getEventCode());
    }

    /**
     * Opens the login page by its router URI, asserts that the router handled it and started
     * LoginActivity, then builds the activity from that recorded intent and runs it through
     * create, start and resume.
     */
    private LoginActivity open() {
        assertTrue(UIRouter.getInstance().openUri(app, "DDComp://login/loginHome", null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Takes the intent that `from` started most recently and asserts its target is c before
     * building it; if `from` started nothing the intent is null and the component lookup throws.
     */
    private <T extends Activity> T next(Activity from, Class<T> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Polls up to 200 times, each round sleeping 25 ms and then draining the main looper so
     * callbacks handed over by HTTP threads run, about 5 s in all; a condition that is already
     * true returns at once.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the looper right after the click runs whatever the click posted, so toasts
        // raised synchronously can be asserted without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the user id in the application and in the serialized user info, the saved login_type,
     * and that both event codes were posted.
     */
    private void assertLoggedIn(String id, String loginType) throws InterruptedException {
        assertEquals(id, AppApplication.getInstance().getUserId_2());
        assertEquals(id, SerializeUtils.getInfoEntity(app).getId());
        assertEquals(loginType, SharePreferencesUtil.getPreferences("login_type", "", app));
        assertTrue(events.contains(356) && events.contains(376));
        // 会话cookie已保存：需要登录的接口可用
        BaseResultEntity<?>[] r = new BaseResultEntity[1];
        // A one-element array lets the anonymous listener pass its result to the lambda given to
        // waitFor; if onSuccess is never called, r[0] stays null and waitFor fails after its
        // timeout.
        new HttpClient.Builder().url("api/ask/askInfo/getTimes")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build()
                .post(app, new OnResultListener<BaseResultEntity<String>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<String> result) {
                        r[0] = result;
                    }
                });
        waitFor(() -> r[0] != null);
        assertEquals("1", r[0].getCode());
    }

    @Test
    public void g1PasswordLoginChecksInputThenLogsIn() throws Exception {
        LoginActivity a = open();
        // Empty, ten-digit and eleven-digit-but-starting-with-2 numbers must each be rejected
        // locally with the phone-format toast, before any request is sent.
        for (String phone : new String[]{"", "1380000000", "23800000000"}) {
            type(a, R.id.login_phone_num, phone);
            click(a, R.id.login_phone_login);
            assertEquals(a.getString(R.string.login_phone_format), ShadowToast.getTextOfLatestToast());
        }
        type(a, R.id.login_phone_num, "13800000000");
        click(a, R.id.login_phone_login);
        assertEquals(a.getString(R.string.login_password_format), ShadowToast.getTextOfLatestToast());
        // A seven-character password passes the local checks and reaches the server, which rejects
        // it; waitToast is needed because that reply is asynchronous.
        type(a, R.id.login_phone_password, "1234567");
        click(a, R.id.login_phone_login);
        waitToast("手机号或密码错误");
        assertEquals("", AppApplication.getInstance().getUserId_2());
        // A rejected login must not post any EventCenter event.
        assertTrue(events.isEmpty());

        type(a, R.id.login_phone_password, "123456");
        click(a, R.id.login_phone_login);
        waitFor(a::isFinishing);
        assertLoggedIn("1", "1");
        assertEquals("法考学员", SerializeUtils.getInfoEntity(app).getNcName());
    }

    @Test
    public void g2CodeLoginSendsCodeAndRefusesAnotherCode() throws Exception {
        LoginActivity a = open();
        click(a, R.id.login_code);
        assertTrue(a.findViewById(R.id.login_code_parent).isShown());
        assertFalse(a.findViewById(R.id.login_phone_parent).isShown());
        type(a, R.id.login_code_phone, "13900000000");
        // A phone number with no code is refused locally with the code-format toast.
        click(a, R.id.login_code_login);
        assertEquals(a.getString(R.string.login_code_format), ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_code_getcode);
        waitToast("验证码已发送");
        TextView getCode = a.findViewById(R.id.login_code_getcode);
        // After sending, the button stays disabled and shows a countdown whose text ends in the
        // seconds unit.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // The code is read back from the server's record for this number, since nothing on screen
        // shows it.
        String code = StubServer.lastCode("13900000000");
        assertNotNull(code);

        // Picks a six-digit code that surely differs from the real one: "111111" if the sent code
        // is "000000", otherwise "000000".
        type(a, R.id.login_code_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.login_code_login);
        waitToast("验证码错误或已失效");
        assertEquals("", AppApplication.getInstance().getUserId_2());

        type(a, R.id.login_code_code, code);
        click(a, R.id.login_code_login);
        waitFor(a::isFinishing);
        assertLoggedIn("2", "1");
    }

    @Test
    public void g3ThirdPartyFailsCleanly() throws Exception {
        // Both permissions are granted before the page is built; the third-party entry must then
        // fail with an error toast, leave the phone form showing and set no user id.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity a = open();
        click(a, R.id.login_ll_wx);
        assertEquals("授权失败0", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.login_phone_login).isShown());
        assertEquals("", AppApplication.getInstance().getUserId_2());
    }

    @Test
    public void g4RegisterNeedsAgreementThenLogsIn() throws Exception {
        LoginActivity a = open();
        click(a, R.id.login_phone_register);
        RegisterActivity r = next(a, RegisterActivity.class);
        type(r, R.id.register_et_phone, "13600000000");
        type(r, R.id.register_et_password, "abcdef");
        click(r, R.id.register_bt);
        // Registering without a code is refused locally before the agreement is even checked.
        assertEquals(r.getString(R.string.login_code_format), ShadowToast.getTextOfLatestToast());
        click(r, R.id.register_rl_code);
        waitToast("验证码已发送");
        type(r, R.id.register_et_code, StubServer.lastCode("13600000000"));
        click(r, R.id.register_bt);
        assertEquals("请阅读并同意《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) r.findViewById(R.id.register_checkbox)).setChecked(true);
        click(r, R.id.register_bt);
        waitFor(r::isFinishing);
        assertTrue(a.isFinishing());
        assertLoggedIn("4", "1");
        assertEquals("13600000000", SerializeUtils.getInfoEntity(app).getUserName());
    }

    @Test
    public void g5ForgetResetsPasswordAndAgreementPagesOpen() throws Exception {
        LoginActivity a = open();
        click(a, R.id.login_tv_agreement);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement page URL is built from the current server base, so it must match base plus
        // the static path.
        assertEquals(base + "static/lsxy/law/userxy.html", web.getStringExtra("BUNDLE_KEY_URL"));
        click(a, R.id.login_tv_policy);
        assertEquals("隐私政策", shadowOf(a).getNextStartedActivity().getStringExtra("BUNDLE_KEY_TITLE"));

        click(a, R.id.login_phone_forget);
        ForgetActivity f = next(a, ForgetActivity.class);
        type(f, R.id.forget_et_phone, "13800000000");
        click(f, R.id.forget_tv_code);
        waitToast("验证码已发送");
        type(f, R.id.forget_et_code, StubServer.lastCode("13800000000"));
        type(f, R.id.forget_et_password, "654321");
        click(f, R.id.forget_bt);
        waitFor(f::isFinishing);
        // The reset toast is checked after ForgetActivity finishes; LoginActivity `a` is still
        // open and takes the new password next.
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_phone_num, "13800000000");
        type(a, R.id.login_phone_password, "654321");
        click(a, R.id.login_phone_login);
        waitFor(a::isFinishing);
        assertLoggedIn("1", "1");
    }
}
