/*
 * Runs a once-per-second countdown and hands each remaining value to a RefreshCallback.
 * startCountDown starts a dedicated HandlerThread, builds a CountDownHandler on its looper, and
 * schedules a Timer. Each Timer tick takes the current count, posts it as Message.what and then
 * lowers the count. handleMessage passes the value to the callback on that HandlerThread, not on
 * the main thread.
 */
package com.huawei.wallet.transportationcard.base.common;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownHandler extends Handler {
    public static final String TAG = CountDownHandler.class.getSimpleName();

    public final static long COUNT_DOWN_INTERVAL = 1000L;

    /**
     * Checked for null before each delivery, and also for finishing when it is an Activity.
     */
    public final RefreshCallback refreshCallback;

    public int remainingCount;

    public CountDownHandler(@NonNull Looper looper, RefreshCallback refreshCallback, int countDownSecond) {
        super(looper);
        this.refreshCallback = refreshCallback;
        remainingCount = countDownSecond;
    }

    /**
     * With countDownSecond 3 the callback gets 3, 2, 1, 0, one second apart, with the first
     * delivered at once. A value of 0 or less is posted once, and the countdown stops right away.
     */
    public static void startCountDown(final int countDownSecond, RefreshCallback refreshCallback) {
        HandlerThread countDownHandlerThread = new HandlerThread("countDown");
        countDownHandlerThread.start();
        final CountDownHandler handler = new CountDownHandler(
                countDownHandlerThread.getLooper(), refreshCallback, countDownSecond);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = handler.getAndDecrementCount();
                handler.sendMessage(message);
                // The message is sent before quitSafely, so the final value is still handled:
                // quitSafely delivers messages that are already due before the looper exits.
                if (message.what <= 0) {
                    LogC.info(getTag(), "timer cancel");
                    timer.cancel();
                    handler.getLooper().quitSafely();
                }
            }
        }, 0, COUNT_DOWN_INTERVAL);
    }

    public static String getTag() {
        return TAG;
    }

    public int getAndDecrementCount() {
        // Post-decrement: returns the current value and then lowers it, so the first tick reports
        // the full starting count.
        return remainingCount--;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (refreshCallback == null) {
            LogC.info(TAG, "refreshCallback is null.");
            return;
        }

        if (refreshCallback instanceof Activity && ((Activity) refreshCallback).isFinishing()) {
            LogC.info(TAG, "activity is finishing.");
            return;
        }

        refreshCallback.onRefresh(msg.what);
    }

    public interface RefreshCallback {
        void onRefresh(int remainingSeconds);
    }
}
