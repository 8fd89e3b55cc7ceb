package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;

import java.io.File;
import java.net.ConnectException;

/**
 * Entry to the feedback service. This build has no feedback upload server: every upload answers
 * through the callback with a ConnectException and returns no submit.
 */
public enum FeedbackCommonManager {
    INSTANCE;

    public <T> Submit uploadFile(Context context, File file, String fileType, String accessToken,
        FaqCallback<T> callback) {
        callback.onResult(new ConnectException("feedback upload service not available"), null);
        return null;
    }
}
