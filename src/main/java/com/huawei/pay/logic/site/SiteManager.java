/*
 * Runs the three site-service calls (nearby search, reverse geocode, text search) off the main
 * thread and routes each result to a callback. Each *Async method records whether its caller is
 * the main thread and submits a start* task to the shared thread pool. That task builds the URL
 * from the configured server address and API key and runs the matching request task synchronously.
 * It then hands the response to post*, which replays it on the UI thread for main-thread callers
 * and otherwise calls handle* on the worker thread. handle* calls onSuccess or onFailed based on
 * the return code. searchByTextSync runs the same text search inline for callers already on a
 * background thread.
 */
package com.huawei.pay.logic.site;

import android.os.Looper;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchCallBack;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchTask;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeCallBack;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeRequest;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeResponse;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeTask;
import com.huawei.pay.logic.site.searchbytext.SearchByTextCallBack;
import com.huawei.pay.logic.site.searchbytext.SearchByTextRequest;
import com.huawei.pay.logic.site.searchbytext.SearchByTextResponse;
import com.huawei.pay.logic.site.searchbytext.SearchByTextTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

/**
 * Wraps the reverseGeocode, nearbySearch and searchByText site services for use by the wallet and its pages
 */
public class SiteManager {
    public static final String logTag = "SiteManager";

    public static final String keyQueryParam = "?key=";

    public static final String apiKeyPath = "client/api_key";

    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Volatile so a thread that sees it non-null outside the lock also sees a fully built
     * instance.
     */
    public static volatile SiteManager instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static SiteManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SiteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the server address for the SITE_SERVER key and the API key from the AGConnect config
     * under "client/api_key".
     */
    public static String buildRequestUrl(String subPath) {
        String serverUrl =
            AddressNameMgr.getGrsUrl(BaseCommonContext.getInstance().getContext(), SiteConstant.siteServerKey);

        String key = AGConnectServicesConfig.fromContext(BaseCommonContext.getInstance().getContext())
            .getString(apiKeyPath);

        // An empty string signals that either part is missing; every caller checks for it and
        // skips the network call.
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(key)) {
            return "";
        }

