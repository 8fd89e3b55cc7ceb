/*
 * Reports home and mine page interactions. Shortcut and grid clicks go to NfcHianalyticsUtil as
 * plain maps and are also logged through BaseHianalyticsUtil. Home, mine and service card events
 * start from buildCommonParams and go to WalletHiAnalytics. The post methods queue shortcut
 * reports on the WalletHandlerManager handler, so the report does not run inside the caller's
 * call.
 */
package com.huawei.wallet.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WalletHomeAnalyticsUtil {
    public static final String CARD_PACKAGE_ENTRY = "card_package";

    public static final String CLICK_ACTION_KEY = "click_action";

    public static final String CLOSE_FLOAT_BANNER_ENTRY = "close_float_banner";

    public static final String FEATURE_COLUMN_DOWNLOAD_KEY = "feature_column_down_load_key";

    public static final String FEATURE_COLUMN_KEY = "feature_column_key";

    public static final String FEATURE_CONSUME_TIME_KEY = "feature_consume_time_key";

    public static final String FLOAT_BANNER_ENTRY = "float_banner";

    public static final String HOME_GRID_CLICK_EVENT = "wallet_home_grid_click";

    public static final String HOME_SHORTCUT_CLICK_EVENT = "wallet_home_shortcut_click";

    public static final String HOME_TAG = "WalletHomeAnalyticsUtil";

    public static final String KEY_ENTRY = "key";

    public static final String MINE_GRID_CLICK_EVENT = "wallet_mine_grid_click";

    public static final String MINE_TAG = "WalletMineAnalyticsUtil";

    public static final String PAY_ENTRY = "pay";

    public static final String SCAN_ENTRY = "scan";

    public static final String SEARCH_ENTRY = "search";

    public static final String SERVICE_CARD_CLICK_KEY = "servicecard_click_key";

    public static final String TRAFFIC_ENTRY = "traffic";

    public static final String TAG = "WalletHomeAnalyticsUtil";

    /**
     * Every WalletHiAnalytics event here starts from this map: the current time in milliseconds,
     * the version name and the device type. Country is added only when an account exists, so that
     * key may be absent.
     */
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("version", PackageUtil.getVersionName(context));
        params.put("deviceType", PhoneDeviceUtil.getDeviceType());
        AccountInfo curAccount = AccountManager.getInstance().getAccountInfo();
        if (curAccount != null) {
            params.put("country", curAccount.getCountryCode());
        }
        return params;
    }

    /**
     * Caller values replace common values with the same key, since put overwrites. A null map on
     * either side copies nothing.
     */
    public static void copyParams(LinkedHashMap<String, String> target, LinkedHashMap<String, String> source) {
        if (!(target == null || source == null)) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Alias of reportShortcutClick with the arguments in the other order.
     */
    public static void reportClick(Context context, String shortcutName) {
        reportShortcutClick(shortcutName, context);
    }

    /**
     * The shortcut name is the only parameter, stored under click_action.
     */
    public static void reportShortcutClick(String shortcutName, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put(CLICK_ACTION_KEY, shortcutName);
        NfcHianalyticsUtil.reportEvent(context, HOME_SHORTCUT_CLICK_EVENT, params);
        BaseHianalyticsUtil.log(TAG, 2, "home click: " + shortcutName);
    }

    /**
     * Same event as reportShortcutClick, with showBadge added exactly as given.
     */
    public static void reportShortcutClickWithBadge(String shortcutName, String showBadge, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put(CLICK_ACTION_KEY, shortcutName);
        params.put("showBadge", showBadge);
        NfcHianalyticsUtil.reportEvent(context, HOME_SHORTCUT_CLICK_EVENT, params);
        BaseHianalyticsUtil.log(TAG, 2, "home click: " + shortcutName);
    }

    /**
     * Uses the app context, not one from the caller, and sends nothing when that context is
     * missing or the agreement has not been accepted. The position is sent as text, so 2 becomes
     * "2".
     */
    public static void reportActiveSetClick(int clickLocation, String scrollBar, String title, String url) {
        LogC.logDebug(TAG, "reportBiOfActiveSetClick position=" + clickLocation + ",title=" + title);
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.logError(TAG, "reportBiOfActiveSetClick context == null");
        } else if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.logError(TAG, "reportBiOfActiveSetClick isAcceptAgreement false");
        } else {
            LinkedHashMap<String, String> params = buildCommonParams(context);
            params.put("click_location", "" + clickLocation);
            params.put("content", scrollBar);
            params.put("title", title);
            params.put("url", url);
            WalletHiAnalytics.onEvent(1, SERVICE_CARD_CLICK_KEY, params);
            LogC.logInfo(TAG, "reportBiOfActiveSetClick success");
        }
    }

    /**
     * tabName is used as the event ID and tag only as the log tag, so one method serves different
     * tabs. gridIndex and the badge state are sent as text.
     */
    public static void reportGridItemClick(Context context, @NonNull HomeGridItem gridItem, int gridIndex, String tabName, String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", gridItem.getTitleForReport());
        params.put("iconId", gridItem.getIconName());
        params.put("location", String.valueOf(gridIndex));
        params.put("showBadge", String.valueOf(gridItem.isShowBadge()));
        NfcHianalyticsUtil.reportEvent(context, tabName, params);
        BaseHianalyticsUtil.log(tag, 2, "item click: " + gridItem.getTitleForReport());
    }

    /**
     * Common params are built first so the caller's entries override them. In this class, only
     * this method calls WalletHiAnalytics.report() after firing the event.
     */
    public static void reportHomeEvent(String entryName, LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> biData = buildCommonParams(PayCommonContext.getInstance().getContext());
        copyParams(biData, params);
        WalletHiAnalytics.onHomeEvent(0, entryName, biData);
        WalletHiAnalytics.report();
    }

    public static void reportInfo(String tag, String eventName, String text) {
        BaseHianalyticsUtil.logMessage(tag, eventName + " : " + text);
    }

    /**
     * Same merge as reportHomeEvent, but routed to onMineEvent and without the report() call.
     */
    public static void reportMineEvent(String eventName, LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> biData = buildCommonParams(PayCommonContext.getInstance().getContext());
        copyParams(biData, params);
        WalletHiAnalytics.onMineEvent(0, eventName, biData);
    }

    /**
     * The runnable captures context and shortcutName and runs later on the handler's looper, not
     * inside this call.
     */
    public static void postShortcutClick(final Context context, final String shortcutName) {
        WalletHandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                WalletHomeAnalyticsUtil.reportShortcutClick(shortcutName, context);
            }
        });
    }

    /**
     * Same deferral as postShortcutClick, forwarding the badge flag unchanged.
     */
    public static void postShortcutClickWithBadge(final Context context, final String shortcutName, final String showBadge) {
        WalletHandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                WalletHomeAnalyticsUtil.reportShortcutClickWithBadge(shortcutName, showBadge, context);
            }
        });
    }
}
