/*
 * Declares seven supplementary-card server operations, each taking one request object and
 * returning its own response type. It also extends WalletProcessTraceBase, and the implementation
 * shown builds a log prefix that setProcessPrefix sets and resetProcessPrefix clears.
 * SubCardServiceImpl implements every method the same way, so a new operation needs one method
 * here and a matching one there.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementApplyRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreateRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementRecordQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementApplyResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreateResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementRecordQueryResponse;

/**
 * Implementations are expected to return the parsed reply; the interface itself says nothing about
 * nulls or errors.
 */
public interface SubCardService extends WalletProcessTraceBase {
    HcardSupplementApplyResponse querySupplementApply(HcardSupplementApplyRequest paramHcardSupplementApplyRequest);

    /**
     * The reply carries total amount, total cash back and the TradeInfo list.
     */
    HcardSupplementBillQueryResponse queryBillDetail(HcardSupplementBillQueryRequest paramHcardSupplementBillQueryRequest);

    /**
     * Despite the query prefix, the implementation sends this to the create operation; its reply
     * status can be compared with the SUBCARD_ constants of HcardSupplementCreateResponse.
     */
    HcardSupplementCreateResponse querySupplementCreate(HcardSupplementCreateRequest paramHcardSupplementCreateRequest);

    HcardSupplementCreditlimitQueryResponse querySupplementCreditLimit(HcardSupplementCreditlimitRequest paramHcardSupplementCreditlimitRequest);

    HcardSupplementQueryResponse querySupplementList(HcardSupplementQueryRequest paramHcardSupplementQueryRequest);

    HcardSupplementRecordQueryResponse querySupplementRecord(HcardSupplementRecordQueryRequest paramHcardSupplementRecordQueryRequest);

    /**
     * Returns the same response type as querySupplementCreditLimit, so after a set the caller
     * reads back creditLimit and validCreditLimit in the same way as after a query.
     */
    HcardSupplementCreditlimitQueryResponse setSupplementCreditLimit(HcardSupplementCreditlimitSetRequest paramHcardSupplementCreditlimitSetRequest);
}
