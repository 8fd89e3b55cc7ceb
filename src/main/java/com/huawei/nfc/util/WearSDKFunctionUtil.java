package com.huawei.nfc.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.health.WearSDKFunctionApi;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.commonbase.router.RouterResponse;

import java.util.ArrayList;

/**
 * Reaches the wear SDK functions (WearSDKFunctionApi) through LocalRouter's wear provider, as
 * HealthRouter does for the other wear helpers. Without a registered wear provider there is no
 * wear device, and the calls answer null.
 */
public final class WearSDKFunctionUtil {
    private WearSDKFunctionUtil() {
    }

    private static WearSDKFunctionApi getWearSDKFunctionApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
                .setProvider("WearProvider").setAction("WearCreateAction");
        RouterResponse routerResponse = LocalRouter.getInstance().invoke(routerRequest, null);
        Object api = routerResponse.getResultParam("WearSDKFunction");
        return api instanceof WearSDKFunctionApi ? (WearSDKFunctionApi) api : null;
    }

    /**
     * The access cards of the wear device as cached by the wear SDK; null when no wear SDK is
     * reachable.
     */
    public static ArrayList<TACardInfo> getAccessCardListFromCache(Context context) {
        WearSDKFunctionApi api = getWearSDKFunctionApi(context);
        return api == null ? null : api.getAccessCardListFromCache();
    }
}
