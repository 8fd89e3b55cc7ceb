/*
 * Contract for the blocking id lookup, implemented by UPSeIdServer and called from UPSeIdManager.
 */
package com.huawei.wallet.bankcard.upseid.model;

import com.huawei.wallet.bankcard.upseid.model.request.UPSeIdQueryRequest;
import com.huawei.wallet.bankcard.upseid.model.response.UPSeIdQueryResponse;

public interface UPSeIdServerAPI {
    UPSeIdQueryResponse queryUpSeId(UPSeIdQueryRequest upSeIdQueryRequest);
}
