package com.huawei.pay.core.task.callback;

/**
 * A ResultCallback that also hears the errors of the pay request itself.
 */
public interface PayCallback extends ResultCallback {
    /** Returns true when the error was handled and no dialog is to be shown. */
    boolean handlePayError(String returnCode);

    void onPayError(String returnCode);
}
