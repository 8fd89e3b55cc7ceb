/*
 * Sends one agreement request per call and returns the reply decoded as the class given at
 * construction. Each call resolves the server address for the agreement path, wraps the request in
 * an AgreementHttpRestClientRequest tagged with the "AGREEMENT" module, and runs it before
 * returning. Only the context and the response class are kept between calls, so one instance can
 * serve several requests.
 */
package com.huawei.petalpay.usercommon.base.agreement.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementHttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 *
 * AgreementService implementation class
 */
public class AgreementServiceImp<T> implements AgreementService<T> {
    private static final String TAG = "AgreementServiceImp";
    private static final String AGREEMENT_COMMANDER = "/agreementservice/user";
    private final Context mContext;
    /**
     * Passed to doRestClientRequest to type the result; AgreementTask passes
     * AgreementResponse.class.
     */
    private final Class<T> mResponseClass;

    /**
     * Construct AgreementServiceImp
     *
     * @param context      Context
     * @param responseClass ResponseClass
     */
    public AgreementServiceImp(Context context, Class<T> responseClass) {
        this.mContext = context;
        this.mResponseClass = responseClass;
    }

    /**
     * Send an agreement request
     *
     * @param request AgreementRequest
     * @return response
     */
    @Override
    public T agreementResponse(AgreementRequest request) {
        LogPetalPay.info(TAG, "queryAgreementResponse start.", false);
        // The path and the "AGREEMENT" key choose the server address; the same key names the
        // module on the request below.
        String serverAddr = RestClientUtil.getServerAddress(AGREEMENT_COMMANDER, "AGREEMENT");
        HttpRestClientRequest restClientRequest = new AgreementHttpRestClientRequest(request, mContext, serverAddr);
        restClientRequest.setModuleName("AGREEMENT");
        // The result is returned without a null check; AgreementTask replaces a null result with a
        // "-99" response.
        T response = restClientRequest.doRestClientRequest(mResponseClass);
        LogPetalPay.info(TAG, "agreementResponse end.", false);
        return response;
    }
}
