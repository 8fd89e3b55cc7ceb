package com.huawei.wallet.accesscard.route;

import android.content.Context;

import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class AccessCardRouter {
    /**
     * Looks the implementation up through LocalRouter by domain, provider and action, and casts
     * the "superAccessUtil" data entry to the interface.
     */
    public static SuperAccessCardApi getSuperAccessCardApi(Context context) {
        return (SuperAccessCardApi) LocalRouter.getInstance().route(new RouterRequest(context).setDomain("com.huawei.wallet.nfc").setProvider("SuperAccessProvider").setAction("SuperAccessAction").setProviderClass("com.huawei.wallet.superaccesscard.route.SuperAccessProviderReister"), null).getData("superAccessUtil");
    }
}
