package com.huawei.petalpay.userapp.function.cardmanager.view.view;

/**
 * 绑定卡未开通钱包界面
 *
 */
public interface PromotionBindCardView extends CommonAddCardView {
}
