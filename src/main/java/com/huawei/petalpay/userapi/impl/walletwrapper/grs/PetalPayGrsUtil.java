/*
 * Resolves service URLs by key from GRS route data, caching one URL map per service name in a
 * static map guarded by SYNC_LOCK. A lookup reads the cache first, then falls back to a
 * synchronous SDK query, which itself falls back to a bundled JSON asset resolved for country CN.
 * One shared timestamp sets two ages: data older than a week is refetched synchronously, and data
 * older than a day is still served but also refreshed in the background. initPaymentGrs can warm
 * the default payment service cache on a thread pool.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.grs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.grs.local.GrsLocalReaderHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PetalPayGrsUtil {
    private static final int RETRY_COUNT = 5;
    private static final int RETRY_DELAY_TIME = 100;
    private static final String LOCAL_GRS_CONFIG_FILE_NAME = "grs_sdk_global_route_config_pay.json";
    private static final String TAG = "PetalPayGrsUtil";
    private static final String COUNTRY_CHINA_CODE = "CN"; // 默认只设置中国国家码
    /**
     * Keyed by service name; every write happens while SYNC_LOCK is held, including the one in the
     * async callback.
     */
    private static final Map<String, Map<String, String>> mGrsUrlsMap = new HashMap<>();
    private static final long GRS_CACHE_DURATION = 24 * 60 * 60 * 1000;
    private static final long GRS_CACHE_WEEK_DURATION = 7 * GRS_CACHE_DURATION;
    private static final Object SYNC_LOCK = new Object();
    /**
     * One timestamp shared by all service names, starting at 0, so before any successful fetch the
     * cache counts as invalid and a refresh as due.
     */
    private static long mGrsRefreshTime;

    private PetalPayGrsUtil() {

    }

    /**
     * The argument is used as the URL key, not as the service name; it is looked up under the
     * fixed payment service name.
     */
    public static String getPetalPayModuleGrsUrls(@NonNull String serviceName) {
        return getPetalPayModuleGrsUrls("com.huawei.cloud.petalpay.hwpayment", serviceName);
    }

    public static String getPetalPayModuleGrsUrls(@NonNull String serviceName, @NonNull String urlKey) {
        // Keys are compared upper-cased; Locale.ROOT keeps the result independent of the device
        // locale.
        urlKey = urlKey.toUpperCase(Locale.ROOT);
        String url = "";
        // SYNC_LOCK mutex access to global variable mGrsUrlsMap
        synchronized (SYNC_LOCK) {
            Map<String, String> grsUrlsMap = mGrsUrlsMap.get(serviceName);
            if (grsUrlsMap != null && !grsUrlsMap.isEmpty()) {
                url = grsUrlsMap.get(urlKey);
                LogPetalPay.info(TAG, "get from GRS_MAP. url empty result is " + TextUtils.isEmpty(url), false);
            }
            // Example: a URL refreshed two days ago is returned as is, because the cache is valid
            // for seven days, and it only triggers the async refresh below; at eight days the SDK
            // is queried, and if that yields nothing the stale URL is still returned.
            if (TextUtils.isEmpty(url) || !isCacheValid()) {
                String urlFormSdk = getGrsFromSdk(serviceName, urlKey);
                if (!TextUtils.isEmpty(urlFormSdk)) {
                    url = urlFormSdk;
                }
                LogPetalPay.info(TAG, "get from grs SDK. url empty result is " + TextUtils.isEmpty(url), false);
            }
            // A successful synchronous fetch above resets the timestamp, so this fires only when
            // cached data was used or the fetch came back empty.
            if (isNeedRefreshGrs()) {
                aynRefreshGrs(serviceName);
            }
        }
        return url;
    }

    private static void aynRefreshGrs(@NonNull String serviceName) {
        LogPetalPay.info(TAG, "aynRefreshGrs is coming.", false);
        GrsClient grsClient = getGrsClient();
        if (grsClient == null) {
            LogPetalPay.info(TAG, "refreshGrs. but grsClient is empty.", false);
            return;
        }
        // The callback may run after this thread has left SYNC_LOCK, so it takes the lock itself;
        // a null or empty result leaves the cache and timestamp unchanged, and a failure is only
        // logged.
        grsClient.ayncGetGrsUrls(serviceName, new IQueryUrlsCallBack() {
            @Override
            public void onCallBackSuccess(Map<String, String> map) {
                LogPetalPay.info(TAG, "aynRefreshGrs. onCallBackSuccess.", false);
                if (map == null || map.isEmpty()) {
                    return;
                }
                LogPetalPay.info(TAG, "aynRefreshGrs. refresh map.", false);
                synchronized (SYNC_LOCK) {
                    mGrsRefreshTime = System.currentTimeMillis();
                    mGrsUrlsMap.put(serviceName, map);
                }
            }

            @Override
            public void onCallBackFail(int errorCode) {
                LogPetalPay.logAndReport(TAG, "aynRefreshGrs. onCallBackFail." + errorCode, false,
                        true);
            }
        });
    }

    /**
     * Returns the SDK's synchronous result when it is non-empty, otherwise the route from the
     * bundled asset for country CN; with no client it returns an empty map without reading the
     * asset.
     */
    private static Map<String, String> enhanceGetGrsUrlsMap(@NonNull String serviceName,
                                                            boolean isExpireForceRefresh) {
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "com.huawei.cloud.petalpay.hwpayment";
        }
        GrsClient grsClient = getGrsClient();
        if (grsClient == null) {
            LogPetalPay.logAndReport("initGrsClient", "getGrsFromSdk. but grsClient is null.", false, true);
            return new HashMap<>();
        }
        if (isExpireForceRefresh) {
            LogPetalPay.info(TAG, "isExpireForceRefresh is true", false);
            grsClient.forceExpire();
        }
        Map<String, String> grsUrlsMap = grsClient.synGetGrsUrls(serviceName);
        if (!MapUtil.isEmpty(grsUrlsMap)) {
            return grsUrlsMap;
        }
        return GrsLocalReaderHelper.getGrsUrlMap(
                COUNTRY_CHINA_CODE, serviceName, LOCAL_GRS_CONFIG_FILE_NAME);
    }

    /**
     * Builds a new client on every call with a fixed app name and country CN; returns null while
     * no application context is set.
     */
    private static GrsClient getGrsClient() {
        if (AppContextWrapper.getApplicationContext() == null) {
            LogPetalPay.info(TAG, "getGrsClient. but context is null.", false);
            return null;
        }
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName("commonService.hwpayment");
        grsBaseInfo.setSerCountry(COUNTRY_CHINA_CODE);
        return new GrsClient(AppContextWrapper.getApplicationContext(), grsBaseInfo);
    }

    /**
     * Returns "" when the fetched map lacks the key; a successful fetch still replaces the cache
     * for the whole service.
     */
    private static String getGrsFromSdk(@NonNull String serviceName, @NonNull String urlKey) {

        Map<String, String> grsUrlsMap = getGrsMapFromSdk(serviceName, false);
        if (grsUrlsMap.isEmpty() || !grsUrlsMap.containsKey(urlKey)) {
            LogPetalPay.info(TAG, "getGrsFromSdk. but grsUrlsMap is empty.", false);
            return "";
        }
        return grsUrlsMap.get(urlKey);
    }

    /**
     * Every caller holds SYNC_LOCK, which the unguarded writes below rely on. An empty result is
     * not cached and does not move the timestamp, so the next lookup tries again.
     */
    private static Map<String, String> getGrsMapFromSdk(@NonNull String serviceName, boolean isExpireForceRefresh) {
        Map<String, String> grsUrlsMap = enhanceGetGrsUrlsMap(serviceName, isExpireForceRefresh);
        if (grsUrlsMap == null || grsUrlsMap.isEmpty()) {
            LogPetalPay.logAndReport(TAG, "getGrsFromSdk but grsUrlsMap is null, serviceName: "
                    + serviceName, false, true);
            return new HashMap<>();
        }
        LogPetalPay.info(TAG, "getGrsMapFromSdk success");
        mGrsRefreshTime = System.currentTimeMillis();
        mGrsUrlsMap.put(serviceName, grsUrlsMap);
        return grsUrlsMap;
    }

    /**
     * Returns the cached map instance when it is present, under a week old and no forced refresh
     * is requested; otherwise it fetches synchronously. An empty service name maps to the default
     * payment service.
     */
    public static Map<String, String> getGrsUrls(String serviceName, boolean isExpireForceRefresh) {
        LogPetalPay.info(TAG, "getGrsUrls: isExpireForceRefresh " + isExpireForceRefresh, false);
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "com.huawei.cloud.petalpay.hwpayment";
        }

        synchronized (SYNC_LOCK) {
            Map<String, String> map = mGrsUrlsMap.get(serviceName);
            if (isExpireForceRefresh || null == map || map.isEmpty() || !isCacheValid()) {
                return getGrsMapFromSdk(serviceName, isExpireForceRefresh);
            } else {
                LogPetalPay.info(TAG, "getGrsUrls. use cache data", false);
                if (isNeedRefreshGrs()) {
                    aynRefreshGrs(serviceName);
                }
                return map;
            }
        }
    }

    /**
     * Loads the payment GRS urls in the background unless the cached ones are still valid.
     */
    public static void initPaymentGrs() {
        synchronized (SYNC_LOCK) {
            Map<String, String> map = mGrsUrlsMap.get("com.huawei.cloud.petalpay.hwpayment");
            if (null == map || map.isEmpty() || !isCacheValid()) {
                // The task runs on a pool thread after the outer lock is released, so it takes
                // SYNC_LOCK again before it touches the cache.
                ThreadPoolManager.getInstance().execute(TAG, "initGrsUrl", () -> {
                    synchronized (SYNC_LOCK) {
                        getGrsMapFromSdk("com.huawei.cloud.petalpay.hwpayment", false);
                    }
                });
            } else {
                LogPetalPay.info(TAG, "initPaymentGrs, cache is valid", false);
            }
        }

    }

    private static boolean isCacheValid() {
        // Math.abs measures a refresh time that is ahead of the clock by its distance as well, so
        // setting the clock back still ages the data.
        return Math.abs(System.currentTimeMillis() - mGrsRefreshTime) <= GRS_CACHE_WEEK_DURATION;
    }

    private static boolean isNeedRefreshGrs() {
        return Math.abs(System.currentTimeMillis() - mGrsRefreshTime) > GRS_CACHE_DURATION;
    }
}
