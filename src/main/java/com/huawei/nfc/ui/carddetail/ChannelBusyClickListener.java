package com.huawei.nfc.ui.carddetail;

import android.content.DialogInterface;

/**
 * The button of the "NFC channel busy" dialog: closes the dialog and queries the card again.
 */
public class ChannelBusyClickListener implements DialogInterface.OnClickListener {
    private final CardDetailActivity activity;

    public ChannelBusyClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!activity.activityDestroyed) {
            activity.startProgress();
        }
    }
}
