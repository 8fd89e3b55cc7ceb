/*
 * Process-wide singleton that reports whether the com.huawei.wallet package is installed with a
 * high enough api_level meta-data value. It also keeps two concurrent maps that share one string
 * key: registered PayResultListener objects and saved result strings. notifyResult delivers only
 * to a listener already added with addResultListener under that key, so registration must come
 * first. removeResultListener clears only the listener. Every keyed method rejects a null or empty
 * key with a warning and returns early or returns null.
 */
package com.huawei.petalpaysdk.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.petalpaysdk.Logger2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付辅助类，是个单例
 */

public class PayManager {

    /** 支付包的状态 */
    public enum PackageStates {
        // 成功，可以支付
        SUCCESS,
        // 需要升级
        NEED_UPDATE,
        // 没有安装
        NOT_INSTALLED,
        // 不支持
        NOT_SUPPORT,
        // 内部错误
        INNER_ERROR;

    }

    /**
     * Private so the only instance is the one PayManagerHolder creates.
     */
    private PayManager() {

    }

    /** 支付结果的监听器，使用key:value方式保存 */
    private ConcurrentHashMap<String, PayResultListener> listeners = new ConcurrentHashMap<>();

    /** 拉起支付包支付的结果，使用key:value方式保存 */
    private ConcurrentHashMap<String, String> payResults = new ConcurrentHashMap<>();

    /**
     * 支付包的状态检测
     */
    public PackageStates checkPayAvailability(Context context, int baseApiLevel) {
        // A null context yields INNER_ERROR instead of an exception.
        if (context == null) {
            Logger2.warn("PayManager", "isPayAvailable context is null", false);
            return PackageStates.INNER_ERROR;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled in; without it metaData stays null
            // and the result would be NOT_INSTALLED.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    "com.huawei.wallet",
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // getInt returns 0 for a missing key, so an absent api_level entry and an explicit
                // 0 both give NOT_SUPPORT.
                if (0 == applicationInfo.metaData.getInt("com.huawei.petalpay.api_level")) {
                    Logger2.warn("metaData value is 0", false);
                    return PackageStates.NOT_SUPPORT;
                } else {
                    int apkApiLevel = applicationInfo.metaData.getInt("com.huawei.petalpay.api_level");
                    Logger2.debug("PayManager", "require-version-" + baseApiLevel + " | apk-version-" +
                            apkApiLevel, false);
                    // Equal levels pass: a baseApiLevel of 3 with an apk level of 3 or 5 gives
                    // SUCCESS, and an apk level of 2 gives NEED_UPDATE.
                    if (apkApiLevel >= baseApiLevel) {
                        return PackageStates.SUCCESS;
                    } else {
                        return PackageStates.NEED_UPDATE;
                    }
                }
            } else {
                Logger2.warn("metaData is null or info is null", false);
                return PackageStates.NOT_INSTALLED;
            }
        } catch (PackageManager.NameNotFoundException|RuntimeException exception) {
            // A missing package (NameNotFoundException) and any RuntimeException both map to
            // NOT_INSTALLED, so callers cannot tell them apart.
            Logger2.warn("package not found. exception occur; exception name is :" +
                    exception.getClass().getSimpleName(), false);
            return PackageStates.NOT_INSTALLED;
        }
    }

    /**
     * 获取单例
     */
    public static synchronized PayManager getInstance() {
        // The holder's static field is created once, when PayManagerHolder is first loaded, so
        // every call returns the same object.
        return PayManagerHolder.getInstance();
    }

    /**
     * 根据listenerKey唯一标识，获取拉起支付包支付结果
     *
     * @param listenerKey 标识
     * @return 支付结果
     */
    public String getPayResult(String listenerKey) {
        if (TextUtils.isEmpty(listenerKey)) {
            Logger2.warn("PayManager", "empty listenerKey", false);
            return null;
        }
        // Reading leaves the entry in place; an unknown key gives null.
        return payResults.get(listenerKey);
    }


    public static class PayManagerHolder {
        public static PayManager getInstance() {
            return instance;
        }

        private static final PayManager instance = new PayManager();
    }

    /**
     * 添加监听注册
     *
     * @param listenerKey 唯一标识
     * @param resultListener 监听器
     */
    public void addResultListener(String listenerKey, PayResultListener resultListener) {
        if (TextUtils.isEmpty(listenerKey)) {
            Logger2.warn("PayManager", "addResultListener but registerKey is empty", false);
            return;
        }
        if (resultListener == null) {
            Logger2.warn("PayManager", "addResultListener but resultListener is null", false);
            return;
        }
        // put replaces any listener already stored under this key.
        listeners.put(listenerKey, resultListener);
    }

    /**
     * 支付完成，通知监听器
     *
     * @param listenerKey 标识
     * @param data 支付结果
     */
    public void notifyResult(String listenerKey, Object data) {
        if (TextUtils.isEmpty(listenerKey)) {
            Logger2.warn("PayManager", "notifyResult but registerKey is empty", false);
            return;
        }

        PayResultListener resultListener = listeners.get(listenerKey);
        if (resultListener == null) {
            Logger2.warn("PayManager", "notifyResult but resultListener is null", false);
            return;
        }

        // The listener stays registered after delivery, so repeated calls with the same key notify
        // it again; data is passed through without a null check.
        resultListener.notifyResult(listenerKey, data);
    }

    /**
     * 保存支付包的支付结果
     *
     * @param listenerKey 唯一标识
     * @param payResult 支付包的支付结果
     */
    public void savePayResult(String listenerKey, String payResult) {
        // An empty result is ignored and any earlier result for the key stays in place; a
        // non-empty one overwrites it.
        if (TextUtils.isEmpty(listenerKey) ||
                TextUtils.isEmpty(payResult)) {
            Logger2.warn("PayManager", "empty listenerKey or payResult", false);
            return;
        }
        payResults.put(listenerKey, payResult);
    }

    /**
     * 根据key获取注册的监听器
     * @param registerKey 标识
     * @return 监听器
     */
    public PayResultListener getResultListener(String registerKey) {
        if (TextUtils.isEmpty(registerKey)) {
            Logger2.warn("PayManager", "getResultListener but registerKey is empty", false);
            return null;
        }
        return listeners.get(registerKey);
    }

    /**
     * 移除注册的监听器
     * @param registerKey 标识
     */
    public void removeResultListener(String registerKey) {
        if (TextUtils.isEmpty(registerKey)) {
            Logger2.warn("PayManager", "removeResultListener but registerKey is empty", false);
            return;
        }
        // Only the listener map changes; a result saved under the same key can still be read with
        // getPayResult.
        listeners.remove(registerKey);
    }
}
