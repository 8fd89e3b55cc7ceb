/*
 * Declares the callbacks a screen implements so other code can toggle loading and its button, show
 * status, error, retry, failure, tip and code messages, move to a given step, and display card or
 * dialog information.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HbmView extends IBaseView {
    void setLoading(boolean loading);

    void setButtonEnabled(boolean isEnabled);

    void hideLoading();

    void showStatusDialog(String title, String content, int statusCode);

    void showErrorDialog(String title, String content);

    void showMessage(String message, String btn2Text);

    void showRetry(int action);

    void showFailure(String description, String buttonText, int state);

    void showStep(int applyStep);

    void showTip(String errorCode, String errorMessage);

    void showErrorCode(int errorCode);

    void showCode(int errorCode);

    void showCardInfo(String cardAid, String cardImgUrl);

    void showDialogInfo(String description, String buttonText, int pageStatus);
}
