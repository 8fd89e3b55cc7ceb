/*
 * Declares the six DCEP backend operations that DcepServer implements, each taking a typed request
 * and returning its matching typed response. They cover sign apply, sign verify, account update,
 * account query, issuer query and entrance-control rule query. Callers can depend on this
 * interface, while the implementing class decides the address and the transport for each call.
 */
package com.huawei.dcep.base.server;

import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.request.DcepEntranceControlQueryRequest;
import com.huawei.dcep.base.server.request.DcepIssuerQueryRequest;
import com.huawei.dcep.base.server.request.DcepSignApplyRequest;
import com.huawei.dcep.base.server.request.DcepSignVerifyRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.server.response.DcepEntranceControlQueryResponse;
import com.huawei.dcep.base.server.response.DcepIssuerQueryResponse;
import com.huawei.dcep.base.server.response.DcepSignApplyResponse;
import com.huawei.dcep.base.server.response.DcepSignVerifyResponse;

public interface DcepServerApi {

    DcepSignApplyResponse dcepSignApply(DcepSignApplyRequest request);

    DcepSignVerifyResponse dcepSignVerify(DcepSignVerifyRequest request);

    DcepAccountUpdateResponse dcepAccountUpdate(DcepAccountUpdateRequest updateRequest);

    DcepAccountQueryResponse dcepAccountQuery(DcepAccountQueryRequest request);

    /**
     * Named for agencies but takes and returns the issuer query types; DcepServer sends it under
     * the method name "dcep.issuer.query".
     */
    DcepIssuerQueryResponse dcepAgencyQuery(DcepIssuerQueryRequest request);

    DcepEntranceControlQueryResponse dcepEntranceControlQuery(DcepEntranceControlQueryRequest request);
}
