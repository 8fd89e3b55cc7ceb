/*
 * Defines the contract that DcepBaseServer fulfils, with one call per DCEP endpoint. Each call
 * takes a filled-in request and returns the matching typed response, with no callback, so the
 * result is available as soon as the call returns.
 */
package com.huawei.wallet.dcep.base.server;

import com.huawei.wallet.dcep.base.request.DcepEntranceControlRequest;
import com.huawei.wallet.dcep.base.request.DcepIssuerInfosQueryRequest;
import com.huawei.wallet.dcep.base.request.DcepSignVerifyRequest;
import com.huawei.wallet.dcep.base.response.DcepEntranceControlResponse;
import com.huawei.wallet.dcep.base.response.DcepIssuerInfosQueryResponse;
import com.huawei.wallet.dcep.base.response.DcepSignVerifyResponse;

public interface DcepBaseServerApi {
    DcepEntranceControlResponse queryEntranceControl(DcepEntranceControlRequest dcepEntranceControlRequest);

    DcepIssuerInfosQueryResponse queryIssuerInfos(DcepIssuerInfosQueryRequest dcepIssuerInfosQueryRequest);

    DcepSignVerifyResponse verifySign(DcepSignVerifyRequest dcepSignVerifyRequest);
}
