/*
 * Runs one shared 60-second countdown and reports it to whichever Handler was set last. setHandler
 * should come before start, since ticks and the finish are dropped while the handler is null,
 * though the timer keeps running.
 */
package framework.manager;

import m.common.CountdownTimer;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时（60 秒）：每秒向 handler 发送 what=1（obj 为剩余毫秒数的字符串），结束时发送 what=2。
 */
public class CountdownManager {

    private static final long TOTAL = 60000;
    private static final long INTERVAL = 1000;
    private static CountdownManager instance;

    private Handler handler;
    private CountdownTimer timer;

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // Cancelling first keeps at most one timer alive, so starting again restarts from 60
        // seconds rather than running two timers.
        cancel();
        timer = new CountdownTimer(TOTAL, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (handler != null) {
                    // The remaining time arrives as a string of milliseconds; with about 59
                    // seconds left it is near "59000", and the receiver divides by 1000 to get
                    // seconds.
                    Message msg = handler.obtainMessage(1, String.valueOf(millisUntilFinished));
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field lets a later cancel skip a timer that has already finished.
                timer = null;
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
