/*
 * Sends every message to logcat under one fixed tag through a lazily created shared instance; the
 * set methods store nothing and only log a labelled line.
 */
package f;

import android.util.Log;

/**
 * 日志输出。
 */
public class Logger {

    private static final String TAG = "app";
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void logError(Throwable e) {
        // Passing the throwable as the third argument makes logcat print its stack trace after the
        // message.
        Log.e(TAG, String.valueOf(e), e);
    }

    public void setUserInfo(Object user) {
        log("user: " + user);
    }

    public void setStartImage(String file) {
        log("start image: " + file);
    }

    public void setFirstRun(boolean firstRun) {
        log("first run: " + firstRun);
    }
}
