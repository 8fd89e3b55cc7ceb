package com.huawei.petalpayomni;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.AmountConvertUtil2;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.CurrencyUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpayomni.checkout.widgets.dialog.common.CommonBaseDialogFragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Reporting, logging and small helpers of the omni checkout. Reports go through the checkout's
 * ReportUtil2 and user service, so both checkouts share one report channel.
 */
public final class AnalyticsHelper {
    private static final String KEY_CACHE = "key_operation_inner_params";

    /**
     * Cache key of the checkout being shown; events reported without a key carry it.
     */
    public static volatile String logSource;

    private AnalyticsHelper() {
    }

    public static void log(String tag, String msg, boolean isMask) {
        LogUtil3.logError(tag, msg, isMask);
    }

    /**
     * Reports an event with its result and description, tagged with the checkout's cache key.
     */
    public static void report(String eventId, String result, String desc, String cacheKey) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String key = TextUtils.isEmpty(cacheKey) ? logSource : cacheKey;
        if (!TextUtils.isEmpty(key)) {
            params.put(KEY_CACHE, key);
        }
        ReportUtil2.reportEventWithParams(eventId, result, desc, params);
    }

    public static void report(String eventId, String result, String desc) {
        report(eventId, result, desc, null);
    }

    /**
     * Reports a page event (a click or a page show/exit) with the common parameters.
     */
    public static void reportPageEvent(String pageId, String eventId, String cacheKey,
        LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> map = params == null ? new LinkedHashMap<>() : params;
        if (!TextUtils.isEmpty(cacheKey)) {
            map.put(KEY_CACHE, cacheKey);
        }
        ReportUtil2.reportClick(pageId, eventId, map);
    }

    public static void reportValue(String tag, String phase, String value) {
        ReportUtil2.reportInfo(tag, phase, value);
    }

    /**
     * Adds the common parameters (page, event, time, version) to a lifecycle report's extras.
     */
    public static void reportExtras(String pageId, String eventId, LinkedHashMap<String, String> extras) {
        ReportUtil2.putCommonParams(extras, pageId, eventId);
    }

    public static void reportPhase(String phase, String pageId, String eventId,
        LinkedHashMap<String, String> extras) {
        UserServiceManager.InstanceHolder.instance.reportDataBI(phase, pageId, eventId, extras);
    }

    /**
     * Drops the entries of this checkout's cache key.
     */
    public static void release(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            LicenseStateHolder.innerParamsMap.remove(cacheKey);
            LicenseStateHolder.orderInfoMap.remove(cacheKey);
        }
    }

    /**
     * Removes the keys older than a day; keys start with their time stamp.
     */
    public static void removeAll(Iterator<String> keys) {
        CacheManager.purgeExpired(keys);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static String getCurrencySymbol(String currency) {
        return CurrencyUtil2.getCurrencySymbol(currency);
    }

    /**
     * An amount in cents as a decimal text, e.g. 1050 gives "10.50".
     */
    public static String formatAmount(long cents) {
        return AmountConvertUtil2.convertDivHundred(cents);
    }

    /**
     * The amount with its currency symbol; a discount ("string_discount") is shown negative.
     */
    public static String formatAmountText(Context context, String amount, String type, String currency) {
        String text = CurrencyUtil2.formatNormalPayText(context, amount, currency);
        return "string_discount".equals(type) ? "-" + text : text;
    }

    public static CommonBaseDialogFragment createDialogParam(int dialogId, int messageResId, int positiveResId) {
        CommonDialogParam param = new CommonDialogParam();
        param.messageResId = messageResId;
        return createDialog(dialogId, param, positiveResId);
    }

    public static CommonBaseDialogFragment createDialogParam(int dialogId, String message, int positiveResId) {
        CommonDialogParam param = new CommonDialogParam();
        param.message = message;
        return createDialog(dialogId, param, positiveResId);
    }

    private static CommonBaseDialogFragment createDialog(int dialogId, CommonDialogParam param, int positiveResId) {
        param.dialogId = dialogId;
        param.positiveTextResId = positiveResId;
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("commonDialogParam", param);
        fragment.setArguments(bundle);
        return fragment;
    }
}
