/*
 * Adapts the JSB SDK's notifier interface to one JSBBridge, handing each callback name and result
 * pair to that bridge for dispatch.
 */
package com.huawei.petalpay.jsb.adapter.browser;

import com.huawei.petaljsbsdk.util.IJSBNotifier;

/**
 * BridgeNotifier
 */
public class BridgeNotifier implements IJSBNotifier {
    public final JSBBridge bridge;

    public BridgeNotifier(JSBBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallback(String callback, String result) {
        bridge.dispatchCallback(callback, result);
    }
}
