/*
 * Single callback fired when the user taps to close the card-swiping payment screen.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

public interface OnSwipCardCloseListener {

    /**
     * 关闭SwipCard支付界面点击回调
     */
    void onSwipCardCloseClick();
}
