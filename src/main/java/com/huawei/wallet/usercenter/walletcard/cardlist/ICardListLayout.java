/*
 * Layout setup hooks: one for pay-capable devices, one for others.
 */
package com.huawei.wallet.usercenter.walletcard.cardlist;

public interface ICardListLayout
{

    void initCardListLayout();

    void noPayInitCardListLayout();
}
