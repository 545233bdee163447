/*
 * Keeps one PushListener per registered Context and delivers each event passed to addMessage to
 * all of them on the main thread, whatever thread calls it. Registering the same context again
 * replaces its listener, and listeners are called in registration order. Each register should be
 * paired with an unregister so contexts are not held after they close.
 */
package framework.manager.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import m.common.push.ErrorResponse;

/**
 * 推送消息分发：界面 register 后在主线程收到 addMessage 的事件。
 */
public class PushManager {

    public interface PushListener {
        void onPushEvent(ErrorResponse event);
    }

    private static PushManager instance;

    private final Map<Context, PushListener> listeners = new LinkedHashMap<Context, PushListener>();

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void register(Context context, PushListener listener) {
        listeners.put(context, listener);
    }

    public synchronized void unregister(Context context) {
        listeners.remove(context);
    }

    public void addMessage(final ErrorResponse event) {
        // Posting to the main looper lets addMessage be called from a background thread while
        // listeners touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PushListener[] targets;
                synchronized (PushManager.this) {
                    // Copying under the lock lets a listener register or unregister during
                    // dispatch without disturbing the loop.
                    targets = listeners.values().toArray(new PushListener[listeners.size()]);
                }
                for (PushListener listener : targets) {
                    listener.onPushEvent(event);
                }
            }
        });
    }
}
