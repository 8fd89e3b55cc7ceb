/*
 * Activity base that finishes itself when the Home key is pressed or long-pressed, or when the
 * screen turns off, and tracks whether it is between onResume and onPause. It implements the Home
 * and screen listener interfaces that SystemBroadcastManager calls, keyed by this class's TAG, and
 * can run one callback while it is being destroyed. Reporting, intent handling and progress
 * dialogs come from BaseReportFragmentActivity.
 */
package com.huawei.pay.ui.baseactivity;

import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;

public class LifeCycleBaseActivity extends BaseReportFragmentActivity implements HomeWatchManager.OnHomePressedListener,
        ScreenManager.ScreenListener {
    private static final String TAG = LifeCycleBaseActivity.class.getSimpleName();

    private ActivityCallBack activityCallBack;

    /**
     * True only between onResume and onPause; false before the first resume.
     */
    private boolean isResume = false;

    public boolean isResume() {
        return this.isResume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        SystemBroadcastManager.registerHomePressedListener2(TAG, this);
        SystemBroadcastManager.registerScreenListener(TAG, this);
        // The destroy callback runs before super.onDestroy, while the activity's state is still
        // intact; with no callback set, nothing runs.
        if (this.activityCallBack != null) {
            this.activityCallBack.invokeCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onHomeLongPressed() {
        LogC.k(TAG, "onHomeLongPressed");
        finish();
    }

    @Override
    public void onHomePressed() {
        LogC.k(TAG, "onHomePressed");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResume = true;
    }

    @Override
    public void onScreenOff() {
        LogC.k(TAG, "onScreenOff");
        finish();
    }

    /**
     * Turning the screen on has no effect; only screen-off closes the activity.
     */
    @Override
    public void onScreenOn() {
    }

    public void registerHomePressListener() {
        SystemBroadcastManager.unregisterHomePressedListener(TAG, this);
        SystemBroadcastManager.unregisterScreenListener(TAG, this);
    }

    /**
     * Only one callback is kept: a later call replaces the earlier one, and null clears it.
     */
    public void setActivityOnDestoryCallBack(ActivityCallBack activityCallBack) {
        this.activityCallBack = activityCallBack;
    }
}
