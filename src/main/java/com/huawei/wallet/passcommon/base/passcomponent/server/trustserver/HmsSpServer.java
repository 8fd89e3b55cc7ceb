/*
 * Sends the device-registration, personalization, token, pairing-code and unregistration requests
 * for passes to a service-provider server, one public method per call. Each call first checks that
 * the request has a body; a missing body yields a response with result code 1 and no network work.
 * Otherwise it builds an ordered header map with the auth token and common parameters, resolves
 * the base address once per call through getAgentAddress, appends a "v1" path from UrlUtil, and
 * hands everything to a dedicated task whose processTask result is returned. Instances only hold
 * the configured URL and Context, so one object can serve many calls.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsHotelPersonalizeTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerPersonalizeTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerRegistrationTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerRequestCreateParamsTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerRequestPairCodeTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerTokenTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerUnRegistrationTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.GetSPRequestHeaderRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsHotelPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqPairCodeReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.GetSPRequestHeaderResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsHotelPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqPairCodeRes;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task.GetSPRequestHeaderTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.whitecard.server.constants.WalletPassCmdConstant;

import java.util.LinkedHashMap;
import java.util.Map;

public class HmsSpServer {
    private static final String PROTOCOL_VERSION = "v1";
    /**
     * Used as the base address only when it names an allowed wallet service; any other value,
     * including null or empty, falls back to the gateway URL.
     */
    private String webServiceUrl;
    private Context context;

    public HmsSpServer(String serverUrl, Context context) {
        this.webServiceUrl = serverUrl;
        this.context = context;
    }

    /**
     * Recomputed on every request, so a change to the allowed-name list takes effect for later
     * calls without rebuilding this object.
     */
    private String getAgentAddress() {
        if(isWalletUrl(this.webServiceUrl)) {
            return this.webServiceUrl;
        } else {
            return CmdServer.buildServerUrl(this.context, "/api/agent", "WALLETPASSCOMMON", "/app/gateway", true);
        }
    }

    /**
     * Matching is by substring, so a URL passes if any allowed name appears anywhere in it, not
     * only in the host; null or empty input returns false before the loop touches it.
     */
    private boolean isWalletUrl(String serverUrl) {
        if(TextUtils.isEmpty(serverUrl)) {
            return false;
        } else {
            for(String allowedServiceName : WalletPassCmdConstant.allowedServiceNames) {
                if(serverUrl.contains(allowedServiceName)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Variant for calls that take no caller headers: it only adds the Accept-Encoding header.
     */
    private void updateHeaderMap(LinkedHashMap<String, String> headerMap) {
        this.updateHeaderMap(headerMap, null);
    }

    /**
     * Accept-Encoding is put first and caller headers are added after it, so a caller map
     * containing Accept-Encoding overrides the identity value. With LinkedHashMap the overridden
     * key keeps its original slot in the order.
     */
    private void updateHeaderMap(LinkedHashMap<String, String> headerMap, Map<String, String> headers) {
        headerMap.put("Accept-Encoding", "identity");
        if(headers != null) {
            headerMap.putAll(headers);
        }

    }

    /**
     * Always posts to the fixed gateway endpoint built by CmdServer and ignores webServiceUrl,
     * unlike every other call in this class.
     */
    public GetSPRequestHeaderResponse getSPRequestHeader(GetSPRequestHeaderRequest requestBody) {
        String getSpRequestHeaderUrl = CmdServer.buildServerUrl(this.context, "/api/v1/client/getSPRequestHeader", "WALLETPASSCOMMON", "/app/gateway", true);
        GetSPRequestHeaderTask task = new GetSPRequestHeaderTask(this.context, getSpRequestHeaderUrl);
        return task.processTask(requestBody);
    }

    /**
     * requestBody itself must be non-null; only its inner body is checked, and the early result
     * code 1 tells the caller nothing was sent.
     */
    public HmsSpServerReqCreateParamsRes requestCreateParams(HmsSpServerReqCreateParamsReq requestBody) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerReqCreateParamsRes response = new HmsSpServerReqCreateParamsRes();
            response.setResultCode(1);
            return response;
        } else {
            // Headers are added in a fixed order, auth token then common parameters, which
            // LinkedHashMap keeps when the task reads the map.
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken());
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            String url = UrlUtil.getRequestCreateParams(this.getAgentAddress(), "v1");
            // No updateHeaderMap step here, so this request carries no Accept-Encoding header from
            // this class, unlike registration, token and unregistration.
            HmsSpServerRequestCreateParamsTask task = new HmsSpServerRequestCreateParamsTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Same flow as requestCreateParams, but calls the three-argument setHeadAuthToken with false
     * explicitly and targets the hotel personalization path.
     */
    public HmsHotelPersonalizeResponse requestHotelPersonalize(HmsHotelPersonalizeRequest requestBody) {
        if(requestBody.getRequestBody() == null) {
            HmsHotelPersonalizeResponse response = new HmsHotelPersonalizeResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken(), false);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            String url = UrlUtil.getHotelPersonalizeData(this.getAgentAddress(), "v1");
            HmsHotelPersonalizeTask task = new HmsHotelPersonalizeTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Follows the requestCreateParams pattern exactly except for the URL and the task and response
     * types; it also skips updateHeaderMap.
     */
    public HmsSpServerReqPairCodeRes requestPairCode(HmsSpServerReqPairCodeReq requestBody) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerReqPairCodeRes response = new HmsSpServerReqPairCodeRes();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken());
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            String url = UrlUtil.getRequestPairCode(this.getAgentAddress(), "v1");
            HmsSpServerRequestPairCodeTask task = new HmsSpServerRequestPairCodeTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Convenience form with no extra headers and the check flag off; it behaves like the full
     * overload called with null and false.
     */
    public HmsSpServerRegistrationResponse registerDevice(HmsSpServerRegistrationRequest requestBody) {
        return this.registerDevice(requestBody, null, false);
    }

    /**
     * The isNeedCheck flag is passed straight to setHeadAuthToken, and the caller's headers are
     * merged last, so they can replace any header set before them.
     */
    public HmsSpServerRegistrationResponse registerDevice(HmsSpServerRegistrationRequest requestBody, Map<String, String> headers, boolean isNeedCheck) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken(), isNeedCheck);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            // Run after the auth and common headers so that caller-supplied values win on key
            // clashes.
            this.updateHeaderMap(headerMap, headers);
            String url = UrlUtil.getWhiteCardRegisterPassUrl(this.getAgentAddress(), "v1");
            HmsSpServerRegistrationTask task = new HmsSpServerRegistrationTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Passes a null personalize token, so the personalizeToken header is left out entirely.
     */
    public HmsSpServerPersonalizeResponse requestPersonalize(HmsSpServerPersonalizeRequest requestBody) {
        return this.requestPersonalize(requestBody, null, null, false);
    }

    /**
     * The token argument is separate from requestBody.getToken(): the request's token goes into
     * the auth header while this one, if non-null, becomes the personalizeToken header.
     */
    public HmsSpServerPersonalizeResponse requestPersonalize(HmsSpServerPersonalizeRequest requestBody, String token, Map<String, String> headers, boolean isNeedCheck) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken(), isNeedCheck);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            this.updateHeaderMap(headerMap, headers);
            // Put after the caller's headers, so a personalizeToken entry in headers is
            // overwritten whenever token is non-null; with token null the caller's entry survives.
            if(token != null) {
                headerMap.put("personalizeToken", token);
            }

            String url = UrlUtil.getPersonalizeData(this.getAgentAddress(), "v1");
            HmsSpServerPersonalizeTask task = new HmsSpServerPersonalizeTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Shorthand for the full overload with no extra headers and isNeedCheck false.
     */
    public HmsSpServerTokenResponse requestToken(HmsSpServerTokenRequest requestBody) {
        return this.requestToken(requestBody, null, false);
    }

    /**
     * Header assembly matches registerDevice; only the URL from getPersonalizeToken and the task
     * type differ.
     */
    public HmsSpServerTokenResponse requestToken(HmsSpServerTokenRequest requestBody, Map<String, String> headers, boolean isNeedCheck) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken(), isNeedCheck);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            this.updateHeaderMap(headerMap, headers);
            String url = UrlUtil.getPersonalizeToken(this.getAgentAddress(), "v1");
            HmsSpServerTokenTask task = new HmsSpServerTokenTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Reuses HmsSpServerTokenTask and its response type but posts to the share-token path, and
     * always uses the two-argument setHeadAuthToken with no caller headers.
     */
    public HmsSpServerTokenResponse requestShareToken(HmsSpServerTokenRequest requestBody) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken());
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            this.updateHeaderMap(headerMap);
            String url = UrlUtil.getShareTokenRequest(this.getAgentAddress(), "v1");
            HmsSpServerTokenTask task = new HmsSpServerTokenTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }

    /**
     * Mirrors registerDevice without the check flag or caller headers, sending to the unregister
     * path built from the same agent address.
     */
    public HmsSpServerUnRegistrationResponse requestUnRegistration(HmsSpServerUnRegistrationRequest requestBody) {
        if(requestBody.getRequestBody() == null) {
            HmsSpServerUnRegistrationResponse response = new HmsSpServerUnRegistrationResponse();
            response.setResultCode(1);
            return response;
        } else {
            LinkedHashMap headerMap = new LinkedHashMap();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, requestBody.getToken());
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            // Adds only the Accept-Encoding header here, since this call accepts no extra headers
            // from the caller.
            this.updateHeaderMap(headerMap);
            String url = UrlUtil.getWhiteCardUnRegisterPassUrl(this.getAgentAddress(), "v1");
            HmsSpServerUnRegistrationTask task = new HmsSpServerUnRegistrationTask(this.context, url, 2, headerMap, null);
            return task.processTask(requestBody);
        }
    }
}
