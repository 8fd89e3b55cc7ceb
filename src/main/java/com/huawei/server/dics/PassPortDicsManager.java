/*
 * Keeps pass-service dictionary values in a per-country preferences store, keyed "dic|item", and
 * reads each back as a single value. The store is chosen from the account country code at
 * construction and is swapped when a login reports a different code, so reads after a switch see
 * the new country's file. savePassDicToSp groups server items by name and parent into JSON arrays;
 * getPassDicValueFromSp parses the stored string back into a list with parseDicList and returns
 * its first usable entry. Save times live in the same store, under keys from buildConfigTimeKey,
 * and are read by getConfigTime.
 */
package com.huawei.server.dics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PassPortDicsManager {
    public static final String TAG = "PassPortDicsManager";

    public static final String SEPARATOR = "|";

    /**
     * Stored placeholder that isInvalidList treats as no value.
     */
    public static final String DEFAULT_VALUE = "**DEFAULT**";

    public static volatile PassPortDicsManager instance;

    public static final String CONFIG_TIME_KEY = "record_pass_config_time";

    public String countryCode;

    /**
     * Guards only singleton creation; the store swaps on login are not done under it.
     */
    public static final Object LOCK = new Object();

    public BaseSharedPreferences preferences;

    public PassPortDicsManager(Context context) {
        // Country code with "CN" as the fallback argument; "CN" maps to the store without a suffix
        // in initPreferences.
        String countryCode = AccountComonUtil.getCountryCode(context, true, false, "CN");
        this.countryCode = countryCode;
        initPreferences(countryCode);
        // 监听多帐号变化，同步Pass字典
        AccountManager.getInstance().registerAccountStateListener(new AccountStateListener() {
            @Override
            public void onAccountLogin(AccountInfo accountInfo) {
                String newCountryCode = AccountComonUtil.getCountryCode(context, true, false, "CN");
                LogC.debugWithFlag(TAG, "onAccountLogin " + newCountryCode, false);
                // 帐号登录后国家码变化时，切换字典存储
                if (!TextUtils.isEmpty(PassPortDicsManager.this.countryCode) && !TextUtils.isEmpty(newCountryCode)
                        && !TextUtils.equals(PassPortDicsManager.this.countryCode, newCountryCode)) {
                    LogC.infoWithFlag(TAG, "sync dic when country code changed", false);
                    initPreferences(newCountryCode);
                }
                PassPortDicsManager.this.countryCode = newCountryCode;
            }

            @Override
            public void onAccountLogout() {
            }
        });
    }

    public static PassPortDicsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassPortDicsManager(context);
                }
            }
        }
        return instance;
    }

    public final List<String> parseDicList(String dicValue) {
        List<String> dicList = null;
        // A value that StringUtil.isEmpty reports as empty becomes a one-element list holding it,
        // which isInvalidList rejects through the same check.
        if (StringUtil.isEmpty(dicValue, false)) {
            dicList = singletonList(dicValue);
        } else {
            //  如果是JSON,则存储的是集合
            try {
                // For example, the text ["a","b"] gives the list a, b; a plain x throws
                // JSONException and gives the list x.
                JSONArray jsonArray = new JSONArray(dicValue);
                dicList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    dicList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                //  如果不是合法JSON的，则存储的是单个值
                dicList = singletonList(dicValue);
            }
        }
        return dicList;
    }

    public String buildConfigTimeKey(String dicName, String itemName) {
        // Joins the names with no separator: ("a","b") gives "ab_record_pass_config_time".
        return dicName + itemName + "_" + CONFIG_TIME_KEY;
    }

    public String
    getPassDicValueFromSp(String dicName, String itemName, String defaultValue) {
        // Both names must be non-empty; otherwise defaultValue is returned without reading the
        // store.
        if (TextUtils.isEmpty(dicName) || TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "getPassDicValueFromSp dicName or itemName is empty");
            return defaultValue;
        }
        String key = dicName + SEPARATOR + itemName;
        // A missing key reads as "", which parses to an invalid list and yields defaultValue.
        String value = preferences.getString(key, "");
        List<String> valueList = parseDicList(value);
        // For example, stored ["x","y"] returns "x", while stored ["**DEFAULT**"] or [""] returns
        // defaultValue.
        if (valueList != null && !isInvalidList(valueList)) {
            // 只取第一个值
            return valueList.get(0);
        }
        return defaultValue;
    }

    public long getConfigTime(String configTimeKey) {
        // Returns 0 when the pair was never stamped, which getPassDicOrFetchAsync treats as older
        // than one day.
        return preferences.getLong(configTimeKey, 0L);
    }

    public final void initPreferences(String countryCode) {
        // For example, "CN" uses wallet_pass_dics and "HK" uses wallet_pass_dics_HK; a null code
        // gives wallet_pass_dics_null.
        if (TextUtils.equals(countryCode, "CN")) {
            preferences = new BaseSharedPreferences("wallet_pass_dics");
        } else {
            preferences = new BaseSharedPreferences("wallet_pass_dics_" + countryCode);
        }
    }

    public boolean hasConfig(String dicName, String itemName) {
        String key = dicName + SEPARATOR + itemName;
        // True for any stored value, including one that getPassDicValueFromSp would reject as
        // invalid.
        return preferences.contains(key);
    }

    public final boolean isInvalidList(List<String> dicsValueList) {
        // A list with two or more entries is valid even if those entries are empty or
        // placeholders.
        return dicsValueList.isEmpty()
                || (dicsValueList.size() == 1 && StringUtil.isEmpty(dicsValueList.get(0), false))
                || (dicsValueList.size() == 1 && TextUtils.equals(dicsValueList.get(0), DEFAULT_VALUE));
    }

    public void saveConfigTime(String configTimeKey) {
        preferences.putLong(configTimeKey, System.currentTimeMillis());
    }

    public void removeCache(String key) {
        preferences.remove(key);
    }

    public void savePassDicToSp(List<DicItem> dicItems) {
        Map<String, JSONArray> groupMap = new HashMap<>();
        //  一个父类有多个item，根据父节点组装数据
        for (DicItem item : dicItems) {
            // name|parent matches the dic|item key read by getPassDicValueFromSp, so name plays
            // the dicName role and parent the itemName role.
            String key = item.getName() + SEPARATOR + item.getParent();
            // Values with the same key are appended in input order; for example (n,p,v1) then
            // (n,p,v2) store "n|p" as ["v1","v2"].
            if (groupMap.containsKey(key)) {
                JSONArray value = groupMap.get(key);
                if (value == null) {
                    value = new JSONArray();
                }
                value.put(item.getValue());
                groupMap.put(key, value);
            } else {
                JSONArray value = new JSONArray();
                value.put(item.getValue());
                groupMap.put(key, value);
            }
        }
        for (Map.Entry<String, JSONArray> entry : groupMap.entrySet()) {
            if (entry.getValue() == null) {
                LogC.info(TAG, "entry.getValue() is null continue");
                continue;
            }
            long startTime = System.currentTimeMillis();
            LogC.info(TAG, "savePassDicToSp itemName is " + entry.getKey() + " and encrypt cost time "
                    + (System.currentTimeMillis() - startTime));
            // Each key's whole array replaces the value stored before; keys absent from dicItems
            // are left untouched.
            preferences.putString(entry.getKey(), entry.getValue().toString());
        }
    }


    /**
     * Returns a mutable ArrayList, unlike Collections.singletonList.
     */
    public final List<String> singletonList(String keyStr) {
        List<String> valueList = new ArrayList<>();
        valueList.add(keyStr);
        return valueList;
    }
}
