/*
 * Sends the two certificate calls of the register API: apply, which posts the key-length, CSR and
 * refresh-token request, and check, which asks about a transaction type and amount. Both methods
 * build the address from a path under the "VISITOR" module, attach the register temp token from
 * the account manager, run the request and return its typed response without checking it.
 */
package com.huawei.petalpay.usercommon.function.cfca.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.cfca.http.request.ApplyCfcaCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.request.CheckCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.response.ApplyCfcaCertResp;
import com.huawei.petalpay.usercommon.function.cfca.http.response.CheckCertResp;

/**
 * server of cfca
 *
 */
public class CFCAServiceImpl implements CFCAService {
    private static final String TAG = "CFCAServiceImpl";

    private static final String CMD_APPLY_CERT = "/register/api/v1/appinfo/cert/apply";

    private static final String CMD_CHECK_CERT = "/register/api/v1/appinfo/cert/check";

    /**
     * Used for each HTTP request and for looking up the account manager.
     */
    private Context mContext;

    public CFCAServiceImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public ApplyCfcaCertResp applyCfcaCert(ApplyCfcaCertReq applyCfcaCertReq) {
        LogPetalPay.info(TAG, "applyCfcaCert start.", false);
        String url = RestClientUtil.getServerAddress(CMD_APPLY_CERT, "VISITOR");
        HttpRestClientRequest httpRestRequest = new HttpRestClientRequest(applyCfcaCertReq, mContext, url);
        httpRestRequest.setModuleName("VISITOR");
        // Only the apply call asks for the app signature; the check call leaves it unset.
        httpRestRequest.setNeedAppSign(true);
        // The token is read on every call rather than stored in this class, so a caller that
        // re-authorizes and retries on the same instance sends the current token.
        httpRestRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(this.mContext).getTempTokenForRegister());
        ApplyCfcaCertResp response = httpRestRequest.doRestClientRequest(ApplyCfcaCertResp.class);
        LogPetalPay.info(TAG, "applyCfcaCert end.", false);
        return response;
    }

    @Override
    public CheckCertResp checkCert(CheckCertReq checkCertReq) {
        LogPetalPay.info(TAG, "checkCert start.", false);
        String url = RestClientUtil.getServerAddress(CMD_CHECK_CERT, "VISITOR");
        HttpRestClientRequest httpRestRequest = new HttpRestClientRequest(checkCertReq, mContext, url);
        httpRestRequest.setModuleName("VISITOR");
        httpRestRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(this.mContext).getTempTokenForRegister());
        CheckCertResp response = httpRestRequest.doRestClientRequest(CheckCertResp.class);
        LogPetalPay.info(TAG, "checkCert end.", false);
        return response;
    }
}
