/*
 * Drives the app from launch to its first real screen. start runs the launcher for three seconds
 * of app time; if no screen has started by then, it prints the guide screen, moves the pager to
 * its last page and clicks that page's button. The screen named in the resulting intent is then
 * built from that intent, given one more second, printed and captured. pass advances the paused
 * main looper in fixed steps and returns the next started intent or null; print and texts walk the
 * view tree for visible text.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.common.R;
import com.ui.activity.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ShopServer;

/**
 * The host's part of running the app (README "Start"): starts the replacement server, then the app from its
 * launcher activity under Robolectric, lets the splash time pass, and prints the screen it lands on.
 * Not named like a test, so `mvn test` leaves it out; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block so a failing step does not leave the server running.
        ShopServer server = ShopServer.start(ShopServer.load(ShopServer.SETTINGS));
        try {
            Activity screen = Robolectric.buildActivity(Launcher.class).setup().get();
            // Three seconds covers the splash delay; a null result means the launcher stayed on
            // screen.
            Intent next = pass(screen, 3);
            if (next == null) {
                // 首次运行：启动页显示三张引导图，用户翻到最后一页点按钮进入登录
                print(screen);
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                // Jumps without animation, then idles so the pager lays out that page before its
                // view is looked up.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).findViewById(R.id.button1).performClick();
                // Zero seconds, because the click has already queued the start and only the
                // polling loop is needed.
                next = pass(screen, 0);
            }
            // Builds the started activity class from the intent's component and passes the intent,
            // so its extras reach the new screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            pass(screen, 1);
            print(screen);
            screenshot(screen);
        } finally {
            server.stop();
        }
    }

    /** Runs the app's clock for the given seconds (replies arrive meanwhile), then until it starts a screen. */
    static Intent pass(Activity activity, int seconds) throws Exception {
        // idleFor advances the paused main-looper clock, which fires delayed posts such as splash
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Up to 100 rounds of 50 ms real sleep plus 100 ms of app time, about 5 s real and 10 s of
        // app time, while background replies arrive.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    static void texts(View view) {
        // Hidden views are skipped. An empty text prints its hint in parentheses instead, and an
        // empty view with no hint prints nothing.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  (" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screenshot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size; any failure here, for example a zero size, is
            // caught and printed instead of failing the run.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Creates target if it is missing; the image replaces any earlier one.
            new File("target").mkdirs();
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}
