/*
 * Sends the two deregistration HTTP calls for an activity and returns the parsed responses. Each
 * method resolves an endpoint path under the module name, wraps the request with the stored
 * activity, and waits in doRestClientRequest for the response class to be filled, so callers run
 * it off the main thread, as the presenter does. Only deregisterAccount asks for an app signature
 * and attaches the auth session key; the check sends neither.
 */
package com.huawei.petalpay.userapp.function.deregister.http.service;

import android.app.Activity;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.deregister.http.request.DeregisterAccountRequest;
import com.huawei.petalpay.userapp.function.deregister.http.request.DeregisterCheckRequest;
import com.huawei.petalpay.userapp.function.deregister.http.response.DeregisterAccountResponse;
import com.huawei.petalpay.userapp.function.deregister.http.response.DeregisterCheckResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * DeregisterServiceImp
 *
 */
public class DeregisterServiceImp implements IDeregisterService {
    private static final String TAG = DeregisterServiceImp.class.getSimpleName();

    /**
     * Used both to resolve the server address and as the module name set on each request.
     */
    private static final String MODULE_NAME = "PETALPAY";

    /**
     * Context for every request built here; it is set once, in the constructor.
     */
    private Activity activity;

    public DeregisterServiceImp(Activity activity) {
        this.activity = activity;
    }

    /**
     * 销户
     *
     * @param request 销户请求
     * @param authSessionKey authSessionKey
     * @return 销户响应
     */
    public DeregisterAccountResponse deregisterAccount(DeregisterAccountRequest request, String authSessionKey) {
        LogPetalPay.info(TAG, "deregisterAccount start.", false);
        // Resolves the unregister endpoint for this module; the result is passed as the request's
        // third constructor argument.
        String token = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/unregister", MODULE_NAME);
        HttpRestClientRequest httpReq = new HttpRestClientRequest(request, activity, token);
        // The signature flag and the session key are set before the call, so they travel with this
        // request only.
        httpReq.setNeedAppSign(true);
        httpReq.setAuthSessionKey(authSessionKey);
        httpReq.setModuleName(MODULE_NAME);
        DeregisterAccountResponse response = httpReq.doRestClientRequest(DeregisterAccountResponse.class);
        LogPetalPay.info(TAG, "deregisterAccount end.", false);
        return response;
    }

    /**
     * 查询注销状态
     *
     * @param request DeregisterCheckRequest
     * @return 查询注销状态响应
     */
    public DeregisterCheckResponse deregisterCheck(DeregisterCheckRequest request) {
        LogPetalPay.info(TAG, "deregisterCheck start.", false);
        // Same pattern as deregisterAccount, but with the check path and without a signature or
        // session key.
        String token = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/unregister/check", MODULE_NAME);
        HttpRestClientRequest httpReq = new HttpRestClientRequest(request, activity, token);
        httpReq.setModuleName(MODULE_NAME);
        // The presenter treats a null from this call as a failed request and builds its own error
        // response.
        DeregisterCheckResponse response = httpReq.doRestClientRequest(DeregisterCheckResponse.class);
        LogPetalPay.info(TAG, "deregisterCheck end.", false);
        return response;
    }
}
