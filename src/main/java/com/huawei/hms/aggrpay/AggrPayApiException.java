/*
 * Exception carrying a service Status; getStatus returns the Status passed to the constructor.
 */
package com.huawei.hms.aggrpay;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class AggrPayApiException extends ApiException {
    public AggrPayApiException(Status status) {
        super(status);
    }

    public Status getStatus() {
        return mStatus;
    }
}
