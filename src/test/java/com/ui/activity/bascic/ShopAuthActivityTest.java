/*
 * Drives the shop verification screens under Robolectric and checks both the UI (toasts, started
 * intents, view texts) and what the server returns from a fresh request. Each test logs in as its
 * own account, builds an activity, fills or clicks its views, then waits for the asynchronous
 * result. pickPhoto relies on slotImage: it records the slot's current image URL, delivers a
 * gallery result, and waits until the URL changes, which marks the upload as done.
 * itemOfLatestDialog always acts on the most recently shown dialog, so its calls must follow the
 * order in which the dialogs open.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.AppTestCase;
import com.api.LoginRequest;
import com.api.RealNameInfoRequest;
import com.bean.OrderInfo;
import com.selnovia.common.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.CodecUtil;

public class ShopAuthActivityTest extends AppTestCase {

    /**
     * Image bytes written to a temporary file for every picked photo; the tests never inspect
     * their content, only the URL the upload produces.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Taps the photo slot, picks a picture from the gallery and waits until it is uploaded. */
    private static void pickPhoto(final ShopAuthActivity screen, final int slot) throws Exception {
        // The storage permission is granted up front, because the rest of this helper expects the
        // slot click to open the photo-source dialog rather than a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(slot).performClick();
        // button2_1 in the dialog just opened is taken as the gallery choice; its click must start
        // the activity read on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2_1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        File picked = File.createTempFile("idcard", ".png");
        Files.write(picked.toPath(), PNG);
        // Read before the result is delivered, because a change from this value is the only signal
        // this helper uses to tell that the upload has finished.
        final String before = slotImage(screen, slot);
        // Answers the exact gallery intent with RESULT_OK and the temp file's URI, so the screen
        // matches it to its pending request.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> !slotImage(screen, slot).equals(before));
    }

    /**
     * Any id other than imageView1 or imageView2 falls through to image3, so an unrelated id
     * silently reads the third slot.
     */
    private static String slotImage(ShopAuthActivity screen, int slot) {
        if (slot == R.id.imageView1) return screen.shopInfo.getPayConfig().getImage1();
        if (slot == R.id.imageView2) return screen.shopInfo.getPayConfig().getImage2();
        return screen.shopInfo.getPayConfig().getImage3();
    }

    private static void itemOfLatestDialog(int position) {
        // Cast to the support AlertDialog; a ClassCastException follows if the latest dialog is of
        // another kind.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A null view and id 0 are enough here, because only the position is used to pick the
        // entry.
        list.performItemClick(null, position, 0);
    }

    @Test
    public void submitRefusesAMissingPhotoThenSubmitsAll() throws Exception {
        login("13800000003");
        final ShopAuthActivity screen = Robolectric.buildActivity(ShopAuthActivity.class).setup().get();
        final TextView status = (TextView) screen.findViewById(R.id.auth_status_tv);
        // The status text is loaded asynchronously; the form is filled only after it reads 未认证.
        waitUntil(() -> "未认证".equals(status.getText().toString()));
        ((EditText) screen.findViewById(R.id.editText1)).setText("孙店长");
        ((EditText) screen.findViewById(R.id.editText2)).setText("440301199001010038");
        // The screen refuses this ID number with INPUT_CORRECT_IDCARD; the one set afterwards
        // differs only in its last character and is accepted.
        screen.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.INPUT_CORRECT_IDCARD));
        ((EditText) screen.findViewById(R.id.editText2)).setText("440301199001010039");
        pickPhoto(screen, R.id.imageView1);
        pickPhoto(screen, R.id.imageView2);
        // With the first two photos present but not the third, submission is still refused with
        // NEED_ID_SH_IMG, so each slot is checked on its own.
        screen.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.NEED_ID_SH_IMG));

        pickPhoto(screen, R.id.imageView3);
        screen.findViewById(R.id.button1).performClick();
        // Success shows first as a start of AuthStatusActivity, then as the submit_success toast.
        assertEquals(AuthStatusActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        waitForToast(screen.getString(R.string.submit_success));
        // Read back from the server: the typed name lands in the phone field, the ID number in
        // model, and weight reads "2" after submitting.
        OrderInfo record = ((RealNameInfoRequest) new RealNameInfoRequest("").execute()).getUser();
        assertEquals("2", record.getWeight());
        assertEquals("孙店长", record.getPhone());
        assertEquals("440301199001010039", record.getModel());
        assertTrue(record.getPayConfig().getImage3().contains("/img/"));
    }

    @Test
    public void rejectedAccountSeesTheReasonAndReapplies() throws Exception {
        login("13800000005");
        AuthStatusActivity status = Robolectric.buildActivity(AuthStatusActivity.class).setup().get();
        final TextView state = (TextView) status.findViewById(R.id.auth_status_tv);
        // This account starts rejected, so the status screen shows auth_status_4 and formats the
        // reason 资料不完整 into shop_auth_reject.
        waitUntil(() -> status.getString(R.string.auth_status_4).equals(state.getText().toString()));
        assertEquals(status.getString(R.string.shop_auth_reject, "资料不完整"),
                ((TextView) status.findViewById(R.id.textView0)).getText().toString());
        status.findViewById(R.id.button1).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertEquals(ShopAuthActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the status screen started, so the form receives the same extras it
        // would in the app.
        final ShopAuthActivity screen = Robolectric.buildActivity(ShopAuthActivity.class, next).setup().get();
        final Button button = (Button) screen.findViewById(R.id.button1);
        // In the reapply flow the button reads reauth once loaded; the first click only opens the
        // form and relabels it upload_auth, and the second click submits.
        waitUntil(() -> screen.getString(R.string.reauth).equals(button.getText().toString()));
        button.performClick(); // the form opens for editing
        assertEquals(screen.getString(R.string.upload_auth), button.getText().toString());
        ((EditText) screen.findViewById(R.id.editText2)).setText("110105198512120014");
        button.performClick();
        assertEquals(AuthStatusActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // Resubmitting moves weight back to "2", the same value as a first submission.
        assertEquals("2", ((RealNameInfoRequest) new RealNameInfoRequest("").execute()).getUser().getWeight());
    }

    @Test
    public void communityIsBoundThenVerificationFollows() throws Exception {
        login("13800000006");
        final BindCommunityActivity screen = Robolectric.buildActivity(BindCommunityActivity.class).setup().get();
        screen.findViewById(R.id.textView1).performClick();
        // The area picker opens asynchronously; each item click then opens the next level's
        // dialog, so all three picks act on the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        itemOfLatestDialog(0); // 广东省
        itemOfLatestDialog(0); // 深圳市
        itemOfLatestDialog(1); // 南山区
        // The three picks are joined into one label without separators.
        assertEquals("广东省深圳市南山区", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        ((EditText) screen.findViewById(R.id.editText1)).setText("阳光");
        screen.findViewById(R.id.textView2).performClick();
        final ListView villages = (ListView) screen.findViewById(R.id.listView);
        // Searching with keyword 阳光 must return exactly two villages before the first is picked.
        waitUntil(() -> villages.getAdapter() != null && villages.getAdapter().getCount() == 2);
        villages.performItemClick(null, 0, 0);
        screen.findViewById(R.id.button1).performClick();
        Intent next = waitForStarted(screen);
        assertEquals(ShopAuthActivity.class.getName(), next.getComponent().getClassName());
        // The from extra tells the verification screen it was reached from community binding.
        assertEquals("BindCommunityActivity", next.getStringExtra("from"));
        // A fresh login reads the stored account: material becomes "1" and the chosen village is
        // 阳光花园.
        OrderInfo user = ((LoginRequest) new LoginRequest("13800000006", CodecUtil.encode("123456")).execute()).getUser();
        assertEquals("1", user.getMaterial());
        assertEquals("阳光花园", user.getProduct().getVillage());
    }
}
