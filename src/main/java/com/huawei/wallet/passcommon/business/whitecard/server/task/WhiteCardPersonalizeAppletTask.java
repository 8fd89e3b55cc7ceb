/*
 * Builds and parses the server exchange for the "pass.mod.param" command that personalizes a
 * white-card applet. The base HttpConnTask gets the request string from prepareRequestStr and
 * hands the server reply to readErrorResponse or readSuccessResponse, each of which fills a
 * WhiteCardPersonalizeAppletResponse. A successful reply carries transaction ids, an optional next
 * step and the APDU list for the applet. Failures keep the server code and description, and JSON
 * parse errors set return code -99.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPersonalizeAppletTask extends HttpConnTask<WhiteCardPersonalizeAppletResponse, WhiteCardPersonalizeAppletRequest> {
    public static final String TAG = "WhiteCardPersonalizeAppletTask";
    /**
     * The request header uses this constant as its command, whatever commander string the
     * constructor passes to the base class.
     */
    public static final String commander = "pass.mod.param";

    public WhiteCardPersonalizeAppletTask(Context context, String commander) {
        super(context, commander);
    }

    @Override
    public String prepareRequestStr(WhiteCardPersonalizeAppletRequest request) {
        // No request is built, and null is returned, when the request is null or
        // StringUtil.isEmpty rejects the five required fields (issuer id, CPLC, applet AID, device
        // model, params).
        if (request == null || StringUtil.isEmpty(true, request.getIssuerId(), request.getCplc(), request.getAppletAid(), request.getDeviceModel(), request.getParams())) {
            LogC.error(TAG, "WhiteCardPersonalizeAppletTask prepareRequestStr, invalid param");
            return null;
        }
        // The header holds the source transaction id, the command and the service-token auth flag.
        // The request adds its body, and JSONHelper wraps the result with the merchant id and RSA
        // key index.
        JSONObject dataStr = request.createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), commander, request.getIsNeedServiceTokenAuth()));
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, this.mContext);
    }

    @Override
    public WhiteCardPersonalizeAppletResponse readErrorResponse(int responseCode, String responseMessage) {
        WhiteCardPersonalizeAppletResponse response = new WhiteCardPersonalizeAppletResponse();
        response.setResultDesc(responseMessage);
        response.returnCode = responseCode;
        if (!isDebugBuild()) {
            LogC.info(TAG, "WhiteCardPersonalizeAppletTask readErrorResponse, commander= pass.mod.param" + " errorCode= " + responseCode);
        }
        BaseHianalyticsUtil.reportRequestResponse("WhiteCardPersonalizeAppletTask readErrorResponse, commander= pass.mod.param" + " errorCode= " + responseCode + " errorMessage= " + responseMessage);
        return response;
    }

    @Override
    public WhiteCardPersonalizeAppletResponse readSuccessResponse(int responseCode, String responseMessage, JSONObject data) {
        JSONArray apduJsonArray = null;
        WhiteCardPersonalizeAppletResponse response = new WhiteCardPersonalizeAppletResponse();
        // A non-zero business code or a missing body takes the error path: error info and the
        // header's srcTranID are copied, and no APDUs are parsed.
        if (responseCode != 0 || data == null) {
            response.returnCode = responseCode;
            response.setResultDesc(responseMessage);
            setErrorInfo(data, response);
            parseSrcTransactionId(response, data);
            return response;
        }
        try {
            response.returnCode = responseCode;
            response.setResultDesc(responseMessage);
            response.setTransactionId(JSONHelper.optString(data, "transactionid"));
            // The personalized-data field comes from the body's "transId" key, separate from the
            // "transactionid" key read just above.
            response.setPersonalizedData(JSONHelper.optString(data, "transId"));
            if (data.has("nextStep")) {
                response.setNextStep(JSONHelper.optString(data, "nextStep"));
            }
            if (data.has("apduList")) {
                apduJsonArray = data.getJSONArray("apduList");
            }
            if (apduJsonArray != null) {
                List<ServerAccessAPDU> diApdus = new ArrayList();
                int apduJsonArrayLen = apduJsonArray.length();
                for (int index = 0; index < apduJsonArrayLen; index++) {
                    ServerAccessAPDU apdu = ServerAccessAPDU.fromJsonObject(apduJsonArray.getJSONObject(index));
                    // Entries that fromJsonObject turns into null are dropped, so three JSON
                    // entries with one null give a list of two APDUs.
                    if (apdu != null) {
                        diApdus.add(apdu);
                    }
                }
                response.setApduList(diApdus);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "WhiteCardPersonalizeAppletTask readSuccessResponse, JSONException");
            // Fields set before the exception stay on the response; only the return code becomes
            // -99.
            response.returnCode = -99;
        }
        return response;
    }

    /**
     * A missing header leaves srcTranID unset. A header without srcTranID throws, which sets
     * return code -99 over the server code set earlier.
     */
    public final void parseSrcTransactionId(WhiteCardPersonalizeAppletResponse response, JSONObject data) {
        try {
            if (data != null && data.has("header")) {
                JSONObject headerJson = data.getJSONObject("header");
                if (headerJson != null) {
                    response.setSrcTranID(headerJson.getString("srcTranID"));
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "WhiteCardPersonalizeAppletTask getSrcTransationId, JSONException");
            response.returnCode = -99;
        }
    }
}
