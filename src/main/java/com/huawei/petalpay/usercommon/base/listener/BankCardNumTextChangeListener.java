package com.huawei.petalpay.usercommon.base.listener;

/**
 * 银行卡号校验接口
 *
 */
public interface BankCardNumTextChangeListener {
    /**
     * 银行卡号校验
     *
     * @param valid   是否有效
     * @param cardNum 银行卡号
     */
    void onCardNumChange(final boolean valid, String cardNum);

    /**
     * Clears any error hint shown for the card number input.
     */
    void clearErrorInfoHint();
}
