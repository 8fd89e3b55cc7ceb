package com.huawei.wallet.util;

import android.app.Activity;

import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

/**
 * Set agreement click processing type
 *
 */
class HandleAgreementClick {
    /**
     * Click action for an agreement link. Holds the activity weakly so a pending click does not
     * keep a closed screen alive.
     */
    public static final String LOG_TAG = HandleAgreementClick.class.getSimpleName();
    public WeakReference<Activity> activityRef;
    public int actionType;
    public String targetUrl;
    public boolean fromSetting;
    public boolean offline;

    public HandleAgreementClick(Activity activity, int mActionType, String mTargetUrl) {
        // Defaults fromSetting to false.
        this(activity, mActionType, false, mTargetUrl);
    }

    public HandleAgreementClick(Activity activity, int mActionType, boolean mFromSetting, String mTargetUrl) {
        activityRef = new WeakReference<>(activity);
        actionType = mActionType;
        targetUrl = mTargetUrl;
        fromSetting = mFromSetting;
    }

    /**
     * Handling Protocol Hot Zone Click Events
     */
    public void handleClick() {
        Activity activity = activityRef.get();
        // The reference may be cleared, or the screen may be closing, by the time the click fires.
        // Opening a page then is skipped.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogC.warn(LOG_TAG, "activity invalid", false);
            return;
        }
        switch (actionType) {
            case 104:
                // open the Network Wallet service agreement
                WebViewActivityUtil.openWebPage(activity, fromSetting, targetUrl);
                break;
            case 10005:
                // Open a regional agreement page
                WebViewActivityUtil.openRegionalWebPage(activity, fromSetting, targetUrl);
                break;
            default:
                // do nothing
                LogC.warn(LOG_TAG, "default case, do nothing", false);
                break;
        }
    }

    /**
     * Affects only clicks handled after this call.
     */
    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    /**
     * Marks a click handled without the version config query (no network or not an EMUI ROM).
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
