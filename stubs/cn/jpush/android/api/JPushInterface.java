/*
 * Stand-in for the JPush Android SDK (a push service outside this project, not served by any
 * registry here): only the members the app calls. It keeps the stopped flag and a registration
 * id for this device in memory; no push is ever received from a real server.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    /** The broadcast the SDK sends for a custom message; its text is under EXTRA_MESSAGE. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean pushStopped = false;
    private static String registrationId;

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /**
     * The id this device is registered under; made once per process.
     */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null)
            registrationId = UUID.randomUUID().toString().replace("-", "");
        return registrationId;
    }
}
