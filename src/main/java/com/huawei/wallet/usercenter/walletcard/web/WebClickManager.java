/*
 * Opens the wallet web view on the given URL and title with back navigation allowed; a null
 * activity is only logged.
 */
package com.huawei.wallet.usercenter.walletcard.web;

import android.app.Activity;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class WebClickManager {
    public static void jumpToWebActivity(Activity mContext, String title, String url) {
        // Returns before any intent data is built, so no web view starts without a host activity.
        if (mContext == null) {
            LogC.infoWithFlag("WebClickManager", " jumpToWebActivity mContext is null ", false);
            return;
        }

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
    }
}
