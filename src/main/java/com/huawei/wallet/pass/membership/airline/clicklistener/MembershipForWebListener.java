/*
 * Opens a URL and title fixed at construction in the wallet web view on each allowed click, with
 * ClickListenerUtil rejecting clicks it does not allow.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;

public class MembershipForWebListener implements View.OnClickListener {
    public static final String TAG = "MembershipForWebListener";
    public Activity mContext;
    public ClickListenerUtil mUtil;
    public String mWebTitle;
    public String mWebUrl;

    public MembershipForWebListener(Activity context, String url, String title) {
        this.mWebUrl = url;
        this.mWebTitle = title;
        this.mContext = context;
        this.mUtil = new ClickListenerUtil();
    }

    /**
     * Takes title before url, the reverse of the constructor order. A null activity is logged and
     * nothing opens. The page allows going back, shows a hint when a third-party H5 page opens and
     * uses the "pass_membership" dic name.
     */
    public final void jumpToWebActivity(Activity context, String title, String url) {
        if (context == null) {
            LogC.infoWithFlag(TAG, " jumpToWebActivity mContext is null ", false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setTitle(title);
        intentData.setDicName("pass_membership");
        intentData.setCanGoBack(true);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (!this.mUtil.isAllowedClick()) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
        } else {
            jumpToWebActivity(this.mContext, this.mWebTitle, this.mWebUrl);
        }
        // Recorded for analytics whether or not the click was allowed.
        ViewClickInstrumentation.clickOnView(v);
    }
}
