/*
 * Token2 bind screen view; redeclares the inherited showBindTip unchanged.
 */
package com.huawei.wallet.bankcard.token2onecard.presenter.inter;

public interface Token2BindCardViewInterface extends BaseTokenBindCardViewInterface {
    @Override
    void showBindTip(String tip, String detail);
}
