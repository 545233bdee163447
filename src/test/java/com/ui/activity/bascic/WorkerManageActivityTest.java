/*
 * Exercises the staff management screen, whose two tab fragments list current staff (listFragment)
 * and pending applications (applyFragment). open logs in as the shop owner and waits until the
 * second tab title counts one application and each list shows one data row. rows and row read data
 * through the list adapter, correcting for header and footer views, so they work whether or not
 * rows are laid out. Server effects are checked with loginAgain, and choosePower answers the power
 * dialog that approval and power changes open.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.AppTestCase;
import com.api.LoginRequest;
import com.bean.OrderInfo;
import com.c.AppConfig;
import com.selnovia.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import util.CodecUtil;

public class WorkerManageActivityTest extends AppTestCase {

    private static WorkerManageActivity open() throws Exception {
        login("13800000001");
        final WorkerManageActivity screen = Robolectric.buildActivity(WorkerManageActivity.class).setup().get();
        // The tab title carries the pending count in parentheses; waiting on both the title and
        // the row counts ensures both fragments have loaded.
        waitUntil(() -> "新员工申请(1)".equals(title(screen)));
        waitUntil(() -> rows(screen.listFragment) == 1 && rows(screen.applyFragment) == 1);
        return screen;
    }

    private static String title(WorkerManageActivity screen) {
        return String.valueOf(((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).getText());
    }

    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.listView);
    }

    private static int rows(Fragment tab) {
        ListView list = list(tab);
        // Returns -1 while no adapter is set, so an unloaded list never looks empty. Example: an
        // adapter count of 3 with one header and one footer gives 1 data row.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of the n-th staff member (0-based), bound to its actions. */
    private static View row(Fragment tab, int n) {
        ListView list = list(tab);
        // The view comes from the adapter, not from the list's laid-out children, with the
        // position shifted past headers; with one header, n=0 asks for adapter position 1.
        return list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
    }

    private static void choosePower(int index) throws Exception {
        // Waits for an AlertDialog whose custom view is a NumberPicker, so an older dialog is
        // never answered by mistake.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof NumberPicker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** What the server now holds for that account, read by logging it in aside (the screen keeps its session). */
    private static OrderInfo loginAgain(String phone) throws Exception {
        // Saved before the login, which may replace the stored sid, and written back right after
        // it.
        String sid = AppConfig.getInstance().getSid();
        OrderInfo user = ((LoginRequest) new LoginRequest(phone, CodecUtil.encode("123456")).execute()).getUser();
        AppConfig.getInstance().setSid(sid);
        return user;
    }

    @Test
    public void approveChangePowerAndUnbind() throws Exception {
        final WorkerManageActivity screen = open();
        // Clicking a staff row opens ShopAuthActivity for that member, identified by the staff_id
        // extra.
        list(screen.listFragment).performItemClick(null, 1, 0);
        Intent auth = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("u2", auth.getStringExtra("staff_id"));

        // approve the application with the power 商品管理 (id 2)
        row(screen.applyFragment, 0).findViewById(R.id.button1).performClick();
        choosePower(2);
        waitForToast(screen.getString(R.string.have_passed));
        // After approval the applicant moves between lists: applications drop to 0, staff grow to
        // 2, and the title count follows.
        waitUntil(() -> "新员工申请(0)".equals(title(screen)) && rows(screen.applyFragment) == 0 && rows(screen.listFragment) == 2);
        // The server stores the chosen power id in serial.
        assertEquals("2", loginAgain("13800000007").getSerial());

        // change the first staff member's power to 全部权限 (id 0)
        row(screen.listFragment, 0).findViewById(R.id.button2).performClick();
        choosePower(0);
        waitForToast(screen.getString(R.string.authority_modified_success));
        // The row is rebuilt on each poll, so the label reflects the adapter's current data.
        waitUntil(() -> "全部权限".equals(((TextView) row(screen.listFragment, 0).findViewById(R.id.textView3)).getText().toString()));
        assertEquals("0", loginAgain("13800000002").getSerial());

        // unbind him
        row(screen.listFragment, 0).findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.unbind_success));
        waitUntil(() -> rows(screen.listFragment) == 1);
        // After unbinding, the server returns an empty sku for that member.
        assertEquals("", loginAgain("13800000002").getSku());
    }

    @Test
    public void rejectAsksForAReason() throws Exception {
        final WorkerManageActivity screen = open();
        row(screen.applyFragment, 0).findViewById(R.id.button2).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no reason is refused with input_reject_reason and the dialog stays
        // usable, so the same reference is reused below.
        dialog.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.input_reject_reason));
        ((EditText) dialog.findViewById(R.id.editText)).setText("资料不全");
        dialog.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.have_reject));
        waitUntil(() -> "新员工申请(0)".equals(title(screen)) && rows(screen.applyFragment) == 0);
        // Rejecting leaves the staff list unchanged and clears the applicant's sku on the server.
        assertEquals(1, rows(screen.listFragment));
        assertEquals("", loginAgain("13800000007").getSku());
    }
}
