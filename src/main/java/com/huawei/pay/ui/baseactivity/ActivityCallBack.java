/*
 * Single-method callback, run through invokeCallback with no arguments or result.
 */
package com.huawei.pay.ui.baseactivity;

public interface ActivityCallBack {
    void invokeCallback();
}
