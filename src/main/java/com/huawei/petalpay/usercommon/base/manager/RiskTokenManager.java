/*
 * Keeps one process-wide risk token, fetched from a safety-detection call under a fixed event name
 * and refreshed on a thread-pool worker. getRiskToken starts a refresh but does not wait for it,
 * so a caller gets the value held at that moment: the empty initial value or a token from an
 * earlier refresh.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.UserServiceImpl;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class RiskTokenManager {
    private static final String EVENT_RISK_TOKEN = "event_risk_token";
    private static final String TAG = "RiskTokenManager";
    /**
     * Volatile so the worker thread's write is visible to callers on other threads; it starts
     * empty.
     */
    private static volatile String riskToken = "";

    /**
     * Starts a background refresh and returns the last cached risk token.
     *
     * @param context context
     * @return cached risk token
     */
    public static String getRiskToken(Context context) {
        getRiskTokenFormApp(context);
        return riskToken;
    }

    /**
     * fetch riskToken asynchronously
     *
     * @param context application context
     */
    public static void getRiskTokenFormApp(Context context) {
        LogPetalPay.info(TAG, "start getRiskTokenFormApp", false);
        // With a null context no refresh starts, and getRiskToken still returns the cached value.
        if (context == null) {
            LogPetalPay.error(TAG, "context is null", false);
            return;
        }
        Runnable runnable = () -> {
            // Replaces the cached value with whatever the call returns, so an empty result
            // overwrites an earlier token.
            riskToken = new UserServiceImpl().sysSafetyDetectInfo(context, EVENT_RISK_TOKEN);
            // Logs only whether the token is empty, never its value.
            LogPetalPay.info(TAG, "getRiskToken result is empty = " + TextUtils.isEmpty(riskToken), false);
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
