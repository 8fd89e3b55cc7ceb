/*
 * Contract for two tiered marketing queries, one for status and one for configuration, each with
 * its own request and response types, on top of WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgStatusQueryResponse;

public interface ILadderMktgService extends WalletProcessTraceBase {

    /**
     * The two calls are independent; the interface fixes no order between them.
     */
    LadderMktgStatusQueryResponse queryLadderMktgStatus(LadderMktgStatusQueryRequest request);

    LadderMktgConfigQueryResponse queryLadderMktgConfig(LadderMktgConfigQueryRequest request);
}
