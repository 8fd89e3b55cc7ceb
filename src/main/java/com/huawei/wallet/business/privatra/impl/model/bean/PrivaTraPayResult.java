/*
 * The outcomes a payment attempt can report.
 */
package com.huawei.wallet.business.privatra.impl.model.bean;

/**
 * 支付结果
 *
 */
public enum PrivaTraPayResult {
    SUCCESS,
    FAILED,
    NEED_CONFIRMATION // 需要用户确认
}
