/*
 * Posts one status-bar notification per MessageItem unless the message switch is off, taking sound
 * and vibration from app-wide switches. Each call takes a fresh id, used both as the notification
 * id and as the PendingIntent request code, so earlier notifications are neither replaced nor have
 * their intents overwritten. Tapping opens target, or the launch activity carrying the item.
 */
package framework.manager.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import c.MyApplication;

import com.bean.MessageItem;

import m.common.push.ErrorResponse;

/**
 * 通知栏消息：点击打开指定界面（为 null 时打开应用的启动界面）。
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push";
    private static NotificationHelper instance;
    private int nextId = 1;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void showNotification(Context context, MessageItem item, int icon, Class target, Bundle extras) {
        // 消息设置（MessageSet）保存的值为 true 表示已关闭；铃声、振动按开关各用一个通知渠道
        MyApplication app = MyApplication.getInstance();
        if ((boolean) app.getValue(Message.class.getSimpleName(), false)) {
            return;
        }
        boolean ring = !(boolean) app.getValue(Ringtone.class.getSimpleName(), false);
        boolean vibrate = !(boolean) app.getValue(Vibrator.class.getSimpleName(), false);
        // A channel's settings cannot change once it exists on Android O and later, so each
        // sound/vibrate pair gets its own id: both on gives "push_ring_vibrate", only vibrate
        // gives "push_vibrate", and both off gives "push".
        String channelId = CHANNEL_ID + (ring ? "_ring" : "") + (vibrate ? "_vibrate" : "");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one whose id already exists leaves its
        // sound and vibration as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            // Without clearing the sound, the channel would keep the default notification sound
            // even with ringing off.
            if (!ring) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
        }
        Intent intent = target == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(context, target);
        // getLaunchIntentForPackage returns null when the package has no launch activity; an empty
        // intent keeps the steps below working.
        if (intent == null) {
            intent = new Intent();
        }
        if (target == null) {
            // 由启动页打开时带上消息，Launcher 转给 Main.handleIntent 打开对应界面
            intent.putExtra(ErrorResponse.class.getName(), item);
        }
        // The context may not be an activity, and starting an activity from outside one needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A different request code per notification keeps FLAG_UPDATE_CURRENT from rewriting the
        // extras of earlier notifications that are still showing.
        int id = nextId++;
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setDefaults((ring ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .build();
        manager.notify(id, notification);
    }
}
