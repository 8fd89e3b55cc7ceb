/*
 * Asks the server for the HTTP headers that a service-provider request needs, and turns the reply
 * into a map. prepareRequestStr builds a header object through JSONHelper. createHeader copies
 * that object's fields into an ordered map, and createDataStr wraps the map with the pass type,
 * HTTP method, action and request body before serializing it with Gson. When no plain body is
 * given but a Bluetooth pass request is, createBlueRequestBody serializes that request first, and
 * its text becomes the body field. On the reply side, makeResponseData converts the
 * requestHttpHeader object into a Map on the GetSPRequestHeaderResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.GetSPRequestHeaderRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.GetSPRequestHeaderResponse;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetBlueToothPassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSPRequestHeaderTask extends BasePassCardTask<GetSPRequestHeaderResponse, GetSPRequestHeaderRequest> {
    /**
     * Commander path placed in the request header; prepareRequestStr passes the same string as a
     * literal.
     */
    public static final String COMMANDER = "/api/v1/client/getSPRequestHeader";
    private static final String TAG = "GetSPRequestHeader";

    public GetSPRequestHeaderTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Produces {"requestBody":{...}} plus an optional signature, and the inner map is always
     * present, even when empty. For example, passTypeIdentifier "p" and serialNumber "s" with no
     * payload and no signature give {"requestBody":{"passTypeIdentifier":"p","serialNumber":"s"}}.
     */
    private String createBlueRequestBody(GetBlueToothPassRequest blueToothRequest) {
        LinkedHashMap bodyMap = new LinkedHashMap();
        if (!StringUtil.isEmpty(blueToothRequest.getPassTypeIdentifier(), true)) {
            bodyMap.put("passTypeIdentifier", blueToothRequest.getPassTypeIdentifier());
        }
        if (!StringUtil.isEmpty(blueToothRequest.getSerialNumber(), true)) {
            bodyMap.put("serialNumber", blueToothRequest.getSerialNumber());
        }
        if (!StringUtil.isEmpty(blueToothRequest.getPayload(), true)) {
            bodyMap.put("payload", blueToothRequest.getPayload());
        }
        LinkedHashMap requestMap = new LinkedHashMap();
        requestMap.put("requestBody", bodyMap);
        if (!StringUtil.isEmpty(blueToothRequest.getSignature(), true)) {
            requestMap.put("signature", blueToothRequest.getSignature());
        }
        // disableHtmlEscaping keeps characters such as <, > and = literal instead of turning them
        // into Gson's default unicode escapes, so payload and signature text go out as given.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(requestMap);
    }

    /**
     * With no header object, dataMap stays null and null is returned instead of a JSON text.
     */
    private String createDataStr(JSONObject headerObject, GetSPRequestHeaderRequest request) {
        LinkedHashMap<String, Object> dataMap;
        if (headerObject == null) {
            LogC.error("GetSPRequestHeader", " createDataStr, headerObject is null.", false);
            dataMap = null;
        } else {
            dataMap = new LinkedHashMap<>();
            dataMap.put("header", createHeader(headerObject));
            // A missing optional field is only logged and left out, so the request is still built
            // without it. Insertion order gives the key sequence header, passType, httpMethod,
            // action, requestBody.
            if (!StringUtil.isEmpty(request.getPassType(), true)) {
                dataMap.put("passType", request.getPassType());
            } else {
                LogC.warn("GetSPRequestHeader", "createDataStr passType is null");
            }
            if (!StringUtil.isEmpty(request.getHttpMethod(), true)) {
                dataMap.put("httpMethod", request.getHttpMethod());
            } else {
                LogC.warn("GetSPRequestHeader", "createDataStr httpMethod is null");
            }
            if (!StringUtil.isEmpty(request.getAction(), true)) {
                dataMap.put("action", request.getAction());
            } else {
                LogC.warn("GetSPRequestHeader", "createDataStr requestUrl is null");
            }
            // A non-empty string body takes precedence over the Bluetooth request. The Bluetooth
            // body is added as JSON text, so in the final output it appears as a quoted, escaped
            // string rather than as a nested object.
            if (!StringUtil.isEmpty(request.getRequestBody(), true)) {
                dataMap.put("requestBody", request.getRequestBody());
            } else if (request.getBlueToothPassRequest() != null) {
                dataMap.put("requestBody", createBlueRequestBody(request.getBlueToothPassRequest()));
            } else {
                LogC.warn("GetSPRequestHeader", "createDataStr requestBody is null");
            }
        }
        return dataMap == null ? null : new GsonBuilder().disableHtmlEscaping().create().toJson(dataMap);
    }

    /**
     * Each value is read with get, which in org.json throws JSONException when the key is absent,
     * and a cast throws ClassCastException when the type differs. Both exceptions are caught, so
     * reading stops at the first such key and the entries gathered before it are returned. For
     * example, a header without accessTokenAuth yields only srcTranID and version.
     */
    private Map<String, Object> createHeader(JSONObject headerObject) {
        Map<String, Object> headerMap = new LinkedHashMap<>();
        try {
            String srcTranId = (String) headerObject.get("srcTranID");
            if (!StringUtil.isEmpty(srcTranId, true)) {
                headerMap.put("srcTranID", srcTranId);
            }
            String version = (String) headerObject.get("version");
            if (!StringUtil.isEmpty(version, true)) {
                headerMap.put("version", version);
            }
            JSONObject authObject = (JSONObject) headerObject.get("accessTokenAuth");
            Map<String, Object> authMap = new LinkedHashMap<>();
            if (authObject != null) {
                String userId = (String) authObject.get("userid");
                if (!StringUtil.isEmpty(userId, true)) {
                    authMap.put("userid", userId);
                }
                String accessToken = (String) authObject.get("accessToken");
                if (!StringUtil.isEmpty(accessToken, true)) {
                    authMap.put("accessToken", accessToken);
                }
                String appId = (String) authObject.get("appID");
                if (!StringUtil.isEmpty(appId, true)) {
                    authMap.put("appID", appId);
                }
                String deviceId = (String) authObject.get("deviceID");
                if (!StringUtil.isEmpty(deviceId, true)) {
                    authMap.put("deviceID", deviceId);
                }
                String deviceType = (String) authObject.get("deviceType");
                if (!StringUtil.isEmpty(deviceType, true)) {
                    authMap.put("deviceType", deviceType);
                }
                String terminalType = (String) authObject.get("terminalType");
                if (!StringUtil.isEmpty(terminalType, true)) {
                    authMap.put("terminalType", terminalType);
                }
                String stSite = (String) authObject.get("stSite");
                if (!StringUtil.isEmpty(stSite, true)) {
                    authMap.put("stSite", stSite);
                }
                // accessTokenAuth is added only when at least one of its seven fields was
                // non-empty, so an auth object whose fields are all empty is dropped from the
                // header.
                if (authMap.size() > 0) {
                    headerMap.put("accessTokenAuth", authMap);
                }
            }
            // ts must be stored as a Long. Any other number type fails the cast and ends reading
            // here, and commander, transId and language are then missing from the header.
            long ts = (Long) headerObject.get("ts");
            headerMap.put("ts", ts);
            String commander = (String) headerObject.get("commander");
            if (!StringUtil.isEmpty(commander, true)) {
                headerMap.put("commander", commander);
            }
            String transId = (String) headerObject.get("transId");
            if (!StringUtil.isEmpty(transId, true)) {
                headerMap.put("transId", transId);
            }
            String language = (String) headerObject.get("language");
            if (!StringUtil.isEmpty(language, true)) {
                headerMap.put("language", language);
            }
        } catch (JSONException e) {
            LogC.error("GetSPRequestHeader", " createHeader parse json error:JSONException", true);
        } catch (Exception e) {
            LogC.error("GetSPRequestHeader", " createHeader parse json error:e", true);
        }
        return headerMap;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "GetSPRequestHeader";
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject json) throws JSONException {
        // A response of another type is logged and left unfilled.
        if (!(response instanceof GetSPRequestHeaderResponse)) {
            LogC.error("GetSPRequestHeader", "response instanceof GetAppTokenResponse is false", false);
            return;
        }
        GetSPRequestHeaderResponse headerResponse = (GetSPRequestHeaderResponse) response;
        if (json != null) {
            if (json.has("requestHttpHeader")) {
                // optJSONObject returns null when requestHttpHeader is not an object, and the map
                // then stays unset. Otherwise Gson turns the object into an untyped Map, in which
                // numeric values become Double.
                json = json.optJSONObject("requestHttpHeader");
                if (json != null) {
                    headerResponse.setRequesHttpHeaderMap(new Gson().fromJson(json.toString(), Map.class));
                }
            }
        }
    }

    @Override
    public String prepareRequestStr(GetSPRequestHeaderRequest request) {
        LogC.debug("GetSPRequestHeader", "prepareRequestStr begin");
        // The header carries the request's source transaction id, this task's commander path and
        // the service-token flag.
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/v1/client/getSPRequestHeader", request.getIsNeedServiceTokenAuth());
        String dataStr = createDataStr(headerObject, request);
        String result = dataStr;
        // A null data string, which occurs when no header object was built, is sent as an empty
        // body rather than null.
        if (dataStr == null) {
            LogC.error("GetSPRequestHeader", "prepareRequestStr param is null", false);
            result = "";
        }
        return result;
    }

    @Override
    public GetSPRequestHeaderResponse readErrorResponse(int returnCode) {
        LogC.info("GetSPRequestHeader", "readErrorResponse errorCode is " + returnCode, false);
        GetSPRequestHeaderResponse response = new GetSPRequestHeaderResponse();
        // The code is passed through unchanged, unlike the rebate and bind tasks, which remap -3
        // to 1.
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public GetSPRequestHeaderResponse readSuccessResponse(String body) {
        LogC.debug("GetSPRequestHeader", "readSuccessResponse begin");
        GetSPRequestHeaderResponse response = new GetSPRequestHeaderResponse();
        // No return code is set here before resolveResponse reads the body.
        resolveResponse(response, body);
        return response;
    }
}
