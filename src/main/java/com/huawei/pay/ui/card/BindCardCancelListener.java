package com.huawei.pay.ui.card;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Leaving the card binding (the dialog is cancelled) closes the screen without a result.
 */
public class BindCardCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public BindCardCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
