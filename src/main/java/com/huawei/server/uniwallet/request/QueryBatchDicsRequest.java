package com.huawei.server.uniwallet.request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queries many dictionary items at once: an array of {"dicName", "itemName"} objects.
 */
public class QueryBatchDicsRequest extends BaseLibCardServerBaseRequest {
    private JSONArray dicItems;

    public JSONArray getDicItemArray() {
        return dicItems;
    }

    public void setDicItems(JSONArray dicItems) {
        this.dicItems = dicItems;
    }

    public void setDics(JSONArray dics) {
        setDicItems(dics);
    }

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "dicItems", dicItems);
    }
}
