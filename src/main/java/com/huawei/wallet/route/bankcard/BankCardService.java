/*
 * Gets a CardServerApi through the local router by sending a request to CardServerCreateAction of
 * TsmServerServiceProvider in the "com.huawei.wallet.nfc" domain, then casting the result
 * parameter "CardServer".
 */
package com.huawei.wallet.route.bankcard;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.CardServerApi;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

public class BankCardService {
    public static CardServerApi createCardServerApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc").setProvider("TsmServerServiceProvider").setAction("CardServerCreateAction");
        return (CardServerApi)LocalRouter.getInstance().invoke(routerRequest, null).getResultParam("CardServer");
    }
}
