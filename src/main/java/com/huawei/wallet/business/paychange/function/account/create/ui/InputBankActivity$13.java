/*
 * Runs on the UI thread for InputBankActivity.showQueryProgress: with val$showLoading true it
 * shows the loading dialog, otherwise it hides the activity's progress after 300 ms through
 * CancelProgressRunnable.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.os.Handler;

import com.huawei.wallet.business.paychange.R;

import unnamed.CancelProgressRunnable;

public class InputBankActivity$13 implements Runnable {
    final InputBankActivity this$0;
    final boolean val$showLoading;

    InputBankActivity$13(InputBankActivity paramInputBankActivity, boolean paramBoolean) {
        this.this$0 = paramInputBankActivity;
        this.val$showLoading = paramBoolean;
    }

    @Override
    public void run() {
        if (this.val$showLoading) {
            InputBankActivity inputBankActivity = this.this$0;
            inputBankActivity.showProgress(inputBankActivity.getString(R.string.paychange_loadding));
            return;
        }
        new Handler().postDelayed(new CancelProgressRunnable(this), 300L);
    }

    private void hideProgress() {
        this.this$0.cancelProgress();
    }

    /**
     * Static access to the private hideProgress, taking the runnable whose activity should close
     * its dialog.
     */
    public static void hideProgressFor(InputBankActivity$13 param13) {
        param13.hideProgress();
    }
}
