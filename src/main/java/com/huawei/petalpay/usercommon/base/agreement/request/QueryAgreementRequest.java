/*
 * Builds the body of an "as.user.query" agreement call. The constructors fix a list of agreement
 * type codes, and getRequestJson turns each code into an entry with a fixed country, then adds the
 * client version. AgreementRequest.createRequestStr then URL-encodes this JSON together with the
 * service name and the account token.
 */
package com.huawei.petalpay.usercommon.base.agreement.request;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Request Packaging of Querying Sign Agreement
 */
@KeepNotProguard
public class QueryAgreementRequest extends AgreementRequest {
    private static final String TAG = "QueryAgreementRequest";
    /**
     * Agreement type codes, sent as one JSON entry per element in array order; a duplicated code
     * is sent twice.
     */
    private final int[] agrTypes;

    /**
     * constructor of query agreement request
     *
     * @param agrType agreement type
     */
    public QueryAgreementRequest(int agrType) {
        this.agrTypes = new int[]{agrType};
    }

    /**
     * constructor of query agreement request
     *
     * @param agreements agreements
     */
    public QueryAgreementRequest(int[] agreements) {
        // Cloning keeps later writes to the caller's array from changing this request; a null
        // array throws NullPointerException here.
        agrTypes = agreements.clone();
    }

    @Override
    public String getAgreementType() {
        return "as.user.query";
    }

    /**
     * Construct QuerySignedAgreement request parameter
     *
     * @return String request
     */
    @Override
    public String getRequestJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray agreements = new JSONArray();
            // Example: types {1, 3} give an agrInfo array of two entries,
            // {"agrType":1,"country":"CN"} and {"agrType":3,"country":"CN"}; an empty array gives
            // "agrInfo":[].
            for (int type : agrTypes) {
                JSONObject value = new JSONObject();
                value.put("agrType", type);
                value.put("country", "CN");
                agreements.put(value);
            }
            object.putOpt("agrInfo", agreements);
            object.put("clientVersion", AgreementManager.getClientVersion());
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "createRequestJson, but JSONException", false);
            object = null;
        }
        // On a JSONException the result is "", which createRequestStr treats as no body, so it
        // leaves out the request parameter.
        return object != null ? object.toString() : "";
    }
}
