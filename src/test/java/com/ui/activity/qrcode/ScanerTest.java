/*
 * Feeds scan text straight into the scanner view and checks where Scaner sends the user. Each code
 * is a small JSON object built by code from a type, an id and a shop id. The logged-in account's
 * shop is s1 in the server's data, so s1 codes open IBrower and codes from other shops are refused
 * with a toast. A second Scaner is built for the next scan because a handled scan finishes the
 * first one.
 */
package com.ui.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.AppTestCase;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Scaner: a scanned order code of the user's own shop opens its page; another shop's is refused. */
public class ScanerTest extends AppTestCase {
    Scaner screen;
    ZXingScannerView camera;

    @Before
    public void open() throws Exception {
        login("13800000001");
        screen = Robolectric.buildActivity(Scaner.class, new Intent()).setup().get();
        camera = (ZXingScannerView) screen.findViewById(R.id.scannerView);
    }

    static String code(String type, String id, String shop) {
        // Values are spliced in without escaping, so arguments must not contain quotes or
        // backslashes.
        return "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"shop_id\":\"" + shop + "\"}";
    }

    @Test
    public void ownShopCodesOpenTheirPages() throws Exception {
        // Type "3" opens IBrower page 22, and type "1" below opens page 7; each carries the
        // scanned id.
        assertTrue(camera.scan(code("3", "d2", "s1")));
        Intent delivery = shadowOf(screen).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), delivery.getComponent().getClassName());
        assertEquals(22, delivery.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("d2", delivery.getStringExtra("id"));
        assertTrue(screen.isFinishing());

        Scaner again = Robolectric.buildActivity(Scaner.class, new Intent()).setup().get();
        ((ZXingScannerView) again.findViewById(R.id.scannerView)).scan(code("1", "p1", "s1"));
        Intent order = shadowOf(again).getNextStartedActivity();
        assertEquals(7, order.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("p1", order.getStringExtra("id"));
    }

    @Test
    public void otherShopCodeIsRefusedAndTorchToggles() throws Exception {
        // Each press of the light button toggles the scanner's flash.
        screen.findViewById(R.id.capture_light_btn).performClick();
        assertTrue(camera.getFlash());
        screen.findViewById(R.id.capture_light_btn).performClick();
        assertFalse(camera.getFlash());

        // scan still returns true for a refused code; the refusal shows only as a toast, and no
        // activity is started.
        assertTrue(camera.scan(code("1", "p1", "s2")));
        assertEquals("没有找到该订单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
