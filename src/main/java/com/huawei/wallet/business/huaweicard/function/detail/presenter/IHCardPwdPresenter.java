/*
 * Declares a single password verification call that takes a parameter name.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface IHCardPwdPresenter extends IBasePresenter {
    void verifyPassword(String paramName);
}
