/*
 * Prepares and parses the "entrust.cancel" call for a card, identified by issuer ID and logical
 * card number. prepareRequestStr stores the request in a field so that both response handlers can
 * report the outcome to analytics. That report uses the converted card number and the resulting
 * code. Error codes are remapped before reporting: -3 becomes 1, and every other code passes
 * through.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CancelEntrustRequest;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelEntrustTask extends HttpConnTask<CardServerBaseResponse, CancelEntrustRequest> {
    public static final String COMMANDER = "entrust.cancel";
    public static final String TAG = "CancelEntrustTask";
    /**
     * Set only by prepareRequestStr. reportHianalytics skips reporting while it is null, so
     * reports need a prior accepted prepareRequestStr on this instance.
     */
    public CancelEntrustRequest request;

    public CancelEntrustTask(Context context, String cardServerUrl) {
        super(context, cardServerUrl);
    }

    @Override
    public String prepareRequestStr(CancelEntrustRequest cancelEntrustRequest) {
        // Both issuerId and logicCardNo are required, and the request is stored only after this
        // check passes.
        if (cancelEntrustRequest == null || StringUtil.isEmpty(cancelEntrustRequest.getIssuerId(), true) || StringUtil.isEmpty(cancelEntrustRequest.getLogicCardNo(), true)) {
            LogC.e(TAG, "prepareRequestStr, invalid param");
            return null;
        }
        this.request = cancelEntrustRequest;
        JSONObject content = createDataStr(JSONHelper.createHeaderObject(cancelEntrustRequest.getSrcTransactionID(), COMMANDER, cancelEntrustRequest.getIsNeedServiceTokenAuth()), cancelEntrustRequest);
        return JSONHelper.createRequestStr(cancelEntrustRequest.getMerchantID(), cancelEntrustRequest.getRsaKeyIndex(), content, this.mContext);
    }

    /**
     * Returns null for a null header or when JSON building fails.
     */
    public final JSONObject createDataStr(JSONObject reqHeader, CancelEntrustRequest request2) {
        JSONObject content = null;
        if (reqHeader == null) {
            return null;
        }
        try {
            JSONObject content2 = new JSONObject();
            content2.put("header", reqHeader);
            content2.put("issuerId", request2.getIssuerId());
            content2.put("logicCardNo", request2.getLogicCardNo());
            return content2;
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr parse json error:", true);
            return content;
        }
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        CardServerBaseResponse cancelEntrustResponse = new CardServerBaseResponse();
        cancelEntrustResponse.returnCode = errorCode;
        // Only -3 is changed, to 1; -1, -2 and any other code keep their value, the last after a
        // "donothing" log. For example, errorCode -3 returns and reports 1.
        if (-1 == errorCode) {
            cancelEntrustResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            cancelEntrustResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            cancelEntrustResponse.returnCode = -2;
        } else {
            LogC.warn(TAG, "donothing");
        }
        reportHianalytics(cancelEntrustResponse.returnCode);
        LogC.print(TAG, "cancelEntrust, returnCode = " + cancelEntrustResponse.returnCode, false);
        return cancelEntrustResponse;
    }

    private void reportHianalytics(int returnCode) {
        if (this.mContext != null && this.request != null) {
            // LinkedHashMap keeps the order cardLogicNum then flag. The card number goes through
            // CommonUtil.convertCardNo first.
            LinkedHashMap<String, String> extFiledmap = new LinkedHashMap<>();
            extFiledmap.put("cardLogicNum", CommonUtil.convertCardNo(this.request.getLogicCardNo()));
            extFiledmap.put("flag", "3");
            NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_AutoRecharge", this.request.getIssuerId(), returnCode, extFiledmap);
        }
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject resObj) {
        LogC.info(TAG, "readSuccessResponse readSuccessResponse", true);
        CardServerBaseResponse cancelEntrustResponse = new CardServerBaseResponse();
        cancelEntrustResponse.returnCode = returnCode;
        cancelEntrustResponse.setResultDesc(returnDesc);
        // A JSONException while reading the header is logged only, and returnCode keeps the server
        // value.
        if (resObj != null) {
            try {
                if (resObj.has("header")) {
                    JSONObject tranHeader = resObj.getJSONObject("header");
                    if (tranHeader != null) {
                        // only checks that the header carries srcTranID
                        tranHeader.getString("srcTranID");
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "readSuccessResponse, JSONException");
            }
        }
        // Success replies are reported with the server's returnCode unchanged, unlike the
        // remapping in readErrorResponse.
        reportHianalytics(cancelEntrustResponse.returnCode);
        return cancelEntrustResponse;
    }
}
