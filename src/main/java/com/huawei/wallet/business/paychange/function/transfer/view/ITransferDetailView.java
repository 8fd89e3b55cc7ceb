/*
 * Extends the transfer detail view contract with setup hooks, getters for the payee's image URL,
 * nickname and account, and callbacks for OTP code failure, bank selection and OTP dialog setup.
 */
package com.huawei.wallet.business.paychange.function.transfer.view;

import java.util.Map;

public interface ITransferDetailView extends ITransferDetailBaseView {
    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化view
     */
    void initView();

    /**
     * 获取图片路径
     * @return
     */
    String getImgUrl();

    /**
     * 获取昵称
     * @return
     */
    String getNickName();

    /**
     * 获取账号
     * @return
     */
    String getAccount();

    /**
     * 获取验证码失败
     */
    void otpGetCodeFailed();

    /**
     * 选择银行弹窗回调
     */
    void showSelectBankDialogCallBack();

    void initOtpDialog(Map<String, String> ticket);
}
