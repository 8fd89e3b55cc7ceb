/*
 * Base activity for the equity platform screens, implementing EquityPlatformBaseView so presenters
 * can show or hide progress and show toasts. Progress changes are posted to the UI thread, so they
 * can be called from worker threads.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.view;

import android.app.Activity;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;

public class EquityPlatformBaseActivity extends BaseActivity implements EquityPlatformBaseView {
    @Override
    public void hideProgress() {
        // The showing check runs on the calling thread; only the dismissal is posted.
        if (this.isShowingProgress()) {
            this.runOnUiThread(() -> this.dismissProgress());
        }
    }

    @Override
    public void showProgressWithMessage(int res) {
        this.runOnUiThread(() -> this.showProgressFromResource(res));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(int res) {
        // Unlike the progress methods, runs on the calling thread.
        ToastManager.showToast(this, res);
    }

    public final void dismissProgress() {
        this.cancelProgress();
    }

    public final void showProgressFromResource(int res) {
        this.showProgress(this.getString(res));
    }
}
