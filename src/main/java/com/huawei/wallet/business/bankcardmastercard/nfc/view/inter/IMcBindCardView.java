/*
 * The card-binding screen's view contract. A presenter drives it through callbacks for
 * digitization success, activation, bind success and bind failure, plus progress and toast calls.
 * The default methods route the base view's generic loading and message hooks onto this
 * interface's own progress and toast methods.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.inter;

import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IMcBindCardView extends IBaseView {
    void digitizeSuccess();

    void jumpToActiveActivity(Bundle bundle);

    void jumpToBindSuccessActivity(String str, String str2, String str3);

    void showBindFailResultFragment(ErrorInfo errorInfo);

    void showBindProgress();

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
        // A plain error message becomes a text toast with duration 0, unlike the info view, which
        // sends errors to its check-card error display.
        showToast(message, 0);
    }
}
