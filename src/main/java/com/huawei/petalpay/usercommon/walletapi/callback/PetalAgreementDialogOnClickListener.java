/*
 * Callback for an agreement dialog, with one method for each user action: cancel, confirm, and
 * taps on the service, privacy or change-detail links.
 */
package com.huawei.petalpay.usercommon.walletapi.callback;

public interface PetalAgreementDialogOnClickListener {
    /**
     * 取消弹框操作
     */
    void clickCancelButton();

    /**
     * 开通按钮操作
     */
    void clickOkButton();

    /**
     * 服务协议超链接操作
     */
    void clickTheAgreementLink();

    /**
     * 隐私协议超链接操作
     */
    void clickThePrivacyLink();

    /**
     * 变更信息提示/详情超链接特殊操作
     */
    void clickDetailChangeLink();
}
