/*
 * Contract for the two support queries, user access and visitors support, each with its own
 * request and response types. The process-prefix methods come from the inherited trace base.
 */
package com.huawei.wallet.business.huaweicard.impl.support.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardUserAccessQueryRequest;
import com.huawei.wallet.business.huaweicard.impl.support.request.VisitorsSupportRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.response.VisitorsSupportResponse;

public interface HuaweiCardSupportService extends WalletProcessTraceBase {
    HCardUserAccessQueryResponse userAccessQuery(HCardUserAccessQueryRequest hCardUserAccessQueryRequest);

    VisitorsSupportResponse visitorsSupportQuery(VisitorsSupportRequest visitorsSupportRequest);
}
