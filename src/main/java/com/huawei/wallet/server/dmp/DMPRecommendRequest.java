/*
 * Holds the optional filter IDs for a draw-code query and builds its JSON body around a header
 * supplied by the caller. The request always reports that it needs service token auth, which the
 * task passes on when it builds that header.
 */
package com.huawei.wallet.server.dmp;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DMPRecommendRequest extends BaseLibCardServerBaseRequest {
    public static final String TAG = "DMPRecommendRequest";
    public String filterIds;

    public String getFilterIds() {
        return this.filterIds;
    }

    public void setFilterIds(String filterIds) {
        this.filterIds = filterIds;
    }

    @Override
    public boolean getIsNeedServiceTokenAuth() {
        return true;
    }

    /**
     * Returns null when the header is null, logging the bad parameter, and also returns null when
     * a put throws, since dataObj is assigned only after every put succeeds.
     */
    public JSONObject createRequestData(JSONObject headerJson) {
        if (headerJson == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject dataObj = null;
        try {
            JSONObject data = new JSONObject();
            data.put("header", headerJson);
            // filterIds is added only when StringUtil.isEmpty reports it as non-empty, so the
            // server otherwise gets no such key at all.
            if (!StringUtil.isEmpty(getFilterIds(), false)) {
                data.put("filterIds", getFilterIds());
            }
            dataObj = data;
        } catch (JSONException e) {
            LogC.error(TAG, "DMPRecommendRequest createDataStr, JSONException");
        }
        return dataObj;
    }
}
