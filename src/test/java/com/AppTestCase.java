/*
 * Base class for Robolectric tests that run the app against a local ShopServer. Before each test
 * it deletes the server's outbox file, clears static caches that would still point at the previous
 * test's app directories, and starts a fresh server; after each test it stops the server. Helpers
 * log an account in directly through the request API, pump the main looper until a condition
 * holds, and read sent verification codes back from the outbox.
 */
package com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import c.MyApplication;

import com.api.LoginRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bean.OrderInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

import util.CodecUtil;

/** Runs each test against a fresh replacement server (stubs/server) seeded anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Deleting the outbox first means sentCode can find only lines written during this test.
        Files.deleteIfExists(outbox());
        // Process-wide caches outlive the fresh app (and its directories) of each test: drop them.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // Glide's tearDown resets its singleton so that it is rebuilt for the new application.
        tearDown.invoke(null);
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        // Clearing the static disk-cache wrapper forces a new one to open on the current cache
        // directory.
        diskCache.set(null, null);
        server = ShopServer.start(ShopServer.load(ShopServer.SETTINGS));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded account in (password 123456) the way Login keeps it: session id and user. */
    protected static OrderInfo login(String phone) throws Exception {
        // Runs the login request synchronously on the test thread and stores the returned user in
        // the application under OrderInfo's class name.
        OrderInfo user = ((LoginRequest) new LoginRequest(phone, CodecUtil.encode("123456")).execute()).getUser();
        MyApplication.getInstance().put(OrderInfo.class.getName(), user);
        return user;
    }

    /** Lets the main looper run until the condition holds (requests answer on a background thread). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Waits up to 10 seconds. Each round runs pending main-looper tasks, checks the condition,
        // and sleeps 20 ms so background replies can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A final check after the deadline fails with "timed out" if the condition still does not
        // hold.
        assertTrue("timed out", condition.call());
    }

    /** Waits until the activity has started another screen and returns its intent. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Peeking leaves the intent in place during the wait; getting it then takes it off the
        // queue, so the next wait sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Path outbox() throws Exception {
        return Paths.get(ShopServer.load(ShopServer.SETTINGS).getProperty("outbox"));
    }

    /** The last verification code the server sent to the phone for the purpose, read from its outbox. */
    protected static String sentCode(String phone, int type) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(outbox(), StandardCharsets.UTF_8);
        for (String line : lines) {
            // Each outbox line is read as phone, type and code separated by single spaces. Later
            // matching lines overwrite earlier ones, so the newest code wins, and null means no
            // code was found.
            String[] parts = line.trim().split(" ");
            if (parts[0].equals(phone) && parts[1].equals(String.valueOf(type))) {
                code = parts[2];
            }
        }
        return code;
    }
}
