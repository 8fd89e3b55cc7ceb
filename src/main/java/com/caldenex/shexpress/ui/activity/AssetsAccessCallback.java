package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.callback.Callback;

/**
 * Answer of AppConfig.checkAssetsAccess for the assets tab: when allowed the pager moves to the
 * tab; otherwise the user is sent to login (or to the card check when no account number is
 * known) and the highlight stays on the current page.
 */
public final class AssetsAccessCallback implements Callback<Boolean> {
    private final ShMainActivity activity;
    private final Integer tab;

    AssetsAccessCallback(ShMainActivity activity, Integer tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void call(Boolean accessible) {
        if (accessible) {
            ShMainActivity.viewPager.setCurrentItem(tab.intValue());
            activity.selectTab(tab.intValue());
            return;
        }
        if (!activity.hasCachedLogin()) {
            activity.routeToLoginOrVerify();
        } else if (!ShMainActivity.hasAccountNumber()) {
            activity.openCardCheck();
        }
        activity.selectTab(ShMainActivity.viewPager.getCurrentItem());
    }
}
