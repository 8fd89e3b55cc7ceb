/*
 * Parses a JSON array of provisioned-token entries into a list of small beans holding a token id
 * and a status string. buildFromJson reads two keys from each element and appends a bean per
 * element. The status constants list the expected values, but parsing stores whatever status
 * string arrives without comparing it to them.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvisionedTokenInfo {
    /**
     * Reference values for comparing getTokenStatus(); nothing in this class enforces them.
     */
    public static final String TOKEN_STATUS_ACTIVE = "ACTIVE";
    public static final String TOKEN_STATUS_INACTIVE = "INACTIVE";
    public static final String TOKEN_STATUS_SUSPENDED = "SUSPENDED";
    private String tokenID;
    private String tokenStatus;

    /**
     * Returns null when the text is not a JSON array, an empty list for "[]", and otherwise one
     * bean per element in array order.
     */
    public static List<ProvisionedTokenInfo> buildFromJson(String json) {
        List<ProvisionedTokenInfo> list = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProvisionedTokenInfo provisionedTokenInfo = new ProvisionedTokenInfo();
                    // The id is read from "vProvisionedTokenID", which differs from the field
                    // name.
                    provisionedTokenInfo.setTokenID(JSONHelper.getStringValue(jsonObject, "vProvisionedTokenID"));
                    provisionedTokenInfo.setTokenStatus(JSONHelper.getStringValue(jsonObject, "tokenStatus"));
                    list.add(provisionedTokenInfo);
                }
            } catch (JSONException e) {
                // stop at the first bad entry and keep what was parsed so far
                LogC.e("ProvisionedTokenInfo", "ProvisionedTokenInfo buildFromJson tokenInfo, JSONException", false);
            }
        } catch (JSONException e) {
            LogC.e("ProvisionedTokenInfo", "ProvisionedTokenInfo buildFromJson tokenInfoList, JSONException", false);
        }
        // The list is created before the inner loop starts, so an error partway through still
        // returns the entries built before it.
        return list;
    }

    public String getTokenID() {
        return this.tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getTokenStatus() {
        return this.tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }
}
