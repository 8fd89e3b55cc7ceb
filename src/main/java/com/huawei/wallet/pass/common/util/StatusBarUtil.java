package com.huawei.wallet.pass.common.util;

import android.app.Activity;
import android.widget.Toolbar;

/**
 * Status bar and toolbar set-up for the pass screens; window work goes to the paychange
 * StatusBarUtil.
 */
public class StatusBarUtil {
    private static final StatusBarUtil INSTANCE = new StatusBarUtil();

    public static StatusBarUtil getInstance() {
        return INSTANCE;
    }

    public void setFitsSystemWindows(Activity activity, boolean fitsSystemWindows) {
        com.huawei.wallet.business.paychange.base.util.StatusBarUtil.getInstance()
                .setFitsSystemWindows(activity, fitsSystemWindows);
    }

    public void setNavigationIcon(Toolbar toolbar, int navigationIconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(navigationIconRes);
        }
    }

    public void setImmersiveStatusBar(Activity activity) {
        com.huawei.wallet.business.paychange.base.util.StatusBarUtil.getInstance().setImmersiveStatusBar(activity);
    }
}
