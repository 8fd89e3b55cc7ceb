/*
 * Looks up the certificate all-card implementation through LocalRouter, naming its domain,
 * provider, action and register class. It returns the object stored under
 * CertificateAllCardManager in the route response, cast to CertificateAllCardApi. A response
 * object of another type makes the cast throw ClassCastException.
 */
package com.huawei.wallet.allcard.route;

import android.content.Context;

import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

/**
 * 实体证件对外接口路由
 */
public class CertificateAllCardRouter {
    public static CertificateAllCardApi getApi(Context context) {
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("CertificateAllCardProvider")
            .setAction("CertificateAllCardCreateAction")
            .setRegisterClass("com.huawei.wallet.router.CertificateAllCardProviderRegister");

        return (CertificateAllCardApi) LocalRouter.getInstance().route(request, null)
            .getObject("CertificateAllCardManager");
    }
}
