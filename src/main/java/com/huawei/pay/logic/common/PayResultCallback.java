package com.huawei.pay.logic.common;

/**
 * The outcome of a Huawei Pay request, as HwPayService reports it: paySuccessful,
 * paySuccessfulButCheckFailed, payFailed, payCanceled and startPayFailed. Each of them hands on to
 * the older name that a screen may implement instead (onCancel for a success, onPayFailed for a
 * failed signature check, onPayError for a failure, onPayResult for a cancel, onPayProcessing for a
 * pay that could not start); a screen implements one set.
 */
public interface PayResultCallback {
    default void paySuccessful() {
        onCancel();
    }

    default void paySuccessfulButCheckFailed(int errorCode, String errorInfo) {
        onPayFailed(errorCode, errorInfo);
    }

    default void payFailed(int errorCode, String errorInfo) {
        onPayError(errorCode, errorInfo);
    }

    default void payCanceled(int errorCode, String errorInfo) {
        onPayResult(errorCode, errorInfo);
    }

    default void startPayFailed(int errorCode, String errorInfo) {
        onPayProcessing(errorCode, errorInfo);
    }

    /**
     * The pay succeeded (older name of paySuccessful).
     */
    default void onCancel() {
    }

    /**
     * The pay succeeded but its signature check failed (older name of paySuccessfulButCheckFailed).
     *
     * @param i errorCode
     * @param s describe
     */
    default void onPayFailed(int i, String s) {
    }

    /**
     * The pay failed (older name of payFailed).
     *
     * @param i errorCode
     * @param s describe
     */
    default void onPayError(int i, String s) {
    }

    /**
     * The user cancelled the pay (older name of payCanceled).
     *
     * @param i errorCode
     * @param s describe
     */
    default void onPayResult(int i, String s) {
    }

    /**
     * The pay could not be started (older name of startPayFailed).
     *
     * @param i errorCode
     * @param s describe
     */
    default void onPayProcessing(int i, String s) {
    }
}
