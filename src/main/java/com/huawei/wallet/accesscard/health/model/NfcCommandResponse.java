/*
 * Wraps the JSON reply to an NFC command, holding the response string and an errCode. Missing
 * keys, a null string or a parse failure keep the defaults of "" and 0. validateLegal checks only
 * the response, so callers check getErrCode on their own.
 */
package com.huawei.wallet.accesscard.health.model;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcCommandResponse {
    private static final String CARD_RESPONSE = "response";

    private static final String INTERFACE_ERROR_CODE = "errCode";

    /**
     * Kept as the JSON string without decoding.
     */
    private String response = "";

    private int errCode = 0;

    public NfcCommandResponse(String jsonStr) {
        try {
            // Logs the full input before the null check, so null is logged as well.
            LogC.i("NfcCommandResponse", "NfcCommandResponse jsonStr: " + jsonStr);
            if (jsonStr == null) {
                return;
            }
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(CARD_RESPONSE)) {
                this.response = json.getString(CARD_RESPONSE);
            }
            if (json.has(INTERFACE_ERROR_CODE)) {
                this.errCode = json.getInt(INTERFACE_ERROR_CODE);
            }
        } catch (JSONException e) {
            // Fields parsed before the failing key keep their values.
            LogC.e("NfcCommandResponse", "create NfcCommandResponse failed: ", false);
        }
    }

    @Override
    public String toString() {
        return "NfcCommandResponse{" + "response='" + this.response + '\'' + ", errCode='"
                + this.errCode + '}';
    }

    public String getResponse() {
        return this.response;
    }

    /**
     * Returns the code after AccessCardUtils.transformErrorCode, not the stored value.
     */
    public int getErrCode() {
        return AccessCardUtils.transformErrorCode(this.errCode);
    }

    /**
     * Judges only the response through StringUtil.isEmpty; errCode is not checked here.
     */
    public boolean validateLegal() {
        if (StringUtil.isEmpty(this.response, false)) {
            LogC.e("NfcCommandResponse", "response is null or empty");
            return false;
        }
        return true;
    }
}
