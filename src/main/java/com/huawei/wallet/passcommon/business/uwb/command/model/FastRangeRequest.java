package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class FastRangeRequest extends RangeRequest {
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

    // Tags 06 and 07 hold what they hold in ParamNegotiateRequest: the node count and the car's
    // address list.
    public byte getNodeCount() {
        return fastMode;
    }

    public byte[] getCarAddressList() {
        return fastKey;
    }
}
