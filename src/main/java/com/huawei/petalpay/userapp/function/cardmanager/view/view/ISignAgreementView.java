package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 银联卡开通代扣签约协议界面
 *
 */
public interface ISignAgreementView extends IBaseView {
    /**
     * 展示银联代扣授权协议
     * @param agreement 协议信息
     */
    void showAgreement(UnionBankAgreement agreement);

    /**
     * 展示签约失败
     * @param retCode 错误码
     * @param retMsg 错误信息
     */
    void showSignError(String retCode, String retMsg);
}
