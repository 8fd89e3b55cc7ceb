package com.huawei.pay.ui.gamecard;

import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.util.PayLog;

/**
 * Hands the game-card payment's outcome to its screen by return code: errors go to onErrorCode
 * (the screen retries on the codes it knows) and leave the dialog to the base screen; a failed
 * request ends in onPayCancel, a result in onPayFinish(0).
 */
public class GameCardPayCallback implements PayCallback {
    private final GameCardPayActivity activity;

    public GameCardPayCallback(GameCardPayActivity activity) {
        this.activity = activity;
    }

    private static int toCode(String returnCode) {
        try {
            return Integer.parseInt(returnCode);
        } catch (NumberFormatException e) {
            PayLog.error("game card pay: return code is not a number");
            return -1;
        }
    }

    @Override
    public boolean handlePayError(String returnCode) {
        activity.onErrorCode(toCode(returnCode));
        return false;
    }

    @Override
    public void onPayError(String returnCode) {
        activity.onPayCancel(toCode(returnCode));
    }

    @Override
    public boolean handleQueryError(String errorCode) {
        activity.onErrorCode(toCode(errorCode));
        return false;
    }

    @Override
    public void onQueryFailed() {
        activity.onPayCancel(-1);
    }

    @Override
    public boolean handlePayResult(boolean blUserPayData) {
        activity.onPayFinish(0);
        return false;
    }
}
