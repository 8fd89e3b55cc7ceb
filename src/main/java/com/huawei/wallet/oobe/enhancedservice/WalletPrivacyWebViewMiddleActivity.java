/*
 * Acts as a pass-through screen: on creation it asks WebViewActivityUtil to open the privacy web
 * page with the arguments true and 1, then finishes itself so it does not remain on the back
 * stack.
 */
package com.huawei.wallet.oobe.enhancedservice;

import android.os.Bundle;

import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;

public class WalletPrivacyWebViewMiddleActivity extends BaseWalletActivity {
    public static final String logTag = "WalletPrivacyWebViewMiddleActivity";

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.logMessage(logTag, "loadLocalH5 is true");
        WebViewActivityUtil.openPrivacyWebPage(this, true, 1);
        finish();
    }
}
