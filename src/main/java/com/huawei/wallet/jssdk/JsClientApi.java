/*
 * Static entry point that ties one HWCloudJSBridge to each WebView, registered under the bridge's
 * own id. Callers keep the id from createApi and pass it to destroyApi. Activity results and
 * request-class registration are forwarded to shared singletons.
 */
package com.huawei.wallet.jssdk;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.wallet.jssdk.core.JSRequest;
import com.huawei.wallet.jssdk.core.JsListener;
import com.huawei.wallet.jssdk.core.JsListenerCenter;
import com.huawei.wallet.jssdk.core.message.MessageCenter;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.jssdk.support.enables.INoProguard;

import java.util.HashMap;
import java.util.Map;

public class JsClientApi {
    /**
     * Shared by every caller; each access locks the map itself, so concurrent create and destroy
     * calls do not corrupt it.
     */
    private static final Map<String, HWCloudJSBridge> BRIDGE_MAP = new HashMap<String, HWCloudJSBridge>();

    /**
     * The bridge is attached to the WebView before it is stored, so a bridge found in the map is
     * always attached.
     */
    public static String createApi(WebView webView) {
        HWCloudJSBridge api = new HWCloudJSBridge();
        api.attach(webView);
        String bridgeID = api.getBridgeId();
        synchronized (BRIDGE_MAP) {
            BRIDGE_MAP.put(bridgeID, api);
        }
        return bridgeID;
    }

    public static void destroyApi(String bridgeId) {
        synchronized (BRIDGE_MAP) {
            HWCloudJSBridge api = BRIDGE_MAP.remove(bridgeId);
            if (api != null) {
                api.detach();
            }
        }
        // Runs even when no bridge was stored under the id, so listener cleanup does not depend on
        // createApi.
        JsListenerCenter.getInstance().onDestroy(bridgeId);
    }

    /**
     * Packs the three values into one message for ActivityResultNotifier and does not read them
     * itself.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultNotifier.ActivityResultMsg msg = new ActivityResultNotifier.ActivityResultMsg();
        msg.setIntent(data);
        msg.setRequestCode(requestCode);
        msg.setResultCode(resultCode);
        ActivityResultNotifier.getInstance().notify(msg);
    }

    public static void registerJsApi(Class<? extends JSRequest> clz) {
        MessageCenter.getInstance().register(clz);
        // Only classes that also implement JsListener are added to the listener center as well.
        if (JsListener.class.isAssignableFrom(clz)) {
            JsListenerCenter.getInstance().register((Class) clz);
        }
    }

    public interface Permission extends INoProguard {
        String BASE = "com.huawei.javascript.base";
    }
}
