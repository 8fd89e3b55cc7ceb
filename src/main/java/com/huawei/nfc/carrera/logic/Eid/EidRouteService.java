/*
 * Looks up the EidRouteApi implementation through LocalRouter using a fixed domain, provider,
 * action and registration class, then casts the response object stored under "EidRoute".
 */
package com.huawei.nfc.carrera.logic.Eid;

import android.content.Context;

import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class EidRouteService {
    public static EidRouteApi getEidRouteApi(Context context) {
        return (EidRouteApi) LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.idcard").provider("EidRouteServiceProvider").action("EidRouteServiceAction").registerClass("com.huawei.wallet.eidcard.server.EidRouteServiceProviderRegister"), null).getObject("EidRoute");
    }
}
