/*
 * Drives Main's profile tab under Robolectric and checks what it shows and starts for a logged-in
 * owner, a staff account and a logged-out user. Each test logs in first through the inherited
 * helper, or not at all, then builds a fresh Main with openProfile, clicks views and reads the
 * intents the activity's shadow recorded. The avatar test runs the pick, crop and upload path end
 * to end. It then reads the stored user back from the server with a new login request.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AppTestCase;
import com.api.LoginRequest;
import com.selnovia.common.R;
import com.ui.activity.Login;
import com.ui.activity.Main;
import com.ui.activity.income.Income;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.CodecUtil;

public class MeFragmentTest extends AppTestCase {

    /**
     * Idling the main looper lets the tab switch and any work it posted finish, so the profile
     * views are filled before the caller reads them.
     */
    private static Main openProfile() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio3)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsUserAndIncomeEntryByType() throws Exception {
        login("13800000001");
        Main main = openProfile();
        assertEquals("138-0000-0001", text(main, R.id.textView2));
        assertTrue(text(main, org.cj.R.id.textView1).startsWith("张店长"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_2).getVisibility());
        main.findViewById(R.id.button_2).performClick();
        // Income must be started with type "1" for this account.
        Intent income = shadowOf(main).getNextStartedActivity();
        assertEquals(Income.class.getName(), income.getComponent().getClassName());
        assertEquals("1", income.getStringExtra("type"));

        // A second login with the other number, then a brand-new Main; the entry must be hidden
        // for it.
        login("13800000002");
        Main staff = openProfile();
        assertEquals(View.GONE, staff.findViewById(R.id.button_2).getVisibility());
    }

    @Test
    public void loggedOutEntriesLeadToLogin() throws Exception {
        Main main = openProfile();
        // Drops intents queued during setup, so the next two reads see only what each click
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.auth_layout).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.button_1).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarPickedFromGalleryIsUploaded() throws Exception {
        login("13800000001");
        // Granted before Main is built, so the avatar click runs with the storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main main = openProfile();
        main.findViewById(R.id.imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2_1).performClick();
        // The gallery pick is started for result, so it comes from the for-result queue and not
        // from getNextStartedActivity.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

        // The picked image is a real 800×800 PNG in the cache directory, so the screen can open it
        // through the returned file Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data intent; the upload must still follow from it.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

        waitForToast(main.getString(R.string.MODIFY_SUCCESS));
        // The password is encoded as in a login, so the user comes back as the server now stores
        // it, and its image path must contain /img/img.
        String img = ((LoginRequest) new LoginRequest("13800000001", CodecUtil.encode("123456")).execute()).getUser().getZip();
        assertTrue(img, img.contains("/img/img"));
    }
}
