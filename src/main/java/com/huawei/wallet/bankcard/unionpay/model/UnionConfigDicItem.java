/*
 * Holds the UnionPay send-card settings that UnionPayUtil.parseUnionConfigDicItem reads from a
 * JSON dictionary value. Every version field starts at 999999999, matching
 * UnionPayUtil.defaultVersion, so any field that parsing never sets keeps that value, and schema
 * and url stay null.
 */
package com.huawei.wallet.bankcard.unionpay.model;

/**
 * union pay config dics item
 */
public class UnionConfigDicItem {
    /**
     * Because of this default, getUnionPaySendDics reports errCode 0 for a missing dictionary;
     * only a parsed version of exactly 0 yields -99.
     */
    public int version = 999999999;

    public int rightPlatformVersion = 999999999;

    public String schema;

    public int unionpayAccountVersion = 999999999;

    public String url;

    public int zhunongVersion = 999999999;

    public int getRightPlatformVersion() {
        return rightPlatformVersion;
    }

    public String getSchema() {
        return schema;
    }

    public int getUnionpayAccountVersion() {
        return unionpayAccountVersion;
    }

    public String getUrl() {
        return url;
    }

    /** The minimum app version for the UnionPay account entry. */
    public int getMinVersion() {
        return unionpayAccountVersion;
    }

    public int getVersion() {
        return version;
    }

    public int getZhunongVersion() {
        return zhunongVersion;
    }

    public void setRightPlatformVersion(int rightPlatformVersion) {
        this.rightPlatformVersion = rightPlatformVersion;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setUnionpayAccountVersion(int unionpayAccountVersion) {
        this.unionpayAccountVersion = unionpayAccountVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZhunongVersion(int zhunongVersion) {
        this.zhunongVersion = zhunongVersion;
    }
}
