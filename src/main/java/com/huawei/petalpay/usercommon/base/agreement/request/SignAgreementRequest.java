/*
 * Builds the body of an "as.user.sign" call that agrees to each listed agreement type. Each type
 * code becomes an entry with a fixed country, the current language value and isAgree set to true.
 * The entries go under signInfo together with the client version, and
 * AgreementRequest.createRequestStr URL-encodes the result for sending.
 */
package com.huawei.petalpay.usercommon.base.agreement.request;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementRequest;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Request Packaging of Signing Agreement
 */
public class SignAgreementRequest extends AgreementRequest {
    private static final String TAG = "SignAgreementRequest";

    /**
     * Type codes to sign, one entry each in array order; the array is copied in the array
     * constructor, so the caller's array can change without affecting this request.
     */
    private final int[] agrTypes;

    /**
     * constructor of sign agreement request
     *
     * @param agrType agreement type
     */
    public SignAgreementRequest(int agrType) {
        this.agrTypes = new int[]{agrType};
    }

    /**
     * constructor of sign agreement request
     *
     * @param agreements agreements
     */
    public SignAgreementRequest(int[] agreements) {
        agrTypes = agreements.clone();
    }

    @Override
    public String getAgreementType() {
        return "as.user.sign";
    }

    /**
     * Construct SignAgreement request parameter
     *
     * @return String request
     */
    @Override
    public String getRequestJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray agreements = new JSONArray();
            // Example: types {5} give signInfo [{"agrType":5,"country":"CN","language":<current
            // value>,"isAgree":true}].
            for (int type : agrTypes) {
                JSONObject value = new JSONObject();
                value.put("agrType", type);
                value.put("country", "CN");
                // The language is read again for each entry rather than once per request.
                value.put("language", PetalLanguageUtil.getLangAndCountry());
                // Each entry is marked as agreed; no request built here declines an agreement.
                value.put("isAgree", true);
                agreements.put(value);
            }
            object.putOpt("signInfo", agreements);
            object.put("clientVersion", AgreementManager.getClientVersion());
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "createRequestJson, but JSONException", false);
            object = null;
        }
        // "" on failure makes createRequestStr leave out the request parameter, so only nsp_svc
        // and possibly the token are sent.
        return null != object ? object.toString() : "";
    }
}
