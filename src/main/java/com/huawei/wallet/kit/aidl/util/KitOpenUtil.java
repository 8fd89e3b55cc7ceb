/*
 * Builds minimal JSON replies holding only a returnCode field: "0000" for success and "0001" for
 * failure, the same codes RefreshATMethod writes.
 */
package com.huawei.wallet.kit.aidl.util;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KitOpenUtil
 */
public class KitOpenUtil {

    private static final String TAG = "KitOpenUtil";

    /**
     * build fail response
     *
     * @return JSONObject
     */
    public static JSONObject buildFailResponse() {
        return buildResponse("0001");
    }

    /**
     * build success response
     *
     * @return JSONObject
     */
    public static JSONObject buildSuccessResponse() {
        return buildResponse("0000");
    }

    public static JSONObject buildResponse(String returnCode) {
        JSONObject response = new JSONObject();
        try {
            // If put fails, the error is logged and an empty JSONObject is still returned, never
            // null.
            response.put("returnCode", returnCode);
        } catch (JSONException e) {
            LogC.error(TAG, "buildResponseJson, JSONException");
        }
        return response;
    }
}
