/*
 * Obtains the clone API implementation through the local router instead of a direct reference, so
 * callers depend only on the WalletCloneToHMApi interface.
 */
package com.huawei.wallet.clone;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class WalletCloneRoute {
    public static final String TAG = "WalletCloneRoute";

    /**
     * create WalletCloneToHMApiImpl
     *
     * @return WalletCloneToHMApi
     */
    public static WalletCloneToHMApi createWalletCloneApi(Context context) {
        LogC.infoWithFlag(TAG, "createWalletCloneToHMApi begin", false);
        // The request names the domain, provider, action and registering class that the router
        // resolves.
        RouterRequest routeInfo = new RouterRequest(context)
                .setDomain("com.huawei.wallet.clone.impl")
                .setProvider("WalletCloneProvider")
                .setAction("WalletCloneCreateAction")
                .setRegisterClassName("com.huawei.wallet.router.WalletCloneProviderRegister");
        // The result object stored under "WalletCloneToHMApiImpl" is cast to the interface; an
        // object of any other type would throw ClassCastException.
        return (WalletCloneToHMApi) LocalRouter.getInstance().route(routeInfo, null).getObject("WalletCloneToHMApiImpl");
    }
}
