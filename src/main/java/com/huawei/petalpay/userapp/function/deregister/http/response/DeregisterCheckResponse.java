/*
 * Holds the reply to the deregistration check: whether deregistration is allowed, plus the reason
 * codes and the texts to show for them. DeregisterNotAllowedReasonPresenter reads all three.
 */
package com.huawei.petalpay.userapp.function.deregister.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * DeregisterCheckResponse
 *
 */
@KeepNotProguard
public class DeregisterCheckResponse extends BaseResponse {
    private boolean allowUnregister; // 是否允许注销 true允许 false不允许

    /**
     * Read as a list parallel to reasonTips, where the code at index i goes with the tip at index
     * i. The presenter may change this list in place.
     */
    private List<String> reasonCodes; // 注销原因码

    /**
     * When this list is null or shorter than the codes, the presenter shows a default text for
     * codes that have no tip.
     */
    private List<String> reasonTips; // 注销文案

    public List<String> getReasonCodes() {
        return reasonCodes;
    }

    public List<String> getReasonTips() {
        return reasonTips;
    }

    public boolean isAllowUnregister() {
        return allowUnregister;
    }

    public void setAllowUnregister(boolean allowUnregister) {
        this.allowUnregister = allowUnregister;
    }

    public void setReasonCodes(List<String> reasonCodes) {
        this.reasonCodes = reasonCodes;
    }

    public void setReasonTips(List<String> reasonTips) {
        this.reasonTips = reasonTips;
    }
}
