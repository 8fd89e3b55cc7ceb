/*
 * Fetches wallet helper objects by sending a request to the shared LocalRouter singleton under the
 * "com.huawei.wallet.nfc" domain and reading one typed value from the response. Each method names
 * a provider and action, invokes the router with a null second argument, and returns the value
 * under a fixed result key. It returns null when that value is missing or of another type. Only
 * the phone-device lookup has two steps: it asks the wear provider first when
 * HealthPackageUtil.isOpenCardNewWay() is true, then falls back to the health provider.
 */
package com.huawei.health;

import android.content.Context;

import com.huawei.wallet.commonbase.packageinfo.PackageUtilApi;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.commonbase.router.RouterResponse;
import com.huawei.wallet.utils.ProductConfigUtilApi;
import com.huawei.wallet.utils.device.PhoneDeviceUtilApi;

public class HealthRouter {
    public static PhoneDeviceUtilApi getPhoneDeviceUtilApi(Context context) {
        // When the flag is on and the wear provider yields no PhoneDeviceUtilApi under
        // "WearDeviceUtil", control falls through to the health provider instead of returning.
        if (HealthPackageUtil.isOpenCardNewWay()) {
            RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
                    .setProvider("WearProvider").setAction("WearCreateAction");
            RouterResponse routerResponse = LocalRouter.getInstance().invoke(routerRequest, null);
            // The instanceof test is false for null, so a missing key also leads to the fallback.
            if (routerResponse.getResultParam("WearDeviceUtil") instanceof PhoneDeviceUtilApi) {
                return (PhoneDeviceUtilApi) routerResponse.getResultParam("WearDeviceUtil");
            }
        }
        RouterRequest routerRequest2 = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
                .setProvider("HealthProvider").setAction("HealthCreateAction");
        RouterResponse routerResponse2 = LocalRouter.getInstance().invoke(routerRequest2, null);
        if (routerResponse2.getResultParam("PhoneDeviceUtil") instanceof PhoneDeviceUtilApi) {
            return (PhoneDeviceUtilApi) routerResponse2.getResultParam("PhoneDeviceUtil");
        }
        // Reached only when neither provider supplied a PhoneDeviceUtilApi, so callers must handle
        // null.
        return null;
    }

    /**
     * Uses the same provider and action as getProductConfigUtilApi but reads another result key,
     * and each call sends its own request.
     */
    public static PackageUtilApi getPackageUtilApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
                .setProvider("CommonWearProvider").setAction("CommonWearCreateAction");
        RouterResponse routerResponse = LocalRouter.getInstance().invoke(routerRequest, null);
        if (routerResponse.getResultParam("WearPackageUtil") instanceof PackageUtilApi) {
            return (PackageUtilApi) routerResponse.getResultParam("WearPackageUtil");
        }
        return null;
    }

    public static ProductConfigUtilApi getProductConfigUtilApi(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
                .setProvider("CommonWearProvider").setAction("CommonWearCreateAction");
        RouterResponse routerResponse = LocalRouter.getInstance().invoke(routerRequest, null);
        if (routerResponse.getResultParam("WearProductConfigUtil") instanceof ProductConfigUtilApi) {
            return (ProductConfigUtilApi) routerResponse.getResultParam("WearProductConfigUtil");
        }
        return null;
    }
}
