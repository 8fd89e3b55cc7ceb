/*
 * Extends the common add-card contract with unfreeze feedback: loading, success, an error message,
 * and a result carrying a message and error code.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

/**
 * 绑定卡未开通钱包界面
 *
 */
public interface BindAndUnfreezeView extends CommonAddCardView {

    void showUnfreezeSuccess();

    void showUnfreezeError(String message);

    void showUnfreezeLoading();

    void showUnfreezeResult(String message, String errorCode);

}
