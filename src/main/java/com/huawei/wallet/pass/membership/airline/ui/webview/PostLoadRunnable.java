/*
 * Runs on the UI thread once parameters arrive. It encodes them with WebViewManager.buildPostData
 * and POSTs the result to the URL held by the callback that created it.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanParamsInfo;

class PostLoadRunnable implements Runnable {

    public final NuoNuoParamCallback callback;

    public final ReceiptScanParamsInfo info;

    public PostLoadRunnable(NuoNuoParamCallback callback, ReceiptScanParamsInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        LogC.infoWithFlag("WebViewManager", "nuonuo: regain nuonuo params, start post load", false);
        NuoNuoParamCallback callback = this.callback;
        WebViewManager webViewManager = callback.webViewManager;
        // When buildPostData yields null (unsupported service type, or an empty token or source
        // id), postUrlData skips the load entirely.
        webViewManager.postUrlData(callback.url, webViewManager.buildPostData(info));
    }
}
