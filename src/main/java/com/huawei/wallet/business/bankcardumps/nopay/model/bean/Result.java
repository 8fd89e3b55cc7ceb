/*
 * A mutable holder for a success value and a failure value of independent types. Both start null
 * and nothing links them, so a caller may set either, both or neither and must check which one is
 * present.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.bean;

public class Result<SuccessResult, FaileResult> {
    private SuccessResult successResult;
    private FaileResult faileResult;

    public SuccessResult getSuccessResult() {
        return this.successResult;
    }

    public void setSuccessResult(SuccessResult successResult) {
        this.successResult = successResult;
    }

    public FaileResult getFaileResult() {
        return this.faileResult;
    }

    public void setFaileResult(FaileResult faileResult) {
        this.faileResult = faileResult;
    }
}
