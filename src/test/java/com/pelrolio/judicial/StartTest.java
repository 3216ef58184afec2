/*
 * Robolectric tests for the launch path that starts at SplashActivity. Whether the guide is shown
 * depends on the "isFirstIn" value in the "first_pref" preferences. launch() seeds that value when
 * given one, then creates the splash through setup, and idle advances the clock so the splash's
 * delayed steps run. The tests cover the guide-then-home path, the ad countdown, tapping the ad,
 * having no ad, and leaving the splash before it moves on.
 */
package com.pelrolio.judicial;

import static com.pelrolio.judicial.AppStart.idle;
import static com.pelrolio.judicial.AppStart.next;
import static com.pelrolio.judicial.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.judicial.activity.GuideActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so a test can drive the splash's lifecycle by hand, as in
     * leavingSplashEarlyOpensNothing.
     */
    private ActivityController<SplashActivity> controller;
    private Activity splash;

    @Before
    public void setUp() {
        AppStart.serve();
    }

    private void launch(String lastVersion) {
        // null leaves the preference untouched, so a fresh store takes the first-launch path.
        // commit writes synchronously, so the value is in place before the splash reads it.
        if (lastVersion != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                    .edit().putString("isFirstIn", lastVersion).commit();
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
    }

    private TextView countdown() {
        return splash.findViewById(R.id.splash_tv);
    }

    @Test
    public void firstLaunchGoesThroughGuideToHomeAndLaterLaunchSkipsIt() throws Exception {
        launch(null);
        idle(2300);
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = guide.findViewById(R.id.banner_guide_foreground);
        // Jumps straight to the fourth page (index 3) before tapping the enter button.
        pages.setCurrentItem(3);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Activity home = next(guide);
        idle(1500);
        assertTrue(home instanceof MainActivity);
        assertEquals("我学 | 我问 | 我的 | ", texts(home.findViewById(R.id.tl_bottom)));
        ViewPager tabs = home.findViewById(R.id.home_container);
        assertEquals(3, tabs.getAdapter().getCount());
        ((ViewGroup) home.findViewById(R.id.tl_bottom)).getChildAt(1).performClick();
        assertEquals(1, tabs.getCurrentItem());
        // The first home visit shows the update dialog, whose text lists the calendar feature.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("新增每日打卡日历"));
        update.dismiss();
        // Two back presses with no idle between them: the first only keeps the activity open, the
        // second finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        // No value is written here, so whatever the first run stored decides the path. 6000 ms
        // covers the ad countdown if an ad is shown.
        launch(null);
        idle(6000);
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void adCountsDownThenGoesHome() throws Exception {
        launch("1.0.0");
        idle(2300);
        // At 2300 ms the ad shows 3, at 3300 ms it shows 2, and by 5300 ms home has been started.
        assertEquals(View.VISIBLE, countdown().getVisibility());
        assertEquals("3 关闭", countdown().getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1000);
        assertEquals("2 关闭", countdown().getText().toString());
        idle(2000);
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void tappingAdOpensItsLinkOverHome() throws Exception {
        launch("1.0.0");
        idle(2300);
        // Tapping the ad starts the web page with its URL and title extras, and home is still
        // started after it.
        splash.findViewById(R.id.splash_image).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("BUNDLE_KEY_URL").endsWith("static/lsxy/law/activity.html"));
        assertEquals("法考冲刺季", web.getStringExtra("BUNDLE_KEY_TITLE"));
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void withoutAdSplashGoesStraightHome() throws Exception {
        // Emptying the startAds records leaves the splash with no ad, so the countdown stays
        // hidden.
        StubServer.records("startAds").clear();
        launch("1.0.0");
        idle(2300);
        assertEquals(View.GONE, countdown().getVisibility());
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void leavingSplashEarlyOpensNothing() throws Exception {
        launch("1.0.0");
        idle(500);
        // Tearing the splash down at 500 ms and then advancing 2500 ms must start nothing. This
        // shows its pending delayed work is dropped on destroy.
        controller.pause().stop().destroy();
        idle(2500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
