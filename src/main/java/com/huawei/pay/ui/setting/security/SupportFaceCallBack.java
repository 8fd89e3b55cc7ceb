/*
 * Callback that receives a face check's outcome: success flag, failure code and message.
 */
package com.huawei.pay.ui.setting.security;

public interface SupportFaceCallBack {
    void onFaceResult(boolean succeeded, String failureCode, String failureMsg);
}
