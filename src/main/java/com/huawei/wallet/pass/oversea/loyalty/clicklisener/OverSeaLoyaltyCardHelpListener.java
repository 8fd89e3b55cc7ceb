/*
 * Opens a help page in the wallet web view, using the url and title given at construction, with
 * back navigation enabled. A null or empty url makes the click a logged no-op, while the title is
 * passed through even when it is null.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class OverSeaLoyaltyCardHelpListener implements View.OnClickListener {
    private Activity activity = null;
    private String title = null;
    private String url = null;

    public OverSeaLoyaltyCardHelpListener(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    public void onClick(View view) {
        // TextUtils.isEmpty treats both null and an empty string as empty.
        if (TextUtils.isEmpty(this.url)) {
            LogC.e("OVS_LTC_TAG_OverSeaLoyaltyCardHelpListener", " onClick : url isEmpty ", false);
            return;
        }
        LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardHelpListener", "onClick : help start to Activity", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(this.url);
        intentData.setTitle(this.title);
        intentData.setCanGoBack(true);
        WalletWebViewActivity.startWalletWebViewActivity(this.activity, intentData);
    }
}
