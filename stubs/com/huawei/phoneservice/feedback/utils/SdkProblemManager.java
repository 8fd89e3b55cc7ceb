/*
 * Stand-in for the customer service SDK's feedback entry. The service is not part of this
 * build: init reports INIT_FAILED to the listener and no feedback page opens.
 */
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.app.Application;

import com.huawei.phoneservice.faq.base.util.SdkListener;

public final class SdkProblemManager {
    /** Result of init: the service is not available. */
    public static final int INIT_FAILED = -1;

    private static final SdkProblemManager INSTANCE = new SdkProblemManager();

    private SdkProblemManager() {
    }

    public static SdkProblemManager getSdk() {
        return INSTANCE;
    }

    public static SdkProblemManager getManager() {
        return INSTANCE;
    }

    public int init(Application application, String url, SdkListener listener) {
        if (listener != null) {
            listener.onSdkInit(INIT_FAILED, INIT_FAILED, "customer service not available");
        }
        return INIT_FAILED;
    }

    public void gotoFeedback(Activity activity, Object params, int requestCode) {
    }
}
