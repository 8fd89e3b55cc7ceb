/*
 * Stand-in for the nearby framework's record of a pending intent's subscription.
 */
package com.huawei.hms.nearby.framework.internal;

public class PendingIntentHolder {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
