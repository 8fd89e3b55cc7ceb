package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** Submits the card number of the card check page. */
final class CardCheckSubmitClickListener implements View.OnClickListener {
    private final ShCardCheckActivity activity;

    CardCheckSubmitClickListener(ShCardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShCardCheckActivity.postCardCheckTask(activity);
    }
}
