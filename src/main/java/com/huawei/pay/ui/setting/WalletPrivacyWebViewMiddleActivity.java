/*
 * Opens the regional privacy policy web page and closes itself at once. A provisioned device opens
 * the online page for the domain string, with loadLocalH5 false. An unprovisioned one starts the
 * local page for a result with request code 1 and an empty domain.
 */
package com.huawei.pay.ui.setting;

import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;

public class WalletPrivacyWebViewMiddleActivity extends BaseReportFragmentActivity {
    public static final String TAG = "WalletPrivacyWebViewMiddleActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String domainName = getString(R.string.huawei_overseas_wallet_and_private_policy_statement);
        if (Util.isDeviceProvisioned()) {
            LogC.info(TAG, "isDeviceProvisioned is true, loadLocalH5 is false");
            WebViewActivityUtil.openRegionalWebPage(this, false, domainName);
        } else {
            LogC.info(TAG, "isDeviceProvisioned is false, loadLocalH5 is true");
            WebViewActivityUtil.startRegionalWebPageForResult(this, true, "", 1);
        }
        // Finishes whichever branch ran, so this screen never stays on the back stack.
        finish();
    }

}
