/*
 * Pay-screen base activity that registers an app-state listener with the shared AppStateManager
 * between onCreate and onDestroy. It locks the PrivaTra SDK when the listener asks. Registration
 * follows the base onCreate and is undone before the base onDestroy.
 */
package com.huawei.wallet.bankcard.privatra.view.base;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

import unnamed.BasePayActivityAppStateListener;

public class PrivaTraBasePayActivity extends BasePayActivity {
    /**
     * One listener per activity instance. Keeping the reference lets onDestroy remove exactly the
     * object that onCreate added.
     */
    private MyLifeCycleCallback.AppStateListener appStateListener = new BasePayActivityAppStateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateManager.getInstance().addAppStateListener(this.appStateListener);
    }

    @Override
    public void onDestroy() {
        AppStateManager.getInstance().removeAppStateListener(this.appStateListener);
        super.onDestroy();
    }

    private void lockSdkInBackground() {
        LogC.i(getClass().getName(), "enterBackground ", false);
        // Skips lockSdk unless isUnlocked is true, so an already locked SDK is left untouched.
        if (PrivaTraSdkOperator.getInstance(getBaseContext()).isUnlocked()) {
            PrivaTraSdkOperator.getInstance(getBaseContext()).lockSdk();
        }
    }

    // Entry point for the app state listener to reach the private handler.
    public static void callLockSdkInBackground(PrivaTraBasePayActivity activity) {
        activity.lockSdkInBackground();
    }
}
