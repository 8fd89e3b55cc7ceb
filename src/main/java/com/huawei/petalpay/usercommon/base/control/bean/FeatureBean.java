/*
 * Reads and writes the cloud-sent feature switch settings as JSON through Gson: one support flag
 * kept as a string and two minimum app version numbers. fromJson and toJson each build a fresh
 * Gson instance and catch parse or write failures. On failure they log the error and return null
 * or an empty string instead of throwing, so callers must check for those results.
 */
package com.huawei.petalpay.usercommon.base.control.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 云侧下发功能开关配置类
 *
 */

@KeepNotProguard
public class FeatureBean {

    /**
     * Status codes for the feature switches; Gson skips static fields by default, so these
     * constants and TAG never appear in the JSON.
     */
    public static final String FEATURE_STATUS_OPEN = "0";
    public static final String FEATURE_STATUS_CLOSE = "1";
    private static final String TAG = "FeatureBean";
    private String isSupportUnionPay;
    /**
     * These are primitive longs, so a JSON document without these keys leaves them at 0.
     */
    private long bindUnionPayMinAppVersion;
    private long assignUnionPayMinAppVersion;

    public static FeatureBean fromJson(String jsonString) {
        FeatureBean featureBean;
        Gson gson = new GsonBuilder().create();
        try {
            featureBean = gson.fromJson(jsonString, new TypeToken<FeatureBean>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.info(TAG, "fromJson Exception", false);
            // A malformed document yields null rather than an exception, and Gson also returns
            // null for a null input string.
            featureBean = null;
        }
        return featureBean;
    }

    public static String toJson(FeatureBean featureBean) {
        String jsonString;
        Gson gson = new GsonBuilder().create();
        try {
            jsonString = gson.toJson(featureBean);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "toJson Exception", false);
            jsonString = "";
        }
        return jsonString;
    }

    public long getAssignUnionPayMinAppVersion() {
        return assignUnionPayMinAppVersion;
    }

    public long getBindUnionPayMinAppVersion() {
        return bindUnionPayMinAppVersion;
    }

    public String getIsSupportUnionPay() {
        return isSupportUnionPay;
    }

    public void setAssignUnionPayMinAppVersion(long assignUnionPayMinAppVersion) {
        this.assignUnionPayMinAppVersion = assignUnionPayMinAppVersion;
    }

    public void setBindUnionPayMinAppVersion(long bindUnionPayMinAppVersion) {
        this.bindUnionPayMinAppVersion = bindUnionPayMinAppVersion;
    }

    public void setIsSupportUnionPay(String isSupportUnionPay) {
        this.isSupportUnionPay = isSupportUnionPay;
    }
}
