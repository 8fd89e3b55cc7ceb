/*
 * Abstract callback with one method for error results and one for successful results with a parsed
 * JSON object.
 */
package com.huawei.petalpay.usercommon.base.http.restclient.service;

import org.json.JSONObject;

public abstract class RestClientResponseCallback {
    public abstract <T> T readErrorResponse(int errorCode, String errorStr);

    public abstract <T> T readSuccessResponse(int successCode, String successMsg, JSONObject jsonObject);
}
