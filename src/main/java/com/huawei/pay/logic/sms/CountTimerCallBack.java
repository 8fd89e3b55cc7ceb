/*
 * Receives CountDownTimerTool events, with each tick carrying the milliseconds still left.
 */
package com.huawei.pay.logic.sms;

public interface CountTimerCallBack {
    void onCountDownFinish();

    void onCountDownTick(long millisUntilFinished);
}
