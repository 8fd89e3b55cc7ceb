/*
 * Sends one of two server commands chosen at construction, query.unCardInfo or
 * user.set.un.trans.flag, compared without regard to case. buildRequestJson adds card and device
 * fields for the first, a transFlag for the second, and only the header for any other command. For
 * query.unCardInfo, readSuccessResponse reads either a transFlag or the NFC and QR token ids with
 * their last transaction times; for other commands a success carries only the return code.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryUnCardRecordRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryUnCardRecordResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUnRecordTask extends HttpConnTask<QueryUnCardRecordResponse, QueryUnCardRecordRequest> {
    public static final String TAG = "QueryUnRecordTask";
    /**
     * Used both as the header command and to choose which body fields are sent and read.
     */
    public String command;

    public QueryUnRecordTask(Context mContext, String subProcessPrefix, String command) {
        super(mContext, subProcessPrefix);
        this.command = command;
    }

    public final JSONObject buildRequestJson(JSONObject headerObject, QueryUnCardRecordRequest requestObject) {
        if (headerObject == null) {
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            if (this.command.equalsIgnoreCase("query.unCardInfo")) {
                if (!StringUtil.isEmpty(requestObject.getCplc(), true)) {
                    dataObject.put("cplc", requestObject.getCplc());
                }
                // deviceType is sent only together with a non-empty deviceId, while cardRefId
                // below is always added.
                if (!StringUtil.isEmpty(requestObject.getDeviceId(), true)) {
                    dataObject.put("deviceId", requestObject.getDeviceId());
                    dataObject.put("deviceType", requestObject.getDeviceType());
                }
                dataObject.put("cardRefId", requestObject.getCardRefId());
            } else if (this.command.equalsIgnoreCase("user.set.un.trans.flag") && !StringUtil.isEmpty(requestObject.getTransFlag(), true)) {
                dataObject.put("transFlag", requestObject.getTransFlag());
            }
        } catch (JSONException e) {
            LogC.warn(TAG, getSubProcessPrefix() + "createDataStr, params invalid.", false);
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(QueryUnCardRecordRequest requestObject) {
        // Requests lacking a transaction id or merchant id are rejected before any JSON is built.
        if (requestObject == null || StringUtil.isEmpty(requestObject.getSrcTransactionID(), true) || StringUtil.isEmpty(requestObject.getMerchantID(), true)) {
            LogC.debug(TAG, getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeaderObject(requestObject.getSrcTransactionID(), this.command, requestObject.getIsNeedServiceTokenAuth()), requestObject);
        return JSONHelper.prepareRequestStr(requestObject.getMerchantID(), requestObject.getRsaKeyIndex(), requestJson, this.mContext);
    }

    @Override
    public QueryUnCardRecordResponse readErrorResponse(int returnCode, String errorMessage) {
        QueryUnCardRecordResponse response = new QueryUnCardRecordResponse();
        response.returnCode = returnCode;
        response.setResultDesc(errorMessage);
        return response;
    }

    @Override
    public QueryUnCardRecordResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        QueryUnCardRecordResponse response = new QueryUnCardRecordResponse();
        response.returnCode = returnCode;
        if (returnCode == 0) {
            if (this.command.equalsIgnoreCase("query.unCardInfo")) {
                try {
                    // A reply with a non-null transFlag returns at once, so the token fields stay
                    // unset.
                    if (JSONHelper.optString(dataObject, "transFlag") != null) {
                        response.setTransFlag(JSONHelper.optString(dataObject, "transFlag"));
                        return response;
                    }
                    response.setNfcTokenId(JSONHelper.optString(dataObject, "tokenId"));
                    response.setNfcTokenLastTransTime(JSONHelper.optString(dataObject, "tokenLastTransTime"));
                    response.setQrTokenId(JSONHelper.optString(dataObject, "qrTokenId"));
                    response.setQrTokenLastTransTime(JSONHelper.optString(dataObject, "qrTokenLastTransTime"));
                } catch (JSONException e) {
                    LogC.warn(TAG, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                    response.returnCode = -99;
                }
            }
        }
        return response;
    }

    @Override
    public void setProcessPrefix(String upperPrefix, String currentPrefix) {
        super.setProcessPrefix(upperPrefix, "QueryUnRecordTask|");
    }
}
