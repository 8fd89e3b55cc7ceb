/*
 * Completion callback: a plain finish, or a finish carrying an integer code.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ActionCallback {
    void onFinish();
    void onFinishWithCode(int code);
}
