/*
 * Carries the share-support result from CommonWebView to its callback: message 1008 holds a
 * Boolean that handleMessage passes to onNetworkChanged. The callback is held weakly, so queued
 * messages do not keep it alive, and a message arriving after it is collected is dropped.
 */
package com.huawei.wallet.base.webview;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;

import java.lang.ref.WeakReference;

/**
 * 自定义handler 用于处理分享支持检查结果
 *
 */
public class CommonWebViewHandler extends Handler {
    private WeakReference<AWebViewRootViewCallBack> callBackRef;

    public CommonWebViewHandler(AWebViewRootViewCallBack callBack) {
        callBackRef = new WeakReference<AWebViewRootViewCallBack>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1008:
                if (callBackRef != null) {
                    AWebViewRootViewCallBack callBack = callBackRef.get();
                    if (callBack != null) {
                        boolean shouldShare = false;
                        // A null or non-Boolean obj counts as false, so sharing stays off.
                        if (msg.obj instanceof Boolean) {
                            shouldShare = (Boolean) msg.obj;
                        }
                        callBack.onNetworkChanged(shouldShare);
                    }
                }
                break;
            default:
                break;
        }
    }
}
