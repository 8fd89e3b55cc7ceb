/*
 * Declares what a loan product query view receives: the raw product response, the extracted
 * product list and the pay-change account response. Through MultiBaseViewInterface, implementers
 * also provide that interface's methods.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;

import java.util.List;

public interface CoinLoanProductQueryViewInterface extends MultiBaseViewInterface {
    void showProductResponse(CoinLoanProductResponse response);

    void showProducts(List<LoanProductInfo> loanProductList);

    void showAccount(QueryPayChangeAccountResponse response);
}
