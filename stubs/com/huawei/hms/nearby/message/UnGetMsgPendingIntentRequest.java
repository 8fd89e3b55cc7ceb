/*
 * Stand-in for the nearby request to end the subscription with the given id.
 */
package com.huawei.hms.nearby.message;

public class UnGetMsgPendingIntentRequest extends BaseRequest {
    public UnGetMsgPendingIntentRequest(String requestId) {
        setSessionId(requestId);
    }
}
