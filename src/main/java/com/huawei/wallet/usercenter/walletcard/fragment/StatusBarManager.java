/*
 * Sizes the status_bar view in a layout to the system status bar height when the constructor is
 * asked to.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.walletmain.R;

public class StatusBarManager {

    public Activity activity;

    /**
     * With a null activity or view nothing is stored, and activity stays null for later calls.
     */
    public StatusBarManager(Activity activity, View mainView, boolean needPadding) {
        if (activity == null || mainView == null) {
            return;
        }

        this.activity = activity;
        if (needPadding) {
            adjustStatusBarHeight(mainView);
        }
    }

    /**
     * mainView must contain a view with id status_bar. Its height is replaced with the
     * SystemBarUtils value for the stored activity.
     */
    public final void adjustStatusBarHeight(View mainView) {
        ViewGroup.LayoutParams layoutParams = mainView.findViewById(R.id.status_bar).getLayoutParams();
        layoutParams.height = SystemBarUtils.getStatusBarHeight(activity);
        mainView.findViewById(R.id.status_bar).setLayoutParams(layoutParams);
    }
}
