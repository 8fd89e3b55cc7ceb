/*
 * Screen actions: listing eligible cards and claiming an amount for one issuer.
 */
package com.huawei.wallet.transportationcard.function.transamount.presenter;

public interface ITransAmountPickUpPresenter {
    void applyPickUp(String issuerId, String sign);

    void queryEnablePickUpCardList(String issuerIds);
}
