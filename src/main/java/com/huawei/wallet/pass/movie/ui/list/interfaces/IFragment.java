/*
 * The contract for ticket list pages that receive card data through setData.
 */
package com.huawei.wallet.pass.movie.ui.list.interfaces;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface IFragment {
    void setData(List<CardViewBean> list);
}
