/*
 * Builds deep-link URLs to credit card web pages and opens them through `ApplyCreditCardUtil`.
 * Page base URLs come from a JSON dictionary fetched synchronously through `GetDicUtil` and cached
 * in the static `settings` field once it holds every required key. A jump called on the main
 * thread, or before settings exist, re-runs on a pool thread through a deferred method that loads
 * settings first and then calls the jump again. `getPageUrl` blocks for up to five seconds waiting
 * for a background load. Failures are logged and also reported as analytics events carrying the
 * message.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CreditCardDeepLinkUtil {
    public static final String TAG = "CreditCardDeepLinkUtil";
    public static final int TIMEOUT_SECONDS = 5;
    public static final String DEEP_LINK_EVENT_NAME = "wallet_jump_deep_link";
    public static final String EVENT_MESSAGE_KEY = "eventMessage";
    public static final String CREDIT_CARD_MODULE = "CreditCard";
    public static final String MY_CREDIT_CARD_SETTINGS = "MyCreditCardSettings";
    /**
     * Written only inside LOCK in loadSettings, and only with settings that hold every required
     * key. It is null until such a load succeeds, so readers must check for null.
     */
    public static volatile JsonObject settings;
    /**
     * `loadSettings` rejects any dictionary missing one of these keys.
     */
    public static final HashSet<String> REQUIRED_PAGE_KEYS = new HashSet<>(Arrays.asList("mainPage", "infoPage", "progressPage", "bind_pental_pay", "bind_huawei_pay", "myCoupons"));
    public static final Object LOCK = new Object();
    /**
     * Caller params whose lower-cased key matches one of these are never appended; for example,
     * "Action" is dropped.
     */
    public static final List<String> RESERVED_PARAM_KEYS = Arrays.asList("biz", "action", "mainpage");

    /**
     * Starts loading at singleton creation; on the main thread this only schedules the load.
     */
    private CreditCardDeepLinkUtil() {
        loadSettings();
    }

    @NonNull
    public static String buildDeepLinkUri(@Nullable String jumpUrl, @Nullable String path, @Nullable Map<String, String> params) {
        if (!StringUtil.isEmpty(jumpUrl)) {
            return buildDeepLinkUriWithoutEmptyCheckForUrl(jumpUrl, path, params);
        }
        return "";
    }

    private static String buildDeepLinkUriWithoutEmptyCheckForUrl(@NonNull String jumpUrl, @Nullable String path, @Nullable Map<String, String> params) {
        Uri parsed = Uri.parse(jumpUrl);
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(parsed.getScheme());
        uriBuilder.authority(parsed.getAuthority());
        if (StringUtil.isEqual(parsed.getScheme() + "://" + parsed.getAuthority() + parsed.getPath() + "#" + parsed.getFragment(), jumpUrl)) {
            uriBuilder.encodedPath(parsed.getPath() + "#/");
            if (parsed.getFragment() != null && parsed.getFragment().startsWith("/?")) {
                uriBuilder.encodedQuery(parsed.getFragment().substring(2));
            } else if (!StringUtil.isEqual(parsed.getFragment(), "/")) {
                uriBuilder.encodedQuery(parsed.getFragment());
            }
        } else {
            // A plain URL keeps its path and each query name, taking the first value per name.
            uriBuilder.path(parsed.getPath());
            for (String param : parsed.getQueryParameterNames()) {
                uriBuilder.appendQueryParameter(param, parsed.getQueryParameter(param));
            }
        }
        if (params != null) {
            for (String key : params.keySet()) {
                if (!RESERVED_PARAM_KEYS.contains(key.toLowerCase(Locale.ROOT))) {
                    // Blank values are sent as the literal string "null" rather than being
                    // skipped.
                    if (StringUtil.isBlank(params.get(key), true)) {
                        uriBuilder.appendQueryParameter(key, "null");
                    } else {
                        uriBuilder.appendQueryParameter(key, params.get(key));
                    }
                }
            }
        }
        // The path goes after the params are set. In the hash form, "list" joins "/app#/" as
        // "/app#/list", since no extra slash is added after a trailing one.
        if (!StringUtil.isEmpty(path)) {
            uriBuilder.appendEncodedPath(path);
        }
        return uriBuilder.build().toString();
    }

    public static CreditCardDeepLinkUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    public void jumpToApplyCreditCard(final Activity activity, final Map<String, String> params) {
        // Defers to a pool thread through `deepLinkJumpToH5`, which loads settings and re-enters
        // here off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper() || settings == null) {
            ThreadPoolFactory.executeByType(10010, TAG, "deepLinkJumpToH5", () -> deepLinkJumpToH5(activity, params));
            return;
        }
        // `params` is dereferenced here, so it must not be null. `mainPage` set to "true` picks
        // the main page, and anything else picks the info page. The title is shown unless
        // `viewTitle` is "false".
        ApplyCreditCardUtil.jumpToApplyCreditCardPage(activity, buildDeepLinkUri("true".equals(params.get("mainPage")) ? settings.get("mainPage").getAsString() : settings.get("infoPage").getAsString(), null, params), TAG, !"false".equals(params.get("viewTitle")));
        reportEvent("Launched apply credit card page");
    }

    public String getMyCouponsPage() {
        return getPageUrl("myCoupons");
    }

    public String getProgressPage() {
        return getPageUrl("progressPage");
    }

    public String getMainPage() {
        return getPageUrl("mainPage");
    }

    /**
     * If settings are missing, it loads them on a pool thread and blocks the caller for up to five
     * seconds. It returns "" on timeout, interrupt, or a load that still leaves `settings` null.
     */
    public final String getPageUrl(String pageKey) {
        if (settings == null) {
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                ThreadPoolFactory.executeByType(10010, TAG, "getProgressPage", () -> loadSettingsAsync(latch));
                if (!latch.await(5, TimeUnit.SECONDS) || settings == null) {
                    LogC.e(TAG, "Get " + pageKey + " settings error - Timeout");
                    reportEvent("Get " + pageKey + " settings error - Timeout");
                    return "";
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "Get " + pageKey + " settings error - Interrupted");
                reportEvent("Get " + pageKey + " settings error - Interrupted");
                return "";
            }
        }
        // Required keys are always present once `settings` is set, so this failure branch is
        // reached only for other keys.
        if (settings.has(pageKey)) {
            return settings.get(pageKey).getAsString();
        }
        LogC.e(TAG, "Get " + pageKey + " settings error - No Field");
        reportEvent("Get " + pageKey + " settings error - No Field");
        return "";
    }

    public final void loadSettings() {
        // Holding `LOCK` makes concurrent loaders wait, and they then find the cached result and
        // skip the fetch.
        synchronized (LOCK) {
            if (settings == null) {
                // On the main thread it only schedules itself on a pool thread and returns with
                // `settings` still null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPoolFactory.executeByType(10010, TAG, "deepLinkJumpToH5", () -> loadSettings());
                    return;
                }
                String settingsString = GetDicUtil.getDicDataSync(CREDIT_CARD_MODULE, MY_CREDIT_CARD_SETTINGS);
                if (settingsString == null) {
                    LogC.e(TAG, "No my credit card settings");
                    reportEvent("No my credit card settings");
                    return;
                }
                try {
                    JsonObject parsed = JsonParser.parseString(settingsString).getAsJsonObject();
                    // Settings are only kept when every required page key is present
                    Iterator<String> it = REQUIRED_PAGE_KEYS.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (!parsed.has(it.next())) {
                                break;
                            }
                        } else {
                            settings = parsed;
                            return;
                        }
                    }
                    // Reached on the first missing required key.
                    settings = null;
                    LogC.e(TAG, "Bad my credit card settings");
                    reportEvent("Bad my credit card settings");
                } catch (JsonParseException e) {
                    settings = null;
                    LogC.e(TAG, "Parse my credit card settings error with bad json string");
                    reportEvent("Parse my credit card settings error with bad json string");
                } catch (IllegalStateException e) {
                    settings = null;
                    LogC.e(TAG, "Parse my credit card settings error with Illegal State");
                    reportEvent("Parse my credit card settings error with Illegal State");
                }
            }
        }
    }

    /**
     * Counts down whatever the load's outcome, so a waiting `getPageUrl` wakes early after a
     * failed load instead of waiting out the timeout.
     */
    public final void loadSettingsAsync(CountDownLatch latch) {
        loadSettings();
        latch.countDown();
    }

    /**
     * Opens the main page with the path "list". An empty URL opens nothing and reports no launch
     * event.
     */
    public void jumpToMoreCreditCard(final Activity activity, final Map<String, String> params) {
        if (Looper.myLooper() == Looper.getMainLooper() || settings == null) {
            ThreadPoolFactory.executeByType(10010, TAG, "deepLinkJumpToH5", () -> deferredJumpToMoreCreditCard(activity, params));
            return;
        }
        String url = getMainPage();
        if (!StringUtil.isEmpty(url)) {
            ApplyCreditCardUtil.startApplyCreditCardWebView(activity, buildDeepLinkUri(url, "list", params), TAG, true, false);
            reportEvent("Launched More Credit Card page");
        }
    }

    /**
     * Opens the progress page with no extra path; deferral works as in `jumpToApplyCreditCard`.
     */
    public void jumpToCreditCardProgress(final Activity activity, final Map<String, String> params) {
        if (Looper.myLooper() == Looper.getMainLooper() || settings == null) {
            ThreadPoolFactory.executeByType(10010, TAG, "deepLinkJumpToH5", () -> deferredJumpToCreditCardProgress(activity, params));
            return;
        }
        String url = getProgressPage();
        if (!StringUtil.isEmpty(url)) {
            ApplyCreditCardUtil.startApplyCreditCardWebView(activity, buildDeepLinkUri(url, null, params), TAG, true, false);
            reportEvent("Launched Credit Card Progress page");
        }
    }

    /**
     * Runs on a pool thread. After a successful load, the re-entered jump passes both checks and
     * opens the page. If settings are still null it stops here, so the jump is not rescheduled
     * again.
     */
    public final void deepLinkJumpToH5(Activity activity, Map<String, String> params) {
        loadSettings();
        if (settings == null) {
            LogC.e(TAG, "Jump H5 failed, cannot get settings");
            reportEvent("Jump H5 failed, cannot get settings");
            return;
        }
        jumpToApplyCreditCard(activity, params);
    }

    public final void deferredJumpToMoreCreditCard(Activity activity, Map<String, String> params) {
        loadSettings();
        if (settings == null) {
            LogC.e(TAG, "Jump More Credit Card failed, cannot get settings");
            reportEvent("Jump More Credit Card failed, cannot get settings");
            return;
        }
        jumpToMoreCreditCard(activity, params);
    }

    public final void deferredJumpToCreditCardProgress(Activity activity, Map<String, String> params) {
        loadSettings();
        if (settings == null) {
            LogC.e(TAG, "Jump Credit Card Progress failed, cannot get settings");
            reportEvent("Jump Credit Card Progress failed, cannot get settings");
            return;
        }
        jumpToCreditCardProgress(activity, params);
    }

    public final void reportEvent(String message) {
        // Builds fixed scene info with result "0", copies its log map in order, and adds the
        // message under `eventMessage`.
        HianalyticsSceneInfo info = new HianalyticsSceneInfo("wallet_apply_credit", DEEP_LINK_EVENT_NAME, "", 0);
        info.setEventResult("0");
        info.setEventResultDes("receive message");
        info.setSceneResult("0");
        LinkedHashMap<String, String> mapData = new LinkedHashMap<>(info.toLogMap());
        mapData.put(EVENT_MESSAGE_KEY, message);
        WalletHiAnalytics.reportBiEvent(0, info.getSceneId(), mapData);
    }

    /**
     * `INSTANCE` is created when the holder class is first initialized by `getInstance`. That
     * defers construction, and its settings load, until first use.
     */
    public static class SingletonHolder {
        public static final CreditCardDeepLinkUtil INSTANCE = new CreditCardDeepLinkUtil();

        public static CreditCardDeepLinkUtil getInstance() {
            return INSTANCE;
        }
    }
}
