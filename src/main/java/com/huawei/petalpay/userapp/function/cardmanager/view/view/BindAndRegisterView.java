/*
 * Extends the common add-card contract with registration: it opens the register page, shows an
 * account detail, supplies the phone number and reports register success or error.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

/**
 * 绑定卡未开通钱包界面
 *
 */
public interface BindAndRegisterView extends CommonAddCardView {
    void showRegisterPage();

    void showAccountDetail(AccountDetail accountDetail);

    String getPhoneNumber();

    void showRegisterError(String message, String errorCode);

    void showRegisterSuccess();
}
