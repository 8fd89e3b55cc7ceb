package com.huawei.wallet.jssdk.service.hms;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.jssdk.annotation.JSMethod;
import com.huawei.wallet.jssdk.core.JSRequest;
import com.huawei.wallet.jssdk.core.JsCallback;

/**
 * JS calls on the HMS Core clients cached in HmsManager for a page's package.
 */
public class HmsCoreApi extends JSRequest {
    public static class ClientParam {
        String packageName;
        String minHMSVersion;
        int version;
    }

    /** Answers {"connected":bool} in the codec version the page asks for. */
    @JSMethod(name = "hmsIsConnected", permission = JsClientApi.Permission.BASE)
    public void isConnected(ClientParam param, JsCallback callback) {
        HuaweiApiClient client = HmsManager.getInstance().getHmsClient(param.packageName, param.minHMSVersion);
        java.util.Map<String, Boolean> result = java.util.Collections.singletonMap("connected",
            client != null && client.isConnected());
        callback.success(JsonCodecLookup.find(param.version).encode(result));
    }

    @JSMethod(name = "hmsReleaseClient", permission = JsClientApi.Permission.BASE)
    public void releaseClient(ClientParam param) {
        HmsManager.getInstance().removeHmsClient(param.packageName);
    }
}
