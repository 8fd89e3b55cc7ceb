/*
 * Routes each finished call's result to the notifier registered for its bridge ID in the given
 * JSCore; a result for a bridge with no notifier is logged and dropped.
 */
package com.huawei.petaljsbsdk;

import com.huawei.petaljsbsdk.util.IJSBNotifier;
import com.huawei.petaljsbsdk.util.LogC;

/**
 * 回调分派类，获取注册的notifier并回调执行结果
 */
public class CallbackDispatcher implements JSBCallback {
    public final JSCore jsCore;

    public CallbackDispatcher(JSCore jsCore) {
        this.jsCore = jsCore;
    }

    @Override
    public void onCallback(String bridgeId, String callbackId, String result) {
        LogC.i("JSCore", "onCallback : bridgeId = " + bridgeId + " , callbackId = " + callbackId, false);
        LogC.d("JSCore", "onCallback result = " + result, false);
        // ConcurrentHashMap.get rejects a null key, so bridgeId must be non-null here.
        IJSBNotifier notifier = (IJSBNotifier) JSCore.getNotifiers(jsCore).get(bridgeId);
        if (notifier != null) {
            LogC.i("JSCore", "bridgeId " + bridgeId + " onCallback channel exist", false);
            notifier.onCallback(callbackId, result);
        }
    }
}
