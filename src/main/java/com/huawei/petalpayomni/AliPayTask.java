package com.huawei.petalpayomni;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Calls the Alipay SDK off the main thread and hands its resultStatus back to the checkout
 * (request 52712) through the third-pay page's result.
 */
public final class AliPayTask implements Runnable {
    private static final String TAG = "AliPayTask";

    private final Activity activity;

    private final String orderInfo;

    public AliPayTask(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        final String resultStatus = result == null ? null : result.get("resultStatus");
        Logger2.log(TAG, "callAliPaySDK, resultStatus is " + resultStatus, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("resultStatus", resultStatus);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
