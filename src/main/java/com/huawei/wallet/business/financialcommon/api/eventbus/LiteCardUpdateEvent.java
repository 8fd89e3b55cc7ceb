/*
 * Event carrying the outcome of a repayment or installment request as one EventResult value. The
 * no-argument constructor leaves result null until setResult is called.
 */
package com.huawei.wallet.business.financialcommon.api.eventbus;

public class LiteCardUpdateEvent {
    public EventResult result;

    public LiteCardUpdateEvent() {
    }

    public LiteCardUpdateEvent(EventResult result) {
        this.result = result;
    }

    public EventResult getResult() {
        return result;
    }

    public void setResult(EventResult result) {
        this.result = result;
    }

    public enum EventResult {
        /**
         * 还款申请执行成功
         */
        REPAY_SUCCESS,
        /**
         * 还款申请执行失败
         */
        REPAY_FAILED,
        /**
         * 分期申请执行成功
         */
        INSTALLMENT_SUCCESS,
        /**
         * 分期申请执行失败
         */
        INSTALLMENT_FAILED
    }
}
