/*
 * Main checkout view contract: it refreshes the payment list, shows order, withholding, pay-type
 * selection, promotion and contract-upgrade prompts for a PaymentType, and stores the current page
 * number.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public interface IPayView extends IBasePayView {

    /**
     * 刷新支付列表
     */
    void notifyPayList();


    void showDefaultOderDialog();


    void showWithholdOrderDialog();


    void continuePayOrLeave();


    void showSelectPayList(String suggestDeductPayType);


    void showSelectPromotions(PaymentType card, String message);


    void showUpgradeContract(PaymentType card, String message);

    /**
     * 设置当前页
     */
    void setCurrentPage(int currentPage);

    /**
     * 获取当前页
     */
    int getCurrentPage();
}
