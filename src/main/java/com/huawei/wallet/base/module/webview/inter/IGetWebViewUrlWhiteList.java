/*
 * Serializable source of the URL whitelist for a web view.
 */
package com.huawei.wallet.base.module.webview.inter;

import java.io.Serializable;
import java.util.List;

public interface IGetWebViewUrlWhiteList extends Serializable {
    List<String> getUrlWhiteList();
}
