/*
 * Presenter contract for the payment settings screen, bound to PaymentSettingIView through
 * IBasePresenter, which switches biometric payment on with verification details and off with a
 * check token.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;
import com.huawei.petalpay.usercommon.function.security.ui.inter.PaymentSettingIView;

/**
 * ----------------------------------
 * 设置界面presenter接口
 * ----------------------------------
 */
public interface IPresenterPaymentSetting extends IBasePresenter<PaymentSettingIView> {
    void openBiometric(String verifyType, String verifyCode, String checkTokenId);

    void closeBiometrics(String checkTokenId);
}
