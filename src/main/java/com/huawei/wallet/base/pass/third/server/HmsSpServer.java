/*
 * Client for a server rooted at one base URL, covering device registration, a token request,
 * personalization, unregistration and a create-params request. Each method builds a header map
 * from the request's own token plus common params. It then points a new task at a UrlUtil endpoint
 * under the literal version "v1" and returns that task's processTask result. Calls share nothing
 * but the base URL and context. Each request must be non-null, since its token is read first.
 */
package com.huawei.wallet.base.pass.third.server;

import android.content.Context;

import com.huawei.wallet.base.pass.third.server.hmstask.HmsSpServerPersonalizeTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsSpServerRegistrationTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsSpServerRequestCreateParamsTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsSpServerTokenTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsSpServerUnRegistrationTask;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerTokenResponse;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.base.pass.third.util.UrlUtil;

import java.util.LinkedHashMap;

public class HmsSpServer {
    /**
     * Root for every endpoint URL built here; it is set once in the constructor.
     */
    private String baseUrl;
    private Context context;

    public HmsSpServer(String url, Context context) {
        this.baseUrl = url;
        this.context = context;
    }

    /**
     * The request object serves as both the token source for the auth header and the body sent to
     * the registration endpoint.
     */
    public HmsSpServerRegistrationResponse registerDevice(HmsSpServerRegistrationRequest request) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, request.getToken());
        HmsBaseHttpConnTask.setHeadParams(headers);
        // This "v1" literal is separate from ConnPassServer's version field, so changing one does
        // not change the other.
        return new HmsSpServerRegistrationTask(this.context, UrlUtil.getWhiteCardRegisterPassUrl
                (this.baseUrl, "v1"), 2, headers, null).processTask(request);
    }

    /**
     * Same pattern as registerDevice, aimed at the personalize-token endpoint.
     */
    public HmsSpServerTokenResponse requestToken(HmsSpServerTokenRequest request) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, request.getToken());
        HmsBaseHttpConnTask.setHeadParams(headers);
        return new HmsSpServerTokenTask(this.context, UrlUtil.getPersonalizeToken(this.baseUrl, "v1"), 2,
                headers, null).processTask(request);
    }

    /**
     * Sends the personalization request to its data endpoint, with headers built from the
     * request's token.
     */
    public HmsSpServerPersonalizeResponse requestPersonalize(HmsSpServerPersonalizeRequest request) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, request.getToken());
        HmsBaseHttpConnTask.setHeadParams(headers);
        return new HmsSpServerPersonalizeTask(this.context, UrlUtil.getPersonalizeData
                (this.baseUrl, "v1"), 2, headers, null).processTask(request);
    }

    /**
     * Unregisters against the white-card unregister endpoint, again authenticated by the token
     * carried inside the request.
     */
    public HmsSpServerUnRegistrationResponse requestUnRegistration(HmsSpServerUnRegistrationRequest request) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, request.getToken());
        HmsBaseHttpConnTask.setHeadParams(headers);
        return new HmsSpServerUnRegistrationTask(this.context, UrlUtil.getWhiteCardUnRegisterPassUrl
                (this.baseUrl, "v1"), 2, headers, null).processTask(request);
    }

    /**
     * Sends the create-params request. The response type differs, but the header setup, task
     * argument 2 and "v1" match the other four methods.
     */
    public HmsSpServerReqCreateParamsRes requestCreateParams(HmsSpServerReqCreateParamsReq request) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, request.getToken());
        HmsBaseHttpConnTask.setHeadParams(headers);
        return new HmsSpServerRequestCreateParamsTask(this.context, UrlUtil.getRequestCreateParams
                (this.baseUrl, "v1"), 2, headers, null).processTask(request);
    }
}
