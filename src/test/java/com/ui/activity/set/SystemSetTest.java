/*
 * Exercises SystemSet and the screens it links to. It covers the notice switch whose state the
 * server keeps, the cache size display and clearing, and the update check against the server's app
 * version. It also covers the entry buttons, log out, MessageSet's per-message switches and About.
 * isOn reads ToggleButton's private toggleOn field by reflection to get a switch's state after a
 * screen is rebuilt.
 */
package com.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import c.MyApplication;

import com.AppTestCase;
import com.api.LoginRequest;
import com.bean.OrderInfo;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.ui.activity.Login;
import com.ui.activity.bascic.MessageSet;

import f.CacheStore;
import f.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;
import util.CodecUtil;

import v.Widget.Button.ToggleButton;

public class SystemSetTest extends AppTestCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean isOn(ToggleButton toggle) throws Exception {
        // Reflection ties these tests to the field name; if toggleOn is renamed, getDeclaredField
        // throws NoSuchFieldException.
        java.lang.reflect.Field on = ToggleButton.class.getDeclaredField("toggleOn");
        on.setAccessible(true);
        return on.getBoolean(toggle);
    }

    @Test
    public void noticeSwitchIsKeptOnTheServer() throws Exception {
        login("13800000001");
        final SystemSet screen = Robolectric.buildActivity(SystemSet.class).setup().get();
        assertEquals("13800000001", text(screen, org.cj.R.id.textView1));
        // Turning the notice switch off sends the change; once the server answers, the stored
        // OrderInfo has batch "0", and a fresh login returns the same value.
        screen.findViewById(R.id.toggleButton0).performClick();
        waitUntil(() -> "0".equals(((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getBatch()));
        assertEquals("0", ((LoginRequest) new LoginRequest("13800000001", CodecUtil.encode("123456")).execute()).getUser().getBatch());
        // A newly built SystemSet shows the switch off.
        assertFalse(isOn((ToggleButton) Robolectric.buildActivity(SystemSet.class).setup().get().findViewById(R.id.toggleButton0)));
        // without the stored account the switch still takes the server's answer
        MyApplication.getInstance().remove(OrderInfo.class.getName());
        final ToggleButton toggle = (ToggleButton) Robolectric.buildActivity(SystemSet.class).setup().get().findViewById(R.id.toggleButton0);
        toggle.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // answered
        assertFalse(isOn(toggle));
    }

    @Test
    public void clearCacheShowsTheNewSize() throws Exception {
        // The cache directory may not exist yet, so it is created before the file is written.
        new File(FileUtil.cachePath).mkdirs();
        // 4096 bytes shows as 4.00KB, that is 4096 / 1024 with two decimals.
        Files.write(Paths.get(FileUtil.cachePath, "old.png"), new byte[4096]);
        final SystemSet screen = Robolectric.buildActivity(SystemSet.class).setup().get();
        assertEquals("4.00KB", text(screen, R.id.textView2));
        // Clearing deletes the file, and the size label then shows 0.00KB.
        screen.findViewById(R.id.button4).performClick();
        waitUntil(() -> text(screen, R.id.textView2).equals("0.00KB"));
        assertFalse(new File(FileUtil.cachePath, "old.png").exists());
    }

    @Test
    public void updateCheckSameVersionAndFailure() throws Exception {
        SystemSet screen = Robolectric.buildActivity(SystemSet.class).setup().get();
        // The server reports the same version as the app, so the check reports the app as current;
        // with the server stopped, the same button gives the failure toast.
        screen.findViewById(R.id.button5).performClick();
        waitForToast(screen.getString(R.string.UPGRADE_LATEST));
        server.stop();
        screen.findViewById(R.id.button5).performClick();
        waitForToast(screen.getString(R.string.UPGRADE_FAILED));
    }

    @Test
    public void updateCheckNewerVersion() throws Exception {
        server.stop();
        Properties settings = ShopServer.load(ShopServer.SETTINGS);
        // The seed path comes from the server settings, with the default path used when the key is
        // unset.
        String seed = new String(Files.readAllBytes(Paths.get(settings.getProperty("seed", "stubs/server/seed.xml"))), StandardCharsets.UTF_8);
        File newer = File.createTempFile("seed", ".xml");
        // Changes the first app element's version attribute from 1.0.1 to 1.0.2, so the server
        // reports a version newer than the app's 1.0.1 shown in About.
        Files.write(newer.toPath(), seed.replaceFirst("(<app [^>]*)\"1\\.0\\.1\"", "$1\"1.0.2\"").getBytes(StandardCharsets.UTF_8));
        settings.setProperty("seed", newer.getPath());
        server = ShopServer.start(settings);
        final SystemSet screen = Robolectric.buildActivity(SystemSet.class).setup().get();
        screen.findViewById(R.id.button5).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && screen.getString(R.string.UPGRADE_TITLE).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The update dialog's message is the release note taken from the seed.
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void entriesAndLogOut() throws Exception {
        SystemSet out = Robolectric.buildActivity(SystemSet.class).setup().get();
        // Without a login, the first button starts Login rather than ChangePassword.
        out.findViewById(R.id.button1).performClick();
        assertEquals(Login.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        // Log out must empty this entry, so the test sets it first.
        CacheStore.getInstance().put("ACCOUNT", "13800000001," + CodecUtil.encode("123456"));
        SystemSet screen = Robolectric.buildActivity(SystemSet.class).setup().get();
        screen.findViewById(R.id.button1).performClick();
        assertEquals(ChangePassword.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.button3).performClick();
        assertEquals(MessageSet.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.button6).performClick();
        // Login is read from the application's shadow, not the activity's, because log out starts
        // it there.
        assertEquals(Login.class.getName(), shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(MyApplication.getInstance().getData(OrderInfo.class.getName()));
        assertEquals("", CacheStore.getInstance().getString("ACCOUNT"));
        assertEquals("", AppConfig.getInstance().getSid());
    }

    @Test
    public void messageSwitchesAreKept() throws Exception {
        MessageSet screen = Robolectric.buildActivity(MessageSet.class).setup().get();
        // Turning the third switch off and then the first leaves the second switch disabled but
        // still on; all three states carry over to a new MessageSet.
        screen.findViewById(R.id.toggleButton2).performClick();
        screen.findViewById(R.id.toggleButton0).performClick();
        assertFalse(screen.findViewById(R.id.toggleButton1).isEnabled());
        MessageSet again = Robolectric.buildActivity(MessageSet.class).setup().get();
        assertFalse(isOn((ToggleButton) again.findViewById(R.id.toggleButton0)));
        assertTrue(isOn((ToggleButton) again.findViewById(R.id.toggleButton1)));
        assertFalse(isOn((ToggleButton) again.findViewById(R.id.toggleButton2)));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The version label is the app name followed by the version string formatted with 1.0.1.
        assertEquals(about.getString(org.cj.R.string.app_name) + about.getString(R.string.tx_version, "1.0.1"), text(about, R.id.version));
    }
}
