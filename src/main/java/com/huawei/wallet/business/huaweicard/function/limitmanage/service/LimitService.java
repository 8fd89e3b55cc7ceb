/*
 * Service contract for querying and changing a card's limits. Each call takes a request plus a
 * bank id, which the implementation writes onto the request before sending, and returns the parsed
 * server reply. The tracing prefix methods come from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;

public interface LimitService extends WalletProcessTraceBase {
    HCardLimitQueryResponse limitQuery(HCardLimitQueryRequest hCardLimitQueryRequest, String bankId);

    HCardLimitSetResponse limitSet(HCardLimitSetRequest hCardLimitSetRequest, String bankId);
}
