/*
 * Groups string constants under nested interfaces, here one account notice key.
 */
package com.huawei.wallet.business.paychange.function.finance.common;

public class FinanceConstant {

    public interface FinanceAccount {
        String FINANCE_NOTICE = "finance_notice";
    }
}
