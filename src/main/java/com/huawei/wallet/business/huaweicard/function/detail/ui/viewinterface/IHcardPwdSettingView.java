package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 设置主卡密码
 *
 */
public interface IHcardPwdSettingView extends IBaseView {
    /**
     * 设置主卡密码
     *
     * @param respcode respcode
     * @param respMsg respMsg
     */
    void onPaymentPasswordResult(String respcode, String respMsg);

    /**
     * 设置主卡密码
     *
     * @param paymethod paymethod
     * @param desc desc
     * @param extinfo extinfo
     */
    void onPaymentPasswordChanged(String paymethod, String desc, String extinfo);
}
