/*
 * Callbacks the presenter uses to drive loading, errors and success on the screen that revokes
 * cloud flash pay authorization.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

public interface UpCloudFlashPayAuthManagerView {
    void showErrorDialog(int titleId, String title, String content, String btnCancel, boolean isCanceledOnTouch);

    void showLoading();

    void onCancelAuthSuccess();

    void hideLoading();
}
