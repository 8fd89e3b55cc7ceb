/*
 * Serves the two bank card server calls declared by BankCardCommonServerApi by sending each
 * request through a new BankCardHttpConnTask aimed at the URL from
 * BankCommonUtil.getBankCardUrl(). Both calls use the same endpoint; the request objects differ in
 * the command string they return from getRequestCmd().
 */
package com.huawei.wallet.business.financialcommon.api.http.impl;

import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.inter.BankCardCommonServerApi;
import com.huawei.wallet.business.financialcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.financialcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.financialcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;

public class BankCardCommonServer implements BankCardCommonServerApi {
    @Override
    public QueryCardInfoResponse queryCardInfo(QueryCardInfoRequest request) {
        // A new task and an empty QueryCardInfoResponse are made on each call, so no state carries
        // over between calls; the result is whatever processTask returns.
        return new BankCardHttpConnTask<>(new QueryCardInfoResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public NullifyCardResponse deleteOverSeaCard(DeleteOverSeaCardRequest request) {
        // Same path as queryCardInfo, with NullifyCardResponse as the response type.
        return new BankCardHttpConnTask<>(new NullifyCardResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
    }
}
