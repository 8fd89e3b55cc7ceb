package com.huawei.wallet.ui.petal;

import android.content.DialogInterface;

/**
 * Cancelling the petal balance loading: the screen has nothing to show without the balance, so
 * the load is dropped and the screen closes.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final MyPetalActivity activity;

    public ProgressCancelListener(MyPetalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isLoading = false;
        activity.finish();
    }
}
