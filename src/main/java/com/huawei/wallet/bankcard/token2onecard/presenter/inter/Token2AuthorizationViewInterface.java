/*
 * Authorization screen callbacks: loading indicator, success and failure notifications.
 */
package com.huawei.wallet.bankcard.token2onecard.presenter.inter;

public interface Token2AuthorizationViewInterface {
    void onAuthorizationFailed();

    void onAuthorizationSuccess();

    void showLoading();
}
