/*
 * Callback receiving a recharge script's integer result, with 0 and -1 declared as success and
 * failure.
 */
package com.huawei.pay.logic.common;

public interface RechargeScriptResultListener {
    int STATUS_SUCCESS = 0;

    int STATUS_FAILURE = -1;

    void notifyRechargeScriptResult(int resultCode);
}
