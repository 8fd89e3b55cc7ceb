/*
 * Acts as a pass-through screen: on creation it asks WebViewActivityUtil to open the user
 * agreement page through its for-result variant with the arguments true and 1, then finishes
 * itself immediately.
 */
package com.huawei.wallet.oobe.enhancedservice;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class WalletUserAgreementWebViewMiddleActivity extends BaseReportFragmentActivity {
    public static final String logTag = "WalletUserAgreementWebViewMiddleActivity";

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.logMessage(logTag, "loadLocalH5 is true");
        WebViewActivityUtil.openWebPageForResult(this, true, 1);
        finish();
    }
}
