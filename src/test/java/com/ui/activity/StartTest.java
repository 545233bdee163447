package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import c.MyApplication;

import com.AppTestCase;
import com.bean.OrderInfo;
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
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

import util.CodecUtil;

/** The start (Launcher: auto-login routing, update check) and Main's tabs and exit. */
public class StartTest extends AppTestCase {

    @Test
    public void autoLoginRoutesByAccountStatus() throws Exception {
        CacheStore.getInstance().put("First", true); // 引导页已看过
        CacheStore.getInstance().put("ACCOUNT", "13800000004," + CodecUtil.encode("123456")); // 认证中
        Intent next = passSplash(Robolectric.buildActivity(Launcher.class).setup().get());

        assertEquals(AuthStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000004", ((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getCity());
        assertFalse(Robolectric.buildActivity(AuthStatusActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // 服务器的最新版本高于应用的版本（c_v）
        Properties settings = ShopServer.load(ShopServer.SETTINGS);
        Path seed = Paths.get(settings.getProperty("seed", "stubs/server/seed.xml"));
        Path newer = Files.createTempFile("seed", ".xml");
        Files.write(newer, new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)
                .replace("<app version=\"1.0.1\"", "<app version=\"9.0.0\"").getBytes(StandardCharsets.UTF_8));
        settings.setProperty("seed", newer.toString());
        server.stop();
        server = ShopServer.start(settings);

        CacheStore.getInstance().put("First", true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.UPGRADE_TITLE), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> new File(FileUtil.saveDir + "shop.apk").exists()); // 下载安装包
        assertEquals(Login.class.getName(), passSplash(launcher).getComponent().getClassName());
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return waitForStarted(launcher);
    }

    /** The tab's fragment is the only one shown. */
    static void assertShown(FragmentManager fm, Class<? extends Fragment> tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> c : new Class<?>[]{HomeFragment.class, ShareFragment.class, ShopFragment.class, MeFragment.class}) {
            Fragment f = fm.findFragmentByTag(c.getSimpleName());
            assertEquals(c.getSimpleName(), c == tab, f != null && f.isAdded() && !f.isHidden());
        }
    }
}
