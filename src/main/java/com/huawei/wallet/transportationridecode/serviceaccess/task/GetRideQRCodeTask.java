/*
 * Fetches ride QR codes under the command query.qrcode.info and splits the reply into codes for
 * the current device and codes from otherDeviceQrcodeList, which are stored as expired codes.
 * prepareRequestStr builds a header plus optional deviceId and deviceType, may shorten the client
 * timeout, and returns the string from JSONHelper.createRequestStr. readSuccessResponse reads
 * srcTranID from the reply header, then reads the transaction ID and both lists through
 * parseQrCodeInfoList when the server code is 0. readErrorResponse copies only the error code and
 * message and reports them to analytics.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.hms.framework.network.util.HttpUtils;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideQRCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideQRCodeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRideQRCodeTask extends HttpConnTask<GetRideQRCodeResponse, GetRideQRCodeRequest> {
    public static final String commander = "query.qrcode.info";
    /**
     * A 2500 ms client timeout, applied by prepareRequestStr only when both the fresh-code check
     * and the URL check pass.
     */
    public static final int clientTimeoutMillis = 2500;
    public static final String logTag = "GetRideQRCodeTask";

    public GetRideQRCodeTask(Context context, String mUrl) {
        super(context, mUrl);
    }

    @Override
    public String prepareRequestStr(GetRideQRCodeRequest params) {
        // A null request or a blank transaction or merchant ID returns null before any header is
        // built.
        if (params == null || StringUtil.isEmpty(params.getSrcTransactionID(), true) || StringUtil.isEmpty(params.getMerchantID(), true)) {
            LogC.info(logTag, "GetRideQRCodeTask param error");
            return null;
        }
        JSONObject dataObject = null;
        JSONObject header = JSONHelper.createHeader(params.getSrcTransactionID(), commander, params.getIsNeedServiceTokenAuth());
        if (header != null) {
            try {
                JSONObject dataObject2 = new JSONObject();
                dataObject2.put("header", header);
                // Device fields are sent only when non-blank, so the server sees them absent
                // rather than empty.
                if (!StringUtil.isEmpty(params.getDeviceId(), true)) {
                    dataObject2.put("deviceId", params.getDeviceId());
                }
                if (!StringUtil.isEmpty(params.getDeviceType(), true)) {
                    dataObject2.put("deviceType", params.getDeviceType());
                }
                // The timeout change is a side effect of preparing the request. When either check
                // fails, the task keeps whatever timeout it already had.
                if (RideCommonUtil.isRideQRCodeFresh(this.mContext) && HttpUtils.isHttpOrGrsUrl(this.mUrl)) {
                    setClientTimeout(clientTimeoutMillis);
                }
                dataObject = dataObject2;
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideQRCodeTask createDataStr, params invalid.");
            }
        }
        // buildReportMessage is evaluated just for this debug line and holds only the source
        // transaction ID.
        LogC.debug(logTag, "GetRideQRCodeTask prepareRequestStr, commander= " + commander + " reportRequestMessageJson= " + buildReportMessage(params));
        return JSONHelper.createRequestStr(params.getMerchantID(), params.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Returns null if the put throws. params is non-null here because prepareRequestStr checked it
     * first.
     */
    public final JSONObject buildReportMessage(GetRideQRCodeRequest params) {
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", params.getSrcTransactionID());
        } catch (JSONException e) {
            LogC.e(logTag, "GetRideQRCodeTask reportRequestMessage JSONException");
            reportJson = null;
        }
        return reportJson;
    }

    @Override
    public GetRideQRCodeResponse readSuccessResponse(int responseCode, String returnDesc, JSONObject dataObject) {
        GetRideQRCodeResponse getTransportCardResponse = new GetRideQRCodeResponse();
        getTransportCardResponse.returnCode = responseCode;
        getTransportCardResponse.setResultDesc(returnDesc);
        setErrorInfo(dataObject, getTransportCardResponse);
        StringBuilder dataLog = new StringBuilder();
        if (dataObject != null) {
            try {
                // getJSONObject or getString throws on a non-object header or a missing srcTranID,
                // which sets returnCode to -99.
                if (dataObject.has("header")) {
                    JSONObject json = dataObject.getJSONObject("header");
                    if (json != null) {
                        String srcTranID = json.getString("srcTranID");
                        getTransportCardResponse.setSrcTranID(srcTranID);
                        dataLog.append("srcTranId=").append(srcTranID);
                    }
                }
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideQRCodeTask readSuccessResponse, JSONException");
                getTransportCardResponse.returnCode = -99;
            }
        }
        // This checks the responseCode argument, not the field, so both lists are still parsed
        // after a header JSONException has set returnCode to -99.
        if (responseCode == 0) {
            try {
                getTransportCardResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                dataLog.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                // If the key is present but not an array, optJSONArray gives null and
                // parseQrCodeInfoList turns it into an empty list. If the key is absent, the
                // setter is never called.
                if (!(dataObject == null || !dataObject.has("currentDeviceQrcodeList"))) {
                    getTransportCardResponse.setQrCodes(parseQrCodeInfoList(dataObject.optJSONArray("currentDeviceQrcodeList")));
                }
                if (!(dataObject == null || !dataObject.has("otherDeviceQrcodeList"))) {
                    getTransportCardResponse.setExpiredQrCodes(parseQrCodeInfoList(dataObject.optJSONArray("otherDeviceQrcodeList")));
                }
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideQRCodeTask readSuccessResponse, JSONException");
                getTransportCardResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(logTag, "GetRideQRCodeTask readSuccessResponse, commander= " + commander + " returnCode= " + responseCode + " dataObject: " + dataLog.toString());
        }
        return getTransportCardResponse;
    }

    @Override
    public GetRideQRCodeResponse readErrorResponse(int errorCode, String errorMessage) {
        GetRideQRCodeResponse getTransportCardResponse = new GetRideQRCodeResponse();
        getTransportCardResponse.returnCode = errorCode;
        getTransportCardResponse.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(logTag, "GetRideQRCodeTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode);
        }
        // Reported to analytics on every error, whatever the build type.
        BaseHianalyticsUtil.reportLog("GetRideQRCodeTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return getTransportCardResponse;
    }

    /**
     * Converts each slot with RideQRCodeInfo.fromJson in array order, and a slot that is not an
     * object reaches fromJson as null. A null array yields a new empty list, so this method never
     * returns null.
     */
    public final List<RideQRCodeInfo> parseQrCodeInfoList(JSONArray jsonArray) {
        if (jsonArray != null) {
            int size = jsonArray.length();
            List<RideQRCodeInfo> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(RideQRCodeInfo.fromJson(jsonArray.optJSONObject(i)));
            }
            return list;
        }
        return new ArrayList<>(0);
    }
}
