/*
 * Single-method callback that receives a boolean result.
 */
package com.huawei.pay.logic.common;

public interface ForgetPassCallback {
    void onResult(boolean result);
}
