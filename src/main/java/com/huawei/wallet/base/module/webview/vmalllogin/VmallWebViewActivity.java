/*
 * Runs the wallet WebView screen with isComeFromVmallRecommend already true while the parent's
 * onCreate runs.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import android.os.Bundle;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;

public class VmallWebViewActivity extends WalletWebViewActivity {
    @Override
    public void onCreate(Bundle paramBundle) {
        this.isComeFromVmallRecommend = true;
        super.onCreate(paramBundle);
    }
}
