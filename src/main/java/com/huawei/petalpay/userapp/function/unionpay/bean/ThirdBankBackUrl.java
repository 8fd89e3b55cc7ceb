/*
 * Pairs a bank code with a backUrlStartWith string, one entry per bank, and parses a JSON array of
 * such entries with Gson. Parse errors are logged under the class tag and produce a null list. No
 * other logic sits here beyond plain accessors.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 第三方来源
 *
 */
@KeepNotProguard
public class ThirdBankBackUrl {
    private static final String TAG = "ThirdBankBackUrl";

    /**
     * 第三方银行code
     */
    private String bankCode;

    /**
     * 跳转回来的url
     */
    private String backUrlStartWith;

    /**
     * 默认构造方法
     */
    public ThirdBankBackUrl() {
    }

    /**
     * 通过json字符串转换功能列表为泛型对象列表
     *
     * @param str json str
     * @return ThirdBankBackUrl对象列表
     */
    public static List<ThirdBankBackUrl> fromJsonList(String str) {
        // Stays null on failure, so callers must null-check before walking the list.
        List<ThirdBankBackUrl> pushApps = null;
        Gson gson = new GsonBuilder().create();
        try {
            pushApps = gson.fromJson(str, new TypeToken<List<ThirdBankBackUrl>>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            // Only the two caught Gson exception types are mapped to null. Any other exception
            // still propagates.
            pushApps = null;
            LogPetalPay.error(TAG, "fromJsonList Exception", false);
        }
        return pushApps;
    }


    /**
     * Returned exactly as parsed, with no trimming or normalization.
     */
    public String getBackUrlStartWith() {
        return backUrlStartWith;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBackUrlStartWith(String backUrlStartWith) {
        this.backUrlStartWith = backUrlStartWith;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
