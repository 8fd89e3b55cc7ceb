/*
 * Relays the outcome of a parent authorization step back to the checkout presenter. On success,
 * payment continues with the stored contract list. On cancel, payment starts on the selected
 * method. On failure, an error dialog opens.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;

import java.util.List;

public final class CheckoutAuthorizeListener implements ParentAuthorizeManager.AuthorizeCallback {
    /**
     * Contracts kept from construction and passed unchanged to payWithAuthList when authorization
     * succeeds.
     */
    public final List contractList;

    public final CheckoutPresenter owner;

    public CheckoutAuthorizeListener(CheckoutPresenter checkoutPresenter, List contractList) {
        this.owner = checkoutPresenter;
        this.contractList = contractList;
    }

    @Override
    public final void onAuthorizeCancel() {
        CheckoutPresenter checkoutPresenter = this.owner;
        // A cancel is passed on as code "30000" together with the presenter's selectPayment, so
        // the payment flow still starts.
        checkoutPresenter.baseView.startPayment("30000", "parentAuthorize cancel", checkoutPresenter.selectPayment, "scene_petal_checkout_launch");
    }

    @Override
    public final void onGetUserFail(ErrorMessage errorMessage) {
        this.owner.showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
    }

    @Override
    public final void beforeDoAuthorize() {
        // Before authorization runs, the top view is marked unfinished and the paying progress is
        // shown.
        this.owner.setTopViewFinish(false);
        this.owner.baseView.showProgress(R.string.petalpay_paying);
    }

    @Override
    public final void onAuthorizeSuccess() {
        CheckoutPresenter checkoutPresenter = this.owner;
        checkoutPresenter.payWithAuthList(checkoutPresenter.mPaymentType, this.contractList);
    }

    @Override
    public final void onAuthorizeFail(String errorCode, String errorMessage) {
        this.owner.showErrorMsgDialog(errorCode, errorMessage);
    }
}
