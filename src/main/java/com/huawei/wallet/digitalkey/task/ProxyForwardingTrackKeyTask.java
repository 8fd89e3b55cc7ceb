/*
 * Builds the JSON body for a track-key request and turns the server's reply into a
 * ProxyForwardingTrackKeyResponse for the HttpConnTask base class. prepareRequestStr makes a
 * header from the request's transaction ID, its auth flag and a fixed service path, then
 * buildRequestBody wraps that header with the request's fields. For a reply, readSuccessResponse
 * hands the text to parseResponse. A returnCode of 0 there yields code 0 plus a Gson-parsed
 * TrackKeyRsp, and every other outcome yields -99. readErrorResponse passes the transport-level
 * code through unchanged, and onReportEvent does nothing.
 */
package com.huawei.wallet.digitalkey.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.request.ProxyForwardingTrackKeyRequest;
import com.huawei.wallet.digitalkey.response.ProxyForwardingTrackKeyResponse;
import com.huawei.wallet.digitalkey.response.TrackKeyRsp;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyForwardingTrackKeyTask extends HttpConnTask<ProxyForwardingTrackKeyResponse, ProxyForwardingTrackKeyRequest> {
    public static final String TAG = "ProxyForwardingTrackKeyTask";

    public ProxyForwardingTrackKeyTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public ProxyForwardingTrackKeyResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, "TrackKeyTask readSuccessResponse = " + responseStr);
        ProxyForwardingTrackKeyResponse response = new ProxyForwardingTrackKeyResponse();
        // A null or empty body becomes -99 without any parsing.
        if (TextUtils.isEmpty(responseStr)) {
            response.setReturnCode(-99);
            return response;
        }
        // parseResponse throws JSONException when the body is not a JSON object; catching it here
        // turns a malformed reply into -99 instead of letting it escape.
        try {
            return parseResponse(responseStr);
        } catch (JSONException e) {
            LogC.e(TAG, "server response str format error");
            response.setReturnCode(-99);
            return response;
        }
    }

    public final ProxyForwardingTrackKeyResponse parseResponse(String responseStr) throws JSONException {
        ProxyForwardingTrackKeyResponse response = new ProxyForwardingTrackKeyResponse();
        if (TextUtils.isEmpty(responseStr)) {
            response.setReturnCode(-99);
            return response;
        }
        JSONObject responseJson = new JSONObject(responseStr);
        String returnCode = JSONHelper.optString(responseJson, "returnCode");
        // A missing or empty returnCode is treated as failure before any numeric check.
        if (TextUtils.isEmpty(returnCode)) {
            LogC.e(TAG, "returnCode is invalid");
            response.setReturnCode(-99);
            return response;
        }
        try {
            // The code is compared as a number, so "0" and "00" both succeed, "1001" fails with
            // -99, and "abc" goes to the NumberFormatException branch, which also gives -99.
            if (Integer.parseInt(returnCode) == 0) {
                String trackKeyRspStr = JSONHelper.optString(responseJson, "trackKeyRsp");
                // A malformed trackKeyRsp string raises JsonSyntaxException, which the second
                // catch maps to -99.
                response.setTrackKeyRsp(new Gson().fromJson(trackKeyRspStr, TrackKeyRsp.class));
                response.setReturnCode(0);
            } else {
                // The server's own code survives only in returnDesc, because returnCode is
                // collapsed to -99.
                response.setReturnDesc(returnCode);
                response.setReturnCode(-99);
            }
            return response;
        } catch (NumberFormatException e) {
            LogC.e(TAG, "returnCode is not a number, returnCode:" + returnCode);
            response.setReturnCode(-99);
            return response;
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "JsonSyntaxException");
            response.setReturnCode(-99);
            return response;
        }
    }

    @Override
    public ProxyForwardingTrackKeyResponse readErrorResponse(int returnCode) {
        LogC.info(TAG, "readErrorResponse returnCode = " + returnCode);
        ProxyForwardingTrackKeyResponse response = new ProxyForwardingTrackKeyResponse();
        // Unlike the success path, the error code is copied as is and is not mapped to -99.
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public void onReportEvent(String eventId, String ecJsonStr, String eventAction, String sessionType, String bizType, String reqId) {
    }

    @Override
    public String prepareRequestStr(ProxyForwardingTrackKeyRequest proxyForwardingTrackKeyRequest) {
        // A null request produces an empty body string.
        if (proxyForwardingTrackKeyRequest == null) {
            return "";
        }
        JSONObject requestBody = buildRequestBody(JSONHelper.createHeaderObject(proxyForwardingTrackKeyRequest.getSrcTransactionID(), "/WiseCloudWalletPassSpAgentService/api/v1/client/trackKey", proxyForwardingTrackKeyRequest.getIsNeedServiceTokenAuth()), proxyForwardingTrackKeyRequest);
        LogC.info(TAG, "TrackKeyTask prepareRequestStr = " + requestBody.toString());
        return requestBody.toString();
    }

    public final JSONObject buildRequestBody(JSONObject header, ProxyForwardingTrackKeyRequest request) {
        if (header == null) {
            LogC.e(TAG, "header is null");
            return null;
        }
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("header", header);
            // trackKeyReq is embedded as the string that toString returns, not as a nested JSON
            // object.
            requestBody.put("trackKeyReq", request.getTrackKeyReq().toString());
            requestBody.put("passType", request.getPassType());
            requestBody.put("deviceOemId", request.getCertChain());
        } catch (JSONException e) {
            LogC.e(TAG, "createData failed");
        }
        return requestBody;
    }
}
