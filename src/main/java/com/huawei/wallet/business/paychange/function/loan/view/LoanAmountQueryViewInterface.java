/*
 * Declares two view callbacks, showLoanAmount and showLoanAmountDetail, which take the same
 * CoinLoanAmountQueryResponse type.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAmountQueryResponse;

public interface LoanAmountQueryViewInterface extends MultiBaseViewInterface {

    void showLoanAmount(CoinLoanAmountQueryResponse response);

    void showLoanAmountDetail(CoinLoanAmountQueryResponse response);
}
