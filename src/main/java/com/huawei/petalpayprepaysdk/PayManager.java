/*
 * Holds a process-wide singleton that checks whether the wallet app is installed and new enough,
 * and routes pay results to callbacks registered by key. A caller registers a ThreadBoundCallback
 * under a key, notifyResult later delivers the result for that key, and the caller removes the
 * entry. The map is a ConcurrentHashMap so these calls can come from different threads.
 */
package com.huawei.petalpayprepaysdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PayManager {
    /**
     * Registering a second callback under the same key replaces the first. Entries stay until
     * removeResultListener is called, because notifyResult never removes them.
     */
    public ConcurrentHashMap<String, ThreadBoundCallback> listeners = new ConcurrentHashMap<>();

    public enum PayAvailability {
        SUCCESS, NEED_UPDATE, NOT_INSTALLED, INNER_ERROR
    }

    /**
     * 判断PetalPay是否可用
     *
     * @param context 上下文
     * @param apiLevel 要求的最低API级别，钱包的级别低于它时返回 NEED_UPDATE
     * @return PayAvailability
     */
    public PayAvailability checkPayAvailability(Context context, int apiLevel) {
        if (context == null) {
            LogUtil2.logError("PayManager", "isPayAvailable context is null", null, false);
            return PayAvailability.INNER_ERROR;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // 先看钱包是否安装
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.huawei.wallet", PackageManager.GET_META_DATA);
            Bundle appMetaData = appInfo.metaData;
            if(appMetaData == null) {
                PayUtils.logError("metaData is null", false);
                return PayAvailability.NOT_INSTALLED;
            }

            // Bundle.getInt yields 0 when the key is absent, so a wallet without this entry gets
            // NEED_UPDATE for any positive apiLevel. For example, apiLevel 4 against a wallet
            // level of 3 gives NEED_UPDATE, while 4 or more gives SUCCESS.
            int licenseVersion = appMetaData.getInt("com.huawei.petalpay.api_level");
            PayUtils.logInfo("PayManager", "sdk-version-" + apiLevel + " | apk-version-" + licenseVersion, false);
            if (licenseVersion >= apiLevel) {
                return PayAvailability.SUCCESS;
            } else {
                return PayAvailability.NEED_UPDATE;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            PayUtils.logError("package not found", false);
            return PayAvailability.NOT_INSTALLED;
        }
    }

    /**
     * The holder class is initialised on first access, so the instance is created lazily without
     * explicit locking.
     */
    public static PayManager getInstance() {
        return PayManagerHolder.instance;
    }

    /**
     * Registers the callback that receives the result of the pay task started under this key.
     */
    public void addResultListener(String registerKey, ThreadBoundCallback callback) {
        if (TextUtils.isEmpty(registerKey) || callback == null) {
            LogUtil2.logError("PayManager", "addResultListener but registerKey or callback is empty", null, false);
            return;
        }
        listeners.put(registerKey, callback);
    }

    public void removeResultListener(String registerKey) {
        if (!TextUtils.isEmpty(registerKey)) {
            listeners.remove(registerKey);
        }
    }

    public <T> void notifyResult(String registerKey, T result) {
        if (TextUtils.isEmpty(registerKey)) {
            LogUtil2.logError("PayManager", "notifyResult but registerKey is empty", null, false);
            return;
        }
        ThreadBoundCallback resultListener = listeners.get(registerKey);
        if (resultListener == null) {
            LogUtil2.logError("PayManager", "notifyResult but resultListener is null", null, false);
            return;
        }
        // The callback is invoked synchronously on the caller's thread. An empty or unknown key
        // only logs, and the result is dropped.
        resultListener.notifyResult(registerKey, result);
    }

    public static class PayManagerHolder {
        public static final PayManager instance = new PayManager();
    }

}
