/*
 * Declares the bank card server operations: a card info query and a card deletion, each taking its
 * request bean and returning its own response type.
 */
package com.huawei.wallet.business.financialcommon.api.http.inter;

import com.huawei.wallet.business.financialcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.financialcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.financialcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;

public interface BankCardCommonServerApi {

    QueryCardInfoResponse queryCardInfo(QueryCardInfoRequest request);

    /**
     * BankCardCommonServer posts this to the same URL as queryCardInfo.
     */
    NullifyCardResponse deleteOverSeaCard(DeleteOverSeaCardRequest request);
}
