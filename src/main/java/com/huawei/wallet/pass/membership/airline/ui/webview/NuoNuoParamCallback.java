/*
 * Receives the scan parameters fetched for one URL and scan type. When the manager's
 * ReceiptScanManager reports them ready, it schedules a PostLoadRunnable on the activity's UI
 * thread to POST them to that URL. WebViewManager.loadNuoNuoQrcode creates it and passes itself
 * in, so the runnable can reach its post helpers.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.app.Activity;

import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanParamCallBack;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanParamsInfo;

class NuoNuoParamCallback implements ReceiptScanParamCallBack {

    public final Activity activity;

    public final String scanType;

    public final String url;

    public final WebViewManager webViewManager;

    public NuoNuoParamCallback(WebViewManager webViewManager, String scanType, Activity activity, String url) {
        this.webViewManager = webViewManager;
        this.scanType = scanType;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onParamsReceived(final ReceiptScanParamsInfo paramsInfo) {
        // The scan manager is read from the WebViewManager when the callback fires, so
        // reloadWithNuoNuo must have set it first; parameters that aren't ready leave the page
        // untouched.
        ReceiptScanManager scanManager = webViewManager.scanManager;
        if (scanManager.isReadyForNuoNuo(paramsInfo, scanType)) {
            activity.runOnUiThread(new PostLoadRunnable(this, paramsInfo));
        }
    }
}
