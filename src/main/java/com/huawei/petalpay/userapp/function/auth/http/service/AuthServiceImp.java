/*
 * Makes the two auth HTTP calls, authorize and status query, through HttpRestClientRequest. Each
 * method builds the request from the stored context and the PETALPAY server address for its path,
 * sets the PARAM_CONFIG module name, runs the call and logs its start and end. Both return
 * whatever doRestClientRequest yields, synchronously. PetalAuthManager treats a null result as a
 * failed call, and it calls these methods from pool threads.
 */
package com.huawei.petalpay.userapp.function.auth.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.auth.http.request.AuthRequest;
import com.huawei.petalpay.userapp.function.auth.http.request.AuthStatusQueryRequest;
import com.huawei.petalpay.userapp.function.auth.http.response.AuthResponse;
import com.huawei.petalpay.userapp.function.auth.http.response.AuthStatusQueryResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class AuthServiceImp implements AuthService {
    private static final String TAG = "AuthServiceImp";
    /**
     * Passed to every HttpRestClientRequest; PetalAuthManager supplies the application context.
     */
    private final Context context;

    public AuthServiceImp(Context context) {
        this.context = context;
    }

    public AuthResponse authorize(AuthRequest authRequest) {
        LogPetalPay.info(TAG, "authorize http start.", false);
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(authRequest, this.context, RestClientUtil.getServerAddress("/cust/api/user/v1/authorization-manage/authorize", "PETALPAY"));
        restClientRequest.setModuleName("PARAM_CONFIG");
        AuthResponse response = restClientRequest.doRestClientRequest(AuthResponse.class);
        LogPetalPay.info(TAG, "authorize http end.", false);
        return response;
    }

    /**
     * Mirrors authorize with the query path and response type; the request's authType is sent as
     * the caller set it.
     */
    public AuthStatusQueryResponse queryAuthStatus(AuthStatusQueryRequest authStatusQueryRequest) {
        LogPetalPay.info(TAG, "queryAuthorizeStatus http start.", false);
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(authStatusQueryRequest, this.context, RestClientUtil.getServerAddress("/cust/api/user/v1/authorization-manage/query", "PETALPAY"));
        restClientRequest.setModuleName("PARAM_CONFIG");
        AuthStatusQueryResponse statusQueryResponse = restClientRequest.doRestClientRequest(AuthStatusQueryResponse.class);
        LogPetalPay.info(TAG, "queryAuthorizeStatus http end.", false);
        return statusQueryResponse;
    }
}
