/*
 * Lets a WebView's context name itself as the source in load monitoring.
 */
package com.huawei.petalpay.usercommon.base.bi.webview;

public interface IWebViewClassification {
    String getIdentifier();
}
