/*
 * Reports a recharge event to the card server under post.event.recharge. prepareRequestStr
 * validates the request, builds the header with an optional risk token and packs the order fields
 * into a common block. It then passes the payload from createDataStr to
 * JSONHelper.prepareRequestStr together with the merchant ID and RSA key index. Unlike the
 * open-card task, the common block is always included and no state is kept between calls. Replies
 * become a CardServerBaseResponse holding only the code and description, and error replies are
 * also reported to analytics.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRechargeEventTask extends HttpConnTask<CardServerBaseResponse, ReportEventBaseRequest> {
    public static final String logTag = "ReportRechargeEventTask";
    public static final String rechargeCommand = "post.event.recharge";
    /**
     * The result value for which prepareRequestStr requires a non-empty spOrderId.
     */
    public static final String successResult = "0";

    public ReportRechargeEventTask(Context context, String serverUrl) {

        super(context, serverUrl);

    }

    /**
     * Writes the header, the common block and every request field. On a JSONException the partly
     * built object is dropped and null is returned, which the caller still hands on to
     * JSONHelper.prepareRequestStr.
     */
    private JSONObject createDataStr(JSONObject header, JSONObject commonParams, ReportEventBaseRequest request) {
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("header", header);
            dataObj.put("time", request.getTime());
            dataObj.put("issuerid", request.getIssuerId());
            dataObj.put("terminal", request.getTerminal());
            dataObj.put("result", request.getResult());
            dataObj.put("errorDesc", request.getErrorDesc());
            dataObj.put("clientVersion", request.getClientVersion());
            dataObj.put("uid", request.getUid());
            dataObj.put("cplc", request.getCplc());
            dataObj.put("flag", request.getFlag());
            dataObj.put("cardNo", request.getCardNo());
            dataObj.put("common", commonParams);
            // uimode is optional and is added only when it is non-empty.
            if (!StringUtil.isEmpty(request.getUiMode(), true)) {

                dataObj.put("uimode", request.getUiMode());

            }
        } catch (JSONException e) {

            LogC.error(logTag, "ReportRechargeEventTask createDataStr, params invalid .");
            dataObj = null;

        }
        return dataObj;
    }

    @Override
    public String prepareRequestStr(ReportEventBaseRequest request) {

        // Three early exits return null: no request, a result of "0" with an empty spOrderId, or
        // an empty terminal. Example: result "0" with spOrderId "" is rejected, while result "1"
        // with the same empty spOrderId passes this check and is sent.
        if (request == null) {

            LogC.debug(logTag, "ReportRechargeEventTask prepareRequestStr, params invalid.");
            return null;

        } else if ((TextUtils.isEmpty(request.getSpOrderId()))
                && (successResult.equals(request.getResult()))) {

            LogC.infoWithFlag(logTag, "ReportRechargeEventTask prepareRequestStr, params invalid, spOrderid is null", false);
            return null;

        } else if (TextUtils.isEmpty(request.getTerminal())) {

            LogC.infoWithFlag(logTag, "ReportRechargeEventTask prepareRequestStr, params invalid, terminal is null", false);
            return null;

        }
        // Same header shape as the other event reports but with the recharge command. The risk
        // token is set only when the request asks for it.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), rechargeCommand,
                request.getIsNeedServiceTokenAuth());
        if (request.isNeedRiskToken()) {

            setRiskToken(headerObj);

        }
        // Order fields are passed on whatever their values, and empty ones are not filtered here.
        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("spOrderid", request.getSpOrderId());
        commonMap.put("hwOrderid", request.getHwOrderId());
        commonMap.put("source", request.getSource());
        commonMap.put("accessTransid", request.getAccessTransId());
        commonMap.put("mcid", request.getMcid());
        commonMap.put("actionTransid", request.getActionTransId());
        commonMap.put("payType", request.getPayType());
        JSONObject dataObj = createDataStr(headerObj, JSONHelper.createCommonParams(commonMap), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * The detailed line is logged only when isDebugBuild() returns false, but it is always sent to
     * analytics. The result carries just the code and description.
     */
    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {

        if (!HttpConnTask.isDebugBuild()) {

            LogC.info(logTag, "ReportRechargeEventTask readErrorResponse, commander= " + rechargeCommand + " errorCode= " + returnCode + " errorMessage= " + returnDesc);

        }
        BaseHianalyticsUtil.reportRequestResponse("ReportRechargeEventTask readErrorResponse, commander= " + rechargeCommand + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return new CardServerBaseResponse(returnCode, returnDesc);

    }

    /**
     * The reply's data is read only to pull srcTranID from its header into the log line. The
     * returned response carries only the code and description, so no server data reaches the
     * caller. A missing or malformed header leaves the log buffer empty.
     */
    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        StringBuilder logSB = new StringBuilder();
        if (dataObject != null) {

            try {
                if (dataObject.has("header")) {

                    JSONObject headerObj = dataObject.getJSONObject("header");

                    if (headerObj != null) {

                        String srcTranId = headerObj.getString("srcTranID");
                        logSB.append("srcTranId=")
                                .append(srcTranId);

                    }
                }
            } catch (JSONException e) {

                LogC.error(logTag, "ReportRechargeEventTask readSuccessResponse, JSONException");

            }
        }
        if (!HttpConnTask.isDebugBuild()) {

            LogC.info(logTag, "ReportRechargeEventTask readSuccessResponse, commander= " + rechargeCommand + " returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + logSB.toString());

        }
        return new CardServerBaseResponse(returnCode, returnDesc);

    }
}
