package com.huawei.petalpay.usercommon.base.agreement.service;

import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementRequest;

/**
 * agreement service
 */
public interface AgreementService<T> {

    /**
     * Request and Response of Agreement
     *
     * @param agreementRequest AgreementRequest
     * @return Response
     */
    T agreementResponse(AgreementRequest agreementRequest);
}
