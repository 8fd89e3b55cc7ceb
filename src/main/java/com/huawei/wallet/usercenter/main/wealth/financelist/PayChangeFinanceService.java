/*
 * Declares the finance-list query, which returns its response directly to the caller rather than
 * through a callback.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import com.huawei.wallet.base.WalletProcessTraceBase;

public interface PayChangeFinanceService extends WalletProcessTraceBase {

    QueryFinanceListResponse queryFinanceList(
            QueryFinanceListRequest queryFinanceListRequest);
}
