package com.huawei.wallet.base.bundle.hce;

/**
 * Holds either a success result or a fail result.
 *
 * @param <SuccessResult> type of the success result.
 * @param <FailResult> type of the fail result.
 */
public class Result<SuccessResult, FailResult> {
    /**
     * Nothing enforces that only one field is set; both may be null, as in DummyHceManager's
     * result.
     */
    public SuccessResult successResult;

    public FailResult failResult;

    public FailResult getFailResult() {
        return failResult;
    }

    public SuccessResult getSuccessResult() {
        return successResult;
    }

    public void setFailResult(FailResult failResult) {
        this.failResult = failResult;
    }

    public void setSuccessResult(SuccessResult successResult) {
        this.successResult = successResult;
    }
}
