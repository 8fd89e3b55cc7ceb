/*
 * Runs dictionary queries through the parent HTTP task while serializing and de-duplicating them.
 * processTask may take a process-wide global permit, then takes a per-key permit for item and
 * dictionary name. It then either serves a cached response or queries the server and caches only
 * successful replies. The permit map and cache are static, so all instances share them, and a
 * release schedules releaseMemoryCache five seconds later to drop both. saveDicsResponse stores
 * the items, writing a placeholder item when the server returned none for a named item.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.DicNotConfigManager;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * base DicsQuery Task
 *
 */
public abstract class BaseDicsQueryTask extends BaseWalletTask<QueryDicsResponse, QueryDicsRequset> {
    public static final String TAG = "BaseDicsQueryTask";

    /**
     * This is a 10 000 ms window after LogC.START_TIME_MS in which a request's global-lock flag is
     * honoured. Later requests skip the global permit.
     */
    public static final long TIMEOUT_MS = 10 * 1000;

    /**
     * global semaphore
     */
    public static Semaphore globalSemaphore = new Semaphore(1);
    /**
     * Keeps one single-permit semaphore per "item|dic" key. Entries are created lazily in
     * acquireSingleSemaphore and dropped all at once by releaseMemoryCache.
     */
    public static ConcurrentHashMap<String, Semaphore> singleSemaphoreMap = new ConcurrentHashMap<>();
    /**
     * Holds returnCode-0 responses under the same key. The first successful response for a key
     * stays until the next clean.
     */
    public static ConcurrentHashMap<String, QueryDicsResponse> responseCache = new ConcurrentHashMap<>();
    /**
     * Set when a delayed clean has been posted and reset by the clean itself, so later releases do
     * not post another clean until it has run.
     */
    public static volatile boolean cleanScheduled = false;

    /**
     * BaseDicsQueryTask constructor
     *
     * @param context   context
     * @param serverUrl serverUrl
     */
    public BaseDicsQueryTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    /**
     * Runs on the process data sync handler five seconds after it is posted. Resetting
     * cleanScheduled lets the next release schedule a fresh clean.
     */
    public static void releaseMemoryCache() {
        LogC.errorWithFlag(TAG, "release memory cache", false);
        singleSemaphoreMap.clear();
        responseCache.clear();
        cleanScheduled = false;
    }

    /**
     * Expects the values returned by the two acquire methods of the same processTask call. The
     * single permit is released before the global one, reversing the acquire order.
     */
    public final void releaseSemaphores(boolean acquireFlag, Semaphore single) {
        if (!cleanScheduled) {
            cleanScheduled = true;
            WalletHandlerManager.getInstance().getProcessDataSyncHandler().postDelayed(() -> releaseMemoryCache(), 5000);
        }

        if (single != null) {
            single.release();
        }
        if (acquireFlag) {
            globalSemaphore.release();
        }
    }

