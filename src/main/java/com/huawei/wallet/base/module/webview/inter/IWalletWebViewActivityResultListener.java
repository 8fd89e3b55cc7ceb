/*
 * Serializable callback receiving an activity result along with the wallet web view activity and
 * its web view.
 */
package com.huawei.wallet.base.module.webview.inter;

import android.content.Intent;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;

import java.io.Serializable;

public interface IWalletWebViewActivityResultListener extends Serializable {
    void onActivityResult(WalletWebViewActivity activity, SafeWebView webView, int requestCode, int resultCode,
                          Intent data);
}
