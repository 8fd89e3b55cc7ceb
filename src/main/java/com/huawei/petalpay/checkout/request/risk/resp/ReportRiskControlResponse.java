/*
 * Adds one NextJumpInfo object to the fields inherited from BaseResponse, with a plain getter and
 * setter; the field stays null until setNextJumpInfo is called.
 */
package com.huawei.petalpay.checkout.request.risk.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.common.NextJumpInfo;

public class ReportRiskControlResponse extends BaseResponse {

    private NextJumpInfo nextJumpInfo;

    public NextJumpInfo getNextJumpInfo() {
        return nextJumpInfo;
    }

    public void setNextJumpInfo(NextJumpInfo nextJumpInfo) {
        this.nextJumpInfo = nextJumpInfo;
    }
}