    public final boolean acquireGlobalSemaphore(QueryDicsRequset params) {
        boolean acquireFlag = params.isNeedGlobalLock();
        // Example: 12 000 ms after LogC.START_TIME_MS exceeds 10 000, so acquireFlag becomes
        // false, no global permit is taken, and releaseSemaphores later releases none.
        if (acquireFlag && (System.currentTimeMillis() - LogC.START_TIME_MS > TIMEOUT_MS)) {
            acquireFlag = false;
        }
        if (acquireFlag) {
            LogC.infoWithFlag(TAG, "globalSemaphore.acquire start", false);
            try {
                globalSemaphore.acquire();
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "globalSemaphore.acquire failed", false);
            }
        }
        return acquireFlag;
    }

    public final Semaphore acquireSingleSemaphore(String key) {
        // putIfAbsent keeps the first semaphore when two threads pass the containsKey check
        // together, so both block on the same instance.
        if (!singleSemaphoreMap.containsKey(key)) {
            singleSemaphoreMap.putIfAbsent(key, new Semaphore(1));
        }
        // get returns null if releaseMemoryCache cleared the map between put and get. In that case
        // no permit is taken and null is returned, which releaseSemaphores accepts.
        Semaphore single = singleSemaphoreMap.get(key);
        if (single != null) {
            try {
                single.acquire();
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "singleSemaphoreMap.acquire failed", false);
            }
        }
        return single;
    }

    @Override
    public QueryDicsResponse processTask(QueryDicsRequset params) {
        // Example: itemName "a" and dicName "b" give key "a|b". A null name becomes the text
        // "null" through concatenation.
        String key = params.getItemName() + "|" + params.getDicName();
        QueryDicsResponse response;
        boolean acquireFlag = acquireGlobalSemaphore(params);
        Semaphore single = acquireSingleSemaphore(key);

        // A caller that waited on the same key finds the first caller's result here, unless it
        // asked for the server's answer.
        if (params.isUseCache() && responseCache.containsKey(key)) {
            LogC.errorWithFlag(TAG, "get response form memory cache", false);
            response = responseCache.get(key);
        } else {
            response = super.processTask(params);

            if (response != null) {
                // Only returnCode 0 is cached, and an existing entry is not replaced, so a failed
                // reply leads the next caller for the key to ask the server again.
                if (response.returnCode == 0 && !responseCache.containsKey(key)) {
                    responseCache.put(key, response);
                }
            }
        }
        // Release comes after the cache write, so a caller blocked on the same key finds the entry
        // once it gets the permit.
        releaseSemaphores(acquireFlag, single);
        return response;
    }

    @Override
    public QueryDicsResponse readSuccessResponse(String responseStr) {
        QueryDicsResponse response = new QueryDicsResponse();
        // resolveResponse parses the raw string into returnCode, returnDesc and header, and on
        // code 0 the subclass fills the items.
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * save DicsResponse
     *
     * @param response response
     * @param param    param
     */
    public void saveDicsResponse(QueryDicsResponse response, QueryDicsRequset param) {
        // Records the dictionary and item pair locally when neither the configuration nor the
        // local records know it.
        if (param != null && !DicNotConfigManager.getInstance().isDicInConfigOrLocal(param.getDicName(),
                param.getItemName())) {
            DicNotConfigManager.getInstance().saveDicLocal(param.getDicName(),
                    param.getItemName());
        }
        if (param != null) {
            // True when the server returned no items. It is reported as is, together with whether
            // PortDicsManager already holds the pair.
            boolean isNullData = response.dicItems.size() == 0;
            String desc = "prepareRequestStr dicName = " + param.getDicName()
                    + " itemName = " + param.getItemName();
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("desc", desc);
            linkedHashMap.put("event_result_des", "config in wise port is " + isNullData);
            boolean isHaveConfig = PortDicsManager.getInstance(mContext).containsDic(param.getDicName(),
                    param.getItemName());
            linkedHashMap.put("event_result", "config in local batch is " + isHaveConfig);
            WalletReportUtil.reportOperationEventForChart(TAG, linkedHashMap);
            // With no items and a non-empty item name, one placeholder item with value **DEFAULT**
            // is saved instead and the method returns. A null param skips the report and saves
            // response.dicItems directly.
            if (isNullData && !TextUtils.isEmpty(param.getItemName())) {
                LogC.infoWithFlag(TAG, "add default value dicName " + param.getDicName()
                                + " itemName " + param.getItemName(),
                        false);
                List<DicItem> dicItems = new ArrayList<DicItem>();
                DicItem item = new DicItem();
                item.setName(param.getDicName());
                item.setParent(param.getItemName());
                item.setValue("**DEFAULT**");
                dicItems.add(item);
                PortDicsManager.getInstance(mContext).saveDicItemsToSp(dicItems);
                return;
            }
        }
        PortDicsManager.getInstance(mContext).saveDicItemsToSp(response.dicItems);
    }

    /**
     * set force check agreement
     *
     * @param isForceCheckAgreement isForceCheckAgreement
     */
    public void setForceCheckAgreement(boolean isForceCheckAgreement) {
        this.isForceCheckAgreement = isForceCheckAgreement;
    }

    @Override
    public int getErrorLogConstant() {
        // Error code that resolveResponse passes to LogC.logMetadata when the server reports an
        // error for this task.
        return 907118175;
    }

}
