/*
 * Sends the nfc.unlockSSD command for a given CPLC and AID, and parses the reply into a
 * ServerAccessUnlockSSDResponse. The reply can carry a source transaction id, error info, a
 * transaction id, a next step and a list of APDUs. Request building goes through prepareRequestStr
 * and createDataStr, and a separate reportRequestMessage summary is only logged. Reply parsing
 * runs setErrorInfo, then readSrcTranId, then the body fields. Every parse failure sets returnCode
 * to -99 on the response. The parsed values are also appended to the shared trace buffer, which
 * grows across calls on the same task.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessUnlockSSDRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessUnlockSSDResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessUnlockSSDTask extends HttpConnTask<ServerAccessUnlockSSDResponse, ServerAccessUnlockSSDRequest> {
    public static final String logTag = "ServerAccessUnlockSSDTask";
    public static final String unlockSSDCommand = "nfc.unlockSSD";
    /**
     * Accumulates a text record of the parsed reply fields. In this class it is only appended to,
     * never reset, so a task reused for several replies keeps all of their entries.
     */
    public StringBuilder trace;

    public ServerAccessUnlockSSDTask(Context context, String serverUrl) {
        super(context, serverUrl);
        this.trace = new StringBuilder();
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(ServerAccessUnlockSSDRequest reqObject) {
        if (reqObject == null || StringUtil.isEmpty(reqObject.getCplc(), true) || StringUtil.isEmpty(reqObject.getAid(), true)) {
            LogC.error(logTag, "ServerAccessUnlockSSDTask prepareRequestStr, invalid param", false);
            return null;
        }
        JSONObject dataStr = createDataStr(JSONHelper.createHeader(reqObject.getSrcTransactionID(), unlockSSDCommand, reqObject.getIsNeedServiceTokenAuth()), reqObject);
        // The summary holds the transaction id, AID, model and client version but not the CPLC. It
        // is used only in the log line below and is not part of the returned request string.
        JSONObject reportRequestMessageJson = reportRequestMessage(reqObject);
        // The summary is logged only when isDebugBuild() is false.
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessUnlockSSDTask prepareRequestStr, commander= nfc.unlockSSD reportRequestMessageJson= " + reportRequestMessageJson, false);
        }
        return JSONHelper.createRequestStr(reqObject.getMerchantID(), reqObject.getRsaKeyIndex(), dataStr, this.mContext);
    }

    public final JSONObject createDataStr(JSONObject headerStr, ServerAccessUnlockSSDRequest createDataStrModel) {
        if (headerStr == null) {
            LogC.error(logTag, "ServerAccessUnlockSSDTask createDataStr, invalid param", false);
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerStr);
            jsonObject.put("cplc", createDataStrModel.getCplc());
            jsonObject.put("aid", createDataStrModel.getAid());
            // The terminal model and client version come from the device and the task's context,
            // not from the request object.
            jsonObject.put("terminal", Build.MODEL);
            jsonObject.put("clientVersion", PackageUtil.getClientVersion(this.mContext));
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessUnlockSSDTask createDataStr, JSONException", false);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns null if any put throws, and the log line in prepareRequestStr then prints "null".
     */
    public final JSONObject reportRequestMessage(ServerAccessUnlockSSDRequest requestObject) {
        JSONObject reportRequestMessageJson = null;
        try {
            reportRequestMessageJson = new JSONObject();
            reportRequestMessageJson.put("srcTransactionID", requestObject.getSrcTransactionID());
            reportRequestMessageJson.put("aid", requestObject.getAid());
            reportRequestMessageJson.put("terminal", Build.MODEL);
            reportRequestMessageJson.put("clientVersion", PackageUtil.getClientVersion(this.mContext));
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessUnlockSSDTask reportRequestMessage, JSONException", false);
            reportRequestMessageJson = null;
        }
        return reportRequestMessageJson;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessUnlockSSDResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessUnlockSSDResponse response = new ServerAccessUnlockSSDResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessUnlockSSDTask readErrorResponse, commander= nfc.unlockSSD errorCode= " + returnCode + " errorMessage= " + returnDesc, false);
        }
        // The analytics error report is sent on every error reply, whatever the build type; only
        // the local log depends on isDebugBuild().
        BaseHianalyticsUtil.reportErrorLog("ServerAccessUnlockSSDTask readErrorResponse, commander= nfc.unlockSSD errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessUnlockSSDResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject bodyJson) {
        ServerAccessUnlockSSDResponse response = new ServerAccessUnlockSSDResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // setErrorInfo and readSrcTranId run before the body is inspected, so a missing srcTranID
        // already sets -99 at this point.
        setErrorInfo(bodyJson, response);
        readSrcTranId(response, bodyJson);
        ErrorInfo errorInfo = null;
        // If "errorInfo" is present but is not a JSON object, errorInfo stays null, null is still
        // stored on the response and recorded in the trace, and the code becomes -99.
        if (bodyJson != null && bodyJson.has("errorInfo")) {
            try {
                errorInfo = ErrorInfo.fromJson(bodyJson.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessUnlockSSDTask readSuccessResponse, JSONException", false);
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            this.trace.append(" setErrorInfo=").append(errorInfo);
        }
        List<ServerAccessAPDU> apduList;
        // This tests the returnCode argument, not response.returnCode. For example, a reply with
        // code 0 whose errorInfo failed to parse has response.returnCode -99, yet its APDUs are
        // still parsed below.
        if (returnCode == 0 && bodyJson != null) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(bodyJson, "transactionid"));
                this.trace.append(" transactionid=").append(JSONHelper.getStringValue(bodyJson, "transactionid"));
                if (bodyJson.has("nextStep")) {
                    response.setNextStep(JSONHelper.getStringValue(bodyJson, "nextStep"));
                    this.trace.append(" nextStep=").append(JSONHelper.getStringValue(bodyJson, "nextStep"));
                }
                JSONArray apduArrayJson = null;
                // When "apduList" is absent, setApduList is never called. The response then keeps
                // whatever default it has rather than an empty list.
                if (bodyJson.has("apduList")) {
                    apduArrayJson = bodyJson.getJSONArray("apduList");
                }
                if (apduArrayJson != null) {
                    apduList = new ArrayList<>();
                    int length = apduArrayJson.length();
                    // Entries for which ServerAccessAPDU.fromJson returns null are dropped. For
                    // example, three entries with one rejected give a list of two.
                    for (int i = 0; i < length; i++) {
                        ServerAccessAPDU serverAccessAPDUObj = ServerAccessAPDU.fromJson(apduArrayJson.getJSONObject(i));
                        if (serverAccessAPDUObj != null) {
                            apduList.add(serverAccessAPDUObj);
                        }
                    }
                    response.setApduList(apduList);
                    this.trace.append(" apduList=").append(apduList);
                }
            } catch (JSONException e2) {
                LogC.error(logTag, "ServerAccessUnlockSSDTask readSuccessResponse, JSONException", false);
                response.returnCode = -99;
            }
        }
        // This logs the server's returnCode argument, so a -99 set during parsing does not show in
        // this line.
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessUnlockSSDTask readSuccessResponse, commander= nfc.unlockSSD returnCode= " + returnCode + " returnDesc= " + returnDesc, false);
        }
        return response;
    }

    /**
     * Copies header.srcTranID into the response. A header without srcTranID makes getString throw,
     * which sets the code to -99. The trace entry has no leading space and is written before the
     * body fields.
     */
    public final void readSrcTranId(ServerAccessUnlockSSDResponse response, JSONObject bodyJson) {
        try {
            if (bodyJson != null && bodyJson.has("header")) {
                JSONObject headerJson = bodyJson.getJSONObject("header");
                if (headerJson != null) {
                    String srcTranId = headerJson.getString("srcTranID");
                    response.setSrcTranID(srcTranId);
                    this.trace.append("srcTranId=").append(srcTranId);
                }
            }
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessUnlockSSDTask getSrcTransationId, JSONException", false);
            response.returnCode = -99;
        }
    }
}
