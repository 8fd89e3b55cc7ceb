/*
 * Carries the list of consent types and regions to look up and turns it into the query JSON that
 * ConsentTask URL-encodes into the request body. The list is filled through addQueryInfo or
 * replaced with setQueryInfoList. The body is built only once isParamsValid passes, which needs a
 * non-empty list.
 */
package com.huawei.server.consent.request;

import com.huawei.server.consent.ConsentInformation;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySignConsentRequest extends ConsentRequest {
    public static final String QUERY_REQUEST_TAG = "QuerySignConsentRequest";
    /**
     * The getter returns this same list and the setter swaps a list in without copying, so later
     * changes by any holder show up in the next JSON.
     */
    public List<ConsentInformation> queryInfoList = new ArrayList<>();

    @Override
    public JSONObject createRequestJson() {
        try {
            JSONObject requestJson = new JSONObject();
            // An empty or null list gives no JSON rather than an empty array.
            if (this.queryInfoList == null || this.queryInfoList.size() <= 0) {
                LogC.info("QuerySignConsentRequest", "queryInfoList is nothing ", false);
                return null;
            }
            // Result shape: {"clientVersion":..., "consentQueryInfoList":[{"consentType":...,
            // "region":...}, ...]}, with one entry per list item in list order; region comes from
            // getContent.
            requestJson.put("clientVersion", getClientVersion());
            JSONArray keysJson = new JSONArray();
            Iterator<ConsentInformation> it = this.queryInfoList.iterator();
            while (it.hasNext()) {
                ConsentInformation consentInformation = it.next();
                JSONObject signInfoJson = new JSONObject();
                signInfoJson.put("consentType", consentInformation.getType());
                signInfoJson.put("region", consentInformation.getContent());
                keysJson.put(signInfoJson);
            }
            requestJson.putOpt("consentQueryInfoList", keysJson);
            return requestJson;
        } catch (JSONException e) {
            LogC.error("QuerySignConsentRequest", "createDataStr parse json error:", e, false);
            return null;
        }
    }

    public void addQueryInfo(ConsentInformation queryInfo) {
        this.queryInfoList.add(queryInfo);
    }

    public List<ConsentInformation> getQueryInfoList() {
        return this.queryInfoList;
    }

    public void setQueryInfoList(List<ConsentInformation> queryInfoList) {
        this.queryInfoList = queryInfoList;
    }

    @Override
    public boolean isParamsValid() {
        if (!super.isParamsValid()) {
            LogC.info("QuerySignConsentRequest", "super param invalid ", false);
            return false;
        } else if (getQueryInfoList() == null || getQueryInfoList().size() <= 0) {
            LogC.info("QuerySignConsentRequest", "self param invalid ", false);
            return false;
        } else {
            // A single invalid entry makes the whole request invalid.
            for (ConsentInformation agreeInfo : this.queryInfoList) {
                if (!agreeInfo.isValid()) {
                    return false;
                }
            }
            return true;
        }
    }
}
