package com.ui.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AppTestCase;
import com.bean.ShopInfo2;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.Chart;
import com.view.ChartMarkerView;

import java.lang.reflect.Field;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StatisticsTest extends AppTestCase {

    private static Statistics open() {
        ShopInfo2 shop = new ShopInfo2();
        shop.setName("阳光便利店");
        Intent intent = new Intent().putExtra(ShopInfo2.class.getName(), shop);
        return Robolectric.buildActivity(Statistics.class, intent).setup().get();
    }

    @Test
    public void showsFiguresAndChart() throws Exception {
        login("13800000001");
        final Statistics screen = open();
        final TextView visits = (TextView) screen.findViewById(R.id.textView1_2);
        waitUntil(() -> visits.getText().toString().contains("5230"));
        assertEquals("阳光便利店", ((TextView) screen.findViewById(R.id.textView1_1)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.textView2_2)).getText().toString().contains("23800.00"));
        assertTrue(((TextView) screen.findViewById(R.id.textView3_2)).getText().toString().contains("36"));
        LineChart chart = (LineChart) ((LinearLayout) screen.findViewById(R.id.container)).getChildAt(0);
        assertEquals(7, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues().size());
        chart.highlightValue(3, 0); // a tap on the third day's point
        Field marker = Chart.class.getDeclaredField("mMarker");
        marker.setAccessible(true);
        assertEquals("12-03.415.2", ((ChartMarkerView) marker.get(chart)).getTvContent().getText().toString());

        screen.findViewById(R.id.button4).performClick();
        assertEquals(23, shadowOf(screen).getNextStartedActivity().getIntExtra(IBrower.class.getSimpleName(), 0));
    }

    @Test
    public void failedLoadOffersRetryLater() throws Exception {
        login("13800000003"); // an owner without a shop: the server refuses the statistics
        final Statistics screen = open();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.retry_later), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
