/*
 * Contract for one install authorization call: package name, auth token, app version and a request
 * object yield an InstallAuthRsp.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthReq;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthRsp;

public interface InstallAuthService {
    public InstallAuthRsp requestInstallAuth(String packageName, String authToken, String appVersion, InstallAuthReq authReq);
}
