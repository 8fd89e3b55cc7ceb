/*
 * Bridges parent-authorization events back to a WithholdPresenter2. Before authorizing it shows a
 * signing progress indicator, on success it resumes with the stored auth list, on cancel it exits
 * the payment, and on user-lookup or authorization failure it shows an error dialog with the code
 * and message.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;

import java.util.List;

/**
 * 向家长发起授权的回调实现类
 */
public final class AuthorizeCallbackImpl implements ParentAuthorizeManager.AuthorizeCallback {
    public final List authList;

    public final WithholdPresenter2 presenter;

    public AuthorizeCallbackImpl(WithholdPresenter2 presenter, List authList) {
        this.presenter = presenter;
        this.authList = authList;
    }

    @Override
    public void beforeDoAuthorize() {
        presenter.setTopViewFinish(false);
        presenter.baseView.showProgress(R.string.petalpay_pay_sign_processing);
    }

    @Override
    public void onGetUserFail(ErrorMessage errorMessage) {
        presenter.showErrorMsgDialog(errorMessage.getErrorCode(),
            errorMessage.obtainDisplayMsg());
    }

    @Override
    public void onAuthorizeSuccess() {
        presenter.proceedWithAuthList(authList);
    }

    @Override
    public void onAuthorizeCancel() {
        // Cancellation exits with code "30000" under the checkout launch scene instead of showing
        // an error dialog.
        presenter.baseView
            .exitPay("30000",
                "parentAuthorize cancel", "scene_petal_checkout_launch");
    }

    @Override
    public void onAuthorizeFail(String code, String message) {
        presenter.showErrorMsgDialog(code, message);
    }
}
