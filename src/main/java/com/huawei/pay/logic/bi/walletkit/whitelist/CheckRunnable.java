/*
 * Runs one whitelist query on a worker thread and posts the outcome to a Handler. The message
 * carries the caller's what code and a Boolean in obj. It posts in every case, so the caller
 * always gets an answer, with false for a failed or null response.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class CheckRunnable implements WalletRunnable {
    public static final String TAG = "CheckRunnable";
    public String serviceId;
    public String url;
    public Handler handler;
    public int what;
    public Context context;

    public CheckRunnable(Context context, String serviceId, String url, Handler handler, int what) {
        this.serviceId = serviceId;
        this.url = url;
        this.handler = handler;
        this.what = what;
        this.context = context;
    }

    /**
     * Every request made here has type "sysinfor". The key is serviceId when it is non-empty and
     * otherwise the URL, so a URL-only check uses the URL as both key and URL.
     */
    public final WhiteNameListRequest buildRequest(String serviceId, String url) {
        WhiteNameListRequest request = new WhiteNameListRequest();
        request.setType("sysinfor");
        if (!TextUtils.isEmpty(serviceId)) {
            request.setKey(serviceId);
        } else {
            request.setKey(url);
        }
        request.setUrl(url);
        return request;
    }

    @Override
    public void run() {
        // The query runs synchronously on the current thread, so this must not run on the main
        // thread.
        WhiteNameListResponse response = new WiseCloudVirtualCardServer(this.context, null).queryWhiteNameList(buildRequest(this.serviceId, this.url));
        boolean result = false;
        // Only the exact string "true" counts as a pass. A null response, a null result or any
        // other text gives false.
        if (response != null && "true".equals(response.getResult())) {
            result = true;
        }
        // Message.obtain reuses a pooled message. Once the message is sent, the handler owns it.
        Message msg = Message.obtain();
        msg.what = this.what;
        msg.obj = Boolean.valueOf(result);
        this.handler.sendMessage(msg);
    }
}
