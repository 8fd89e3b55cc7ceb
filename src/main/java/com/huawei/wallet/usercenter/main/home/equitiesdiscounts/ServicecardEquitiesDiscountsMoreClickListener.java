/*
 * Opens the "more" page of the equities and discounts card in the wallet web view when clicked.
 * The page URL is built from the "url.pcpay.vmall" config entry. A value cached in shared
 * preferences is used directly; an empty one triggers an async query, and the callback continues
 * from there. Either way, openWebView starts the web view activity with a fixed title, back
 * navigation enabled and sharing disabled.
 */
package com.huawei.wallet.usercenter.main.home.equitiesdiscounts;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * 服务卡点击监听
 */
public class ServicecardEquitiesDiscountsMoreClickListener extends WalletClickListener {

    private Activity activity;

    public ServicecardEquitiesDiscountsMoreClickListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        // Every click takes the same path; the clicked view itself is not inspected.
        openMorePage();
    }

    @Override
    public String getTag() {
        return "ServicecardEquitiesDiscountsMoreClickListener";
    }

    private void openMorePage() {
        String hostUrl = CfgUrlManager.getInstance(activity).queryDicItemFromSp("url.pcpay.vmall");
        // The fixed path is appended to the host value as is, so a host ending in a slash produces
        // a double slash in the URL.
        if (TextUtils.isEmpty(hostUrl)) {
            CfgUrlManager.getInstance(activity).queryDicItem("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String hostUrl) {
                    LogC.i("ServicecardEquitiesDiscountsMoreClickListener", "queryHostUrl success.", false);
                    String discountsMoreUrl = hostUrl + "/agreement/wallet-card-account/more.html";
                    openWebView(discountsMoreUrl);
                }
            });
        } else {
            LogC.i("ServicecardEquitiesDiscountsMoreClickListener", "hostUrl is not null.", false);
            String discountsMoreUrl = hostUrl + "/agreement/wallet-card-account/more.html";
            openWebView(discountsMoreUrl);
        }
    }

    private void openWebView(String discountsMoreUrl) {
        LogC.i("ServicecardEquitiesDiscountsMoreClickListener", "begin to click equities discounts more button", false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(discountsMoreUrl);
        // The title comes from a string resource, so it follows the current app language when the
        // page is opened.
        data.setTitle(activity.getResources().getString(R.string.huaweipay_discount_title));
        data.setCanGoBack(true);
        data.setShareEnable(false);
        // Each page opened here uses the same dictionary name, "HiWallet_CommonBusiness", in the
        // web view data.
        data.setDicName("HiWallet_CommonBusiness");
        WalletWebViewActivity.startWalletWebViewActivity(activity, data);
    }
}
