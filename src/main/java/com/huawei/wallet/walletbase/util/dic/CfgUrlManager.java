/*
 * Keeps the "wallet.cfg.url" dictionary in a preferences store and refreshes it from the server.
 * Readers either call queryDicItemFromSp for the cached value or queryDicItem, which answers
 * through a callback and may start a background refresh. Refreshes pass through queryDicByCountry,
 * which decides from the service country whether to force. They then run queryDicFromServer, which
 * under SYNC_LOCK checks the time throttle, the license agreement and the login state, sends the
 * request and hands the response to handleResponse. Whole-dictionary responses also record
 * query_time and query_country_code, which the throttle and the country check read next time.
 */
package com.huawei.wallet.walletbase.util.dic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.sp.CfgUrlPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public class CfgUrlManager {
    public static final String logTag = "CfgUrlManager";
    public static final String CFG_URL_DIC_NAME = "wallet.cfg.url";
    /**
     * 24 * 60 * 60 * 1000, one day in milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * 60 * 60 * 1000, one hour in milliseconds.
     */
    public static final long ONE_HOUR_MILLIS = 3600000L;
    /**
     * volatile so the unlocked first check in getInstance sees a fully built object.
     */
    public static volatile CfgUrlManager instance;
    public static final byte[] CLASS_LOCK = new byte[0];
    public final Context appContext;
    /**
     * Set at the start of queryDicFromServer and cleared on each of its normal exits; queryDicItem
     * reads it to avoid starting a second refresh.
     */
    public volatile boolean querying = false;
    /**
     * Stored in the same preferences file as the dictionary items, so this name must not clash
     * with an item name.
     */
    public static final String QUERY_TIME_KEY = "query_time";
    public static final String QUERY_COUNTRY_CODE_KEY = "query_country_code";
    public static final Object SYNC_LOCK = new Object();

    public CfgUrlManager(Context context) {
        // Keeping the application context lets the singleton outlive the caller's activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static CfgUrlManager getInstance(Context context) {
        if (instance == null) {
            byte[] lock = CLASS_LOCK;
            synchronized (lock) {
                if (instance == null) {
                    instance = new CfgUrlManager(context);
                }
            }
        }

        return instance;
    }


    public void queryDicDefault() {
        // A null item name fetches the whole dictionary, and force=true bypasses the throttle, so
        // query_time is reset on success.
        this.queryDicFromServer(BaseCommonContext.getAppContext(), CFG_URL_DIC_NAME, (String) null, false, true);
    }

    public void queryDic(String itemName) {
        // With an item name set, handleResponse does not update query_time, so the throttle window
        // stays as it was.
        this.queryDicFromServer(BaseCommonContext.getAppContext(), CFG_URL_DIC_NAME, itemName, false, true);
    }

    public final long getLongFromSp(String key) {
        CfgUrlPreferences preferences = CfgUrlPreferences.getInstance(this.appContext, "wallet.cfg.url");
        // 0 means never queried; elapsed then equals the current time, which is far beyond both
        // intervals, so nothing is skipped.
        return preferences.getLong(key, 0L);
    }

    public final String getStringFromSp(String key) {
        CfgUrlPreferences preferences = CfgUrlPreferences.getInstance(this.appContext, "wallet.cfg.url");
        return preferences.getString(key, "");
    }

    /**
     * Returns true only for return code 0 with at least one item. queryDicFromServer ignores the
     * result, so a failed query only logs.
     */
    public final boolean handleResponse(QueryDicsResponse response, String itemName) {
        if (response == null) {
            LogC.errorWithFlagRaw("CfgUrlManager", "query dic fail, response is null", false);
            return false;
        } else {
            if (0 == response.getReturnCode()) {
                ArrayList items = response.getDicItems();
                if (items != null) {
                    int size = items.size();
                    if (size > 0) {
                        Iterator iterator = items.iterator();

                        while (iterator.hasNext()) {
                            DicItem item = (DicItem) iterator.next();
                            if (item == null) {
                                LogC.errorWithFlagRaw("CfgUrlManager", "item is null", false);
                            } else {
                                String parent = item.getParent();
                                if (TextUtils.isEmpty(parent)) {
                                    LogC.errorWithFlagRaw("CfgUrlManager", "itemName is null", false);
                                } else {
                                    // Items are stored under their parent name. Null items and
                                    // empty parents are skipped without failing the whole
                                    // response.
                                    this.putItemToSp(parent, item.getValue());
                                }
                            }
                        }

                        // A query without an item name fetched the whole dictionary
                        if (StringUtil.isEmpty(itemName, true)) {
                            LogC.info("CfgUrlManager", "query all cfg config");
                            // query_time is written with a checked synchronous put, while item
                            // values go through putStringAsync.
                            this.putLongToSp("query_time", System.currentTimeMillis());
                            String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                            if (!TextUtils.isEmpty(serviceCountryCode)) {
                                this.putItemToSp("query_country_code", serviceCountryCode);
                            }
                        }

                        LogC.infoWithFlag("CfgUrlManager", "handlerResponse end, size: " + size, false);
                        return true;
                    }
                }

                LogC.errorWithFlagRaw("CfgUrlManager", "query dic fail, items is null or size is 0", false);
            } else {
                LogC.errorWithFlagRaw("CfgUrlManager", "query dic fail, code: " + response.getReturnCode(), false);
            }

            return false;
        }
    }

    // Unless forced, skips the query while the last one is younger than a day (or an hour)
    public final boolean shouldSkipQuery(boolean useDayInterval, boolean force) {
        long lastQueryTime = this.getLongFromSp("query_time");
        long elapsed = Math.abs(System.currentTimeMillis() - lastQueryTime);
        if (!force) {
            if (useDayInterval) {
                if (elapsed <= 86400000L) {
                    LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer, no need to query", false);
                    this.querying = false;
                    return true;
                }
            } else if (elapsed <= 3600000L) {
                LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer, no need to query 2", false);
                this.querying = false;
                return true;
            }
        }

        return false;
    }

    public final void putLongToSp(String key, long value) {
        CfgUrlPreferences preferences = CfgUrlPreferences.getInstance(this.appContext, "wallet.cfg.url");
        if (!preferences.putLong(key, value)) {
            LogC.errorWithFlagRaw("CfgUrlManager", "putLong fail, itemName is " + key, false);
        }

    }

    public final void putStringToSp(String key, String value) {
        CfgUrlPreferences preferences = CfgUrlPreferences.getInstance(this.appContext, "wallet.cfg.url");
        if (!preferences.putString(key, value)) {
            LogC.errorWithFlagRaw("CfgUrlManager", "putString fail, itemName is " + key, false);
        }

    }

    /**
     * Writes without checking the result, unlike putStringToSp.
     */
    public final void putItemToSp(String key, String value) {
        CfgUrlPreferences preferences = CfgUrlPreferences.getInstance(this.appContext, "wallet.cfg.url");
        preferences.putStringAsync(key, value);
    }

    public void queryDicAsync(boolean useDayInterval) {
        // The flag selects the one-day throttle when true and the one-hour throttle when false;
        // the country check may still force the query.
        ThreadPoolFactory.executeByType(10020, "CfgUrlManager", "queryDic", new WalletRunnable() {
            @Override
            public void run() {
                CfgUrlManager.this.queryDicByCountry(CfgUrlManager.this.appContext, "wallet.cfg.url", useDayInterval);
            }

        });
    }

    public final void queryDicFromServer(Context context, String dicName, String itemName, boolean useDayInterval, boolean force) {
        // SYNC_LOCK is held across the network call, so concurrent callers wait and then usually
        // fall inside the throttle window that the first query has just reset.
        synchronized (SYNC_LOCK) {
            this.querying = true;
            if (!this.shouldSkipQuery(useDayInterval, force)) {
                if (!LicenseCommonUtil.isAcceptAgreement()) {
                    LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer() but isAcceptAgreement is false, not allow to query, and return", false);
                    this.querying = false;
                    return;
                }

                String url = AddressNameMgr.getInstance().getAddressWithAccount("get.dics", "VirtualCard", null, context);
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName(dicName);
                request.setItemName(itemName);
                // In guest mode the request is sent without service-token authentication.
                if (!AccountManager.getInstance().isAccountLogin(context)) {
                    LogC.infoWithFlag("CfgUrlManager", "current mode is tourist", false);
                    request.setIsNeedServiceTokenAuth(false);
                }

                DicsQueryTask task = new DicsQueryTask(context, url);
                QueryDicsResponse response = task.processTask(request);
                this.handleResponse(response, itemName);
                this.querying = false;
            }

        }
    }

    // A changed service country outside CN forces a fresh query
    public final void queryDicByCountry(Context context, String dicName, boolean useDayInterval) {
        String spCountryCode = this.getStringFromSp("query_country_code");
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (serviceCountryCode == null) {
            LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer, serviceCountryCode = null", false);
            this.queryDicFromServer(context, dicName, (String) null, useDayInterval, false);
        } else if (!"CN".equals(serviceCountryCode) && !serviceCountryCode.equals(spCountryCode)) {
            LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer, serviceCountryCode != spCountryCode", false);
            this.queryDicFromServer(context, dicName, (String) null, useDayInterval, true);
        } else {
            LogC.infoWithFlag("CfgUrlManager", "queryDicFromServer, serviceCountryCode is the same", false);
            this.queryDicFromServer(context, dicName, (String) null, useDayInterval, false);
        }
    }

    /**
     * The callback fires once per call. It runs on the caller's thread when a cached value exists
     * or the last query is under an hour old, and on a pool thread otherwise.
     */
    public void queryDicItem(final String itemName, final QueryCfgUrlDicCallback callback) {
        LogC.infoWithFlag("CfgUrlManager", "queryDicItem", false);
        String value = this.getStringFromSp(itemName);
        boolean valueEmpty = TextUtils.isEmpty(value);
        if (!valueEmpty) {
            callback.onQueryCfgUrlDicsFinish(value);
        }

        long lastQueryTime = this.getLongFromSp("query_time");
        long elapsed = Math.abs(System.currentTimeMillis() - lastQueryTime);
        if (!valueEmpty) {
            if (elapsed < 86400000L) {
                LogC.infoWithFlag("CfgUrlManager", "queryDicItem, value is not empty", false);
                return;
            }

            if (this.querying) {
                LogC.infoWithFlag("CfgUrlManager", "queryDicItem, isQuerying", false);
                return;
            }

            // The stale value has already gone to the callback; this refresh only updates the
            // cache for later readers.
            this.queryDicAsync(true);
        } else {
            // An empty value with a query less than an hour ago returns "" at once instead of
            // asking the server again.
            if (elapsed < 3600000L) {
                LogC.infoWithFlag("CfgUrlManager", "queryDicItem, value is empty, no need to get from server", false);
                callback.onQueryCfgUrlDicsFinish(value);
                return;
            }

            ThreadPoolFactory.executeByType(10010, "CfgUrlManager", "queryDicItem", new WalletRunnable() {
                private void queryFromServer() {
                    CfgUrlManager.this.queryDicByCountry(CfgUrlManager.this.appContext, "wallet.cfg.url", false);
                }

                @Override
                public void run() {
                    // After an earlier successful query the refresh is delayed, otherwise it runs right away
                    if (CfgUrlManager.this.getLongFromSp("query_time") > 0L) {
                        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, "CfgUrlManager", "queryDicFromServer", () -> {
                            queryFromServer();
                        });

                    } else {
                        // Runs synchronously on this pool thread, so the read below happens after
                        // the query finishes.
                        CfgUrlManager.this.queryDicByCountry(CfgUrlManager.this.appContext, "wallet.cfg.url", false);
                    }

                    String result = CfgUrlManager.this.getStringFromSp(itemName);
                    if (TextUtils.isEmpty(result)) {
                        LogC.errorWithFlag("CfgUrlManager", "queryDicItem, value is empty, itemName: " + itemName, false);
                        result = "";
                    }

                    callback.onQueryCfgUrlDicsFinish(result);
                }
            });
        }

    }

    /**
     * Never returns null and never contacts the server; a missing item is returned as "".
     */
    public String queryDicItemFromSp(String itemName) {
        LogC.debugWithFlag("CfgUrlManager", "queryDicItemFromSp", false);
        String value = this.getStringFromSp(itemName);
        if (TextUtils.isEmpty(value)) {
            LogC.errorWithFlagRaw("CfgUrlManager", "queryDicItemFromSp, value is empty, itemName: " + itemName, false);
            value = "";
        }

        return value;
    }

    // Other names under which callers read and refresh the configured values.
    public void queryCfgUrl(String itemName, QueryCfgUrlDicCallback callback) { queryDicItem(itemName, callback); }
    public void queryUrl(String itemName, QueryCfgUrlDicCallback callback) { queryDicItem(itemName, callback); }
    public void queryConfig(String itemName, QueryCfgUrlDicCallback callback) { queryDicItem(itemName, callback); }
    public String getUrl(String itemName) { return queryDicItemFromSp(itemName); }
    public String getCachedUrl(String itemName) { return queryDicItemFromSp(itemName); }
    public String getCfgUrl(String itemName) { return queryDicItemFromSp(itemName); }
    public String getConfig(String itemName) { return queryDicItemFromSp(itemName); }
    public String getConfigValue(String itemName) { return queryDicItemFromSp(itemName); }
    /**
     * These three refresh with the one-hour throttle, while refreshUrlConfig lets the caller
     * choose.
     */
    public void refresh() { queryDicAsync(false); }
    public void refreshConfig() { queryDicAsync(false); }
    public void loadConfigUrls() { queryDicAsync(false); }
    public void refreshUrlConfig(boolean useDayInterval) { queryDicAsync(useDayInterval); }
    /**
     * Forces a query for the one item and does not reset query_time.
     */
    public void refreshUrl(String itemName) { queryDic(itemName); }
}
