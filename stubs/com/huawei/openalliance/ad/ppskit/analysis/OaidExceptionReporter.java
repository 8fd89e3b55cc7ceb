/*
 * Stand-in for the ad SDK's OAID settings exception reporter; analytics are not rebuilt, so reports are dropped.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

import android.content.Context;

public class OaidExceptionReporter {
    public OaidExceptionReporter(Context context) {
    }

    public void setSdkVersion(String sdkVersion) {
    }

    public void reportSettingException(String eventId, String content) {
    }

    public void reportMoreSettingException(String eventId, boolean value) {
    }
}
