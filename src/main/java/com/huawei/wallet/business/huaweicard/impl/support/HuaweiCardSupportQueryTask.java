/*
 * Refreshes the cached card support state off the main thread and reports it through the caller's
 * HuaweiCardSupportCallBack. run lowers thread priority and calls doQuery. doQuery rejects
 * unsupported environments, sends a preliminary result from the cache, and decides from the cache
 * value, its age, the login state and the location whether a server query is needed. Logged-in
 * users go through querySign and visitors through queryVisitors; each response is parsed into "0",
 * "1" or "-1" and handed to dealFromServer, which applies device overrides and stores the result
 * and state keys in shared preferences. finishQuery then delivers the final result, clears the
 * callback and triggers a throttled preload and BI report.
 */
package com.huawei.wallet.business.huaweicard.impl.support;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.model.HuaweiCardSupportModel;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.response.VisitorsSupportResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardSupportQueryTask implements WalletRunnable {

    public static final String QUERY_TAG = "HuaweiCardSupportQueryTask";

    public static final String KEY_MIN_SUPPORT_VERSION = "minSupportVersion";

    public static final String KEY_WHITE_VERSION = "whiteVersion";

    /**
     * Static, so the five-second preload throttle in preloadSupport is shared by every task
     * instance in the process.
     */
    public static volatile long lastPreloadTime;

    /**
     * Weak reference to the context, so the task does not keep it alive.
     */
    public WeakReference<Context> contextRef;

    /**
     * Set to null after a final result when needClearCallback is true. doQuery, notifyCacheResult
     * and finishQuery do nothing while it is null.
     */
    public volatile HuaweiCardSupportCallBack callBack;

    /**
     * Creation time in milliseconds, used by preloadSupport to compute the queryTime reported to
     * BI.
     */
    public long startTime;

    public String scene;

    /**
     * Login state given by the caller, used for the region check and the login-change check.
     * dealFromServer and querySupportFromServer read the current state from AccountManager
     * instead.
     */
    public boolean isLoggedIn;

    public HuaweiCardSupportQueryTask(Context context, HuaweiCardSupportCallBack callback,
                                      long startTime, String scene, boolean isLoggedIn) {
        this.contextRef = new WeakReference<Context>(context);
        this.callBack = callback;
        this.startTime = startTime;
        this.scene = scene;
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Response callback of the user info query started in dealFromServer. Agreements are synced
     * from the server only when the basic details list is non-empty.
     */
    public static void cacheUserInfo(HCardUserQueryResponse userResponse) {
        LogHuaweiCard.info(QUERY_TAG, "queryUserInfo first get cache", false);
        if (!ListUtils.isEmpty(userResponse.getHcardBasicDetails())) {
            CardUsageAgreementManager.getInstance().syncAllFromServer(null);
        }
    }

    /**
     * Sends the preliminary onSupportChanged result. A true value becomes false when the extend
     * service is closed, and a null context skips that check.
     */
    public final void notifyCacheResult(Context context, boolean supportCache) {
        if (callBack == null) {
            return;
        }
        boolean isSupport = supportCache;
        if (isSupport && context != null) {
            if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
                LogHuaweiCard.info(QUERY_TAG, "cacheBack card support but extendService not support", false);
                isSupport = false;
            }
        }
        if (callBack != null) {
            this.callBack.onSupportChanged(isSupport);
        }
    }

    /**
     * Matching ignores case, so "TRUE" gives "0", while any other non-empty text such as "false"
     * or "yes" gives "1".
     */
    public final String parseSupportValue(String display) {
        if (TextUtils.isEmpty(display)) {
            return "-1"; // server error
        }
        String result;
        if (display.toLowerCase(Locale.ENGLISH).equals("true")) {
            result = "0"; // support
        } else {
            result = "1"; // not support
        }
        return result;
    }

    /**
     * isSupportCache is the cached value from before the query, and supportCallBack is the parsed
     * server value. The device overrides run first and replace even "-1", so on such devices a
     * server error is stored as "1" instead of falling back to the cache.
     */
    public final void dealFromServer(String source, Context context, String isSupportCache, boolean needClearCallback, String supportCallBack) {
        if (WalletPhoneStateUtil.isMateX() && !isMateXSupported(context)) {
            LogHuaweiCard.info(QUERY_TAG, "dealFromServer this version matex is not support", false);
            supportCallBack = "1";
        }
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogHuaweiCard.info(QUERY_TAG, "dealFromServer thirdPartyPhone is not support", false);
            supportCallBack = "1";
        }

        LogHuaweiCard.info(QUERY_TAG, "dealFromServer isSupportCache=" + isSupportCache
                + " supportCallBack=" + supportCallBack, false);

        // loadLocation为-1表示当前没有定位，为0表示有定位，为1表示从定位到不知道定位
        String loadLocation = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        String location = "1";
        if (!TextUtils.isEmpty(loadLocation)) {
            location = "0";
        }
        // isLocationChanged later compares against this value. Storing "0" while an area is known
        // stops that check from forcing another refresh.
        HuaweiCardSPUtil.getInstance(context).putMultiBankJson(
                "support_loadLocation", location);

        // 0 is login, 1 is not login
        String loginStatus = "1";
        // Written for isLoginStatusChanged, which compares it with the login state passed to later
        // calls.
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        if (isLogin) {
            loginStatus = "0";
        }
        HuaweiCardSPUtil.getInstance(context).
                putMultiBankJson("support_login_status", loginStatus);

        // notify cache data
        if ("-1".equals(isSupportCache)) {
            // doQuery sends a preliminary result only for a real cached value. With no cache, the
            // first onSupportChanged comes from here and carries the server value; a server "-1"
            // is sent as false.
            notifyCacheResult(context, "0".equals(supportCallBack));
        }

        // On a server error nothing is stored and support_time keeps its old value. The final
        // answer comes from the previous cache, and the next doQuery sees the same age.
        if ("-1".equals(supportCallBack)) {
            LogHuaweiCard.info(QUERY_TAG, "dealFromServer server error use cache", false);
            finishQuery(source, context, "0".equals(isSupportCache), needClearCallback);
        } else {
            // The time is stored together with the result so that doQuery can judge its age on the
            // next run.
            HuaweiCardSPUtil.getInstance(context)
                    .putLong5("support_time", System.currentTimeMillis());
            HuaweiCardSPUtil.getInstance(context).
                    putRawString("support_huaweicard", supportCallBack);
            String cache = HuaweiCardSPUtil.getInstance(context).
                    getDecryptedString("huawei_card_user_response", "");
            // User info is fetched only when the feature is supported and no user response is
            // stored yet.
            if ("0".equals(supportCallBack) && TextUtils.isEmpty(cache)) {
                HCardUserQueryRequest request = new HCardUserQueryRequest(null);
                HuaweiCardUserQueryServiceModel.getInstance().
                        queryUserInfo(context, response -> cacheUserInfo(response), request);
            }
            finishQuery(source, context, "0".equals(supportCallBack), needClearCallback);
        }
    }

    /**
     * Chooses the query by the current login state from AccountManager, not by isLoggedIn.
     */
    public final void querySupportFromServer(Context context, String isSupportCache) {
        if (AccountManager.getInstance().isAccountLogin(context)) {
            querySignAccount(context, isSupportCache);
        } else {
            queryVisitors(context, support -> onVisitorsResult(context, isSupportCache, support));
        }
    }

    public final void onVisitorsResult(Context context, String isSupportCache, String supportCallBack) {
        dealFromServer("visitorsQuery", context, isSupportCache, true, supportCallBack);
    }

    public final void preloadSupport(String source, boolean isSupport) {
        // Time from task creation to the final result.
        String totalTime = String.valueOf(System.currentTimeMillis() - startTime);
        if (contextRef != null) {
            // At most one preload runs per five seconds across all tasks. Example: with the last
            // preload at time 0, a call at 3000 ms is skipped, and so is its BI report. Because of
            // Math.abs, a clock moved back by more than five seconds also allows a preload.
            if (Math.abs(lastPreloadTime - System.currentTimeMillis()) > 5 * 1000L) {
                lastPreloadTime = System.currentTimeMillis();
                // run is called directly, so the preload starts on the current thread, and the BI
                // report is sent from its completion callback.
                new PreloadTask(contextRef.get(), isSupport,
                        () -> onPreloadDone(source, isSupport, totalTime),
                        source, scene).run();
            }
        }
    }

    public final void onPreloadDone(String source, boolean isSupport, String totalTime) {
        reportQueryBi(source, isSupport, totalTime);
    }

    /**
     * Returns early when the callback is null, which also skips the preload and the BI report. The
     * extend-service gate changes only the value given to the callback; preloadSupport receives
     * the unadjusted isSupport.
     */
    public final void finishQuery(String source, Context context, boolean isSupport, boolean needClearCallback) {
        if (callBack == null) {
            return;
        }
        LogHuaweiCard.info(QUERY_TAG, "finalBack isSupport = " + isSupport, false);
        boolean isSupportCallback = isSupport;
        if (isSupportCallback && context != null) {
            if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
                LogHuaweiCard.info(QUERY_TAG, "finalBack card support but extendService not support", false);
                isSupportCallback = false;
            }
        }
        if (callBack != null) {
            this.callBack.onSupportResult(isSupportCallback);
            if (needClearCallback) {
                // After clearing, later notifyCacheResult and finishQuery calls on this task
                // return at once.
                this.callBack = null; // clear callback
            }
        }
        // preload support
        preloadSupport(source, isSupport);
    }

    public final void querySignAccount(Context context, String isSupportCache) {
        LogHuaweiCard.info(QUERY_TAG, "sys from server", false);
        querySign(context, support -> this.onSignResult(context, isSupportCache, support));
    }

    public final boolean isLocationChanged(Context context) {
        String locationCache = HuaweiCardSPUtil.getInstance(context).
                getString("support_loadLocation", "-1");

        // a location is available now, but was not recorded as available last time
        String currentLocation = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        return !TextUtils.isEmpty(currentLocation) && !"0".equals(locationCache);
    }

    public final void onSignResult(Context context, String isSupportCache, String supportCallBack) {
        dealFromServer("signQuery", context, isSupportCache, true, supportCallBack);
    }

    @Override
    public void run() {
        // Lowers the priority of the pool thread that runs the task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.contextRef != null) {
            doQuery(contextRef.get());
        }
    }

    /**
     * A null response or a non-zero return code becomes "-1", which dealFromServer treats as a
     * server error.
     */
    public final void onSignAccountResponse(HuaweiCardSupportQueryCallBack queryCallBack,
                                            HCardUserAccessQueryResponse supportResponse) {
        String isSupport;
        if (supportResponse != null && supportResponse.getReturnCode() == 0) {
            isSupport = parseSupportValue(supportResponse.getDisplay());
        } else {
            // has server error
            isSupport = "-1";
        }
        LogHuaweiCard.info(QUERY_TAG, "sysSignAccount isSupport=" + isSupport, false);
        if (queryCallBack != null) {
            queryCallBack.onSupportResult(isSupport);
        }
    }

    public final void onVisitorsResponse(HuaweiCardSupportQueryCallBack queryCallBack,
                                         VisitorsSupportResponse supportResponse) {
        String isSupport;
        if (supportResponse != null && supportResponse.getReturnCode() == 0) {
            isSupport = parseSupportValue(supportResponse.getDisplay());
        } else {
            // server error
            isSupport = "-1";
        }
        LogHuaweiCard.info(QUERY_TAG, "sysVisitors isSupport=" + isSupport, false);
        if (queryCallBack != null) {
            queryCallBack.onSupportResult(isSupport);
        }
    }

    /**
     * The feature is treated as unsupported outside China, judged by the region rule for
     * isLoggedIn, or when elder mode is on.
     */
    public final boolean isUnsupportedEnvironment(Context context) {
        if (!HuaweiCardSupportImpl.isChinaRegion(context, isLoggedIn)) {
            LogHuaweiCard.warn(QUERY_TAG, "user not in China...", false);
            return true;
        }
        if (ElderModeUtil.isElderModeActive()) {
            LogHuaweiCard.warn(QUERY_TAG, "not support elder mode...", false);
            return true;
        }
        return false;
    }

    /**
     * Reads a minimum version and a whitelist from the card dictionary. optInt returns 0 for a
     * missing minimum, so every version then passes. A null context or a JSONException, such as
     * from a missing whiteVersion array, also gives true. Example: minimum 120, current 110 and
     * whitelist [110] gives true through the loop.
     */
    public final boolean isMateXSupported(Context context) {
        String support = HuaweiCardCommonUtil.
                getJsonDictInfoDefault("huaweicard.dic", "matex_support");
        try {
            JSONObject matexJson = new JSONObject(support);
            int minSupportVersion = matexJson.optInt(KEY_MIN_SUPPORT_VERSION);
            if (context == null) {
                return true;
            }
            int curVersion = PackageUtil.getVersionCode(context);
            if (curVersion >= minSupportVersion) {
                return true;
            }
            JSONArray whiteVersionArray = matexJson.getJSONArray(KEY_WHITE_VERSION);
            for (int i = 0; i < whiteVersionArray.length(); i++) {
                int whiteVersion = whiteVersionArray.getInt(i);
                if (curVersion == whiteVersion) {
                    return true;
                }
            }
            return false;
        } catch (JSONException ex) {
            LogHuaweiCard.info(QUERY_TAG, "mateXDisc JSONException", false);
            return true;
        }
    }

    /**
     * The event codes are fixed. Source, query time and the support flag go into the extension
     * data in insertion order.
     */
    public final void reportQueryBi(String eventCode, boolean isSupport, String totalTime) {
        LinkedHashMap<String, String> linkedData = new LinkedHashMap<>();
        linkedData.put("source", eventCode);
        linkedData.put("queryTime", totalTime);
        linkedData.put("isSupport", String.valueOf(isSupport));

        BiExtendData extendData = new BiExtendData(null, linkedData);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_022",
                "HuaweiCard_022003",
                "0", "success", "", "0", extendData);
    }

    /**
     * onSignAccountResponse turns the raw response into a support string before it reaches
     * queryCallBack.
     */
    public final void querySign(Context context, final HuaweiCardSupportQueryCallBack queryCallBack) {
        HuaweiCardSupportModel.getInstance().queryUserAccess(context,
                supportResponse -> onSignAccountResponse(queryCallBack, supportResponse));
    }

    public final void queryVisitors(Context context, final HuaweiCardSupportQueryCallBack queryCallBack) {
        HuaweiCardSupportModel.getInstance().queryVisitorsSupport(context,
                supportResponse -> onVisitorsResponse(queryCallBack, supportResponse));
    }

    /**
     * Uses the application context so that the weakly held activity is not passed on to
     * preferences or server calls.
     */
    public final void doQuery(Context context) {
        if (context == null || callBack == null) {
            return;
        }
        final Context mAppContext = context.getApplicationContext();
        if (isUnsupportedEnvironment(mAppContext)) {
            LogHuaweiCard.warn(QUERY_TAG, "local environment is not support huawei card...", false);
            // Writing "-1" marks the cache as unknown, so the next querySupport call schedules
            // another task.
            HuaweiCardSPUtil.getInstance(mAppContext).putRawString("support_huaweicard", "-1");
            notifyCacheResult(mAppContext, false);
            finishQuery("abroad", mAppContext, false, true);
            LogHuaweiCard.warn(QUERY_TAG, "isSupport = " + "-1", false);
            return;
        }
        String isSupportCache = HuaweiCardSPUtil.getInstance(mAppContext).
                getRawString("support_huaweicard", "-1");
        long time = HuaweiCardSPUtil.getInstance(mAppContext).
                getLong("support_time", 0L);

        if (!"-1".equals(isSupportCache)) {
            LogHuaweiCard.info(QUERY_TAG, "isSupportCache = " + isSupportCache, false);
            notifyCacheResult(mAppContext, "0".equals(isSupportCache));
        }
        // A refresh is needed when there is no cache, the login changed, a location became
        // available, a "0" is older than one day (86400000 ms) or a "1" is older than 5 s. A
        // timestamp in the future also counts as stale, and any other cached value keeps
        // needUpdate true.
        boolean needUpdate = true;
        if ("-1".equals(isSupportCache)) {
            // null cache, server query
        } else if (HuaweiCardSupportImpl.isLoginStatusChanged(mAppContext, isLoggedIn)) {
            LogHuaweiCard.info(QUERY_TAG, "login is change", false);
            // login state is change
        } else if (isLocationChanged(mAppContext)) {
            LogHuaweiCard.info(QUERY_TAG, "location is change", false);
            // location state is change
        } else if ("0".equals(isSupportCache)) {
            // Example: a "0" cached two hours ago gives a duration of 7200000, which is within one
            // day, so the cached answer is final with source "cache".
            long now = System.currentTimeMillis();
            long duration = now - time;
            needUpdate = !(duration >= 0 && duration <= 86400000L);
            LogHuaweiCard.info(QUERY_TAG, "cache more than one day " + needUpdate, false);
        } else if ("1".equals(isSupportCache)) {
            long now = System.currentTimeMillis();
            long duration = now - time;
            needUpdate = !(duration >= 0 && duration <= 5000L);
            LogHuaweiCard.info(QUERY_TAG, "min refresh time " + needUpdate, false);
        }

        if (!needUpdate) {
            LogHuaweiCard.info(QUERY_TAG, "isSupport=" + isSupportCache + " has cache do not need update", false);
            finishQuery("cache", mAppContext, "0".equals(isSupportCache), true);
            return;
        }
        LogHuaweiCard.info(QUERY_TAG, "isSupport=" + isSupportCache + " need update", false);
        querySupportFromServer(mAppContext, isSupportCache);
    }
}
