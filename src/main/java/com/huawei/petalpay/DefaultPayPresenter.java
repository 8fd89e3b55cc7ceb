package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;

/**
 * Binds the type parameter to Object and adds nothing beyond passing cacheKey to the base
 * presenter.
 */
public final class DefaultPayPresenter extends BasePayPresenter<Object> {

    public DefaultPayPresenter(String cacheKey) {
        super(cacheKey);
    }
}
