/*
 * Keeps a process-wide flag telling whether the payment status service reports support.
 * queryHuaweiPayStatus refreshes the flag through UserServiceManager's callback, which also
 * reports how long the query took.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.os.Bundle;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

public final class HuaweiPayManager {

    public static boolean supported;

    public static boolean setSupported(boolean supported) {
        HuaweiPayManager.supported = supported;
        return supported;
    }

    public static void queryHuaweiPayStatus(final Context context) {
        PetalPayLogger.logWithTag("HuaweiPayManager", "getHuaweiPayStatus", false);
        final long startTime = System.currentTimeMillis();
        UserServiceManager.InstanceHolder.instance.getHuaweiPayStatus(context, new ResultCallBack() {
            @Override
            public void onResult(int i, Bundle bundle) {
                LogUtil2.logWithIndex("getHuaweiPayStatus, onResult i = ", i, "HuaweiPayManager", false);
                // Only result code 0 counts as supported; any other code clears the flag.
                HuaweiPayManager.setSupported(i == 0);
                ReportUtil2.reportDuration("PetalPay_User_get_huaweipay_status", "success", "i = "
                        + i, startTime);
            }
        });
    }

    public static boolean isSupportHuaweiPay(Context context) {
        PetalPayLogger.logWithTag("HuaweiPayManager", "isSupportHuaweiPay = " + supported, false);
        // The flag is read right after starting a new query, so if the callback arrives later the
        // caller gets the value from an earlier query, or false before any result.
        queryHuaweiPayStatus(context);
        return supported;
    }
}
