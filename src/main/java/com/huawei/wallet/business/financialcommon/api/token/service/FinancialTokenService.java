/*
 * Contract for sending a FinancialTokenRequest and getting back a FinancialTokenResponse. Through
 * WalletProcessTraceBase, callers can also set a prefix that tags the implementation's log lines.
 */
package com.huawei.wallet.business.financialcommon.api.token.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;

public interface FinancialTokenService extends WalletProcessTraceBase {
    /**
     * Get financial token.
     *
     * @param request FinancialTokenRequest
     * @return FinancialTokenResponse
     */
    FinancialTokenResponse requestToken(FinancialTokenRequest request);
}
