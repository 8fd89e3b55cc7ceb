package com.huawei.pay.logic.dispatch.event;

/**
 * Told the outcome of a pay screen's account step: ready, or failed with a return code.
 */
public interface PayCallback {
    void onSuccess();

    void onFailure(String returnCode);
}
