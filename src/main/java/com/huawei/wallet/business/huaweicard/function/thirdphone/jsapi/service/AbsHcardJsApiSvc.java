/*
 * Base for the JS-bridge services. It holds the Activity and WebView that a service replies
 * through, parses incoming JSON requests and sends replies through the inherited sendResponse.
 * bind must be called first. Until then, or once either object has been garbage-collected,
 * getActivity and getWebView return null and every reply is logged and dropped.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsRequest;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;

import java.lang.ref.WeakReference;

public abstract class AbsHcardJsApiSvc extends AbsHcardExecuteJsSvc {
    public static final String JS_API_TAG = "AbsHcardJsApiSvc";

    /**
     * Weak references keep a service from holding a finished Activity or its WebView in memory.
     */
    public WeakReference<Activity> activityRef;

    public WeakReference<WebView> webViewRef;

    public void bind(@NonNull Activity activity, @NonNull WebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    public <T extends HcardJsResponse> void replyToJs(T response) {
        sendResponse(getActivity(), getWebView(), response);
    }

    /**
     * Returns null on malformed JSON, and Gson also returns null for null or empty input, so every
     * caller checks the result for null before using it.
     */
    public <T extends HcardJsRequest> T parseRequest(String data, Class<T> clazz) {
        try {
            return new Gson().fromJson(data, clazz);
        } catch (JsonSyntaxException ex) {
            LogHuaweiCard.error(JS_API_TAG, "catch JsonSyntaxException while parse data...", false);
        }
        return null;
    }

    /**
     * Answers a request with only its transaction ID and return code "4". If the data cannot be
     * parsed there is no transaction ID to answer, so nothing is sent.
     */
    public void replyFailure(String data) {
        HcardJsRequest request = parseRequest(data, HcardJsRequest.class);
        if (request == null) {
            LogHuaweiCard.error(JS_API_TAG, "request is null...", false);
            return;
        }
        HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
        response.setReturnCode("4");
        replyToJs(response);
    }
}
