/*
 * Queries the supported payment types with "query.hwPayPaymentType". createDataStr requires five
 * request strings: client info, cashier type, append info, device info and checkout level. It
 * yields null if any of them is empty. readSuccessResponse parses the nested JSON string
 * "hwPayResponse", turns its "paymentTypeList" into SupportPaymentType entries, and turns its
 * "switchLabel" into a SwitchLabel holding RedPoint time windows. readErrorResponse copies the
 * code and message, logs them and reports them to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RedPoint;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryHwPayPaymentTypeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHwPayPaymentTypeTask extends HttpConnTask<QueryHwPayPaymentTypeResponse, QueryHwPayPaymentTypeRequest> {
    public static final String logTag = QueryHwPayPaymentTypeTask.class.getSimpleName();

    public QueryHwPayPaymentTypeTask(Context context, String userToken) {
        super(context, userToken);
    }

    /**
     * The header is put first, but the five fields are then checked in order and the first empty
     * one returns null, discarding the object. A null header also gives null.
     */
    public final JSONObject createDataStr(JSONObject headerJsonObject, QueryHwPayPaymentTypeRequest hwPayRequest) {
        if (headerJsonObject == null) {
            LogC.error(logTag, "QueryHwPayPaymentTypeTask createDataStr, invalid param");
            return null;
        }
        JSONObject hwPayJsonObject = null;
        try {
            hwPayJsonObject = new JSONObject();
            hwPayJsonObject.put("header", headerJsonObject);
            String clintInfo = hwPayRequest.getClientInfo();
            if (StringUtil.isEmpty(clintInfo, true)) {
                LogC.infoWithFlag(logTag, "QueryHwPayPaymentTypeTask createDataStr clintInfo is empty", false);
                return null;
            }
            // The cashier type is sent under the key "mercOrderPrepare".
            String mercOrderPrepare = hwPayRequest.getCashierType();
            if (StringUtil.isEmpty(mercOrderPrepare, true)) {
                LogC.infoWithFlag(logTag, "QueryHwPayPaymentTypeTask createDataStr mercOrderPrepare is empty", false);
                return null;
            }
            String appendInfo = hwPayRequest.getAppendInfo();
            if (StringUtil.isEmpty(appendInfo, true)) {
                LogC.infoWithFlag(logTag, "QueryHwPayPaymentTypeTask createDataStr appendInfo is empty", false);
                return null;
            }
            String deviceInfo = hwPayRequest.getDeviceInfo();
            if (StringUtil.isEmpty(deviceInfo, true)) {
                LogC.infoWithFlag(logTag, "QueryHwPayPaymentTypeTask createDataStr deviceInfo is empty", false);
                return null;
            }
            String checkoutLevel = hwPayRequest.getCheckoutLevel();
            if (StringUtil.isEmpty(checkoutLevel, true)) {
                LogC.infoWithFlag(logTag, "QueryHwPayPaymentTypeTask createDataStr checkoutLevel is empty", false);
                return null;
            }
            hwPayJsonObject.put("clientInfo", clintInfo);
            hwPayJsonObject.put("mercOrderPrepare", mercOrderPrepare);
            hwPayJsonObject.put("appendInfo", appendInfo);
            hwPayJsonObject.put("deviceInfo", deviceInfo);
            hwPayJsonObject.put("checkoutLevel", checkoutLevel);
            // The terminal value has no empty check. With org.json, putting a null value removes
            // the key, so a null terminal simply drops "terminal" from the body.
            hwPayJsonObject.put("terminal", hwPayRequest.getTerminal());
        } catch (JSONException e) {
            hwPayJsonObject = null;
            LogC.error(logTag, "QueryHwPayPaymentTypeTask createDataStr, JSONException");
        }
        return hwPayJsonObject;
    }

    @Override
    public String prepareRequestStr(QueryHwPayPaymentTypeRequest queryHwPayPaymentTypeRequest) {
        if (queryHwPayPaymentTypeRequest == null) {
            LogC.error(logTag, "QueryHwPayPaymentTypeTask prepareRequestStr, request is null");
            return null;
        }
        // The command name is a literal here rather than a constant. A null body from
        // createDataStr is passed on to JSONHelper.prepareRequestStr unchanged.
        JSONObject dataJson = createDataStr(JSONHelper.createHeaderObject(queryHwPayPaymentTypeRequest.getSrcTransactionID(), "query.hwPayPaymentType", queryHwPayPaymentTypeRequest.getIsNeedServiceTokenAuth()), queryHwPayPaymentTypeRequest);
        // The whole body, including device and client info, goes to the debug log.
        LogC.debug(logTag, "QueryHwPayPaymentTypeTask prepareRequestStr, commander= query.hwPayPaymentType dataJson = " + dataJson);
        return JSONHelper.prepareRequestStr(queryHwPayPaymentTypeRequest.getMerchantID(), queryHwPayPaymentTypeRequest.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public QueryHwPayPaymentTypeResponse readErrorResponse(int returnCode, String resultDesc) {
        QueryHwPayPaymentTypeResponse hwPayPaymentTypeResponse = new QueryHwPayPaymentTypeResponse();
        hwPayPaymentTypeResponse.returnCode = returnCode;
        hwPayPaymentTypeResponse.setResultDesc(resultDesc);
        // The error is written at debug level with no build check, unlike the info logs of the
        // other tasks.
        LogC.debug(logTag, "QueryHwPayPaymentTypeTask readErrorResponse, commander= query.hwPayPaymentType errorCode= " + returnCode + " errorMessage= " + resultDesc);
        BaseHianalyticsUtil.reportRequestResponse("QueryHwPayPaymentTypeTask readErrorResponse, commander= query.hwPayPaymentType errorCode= " + returnCode + " errorMessage= " + resultDesc);
        return hwPayPaymentTypeResponse;
    }

    @Override
    public QueryHwPayPaymentTypeResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        StringBuilder sbs = new StringBuilder();
        QueryHwPayPaymentTypeResponse hwPayPaymentTypeResponse = new QueryHwPayPaymentTypeResponse();
        hwPayPaymentTypeResponse.returnCode = returnCode;
        hwPayPaymentTypeResponse.setResultDesc(resultDesc);
        // Parsing runs only for return code 0 with a non-null data object. Otherwise the response
        // holds just the code and description.
        if (returnCode == 0 && dataObject != null) {
            try {
                String hwPayResponse;
                JSONObject jsonResponse;
                // A missing "hwPayResponse" returns early with only the code and description set.
                // Every early return here skips the final debug log.
                if (dataObject.has("hwPayResponse")) {
                    hwPayResponse = dataObject.getString("hwPayResponse");
                } else {
                    LogC.info(logTag, "dataObject not has hwPayResponse");
                    return hwPayPaymentTypeResponse;
                }
                // "hwPayResponse" holds JSON as text, so it is parsed a second time. Invalid text
                // throws JSONException and sets -99.
                jsonResponse = new JSONObject(hwPayResponse);
                JSONArray jsonPaymentListArray = null;
                if (jsonResponse.has("paymentTypeList")) {
                    jsonPaymentListArray = jsonResponse.getJSONArray("paymentTypeList");
                } else {
                    LogC.info(logTag, "jsonResponse not has paymentTypeList");
                    return hwPayPaymentTypeResponse;
                }
                if (jsonPaymentListArray != null) {
                    String jsonPaymentList = jsonPaymentListArray.toString();
                    // Payment types are stored before the switch label is read. org.json's
                    // getJSONObject throws when "switchLabel" is absent, so that case sets -99 but
                    // keeps the payment types.
                    hwPayPaymentTypeResponse.setPaymentTypes(SupportPaymentType.fromJsonList(jsonPaymentList));
                    JSONObject jsonSwitchLabel = jsonResponse.getJSONObject("switchLabel");
                    SwitchLabel switchLabel = new SwitchLabel();
                    if (jsonSwitchLabel != null) {
                        // "showMsg" and "redPoints" are both required inside the switch label;
                        // either one missing throws and sets -99.
                        switchLabel.setShowMsg(jsonSwitchLabel.getString("showMsg"));
                        JSONArray jsonRedPoints = jsonSwitchLabel.getJSONArray("redPoints");
                        List<RedPoint> list = new ArrayList<>();
                        if (jsonRedPoints != null && jsonRedPoints.length() > 0) {
                            for (int i = 0; i < jsonRedPoints.length(); i++) {
                                JSONObject jsonRedPoint = jsonRedPoints.getJSONObject(i);
                                RedPoint redPoint = new RedPoint();
                                // Both time bounds are optional per entry. A RedPoint is added for
                                // every array element, even one with neither bound.
                                if (jsonRedPoint.has("enableTimeFrom")) {
                                    redPoint.setEnableTimeFrom(jsonRedPoint.getString("enableTimeFrom"));
                                }
                                if (jsonRedPoint.has("enableTimeEnd")) {
                                    redPoint.setEnableTimeEnd(jsonRedPoint.getString("enableTimeEnd"));
                                }
                                list.add(redPoint);
                            }
                        }
                        // The switch label is attached only after every red point has parsed, so a
                        // failure partway leaves the response without a switch label.
                        switchLabel.setRedPoints(list);
                        hwPayPaymentTypeResponse.setSwitchLabel(switchLabel);
                    }
                } else {
                    LogC.info(logTag, "jsonPaymentListArray is null");
                    return hwPayPaymentTypeResponse;
                }
            } catch (JSONException jsonException) {
                LogC.errorWithFlagRaw(logTag, "QueryHwPayPaymentTypeTask readResponse exception, JSONException", false);
                // -99 marks a parse failure, while the payment types and description already set
                // stay in the response.
                hwPayPaymentTypeResponse.returnCode = -99;
            }
        }
        LogC.debug(logTag, "QueryHwPayPaymentTypeTask readSuccessResponse, commander = query.hwPayPaymentType returnCode= " + returnCode + " returnDesc = " + resultDesc + " dataObject: " + sbs.toString());
        return hwPayPaymentTypeResponse;
    }
}
