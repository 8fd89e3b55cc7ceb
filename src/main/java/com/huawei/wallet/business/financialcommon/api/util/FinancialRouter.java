package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.BankCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.PayChangeManagerApi;
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;

/**
 * hpay中API，获取到后调用相应的接口
 */
public class FinancialRouter {
    public static BankCardManagerApi getBankCardManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("BankCardManagerProvider")
            .setAction("BankCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.BankCardManagerProviderRegister");

        // The cast throws ClassCastException if the object under this key is not a
        // BankCardManagerApi.
        return (BankCardManagerApi) LocalRouter.getInstance().route(routerRequest, null).getObject("BankCardManager");
    }

    public static HuaweiCardManagerApi getHuaweiCardManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("HuaweiCardManagerProvider")
            .setAction("HuaweiCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.business.huaweicard.api.route.HuaweiCardMangerProviderRegister");

        return (HuaweiCardManagerApi) LocalRouter.getInstance().route(routerRequest, null)
            .getObject("HuaweiCardManager");
    }

    public static PayChangeManagerApi getPayChangeManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("PayChangeManagerProvider")
            .setAction("PayChangeManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.PayChangeMangerProviderRegister");

        return (PayChangeManagerApi) LocalRouter.getInstance().route(routerRequest, null).getObject("PayChangeManager");
    }

    public static BankCardManagerApi getBankCardApi(Context context) {
        return getBankCardManager(context);
    }

    public static BankCardManagerApi getBankCardManagerApi(Context context) {
        return getBankCardManager(context);
    }

    public static HuaweiCardManagerApi getHuaweiCardApi(Context context) {
        return getHuaweiCardManager(context);
    }

    public static HuaweiCardManagerApi getHuaweiCardManagerApi(Context context) {
        return getHuaweiCardManager(context);
    }

    public static PayChangeManagerApi getPayChangeApi(Context context) {
        return getPayChangeManager(context);
    }

    public static PayChangeManagerApi getPayChangeManagerApi(Context context) {
        return getPayChangeManager(context);
    }

    /**
     * Issuer lookups (getIssuerInfo by issuer id) come from the NFC card and issuer cache.
     */
    public static CardAndIssuerInfoCacheApi getIssuerApi(Context context) {
        return Router.getCardAndIssuerInfoCache(context);
    }

    public static FinancialRouter with(Context context) {
        return new FinancialRouter();
    }

    /**
     * Opens the pay change add-card page; args carry bankId, source and the encrypted eidName.
     */
    public void jumpToAddCard(Activity activity, Bundle args) {
        ModuleUtil.getModuleApi("PayChange", IPayChangeEntrance.class).openPayChangeAddCardPage(activity, args);
    }
}
