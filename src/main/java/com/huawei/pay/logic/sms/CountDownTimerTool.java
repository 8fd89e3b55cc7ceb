/*
 * Passes the ticks and the finish event of Android's CountDownTimer to a CountTimerCallBack, and
 * startTimer and cancelTimer only forward to start and cancel.
 */
package com.huawei.pay.logic.sms;

import android.os.CountDownTimer;

import com.huawei.wallet.commonbase.log.LogC;

public class CountDownTimerTool extends CountDownTimer {
    public static final String logTag = "CountDownTimerTool";

    public CountTimerCallBack callback;

    public CountDownTimerTool(long millisInFuture, long countDownInterval, CountTimerCallBack callBack) {
        super(millisInFuture, countDownInterval);
        callback = callBack;
    }

    public void cancelTimer() {
        cancel();
    }

    public void startTimer() {
        start();
    }

    @Override
    public void onFinish() {
        cancelTimer();
        LogC.infoWithFlag(logTag, "count down finsh.", false);
        // The callback is used without a null check, so a timer built with a null callback throws
        // at its first tick or at finish.
        callback.onCountDownFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onCountDownTick(millisUntilFinished);
    }
}
