/*
 * Keeps a persisted set of dictionary name/item pairs and answers whether a pair is known, either
 * here or in PortDicsManager's local data. The pairs live in memory in a LinkedHashSet and on disk
 * as boolean keys in the "wallet_dics_not_config" preferences, written "dic|item", or just "dic"
 * when the item is null. The constructor loads the set, saveDicLocal adds to both stores, and
 * isDicInConfigOrLocal reads it, all under one LOCK that also guards creation of the singleton.
 */
package com.huawei.server.dics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Desc: 云侧配置清单
 */
public class DicNotConfigManager {
    public static final String TAG = "DicNotConfigManager";

    public static final String SEPARATOR = "|";

    public static volatile DicNotConfigManager instance;

    public static final byte[] LOCK = new byte[0];

    public LinkedHashSet<DictionaryBean> beans = new LinkedHashSet<>();

    public Context context = BaseCommonContext.getAppContext();

    public BaseSharedPreferences preferences;

    public DicNotConfigManager() {
        preferences = new BaseSharedPreferences("wallet_dics_not_config");
        loadBeans();
    }

    public static DicNotConfigManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DicNotConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载数据
     */
    public LinkedHashSet<DictionaryBean> loadBeans() {
        // Returns early, without taking the lock, once anything is loaded, so the preferences are
        // read only while the set is empty.
        if (!beans.isEmpty()) {
            return beans;
        }
        synchronized (LOCK) {
            Map<String, ?> all = preferences != null ? preferences.getAll() : null;
            if (all != null) {
                Set<String> keySet = all.keySet();
                for (String key : keySet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Limit -1 keeps trailing empty parts: "a|" yields ["a",""], so the item
                    // becomes "", while "a" yields ["a"] and the item stays null.
                    String[] dicItemName = key.split("\\" + SEPARATOR, -1);
                    DictionaryBean bean = new DictionaryBean(dicItemName[0], dicItemName.length > 1 ? dicItemName[1] : null);
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    /**
     * 云侧配置不存在时，判断本地是否存在
     */
    @WorkerThread
    public boolean isDicInConfigOrLocal(String dicName, String itemName) {
        // Rejects the call only when both names are empty; a call with one empty name is still
        // looked up.
        if (TextUtils.isEmpty(dicName) && TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "isDicInConfigOrLocal dicName and itemName is empty");
            return false;
        }

        boolean isShow = false;
        synchronized (LOCK) {
            // A bean with a null item records the whole dictionary, so it matches any itemName;
            // both lookups rely on DictionaryBean's equals and hashCode.
            if (beans.contains(new DictionaryBean(dicName, itemName))
                    || beans.contains(new DictionaryBean(dicName, null))) {
                isShow = true;
            }
        }

        // Falls back to PortDicsManager's local dictionary data only when neither in-memory match
        // hits.
        if (!isShow) {
            isShow = PortDicsManager.getInstance(context).containsDic(dicName, itemName);
        }

        return isShow;
    }

    /**
     * 缓存
     */
    public void saveDicLocal(String dicName, String itemName) {
        if (TextUtils.isEmpty(dicName) && TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "saveDicLocal dicName and itemName is empty");
            return;
        }

        synchronized (LOCK) {
            DictionaryBean bean = new DictionaryBean(dicName, itemName);
            beans.add(bean);
            // Writes the same key format that loadBeans splits back into a bean; loadBeans uses
            // only the key, not the stored boolean.
            preferences.putBoolean(bean.getItemName() == null ? bean.getDicName()
                    : bean.getDicName() + SEPARATOR + bean.getItemName(), true);
        }
    }
}
