/*
 * Declares the two synchronous bank card server calls: a card-info query and a card deletion. Each
 * takes its own request object and returns the matching response type.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.inter;

import com.huawei.wallet.business.bankcardcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.bankcardcommon.api.http.response.QueryCardInfoResponse;

public interface BankCardCommonServerApi
{

    QueryCardInfoResponse queryCardInfo(QueryCardInfoRequest request);
    NullifyCardResponse deleteOverSeaCard(DeleteOverSeaCardRequest request);
}
