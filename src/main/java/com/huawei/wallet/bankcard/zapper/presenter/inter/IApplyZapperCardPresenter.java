/*
 * Contract for submitting a product, card details, expiry, CVV and mobile number to apply for a
 * card.
 */
package com.huawei.wallet.bankcard.zapper.presenter.inter;

public interface IApplyZapperCardPresenter {
    void applyCard(String productId, String cardNo, String expiredDate, String cvv, String mobileNumber);
}
