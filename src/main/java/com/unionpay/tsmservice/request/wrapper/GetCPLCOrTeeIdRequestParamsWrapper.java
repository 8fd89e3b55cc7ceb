/*
 * Produces an empty JSON object for a CPLC or TEE ID request, which carries no fields, and accepts
 * any non-null request as valid.
 */
package com.unionpay.tsmservice.request.wrapper;

import com.unionpay.tsmservice.request.GetCPLCOrTeeIdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code GetCPLCOrTeeIdRequestParams} 类参数的转化处理
 * 传递Demo示例如下：
 * <p>
 * {
 * }
 * </p>
 */
public class GetCPLCOrTeeIdRequestParamsWrapper extends BaseRequestParamsWrapper<GetCPLCOrTeeIdRequestParams> {

    public GetCPLCOrTeeIdRequestParamsWrapper(GetCPLCOrTeeIdRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {

        // No null check is needed because target is never read here; even a null target yields {}.
        JSONObject paramsObject = new JSONObject();

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null;
    }
}
