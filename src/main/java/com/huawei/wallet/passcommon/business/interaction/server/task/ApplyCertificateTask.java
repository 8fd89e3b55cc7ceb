/*
 * Builds the JSON body for the "/api/v1/client/applyCertificate" call and reads back only a return
 * code and description. The body is an ordered map serialized by Gson, and createHeader rebuilds
 * the org.json header as a nested LinkedHashMap so that the header can be serialized with it.
 * Because the class extends BaseRemoteCardTask, a reply that cannot be parsed as a JSON object
 * gets return code -99. Error codes are stored unchanged.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyCertificateRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCertificateTask extends BaseRemoteCardTask<CardServerBaseResponse, ApplyCertificateRequest> {
    public static final String API_PATH = "/api/v1/client/applyCertificate";
    public static final String TAG = "ApplyCertificateTask";

    public ApplyCertificateTask(Context context, String appId) {
        super(context, appId);
    }

    /**
     * Because a LinkedHashMap keeps insertion order, the JSON keys appear in the order they are
     * put. Several request values go under other key names: certificate under "serialNumber",
     * nonce under "deviceCategory", publicKey under "vehicleId", requestId under "vehicleIdType"
     * and keyHash under "userDeviceId".
     */
    public final String createRequestJson(JSONObject headerStr, ApplyCertificateRequest requestParams) {
        Map<String, Object> repToServerBodyMap = null;
        if (headerStr == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            repToServerBodyMap = new LinkedHashMap<>();
            repToServerBodyMap.put("header", createHeader(headerStr));
            repToServerBodyMap.put("passType", requestParams.getPassType());
            repToServerBodyMap.put("serialNumber", requestParams.getCertificate());
            repToServerBodyMap.put("deviceCategory", requestParams.getNonce());
            repToServerBodyMap.put("deviceId", requestParams.getDeviceId());
            repToServerBodyMap.put("deviceIdType", requestParams.getDeviceIdType());
            repToServerBodyMap.put("vehicleId", requestParams.getPublicKey());
            repToServerBodyMap.put("vehicleIdType", requestParams.getRequestId());
            repToServerBodyMap.put("userDeviceId", requestParams.getKeyHash());
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(repToServerBodyMap);
    }

    @Override
    public String prepareRequestStr(ApplyCertificateRequest requestParams) {
        LogC.info(TAG, "prepareRequestStr begin");
        // The header helper receives the API path and a fixed true service-token flag.
        String data = createRequestJson(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), API_PATH, true), requestParams);
        if (data == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr param is null", false);
            return "";
        }
        return data;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String resultStr) {
        LogC.info(TAG, "readSuccessResponse begin");
        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, resultStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    /**
     * Known header keys are copied in a fixed order: srcTranID, version, accessTokenAuth, ts,
     * commander, transId, language. Blank strings are skipped. The nested accessTokenAuth block is
     * copied the same way and is added only if at least one value survives. headerStr.get throws
     * for a missing key, and a wrong type fails the cast. Either way copying stops there, and the
     * partial map is returned. For example, a header without "version" gives a map holding only
     * srcTranID.
     */
    public final Map<String, Object> createHeader(JSONObject headerStr) {
        Map<String, Object> headerObjMap = new LinkedHashMap<>();
        try {
            String srcTransactionID = (String) headerStr.get("srcTranID");
            if (!StringUtil.isEmpty(srcTransactionID, true)) {
                headerObjMap.put("srcTranID", srcTransactionID);
            }
            String version = (String) headerStr.get("version");
            if (!StringUtil.isEmpty(version, true)) {
                headerObjMap.put("version", version);
            }
            JSONObject tokenAuthData = (JSONObject) headerStr.get("accessTokenAuth");
            Map<String, Object> accessMap = new LinkedHashMap<>();
            if (tokenAuthData != null) {
                String userid = (String) tokenAuthData.get("userid");
                if (!StringUtil.isEmpty(userid, true)) {
                    accessMap.put("userid", userid);
                }
                String deviceToken = (String) tokenAuthData.get("accessToken");
                if (!StringUtil.isEmpty(deviceToken, true)) {
                    accessMap.put("accessToken", deviceToken);
                }
                String appID = (String) tokenAuthData.get("appID");
                if (!StringUtil.isEmpty(appID, true)) {
                    accessMap.put("appID", appID);
                }
                String deviceID = (String) tokenAuthData.get("deviceID");
                if (!StringUtil.isEmpty(deviceID, true)) {
                    accessMap.put("deviceID", deviceID);
                }
                String deviceType = (String) tokenAuthData.get("deviceType");
                if (!StringUtil.isEmpty(deviceType, true)) {
                    accessMap.put("deviceType", deviceType);
                }
                String terminalType = (String) tokenAuthData.get("terminalType");
                if (!StringUtil.isEmpty(terminalType, true)) {
                    accessMap.put("terminalType", terminalType);
                }
                String stSite = (String) tokenAuthData.get("stSite");
                if (!StringUtil.isEmpty(stSite, true)) {
                    accessMap.put("stSite", stSite);
                }
                if (accessMap.size() > 0) {
                    headerObjMap.put("accessTokenAuth", accessMap);
                }
            }
            // ts is cast to Long and copied without an emptiness check.
            Long ts = (Long) headerStr.get("ts");
            headerObjMap.put("ts", ts);
            String commandId = (String) headerStr.get("commander");
            if (!StringUtil.isEmpty(commandId, true)) {
                headerObjMap.put("commander", commandId);
            }
            String logonId = (String) headerStr.get("transId");
            if (!StringUtil.isEmpty(logonId, true)) {
                headerObjMap.put("transId", logonId);
            }
            String language = (String) headerStr.get("language");
            if (!StringUtil.isEmpty(language, true)) {
                headerObjMap.put("language", language);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createHeader parse json error:JSONException", true);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, " createHeader parse json error:e", true);
        }
        return headerObjMap;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        // optInt gives 0 and optString gives "" when a key is absent, and these overwrite any
        // values set earlier.
        response.setReturnCode(data.optInt("returnCode"));
        response.setReturnDesc(data.optString("returnDesc"));
    }
}
