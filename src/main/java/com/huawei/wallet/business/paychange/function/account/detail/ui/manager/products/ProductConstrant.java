/*
 * Shared string constants: one key naming the product type and five product type values, including
 * the "ZeroBuy" category name.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

public interface ProductConstrant {
    String PRODUCT_TYPE_KEY = "productType";
    String ZERO_BUY_TYPE = "ZeroBuy";
    String LOAN_TYPE = "Loan";
    String REPAYMENT_TYPE = "Repayment";
    String DEPOSIT_TYPE = "Deposit";
    String FUND_TYPE = "Fund";
}
