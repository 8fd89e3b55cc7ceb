/*
 * Looks up the ClearPassAndServiceCardManagerApi implementation through LocalRouter using a fixed
 * domain, provider, action and register class. The router returns the service registered under
 * "ClearPassAndServiceCardManager", and it is cast to the interface. getApi and getClearApi are
 * aliases that perform the same lookup on every call.
 */
package com.huawei.wallet.servicecard;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class ServiceCardManagerRoute {
    public static final String TAG = "ServiceCardManagerRoute";

    public static ClearPassAndServiceCardManagerApi getClearPassApi(Context context) {
        LogC.infoWithFlag(TAG, "ClearPassAndServiceCardManagerApi begin", false);
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.pass.cleardata").setProvider("CommonBaseProvider").setAction("CommonBaseCreateAction").setRegister("com.huawei.wallet.router.CommonBaseProviderRegister");
        // The cast throws ClassCastException if the registered service does not implement the
        // interface.
        return (ClearPassAndServiceCardManagerApi) LocalRouter.getInstance().route(routerRequest, null).getService("ClearPassAndServiceCardManager");
    }

    public static ClearPassAndServiceCardManagerApi getApi(Context context) {
        return getClearPassApi(context);
    }

    public static ClearPassAndServiceCardManagerApi getClearApi(Context context) {
        return getClearPassApi(context);
    }
}
