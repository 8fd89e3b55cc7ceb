/*
 * Declares a single bank stop service query, which maps one request object to one response, plus
 * the trace-prefix methods inherited from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBankStopServiceRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBankStopServiceResponse;

public interface HCardBankStopService
        extends WalletProcessTraceBase {

    HCardBankStopServiceResponse queryBankStopService(HCardBankStopServiceRequest request);
}
