/*
 * Opens a URL under a given title in the wallet's in-app web view by filling a
 * WalletWebViewIntentData and handing it to WalletWebViewActivity.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.web;

import android.app.Activity;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class WebClickManager {
    public static void jumpToWebActivity(Activity mContext, String title, String url) {
        // Without an Activity nothing can be launched, so the call only logs and returns.
        if (mContext == null) {
            LogC.infoWithFlag("WebClickManager", " jumpToWebActivity mContext is null ", false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
    }
}
