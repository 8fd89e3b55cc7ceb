package com.huawei.phoneservice.feedbackcommon.utils;

import android.app.Application;

import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.SdkListener;

/**
 * The feedback module's entry to the customer service SDK: init is handed to the SDK's feedback
 * manager, and the values the SDK holds (such as the access token) are read from the FAQ SDK.
 */
public final class SdkProblemManager {
    private static final SdkProblemManager INSTANCE = new SdkProblemManager();

    private SdkProblemManager() {
    }

    public static SdkProblemManager getSdk() {
        return INSTANCE;
    }

    public int init(Application application, String url, SdkListener listener) {
        return com.huawei.phoneservice.feedback.utils.SdkProblemManager.getSdk().init(application, url, listener);
    }

    public String getSdk(String key) {
        return FaqSdk.getSdk().getSdk(key);
    }
}
