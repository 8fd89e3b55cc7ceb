/*
 * Looks up two services through the shared LocalRouter: the pass-common API from the wallet base
 * domain and the pass table operator from the pass domain. Each lookup builds a RouterRequest from
 * domain, provider, action and register class names, routes it, and casts the object stored under
 * a fixed response key. The short methods at the end are aliases that delegate to these two
 * lookups.
 */
package com.huawei.wallet.route;

import android.content.Context;

import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.route.passtableoperator.PassTableOperatorRouteApi;

public class WalletRouter {
    public static PassCommonRouteApi getPassCommonRouteApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.walletbase")
                .setProvider("WalletBaseServiceProvider")
                .setAction("WalletBaseCreateAction")
                .setRegisterClassName("com.huawei.wallet.passcommon.route.walletbase.WalletBaseRegister");
        // The object under "WalletBase" is cast without a type check, so an object of the wrong
        // type throws ClassCastException.
        return (PassCommonRouteApi) LocalRouter.getInstance().route(routerRequest, null).getObject("WalletBase");
    }

    public static PassTableOperatorRouteApi getPassTableOperatorRouteApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.pass")
                .setProvider("PassTableOperatorServiceProvider")
                .setAction("PassTableOperatorCreateAction")
                .setRegisterClassName("com.huawei.wallet.pass.common.route.db.PassTableOperatorRegister");
        return (PassTableOperatorRouteApi) LocalRouter.getInstance().route(routerRequest, null)
                .getObject("PassTableOperator");
    }

    // Other names under which callers look the same services up.
    public static PassCommonRouteApi route(Context context) { return getPassCommonRouteApi(context); }
    /**
     * This alias and the next one run the full lookup again, building a fresh request on each
     * call. Nothing is cached here.
     */
    public static PassTableOperatorRouteApi getPassTableOperatorApi(Context context) { return getPassTableOperatorRouteApi(context); }
    public static PassTableOperatorRouteApi getPassTableOperatorServerApi(Context context) { return getPassTableOperatorRouteApi(context); }
}
