/*
 * Robolectric tests of the startup flow against the ShopServer held in the inherited server field:
 * Launcher's splash, first-run guide, auto-login routing by saved account, update dialog and
 * no-network dialog, then Main's four tabs and its double-back exit. Each scenario first seeds
 * CacheStore keys ("First" to skip the guide, "ACCOUNT" as the phone plus the encoded password)
 * and builds a Launcher. It then advances the main looper past the splash with passSplash and
 * reads the next started Intent. passSplash and assertShown are static so other tests can reuse
 * them.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.MyApplication;

import com.AppTestCase;
import com.bean.OrderInfo;
import com.bumptech.glide.request.Request;
import com.quarevex.HomeFragment;
import com.quarevex.MeFragment;
import com.quarevex.ShareFragment;
import com.quarevex.ShopFragment;
import com.selnovia.common.R;
import com.ui.activity.bascic.AuthStatusActivity;

import f.CacheStore;
import f.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

import util.CodecUtil;

/** The start (Launcher: auto-login routing, update check) and Main's tabs and exit. */
public class StartTest extends AppTestCase {

    /**
     * The cached account must end on AuthStatusActivity, and auto-login must leave an OrderInfo in
     * MyApplication whose city field holds the phone number; the second half repeats the start
     * with the server stopped.
     */
    @Test
    public void autoLoginRoutesByAccountStatus() throws Exception {
        CacheStore.getInstance().put("First", true); // 引导页已看过
        CacheStore.getInstance().put("ACCOUNT", "13800000004," + CodecUtil.encode("123456")); // 认证中
        Intent next = passSplash(Robolectric.buildActivity(Launcher.class).setup().get());

        assertEquals(AuthStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000004", ((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getCity());
        assertFalse(Robolectric.buildActivity(AuthStatusActivity.class, next).setup().get().isFinishing());

        // 服务器刚停：连接失败按无网络提示
        server.stop();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The failure dialog is a support-library AlertDialog, so the wait checks that type
        // through ShadowDialog instead of ShadowAlertDialog, which tracks framework dialogs.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(launcher.getString(R.string.no_internet), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Restarts the server with a seed whose app version is raised, so the launcher offers an
     * update; accepting it must download the package and hand it to the installer, and the splash
     * still ends on Login because no account is cached.
     */
    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // 服务器的最新版本高于应用的版本（c_v）
        Properties settings = ShopServer.load(ShopServer.SETTINGS);
        Path seed = Paths.get(settings.getProperty("seed", "stubs/server/seed.xml"));
        Path newer = Files.createTempFile("seed", ".xml");
        // Only the exact text <app version="1.0.1" is replaced; a seed written any other way is
        // copied unchanged and no update would be offered.
        Files.write(newer, new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)
                .replace("<app version=\"1.0.1\"", "<app version=\"9.0.0\"").getBytes(StandardCharsets.UTF_8));
        settings.setProperty("seed", newer.toString());
        server.stop();
        // The old server is stopped first, and the new instance is stored back in the inherited
        // server field.
        server = ShopServer.start(settings);

        CacheStore.getInstance().put("First", true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.UPGRADE_TITLE), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = waitForStarted(launcher); // 下载完成后交给系统安装
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved as shop.apk in FileUtil.saveDir, and the install Intent's data URI
        // points at that file name.
        assertTrue(new File(FileUtil.saveDir + "shop.apk").exists());
        assertTrue(install.getData().getPath().endsWith("/shop.apk"));
        assertEquals(Login.class.getName(), passSplash(launcher).getComponent().getClassName());
    }

    /**
     * Three starts share one CacheStore: first run with no keys, then with an account whose saved
     * password is rejected, then with the connectivity shadow reporting no active network.
     */
    @Test
    public void firstRunGuideThenStartImageAndFailedAutoLogin() throws Exception {
        // 首次运行：1.5 秒后显示三张引导页，最后一页进入登录；启动图下载备用
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Advancing the main looper by 1.5 s runs the delayed switch to the guide pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling after the page change lets the third fragment attach, so its view is not null
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        View start = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.button1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(Login.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        String image = FileUtil.imageDir + "splash.png";
        // The start image downloads in the background; the test waits for both the file and the
        // START key holding its path.
        waitUntil(() -> new File(image).exists() && image.equals(CacheStore.getInstance().getString("START")));
        // the region data's version differs from the (empty) stored one: flagged for a new download
        assertEquals(Boolean.TRUE, CacheStore.getInstance().get("flag_dq_v", null));

        // 下次启动：显示启动图；保存的密码已失效，自动登录失败后进入登录
        CacheStore.getInstance().put("ACCOUNT", "13800000001," + CodecUtil.encode("654321"));
        // With START now set, this launch hands the cached image to Glide for R.id.image.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(Login.class.getName(), passSplash(launcher).getComponent().getClassName());
        ImageView splash = (ImageView) launcher.findViewById(R.id.image);
        // 启动图交给 Glide 加载（这里的 JVM 不允许 Robolectric 解码文件，只检查已发出的加载）
        assertTrue(splash.getTag() instanceof Request);

        // 没有网络：提示框，确定后关闭
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.no_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work queued by the button's handler has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    /**
     * radio0 to radio3 select Home, Share, Shop and Me; the first back press only shows the toast,
     * the second finishes Main and removes the OrderInfo that the login stored.
     */
    @Test
    public void mainTabsSwitchAndBackTwiceExits() throws Exception {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        assertShown(fm, HomeFragment.class);
        main.findViewById(R.id.radio1).performClick();
        assertShown(fm, ShareFragment.class);
        main.findViewById(R.id.radio2).performClick();
        assertShown(fm, ShopFragment.class);
        main.findViewById(R.id.radio3).performClick();
        assertShown(fm, MeFragment.class);
        main.findViewById(R.id.radio0).performClick();
        assertShown(fm, HomeFragment.class);

        main.onBackPressed();
        assertEquals(main.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(MyApplication.getInstance().getData(OrderInfo.class.getName()));
    }

    /** Lets the 3 s splash pass and waits for the screen the launcher starts next. */
    static Intent passSplash(Launcher launcher) throws Exception {
        // Idling for 3 s fires the splash timer; the next Intent may still come from background
        // work, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return waitForStarted(launcher);
    }

    /** The tab's fragment is the only one shown. */
    static void assertShown(FragmentManager fm, Class<? extends Fragment> tab) {
        // Idles first because fragment transactions commit later on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> c : new Class<?>[]{HomeFragment.class, ShareFragment.class, ShopFragment.class, MeFragment.class}) {
            Fragment f = fm.findFragmentByTag(c.getSimpleName());
            // Shown must be true exactly for the expected tab: with tab = ShopFragment, Home,
            // Share and Me must be absent, detached or hidden and only Shop added and visible; the
            // class name labels a failed assertion.
            assertEquals(c.getSimpleName(), c == tab, f != null && f.isAdded() && !f.isHidden());
        }
    }
}
