/*
 * Bind-card callback whose cancel path logs and then calls bindCardWhenOrderFailed(true) on the
 * first presenter.
 */
package com.huawei.petalpay;

public final class BindCardOnCancelCallback extends BaseBindCardCallback {
    public final CheckoutPresenter presenter;

    public BindCardOnCancelCallback(CheckoutPresenter checkoutPresenter, CheckoutPresenter checkoutPresenter2, String str) {
        // The second presenter, the string and the value 2 go to the base class.
        super(checkoutPresenter2, str, 2);
        this.presenter = checkoutPresenter;
    }

    @Override // com.huawei.petalpay.BaseBindCardCallback
    public void onCancel(String str) {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "doBindCardWhenOrderFailed onCancel", false);
        this.presenter.bindCardWhenOrderFailed(true);
    }
}
