/*
 * Forwards business analytics reports (service name, result, description) to a function injected
 * at runtime. Reports made while nothing is injected are dropped without error.
 */
package com.huawei.petalpay.userapi.impl.ioc;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class PetalHiAnalyticsUtil {
    private static final String TAG = "PetalHiAnalyticsUtil";

    private static Caller.Three<String, String, String> sImpl;

    public static void injectBizImpl(Caller.Three<String, String, String> impl) {
        LogPetalPay.info(TAG, "injectBizImpl");
        sImpl = impl;
    }

    public static void reportBiz(String serviceName, String result, String description) {
        if (sImpl != null) {
            sImpl.onCall(serviceName, result, description);
        }
    }
}
