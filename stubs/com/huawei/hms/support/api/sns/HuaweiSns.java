// Stand-in for the mobile-services SDK's social API: only its API handle and read scope are used.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiSns {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("HuaweiSns.API");
    public static final Scope SCOPE_SNS_READ = new Scope("https://www.huawei.com/auth/sns/read");

    private HuaweiSns() {
    }
}
