package com.huawei.petalpay.usercommon.function.cfca.http.service;

import com.huawei.petalpay.usercommon.function.cfca.http.request.ApplyCfcaCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.request.CheckCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.response.ApplyCfcaCertResp;
import com.huawei.petalpay.usercommon.function.cfca.http.response.CheckCertResp;

/**
 * server of cfca
 *
 */
public interface CFCAService {
    /**
     * Get cfca certificate
     *
     * @param applyCfcaCertReq cert request
     * @return ApplyCfcaCertResp
     */
    ApplyCfcaCertResp applyCfcaCert(ApplyCfcaCertReq applyCfcaCertReq);

    /**
     * service of check cert
     *
     * @param checkCertReq check cert
     * @return CheckCertResp
     */
    CheckCertResp checkCert(CheckCertReq checkCertReq);
}
