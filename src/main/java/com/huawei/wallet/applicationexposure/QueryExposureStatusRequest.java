package com.huawei.wallet.applicationexposure;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks the server which applications were shown to this device, for the entries from beginIndex
 * (inclusive) to endIndex (exclusive). Serialized with Gson, so the field names are the keys.
 */
@KeepNotProguard
public class QueryExposureStatusRequest extends BaseLibCardServerBaseRequest {
    private String udid;

    private int beginIndex;

    private int endIndex;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
