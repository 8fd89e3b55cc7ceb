/*
 * Stand-in for the customer service SDK's language code request. The service is not part of
 * this build: the callback gets an error and no answer.
 */
package com.huawei.phoneservice.faq.ui;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqRequestManager;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;

public final class FaqLanguageCodeRequester {
    /** HTTP status for a service that is not available. */
    private static final int SERVICE_UNAVAILABLE = 503;

    private FaqLanguageCodeRequester() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestLanguageCode(Activity activity, FaqRequestManager.Callback callback) {
        callback.onResult(new FaqWebServiceException(SERVICE_UNAVAILABLE, "customer service not available"), null);
    }
}
