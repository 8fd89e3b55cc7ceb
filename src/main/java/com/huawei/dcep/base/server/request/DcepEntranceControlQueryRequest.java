/*
 * Builds the JSON body for the entrance-control rule query. The body has a baseRequest object from
 * JSONHelper and a ruleQueryInfo object holding chip type and region. Unlike the other request
 * types shown, it does not extend the shared base request.
 */
package com.huawei.dcep.base.server.request;

import android.content.Context;

import com.huawei.dcep.base.server.bean.RuleQueryInfo;
import com.huawei.dcep.base.util.network.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class DcepEntranceControlQueryRequest {

    private RuleQueryInfo ruleQueryInfo;

    public RuleQueryInfo getRuleQueryInfo() {
        return ruleQueryInfo;
    }

    public void setRuleQueryInfo(RuleQueryInfo ruleQueryInfo) {
        this.ruleQueryInfo = ruleQueryInfo;
    }

    /**
     * build the json data format.
     *
     * @param context the context
     * @return JSONObject
     */
    public JSONObject createRequestData(Context context) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("baseRequest", JSONHelper.createBaseRequest(context));

            JSONObject jsonQueryInfo = new JSONObject();
            // Only chipType and regional are sent; the criteria object's verifyFlag is not part of
            // the body.
            jsonQueryInfo.put("chipType", ruleQueryInfo.getChipType());
            jsonQueryInfo.put("regional", ruleQueryInfo.getRegional());
            jsonRequest.put("ruleQueryInfo", jsonQueryInfo);
        } catch (JSONException e) {
            LogC.i(TAG, "JSONException", false);
        }
        return jsonRequest;
    }

    private static final String TAG = DcepEntranceControlQueryRequest.class.getSimpleName();
}
