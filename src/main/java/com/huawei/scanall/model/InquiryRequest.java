/*
 * Top-level inquiry assembled from the scanned content: a header, the IntentRequest, the app
 * package name and version, and an endpoint describing the device. The no-argument constructor
 * leaves every field null.
 */
package com.huawei.scanall.model;

import scan.base.core.DefaultAppInfo;

public class InquiryRequest {
    public InquiryEndPoint endpoint;
    public InquiryHeader header;
    public IntentRequest inquire;
    public String prodPkgName;
    public String version;

    public InquiryRequest() {
    }

    public InquiryRequest(String content, String scanType, String deviceId, String extraInfo) {
        this.header = new InquiryHeader();
        this.inquire = new IntentRequest(content, scanType, extraInfo);
        this.prodPkgName = DefaultAppInfo.getPackageName();
        // version must be read before the endpoint is built, because InquiryEndPoint takes
        // this.version as the product version; swapping the two lines would pass null.
        this.version = DefaultAppInfo.getVersionName();
        this.endpoint = new InquiryEndPoint(deviceId, this.version);
    }

    public InquiryEndPoint getEndpoint() {
        return this.endpoint;
    }

    public IntentRequest getInquire() {
        return this.inquire;
    }

    /**
     * The accessors use the name InquiryHeader, while the field itself is named header.
     */
    public InquiryHeader getInquiryHeader() {
        return this.header;
    }

    public String getProdPkgName() {
        return this.prodPkgName;
    }

    public String getVersion() {
        return this.version;
    }

    public void setEndpoint(InquiryEndPoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setInquire(IntentRequest inquire) {
        this.inquire = inquire;
    }

    public void setInquiryHeader(InquiryHeader header) {
        this.header = header;
    }

    public void setProdPkgName(String prodPkgName) {
        this.prodPkgName = prodPkgName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
