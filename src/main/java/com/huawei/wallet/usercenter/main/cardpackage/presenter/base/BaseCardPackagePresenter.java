/*
 * Declares the base presenter contract: start and refresh hooks, plus access to the current card
 * list.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.base;

import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.List;

public interface BaseCardPackagePresenter {
    /**
     * start
     */
    void start();

    /**
     * refresh
     */
    void refresh();

    List<CardViewBeanEx> getCardList();
}
