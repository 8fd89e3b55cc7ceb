/*
 * Opens the wallet help web page once the payment-support query answers. onQueryResult picks the
 * URL and openHelpPage picks the title and launches the wallet web view; the page opens whatever
 * the supported flag says.
 */
package com.huawei.wallet.usercenter.main.mine.help;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.walletmain.R;

public class SupportHuaweiPayCallbackImp implements SupportHuaweiPayCallback {
    public Activity activity;
    public String helpUrl;

    public SupportHuaweiPayCallbackImp(Activity activity, String helpUrl) {
        this.activity = activity;
        this.helpUrl = helpUrl;
    }

    @Override
    public void onQueryResult(boolean supported) {
        String url = this.helpUrl;
        // An empty URL falls back to the HelpAndCustomerService dictionary URL.
        if (TextUtils.isEmpty(this.helpUrl)) {
            url = WebViewActivityUtil.getDicUrl("HelpAndCustomerService");
        }
        openHelpPage(url);
    }

    public final void openHelpPage(String url) {
        String title = this.activity.getResources().getString(R.string.wallet_help);
        // The combined help and customer-service title is used only when both cached flags are
        // supported; otherwise the plain help title stays.
        if (SupportBusinessManager.getInstance(this.activity).isCachedFlagSupported("Help") && SupportBusinessManager.getInstance(this.activity).isCachedFlagSupported("Customer_Service")) {
            title = this.activity.getResources().getString(R.string.help_customerservice);
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        data.setDicName("HiWallet_CommonBusiness");
        WalletWebViewActivity.launchWalletWebView(this.activity, data);
    }
}
