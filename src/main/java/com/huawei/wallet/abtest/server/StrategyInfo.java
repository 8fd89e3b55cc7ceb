/*
 * One strategy, built by Gson from the server reply or from the JSON stored in preferences;
 * lookups match against its data map. isContainKV is the test matchStrategy applies, and
 * isContainKey checks only for a key.
 */
package com.huawei.wallet.abtest.server;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.HashMap;

@KeepNotProguard
/**
 * @description：一个策略的信息
 */
public class StrategyInfo {
    String bucketId;
    /**
     * Key/value pairs such as ProjectGroup, ProjectId and PPSId for WalletUITop; may be null, in
     * which case no key or pair matches.
     */
    HashMap<String, String> data;
    String experimentId;
    String featureId;
    String flowId;
    String layerId;
    String strategyId;

    public String getBucketId() {
        return this.bucketId;
    }

    public HashMap<String, String> getData() {
        return this.data;
    }

    public String getExperimentId() {
        return this.experimentId;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    public String getFlowId() {
        return this.flowId;
    }

    public String getLayerId() {
        return this.layerId;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    /** 包含key且值为V */
    public boolean isContainKV(String str, String str2) {
        // Returns false for null data, an absent key or a key mapped to null, so a null value
        // never matches. Example: data {ProjectGroup=u1, ProjectId=p1} with (ProjectGroup, u1)
        // gives true, with (ProjectGroup, u2) false.
        if (this.data == null) {
            return false;
        }
        String str3 = this.data.get(str);
        return str3 != null && TextUtils.equals(str3, str2);
    }

    public boolean isContainKey(String str) {
        // True for a present key even when its value is null, unlike isContainKV.
        return this.data != null && this.data.containsKey(str);
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("StrategyInfo{strategyId='");
        sb.append(this.strategyId);
        sb.append('\'');
        sb.append(", flowId='");
        sb.append(this.flowId);
        sb.append('\'');
        sb.append(", experimentId='");
        sb.append(this.experimentId);
        sb.append('\'');
        sb.append(", layerId='");
        sb.append(this.layerId);
        sb.append('\'');
        sb.append(", featureId='");
        sb.append(this.featureId);
        sb.append('\'');
        sb.append(", bucketId='");
        sb.append(this.bucketId);
        sb.append('\'');
        sb.append(", data=");
        // A null data map prints as {}.
        if (this.data == null) {
            str = "{}";
        } else {
            str = this.data.toString();
        }
        sb.append(str);
        sb.append('}');
        return sb.toString();
    }
}
