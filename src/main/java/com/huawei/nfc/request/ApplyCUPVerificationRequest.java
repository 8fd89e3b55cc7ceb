/*
 * Builds the body for the nfc.get.verification command. getDataJson hands this object to
 * createDataStr, which writes the header, cplc, method, cardRefId, cardBrand, a fixed tsmChannel
 * and a time-based requestId. The card brand also picks the spi mode through BankCardTypeUtil, so
 * it should be set before sending. method starts as OTPSMS until setMethod changes it.
 */
package com.huawei.nfc.request;

import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class ApplyCUPVerificationRequest extends BankCardCommonRequest {
    private static final String TAG = "ApplyCUPVerificationRequest";
    private String cardBrand;
    private String cardRefId;
    private String method = "OTPSMS";

    /**
     * Returns null for a missing header or when a put throws JSONException. Unset values are
     * written as they are, with no emptiness checks.
     */
    private JSONObject createDataStr(JSONObject headerStr, ApplyCUPVerificationRequest request) {
        if (headerStr == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, "createDataStr headerStr : " + headerStr.toString(),true);
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerStr);
            dataStr.put("cplc", request.getCplc());
            dataStr.put("method", request.getMethod());
            dataStr.put("cardRefId", request.getCardRefId());
            dataStr.put("cardBrand", request.getCardBrand());
            dataStr.put("tsmChannel", 2);
            // Current time in milliseconds as a decimal string; requests built in the same
            // millisecond get the same id.
            dataStr.put("requestId", "" + System.currentTimeMillis());
            return dataStr;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createDataStr, params invalid.",false);
            return null;
        }
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    @Override
    public int getCommonRequestSpiMode() {
        return BankCardTypeUtil.getSpiMode(this.cardBrand);
    }

    @Override
    public JSONObject getDataJson(JSONObject headerStr) {
        return createDataStr(headerStr, this);
    }

    public String getMethod() {
        return this.method;
    }

    @Override
    public String getRequestCmd() {
        return "nfc.get.verification";
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
