/*
 * Abstract callback that turns a REST success (code, trace id, JSON) or an error code into a
 * caller-typed result.
 */
package com.huawei.wallet.restclient.service;

import org.json.JSONObject;

public abstract class RestClientResponseCallback
{
    public abstract <T> T readSuccessResponse(int resultCode, String traceId, JSONObject jsonObject);

    public abstract <T> T readErrorResponse(int errorCode, String traceId);
}
