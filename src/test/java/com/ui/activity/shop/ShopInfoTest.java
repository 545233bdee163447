/*
 * Covers the shop screens reached from ShopInfo: editing the sign, replacing the logo through
 * gallery and crop results, and setting the address in AddressSet from a typed place or from the
 * device location. It also covers submitting verification in AuthInfoCenter. open logs in and
 * waits for the shop name to load, so each test starts from a filled screen.
 * AddressPicker.setPlaces and AMapLocationClient.setPlace fix what the place search and the
 * location client report, and the location test sets its place back to null at the end.
 */
package com.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import c.MyApplication;

import com.AppTestCase;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.api.AuthProcessRequest;
import com.api.LoginRequest;
import com.api.ShopInfoRequest;
import com.bean.OrderInfo;
import com.bean.ProductDetail;
import com.selnovia.common.R;
import com.ui.activity.Login;
import com.utils.c.AddressPicker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.CodecUtil;

public class ShopInfoTest extends AppTestCase {

    /**
     * These bytes are written to a temporary file that the test returns as the gallery's pick.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static ShopInfo open() throws Exception {
        login("13800000001");
        final ShopInfo screen = Robolectric.buildActivity(ShopInfo.class).setup().get();
        final TextView name = (TextView) screen.findViewById(org.cj.R.id.textView1);
        // The shop name arrives from the server after setup, so tests wait for it before clicking.
        waitUntil(() -> "阳光便利店".equals(name.getText().toString()));
        return screen;
    }

    @Test
    public void signEditIsKept() throws Exception {
        final ShopInfo screen = open();
        // The sign dialog's view is an EditText, and its positive button sends the new sign.
        screen.findViewById(R.id.button4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("新签名：鲜货直达");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(screen.getString(R.string.MODIFY_SUCCESS));
        final TextView sign = (TextView) screen.findViewById(R.id.textView3);
        waitUntil(() -> "新签名：鲜货直达".equals(sign.getText().toString()));
        assertEquals("新签名：鲜货直达", ((ShopInfoRequest) new ShopInfoRequest().execute()).getShop().getSign());
    }

    @Test
    public void logoIsReplacedFromTheGallery() throws Exception {
        final ShopInfo screen = open();
        String before = ((ShopInfoRequest) new ShopInfoRequest().execute()).getShop().getImage();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.button1).performClick();
        // In the chooser dialog, button2_1 opens the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2_1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        File picked = File.createTempFile("logo", ".png");
        Files.write(picked.toPath(), PNG);
        // The gallery result carries a file URI for the written image, and the screen answers by
        // starting a crop step.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // A crop result of RESULT_OK with no data is enough for the upload to run.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast(screen.getString(R.string.MODIFY_SUCCESS));
        String after = ((ShopInfoRequest) new ShopInfoRequest().execute()).getShop().getImage();
        assertNotEquals(before, after);
        // After the upload, the server holds a different image path, under /img/.
        assertTrue(after.contains("/img/"));
    }

    @Test
    public void addressIsSavedFromTheTypedPlace() throws Exception {
        final ShopInfo info = open();
        info.findViewById(R.id.button5).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(AddressSet.class.getName(), intent.getComponent().getClassName());

        ProductDetail place = new ProductDetail();
        place.setModel("阳光便利店");
        place.setSeason("南山区阳光花园商铺8号");
        place.setCost(22.5333);
        place.setPrice(113.9305);
        // Sets the place search's answer before AddressSet is built.
        AddressPicker.setPlaces(Collections.singletonList(place));
        AddressSet screen = Robolectric.buildActivity(AddressSet.class, intent).setup().get();
        // nothing typed: refused
        shadowOf(screen).clickMenuItem(0);
        // On this screen refusals are alert dialogs, not toasts.
        assertEquals(screen.getString(R.string.SHOP_NEED_ADDRESS),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // typed, but the place search has not answered yet: no coordinates
        ((EditText) screen.findViewById(R.id.editText1)).setText("阳光花园商铺");
        shadowOf(screen).clickMenuItem(0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取地图位置失败"));
        // a second later the typed place is found and chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(screen).clickMenuItem(0);
        waitForToast(screen.getString(R.string.MODIFY_SUCCESS));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        ProductDetail kept = ((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getProduct();
        // The stored season is the typed text. getCost holds the place's first coordinate,
        // 22.5333, and getPrice the second, as the location test shows with longitude 113.93.
        assertEquals("阳光花园商铺", kept.getSeason());
        assertEquals(22.5333, kept.getCost(), 1e-6);
        // the server holds the account's address (its community) as sent
        OrderInfo again = ((LoginRequest) new LoginRequest("13800000001", CodecUtil.encode("123456")).execute()).getUser();
        assertEquals("阳光花园", again.getProduct().getVillage());
    }

    @Test
    public void verificationAsAPersonIsSubmitted() throws Exception {
        final ShopInfo info = open();
        info.findViewById(R.id.button6).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(AuthInfoCenter.class.getName(), intent.getComponent().getClassName());
        AuthInfoCenter screen = Robolectric.buildActivity(AuthInfoCenter.class, intent).setup().get();
        // Runs the pending fragment transaction so the form fields exist before they are looked
        // up.
        screen.getSupportFragmentManager().executePendingTransactions();
        ((EditText) screen.findViewById(R.id.editText1)).setText("张店长");
        ((EditText) screen.findViewById(R.id.editText2)).setText("440301199001010038");
        screen.findViewById(R.id.button1).performClick();
        assertEquals(screen.getString(R.string.INPUT_CORRECT_IDCARD), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText2)).setText("440301199001010039");
        screen.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.submit_success));
        assertTrue(screen.isFinishing());
        // After the submission the server reports verification status "2".
        assertEquals("2", ((AuthProcessRequest) new AuthProcessRequest().execute()).getStatus());
        // reopened, the screen shows what was submitted
        screen = Robolectric.buildActivity(AuthInfoCenter.class, intent).setup().get();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertEquals("张店长", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void addressWithoutAnAccountGoesToLogin() throws Exception {
        // Without a login, AddressSet starts Login and finishes itself.
        AddressSet screen = Robolectric.buildActivity(AddressSet.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addressIsSavedWhereTheDeviceIs() throws Exception {
        login("13800000001");
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        here.setPoiName("阳光花园");
        here.setAddress("南山区阳光花园");
        here.setStreetNum("8号");
        // Fixes the location the client reports; it is set back to null at the end of the test.
        AMapLocationClient.setPlace(here);
        AddressSet screen = Robolectric.buildActivity(AddressSet.class).setup().get();
        final EditText input = (EditText) screen.findViewById(R.id.editText1);
        // The input is filled from the location's address followed by its street number.
        waitUntil(() -> "南山区阳光花园8号".equals(input.getText().toString()));
        shadowOf(screen).clickMenuItem(0);
        waitForToast(screen.getString(R.string.MODIFY_SUCCESS));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ProductDetail kept = ((OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName())).getProduct();
        // getPrice holds the longitude, just as getCost held the latitude in the typed-place test.
        assertEquals(113.93, kept.getPrice(), 1e-6);
        AMapLocationClient.setPlace(null);
    }
}
