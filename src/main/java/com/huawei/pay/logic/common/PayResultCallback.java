package com.huawei.pay.logic.common;

/**
 * Each pay outcome has its own method, and every method except onCancel carries an error code and
 * a description.
 */
public interface PayResultCallback {
    /**
     * When cancel
     */
    void onCancel();

    /**
     * Happened on pay error
     *
     * @param i errorCode
     * @param s describe
     */
    void onPayError(int i, String s);

    /**
     * PayFailed
     *
     * @param i errorCode
     * @param s describe
     */
    void onPayFailed(int i, String s);

    /**
     * 支付回调结果
     *
     * @param i errorCode
     * @param s describe
     */
    void onPayResult(int i, String s);

    /**
     * 支付处理中
     *
     * @param i errorCode
     * @param s describe
     */
    void onPayProcessing(int i, String s);
}
