// Stand-in for the mobile-services SDK's older ID sign-in request.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.api.Api;

public class HuaweiIdAuthParams implements Api.ApiOptions.HasOptions {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
