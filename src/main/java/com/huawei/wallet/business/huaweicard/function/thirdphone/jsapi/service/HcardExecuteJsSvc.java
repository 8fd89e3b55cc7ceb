/*
 * Pushes status-update notifications to the page, one method for each action name in ACTIONS, each
 * sent through the inherited sendResponse. None of them needs a bound Activity or WebView, because
 * the caller passes both in.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.webkit.WebView;

import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HcardExecuteJsSvc extends AbsHcardExecuteJsSvc {
    public static final List<String> ACTIONS;

    public static final String UPDATE_STATUS = "updateStatus";

    public static final String UPDATE_ACTIVE_STATUS = "updateActiveStatus";

    public static final String UPDATE_APPLY_STATUS = "updateApplyStatus";

    static {
        // The list is wrapped as unmodifiable, so callers can check membership but cannot add
        // actions.
        ACTIONS = Collections.unmodifiableList(Arrays.asList(UPDATE_STATUS, UPDATE_ACTIVE_STATUS, UPDATE_APPLY_STATUS));
    }

    public void sendUpdateStatus(Activity activity, WebView webView) {
        // The action name goes into the same constructor that the request services fill with a
        // transaction ID, so it occupies that field in the JSON sent to the page.
        sendResponse(activity, webView, new HcardJsResponse(UPDATE_STATUS));
    }

    public void sendActiveStatus(Activity activity, WebView webView) {
        sendResponse(activity, webView, new HcardJsResponse(UPDATE_ACTIVE_STATUS));
    }

    public void sendApplyStatus(Activity activity, WebView webView) {
        sendResponse(activity, webView, new HcardJsResponse(UPDATE_APPLY_STATUS));
    }
}
