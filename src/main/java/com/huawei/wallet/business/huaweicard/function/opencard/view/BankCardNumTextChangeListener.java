package com.huawei.wallet.business.huaweicard.function.opencard.view;

/**
 * 卡号输入框交互回调
 */
public interface BankCardNumTextChangeListener {
    /**
     * 输入完成状态变化
     *
     * @param isVisible 卡号长度是否合法
     */
    void isLegalCardLength(boolean isVisible);

    /**
     * 清除错误提示
     */
    void clearErrorInfoHint();
}
