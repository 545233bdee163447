/*
 * Follows a goods description from the detail screen's content web page into GoodsDetailEdit and
 * back. The editor's blocks are the children of its contentParent; block, operate and gallery all
 * act on the editor field, which must be set first. parceled round-trips intents through a Parcel
 * so each screen gets its own copy, as the system would deliver it. get fetches the content page
 * over HTTP to check what the server renders after saving.
 */
package com.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.AppTestCase;
import com.api.GoodsInfoRequest;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.selnovia.common.R;
import com.utils.JsInterface;
import com.view.goods.EditTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailEditTest extends AppTestCase {
    /**
     * Bytes written as the picture the gallery returns.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    GoodsDetailEdit editor;

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read reports no more bytes; decoding happens only after everything is
            // read, so multibyte UTF-8 characters are never split across buffers.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static EditText editText(View view) {
        // Depth-first search returning the first EditText found, or null when the view holds none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent as the system hands it to another screen: a copy, not the sender's objects. */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding is required: without it, createFromParcel would start reading at the end of
        // the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Needed so the Goods extra can be unmarshalled from the copied bundle.
        copy.setExtrasClassLoader(Goods.class.getClassLoader());
        return copy;
    }

    View block(int i) {
        return editor.contentParent.getChildAt(i);
    }

    /** Picks an entry of the editor's operate dialog (add text, gallery, camera). */
    void operate(int button) {
        // operateDialog must already be showing, which a click on button2 or on a block's
        // edit_insert arranges.
        editor.operateDialog.findViewById(button).performClick();
    }

    /** The gallery the editor opened returns a picture. */
    void gallery() throws Exception {
        Intent pick = waitForStarted(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture is placed in the editor's cache dir and returned as a file URI.
        File photo = new File(editor.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), PNG);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void contentPageOpensTheEditorWhichSavesBlocksInOrder() throws Exception {
        login("13800000001");
        GoodsDetail detail = GoodsDetailTest.open(GoodsDetailTest.detailOf("g2", "2"));
        final WebView web = detail.contentFragment.webView;
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        final String page = shadowOf(web).getLastLoadedUrl();
        // The content page URL carries the session id as a query parameter and ends with the goods
        // id.
        assertTrue(page, page.contains("shop/page/yh_user_goods_bk_1_0.html?sid=") && page.endsWith("&goods_id=g2"));
        assertTrue(get(page).contains("每日清晨送达"));

        // the page's edit link calls JLT.editGoods()
        ((JsInterface) shadowOf(web).getJavascriptInterface("JLT")).editGoods();
        Intent edit = waitForStarted(detail);
        // Built from a parcelled copy, so the editor's Goods is a separate object from the one in
        // the edit intent, which later serves to read the server back.
        editor = Robolectric.buildActivity(GoodsDetailEdit.class, parceled(edit)).setup().get();
        assertEquals("每日清晨送达", ((EditTextView) block(0)).getText());

        editor.findViewById(R.id.button2).performClick();
        operate(R.id.button1_1);
        // Appended at the end, so the blocks are now the loaded text and 第三段.
        editText(block(1)).setText("第三段");
        block(0).findViewById(R.id.edit_insert).performClick();
        operate(R.id.button1_1);
        // Inserted after block 0, which pushes 第三段 to index 2: loaded text, 第二段, 第三段.
        editText(block(1)).setText("第二段");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.button2).performClick();
        operate(R.id.button1_3);
        Intent capture = waitForStarted(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled capture must start no upload; real time and looper time both pass before
        // checking that nothing changed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // nothing was uploaded: no new block, no upload error
        assertEquals(3, editor.contentParent.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.button2).performClick();
        operate(R.id.button1_2);
        gallery();
        // The picked picture is appended as block 3 once uploaded; its tag holds the upload URL.
        waitUntil(() -> editor.contentParent.getChildCount() == 4);
        final String image = String.valueOf(block(3).getTag());
        assertTrue(image, image.contains("/img/"));

        // Moving up puts the image at index 2; deleting block 1 then removes 第二段, leaving loaded
        // text, image, 第三段.
        block(3).findViewById(R.id.edit_move_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(image, block(2).getTag());
        block(1).findViewById(R.id.edit_delete).performClick();
        assertEquals(image, block(1).getTag());
        // an empty block is left out, the blocks after it are still saved
        block(0).findViewById(R.id.edit_insert).performClick();
        // Adds an empty text block after block 0, so four blocks are present while three are
        // expected on the server.
        operate(R.id.button1_1);

        // Menu item 0 saves; success also sets RESULT_OK for the caller.
        shadowOf(editor).clickMenuItem(0);
        waitForToast(editor.getString(R.string.save_success));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        List<GoodsItem> items = ((GoodsInfoRequest) new GoodsInfoRequest(
                (Goods) edit.getParcelableExtra(Goods.class.getName())).execute()).getGoods().getItems();
        assertEquals(3, items.size());
        assertEquals("每日清晨送达", items.get(0).getContent());
        assertEquals(image, items.get(1).getContent());
        assertEquals("第三段", items.get(2).getContent());
        String html = get(page);
        // The rendered page must keep the saved order: text, image, then 第三段.
        assertTrue(html.indexOf("每日清晨送达") < html.indexOf(image) && html.indexOf(image) < html.indexOf("第三段"));

        // back on the detail screen the content page loads again
        web.loadUrl("about:blank");
        // The editor's result is parcelled too, so the detail screen gets a copy, as from a real
        // result.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, parceled(shadowOf(editor).getResultIntent()));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // editing again starts from the saved description
        ((JsInterface) shadowOf(web).getJavascriptInterface("JLT")).editGoods();
        assertEquals(3, ((Goods) waitForStarted(detail).getParcelableExtra(Goods.class.getName())).getItems().size());
    }
}
