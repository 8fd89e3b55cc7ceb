/*
 * Sets a status-bar placeholder view's height to the device's status bar height, once, from the
 * constructor when the caller asks for it.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.util.SystemBarUtils;

public class StatusBarManager {
    public Activity activity;

    public StatusBarManager(Activity activity, View rootView, boolean isNeedSetDarkModeStatusBar) {
        // With a null activity or root view nothing is done and activity stays null.
        if (!(activity == null || rootView == null)) {
            this.activity = activity;
            if (isNeedSetDarkModeStatusBar) {
                setStatusBarHeight(rootView);
            }
        }
    }

    /**
     * rootView must contain a view with id status_bar.
     */
    public final void setStatusBarHeight(View rootView) {
        ViewGroup.LayoutParams params = rootView.findViewById(R.id.status_bar).getLayoutParams();
        params.height = SystemBarUtils.getStatusBarHeight(this.activity);
        rootView.findViewById(R.id.status_bar).setLayoutParams(params);
    }
}
