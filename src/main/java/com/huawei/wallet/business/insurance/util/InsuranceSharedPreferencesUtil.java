package com.huawei.wallet.business.insurance.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryProductResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;

import java.util.Arrays;
import java.util.List;

public class InsuranceSharedPreferencesUtil {
    public static final String TAG = InsuranceSharedPreferencesUtil.class.getSimpleName();

    public static final String HOME_RECOMMEND_PRODUCT_LIST_KEY = "sp_home_recommend_product_list";

    public static final String HOME_CATEGORY_PRODUCT_LIST_KEY = "sp_home_category_product_list";

    public static final String SEPARATOR = "separator";

    /**
     * @param key Key of value in inner cache
     * @return boolean
     */
    public static boolean containsKey(String key) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        return preferences.contains(key);
    }

    /**
     * @param key Key of value in inner cache
     * @param <T> Bean class
     * @return List<T>
     */
    public static <T> List<T> getList(String key) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        return preferences.getList(key);
    }

    /**
     * @param key Key of value in inner cache
     * @return List<String>
     */
    public static List<String> getStringList(String key) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        String listString = preferences.getString(key, null);
        return splitToList(listString);
    }

    /**
     * @param key Key of value in inner cache
     * @param defValue Default value if value not in cache
     * @return String
     */
    public static String getString(String key, String defValue) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        return preferences.getString(key, defValue);
    }

    public static String joinList(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder mystring = new StringBuilder();
        boolean isFirst = true;
        for (String s : list) {
            if (isFirst) {
                isFirst = false;
            } else {
                mystring.append(SEPARATOR);
            }
            mystring.append(s);
        }
        return mystring.toString();
    }

    /**
     * @param key Key of value in inner cache
     * @param defaultValue Default value if value not in cache
     * @return QueryCategoryProductResponse
     */
    public static QueryCategoryProductResponse getCategoryProductResponse(String key, String defaultValue) {
        String jsonValue = getString(key, defaultValue);
        if (TextUtils.isEmpty(jsonValue)) {
            LogInsurance.logDebug(TAG, "jsonValue is null", false);
            return null;
        }
        Gson gson = new Gson();
        QueryCategoryProductResponse response = null;
        try {
            response = gson.fromJson(jsonValue, QueryCategoryProductResponse.class);
        } catch (JsonSyntaxException exception) {
            LogInsurance.logDebug(TAG, "fromJson is  error", false);
        }
        if (response == null) {
            LogInsurance.logDebug(TAG, "response is  null", false);
        }
        return response;
    }

    /**
     * @param value Value to be saved
     * @param key Key of value in inner cache
     */
    public static void saveCategoryProductResponse(String key, QueryCategoryProductResponse value) {
        if (value == null) {
            return;
        }
        Gson gson = new Gson();
        String jsonValue = gson.toJson(value);
        saveResponseJson(key, jsonValue);
    }

    /**
     * @param list Value to be saved
     * @param key Key of value in inner cache
     * @param <T> Bean class
     */
    public static <T> void saveList(String key, List<T> list) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        preferences.putList(key, list);
    }

    /**
     * @param list Value to be saved
     * @param key Key of value in inner cache
     */
    public static void saveStringList(String key, List<String> list) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        preferences.putString(key, joinList(list));
    }

    /**
     * @param value Value to be saved
     * @param key Key of value in inner cache
     */
    public static void saveString(String key, String value) {
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        preferences.putString(key, value);
    }

    public static void saveResponseJson(String key, String value) {
        LogInsurance.logInfo(TAG, "sync start save response now", null, false);
        WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(BaseCommonContext.getInstance()
                .getContext());
        preferences.putString(key, value);
    }

    public static List<String> splitToList(String string) {
        if (TextUtils.isEmpty(string)) {
            LogInsurance.logDebug(TAG, "stringToList, string is empty", false);
            return null;
        }
        return Arrays.asList(string.split(SEPARATOR));
    }
}
