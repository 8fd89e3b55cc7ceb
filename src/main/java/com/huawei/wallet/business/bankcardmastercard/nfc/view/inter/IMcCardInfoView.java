/*
 * The card-info screen's view contract. Its default methods route the base view's loading and
 * toast hooks to its own progress and toast methods, and send error messages to the check-card
 * error display.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IMcCardInfoView extends IBaseView {
    void showCheckCardErrorInfo(String str);

    void toShowProgress(String message);

    void toCancelProgress();

    void showToast(String message, int duration);

    void showToast(int resId, int duration);

    @Override
    default void dismissLoading() {
        toCancelProgress();
    }

    @Override
    default void showToastResId(int resId, int type) {
        showToast(resId, type);
    }

    @Override
    default void showToastText(String message, int type) {
        showToast(message, type);
    }

    @Override
    default void showErrorMessage(String message) {
        showCheckCardErrorInfo(message);
    }
}
