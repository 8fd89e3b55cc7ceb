/*
 * Declares one query that maps a LiteActiveEquityRequest to a LiteActiveEquityResponse, plus the
 * trace-prefix methods from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.detail.request.LiteActiveEquityRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.LiteActiveEquityResponse;

public interface LiteActiveEquityService
        extends WalletProcessTraceBase {

    LiteActiveEquityResponse queryLiteActiveEquity(LiteActiveEquityRequest request);
}
