/*
 * Resolves and caches service base URLs fetched through UserServiceManager, as a process-wide
 * singleton. queryGrsUrls answers at once from the cache when both the PetalPay and visitor URLs
 * are set. Otherwise it calls asyncGetGrsUrls, which stores the recognized entries from the
 * returned map into the urls holder and then notifies the listener. Failures report "-2" for a
 * null context and ERROR_CODE for a failed fetch.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;

import java.util.Map;
import java.util.Set;

/**
 * grs 请求解析
 */
public final class GrsManager2 {
    /**
     * Failure code passed to listeners when the fetch itself fails: -1 as a string.
     */
    public static final String ERROR_CODE = String.valueOf(-1);

    public static final Object LOCK = new Object();

    public volatile GrsUrls urls = new GrsUrls();

    public static final class InstanceHolder {
        public static final GrsManager2 INSTANCE = new GrsManager2();
    }

    /**
     * 异步获取Grs信息
     *
     * @param context app context
     * @param listener listener
     */
    public void queryGrsUrls(Context context, CallBackListener listener) {
        if (context == null) {
            LogUtil3.logError("GrsManager", "queryGrsUrls but context is null", false);
            listener.onCallBackFail("-2");
            return;
        }
        // A cache hit needs both URLs to be non-empty; if only one was returned earlier, the fetch
        // runs again.
        if (isUrlsCached()) {
            PetalPayLogger.logWithTag("GrsManager", " queryGrsUrl in cache success", false);
            listener.onCallBackSuccess();
            return;
        }
        asyncGetGrsUrls(context, listener, false);
    }

    public void asyncGetGrsUrls(@NonNull Context context, @Nullable final CallBackListener listener, boolean isRefresh) {
        synchronized (LOCK) {
            UserServiceManager.InstanceHolder.instance.getGrsFromUserApp(context, new IQueryUrlsCallBack() {
                @Override
                public void onCallBackSuccess(Map<String, String> urlMap) {
                    Set<Map.Entry<String, String>> entries = urlMap.entrySet();
                    PetalPayLogger.logWithTag("GrsManager", "ayncGetGrsUrls onCallBackSuccess", false);
                    for (Map.Entry<String, String> urlEntry : entries) {
                        // Entries with empty keys are skipped; other unknown keys reach
                        // updateGrsUrl but are ignored there.
                        if (TextUtils.isEmpty(urlEntry.getKey())) {
                            continue;
                        }
                        updateGrsUrl(urlEntry.getKey(), urlEntry.getValue());
                    }
                    if (listener != null) {
                        listener.onCallBackSuccess();
                    }
                }

                @Override
                public void onCallBackFail(int errorCode) {
                    // On failure, a progress indicator on a BaseActivity context is dismissed
                    // before the listener is told.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).cancelProgress();
                    }
                    LogUtil3.logError("GrsManager", " getGrsFromApp onCallBackFail, errorCode is " + errorCode, false);
                    if (listener != null) {
                        listener.onCallBackFail(ERROR_CODE);
                    }
                }
            }, isRefresh);
        }
    }

    private void updateGrsUrl(String key, String value) {
        PetalPayLogger.logWithTag("GrsManager", "updateGrsUrl", false);
        // Only the PETALPAY and VISITOR keys are stored; a null or empty value for either clears
        // it, which makes isUrlsCached return false.
        if ("PETALPAY".equals(key)) {
            urls.petalPayUrl = value;
        } else if ("VISITOR".equals(key)) {
            urls.visitorUrl = value;
        }
    }

    public boolean isUrlsCached() {
        return !TextUtils.isEmpty(urls.petalPayUrl) && !TextUtils.isEmpty(urls.visitorUrl);
    }
}
