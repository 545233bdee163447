/*
 * Opens the order detail page (IBrower page 7) before each test and calls its JavaScript bridge
 * object directly, as the page's script would, to start each editing screen for result. started
 * checks the request code and builds the screen from the started intent. Each test drives that
 * screen through its first menu item, and returnsReload checks the result, passes it back to the
 * detail page and expects one WebView reload. Each test ends by asking the server, through the
 * app's own request classes, whether the change was stored.
 */
package com.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.AppTestCase;
import com.api.OrderInfoRequest;
import com.api.OrderListRequest;
import com.bean.ConfigBean;
import com.bean.Order;
import com.d.ExtraConstants;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.utils.JsInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The order screens started from the order's detail page (IBrower page 7) through its "JLT" bridge:
 * change price, change address, ship; each returns 79 and the page reloads.
 */
public class OrderScreensTest extends AppTestCase {
    IBrower detail;
    WebView page;
    JsInterface jlt;
    /**
     * Set by started and read by returnsReload, so started must run before returnsReload in every
     * test.
     */
    Intent startedIntent;

    @Before
    public void openDetail() throws Exception {
        login("13800000001");
        detail = Robolectric.buildActivity(IBrower.class, new Intent().putExtra(IBrower.class.getSimpleName(), 7)
                .putExtra("id", "DD20241201001")).setup().get();
        page = (WebView) detail.findViewById(R.id.webview);
        // The object the detail page registered on its WebView under "JLT"; calling its methods
        // starts the editing screens.
        jlt = (JsInterface) shadowOf(page).getJavascriptInterface("JLT");
    }

    /** The screen the page's bridge call started for result, built as the system would. */
    <T extends Activity> T started(Class<T> type) {
        // Takes the next intent started for result, so each call consumes one started screen.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(ExtraConstants.RequestConstants.REQUEST_CODE, started.requestCode);
        startedIntent = started.intent;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The screen closed with 79: hand its result back to the detail page, which reloads. */
    void returnsReload(Activity screen) throws Exception {
        waitUntil(screen::isFinishing);
        assertEquals(IBrower.RESULT_RELOAD, shadowOf(screen).getResultCode());
        // Passes the screen's result code and intent back to the detail page, as the system would
        // on return; the page must then reload its WebView exactly once.
        shadowOf(detail).receiveResult(startedIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    static Order info(String orderId) throws Exception {
        Order order = new Order();
        order.setOrderId(orderId);
        // Builds a request that carries only the order id, runs it synchronously and returns the
        // server's current copy of the order.
        return ((OrderInfoRequest) new OrderInfoRequest(order).execute()).getOrder();
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The wheels of the picker dialog shown last. */
    static List<NumberPicker> wheels(AlertDialog dialog) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Walks the whole decor view, because the wheels sit nested inside the dialog's layout.
        // The walk is depth-first, so index 0 is the first wheel in layout order.
        collect(dialog.getWindow().getDecorView(), wheels);
        return wheels;
    }

    static void collect(View v, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup, so it must be matched before the ViewGroup branch;
        // otherwise the walk would descend into its inner children.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void changePrice() throws Exception {
        // The current price passed here is what the screen shows in its field.
        jlt.changePrice("DD20241201001", "39.90");
        ChangeOrderPrice screen = started(ChangeOrderPrice.class);
        assertEquals("39.90", textOf(screen, R.id.editText1));

        ((EditText) screen.findViewById(R.id.editText1)).setText("");
        shadowOf(screen).clickMenuItem(0);
        waitForToast("请输入价格");
        ((EditText) screen.findViewById(R.id.editText1)).setText("0");
        shadowOf(screen).clickMenuItem(0);
        waitForToast("价格不能低于0.01元");
        ((EditText) screen.findViewById(R.id.editText1)).setText(".");
        shadowOf(screen).clickMenuItem(0);
        waitForToast("请输入价格");

        ((EditText) screen.findViewById(R.id.editText1)).setText("35.5");
        shadowOf(screen).clickMenuItem(0);
        waitForToast("修改成功");
        returnsReload(screen);
        assertEquals("35.50", info("DD20241201001").getPrice());
    }

    @Test
    public void changeAddress() throws Exception {
        // The last argument is the district id the picker starts from; after the pick below, the
        // stored county id becomes 440304 instead of 440305.
        jlt.changeAddress("DD20241201001", "刘买家", "13900000001", "广东省", "深圳市", "南山区", "阳光花园2栋303", "44", "4403", "440305");
        ChangeAddress screen = started(ChangeAddress.class);
        assertEquals("广东省深圳市南山区", textOf(screen, R.id.editText3));

        ((EditText) screen.findViewById(R.id.editText1)).setText("刘小姐");
        ((EditText) screen.findViewById(R.id.editText4)).setText("翠竹苑8栋808");
        // the region: the city list comes from the server, then the picker opens on the current one
        screen.findViewById(R.id.editText3).performClick();
        // the waiting dialog shows while the city list loads; the picker is the dialog with the wheels
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !wheels(ShadowAlertDialog.getLatestAlertDialog()).isEmpty());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = wheels(picker);
        // The third wheel is the district, and it opens on the order's current district.
        assertEquals("南山区", wheels.get(2).getDisplayedValues()[wheels.get(2).getValue()]);
        // Index 0 picks the city's first district, which changes both the region label and the
        // stored county id.
        wheels.get(2).setValue(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省深圳市福田区", textOf(screen, R.id.editText3));

        shadowOf(screen).clickMenuItem(0);
        waitForToast("修改成功");
        returnsReload(screen);
        Order order = info("DD20241201001");
        assertEquals("刘小姐", order.getAddress().getModel());
        assertEquals("440304", order.getAddress().getCountyId());
        assertEquals("翠竹苑8栋808", order.getAddress().getSeason());
    }

    @Test
    public void shipOrder() throws Exception {
        // The bridge passes only the recipient and address; the tracking number and courier are
        // entered on the screen.
        jlt.sendOrder("DD20241202002", "孙买家", "13900000002", "广东省", "深圳市", "南山区", "阳光花园6栋101");
        OrderSend screen = started(OrderSend.class);
        assertTrue(textOf(screen, R.id.textView1).contains("孙买家"));

        // Validation checks the tracking number first, then the courier.
        shadowOf(screen).clickMenuItem(0);
        waitForToast("请填写运单号");
        ((EditText) screen.findViewById(R.id.editText1)).setText("ZT556677");
        shadowOf(screen).clickMenuItem(0);
        waitForToast("请选择快递公司");

        screen.findViewById(R.id.editText2).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !wheels(ShadowAlertDialog.getLatestAlertDialog()).isEmpty());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The courier picker has a single wheel, and index 2 selects the third courier.
        wheels(picker).get(0).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中通快递", textOf(screen, R.id.editText2));

        shadowOf(screen).clickMenuItem(0);
        waitForToast("发货成功");
        returnsReload(screen);
        // setTotal(3) selects which order list the request returns; the shipped order must be
        // among its results.
        ConfigBean shipped = new ConfigBean();
        shipped.setTotal(3);
        List<String> ids = new ArrayList<>();
        for (Order o : ((OrderListRequest) new OrderListRequest(shipped).execute()).getOrders()) ids.add(o.getOrderId());
        assertTrue(ids.contains("DD20241202002"));
    }
}
