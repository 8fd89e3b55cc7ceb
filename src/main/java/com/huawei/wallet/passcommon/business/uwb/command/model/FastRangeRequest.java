package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class FastRangeRequest extends RangeRequest {
    private String sessionId;
    private byte[] rangeConfig;
    private String nodeCount;
    private String multiNodeMode;
    private String hoppingMode;
    private String channel;
    private String cardNonce;
    private byte[] carAddressList;
    /**
     * Tags 06 and 07 add to the inherited RangeRequest tags (04, 05, 0B, 0C, 13, 16, 17) without
     * repeating any.
     */
    @TlvValue(tag = "06")
    public byte fastMode;

    @TlvValue(tag = "07")
    public byte[] fastKey;

    public byte[] getFastKey() {
        return fastKey;
    }

    public byte getFastMode() {
        return fastMode;
    }

    public void setFastKey(byte[] fastKey) {
        this.fastKey = fastKey;
    }

    public void setFastMode(byte fastMode) {
        this.fastMode = fastMode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getRangeConfig() {
        return rangeConfig;
    }

    public String getNodeCount() {
        return nodeCount;
    }

    public String getMultiNodeMode() {
        return multiNodeMode;
    }

    public String getHoppingMode() {
        return hoppingMode;
    }

    public String getChannel() {
        return channel;
    }

    public String getCardNonce() {
        return cardNonce;
    }

    public byte[] getCarAddressList() {
        return carAddressList;
    }
}
