/*
 * Holds one city entry, a city name plus its letters value, and parses a JSON array of such
 * entries with Gson after running the text through PetalUtil.jsonSanitize.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.List;

/**
 * 城市信息
 *
 */
@KeepNotProguard
public class BankCityBean {
    private String cityName;

    private String letters;

    /**
     * 通过json字符串转换功能列表为泛型对象列表
     *
     * @param str json str
     * @return BankCityBean对象列表
     */
    public static List<BankCityBean> fromJsonList(String str) {
        List<BankCityBean> pushApps;
        Gson gson = new GsonBuilder().create();
        try {
            pushApps = gson.fromJson(
                    PetalUtil.jsonSanitize(str), new TypeToken<List<BankCityBean>>() {
                    }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            // Malformed JSON yields null rather than an empty list, so callers must null-check.
            // Only a fixed message is logged, not the input.
            pushApps = null;
            LogPetalPay.error("fromJsonList Exception", false);
        }
        return pushApps;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLetters() {
        return letters;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
