/*
 * Contract for a presenter that returns bound cards filtered by a card-type string and reloads its
 * list.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;

public interface IRepaymentListPresenter {
    List<BindCardInfo> getBindCardList(String cardType);

    void refreshList();
}
