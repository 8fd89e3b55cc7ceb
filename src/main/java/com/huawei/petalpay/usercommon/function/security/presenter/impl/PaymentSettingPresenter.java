/*
 * Presenter for the payment settings screen that turns biometric payment on or off through the
 * PetalPayBiometricsManager singleton and passes the outcome to the attached view. Each request
 * hands over the presenter's context, the temporary token and an anonymous callback. Each callback
 * reads getView() when it fires and drops the result if no view is attached, so a detached screen
 * gets no call. init does nothing.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.function.security.listener.BiometricsCallBack;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.IPresenterPaymentSetting;
import com.huawei.petalpay.usercommon.function.security.ui.inter.PaymentSettingIView;
import com.huawei.petalpay.usercommon.function.security.util.PetalPayBiometricsManager;

public class PaymentSettingPresenter extends BasePresenter<PaymentSettingIView> implements IPresenterPaymentSetting {
    private static final String TAG = "PaymentSettingPresenter";

    @Override
    public void init() {

    }

    /**
     * 关闭生物认证
     */
    @Override
    public void closeBiometrics(String temporaryToken) {
        // The closing outcome is forwarded as is: on failure the manager's return code and message
        // go to the view unchanged, and success carries no data.
        final PetalPayBiometricsManager payBiometricsManager = PetalPayBiometricsManager.getInstance();
        payBiometricsManager.closeBiometricsPay(mContext, temporaryToken, new BiometricsCallBack.CloseBiometricsCallback() {
            @Override
            public void onBiometricsCloseFail(String returnCode, String returnMsg) {
                LogPetalPay.info(TAG, "closeBiometrics is fail", false);
                // getView() is checked inside each callback rather than captured up front, so a
                // view detached before the result comes back is skipped instead of causing a null
                // dereference.
                if (getView() != null) {
                    getView().biometricCloseFail(returnCode, returnMsg);
                }
            }

            @Override
            public void onBiometricsCloseSuccess() {
                LogPetalPay.info(TAG, "closeBiometrics is success", false);
                if (getView() != null) {
                    getView().biometricCloseSuccess();
                }
            }

        });
    }

    /**
     * 开启免密闪付-指纹
     */
    @Override
    public void openBiometric(String transType, String temporaryToken, String publicKey) {
        // Opening also needs the transaction type and the public key, which are passed straight
        // through to openBiometricsCertPay.
        final PetalPayBiometricsManager petalPayBiometricsManager = PetalPayBiometricsManager.getInstance();
        petalPayBiometricsManager.openBiometricsCertPay(mContext, transType,temporaryToken, publicKey,
                new BiometricsCallBack.OpenBiometricsCallback() {
                    @Override
                    public void onBiometricsOpenFail(String returnCode, String returnMsg) {
                        // A failed open is logged at error level, whereas a failed close above is
                        // logged at info.
                        LogPetalPay.error(TAG, "open fingerprint fail", false);
                        if (getView() != null) {
                            getView().biometricOpenFail(returnCode, returnMsg);
                        }
                    }

                    @Override
                    public void onBiometricsOpenSuccess() {
                        LogPetalPay.info(TAG, "open fingerprint Success", false);
                        if (getView() != null) {
                            getView().biometricOpenSuccess();
                        }
                    }

                });
    }
}
