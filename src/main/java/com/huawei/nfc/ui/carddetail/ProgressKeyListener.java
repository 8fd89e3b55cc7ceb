package com.huawei.nfc.ui.carddetail;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the card detail progress dialog: closes the progress and leaves the page.
 */
public class ProgressKeyListener implements DialogInterface.OnKeyListener {
    private final CardDetailActivity activity;

    public ProgressKeyListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        CardDetailActivity.dismissProgress(activity);
        activity.finish();
        return true;
    }
}
