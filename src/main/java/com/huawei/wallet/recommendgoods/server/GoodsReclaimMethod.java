/*
 * Holds one reclaim method attached to a matched goods entry; Gson fills it while deserializing
 * MatchGoodsInfo. Gson binds JSON keys to these field names, so renaming a field changes which key
 * it reads.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.math.BigInteger;

@KeepNotProguard
public class GoodsReclaimMethod {
    /**
     * Here this is a raw string, not the AppendInfo object that the query request sends.
     */
    String appendInfo;
    String description;
    /**
     * BigInteger holds ids of any size from the JSON without overflow.
     */
    BigInteger methodId;
    String methodName;
    String methodStatus;
    String protocol;
    String reclaimUrl;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigInteger getMethodId() {
        return this.methodId;
    }

    public void setMethodId(BigInteger methodId) {
        this.methodId = methodId;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodStatus() {
        return this.methodStatus;
    }

    public void setMethodStatus(String methodStatus) {
        this.methodStatus = methodStatus;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getReclaimUrl() {
        return this.reclaimUrl;
    }

    public void setReclaimUrl(String reclaimUrl) {
        this.reclaimUrl = reclaimUrl;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }
}
