package com.huawei.qrcode.logic.bi;

import android.content.Context;

import com.huawei.qrcode.util.LogX;

/**
 * The scanner's usage events: how a code was identified and app download or install steps. No
 * analytics service is linked: the events go to the log.
 */
public final class SqrcodeSdkBiAnalytics {
    private SqrcodeSdkBiAnalytics() {
    }

    public static void reportIdentificationCode(Context context, String result, String produceCode) {
        LogX.i("bi identification " + result + " " + produceCode + " in " + context.getPackageName(), false);
    }

    public static void reportDownInstall(Context context, String eventId, String step, String packageName) {
        LogX.i("bi down/install " + eventId + " " + step + " " + packageName + " in " + context.getPackageName(), false);
    }
}
