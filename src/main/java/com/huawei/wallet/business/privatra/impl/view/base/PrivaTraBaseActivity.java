/*
 * Keeps the PrivaTra SDK locked while the app is in the background and closes screens that come
 * back while it is locked. onCreate registers a listener with AppStateManager and onDestroy
 * removes it. When the app goes to the background, an unlocked SDK is locked: directly, or on a
 * pool thread after a card refresh if a subclass's needsCardRefresh returns true. onResume
 * finishes the activity when the SDK is locked, unless isResumeAllowed returns true.
 */
package com.huawei.wallet.business.privatra.impl.view.base;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.BlueCardDataManager;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

public class PrivaTraBaseActivity extends BaseActivity {
    public static final String LOG_TAG = "PrivaTraBaseActivity";
    /**
     * Built once per instance, so the same object is passed to addListener and removeListener and
     * removal matches registration.
     */
    public MyLifeCycleCallback.AppStateListener appStateListener = this::onAppBackground;

    private void onAppBackground() {
        lockSdkIfNeeded();
    }

    private void lockSdkIfNeeded() {
        PrivaTraReportUtil.logInfo(LOG_TAG, "enterBackground");
        if (!PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "sdk is already locked");
            return;
        }
        if (needsCardRefresh()) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "get cards before lock sdk");
            // The cards are fetched and then the SDK is locked on a pool thread, so the fetch
            // completes while the SDK is still unlocked.
            ThreadPoolFactory.execute(10010, LOG_TAG, "enterBackground", this::refreshCardsAndLockSdk);
        } else {
            PrivaTraSdkOperator.getInstance(getApplicationContext()).lockSdk();
        }
    }

    public final void refreshCardsAndLockSdk() {
        BlueCardDataManager.getCardInfos(true);
        PrivaTraSdkOperator.getInstance(getApplicationContext()).lockSdk();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateManager.getInstance().addListener(appStateListener);
    }

    @Override
    public void onDestroy() {
        AppStateManager.getInstance().removeListener(appStateListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PrivaTraReportUtil.logInfo(LOG_TAG, "onResume");
        if (isResumeAllowed()) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "allow resume");
            return;
        }

        if (!PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            finish();
        }
    }

    /**
     * Hook for subclasses; the default of false locks the SDK at once without fetching cards.
     */
    public boolean needsCardRefresh() {
        return false;
    }

    /**
     * Hook for subclasses; returning true keeps the screen open on resume even when the SDK is
     * locked.
     */
    public boolean isResumeAllowed() {
        return false;
    }
}
