/*
 * Stand-in for the nearby request to end the subscription with the given id.
 */
package com.huawei.hms.nearby.message;

public class UnGetMessageRequest extends BaseRequest {
    public UnGetMessageRequest(String requestId) {
        setSessionId(requestId);
    }
}
