package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.entity.PayChannelInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * 设置主支付卡接口
 *
 */
public interface IHcPaymentConfigView extends IBaseView {
    /**
     * 主支付
     *
     * @param textchannel textchannel
     * @param respcode respcode
     */
    void onPayChannelsLoaded(List<PayChannelInfo> textchannel, String respcode);

    /**
     * 主支付卡
     *
     * @param respcode respcode
     * @param respMessage respMessage
     * @param textchannel textchannel
     */
    void onPaymentConfigSaved(String respcode, String respMessage, String textchannel);

    /**
     * 主支付卡设置密码
     *
     * @param paymethod paymethod
     * @param desc      desc
     */
    void onPaymentPasswordResult(String paymethod, String desc);

    /**
     * 主支付密码
     *
     * @param notype       notype
     * @param noneWorkrec  noneWorkrec
     * @param isoperreview isoperreview
     */
    void onPaymentPasswordChanged(String notype, String noneWorkrec, String isoperreview);
}
