/*
 * Single-method callback fired when a tip is clicked; implementers decide what happens.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.listener;

public interface TipClickListener {
    void onClickTip();
}
