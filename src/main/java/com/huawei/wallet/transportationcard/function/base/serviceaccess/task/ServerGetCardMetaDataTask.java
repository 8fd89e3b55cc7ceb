/*
 * Sends a getCardMetaData request describing the card by issuer, applet, CPLC, chip maker, device
 * model and an optional logical card number, and turns the reply into a GetCardMetaDataResponse.
 * prepareRequestStr validates input, builds the body through createDataJson and a log-only summary
 * through buildReportMessage, then hands the body to JSONHelper.createRequestStr. On success,
 * readSuccessResponse parses the error info, transaction ID and CardMetadata. readSrcTranId and
 * readSuccessResponse append their findings to the shared log builder, which is printed only
 * outside debug builds, and error replies are also sent to an analytics log.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.CardMetadata;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMetaDataRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMetaDataResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerGetCardMetaDataTask extends HttpConnTask<GetCardMetaDataResponse, GetCardMetaDataRequest> {
    public static final String COMMAND_NAME = "getCardMetaData";
    public static final String TAG = "ServerGetCardMetaDataTask";
    // Collects response details for the release log line
    public StringBuilder log = new StringBuilder();

    /**
     * Returns null on a null header or a JSONException. logicCardNo is added only when StringUtil
     * judges getCardId non-empty, so a blank card number is left out rather than sent empty.
     */
    public final JSONObject createDataJson(JSONObject requestHeader, GetCardMetaDataRequest getCardMetaDataRequest) {
        if (requestHeader == null) {
            LogC.e(TAG, "ServerGetCardMetaDataTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", requestHeader);
            dataJson.put("issuerId", getCardMetaDataRequest.getIssuerId());
            dataJson.put("appletAid", getCardMetaDataRequest.getAppletAid());
            dataJson.put("cplc", getCardMetaDataRequest.getCplc());
            dataJson.put("seChipManuFacturer", getCardMetaDataRequest.getSeChipManuFacturer());
            dataJson.put("deviceModel", getCardMetaDataRequest.getDeviceModel());
            if (!StringUtil.isEmpty(getCardMetaDataRequest.getCardId(), true)) {
                dataJson.put("logicCardNo", getCardMetaDataRequest.getCardId());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "ServerGetCardMetaDataTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }

    /**
     * Reads header.srcTranID. A header lacking that key makes getString throw, so the response
     * code becomes -99 and log gets nothing. Without a "header" key the response is left as it
     * was.
     */
    public final void readSrcTranId(GetCardMetaDataResponse baseResponse, JSONObject dataObject) {
        try {
            if (dataObject != null) {
                if (dataObject.has("header")) {
                    JSONObject headerObject = dataObject.getJSONObject("header");
                    if (headerObject != null) {
                        String srcTransactionId = headerObject.getString("srcTranID");
                        baseResponse.setSrcTranID(srcTransactionId);
                        this.log.append("srcTranId=").append(srcTransactionId);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, " getSrcTransationId, JSONException");
            baseResponse.returnCode = -99;
        }
    }

    @Override
    public String prepareRequestStr(GetCardMetaDataRequest request) {
        // Failed validation reports the request's five values under the "syncCard" event, not this
        // task's command name, then returns null. A null request returns null with no report.
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.e(TAG, "ServerGetCardMetaDataTask prepareRequestStr, invalid param");
            Map<String, String> eventParam = new LinkedHashMap<>();
            if (request != null) {
                eventParam.put("issuer_id", request.getIssuerId());
                eventParam.put("cplc", request.getCplc());
                eventParam.put("applet_id", request.getAppletAid());
                eventParam.put("device_model", request.getDeviceModel());
                eventParam.put("SeChipManuFacturer", request.getSeChipManuFacturer());
                WalletHiAnalytics.reportEvent(0, "syncCard", eventParam);
            }
            return null;
        }
        JSONObject dataJson = createDataJson(JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND_NAME, request.getIsNeedServiceTokenAuth()), request);
        // Built after the body and used only for the release log; a null result prints as "null".
        JSONObject reportRequestMessageJson = buildReportMessage(request);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMetaDataTask prepareRequestStr, commander= " + COMMAND_NAME + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public GetCardMetaDataResponse readErrorResponse(int returnCode, String message) {
        GetCardMetaDataResponse baseResponse = new GetCardMetaDataResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMetaDataTask readErrorResponse, commander= " + COMMAND_NAME + " errorCode= " + returnCode + " errorMessage= " + message);
        }
        // Sent in every build, with a different prefix from the release log line above.
        BaseHianalyticsUtil.reportLog("GetMetaDataTask readErrorResponse, commander= " + COMMAND_NAME + " errorCode= " + returnCode + " errorMessage= " + message);
        return baseResponse;
    }

    @Override
    public GetCardMetaDataResponse readSuccessResponse(int returnCode, String message, JSONObject dataObject) {
        GetCardMetaDataResponse baseResponse = new GetCardMetaDataResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        setErrorInfo(dataObject, baseResponse);
        readSrcTranId(baseResponse, dataObject);
        ErrorInfo errorInfo = null;
        // When present, the error info is parsed again and set on the response after the inherited
        // helper has run. A parse failure stores null and sets -99.
        if (dataObject != null && dataObject.has("errorInfo")) {
            try {
                errorInfo = ErrorInfo.fromJson(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, " readSuccessResponse, JSONException");
                baseResponse.returnCode = -99;
            }
            baseResponse.setErrorInfo(errorInfo);
            this.log.append(" setErrorInfo=").append(errorInfo);
        }
        // The gate is the returnCode argument, so a -99 set by readSrcTranId does not stop the
        // metadata from being read. Example: code 0, a header without "srcTranID" and a valid
        // "cardMetadata" return the metadata with code -99.
        if (returnCode == 0) {
            try {
                if (dataObject != null) {
                    if (dataObject.has("transactionId")) {
                        baseResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionId"));
                        this.log.append(" transactionId=").append(JSONHelper.getStringValue(dataObject, "transactionId"));
                    }
                    // A JSONException from getJSONObject, such as "cardMetadata" not being an
                    // object, skips the metadata and sets -99. The transaction ID read before it
                    // stays set.
                    if (dataObject.has("cardMetadata")) {
                        baseResponse.setCardMetadata(CardMetadata.fromJson(dataObject.getJSONObject("cardMetadata")));
                    }
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "ServerGetCardMetaDataTask readSuccessResponse, JSONException");
                baseResponse.returnCode = -99;
            }
        }
        // The logged returnCode is the argument, which can differ from a -99 the response now
        // holds.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, "ServerGetCardMetaDataTask readSuccessResponse, commander= " + COMMAND_NAME + " returnCode= " + returnCode + " dataObject: " + this.log.toString());
        }
        return baseResponse;
    }

    // Request summary for logging; leaves out the cplc and card number
    public final JSONObject buildReportMessage(GetCardMetaDataRequest request) {
        // Called only after validation, so request is non-null here. Returns null on
        // JSONException.
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", request.getSrcTransactionID());
            reportJson.put("issuerId", request.getIssuerId());
            reportJson.put("appletAid", request.getAppletAid());
            reportJson.put("seChipManuFacturer", request.getSeChipManuFacturer());
            reportJson.put("deviceModel", request.getDeviceModel());
        } catch (JSONException e) {
            LogC.e(TAG, "ServerGetCardMetaDataTask reportRequestMessage, JSONException");
            reportJson = null;
        }
        return reportJson;
    }

    public ServerGetCardMetaDataTask(Context context, String url) {
        super(context, url);
    }
}
