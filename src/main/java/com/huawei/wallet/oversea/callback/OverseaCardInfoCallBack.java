/*
 * Receives card counts for the overseas wallet's card categories, one method per category. The
 * default onCardCountChanged passes its count to otherPassInfo, and OtherPassViewManager reports
 * its loaded list size through that method.
 */
package com.huawei.wallet.oversea.callback;

public interface OverseaCardInfoCallBack {
    void overseaBankCardInfo(int count);

    void overseaNoPayBankCardInfo(int count);

    void overseaAccessCardInfo(int count);

    void overseaLoyaltyCardInfo(int count);

    void overseaGiftCardInfo(int count);

    void overseaCouponPassInfo(int count);

    void overseaBoardingPassInfo(int count);

    void overseaTicketCountInfo(int count);

    void overseaTransitPassInfo(int count);

    void overseaInformationFlowInfo(int count);

    void overseaOneCardInfo(int count);

    void otherPassInfo(int count);

    default void onCardCountChanged(int number) {
        otherPassInfo(number);
    }
}
