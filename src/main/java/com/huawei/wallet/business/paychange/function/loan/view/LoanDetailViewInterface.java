/*
 * Declares loan detail view callbacks: two receive a CoinLoanQueryResponse, one receives an error
 * message string, and getViewContext gives callers an Android Context from the view.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;

public interface LoanDetailViewInterface extends MultiBaseViewInterface {
    void showLoanDetail(CoinLoanQueryResponse response);

    void showLoanDetailRefresh(CoinLoanQueryResponse response);

    void showErrorMessage(String msg);

    Context getViewContext();
}
