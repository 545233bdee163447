/*
 * Adds nothing to android.os.CountDownTimer: subclasses supply onTick and onFinish, while start
 * and cancel come from the base class.
 */
package m.common;

/**
 * 倒计时器：每隔 countDownInterval 回调 onTick，到时回调 onFinish（主线程）。
 */
public abstract class CountdownTimer extends android.os.CountDownTimer {

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
