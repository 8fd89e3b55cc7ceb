/*
 * Subinterface of OnApplyQrcodeListener that adds no methods, only a distinct type.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener;

public interface OnPreApplyQrcodeListener extends OnApplyQrcodeListener {
}
