/*
 * Runs the login, registration and password-reset screens end to end. type fills fields and
 * buttons are clicked, while results are awaited through toasts or started intents. A successful
 * login or registration leaves the phone and the encoded password, joined by a comma, under
 * CacheStore's ACCOUNT key. A successful login also must leave AppConfig holding a non-empty
 * session id. Verification codes are read back with sentCode for the phone that asked.
 * ForgetPassword's success must both show a toast and finish the screen, and after it only the new
 * password logs in.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.AppTestCase;
import com.api.LoginRequest;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.ui.activity.bascic.ShopAuthActivity;

import f.CacheStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.CodecUtil;

/** Login, Register (reached from Login) and ForgetPassword against the replacement server. */
public class AccountTest extends AppTestCase {

    @Test
    public void loginLandsOnMain() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editText1, "13800000001");
        type(login, R.id.editText2, "123456");
        login.findViewById(R.id.button1).performClick();

        assertEquals(Main.class.getName(), waitForStarted(login).getComponent().getClassName());
        // Login must finish itself once it has started Main.
        assertTrue(login.isFinishing());
        assertEquals("13800000001," + CodecUtil.encode("123456"), CacheStore.getInstance().getString("ACCOUNT"));
        assertFalse(AppConfig.getInstance().getSid().isEmpty());
    }

    @Test
    public void wrongPasswordOrEmptyPhoneStaysOnLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.button1).performClick();
        // Empty fields are refused at once with a local toast, before any request is sent.
        assertEquals(login.getString(R.string.PHONE_IS_NULL), ShadowToast.getTextOfLatestToast());

        type(login, R.id.editText1, "13800000001");
        type(login, R.id.editText2, "654321");
        login.findViewById(R.id.button1).performClick();
        waitForToast("密码错误");
        // A wrong password starts nothing and leaves Login open; the toast text comes from the
        // server.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSentCode() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.button3).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Register is built from the very intent Login started, so it gets whatever extras Login
        // put there.
        Register register = Robolectric.buildActivity(Register.class, intent).setup().get();

        type(register, R.id.editText1, "13900000009");
        register.findViewById(R.id.button2).performClick();
        waitForToast(register.getString(R.string.CODE_SEND_U_PHONE));
        assertFalse(register.findViewById(R.id.button2).isEnabled()); // 倒计时中
        type(register, R.id.editText2, "000000");
        type(register, R.id.editText3, "abc123");
        type(register, R.id.editText4, "abc123");
        register.findViewById(R.id.button1).performClick();
        // A wrong code is refused by the server; the right one is then fetched and the same form
        // is submitted again.
        waitForToast("验证码错误");

        type(register, R.id.editText2, sentCode("13900000009", 1));
        register.findViewById(R.id.button1).performClick();
        Intent next = waitForStarted(register);
        assertEquals(ShopAuthActivity.class.getName(), next.getComponent().getClassName());
        // ShopAuthActivity must build from the started intent without finishing at once.
        assertFalse(Robolectric.buildActivity(ShopAuthActivity.class, next).setup().get().isFinishing());
        assertEquals("13900000009," + CodecUtil.encode("abc123"), CacheStore.getInstance().getString("ACCOUNT"));
        // The new account then logs in directly through LoginRequest with the encoded new
        // password.
        new LoginRequest("13900000009", CodecUtil.encode("abc123")).execute();
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        // The earlier login stores the phone that ForgetPassword must prefill.
        login("13800000001");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.button2).performClick();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", text(forget, R.id.editText1)); // 预填手机号

        forget.findViewById(R.id.button2).performClick();
        waitForToast(forget.getString(R.string.CODE_SEND_U_PHONE));
        type(forget, R.id.editText2, sentCode("13800000001", 3));
        type(forget, R.id.editText3, "654321");
        type(forget, R.id.editText4, "654321");
        forget.findViewById(R.id.button1).performClick();
        // A successful reset finishes the screen; the toast is checked only after that.
        waitUntil(forget::isFinishing);
        assertEquals(forget.getString(R.string.RESET_PASSWORD_SUCCESS), ShadowToast.getTextOfLatestToast());

        // The same Login screen is reused: the old password is now refused, and the new one
        // reaches Main.
        type(login, R.id.editText2, "123456");
        login.findViewById(R.id.button1).performClick();
        waitForToast("密码错误");
        type(login, R.id.editText2, "654321");
        login.findViewById(R.id.button1).performClick();
        assertEquals(Main.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
