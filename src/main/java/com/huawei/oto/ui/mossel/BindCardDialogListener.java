package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;
import android.content.Intent;

/** Accepting the dialog opens the screen its intent names, for result 11 (card binding). */
class BindCardDialogListener implements DialogInterface.OnClickListener {
    private final ProductDetailActivity activity;

    private final Intent intent;

    BindCardDialogListener(ProductDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (intent != null && (intent.getComponent() != null || intent.getAction() != null)) {
            activity.startActivityForResult(intent, 11);
        }
    }
}
