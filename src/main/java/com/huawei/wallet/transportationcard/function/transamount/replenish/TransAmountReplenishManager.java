/*
 * Keeps a persisted list of digested keys, each marking one transport card (issuer id) of the
 * signed-in user as still owed a replenishment, and uses it to trigger an automatic pick-up. Keys
 * are built by buildCacheKey, and the whole list is read with loadCacheList and written back as
 * one JSON string by saveCacheList under a single preference key. The in-memory currentKey records
 * the last key this instance added, and both removal paths only act when asked for that same key.
 * replenish combines the check, the pick-up operator and the removal in that order.
 */
package com.huawei.wallet.transportationcard.function.transamount.replenish;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.transamount.TransAmountAutoPickUpOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 需要回充的交通卡管理
 */
public class TransAmountReplenishManager {
    public static final String CACHE_KEY_FORMAT = "%1$s_%2$s_transAmountReplenish";
    public static final String CACHE_KEY = "trans_amount_not_pick_up_cache_key";
    public static final String NO_CACHE = "noCache";
    public static final String TAG = "TransAmountReplenishManager";
    /**
     * Monitor for the double-checked creation in getInstance; together with the volatile instance
     * field it makes threads share one manager.
     */
    public static final byte[] LOCK = new byte[0];
    public static final TypeToken<List<String>> LIST_TYPE = new TypeToken<List<String>>() {
    };
    public static volatile TransAmountReplenishManager instance = null;
    public final Context context;
    /**
     * Set only by addCache and held only in memory, so after a new process starts it is empty and
     * removeCache or removeCacheIfCurrent change nothing until addCache runs again.
     */
    public String currentKey = "";

    public TransAmountReplenishManager() {
        context = BaseCommonContext.getContext();
    }

    public static TransAmountReplenishManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TransAmountReplenishManager();
                }
            }
        }
        return instance;
    }

    public void addCache(String issueId) {
        String key = buildCacheKey(issueId);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        currentKey = key;
        // The whole list is read, extended and rewritten; adding the same issue twice stores the
        // key twice.
        List<String> cacheKeyList = loadCacheList();
        cacheKeyList.add(key);
        saveCacheList(cacheKeyList);
    }

    public void removeCache(String issueId) {
        String key = buildCacheKey(issueId);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 仅移除current对应的缓存
        if (!TextUtils.equals(currentKey, key)) {
            return;
        }
        // Every copy of the key is removed by the iterator, unlike removeCacheIfCurrent, whose
        // List.remove drops only the first match.
        List<String> cacheKeyList = loadCacheList();
        Iterator<String> iterator = cacheKeyList.iterator();
        while (iterator.hasNext()) {
            String tempKey = iterator.next();
            if (TextUtils.equals(tempKey, key)) {
                iterator.remove();
            }
        }
        saveCacheList(cacheKeyList);
    }

    /**
     * Returns an empty string when the issue id or the account's userId2 is empty, so callers
     * treat "" as no key; for example userId2 "u1" and issue "card9" give the text
     * u1_card9_transAmountReplenish, which is then passed through CommonUtil.digest.
     */
    public final String buildCacheKey(String issueId) {
        if (TextUtils.isEmpty(issueId)) {
            return "";
        }
        String userId2 = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(userId2)) {
            return "";
        }
        String key = String.format(Locale.ROOT, CACHE_KEY_FORMAT, userId2, issueId);
        return CommonUtil.digest(key);
    }

    /**
     * Always returns a list the caller can add to: empty or unparsable stored JSON, or a parsed
     * empty list, yields a new ArrayList.
     */
    public final List<String> loadCacheList() {
        String json = NFCPreferences.getInstance(context).getString(CACHE_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            List<String> cacheKeyList = gson.fromJson(json, LIST_TYPE.getType());
            if (ListUtils.isEmpty(cacheKeyList)) {
                return new ArrayList<>();
            }
            return cacheKeyList;
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "needReplenish, JsonSyntaxException error");
            return new ArrayList<>();
        }
    }

    /**
     * Stored keys are never empty because addCache skips them, so an issue for which no key can be
     * built always gets false.
     */
    public boolean needReplenish(String issueId) {
        String currentCacheKey = buildCacheKey(issueId);
        String cacheKeyListJson = NFCPreferences.getInstance(context).getString(CACHE_KEY, "");
        if (TextUtils.isEmpty(cacheKeyListJson)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            List<String> cacheKeyList = gson.fromJson(cacheKeyListJson, LIST_TYPE.getType());
            if (ListUtils.isEmpty(cacheKeyList)) {
                return false;
            }
            return cacheKeyList.contains(currentCacheKey);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "needReplenish, JsonSyntaxException error");
            return false;
        }
    }

    public void removeCacheIfCurrent(String issueId) {
        String key = buildCacheKey(issueId);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 仅移除current对应的缓存
        if (!TextUtils.equals(currentKey, key)) {
            return;
        }
        List<String> cacheKeyList = loadCacheList();
        cacheKeyList.remove(key);
        saveCacheList(cacheKeyList);
    }

    /**
     * Overwrites the stored JSON with the full list; a null list leaves storage untouched.
     */
    public final void saveCacheList(List<String> cacheKeyList) {
        if (cacheKeyList == null) {
            return;
        }
        String json = new Gson().toJson(cacheKeyList);
        NFCPreferences.getInstance(context).putString(CACHE_KEY, json);
    }

    public void addReplenish(String issueId) {
        addCache(issueId);
    }

    public void removeReplenish(String issueId) {
        removeCache(issueId);
    }

    public boolean hasReplenish(String issueId) {
        return needReplenish(issueId);
    }

    /** Picks up the amount still owed to the card, then drops its mark. */
    public void replenish(String issueId) {
        // The pick-up is started only for a marked card; the mark is dropped right after starting
        // it, and only if this instance added that card's key.
        if (!needReplenish(issueId)) {
            return;
        }
        new TransAmountAutoPickUpOperator(issueId).startAutoPickUp();
        removeCacheIfCurrent(issueId);
    }
}
