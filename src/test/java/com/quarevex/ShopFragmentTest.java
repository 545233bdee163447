/*
 * Opens Main on its shop tab for an owner and a staff account, then checks the dashboard figures,
 * the badge counts on the entry buttons and which entries a staff power refuses. A tab is opened
 * by checking its radio button and running pending fragment transactions. Server-filled values are
 * awaited through the shop name before other fields are read. badge reads a button's count through
 * reflection on its declared field num.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import c.MyApplication;

import com.AppTestCase;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.Main;
import com.ui.activity.shop.ShopInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShopFragmentTest extends AppTestCase {

    private Main openShopTab(String phone) throws Exception {
        // Logs in with the given number before building Main, so the dashboard loads for that
        // account.
        login(phone);
        return openShopTab();
    }

    private Main openShopTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio2)).setChecked(true);
        // Runs the pending fragment transaction, so the shop fragment's views exist before any
        // findViewById.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static String badge(View button) throws Exception {
        // getDeclaredField looks only at the button's runtime class, so a num declared in a
        // superclass would throw NoSuchFieldException; the value must be a String.
        Field num = button.getClass().getDeclaredField("num");
        num.setAccessible(true);
        return (String) num.get(button);
    }

    @Test
    public void dashboardShowsFiguresAndBadges() throws Exception {
        Main main = openShopTab("13800000001");
        final TextView name = (TextView) main.findViewById(R.id.name_tv);
        waitUntil(() -> "阳光便利店".equals(name.getText().toString()));
        assertEquals("社区好物，当日送达", ((TextView) main.findViewById(R.id.sign_tv)).getText().toString());
        // today: DD20241202002 and p1 paid, nothing shipped or picked up yet; in all 256.30 paid
        assertEquals("65.50", ((TextView) main.findViewById(org.cj.R.id.textView1)).getText().toString());
        assertEquals("0.00", ((TextView) main.findViewById(R.id.textView3)).getText().toString());
        assertEquals("256.30", ((TextView) main.findViewById(R.id.textView4)).getText().toString());
        // Each badge is the count as text; the third entry shows 2 where the others show 1.
        assertEquals("1", badge(main.findViewById(R.id.button_6)));
        assertEquals("1", badge(main.findViewById(R.id.button_7)));
        assertEquals("2", badge(main.findViewById(R.id.button_8)));
        assertEquals("1", badge(main.findViewById(R.id.button_12)));
        // The fourth badged entry is visible for the owner; the staff test expects it GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_12).getVisibility());

        main.findViewById(R.id.info_layout).performClick();
        assertEquals(ShopInfo.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void tabsWorkWithoutTheStoredAccount() throws Exception {
        login("13800000001");
        // Only the application's stored entry is removed; the shop tab and the profile tab must
        // still open without it.
        MyApplication.getInstance().remove(OrderInfo.class.getName()); // the server session stays
        Main main = openShopTab();
        main.findViewById(R.id.info_layout).performClick();
        assertEquals(ShopInfo.class.getName(), waitForStarted(main).getComponent().getClassName());
        final TextView name = (TextView) main.findViewById(R.id.name_tv);
        waitUntil(() -> "阳光便利店".equals(name.getText().toString()));
        ((RadioButton) main.findViewById(R.id.radio3)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        // The profile fragment is found by its class's simple name as tag and must have reached
        // the resumed state.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()).isResumed());
    }

    @Test
    public void staffPowerRefusesEntryOfItsLevel() throws Exception {
        Main main = openShopTab("13800000002");
        // tapped before the dashboard has arrived: the staff power already applies
        main.findViewById(R.id.info_layout).performClick();
        // The refusal toast comes at once on the click, without waiting for the server.
        assertEquals(main.getString(R.string.have_no_authority), ShadowToast.getTextOfLatestToast());
        final TextView name = (TextView) main.findViewById(R.id.name_tv);
        waitUntil(() -> "阳光便利店".equals(name.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.button_12).getVisibility());
        // Reset so the next check sees only the toast from button_1 and not the earlier one with
        // the same text.
        ShadowToast.reset();
        main.findViewById(R.id.button_1).performClick();
        assertEquals(main.getString(R.string.have_no_authority), ShadowToast.getTextOfLatestToast());
        // A refused entry starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // a level-2 entry is open to a power-1 staff member
        main.findViewById(R.id.button_11).performClick();
        // The started screen is named by its class name as a string.
        assertEquals("com.ui.activity.statistics.Statistics", waitForStarted(main).getComponent().getClassName());
    }
}
