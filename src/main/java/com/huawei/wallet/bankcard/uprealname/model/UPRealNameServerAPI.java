/*
 * Contract for the four real-name server calls; each takes one request bean and returns its parsed
 * server response.
 */
package com.huawei.wallet.bankcard.uprealname.model;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameApplyRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameCardAuthRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameInfoGetRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameQueryRequest;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameQueryResponse;

public interface UPRealNameServerAPI {

    /**
     * The auth and apply calls return only the base response type, while the info-get and query
     * calls have their own response classes.
     */
    CardServerBaseResponse cardRealNameAuth(UPRealNameCardAuthRequest request);

    CardServerBaseResponse realNameApply(UPRealNameApplyRequest request);

    UPRealNameInfoGetResponse getRealNameInfo(UPRealNameInfoGetRequest request);

    UPRealNameQueryResponse realNameQuery(UPRealNameQueryRequest request);
}
