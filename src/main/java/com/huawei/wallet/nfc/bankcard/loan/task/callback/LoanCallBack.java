/*
 * Defines a callback that receives an activity-result Intent together with the callback name and
 * the activity it belongs to.
 */
package com.huawei.wallet.nfc.bankcard.loan.task.callback;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

public interface LoanCallBack extends BaseCallback {
    void onIntentResult(Intent dataIntent, String callbackName, Activity activity);
}
