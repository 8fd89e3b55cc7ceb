/*
 * Callbacks an entrance page implements to show deposit account, finance account and risk-question
 * query results. It also reports errors through a dialog carrying a code, message and url, reports
 * a failed query, dismisses loading and supplies its title.
 */
package com.huawei.wallet.business.paychange.base.view;

import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;

public interface IEntrancePageActivity extends MultiBaseViewInterface {

    void showDepositAccount(DepositAccountQueryResponse response);

    void showFinanceAccount(QueryFinanceAccountResponse response);

    void showRiskQuestion(QueryRiskQuestionResponse response);

    void showDialog(String errorCode, String errorMsg, String url);

    void dismissLoading();

    void onQueryFailed();

    String getEntranceTitle();
}
