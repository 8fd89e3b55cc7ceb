/*
 * Contract for a screen that is handed the list of bound cards to display, through showBindCards.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

import java.util.List;

public interface IRepaymentListView extends MultiBaseViewInterface {

    void showBindCards(List<BindCardInfo> cardList);

}
