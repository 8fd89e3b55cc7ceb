/*
 * Holds the outcome of a pre-evaluation call: a boolean result plus an optional nested reason code
 * and description. Both the outer and nested classes only store values through setters, with no
 * validation or defaults beyond Java's.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

/**
 * create bnpl response preEvaluate
 *
 *
 */
public class BNPLPreEvaluateResponse extends BaseResponse {
    /**
     * 预审结果
     */
    private boolean preEvaluateRet;

    /**
     * Null until setRefuseInfo is called; nothing here ties its presence to the value of
     * preEvaluateRet.
     */
    private RefuseInfo refuseInfo;

    public RefuseInfo getRefuseInfo() {
        return refuseInfo;
    }

    /**
     * A boolean field, so it reads false until it is set.
     */
    public boolean isPreEvaluateRet() {
        return preEvaluateRet;
    }

    public void setPreEvaluateRet(boolean preEvaluateRet) {
        this.preEvaluateRet = preEvaluateRet;
    }

    public void setRefuseInfo(RefuseInfo refuseInfo) {
        this.refuseInfo = refuseInfo;
    }

    /**
     * refuse info of pre evaluate
     */
    public static class RefuseInfo {
        private String reasonCode;

        private String reasonDesc;

        public String getReasonDesc() {
            return reasonDesc;
        }

        public String getReasonCode() {
            return reasonCode;
        }

        public void setReasonCode(String reasonCode) {
            this.reasonCode = reasonCode;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }
    }

}
