/*
 * Stand-in for the nearby framework's record of a message handler's subscription.
 */
package com.huawei.hms.nearby.framework.internal;

public class HandlerHolder {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
