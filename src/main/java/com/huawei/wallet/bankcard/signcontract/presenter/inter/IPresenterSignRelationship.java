/*
 * Contract for a presenter that prepares, then signs, a contract from user, phone and card data.
 */
package com.huawei.wallet.bankcard.signcontract.presenter.inter;

public interface IPresenterSignRelationship {
    void prepareSign();

    void signRelationship(String userId, String phone, String cardId, int source);
}
