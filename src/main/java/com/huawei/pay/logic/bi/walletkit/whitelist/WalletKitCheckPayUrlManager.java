/*
 * Checks a payment URL against the whitelist on a pool thread and posts a Boolean result to the
 * caller's handler. With a serviceId, it builds a "sysinfor" request keyed by that id. Without
 * one, the URL must match an entry in WalletKitWhiteUrlCollections, and that entry supplies the
 * type, key and URL to send.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class WalletKitCheckPayUrlManager {
    public static final String TAG = "WalletKitCheckPayUrlManager";

    /**
     * Returns null when serviceId is empty and the URL has no exact match in the collection,
     * including when the URL is null or empty.
     */
    public final WhiteNameListRequest buildRequest(String serviceId, String url) {
        WhiteNameListRequest request = new WhiteNameListRequest();
        if (!TextUtils.isEmpty(serviceId)) {
            request.setType("sysinfor");
            request.setKey(serviceId);
            request.setUrl(url);
        } else {
            WalletKitWhiteRequestBean whiteNameRequestBean = WalletKitWhiteUrlCollections.findRequestBean(url);
            if (whiteNameRequestBean == null) {
                return null;
            }
            // The request takes the whitelist entry's own URL, not the caller's, but since entries
            // are found by exact key the two strings are equal.
            request.setType(whiteNameRequestBean.getType());
            request.setKey(whiteNameRequestBean.getKey());
            request.setUrl(whiteNameRequestBean.getUrl());
        }
        return request;
    }

    public void checkPayUrl(final Context context, final Handler handler, final int what, final String url) {
        // An empty serviceId forces the whitelist-collection path in buildRequest.
        startCheckPayUrl(context, handler, what, url, "");
    }

    public void startCheckPayUrl(final Context context, final Handler handler, final int what, final String url, final String serviceId) {
        // With a null context or handler, nothing is queued and no message is ever sent. An empty
        // URL is not rejected here; it only reaches a false result through buildRequest.
        if (context == null || handler == null) {
            LogC.error(TAG, "context == null || handler == null", false);
        } else {
            // The parameters are final so the anonymous runnable can capture them. buildRequest
            // runs on the pool thread through the outer instance.
            ThreadPoolFactory.execute(10010, TAG, "startCheckWhiteUrl", new WalletRunnable() {
                @Override
                public void run() {
                    WhiteNameListResponse whiteNameListResponse;
                    WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, null);
                    WhiteNameListRequest request = WalletKitCheckPayUrlManager.this.buildRequest(serviceId, url);
                    boolean result = false;
                    // The checks short-circuit: with a null request, no query is sent and the
                    // result stays false. Only a response whose result is exactly "true" passes.
                    if (request != null && (whiteNameListResponse = server.queryWhiteNameList(request)) != null && "true".equals(whiteNameListResponse.getResult())) {
                        result = true;
                    }
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = Boolean.valueOf(result);
                    // A message is posted on every path that reaches the runnable, so the handler
                    // always gets true or false.
                    handler.sendMessage(msg);
                }
            });
        }
    }
}
