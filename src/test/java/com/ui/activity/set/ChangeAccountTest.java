/*
 * Changes the logged-in account's password and phone through the screens SystemSet opens, then
 * checks the result in three places. The first is the success toast. The second is the "ACCOUNT"
 * entry in CacheStore, which holds the phone and the encoded password joined by a comma. The third
 * is the server, by logging in with the new credentials and expecting the old ones to fail with a
 * given message.
 */
package com.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import c.MyApplication;

import com.AppTestCase;
import com.api.LoginRequest;
import com.bean.OrderInfo;
import com.selnovia.common.R;

import f.CacheStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.CodecUtil;

/** ChangePassword and ChangePhone, opened from SystemSet, against the replacement server. */
public class ChangeAccountTest extends AppTestCase {

    @Test
    public void changePassword() throws Exception {
        login("13800000001");
        Activity screen = open(R.id.button1, ChangePassword.class);
        // The old password, the new one and its repeat; the repeat matches the new one.
        type(screen, R.id.editText1, "123456");
        type(screen, R.id.editText2, "654321");
        type(screen, R.id.editText3, "654321");
        screen.findViewById(R.id.button1).performClick();
        waitUntil(screen::isFinishing);

        assertEquals(screen.getString(R.string.MODIFY_SUCCESS), ShadowToast.getTextOfLatestToast());
        // The cached account entry now carries the new encoded password.
        assertEquals("13800000001," + CodecUtil.encode("654321"), CacheStore.getInstance().getString("ACCOUNT"));
        new LoginRequest("13800000001", CodecUtil.encode("654321")).execute();
        // The old password now fails with the server's wrong-password message.
        assertRefused(new LoginRequest("13800000001", CodecUtil.encode("123456")), "密码错误");
    }

    @Test
    public void changePhone() throws Exception {
        login("13800000001");
        Activity screen = open(R.id.button2, ChangePhone.class);
        type(screen, R.id.editText1, "13900000008");
        screen.findViewById(R.id.button2).performClick();
        waitForToast(screen.getString(R.string.CODE_SEND_U_PHONE));
        // sentCode reads the code the server sent to the new number.
        type(screen, R.id.editText2, sentCode("13900000008", 2));
        type(screen, R.id.editText3, "123456");
        screen.findViewById(R.id.button1).performClick();
        waitUntil(screen::isFinishing);

        assertEquals(screen.getString(R.string.MODIFY_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertEquals("13900000008," + CodecUtil.encode("123456"), CacheStore.getInstance().getString("ACCOUNT"));
        // The app's in-memory OrderInfo returns the new phone from getCity.
        assertEquals("13900000008", ((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getCity());
        new LoginRequest("13900000008", CodecUtil.encode("123456")).execute();
        // The old number no longer names an account, so logging in with it fails with the
        // no-account message.
        assertRefused(new LoginRequest("13800000001", CodecUtil.encode("123456")), "账号不存在");
    }

    /** Opens SystemSet and clicks the button that opens the screen. */
    static Activity open(int button, Class<? extends Activity> screen) {
        // A fresh SystemSet is built for each call, so the next started intent is the one from
        // this click.
        SystemSet set = Robolectric.buildActivity(SystemSet.class).setup().get();
        set.findViewById(button).performClick();
        Intent intent = shadowOf(set).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Passes only if execute throws an exception whose message equals the expected one exactly.
     */
    static void assertRefused(LoginRequest request, String message) {
        try {
            request.execute();
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
            return;
        }
        // Reached only when the login is accepted.
        throw new AssertionError("accepted");
    }
}
