package com.huawei.nfc.ui.quickpass;

import android.content.Intent;
import android.view.View;

import com.huawei.nfc.ui.NFCTabActivity;

/**
 * "Enter NFC" on the quick pass dialog: opens the NFC card list and closes the dialog page.
 */
public class EnterNfcClickListener implements View.OnClickListener {
    private final QuickPassDialogActivity activity;

    public EnterNfcClickListener(QuickPassDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NFCTabActivity.class));
        activity.finish();
    }
}
