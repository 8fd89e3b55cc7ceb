/*
 * Pairs a parameter code with its description and converts lists of these pairs to and from JSON
 * with Gson. Both helpers log Gson errors under the class tag and then return a fallback instead
 * of throwing: null when parsing fails, an empty string when serializing fails.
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

@KeepNotProguard
public class PetalPayCustMsg {
    private static final String TAG = "PetalPayCustMsg";
    private String paramCode;

    private String paramDesc;

    /**
     * 通过json字符串转换功能列表为泛型对象列表
     *
     * @param str json str
     * @return PetalPayCustMsg对象列表
     */
    public static List<PetalPayCustMsg> fromJsonList(String str) {
        // Starts as null so that a parse failure returns null. The input goes straight to Gson
        // with no sanitizing step.
        List<PetalPayCustMsg> custParamList = null;
        Gson gson = new GsonBuilder().create();
        try {
            custParamList = gson.fromJson(str, new TypeToken<List<PetalPayCustMsg>>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.error(TAG, "fromJsonList Exception", false);
        }
        return custParamList;
    }

    /**
     * PetalPayCustMsg对象列表转换为json字符串
     *
     * @param custList PetalPayCustMsg对象列表
     * @return json字符串
     */
    public static String toJsonList(List<PetalPayCustMsg> custList) {
        // The empty string is the fallback when serialization throws. A null list still
        // serializes, giving the text null under Gson's default settings.
        String custParamJson = "";
        Gson gson = new GsonBuilder().create();
        try {
            custParamJson = gson.toJson(custList);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "toJsonList Exception", false);
        }
        return custParamJson;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }
}
