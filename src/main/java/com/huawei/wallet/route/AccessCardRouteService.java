/*
 * Builds an AccessCardRouteApi by routing a request through the shared LocalRouter. The request
 * names a domain, a provider, an action and a register class, and the card manager object is read
 * back from the response under the "AccessCardManager" key.
 */
package com.huawei.wallet.route;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class AccessCardRouteService {
    public static final String TAG = "AccessCardRouteService";

    public static AccessCardRouteApi createAccessCardRouteApi(Context context) {
        LogC.info(TAG, "createAccessCardsRouteApi begin", false);
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.accesscard")
                .setProvider("AccessCardManagerProvider")
                .setAction("AccessCardManagerCreateAction")
                .setRegisterClassName("com.huawei.wallet.router.AccessCardManagerProviderRegister");
        // The cast is unchecked. A null object passes through as a null return, and an object of
        // any other type throws ClassCastException.
        AccessCardRouteApi accessCardRouteApi = (AccessCardRouteApi) LocalRouter.getInstance().route(routerRequest, null)
                .getObject("AccessCardManager");
        LogC.info(TAG, "createAccessCardsRouteApi end", false);
        return accessCardRouteApi;
    }
}
