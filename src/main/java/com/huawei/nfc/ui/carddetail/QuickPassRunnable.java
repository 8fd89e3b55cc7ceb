package com.huawei.nfc.ui.carddetail;

import com.huawei.nfc.util.HwNfcLog;

/**
 * Runs on the UI thread after the shown card was used for a quick pass: the card info (balance,
 * records) has changed, so it is queried again.
 */
public class QuickPassRunnable implements Runnable {
    private final CardDetailActivity activity;

    private final int type;

    public QuickPassRunnable(CardDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (activity.activityDestroyed) {
            return;
        }
        HwNfcLog.info("HwNFC", "QuickPassRunnable, refresh card detail after quick pass type " + type, false);
        activity.startProgress();
    }
}
