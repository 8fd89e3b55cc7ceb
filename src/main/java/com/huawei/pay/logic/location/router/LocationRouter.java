/*
 * Looks up a LocationHandleApi through LocalRouter with a fixed domain, provider, action and
 * register class. It returns the object stored under "hiWalletHandle" when that object implements
 * LocationHandleApi; otherwise it logs and returns null, so callers must check for null.
 */
package com.huawei.pay.logic.location.router;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.commonbase.router.RouterResponse;

/**
 * location路由工具类
 */
public class LocationRouter {
    public static LocationHandleApi getHiWalletHandleApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("HiWalletHandleProvider")
            .setAction("HiWalletHandleAction")
            .setRegisterClass("com.huawei.wallet.router.HiWalletHandleProviderRegister");
        final RouterResponse routerResponse = LocalRouter.getInstance().route(routerRequest, null);
        // instanceof is also false for a null object, so a missing entry takes the null path.
        if (routerResponse.getObject("hiWalletHandle") instanceof LocationHandleApi) {
            return (LocationHandleApi) routerResponse.getObject("hiWalletHandle");
        }
        LogC.infoDetail("LocationRouter", "getHiWalletHandleApi : error in routing", false);
        return null;
    }
}
