/*
 * Supplies a URL on demand; the activity-aware variant defaults to getUrl and ignores the
 * activity.
 */
package com.huawei.wallet.base.module.webview.inter;

import com.huawei.pay.ui.baseactivity.BaseActivity;

import java.io.Serializable;

public interface IGetUrlInterface extends Serializable {
    String getUrl();

    default String getUrlWithActivity(BaseActivity activity) {
        return getUrl();
    }
}
