/*
 * Builds the "refund.card" request and reads the server's reply into a
 * ServerAccessRefundCardResponse. prepareRequestStr checks five required fields, then builds a
 * header and passes it with the request to buildDataObject. buildDataObject adds the required
 * fields, then the optional ones only when non-empty or positive, and lifts the order number out
 * of the reserved JSON. readSuccessResponse reads error info, then, only for return code 0, the
 * transaction id, polling interval, next step and APDU list. Each value it reads is appended to
 * logBuilder, which is logged once at the end.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundCardResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRefundCardTask extends
        HttpConnTask<ServerAccessRefundCardResponse, ServerAccessRefundCardRequest> {
    public static final String COMMAND = "refund.card";

    /**
     * Key looked up in the reserved JSON string; its value is moved to the top-level "orderNumber"
     * field.
     */
    public static final String ORDER_NO_KEY = "orderNo";

    public static final String logTag = ServerAccessRefundCardTask.class.getSimpleName();

    /**
     * Appended to by readSuccessResponse and never cleared here, so repeated parses on one
     * instance accumulate text.
     */
    public StringBuilder logBuilder = new StringBuilder();

    public ServerAccessRefundCardTask(Context context, String requestCode) {
        super(context, requestCode);
    }

    /**
     * Builds the request data object from the header and the request fields.
     * @param headerObject JSONObject
     * @param requestData requestData
     * @return JSONObject, or null on invalid header or JSON error
     */
    public final JSONObject buildDataObject(JSONObject headerObject,
            ServerAccessRefundCardRequest requestData) {
        // requestData is not null-checked here; prepareRequestStr has already rejected a null
        // request before calling.
        if(headerObject == null) {
            LogC.e(logTag, "ServerAccessRefundCardTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("issuerid", requestData.getIssuerId());
            dataObject.put("cplc", requestData.getCplc());
            dataObject.put("deviceModel", requestData.getDeviceModel());
            dataObject.put("appletAid", requestData.getAppletAid());
            dataObject.put("seChipManuFacturer",
                requestData.getSeChipManuFacturer());
            // The client version comes from the installed package of mContext, not from the
            // request.
            dataObject.put("clientVersion", PackageUtil.getAppVersion(mContext));
            if(!StringUtil.isEmpty(requestData.getUserId(), true)) {
                dataObject.put("userid", requestData.getUserId());
            }
            if(!StringUtil.isEmpty(requestData.getSn(), true)) {
                dataObject.put("imei", requestData.getSn());
            }
            if(!StringUtil.isEmpty(requestData.getPhoneManufacturer(),
                    true)) {
                dataObject.put("phoneManufacturer",
                        requestData.getPhoneManufacturer());
            }
            // The reserved string must be valid JSON, or the constructor throws and the whole data
            // object becomes null. For example, {"orderNo":"A1","x":1} yields orderNumber "A1" and
            // reserved {"x":1}. The remainder is sent as a string, not as a nested object.
            if(!StringUtil.isEmpty(requestData.getReserved(), true)) {
                JSONObject reservedObject = new JSONObject(requestData.getReserved());
                if(reservedObject.has(ORDER_NO_KEY)) {
                    dataObject.put("orderNumber",
                            reservedObject.get(ORDER_NO_KEY));
                    reservedObject.remove(ORDER_NO_KEY);
                }
                dataObject.put("reserved", reservedObject.toString());
            }
            if(!StringUtil.isEmpty(requestData.getCardId(), true)) {
                dataObject.put("cardNo", requestData.getCardId());
            }
            // Zero or negative request counts are left out of the request.
            if(requestData.getRequestTimes() > 0) {
                dataObject.put("times", requestData.getRequestTimes());
            }
            // These three optional fields use TextUtils.isEmpty, while the ones above use
            // StringUtil.isEmpty with the extra flag.
            if(!TextUtils.isEmpty(requestData.getSessionId())) {
                dataObject.put("sessionId", requestData.getSessionId());
            }
            if(!TextUtils.isEmpty(requestData.getRefundType())) {
                dataObject.put("refundType", requestData.getRefundType());
            }
            if(!TextUtils.isEmpty(requestData.getSsdCounter())) {
                dataObject.put("ssdCounter", requestData.getSsdCounter());
            }
        } catch(JSONException e) {
            LogC.e(logTag, "ServerAccessRefundCardTask createDataStr, JSONException");
            dataObject = null;
        }
        return dataObject;
    }

    /**
     * Card id, user id and the other optional fields are not required here; only these five are.
     */
    @Override
    public String prepareRequestStr(ServerAccessRefundCardRequest requestData) {
        String requestStr;
        if(requestData == null
                || StringUtil.isAnyEmpty(true, requestData.getIssuerId(),
                        requestData.getAppletAid(), requestData.getCplc(),
                        requestData.getDeviceModel(),
                        requestData.getSeChipManuFacturer())) {
            LogC.e(logTag,
                    "ServerAccessRefundCardTask prepareRequestStr, invalid param");
            // A null return means no request string was built.
            return null;
        }
        // 1.创建headerObject
        JSONObject headerObject = JSONHelper.createHeaderObject(requestData.getSrcTransactionID(),
                COMMAND, requestData.getIsNeedServiceTokenAuth());
        // 2.创建dataObject
        JSONObject dataObject = buildDataObject(headerObject, requestData);
        // 3.创建requestStr
        requestStr = JSONHelper
                .createRequestStr(requestData.getMerchantID(),
                        requestData.getRsaKeyIndex(), dataObject, mContext);
        return requestStr;
    }

    /**
     * Same as the recharge task: the log is skipped in debug builds, while the analytics report is
     * always sent.
     */
    @Override
    public ServerAccessRefundCardResponse readErrorResponse(int errorCode,
            String errorMessage) {
        ServerAccessRefundCardResponse response = new ServerAccessRefundCardResponse();
        response.setResultDesc(errorMessage);
        response.returnCode = errorCode;
        if(!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag,
                    "ServerAccessRefundCardTask readErrorResponse, commander= "
                            + COMMAND + " errorCode= " + errorCode + " errorMessage= "
                            + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ServerAccessRefundCardTask readErrorResponse, commander= "
                + COMMAND + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public ServerAccessRefundCardResponse readSuccessResponse(int returnCode,
            String resultDesc, JSONObject dataObject) {
        ServerAccessRefundCardResponse response = new ServerAccessRefundCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(dataObject, response);
        // getSrcTranId is inherited; it is called before error info is parsed, as in the recharge
        // task.
        getSrcTranId(response, dataObject);
        JSONArray apduResponseDataArray = null;
        // A non-object "errorInfo" stores null and sets returnCode to -99.
        if(dataObject != null && dataObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.buildFromJson(dataObject
                        .getJSONObject("errorInfo"));
            } catch(JSONException e) {
                LogC.e(logTag,
                        "ServerAccessRefundCardTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            logBuilder.append(" setErrorInfo=").append(errorInfo);
        }
        // Gated on the server's returnCode parameter, so parsing still runs after a -99 set just
        // above.
        if(returnCode == 0 && dataObject != null) {
            // One try block covers all fields. A JSON error part-way keeps the fields already set,
            // skips the rest, and sets -99.
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject,
                    "transactionid"));
                logBuilder.append(" transactionid=").append(JSONHelper.getStringValue(dataObject,
                        "transactionid"));
                int invokeIntervalTime = JSONHelper.getIntValue(dataObject,
                        "invokeIntervalTime");
                // Only a positive interval is stored.
                if(invokeIntervalTime > 0) {
                    logBuilder.append(" invokeIntervalTime=").append(invokeIntervalTime);
                    response.setInvokeIntervalTime(invokeIntervalTime);
                }
                if(dataObject.has("nextStep")) {
                    response.setNextStep(JSONHelper.getStringValue(dataObject,
                        "nextStep"));
                    logBuilder.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                if(dataObject.has("apduList")) {
                    apduResponseDataArray = dataObject
                            .getJSONArray("apduList");
                }
                // Null results from buildFromJson are dropped. An absent "apduList" leaves the
                // list unset, while an empty one sets an empty list.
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
                        "ServerAccessRefundCardTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // Unlike the recharge task, no stored order record is touched on success.
        if(!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag,
                    "ServerAccessRefundCardTask readSuccessResponse, commander= "
                            + COMMAND + " returnCode= " + returnCode + " dataObject: " + logBuilder.toString());
        }
        return response;
    }
}
