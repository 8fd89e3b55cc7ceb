package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of alert states, with one JSON string per product key. Each read returns a
 * fresh copy, so changes persist only through saveState or addAlert.
 */
public class CacheAlertStateUtil {
    public static final String TAG = "CacheAlertStateUtil";

    public static final byte[] LOCK = new byte[0];

    public static volatile CacheAlertStateUtil instance;

    /**
     * ConcurrentHashMap rejects null keys, so prodkey must never be null on put, get or remove.
     */
    public ConcurrentHashMap<String, String> stateCache = new ConcurrentHashMap<>();

    /**
     * 获取单例
     *
     * @return CacheAlertStateUtil
     */
    public static CacheAlertStateUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CacheAlertStateUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param prodkey String
     * @param cacheAlertState CacheAlertState
     */
    public void saveState(String prodkey, CacheAlertState cacheAlertState) {
        // Stores a snapshot. Later changes to the passed object do not reach the cache.
        String cacheStateStr = new Gson().toJson(cacheAlertState);
        stateCache.put(prodkey, cacheStateStr);
    }

    /**
     * @param prodkey
     */
    public void removeState(String prodkey) {
        stateCache.remove(prodkey);
    }

    public void clearStates() {
        stateCache.clear();
        LogC.infoWithFlag(TAG, "clear cachestate", false);
    }

    /**
     * Returns a new empty list when no state is cached for the key.
     */
    public List<String> getAlertList(String prodkey) {
        CacheAlertState cacheAlertState = readState(prodkey);
        List<String> alerts = new ArrayList<>();
        if (cacheAlertState != null) {
            alerts = cacheAlertState.getAlerts();
        }
        return alerts;
    }

    public final CacheAlertState readState(String prodkey) {
        CacheAlertState alertState = null;
        String cacheState = stateCache.get(prodkey);
        try {
            Gson gson = new Gson();
            // With no entry for the key, cacheState is null and Gson returns null, which callers
            // treat as "nothing saved".
            alertState = gson.fromJson(cacheState, CacheAlertState.class);
        } catch (JsonSyntaxException ex) {
            LogC.errorWithFlagRaw(TAG, "getStateCache JsonSyntaxException", false);
            alertState = null;
        }
        return alertState;
    }

    /**
     * 是否已置 alerted 为true
     *
     * @param prodkey 产品key
     */
    public boolean isAlerted(String prodkey) {
        CacheAlertState alertState = readState(prodkey);
        return alertState != null && alertState.getAlerted();
    }

    /**
     * Appends only to an existing state. If nothing was saved for the key, the alert is dropped.
     */
    public void addAlert(String prodkey, String st) {
        synchronized (this) {
            CacheAlertState alertState = readState(prodkey);
            if (alertState != null) {
                alertState.getAlerts().add(st);
                String cacheStateStr = new Gson().toJson(alertState);
                stateCache.put(prodkey, cacheStateStr);
            }
        }
    }
}
