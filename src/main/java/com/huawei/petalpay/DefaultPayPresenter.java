package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.view.IBasePayView;

import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;

/**
 * Binds the view type to IBasePayView and adds nothing beyond passing cacheKey to the base
 * presenter.
 */
public final class DefaultPayPresenter extends BasePayPresenter<IBasePayView> {

    public DefaultPayPresenter(String cacheKey) {
        super(cacheKey);
    }
}
