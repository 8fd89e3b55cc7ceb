package com.huawei.oto.ui.message;

import android.content.DialogInterface;

/** Confirming the delete dialog deletes the selected messages. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final OTOMessageListDeleteActivity activity;

    DeleteConfirmListener(OTOMessageListDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OTOMessageListDeleteActivity.deleteSelectedMessages(activity);
    }
}
