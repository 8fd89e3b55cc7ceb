/*
 * Links the custom action bar's back button to the web-view activity it holds, so a tap there runs
 * the same onBackPressed handling as the system back key.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.bankcard.webview.BaseWebViewActivity;
import com.huawei.petalpay.checkout.widgets.CustomActionBar;

public final class ActionBarBackListener implements CustomActionBar.OnBackClickListener {
    public final BaseWebViewActivity activity;

    public ActionBarBackListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClick() {
        activity.onBackPressed();
    }
}
