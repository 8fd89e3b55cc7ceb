/*
 * Declares the callbacks a view implements for a deposit product query: the product response, the
 * pay change account response, an int product error, or an error message string.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositProductQueryResponse;

public interface DepositProductQueryViewInterface extends MultiBaseViewInterface {
    void showErrorMessage(String str);

    void showPayChangeAccount(QueryPayChangeAccountResponse queryPayChangeAccountResponse);

    void showProductError(int i);

    void showProductInfo(DepositProductQueryResponse depositProductQueryResponse);
}
