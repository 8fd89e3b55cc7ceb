package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 绑卡界面
 */
public interface CommonAddCardView extends IBaseView {

    /**
     * 显示绑卡结果
     *
     * @param retCode 结果码
     * @param orderId 订单号
     */
    void showBindResult(String retCode, String orderId);

    /**
     * 获取卡号
     */
    String getCardNumber();

    /**
     * 展示绑卡加载弹框
     */
    void showBindLoading();

    /**
     * 关闭绑卡加载弹框
     */
    void hideBindLoading();

    /**
     * 展示绑卡错误
     */
    void showBindError(String message, String errorCode);

    /**
     * 获取持卡人姓名
     */
    String getCardHolderName();
}
