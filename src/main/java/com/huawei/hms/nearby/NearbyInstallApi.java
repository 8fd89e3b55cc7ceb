/*
 * Offers checkInstall, which fills an otherwise empty request with the app identity fields, sends
 * it as a CheckInstallTaskApiCall and returns its Integer task. It is registered under the API
 * name "nearby.install.api" with no options.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.nearby.message.BaseRequest;

public class NearbyInstallApi extends NearbyBaseApi {
    private static final Api INSTALL_API = new Api<>("nearby.install.api");

    public NearbyInstallApi(Activity activity) {
        super(activity, INSTALL_API, null);
    }

    public NearbyInstallApi(Context context) {
        super(context, INSTALL_API, null);
    }

    public Task<Integer> checkInstall() {
        BaseRequest req = new BaseRequest();
        this.fillRequest(req);
        return this.doWrite(new CheckInstallTaskApiCall(req));
    }
}
