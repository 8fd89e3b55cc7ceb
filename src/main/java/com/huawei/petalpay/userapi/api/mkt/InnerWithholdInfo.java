/*
 * Plain holder for a withhold template number and its version, set and read through accessors with
 * no checks and no Parcel support.
 */
package com.huawei.petalpay.userapi.api.mkt;

/**
 * inner withhold info
 */
public class InnerWithholdInfo {
    private String templateNo;
    private String version;

    public String getTemplateNo() {
        return templateNo;
    }

    public String getVersion() {
        return version;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
