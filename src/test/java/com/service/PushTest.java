/*
 * Feeds push messages to the app as JPush broadcasts and checks three things: the notifications
 * shown, the channel settings the message switches give them, and the screen each message type
 * opens on a tap. push sends the broadcast, idles the main looper so the receiver runs, and
 * returns every notification the manager's shadow holds. pushAndTap fires the content
 * PendingIntent of the newest of these and returns the next activity the application started. A
 * message tapped before any login opens Launcher with the parsed message attached. Main, started
 * later with that extra, opens the message's screen itself.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.AppTestCase;
import com.bean.MessageItem;
import com.data.CXMessage;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Launcher;
import com.ui.activity.Main;
import com.ui.activity.bascic.MessageSet;
import com.ui.activity.bascic.NotifyMessage;

import java.time.Duration;
import java.util.List;

import m.common.push.ErrorResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    /** JPush delivers the message; the user taps the notification it made: returns the screen started. */
    private static Intent pushAndTap(String json) throws Exception {
        List<Notification> shown = push(json);
        // The newest notification is last in the list; an empty list throws
        // IndexOutOfBoundsException before any tap.
        shown.get(shown.size() - 1).contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** JPush delivers the message: returns the notifications shown. */
    private static List<Notification> push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // Without the idle the receiver may not have run, and the new notification would be
        // missing from the list.
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds every notification posted so far in the test, not only this message's, so
        // counts build up across calls.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageSwitchesGovernNotifications() throws Exception {
        login("13800000001");
        MessageSet set = Robolectric.buildActivity(MessageSet.class).setup().get();
        set.findViewById(R.id.toggleButton2).performClick(); // 振动关
        List<Notification> shown = push("{type:'1',title:'通知',content:'维护'}");
        NotificationManager manager = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
        // Vibration and sound are kept on the notification's channel, so the channel is fetched by
        // the id the notification carries.
        NotificationChannel channel = manager.getNotificationChannel(shown.get(0).getChannelId());
        assertFalse(channel.shouldVibrate());
        assertNotNull(channel.getSound());

        set.findViewById(R.id.toggleButton0).performClick(); // 消息关
        // With messages off, the second push adds nothing: the count stays at the one notification
        // from the first push.
        assertEquals(1, push("{type:'1',title:'通知',content:'又一条'}").size());
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        login("13800000001");
        assertEquals(NotifyMessage.class.getName(), pushAndTap("{type:'1',title:'通知',content:'维护'}").getComponent().getClassName());
        assertEquals(CXMessage.class.getName(), pushAndTap("{type:'2',title:'活动',content:'满减'}").getComponent().getClassName());
        // An order message opens IBrower with page code 7 and the message's id as "id".
        Intent order = pushAndTap("{type:'3',title:'新订单',content:'下单了',id:'DD20241201001'}");
        assertEquals(IBrower.class.getName(), order.getComponent().getClassName());
        assertEquals(7, order.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("DD20241201001", order.getStringExtra("id"));
        // A return message with status 3 opens the same page code with index 4.
        Intent back = pushAndTap("{type:'4',title:'退货',content:'申请退货',id:'r1',status:3}");
        assertEquals(7, back.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals(4, back.getIntExtra("index", 0));
        // Type 22 opens page code 4 with type "2".
        Intent income = pushAndTap("{type:'22',title:'收入',content:'到账'}");
        assertEquals(4, income.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("2", income.getStringExtra("type"));
    }

    @Test
    public void pushThatStartsTheAppOpensItsScreenFromMain() throws Exception {
        // No login before this push, so the tap starts Launcher instead of the message's screen.
        Intent launch = pushAndTap("{type:'4',title:'退货',content:'申请退货',id:'r1',data:'r1.png',date:'2024-12-01'}");
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
        // The message travels under ErrorResponse's class name as a MessageItem whose type, image
        // and date come from the JSON fields type, data and date.
        ErrorResponse payload = (ErrorResponse) launch.getSerializableExtra(ErrorResponse.class.getName());
        assertEquals(4, ((MessageItem) payload).getType());
        assertEquals("r1.png", ((MessageItem) payload).getImage());
        assertEquals("2024-12-01", ((MessageItem) payload).getDate());

        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra(ErrorResponse.class.getName(), payload)).setup().get();
        // Advances the main looper by 100 ms, so work Main posts with a delay of up to that long
        // has run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), page.getComponent().getClassName());
        assertEquals("r1", page.getStringExtra("id"));
        assertEquals(4, page.getIntExtra("index", 0));
    }
}
