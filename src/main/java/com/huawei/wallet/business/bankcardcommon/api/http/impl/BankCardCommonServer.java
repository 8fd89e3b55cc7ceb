/*
 * Implements the bank card server API. Each call builds a new BankCardHttpConnTask, seeded with an
 * empty response of the expected type and the bank card URL, and runs the request through
 * processTask. The result is then cast to the expected response type. Both calls use the same URL.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.impl;

import com.huawei.wallet.business.bankcardcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.bankcardcommon.api.http.inter.BankCardCommonServerApi;
import com.huawei.wallet.business.bankcardcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.bankcardcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.bankcardcommon.api.util.BankCommonUtil;

public class BankCardCommonServer implements BankCardCommonServerApi {

    @Override
    public QueryCardInfoResponse queryCardInfo(QueryCardInfoRequest request) {
        // A fresh task per call is needed because the task keeps the request and response as state
        // between building the request and reading the reply.
        return (QueryCardInfoResponse) new BankCardHttpConnTask<>(new QueryCardInfoResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public NullifyCardResponse deleteOverSeaCard(DeleteOverSeaCardRequest request) {
        return (NullifyCardResponse) new BankCardHttpConnTask<>(new NullifyCardResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
    }
}
