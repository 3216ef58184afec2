/*
 * Runs a full app start in Robolectric and provides static helpers that other test classes import.
 * run launches SplashActivity twice and idles in 250 ms steps, following each activity it starts
 * and paging through the guide to its enter button. It stops after 3 s spent on MainActivity with
 * nothing new started, or after 20 s in total. Every changed screen is printed and saved as a PNG.
 * The helpers point the app at a local StubServer, advance the main looper in real time, build the
 * activity that was started, flatten visible text and capture a view.
 */
package com.pelrolio.judicial;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolio.app.http.HttpClient;
import com.pelrolio.judicial.activity.GuideActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.SplashActivity;
import com.pelrolio.library.utils.SharePreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app from its launcher against the stand-in server, follows each started screen to the
 * home screen, prints its texts and saves it to target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        serve();
        // Both launches run in one test, so the second starts with whatever preferences and data
        // the first one stored.
        for (int launch = 1; launch <= 2; launch++) {
            Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            String seen = "";
            // t counts all simulated time up to 20,000 ms; home counts only the time spent on
            // MainActivity with no pending start, up to 3,000 ms.
            for (int t = 0, shot = 0, home = 0; home < 3000 && t < 20000; t += 250) {
                idle(250);
                String now = a.getClass().getSimpleName() + texts(a.getWindow().getDecorView());
                // A capture is taken only when the class name or the visible text changed, named
                // like "1-3-GuideActivity".
                if (!now.equals(seen)) show(a, launch + "-" + ++shot + "-" + a.getClass().getSimpleName());
                seen = now;
                // The guide is handled over two steps: first it jumps to the last page, and on a
                // later step it clicks the enter button.
                if (a instanceof GuideActivity) {
                    ViewPager pager = a.findViewById(R.id.banner_guide_foreground);
                    // Index of the last guide page; a pager with one page is already there, so
                    // enter is clicked on the first pass.
                    int last = pager.getAdapter().getCount() - 1;
                    if (pager.getCurrentItem() < last) pager.setCurrentItem(last, false);
                    else a.findViewById(R.id.btn_guide_enter).performClick();
                }
                // A started activity is followed at once; home time accumulates only while
                // MainActivity has nothing pending.
                if (shadowOf(a).peekNextStartedActivity() != null) a = next(a);
                else if (a instanceof MainActivity) home += 250;
            }
            show(a, launch + "-home");
            // A dialog still showing over the home screen is captured separately from its own
            // window.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) show(d.getWindow().getDecorView(), launch + "-dialog");
        }
    }

    /** Starts the stand-in server and points the app at it; the launcher's permission is granted. */
    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets StubServer pick a free port, whose number it returns.
        String url = "http://127.0.0.1:" + StubServer.start(0) + "/";
        // The URL is written both to the preference the app reads and to the static BASE_URL, so
        // code reading either one reaches the same server.
        SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, url, app);
        HttpClient.BASE_URL = url;
        // Granted so that code needing external storage can proceed without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper in real time, so the server's answers arrive as they would. */
    public static void idle(int ms) throws InterruptedException {
        // Rounds up to whole 50 ms steps; for example, idle(120) runs 3 steps, 150 ms.
        for (int t = 0; t < ms; t += 50) {
            // A real sleep gives server threads time to answer before the looper runs the queued
            // callbacks.
            Thread.sleep(50);
            // Advances the main looper's clock by 50 ms and runs the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Creates the activity that {@code from} started last. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a second call returns the next start or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Concatenates the text of every shown TextView in depth-first order, each followed by " | ";
     * for example, two tabs give "推荐 | 题库 | ". A hidden view or a hidden group adds nothing.
     */
    public static String texts(View v) {
        if (!v.isShown()) return "";
        // TextView subclasses such as buttons and edit fields count too, and their children are
        // not searched.
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static void show(Activity a, String name) throws Exception {
        show(a.getWindow().getDecorView(), name);
    }

    public static void show(View decor, String name) throws Exception {
        System.out.println("[" + name + "] " + texts(decor));
        // The bitmap takes the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; an existing file with the same name is overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
