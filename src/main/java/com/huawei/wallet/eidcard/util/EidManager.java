package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * eID helpers: opening eID web pages, building the pass web service paths and the messages of
 * the eID service thread.
 */
public final class EidManager {
    private static final String TAG = "IDCard:EidManager";

    private EidManager() {
    }

    public static void openWebView(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogC.error(TAG, "openWebView, no context or url", false);
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setTitle(title);
        data.setUrl(url);
        WalletWebViewActivity.startWebView(context, data);
    }

    public static void openWebPage(Context context, String title, String url) {
        openWebView(context, title, url);
    }

    public static void openHelpPage(Context context, String title, String url) {
        openWebView(context, title, url);
    }

    public static void jumpToWebActivity(Context context, String title, String url) {
        openWebView(context, title, url);
    }

    /** Opens url; source names the page or card that asked for it. */
    public static void jumpToUrl(Context context, String source, String url) {
        LogC.info(TAG, "jumpToUrl from " + source, false);
        openWebView(context, null, url);
    }

    /** {webServiceUrl}/{version}/passes/{passTypeId}/{serialNumber} */
    public static String buildPassUploadPath(String webServiceUrl, String passTypeId, String version,
        String serialNumber) {
        String base = webServiceUrl == null ? "" : webServiceUrl;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + version + "/passes/" + passTypeId + "/" + serialNumber;
    }

    public static String getEidUrl(String webServiceUrl, String passTypeId, String version, String serialNumber) {
        return buildPassUploadPath(webServiceUrl, passTypeId, version, serialNumber);
    }

    public static void sendBundleMessage(Handler handler, int what, Bundle data) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }

    /** Stops the handler's worker looper; the main looper is never stopped. */
    public static void quitLooper(Handler handler) {
        Looper looper = handler == null ? null : handler.getLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }
}
