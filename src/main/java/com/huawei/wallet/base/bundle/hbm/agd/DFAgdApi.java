/*
 * Declares the calls made on the Agd component, with bodies that do nothing, so an implementation
 * overrides only what it supports; the process-prefix calls come from WalletProcessTraceBase.
 */
package com.huawei.wallet.base.bundle.hbm.agd;

import android.app.Activity;
import android.webkit.WebView;

import com.huawei.wallet.base.WalletProcessTraceBase;

public interface DFAgdApi extends WalletProcessTraceBase {
    default void onActivityResult(int requestCode, int resultCode) {
    }

    default void registAgdJavaScript(Activity activity, WebView webView) {
    }
    default void release() {
    }
}
