/*
 * Adapts a GetConfigCallback to ConfigRequestHandler: each config request goes to the callback
 * together with a finish hook, and the result string reported there is forwarded to the finish
 * handle. The constructor does not keep its controller argument.
 */
package com.megvii.lv5;

import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.listener.MegliveRequestFinishCallback;

public class ConfigRequestCallback implements ConfigRequestHandler {
    public final GetConfigCallback callback;

    public ConfigRequestCallback(PrivateDetectController controller, GetConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestConfig(String str, final ConfigFinishHandle finishHandle) {
        // With a null callback the request is dropped and no result is ever reported.
        if (this.callback != null) {
            this.callback.onGetConfig(str, new MegliveRequestFinishCallback() {
                @Override
                public void onFinish(String result) {
                    // A null finishHandle drops the result. The cast requires the handle to be a
                    // DetectManager.ConfigFinishHandler, or onFinish throws ClassCastException.
                    if (finishHandle != null) {
                        ((DetectManager.ConfigFinishHandler) finishHandle).onConfigResult(result);
                    }
                }
            });
        }
    }
}
