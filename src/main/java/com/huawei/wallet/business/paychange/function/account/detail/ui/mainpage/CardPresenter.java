/*
 * Presenter for the card contract, built on the base presenter typed to the card view and
 * supplying the contract's init and card-click methods.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage;

import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

public class CardPresenter extends BasePresenter<PayChangeCardContract.IView> implements PayChangeCardContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void cardViewClick() {

    }
}
