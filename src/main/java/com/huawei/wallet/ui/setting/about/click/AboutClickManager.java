/*
 * Opens a web page in WalletWebViewActivity for the activity given to the constructor.
 * jumpToWebActivity fills a WalletWebViewIntentData and launches it. A null activity, or a
 * RuntimeException during launch, is logged and the call returns.
 */
package com.huawei.wallet.ui.setting.about.click;

import android.app.Activity;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class AboutClickManager {

    public static final String LOG_TAG = "Activity mActivity";

    public Activity mActivity;

    public AboutClickManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Opens the given url with the given title in the wallet web view.
     */
    public void jumpToWebActivity(String title, String url) {
        LogC.infoWithFlag(LOG_TAG, "jumpToWebActivity begin", false);
        if (null == mActivity) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToWebActivity null == mActivity.", false);
            return;
        }
        // The page gets back navigation and a back arrow, with sharing turned off. Any
        // RuntimeException from building or launching the page is caught, so a failure leaves only
        // a log entry.
        try {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(url);
            intentData.setTitle(title);
            intentData.setCanGoBack(true);
            intentData.setShareEnable(false);
            intentData.setShowBackArrow(true);
            WalletWebViewActivity.launchWalletWebView(mActivity, intentData);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToWebActivity fail.", false);
        }
    }
}
