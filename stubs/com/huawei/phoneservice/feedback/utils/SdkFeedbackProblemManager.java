/*
 * Stand-in for the customer service SDK's feedback page entry. The service is not part of this
 * build: no feedback page opens.
 */
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;

public final class SdkFeedbackProblemManager {
    private static final SdkFeedbackProblemManager INSTANCE = new SdkFeedbackProblemManager();

    private SdkFeedbackProblemManager() {
    }

    public static SdkFeedbackProblemManager getManager() {
        return INSTANCE;
    }

    public void gotoFeedback(Activity activity, Object params, int requestCode) {
    }
}
