/*
 * Declares the callbacks a view implements to receive a deposit account query response, or an
 * error given as an int and a string. It also holds three key strings for interest rate, product
 * id and product name.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;

public interface DepositAccountQueryViewInterface extends MultiBaseViewInterface {
    public static final String interestRateKey = "interestRate";
    public static final String productIdKey = "productId";
    public static final String productNameKey = "productName";

    void showAccountInfo(DepositAccountQueryResponse depositAccountQueryResponse);

    void showError(int i, String str);
}
