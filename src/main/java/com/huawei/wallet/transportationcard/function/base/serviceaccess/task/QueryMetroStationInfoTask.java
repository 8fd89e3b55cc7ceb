/*
 * Requests metro station details under the "get.trans.station.info" command and parses the
 * returned station list. prepareRequestStr requires issuer ID, station code, CPLC and applet AID,
 * builds the header and body, and wraps them with JSONHelper.createRequestStr. On success,
 * readSuccessResponse reads "issuerCode" into the station version. It then parses "stationInfos"
 * with Gson through the shared stationListType and stamps each station with that version as its SP
 * code. Both code fields on the response are set together, and a JSON or Gson parse error sets
 * both to -99.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryMetroStationInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryMetroStationInfoResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMetroStationInfoTask extends HttpConnTask<QueryMetroStationInfoResponse, QueryMetroStationInfoRequest> {
    public static final String TAG = "QueryMetroStationInfoTask";
    // Gson type used to parse the "stationInfos" array
    public static TypeToken stationListType = new TypeToken<List<MetroStationInfo>>() {};

    public QueryMetroStationInfoTask(Context context, String commandId) {
        super(context, commandId);
    }

    @Override
    public String prepareRequestStr(QueryMetroStationInfoRequest p_request) {
        // isAnyEmpty(true, ...) checks all four values. If any one is empty, the method returns
        // null before the header is built.
        if (p_request == null || StringUtil.isAnyEmpty(true, p_request.getIssuerId(), p_request.getStationCode(), p_request.getCplc(), p_request.getAppletAid())) {
            LogC.error(TAG, "QueryMetroStationInfoTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeader(p_request.getSrcTransactionID(), "get.trans.station.info", p_request.getIsNeedServiceTokenAuth()), p_request);
        return JSONHelper.createRequestStr(p_request.getMerchantID(), p_request.getRsaKeyIndex(), requestJson, this.mContext);
    }

    @Override
    public QueryMetroStationInfoResponse readErrorResponse(int p_IResultCode, String resultDesc) {
        QueryMetroStationInfoResponse response = new QueryMetroStationInfoResponse();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryMetroStationInfoTask readErrorResponse, commander= get.trans.station.info errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportLog("QueryMetroStationInfoTask readErrorResponse, commander= get.trans.station.info errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        return response;
    }

    @Override
    public QueryMetroStationInfoResponse readSuccessResponse(int p_IResultCode, String resultDesc, JSONObject p_jsonData) {
        StringBuilder result = new StringBuilder();
        QueryMetroStationInfoResponse response = new QueryMetroStationInfoResponse();
        response.returnCode = p_IResultCode;
        // returnCode and resultCode are kept in step, both here and in the catch block.
        response.setResultCode(p_IResultCode);
        response.setResultDesc(resultDesc);
        // getSrcTranId receives the response and the body. Its returned ID is added to the log
        // text only when it is non-empty.
        String srcTransId = getSrcTranId(response, p_jsonData);
        if (!TextUtils.isEmpty(srcTransId)) {
            result.append("srcTranId=").append(srcTransId);
        }
        if (p_IResultCode == 0 && p_jsonData != null) {
            try {
                // issuerCode must be stored before the list is parsed, because each parsed
                // station's SP code is copied from getStationVersion(). Without the key, stations
                // get whatever version the response already held.
                if (p_jsonData.has("issuerCode")) {
                    response.setStationVersion(p_jsonData.getString("issuerCode"));
                }
                JSONArray stationInfosArray = null;
                if (p_jsonData.has("stationInfos")) {
                    stationInfosArray = p_jsonData.getJSONArray("stationInfos");
                }
                if (stationInfosArray != null) {
                    // Gson returns a raw List, and the later cast to ArrayList holds because Gson
                    // builds a List target as an ArrayList by default. An empty array "[]" yields
                    // an empty list, so the loop does nothing and an empty list is stored.
                    List<MetroStationInfo> metroStations = (List) new Gson().fromJson(stationInfosArray.toString(), stationListType.getType());
                    for (MetroStationInfo station : metroStations) {
                        station.setSpCode(response.getStationVersion());
                    }
                    response.setMetroStations((ArrayList) metroStations);
                }
            } catch (JSONException | JsonSyntaxException e) {
                LogC.error(TAG, "QueryMetroStationInfoTask readSuccessResponse, JSONException");
                response.returnCode = -99;
                response.setResultCode(-99);
            }
        }
        if (!isDebugBuild()) {
            // Logs the code that was passed in, not the -99 a parse failure may have set.
            LogC.info(TAG, "QueryMetroStationInfoTask readSuccessResponse, commander= get.trans.station.info returnCode= " + p_IResultCode + " dataObject: " + result);
        }
        return response;
    }

    /**
     * Only the header is checked here; the four request values are put without checks. The station
     * code goes under the key "stationIds" and the issuer ID under lowercase "issuerid".
     */
    public final JSONObject buildRequestJson(JSONObject p_header, QueryMetroStationInfoRequest request) {
        if (p_header == null) {
            LogC.error(TAG, "QueryMetroStationInfoTask createDataStr, invalid param");
            return null;
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("header", p_header);
            requestJson.put("issuerid", request.getIssuerId());
            requestJson.put("stationIds", request.getStationCode());
            requestJson.put("appletAid", request.getAppletAid());
            requestJson.put("cplc", request.getCplc());
            return requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "QueryMetroStationInfoTask createDataStr, JSONException");
            return null;
        }
    }
}
