/*
 * Contract for the occupation screen: the implementer receives the loaded list of top categories
 * and displays it.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.entity.TopCategoryBean;

import java.util.List;

public abstract interface OccupationViewInterface extends BaseActivityViewInterface
{
  public abstract void showOccupationList(List<TopCategoryBean> paramList);
}
