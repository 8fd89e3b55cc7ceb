/*
 * Wraps a gesture server reply. The constructor hands the body to the Response base and calls
 * parseResponse straight away, and onSuccess reads securityFlag with a fallback of -1 when the key
 * is absent. gestureStatus is never parsed here and is set afterwards by the request's parser.
 */
package com.huawei.wallet.server.gesture;

import com.huawei.oto.server.Response;
import com.huawei.oto.util.json.JsonUtil;

import org.json.JSONObject;

public class GestureResponse extends Response {
    public static final int SECURITY_FLAG_DISABLED = 0;
    public static final int SECURITY_FLAG_ENABLED = 1;
    public static final int SECURITY_FLAG_UNKNOWN = -1;
    public static final String TAG = "GestureResponse";
    public String gestureStatus;
    /**
     * Starts at -1, the unknown value, so it stays unknown if onSuccess is not reached.
     */
    public int securityFlag = -1;

    public GestureResponse(String responseBody) {
        super(responseBody, "GestureResponse");
        parseResponse();
    }

    @Override
    public void onSuccess(JSONObject responseJSON) throws Exception {
        this.securityFlag = JsonUtil.getInt(responseJSON, "securityFlag", -1);
    }

    public String getGestureStatus() {
        return this.gestureStatus;
    }

    public void setGestureStatus(String gestureStatus) {
        this.gestureStatus = gestureStatus;
    }
}
