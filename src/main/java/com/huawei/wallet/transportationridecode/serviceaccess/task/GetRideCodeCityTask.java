/*
 * Fetches a city list for ride codes under the command query.qrcode.citylist and turns the reply
 * into a GetRideCodeResponse. prepareRequestStr checks the request, puts a header and a timestamp
 * field into a data object, and passes it with the merchant ID and RSA key index to
 * JSONHelper.createRequestStr. readSuccessResponse copies the code and description, reads
 * srcTranID from the reply header, then hands off to parseCityList. parseCityList fills the
 * transaction ID, timestamp and RideCodeInfoItem list only while returnCode is still 0.
 * readErrorResponse builds a response from the error code and message alone and sends them to the
 * analytics log.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideCodeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRideCodeCityTask extends HttpConnTask<GetRideCodeResponse, GetRideCodeRequest> {
    /**
     * Command name written into the request header and repeated in each log line of this task.
     */
    public static final String commander = "query.qrcode.citylist";
    public static final String logTag = "GetRideCodeCityTask";

    public GetRideCodeCityTask(Context context, String mUrl) {
        super(context, mUrl);
    }

    @Override
    public String prepareRequestStr(GetRideCodeRequest params) {
        // A null request, or a blank source transaction ID or merchant ID, ends the build with
        // null before createHeader is called.
        if (params == null || StringUtil.isEmpty(params.getSrcTransactionID(), true) || StringUtil.isEmpty(params.getMerchantID(), true)) {
            LogC.info(logTag, "GetRideCodeCityTask param error");
            return null;
        }
        // Stays null if createHeader returns null or a put throws, and that null is still passed
        // to createRequestStr below instead of aborting.
        JSONObject dataObject = null;
        JSONObject header = JSONHelper.createHeader(params.getSrcTransactionID(), commander, params.getIsNeedServiceTokenAuth());
        if (header != null) {
            try {
                JSONObject dataObject2 = new JSONObject();
                dataObject2.put("header", header);
                // The field named timestamp takes the request's ride code value.
                dataObject2.put("timestamp", params.getRideCode());
                dataObject = dataObject2;
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideCodeCityTask createDataStr, params invalid.");
            }
        }
        // buildReportMessage is evaluated each time to build this string, and its result is used
        // only for logging, not sent.
        LogC.debug(logTag, "GetRideCodeCityTask prepareRequestStr, commander= " + commander + " reportRequestMessageJson= " + buildReportMessage(params));
        return JSONHelper.createRequestStr(params.getMerchantID(), params.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Collects the source transaction ID and ride code for the debug log and returns null if a put
     * throws. params must be non-null, which prepareRequestStr has already checked.
     */
    public final JSONObject buildReportMessage(GetRideCodeRequest params) {
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", params.getSrcTransactionID());
            reportJson.put("timeStamp", params.getRideCode());
        } catch (JSONException e) {
            LogC.e(logTag, "GetRideCodeCityTask reportRequestMessage JSONException");
            reportJson = null;
        }
        return reportJson;
    }

    @Override
    public GetRideCodeResponse readSuccessResponse(int responseCode, String returnDesc, JSONObject dataObject) {
        GetRideCodeResponse getTransportCardResponse = new GetRideCodeResponse();
        getTransportCardResponse.returnCode = responseCode;
        getTransportCardResponse.setResultDesc(returnDesc);
        setErrorInfo(dataObject, getTransportCardResponse);
        StringBuilder dataLog = new StringBuilder();
        if (dataObject != null) {
            try {
                // getJSONObject throws if header is not an object, and getString throws if
                // srcTranID is missing. Either case sets returnCode to -99, but the method goes
                // on.
                if (dataObject.has("header")) {
                    JSONObject json = dataObject.getJSONObject("header");
                    if (json != null) {
                        String srcTranID = json.getString("srcTranID");
                        getTransportCardResponse.setSrcTranID(srcTranID);
                        dataLog.append("srcTranId=").append(srcTranID);
                    }
                }
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideCodeCityTask readSuccessResponse, JSONException");
                getTransportCardResponse.returnCode = -99;
            }
        }
        // Called even when dataObject is null, because parseCityList decides by returnCode. A
        // header failure above (returnCode -99) therefore skips the city list.
        parseCityList(getTransportCardResponse, dataObject, dataLog);
        if (!isDebugBuild()) {
            LogC.info(logTag, "GetRideCodeCityTask readSuccessResponse, commander= " + commander + " returnCode= " + responseCode + " dataObject: " + dataLog.toString());
        }
        return getTransportCardResponse;
    }

    @Override
    public GetRideCodeResponse readErrorResponse(int errorCode, String errorMessage) {
        GetRideCodeResponse getTransportCardResponse = new GetRideCodeResponse();
        getTransportCardResponse.returnCode = errorCode;
        getTransportCardResponse.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(logTag, "GetRideCodeCityTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode);
        }
        // The analytics report is sent on every error, whatever the build type, and includes the
        // server's error message.
        BaseHianalyticsUtil.reportLog("GetRideCodeCityTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return getTransportCardResponse;
    }

    /**
     * Acts only when result.returnCode is exactly 0. For example, a reply with responseCode 0 but
     * an unreadable header arrives here with -99 and gets no transaction ID, timestamp or city
     * items.
     */
    public final void parseCityList(GetRideCodeResponse result, JSONObject dataObject, StringBuilder logData) {
        if (result.returnCode == 0) {
            try {
                result.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                logData.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                result.setTimeStamp(JSONHelper.getStringValue(dataObject, "timeStamp"));
                JSONArray jsonArray = null;
                // If cityInfoList is missing or is not an array, setRideCodes is never called.
                if (dataObject != null && dataObject.has("cityInfoList")) {
                    jsonArray = dataObject.optJSONArray("cityInfoList");
                }
                // Each slot is converted with RideCodeInfoItem.fromJson in array order.
                // optJSONObject hands fromJson null for a slot that is not an object.
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    List<RideCodeInfoItem> list = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        list.add(RideCodeInfoItem.fromJson(jsonArray.optJSONObject(i)));
                    }
                    result.setRideCodes(list);
                }
            } catch (JSONException e) {
                LogC.e(logTag, "GetRideCodeCityTask readSuccessResponse, JSONException");
                // A JSONException from the reads or from fromJson sets the whole result to -99,
                // while fields set before the throw remain.
                result.returnCode = -99;
            }
        }
    }
}
