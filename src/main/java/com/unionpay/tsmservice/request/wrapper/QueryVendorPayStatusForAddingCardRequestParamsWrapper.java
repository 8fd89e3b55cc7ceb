/*
 * Returns an empty JSON object for an adding-card status query, which sends no fields, and accepts
 * any non-null request.
 */
package com.unionpay.tsmservice.request.wrapper;

import com.unionpay.tsmservice.request.QueryVendorPayStatusForAddingCardRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code QueryVendorPayStatusForAddingCardRequestParams} 类参数的转化处理
 */
public class QueryVendorPayStatusForAddingCardRequestParamsWrapper extends BaseRequestParamsWrapper<QueryVendorPayStatusForAddingCardRequestParams> {

    public QueryVendorPayStatusForAddingCardRequestParamsWrapper(QueryVendorPayStatusForAddingCardRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        // target is never read here, so a null target still yields {}, while isParamsValid returns
        // false for it.
        JSONObject paramsObject = new JSONObject();

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null;
    }
}
