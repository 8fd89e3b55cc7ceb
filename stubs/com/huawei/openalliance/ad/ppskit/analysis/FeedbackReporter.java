/*
 * Stand-in for the ad SDK's feedback event reporter; analytics are not rebuilt, so reports are dropped.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

import android.content.Context;

public class FeedbackReporter {
    public FeedbackReporter(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void reportEvent(String packageName, String eventType, String extra1, String extra2, String extra3) {
    }
    public void onFeedbackAction(String contentId, Object contentRecord, String content) {
    }
}