        // No separator is inserted, so "<server>" + "mapApi/v1/siteService/nearbySearch" + "?key="
        // + key is the full URL.
        return serverUrl + subPath + keyQueryParam + key;
    }

    /**
     * Entry point for the UI-thread lambda in postNearbySearchResult; the checks all live in
     * handleNearbySearchResult.
     */
    public final void notifyNearbySearchResult(NearbySearchCallBack callback, NearbySearchResponse result) {
        handleNearbySearchResult(callback, result);
    }

    public final void notifyReverseGeocodeResult(ReverseGeocodeCallBack callback, ReverseGeocodeResponse result) {
        handleReverseGeocodeResult(callback, result);
    }

    public final void notifySearchByTextResult(SearchByTextCallBack callback, SearchByTextResponse result) {
        handleSearchByTextResult(callback, result);
    }

    /**
     * Runs on a pool thread; logPrefix is the caller's request code and is passed to the task.
     */
    public final void startNearbySearch(NearbySearchCallBack callback, boolean isMainThread, String logPrefix,
                                   NearbySearchRequest request) {
        String nearbySearchUrl = buildRequestUrl(SiteConstant.SiteRestApi.nearbySearchPath);
        if (TextUtils.isEmpty(nearbySearchUrl)) {
            LogC.error(logTag, "startNearbySearch failed: url is empty");
            // A null response makes the handler call onFailed, so the callback is still answered
            // when no URL can be built.
            postNearbySearchResult(callback, null, isMainThread);
        } else {
            NearbySearchTask searchTask =
                new NearbySearchTask(BaseCommonContext.getAppContext(), nearbySearchUrl, logPrefix);
            // processTask blocks this pool thread until the request finishes.
            NearbySearchResponse searchResponse = searchTask.processTask(request);

            postNearbySearchResult(callback, searchResponse, isMainThread);
        }
    }

    public final void startReverseGeocode(ReverseGeocodeCallBack callback, boolean isMainThread, String logPrefix,
                                     ReverseGeocodeRequest request) {
        String reverseGeocodeUrl = buildRequestUrl(SiteConstant.SiteRestApi.reverseGeocodePath);
        if (TextUtils.isEmpty(reverseGeocodeUrl)) {
            LogC.error(logTag, "startReverseGeocode url is empty");
            postReverseGeocodeResult(callback, null, isMainThread);
        } else {
            ReverseGeocodeTask reverseGeocodeTask =
                new ReverseGeocodeTask(BaseCommonContext.getAppContext(), reverseGeocodeUrl, logPrefix);

            ReverseGeocodeResponse responseState = reverseGeocodeTask.processTask(request);

            postReverseGeocodeResult(callback, responseState, isMainThread);
        }
    }

    public final void startSearchByText(SearchByTextCallBack callback, boolean isMainThread, String logPrefix,
                                   SearchByTextRequest request) {
        String searchByTextUrl = buildRequestUrl(SiteConstant.SiteRestApi.searchByTextPath);
        if (TextUtils.isEmpty(searchByTextUrl)) {
            LogC.error(logTag, "startSearchByText url is empty");
            postSearchByTextResult(callback, null, isMainThread);
        } else {
            SearchByTextTask searchByTextTask =
                new SearchByTextTask(BaseCommonContext.getAppContext(), searchByTextUrl, logPrefix);
            SearchByTextResponse responseState = searchByTextTask.processTask(request);
            postSearchByTextResult(callback, responseState, isMainThread);
        }
    }

    /**
     * A result counts as success only if it is non-null and its code is "0" or "010004"; anything
     * else, including the "-99" parse default, calls onFailed. A null callback is only logged.
     */
    public final void handleNearbySearchResult(NearbySearchCallBack callback, NearbySearchResponse result) {
        if (callback != null) {
            if (result != null &&
                (SiteConstant.successCode.equals(result.getReturnCode()) ||
                    SiteConstant.partialSuccessCode.equals(result.getReturnCode()))) {
                callback.onSuccess(result);
            } else {
                LogC.error(logTag, "nearbySearchCallBack failed ");
                callback.onFailed();
            }
        } else {
            LogC.error(logTag, "nearbySearchCallBack is null ");
        }
    }

    public final void postNearbySearchResult(NearbySearchCallBack callback, NearbySearchResponse result,
                                        boolean isMainThread) {
        // The flag was captured on the calling thread, so a caller that started on the main thread
        // gets its callback back on the UI thread.
        if (isMainThread) {
            UIUtil.runOnUiThread(() -> notifyNearbySearchResult(callback, result));
        } else {
            handleNearbySearchResult(callback, result);
        }
    }

    public final void handleReverseGeocodeResult(ReverseGeocodeCallBack callback, ReverseGeocodeResponse result) {
        if (callback != null) {
            // Reverse geocode accepts only "0"; "010004" counts as a failure here, unlike in the
            // two search handlers.
            if (result != null && SiteConstant.successCode.equals(result.getReturnCode())) {
                callback.onSuccess(result);
            } else {
                LogC.error(logTag, "reverseGeocodeCallBack failed");
                callback.onFailed();
            }
        } else {
            LogC.error(logTag, "reverseGeocodeCallBack is null");
        }
    }

    public final void postReverseGeocodeResult(ReverseGeocodeCallBack callback, ReverseGeocodeResponse result,
                                          boolean isMainThread) {
        if (isMainThread) {
            UIUtil.runOnUiThread(() -> notifyReverseGeocodeResult(callback, result));
        } else {
            handleReverseGeocodeResult(callback, result);
        }
    }

    public final void handleSearchByTextResult(SearchByTextCallBack callback, SearchByTextResponse result) {
        if (callback != null) {
            if (result != null &&
                (SiteConstant.successCode.equals(result.getReturnCode()) ||
                    SiteConstant.partialSuccessCode.equals(result.getReturnCode()))) {
                callback.onSuccess(result);
            } else {
                LogC.error(logTag, "sendSearchByTextResult failed");
                callback.onFailed();
            }
        } else {
            LogC.error(logTag, "sendSearchByTextResult is null");
        }
    }

    public final void postSearchByTextResult(SearchByTextCallBack callback, SearchByTextResponse result,
                                        boolean isMainThread) {
        if (isMainThread) {
            UIUtil.runOnUiThread(() -> notifySearchByTextResult(callback, result));
        } else {
            handleSearchByTextResult(callback, result);
        }
    }

    /**
     * Search for businesses within a specified range
     *
     * @param requestCode the code of request
     * @param request     request params
     * @param callback    the callback be invoked after request complete
     */
    public void searchNearbyAsync(String requestCode, NearbySearchRequest request, NearbySearchCallBack callback) {
        // Captured before submitting, because inside the task the current thread is always a pool
        // thread.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        WalletRunnable task = () -> startNearbySearch(callback, isMainThread, requestCode, request);
        // 10030 is the pool type passed to ThreadPoolFactory; "NearbySearch" labels the task.
        ThreadPoolFactory.executeByType(10030, logTag, "NearbySearch", task);
    }

    /**
     * Gets the address description based on the latitude and longitude
     *
     * @param requestCode the code of request
     * @param request     request params
     * @param callback    the callback be invoked after request complete
     */
    public void reverseGeocodeAsync(String requestCode, ReverseGeocodeRequest request,
                                    ReverseGeocodeCallBack callback) {
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        WalletRunnable task = () -> startReverseGeocode(callback, isMainThread, requestCode, request);
        ThreadPoolFactory.executeByType(10030, logTag, "ReverseGeocode", task);
    }

    /**
     * Gets address information by keywords
     *
     * @param requestCode the code of request
     * @param request     request params
     * @param callback    the callback be invoked after request complete
     */
    public void searchByTextAsync(String requestCode, SearchByTextRequest request, SearchByTextCallBack callback) {
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        WalletRunnable task = () -> startSearchByText(callback, isMainThread, requestCode, request);
        ThreadPoolFactory.executeByType(10030, logTag, "SearchByText", task);
    }

    /**
     * Synchronous SearchByText; must not be called on the main thread
     *
     * @param requestCode the code of request
     * @param request     request params
     * @return the search result, or an empty response if the search could not be started
     */
    public SearchByTextResponse searchByTextSync(String requestCode, SearchByTextRequest request) {
        SearchByTextResponse result;
        // On the main thread, and likewise when no URL can be built, a new empty response is
        // returned instead of making the network call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogC.errorWithFlagRaw(logTag, "this is main Thread, do not call this method", false);
            result = new SearchByTextResponse();
        } else {
            String searchByTextUrl = buildRequestUrl(SiteConstant.SiteRestApi.searchByTextPath);
            if (TextUtils.isEmpty(searchByTextUrl)) {
                LogC.errorWithFlagRaw(logTag, "startSearchByText url is empty", false);
                result = new SearchByTextResponse();
            } else {
                SearchByTextTask searchByTextTask =
                    new SearchByTextTask(BaseCommonContext.getAppContext(), searchByTextUrl, requestCode);
                // Blocks the calling thread until the search completes and returns the task's
                // response without checking its return code.
                result = searchByTextTask.processTask(request);
            }
        }
        return result;
    }

    /**
     * Same as searchNearbyAsync; the two methods below likewise delegate to their async versions.
     */
    public void nearbySearch(String requestCode, NearbySearchRequest request, NearbySearchCallBack callback) {
        searchNearbyAsync(requestCode, request, callback);
    }

    public void reverseGeocode(String requestCode, ReverseGeocodeRequest request, ReverseGeocodeCallBack callback) {
        reverseGeocodeAsync(requestCode, request, callback);
    }

    public void searchByText(String requestCode, SearchByTextRequest request, SearchByTextCallBack callback) {
        searchByTextAsync(requestCode, request, callback);
    }
}
