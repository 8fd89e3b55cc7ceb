/*
 * Declares the two callbacks a list screen implements to receive cards, either as plain beans or
 * as extended beans.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list.interfaces;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.List;

public interface IFragment {
    void showCardList(List<CardViewBean> list);

    void showExCardList(List<CardViewBeanEx> list);
}
