/*
 * Declares a WalletWebViewActivity subclass that adds no fields, methods or overrides.
 */
package com.huawei.wallet.base.module.webview;

public class WalletWebViewActivityNoReCreate extends WalletWebViewActivity {
}
