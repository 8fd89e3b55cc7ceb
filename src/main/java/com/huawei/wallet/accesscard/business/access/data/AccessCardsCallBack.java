/*
 * Receives a list of CardViewBean items through its single call method.
 */
package com.huawei.wallet.accesscard.business.access.data;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public abstract interface AccessCardsCallBack
{
  public abstract void call(List<CardViewBean> paramList);
}
