/*
 * Keeps one process-wide cache of a system-info dictionary, fetched from the server as a JSON
 * object and read by key. The first item of the "sysinfor"/"infoCollection" dictionary query is
 * parsed into dicCache. Lookups hit the cache when it has entries and otherwise start a background
 * load. getValue returns "" on a miss while the load runs, whereas getValueAsync and loadDics
 * deliver the value on the main thread once the load finishes. The static lock guards both
 * singleton creation and the load, so a load that finds the cache filled by another thread skips
 * its query.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletSystemInfoDicManager {
    public static final String TAG = "WalletSystemInfoDicManager";
    /**
     * Volatile together with the double check in getInstance so other threads see a fully
     * constructed instance.
     */
    public static volatile WalletSystemInfoDicManager instance = null;
    public static final Object lock = new Object();
    /**
     * Null after resetDics until a load succeeds; isCacheEmpty and getCachedValue treat null like
     * an empty object.
     */
    public JSONObject dicCache = new JSONObject();
    public Context context;

    public interface DicValueCallBack {
        /**
         * code is 0 in every call made here; value is "" when the key is missing or no dictionary
         * could be loaded.
         */
        void onResult(int code, String value);
    }

    public WalletSystemInfoDicManager(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's Activity
        // or Service.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the Context of the first call is kept; contexts passed later are ignored.
     */
    public static WalletSystemInfoDicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletSystemInfoDicManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does not wait: on an empty cache it returns "" at once, and the value is only available to a
     * later call after the load succeeds.
     */
    public String getValue(String key) {
        if (!isCacheEmpty()) {
            return getCachedValue(key);
        }
        requestDics(key, null);
        return "";
    }

    public void getValueAsync(String key, DicValueCallBack back) {
        if (!isCacheEmpty()) {
            if (back != null) {
                back.onResult(0, getCachedValue(key));
            }
        } else {
            requestDics(key, back);
        }
    }

    /**
     * Returns "" for a missing key, a null cache, or a value getString rejects.
     */
    public final String getCachedValue(String key) {
        if (this.dicCache != null && this.dicCache.has(key)) {
            LogC.infoWithFlag(TAG, "dics has value", false);
            try {
                return this.dicCache.getString(key);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "getValue JSONException", false);
            }
        }
        return "";
    }

    public void loadDics(DicValueCallBack callBack) {
        // Loads the dictionary with an empty key, so the callback mainly signals that the load has
        // finished.
        requestDics("", callBack);
    }

    public final void requestDics(final String key, final DicValueCallBack callBack) {
        ThreadPoolFactory.executeByType(10020, "WalletSystemInfoDicManager", "initDics", new WalletRunnable() {
            @Override
            public void run() {
                // Checked once without and once with the lock: the outer check avoids locking when
                // the cache is filled, the inner one skips the query if another thread filled it
                // while this one waited.
                if (WalletSystemInfoDicManager.this.isCacheEmpty()) {
                    synchronized (WalletSystemInfoDicManager.lock) {
                        if (WalletSystemInfoDicManager.this.isCacheEmpty()) {
                            QueryDicsRequset requset = new QueryDicsRequset();
                            requset.setDicName("sysinfor");
                            requset.setItemName("infoCollection");
                            QueryDicsResponse response = new CommonCardServer(WalletSystemInfoDicManager.this.context).queryDics(requset);
                            // Any failure leaves the cache as it was, empty or null, so the next
                            // lookup tries the server again.
                            if (response != null && response.returnCode == 0) {
                                ArrayList<DicItem> dics = response.dicItems;
                                if (dics == null || dics.size() <= 0) {
                                    LogC.infoWithFlag(WalletSystemInfoDicManager.TAG, "dics dicItems is null", false);
                                } else {
                                    String value = response.dicItems.get(0).getValue();
                                    try {
                                        // Only the first dictionary item is used; a value that is
                                        // not a JSON object leaves the cache unchanged.
                                        WalletSystemInfoDicManager.this.dicCache = new JSONObject(value);
                                    } catch (JSONException e) {
                                        LogC.errorWithFlagRaw(WalletSystemInfoDicManager.TAG, "JSONException value is error", false);
                                    }
                                }
                            } else {
                                LogC.infoWithFlag(WalletSystemInfoDicManager.TAG, "dics request fail", false);
                            }
                        }
                    }
                }
                // The callback runs on the main thread even after a failed load, with code 0 and
                // "" for a missing value.
                if (callBack != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(0, WalletSystemInfoDicManager.this.getCachedValue(key));
                        }
                    });
                }
            }
        });
    }

    public boolean isCacheEmpty() {
        return this.dicCache == null || this.dicCache.length() == 0;
    }

    /**
     * Clearing first makes the immediate reload query the server rather than keep the old entries;
     * lookups made before it finishes get "".
     */
    public void resetDics() {
        this.dicCache = null;
        loadDics(null);
    }
}
