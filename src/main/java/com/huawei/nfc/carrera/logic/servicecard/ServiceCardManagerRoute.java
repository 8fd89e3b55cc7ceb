package com.huawei.nfc.carrera.logic.servicecard;

import android.content.Context;

import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

/**
 * The service card route under the name the NFC code uses; the wallet's route does the work.
 */
public class ServiceCardManagerRoute extends com.huawei.wallet.servicecard.ServiceCardManagerRoute {
    public static ServiceCardManagerApi getServiceCardManagerApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.servicecard").setProvider("ServiceCardManagerProvider").setAction("ServiceCardManagerCreateAction").setRegister("com.huawei.wallet.router.ServiceCardManagerProviderRegister");
        return (ServiceCardManagerApi) LocalRouter.getInstance().route(routerRequest, null).getService("ServiceCardManager");
    }
}
