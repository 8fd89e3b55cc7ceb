/*
 * Cancels an entrust for a transport card with the "entrust.cancel" command, using the issuer id
 * and logical card number. prepareRequestStr validates the request and stores it in lastRequest.
 * Both read methods then report a Transportation_AutoRecharge analytics event with flag "3", keyed
 * by that stored request. JSONHelper here is imported from a different package than in the other
 * tasks.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.CancelEntrustRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelEntrustTask extends HttpConnTask<CardServerBaseResponse, CancelEntrustRequest> {
    /**
     * Set only when validation passes; reportTraffic does nothing while it is null.
     */
    private CancelEntrustRequest lastRequest;

    public CancelEntrustTask(Context ctx, String url) {
        super(ctx, url);
    }

    @Override
    public String prepareRequestStr(CancelEntrustRequest arg) {
        // Issuer id and logical card number are the only required fields.
        if (arg == null || StringUtil.isEmpty(arg.getIssuerId(), true) || StringUtil.isEmpty(arg.getLogicCardNo(), true)) {
            LogC.e("CancelEntrustTask", "prepareRequestStr, invalid param");
            return null;
        }
        this.lastRequest = arg;
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderStr(arg.getSrcTransactionID(), "entrust.cancel", arg.getIsNeedServiceTokenAuth()), arg);
        return JSONHelper.createRequestStr(arg.getMerchantID(), arg.getRsaKeyIndex(), dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject headerObject, CancelEntrustRequest arg) {
        if (headerObject == null) {
            return null;
        }
        try {
            JSONObject dataStr = new JSONObject();
            dataStr.put("header", headerObject);
            dataStr.put("issuerId", arg.getIssuerId());
            dataStr.put("logicCardNo", arg.getLogicCardNo());
            return dataStr;
        } catch (JSONException e) {
            LogC.e("CancelEntrustTask", "createDataStr parse json error:", e, true);
            return null;
        }
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String resultDesc) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        // -1 and -2 pass through unchanged, -3 becomes 1, and every other code is kept. For
        // example, an incoming -3 is both reported and returned as 1. resultDesc is not copied
        // onto this response.
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        } else {
            response.returnCode = returnCode;
        }
        reportTraffic(response.returnCode);
        LogC.i("CancelEntrustTask", "cancelEntrust, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        LogC.d("CancelEntrustTask", "readSuccessResponse response str : " + resultDesc, true);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        StringBuilder sb = new StringBuilder();
        if (jsonBodyObject != null) {
            try {
                if (jsonBodyObject.has("header")) {
                    JSONObject headerObject = jsonBodyObject.getJSONObject("header");
                    if (headerObject != null) {
                        // srcTranID is only appended to a local builder. If it is missing, the
                        // JSONException is logged, and the server's return code is kept and still
                        // reported.
                        String srcTranID = headerObject.getString("srcTranID");
                        sb.append("srcTranId=").append(srcTranID);
                    }
                }
            } catch (JSONException e) {
                LogC.e("CancelEntrustTask", "readSuccessResponse, JSONException");
                reportTraffic(response.returnCode);
                return response;
            }
        }
        reportTraffic(response.returnCode);
        return response;
    }

    private void reportTraffic(int returnCode) {
        if (this.mContext != null && this.lastRequest != null) {
            LinkedHashMap<String, String> eventInfos = new LinkedHashMap<>();
            // The logical card number is hashed with SHA-256 before it goes to analytics. The
            // issuer id is passed as a separate argument.
            eventInfos.put("cardLogicNum", CommonUtil.encodeSHA256(this.lastRequest.getLogicCardNo()));
            eventInfos.put("flag", "3");
            NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_AutoRecharge", this.lastRequest.getIssuerId(), returnCode, eventInfos);
        }
    }
}
