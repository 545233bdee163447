/*
 * Robolectric tests of the message centre and its caches. The first test seeds two PointRecords in
 * CacheStore: the server's markers under MESSAGE_POINT_NET and the read markers under
 * MESSAGE_POINT_NATIVE. It follows them from the profile tab's red dot through AYMessage's counts
 * to NotifyMessage and CXMessage, which advance the native record until nothing is unread. The
 * second test calls MessageDao and com.utils.CacheDatabase directly, without screens.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AppTestCase;
import com.bean.MessageItem;
import com.bean.PointRecord;
import com.data.CXMessage;
import com.data.CacheDatabase;
import com.data.MessageDao;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;

import f.CacheStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageCentreTest extends AppTestCase {

    /**
     * Below, lastId tracks notices and points tracks the other messages.
     */
    private static PointRecord point(String lastId, String points) {
        PointRecord p = new PointRecord();
        p.setLastId(lastId);
        p.setPoints(points);
        return p;
    }

    /**
     * A row's unread badge uses textView1 from org.cj.R, not from the app's R.
     */
    private static View badge(ListView list, int row) {
        return list.getChildAt(row).findViewById(org.cj.R.id.textView1);
    }

    /** The red dot of the profile tab. */
    private static int profileDot() {
        // Builds a fresh Main on each call and selects the Me tab, so the dot reflects the
        // CacheStore records at that moment.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio3)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.findViewById(R.id.message_point).getVisibility();
    }

    @Test
    public void countsThenNoticeMarkedRead() throws Exception {
        // 手机上应用启动时就创建 CacheDatabase；Robolectric 在第一次用到它的地址时才创建
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(CacheDatabase.NOTICE_URI);
        login("13800000001");
        CacheStore.getInstance().put("MESSAGE_POINT_NET", point("m4", "m5"));
        CacheStore.getInstance().put("MESSAGE_POINT_NATIVE", point("1", "2"));
        // The native record (1, 2) differs from the net one (m4, m5), so the dot is shown.
        assertEquals(View.VISIBLE, profileDot());
        ActivityController<AYMessage> centre = Robolectric.buildActivity(AYMessage.class).setup();
        final TextView notices = (TextView) centre.get().findViewById(R.id.textView1);
        final TextView others = (TextView) centre.get().findViewById(R.id.textView2);
        // One unread notice and one other message; the wait covers counts that load after setup.
        waitUntil(() -> "1".equals(notices.getText().toString()) && notices.getVisibility() == View.VISIBLE);
        assertEquals("1", others.getText().toString());
        centre.get().findViewById(R.id.layout_1).performClick();
        assertEquals(NotifyMessage.class.getName(), shadowOf(centre.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<NotifyMessage> controller = Robolectric.buildActivity(NotifyMessage.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.listView);
        // Waits for the notices to load; child 1 is then the unread upgrade notice.
        waitUntil(() -> list.getChildCount() > 3);
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.textView2);
        assertEquals("系统升级通知", title.getText().toString());
        assertEquals(View.VISIBLE, badge(list, 1).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), page.getComponent().getClassName());
        // A notice opens IBrower with 21 under IBrower's simple name, and with its title.
        assertEquals(21, page.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("系统升级通知", page.getStringExtra("title"));
        // Pausing and resuming reloads the list, so the badge on row 1 clears while row 2 stays
        // unread.
        controller.pause().resume();
        waitUntil(() -> badge(list, 1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, badge(list, 2).getVisibility());
        // 再次打开仍记得已读
        final ListView again = (ListView) Robolectric.buildActivity(NotifyMessage.class).setup().get().findViewById(R.id.listView);
        waitUntil(() -> again.getChildCount() > 3 && badge(again, 1).getVisibility() == View.GONE);
        // Reading the notice set the native lastId to the net value m4, and a newly built screen
        // still shows it as read.
        assertEquals("m4", ((PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null)).getLastId());

        final CXMessage cx = Robolectric.buildActivity(CXMessage.class).setup().get();
        final ListView cxList = (ListView) cx.findViewById(R.id.listView);
        waitUntil(() -> cxList.getChildCount() > 2);
        // Opening CXMessage brings the native points up to m5.
        assertEquals("m5", ((PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null)).getPoints());

        // With both native markers equal to the net ones, both counts hide and the profile dot
        // disappears.
        centre.pause().resume();
        waitUntil(() -> notices.getVisibility() == View.GONE && others.getVisibility() == View.GONE);
        assertEquals(View.GONE, profileDot());
    }

    @Test
    public void cachedMessagesKeepTheirFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient(CacheDatabase.NOTICE_URI);
        MessageItem read = new MessageItem();
        read.setTitle("系统升级通知");
        read.setType(1);
        MessageDao.saveMessage(read);
        MessageDao.updateMessage(app, read);
        assertEquals("1", MessageDao.loadMessages("1").get(0).getUrl());
        try (Cursor types = app.getContentResolver().query(CacheDatabase.NOTICE_URI, new String[] {"TYPE"}, null, null, null)) {
            assertEquals(1, types.getCount());
        }
        assertEquals(1, MessageDao.deleteMessage(app, "系统升级通知"));

        // the notice table of com.utils.CacheDatabase: the date stays the date, a page holds pagesize rows
        assertEquals(0, com.utils.CacheDatabase.loadGoodClasses(app).size());
        for (int i = 1; i <= 3; i++) {
            MessageItem notice = new MessageItem();
            notice.setId("n" + i);
            notice.setDate("2024-12-0" + i);
            com.utils.CacheDatabase.insertNotice(app, notice);
        }
        List<MessageItem> notices = com.utils.CacheDatabase.getNotices(app, false);
        // The notice inserted last comes first and keeps its date as given; an unset image reads
        // back as an empty string, not null.
        assertEquals("2024-12-03", notices.get(0).getDate());
        assertEquals("", notices.get(0).getImage());
        // With both numeric arguments set to 1, the page cursor holds a single row.
        try (Cursor page = com.utils.CacheDatabase.queryPage(app, "notice", 1, 1)) {
            assertEquals(1, page.getCount());
        }
    }
}
