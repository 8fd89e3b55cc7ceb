/*
 * Declares what a next-repayment-plan view receives. Two callbacks take the next plan response,
 * and two take a pay-change card response, one for a single card's info and one for the card list.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;

public interface LoanRepayNextplanQueryViewInterface extends MultiBaseViewInterface {
    void showNextPlan(CoinLoanRepayNextplanQueryResponse response);

    void showNextPlanDetail(CoinLoanRepayNextplanQueryResponse response);

    void showCardInfo(QueryPayChangeCardResponse response);

    void showCardList(QueryPayChangeCardResponse response);
}
