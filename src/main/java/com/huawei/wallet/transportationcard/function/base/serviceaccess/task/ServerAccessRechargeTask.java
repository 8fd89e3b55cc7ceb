/*
 * Builds the "recharge" request for a transit card and turns the server's reply into a
 * ServerAccessRechargeResponse. prepareRequestStr checks the required request fields. If any is
 * missing it reports them to analytics and returns null; otherwise it keeps the order id and wraps
 * a header and data object into the request string. readSuccessResponse fills the response through
 * parseSrcTranId and parseTransactionInfo, which append what they read to the shared logBuilder.
 * When the result is still 0, it deletes the stored recharge-failure record for the order id that
 * prepareRequestStr kept, so both must run on the same instance in that order.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRechargeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRechargeTask extends HttpConnTask<ServerAccessRechargeResponse, ServerAccessRechargeRequest> {
    /**
     * Goes into the request header built by prepareRequestStr and into every log and analytics
     * message of this task.
     */
    public static final String COMMAND = "recharge";

    public static final String logTag = ServerAccessRechargeTask.class.getSimpleName();

    /**
     * The parse methods and readSuccessResponse append key=value pairs here, and
     * readSuccessResponse logs the whole text. Nothing in this class clears it, so text from
     * earlier parses on the same instance stays in later logs.
     */
    public StringBuilder logBuilder = new StringBuilder();

    /**
     * Set only by prepareRequestStr after validation passes. It is null until then, and
     * readSuccessResponse passes it to the database delete.
     */
    public String orderId;

    public ServerAccessRechargeTask(Context context, String requestCode) {
        super(context, requestCode);
    }

    /**
     * 获取srcTranId
     */
    public final void parseSrcTranId(ServerAccessRechargeResponse response, JSONObject dataObject) {
        // A data object with no "header" leaves the response untouched. A header without
        // "srcTranID" makes getString throw, which is handled below.
        try {
            if(dataObject != null && dataObject.has("header")) {
                JSONObject header = dataObject.getJSONObject("header");
                if(header != null) {
                    String srcTransationId = header.getString("srcTranID");
                    response.setSrcTranID(srcTransationId);
                    logBuilder.append("srcTranId=").append(srcTransationId);
                }
            }
        } catch(JSONException e) {
            LogC.e(logTag, "ServerAccessRechargeTask getSrcTransationId, JSONException");
            // -99 marks a local parse failure and replaces the server's code. Because
            // readSuccessResponse checks response.returnCode before deleting the order record,
            // such a failure keeps the record.
            response.returnCode = -99;
        }
    }

    /**
     * 解析transationinfo
     */
    public final void parseTransactionInfo(JSONObject dataObject, ServerAccessRechargeResponse response) {
        try {
            // The transaction id is read twice, once for the response and once for the log.
            response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
            logBuilder.append(" transactionid=").append(JSONHelper.getStringValue(dataObject,
                "transactionid"));
            int invokeIntervalTime = JSONHelper.getIntValue(dataObject,
                "invokeIntervalTime");
            // Only a positive interval is stored; 0 or below leaves the response's own value in
            // place.
            if(invokeIntervalTime > 0) {
                logBuilder.append(" invokeIntervalTime=").append(invokeIntervalTime);
                response.setInvokeIntervalTime(invokeIntervalTime);
            }
            JSONArray apduResponseDataArray = null;
            // dataObject is checked for null only here and below; the JSONHelper calls above
            // receive it as given.
            if(dataObject != null && dataObject.has("apduList")) {
                apduResponseDataArray = dataObject.getJSONArray("apduList");
            }
            if(dataObject != null && dataObject.has("nextStep")) {
                response.setNextStep(JSONHelper.getStringValue(dataObject, "nextStep"));
                logBuilder.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
            }
            // Without "apduList", setApduList is never called; an empty array sets an empty list.
            // Entries for which buildFromJson returns null are dropped, so three entries with one
            // such entry give a list of two. A non-object element throws before setApduList, so no
            // list is set and returnCode becomes -99.
            if(apduResponseDataArray != null) {
                List<ServerAccessAPDU> ApduResponseData = new ArrayList<ServerAccessAPDU>();
                int lenght = apduResponseDataArray.length();
                for(int i = 0; i < lenght; i++) {
                    JSONObject jsonObject = apduResponseDataArray.getJSONObject(i);
                    ServerAccessAPDU tmp = ServerAccessAPDU.buildFromJson(jsonObject);
                    if(tmp != null) {
                        ApduResponseData.add(tmp);
                    }
                }
                response.setApduList(ApduResponseData);
            }
        } catch(JSONException e) {
            LogC.e(logTag,
                    "ServerAccessRechargeTask readSuccessResponse, JSONException");
            response.returnCode = -99;
        }
    }

    /**
     * Any of the ten listed fields empty, or a null request, yields null instead of a request
     * string.
     */
    @Override
    public String prepareRequestStr(ServerAccessRechargeRequest requestData) {
        String requestStr;
        if(requestData == null
                || StringUtil.isAnyEmpty(true, requestData.getIssuerId(),
                        requestData.getAppletAid(), requestData.getCardId(),
                        requestData.getOrderId(), requestData.getSystemType(),
                        requestData.getSystemVersion(), requestData.getPayType(),
                        requestData.getCplc(), requestData.getDeviceModel(),
                        requestData.getSeChipManuFacturer())) {
            LogC.e(logTag,
                    "ServerAccessRechargeTask prepareRequestStr, invalid param");
            if(requestData != null) {
                // Only the six fields needed to trace the failure are reported, in insertion
                // order, under the "Recharge" event with code 0.
                LinkedHashMap<String, String> advInfoMap = new LinkedHashMap<String, String>();
                advInfoMap.put("issuer_id", requestData.getIssuerId());
                advInfoMap.put("cplc", requestData.getCplc());
                advInfoMap.put("applet_id", requestData.getAppletAid());
                advInfoMap.put("order_id", requestData.getOrderId());
                advInfoMap.put("device_model", requestData.getDeviceModel());
                advInfoMap.put("SeChipManuFacturer",
                        requestData.getSeChipManuFacturer());
                WalletHiAnalytics.reportOperationEvent(0,
                        "Recharge", advInfoMap);
            }
            return null;
        } else {
            orderId = requestData.getOrderId();
        }
        // The header carries the source transaction id, COMMAND and the service-token flag. The
        // data object is built around it, and createRequestStr combines that object with the
        // merchant id and RSA key index.
        JSONObject header = JSONHelper.createHeaderObject(requestData.getSrcTransactionID(),
                COMMAND, requestData.getIsNeedServiceTokenAuth());
        JSONObject dataObject = ServerAccessRechargeDataJson
            .createDataObject(header, requestData);
        requestStr = JSONHelper.createRequestStr(requestData.getMerchantID(),
                        requestData.getRsaKeyIndex(), dataObject, mContext);
        return requestStr;
    }

    /**
     * Copies the code and message into a fresh response. The log line is skipped in debug builds,
     * but the analytics report is always sent.
     */
    @Override
    public ServerAccessRechargeResponse readErrorResponse(int errorCode,
            String errorMessage) {
        ServerAccessRechargeResponse response = new ServerAccessRechargeResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if(!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag,
                    "ServerAccessRechargeTask readErrorResponse, commander= "
                            + COMMAND + " errorCode= " + errorCode + " errorMessage= "
                            + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ServerAccessRechargeTask readErrorResponse, commander= "
                + COMMAND + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    /**
     * Order matters: error info and srcTranID are read first, then transaction data, then the
     * order record is cleaned up, then the accumulated log is written.
     */
    @Override
    public ServerAccessRechargeResponse readSuccessResponse(int returnCode,
            String resultDesc, JSONObject dataObject) {
        ServerAccessRechargeResponse response = new ServerAccessRechargeResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(dataObject, response);
        parseSrcTranId(response, dataObject);
        // If "errorInfo" is not a JSON object, null is stored as the error info and returnCode
        // becomes -99.
        if(dataObject != null && dataObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.buildFromJson(dataObject
                        .getJSONObject("errorInfo"));
            } catch(JSONException e) {
                LogC.e(logTag,
                        "ServerAccessRechargeTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            logBuilder.append(" setErrorInfo=").append(errorInfo);
        }
        // Tests the server's returnCode parameter rather than response.returnCode, so transaction
        // data is still parsed after an earlier -99.
        if(returnCode == 0) {
            parseTransactionInfo(dataObject, response);
        }

        // on success, clear the stored extra data of this order
        if(response.returnCode == 0) {
            // Uses response.returnCode, so a -99 set by any parsing step above keeps the record.
            WalletCardInfoDBManager.getInstance(mContext).deleteTrafficCardRechargeFail(orderId);
        }

        if(!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag,
                    "ServerAccessRechargeTask readSuccessResponse, commander= "
                            + COMMAND + " returnCode= " + returnCode + " dataObject: " + logBuilder.toString());
        }
        return response;
    }
}
