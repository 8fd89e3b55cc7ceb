/*
 * Presenter contract: request a verification code for a ciphered card number, then submit the
 * entered code.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface IGetVerifyCodePresenter extends IBasePresenter {
    void requestVerifyCode(String cipheredPan);

    void submitVerifyCode(String cipheredPan, String verifyCode);
}
