/*
 * When asked whether a dialog can be shown, closes both wallet web-view activities by class name
 * and the given activity, and always returns true.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.utils.WalletActivityManager;

public class WebsiteHandler extends DefaultHandler {
    @Override
    public boolean canShowDialog(Activity activity) {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
        activity.finish();
        return true;
    }
}
