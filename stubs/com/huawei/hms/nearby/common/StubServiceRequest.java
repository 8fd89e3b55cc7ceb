/*
 * Stand-in for the nearby service's bind request, naming the SDK version.
 */
package com.huawei.hms.nearby.common;

import com.huawei.hms.nearby.message.BaseRequest;

public class StubServiceRequest extends BaseRequest {
    public StubServiceRequest(int sdkVersion) {
        setSdkVersion(sdkVersion);
    }
}
