// Stand-in for the mobile-services SDK's API error: carries the call's Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status == null ? null : status.getStatusCode() + ": " + status.getStatusMessage());
        this.mStatus = status == null ? Status.FAILURE : status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getStatusMessage() {
        return mStatus.getStatusMessage();
    }
}
