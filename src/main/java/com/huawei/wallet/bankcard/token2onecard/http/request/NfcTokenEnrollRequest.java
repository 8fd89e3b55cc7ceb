/*
 * Builds the JSON body for the "nfc.token.enroll" command from values inherited from
 * ApplyBankCardRequest plus two fields of its own, hwMpanId and cipheredCardInfo. getDataJson
 * nests the supplied header, adds the risk block with an optional account phone number, and
 * returns whatever was built even when a JSON error stops it part way.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import android.text.TextUtils;

import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.NfcTokenCipheredCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcTokenEnrollRequest extends ApplyBankCardRequest {
    public static final String TAG = "NfcTokenEnrollRequest";
    public NfcTokenCipheredCardInfo cipheredCardInfo;
    public String hwMpanId;

    public NfcTokenCipheredCardInfo getCipheredCardInfo() {
        return this.cipheredCardInfo;
    }

    @Override
    public JSONObject getDataJson(JSONObject header) {
        JSONObject params = new JSONObject();
        try {
            params.put("header", header);
            params.put("cplc", getCplc());
            params.put("sessionId", getSessionId());
            params.put("enhanceAvail", getEnhanceAvail());
            params.put("tncStatus", getTncStatus());
            JSONObject jsonObject = buildRiskJson(getRiskInfo());
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            // The phone number goes into the risk block only when it is non-empty and exactly 11
            // characters long; a 10- or 12-character value is silently left out.
            if (!TextUtils.isEmpty(accountInfo.getSecurityPhone()) && accountInfo.getSecurityPhone().length() == 11) {
                jsonObject.put("coopUserPhoneNumber", accountInfo.getSecurityPhone());
            }
            params.put("riskInfo", jsonObject);
            // org.json's put removes the key for a null value, so an unset hwMpanId produces no
            // "hwMpanId" key at all.
            params.put("hwMpanId", this.hwMpanId);
            NfcTokenCipheredCardInfo nfcTokenCipheredCardInfo = this.cipheredCardInfo;
            if (nfcTokenCipheredCardInfo != null) {
                params.put("cipheredCardInfo", nfcTokenCipheredCardInfo.toJson());
            }
        } catch (JSONException e) {
            // After logging, the partially filled object is still returned, holding every key put
            // before the exception.
            LogC.error(TAG, "getDataJson, params invalid.", false);
        }
        return params;
    }

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    @Override
    public String getRequestCmd() {
        return "nfc.token.enroll";
    }

    public void setCipheredCardInfo(NfcTokenCipheredCardInfo cipheredCardInfo) {
        this.cipheredCardInfo = cipheredCardInfo;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }
}
