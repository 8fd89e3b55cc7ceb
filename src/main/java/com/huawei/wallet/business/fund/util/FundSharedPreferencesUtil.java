/*
 * A thin wrapper over WalletBigDataPreferences that adds "FinancialFund:" to the front of every
 * key, keeping fund entries apart from other keys in the same store. Each call fetches the store
 * instance with the context from BaseCommonContext, so callers pass no Context, but
 * BaseCommonContext must be set up first. For example, putString("current_organ_id", v) stores v
 * under "FinancialFund:current_organ_id", and the getters read it back with the same prefix.
 */
package com.huawei.wallet.business.fund.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;

import java.util.List;

/**
 * 共享数据封装类
 *
 */
public class FundSharedPreferencesUtil {

    public static final String TAG = "FundSharedPreferencesUtil";

    /**
     * Every read and write here goes through this prefix. Changing it would make values stored
     * under the old prefix unreachable, because reads would look up the new names.
     */
    public static String getKeyPrefix() {
        return "FinancialFund:";
    }

    /**
     * The element type is unchecked. FundOrganSpUtil reads this list as List<Object> and gets
     * LinkedTreeMap elements, which is why it converts them.
     */
    public static <T> List<T> getList(String key) {
        return WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getList(getKeyPrefix() + key);
    }

    /**
     * 根据key获取对应的String类型的值
     *
     * @param key String
     * @return String
     */
    public static String getString(String key, String defaultValue) {
        return WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getString(getKeyPrefix() + key, defaultValue);
    }

    /**
     * 根据key获取对应的boolean类型的值
     *
     * @param key String
     * @return boolean
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getBoolean(getKeyPrefix() + key, defaultValue);
    }

    /**
     * Unlike getString and getBoolean, this method takes no default. The result for a missing key
     * is whatever WalletBigDataPreferences.getFlag returns.
     */
    public static boolean getFlag(String key) {
        return WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getFlag(getKeyPrefix() + key);
    }

    /**
     * 判断key是否存在
     *
     * @param key String
     * @return boolean
     */
    public static boolean hasKey(String key) {
        // Checks the prefixed key, so it agrees with the getters and setters in this class and not
        // with raw key names.
        return WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .contains(getKeyPrefix() + key);
    }

    /**
     * FundUtil.handleOrganListResponse stores the server's organization list through this method
     * under "organ_list".
     */
    public static <T> void putList(String key, List<T> objects) {
        WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putList(getKeyPrefix() + key, objects);
    }

    /**
     * 设置key对应value的值
     *
     * @param key   String
     * @param value String
     */
    public static void putString(String key, String value) {
        WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putString(getKeyPrefix() + key, value);
    }

    public static void putBoolean(String key, boolean value) {
        WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putBoolean(getKeyPrefix() + key, value);
    }
}
