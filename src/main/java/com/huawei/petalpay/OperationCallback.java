/*
 * Callback with two outcomes, success and cancel, and no failure method.
 */
package com.huawei.petalpay;

public interface OperationCallback {
    void onSuccess();

    void onCancel();
}
