/*
 * Builds and reads the server exchange that fetches payment channels for a card, under the command
 * "nfc.get.paytype". prepareRequestStr requires a CPLC and an issuer id and stamps the app's
 * version code onto the request. It then has createDataStr place each non-null request field, plus
 * a country code from reserve data, beside the header. readSuccessResponse fills the pay type, the
 * promotion list and the pay type list from a code-0 reply, while readErrorResponse keeps only the
 * code and message. Both reading paths send a summary to BaseHianalyticsUtil.reportLog.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.request.QueryPayChannelListModelRequest;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPayChannelListTask extends HttpConnTask<QueryPayChannelListModelResponse, QueryPayChannelListModelRequest> {
    public static final String COMMANDER = "nfc.get.paytype";
    /**
     * Assigned once, in the static initializer at the end of the class, to the simple class name.
     */
    public static final String TAG;

    public QueryPayChannelListTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    @Override
    public String prepareRequestStr(QueryPayChannelListModelRequest request) {
        // The CPLC and issuer id must both be non-empty; otherwise null is returned and the
        // request object is left untouched. The source transaction id and merchant id are not
        // checked here.
        if (request == null || StringUtil.isEmpty(request.getCplc(), true) || StringUtil.isEmpty(request.getIssuerId(), true)) {
            LogC.e(TAG, "QueryPayChannelListTask prepareRequestStr, invalid param");
            return null;
        }
        // Writes into the caller's request object and overwrites any client version already set
        // there. It has to come before createDataStr, which reads getClientVersion to fill
        // "clientVersion".
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.mContext)));
        JSONObject dataObject = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth()), request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QuerySupportedCardListByTerminalTask prepareRequestStr, commander= nfc.get.paytype");
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryPayChannelListModelResponse readErrorResponse(int returnCode, String returnDesc) {
        // Only the code and description are set; the pay type and both lists stay as a new
        // response holds them.
        QueryPayChannelListModelResponse modelResponse = new QueryPayChannelListModelResponse();
        modelResponse.returnCode = returnCode;
        modelResponse.setResultDesc(returnDesc);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryPayChannelListTask readErrorResponse, commander= nfc.get.paytype errorCode= " + returnCode);
        }
        BaseHianalyticsUtil.reportLog("QueryPayChannelListTask readErrorResponse, commander= nfc.get.paytype errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return modelResponse;
    }

    @Override
    public QueryPayChannelListModelResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        StringBuilder loggingBuilder = new StringBuilder();
        QueryPayChannelListModelResponse modelResponse = new QueryPayChannelListModelResponse();
        modelResponse.returnCode = returnCode;
        modelResponse.setResultDesc(returnDesc);
        // With a null body the method returns at once with the code and description set, and skips
        // both the info log and the analytics report.
        if (dataObject == null) {
            return modelResponse;
        }
        // Stays empty when the header is missing or unreadable; it is used only in log text.
        String srcTranID = "";
        try {
            if (dataObject.has("header")) {
                JSONObject headerObject = dataObject.getJSONObject("header");
                if (headerObject != null) {
                    srcTranID = headerObject.getString("srcTranID");
                    loggingBuilder.append("srcTranId=");
                    loggingBuilder.append(srcTranID);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "QueryPayChannelListTask readSuccessResponse, JSONException");
        }
        // The three parts are each optional and are read in order: pay type, then promotions, then
        // pay types. An absent key leaves its field unset without raising an error.
        if (returnCode == 0) {
            try {
                LogC.e(TAG, "QueryPayChannelListTask readSuccessResponse, srcTranId = " + srcTranID);
                String payType;
                if (dataObject.has("payType")) {
                    payType = dataObject.getString("payType");
                    modelResponse.setPayType(payType);
                    loggingBuilder.append(" payType=");
                    loggingBuilder.append(dataObject.getString("payType"));
                }
                if (dataObject.has("promotionInfoList")) {
                    JSONArray promotionArray = dataObject.getJSONArray("promotionInfoList");
                    int promotionSize = promotionArray.length();
                    ArrayList<PromotionInfo> promotionInfolist = new ArrayList<>();
                    // Entries for which buildFromJson returns null are dropped, so the list can be
                    // shorter than the array; for example, 4 entries with one rejected give a list
                    // of 3.
                    for (int i = 0; i < promotionSize; i++) {
                        PromotionInfo promotionInfo = PromotionInfo.buildFromJson(promotionArray.getJSONObject(i));
                        if (promotionInfo != null) {
                            promotionInfolist.add(promotionInfo);
                        }
                    }
                    modelResponse.setPromotionInfoList(promotionInfolist);
                    loggingBuilder.append(" promotionInfoList=");
                    loggingBuilder.append(promotionInfolist);
                }
                if (dataObject.has("payTypeList")) {
                    JSONArray payTypeInfoArray = dataObject.getJSONArray("payTypeList");
                    int payTypeInfoSize = payTypeInfoArray.length();
                    ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<>();
                    // If getJSONObject throws, for example because the second of three entries is
                    // not an object, parsing stops. The payType and promotion list already set
                    // stay on the response, the pay type list is never set, and the code becomes
                    // -99.
                    for (int i2 = 0; i2 < payTypeInfoSize; i2++) {
                        PayTypeInfo payTypeInfo = PayTypeInfo.buildFromJson(payTypeInfoArray.getJSONObject(i2));
                        if (payTypeInfo != null) {
                            payTypeInfos.add(payTypeInfo);
                        }
                    }
                    modelResponse.setPayTypeInfoList(payTypeInfos);
                    loggingBuilder.append(" payTypeInfos=");
                    loggingBuilder.append(payTypeInfos);
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "QueryPayChannelListTask readSuccessResponse, JSONException");
                // marks the response data as unparsable
                modelResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryPayChannelListTask readSuccessResponse, commander= nfc.get.paytype returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + loggingBuilder.toString());
        }
        // Reported even when the info log is skipped, and carries the parsed values collected in
        // loggingBuilder.
        BaseHianalyticsUtil.reportLog("QueryPayChannelListTask readSuccessResponse, commander= nfc.get.paytype returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + loggingBuilder.toString());
        return modelResponse;
    }

    /**
     * Returns null for a missing header or on a JSONException. Otherwise the body always holds the
     * header, and holds each other key only when its request value is non-null, so an absent value
     * is left out rather than sent as null.
     */
    public final JSONObject createDataStr(JSONObject headerInfo, QueryPayChannelListModelRequest request) {
        if (headerInfo == null) {
            LogC.e(TAG, "QueryPayChannelListTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerInfo);
            if (request.getIssuerId() != null) {
                dataStr.put("issuerid", request.getIssuerId());
            }
            if (request.getCplc() != null) {
                dataStr.put("cplc", request.getCplc());
            }
            if (request.getTerminal() != null) {
                dataStr.put("terminal", request.getTerminal());
            }
            if (request.getClientVersion() != null) {
                dataStr.put("clientVersion", request.getClientVersion());
            }
            if (request.getType() != null) {
                dataStr.put("type", request.getType());
            }
            if (request.getIssuerPkg() != null) {
                dataStr.put("issuerPkg", request.getIssuerPkg());
            }
            if (request.getCardNo() != null) {
                dataStr.put("cardNo", request.getCardNo());
            }
            if (request.getAppHash() != null) {
                dataStr.put("appHash", request.getAppHash());
            }
            // The country code comes from the reserve data kept for this command, not from the
            // request. It is added only when that data exists and has a "countryCode" entry.
            JSONObject reserveObj = JSONHelper.getReserveData(COMMANDER);
            String countryCode = null;
            if (reserveObj != null && reserveObj.has("countryCode")) {
                countryCode = reserveObj.getString("countryCode");
            }
            if (countryCode != null) {
                dataStr.put("countryCode", countryCode);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "QueryPayChannelListTask createDataStr, JSONException");
            dataStr = null;
        }
        return dataStr;
    }

    static {
        TAG = QueryPayChannelListTask.class.getSimpleName();
    }
}
