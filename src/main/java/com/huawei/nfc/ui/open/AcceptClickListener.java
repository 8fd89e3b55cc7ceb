package com.huawei.nfc.ui.open;

import android.view.View;

/**
 * The accept button of the card instruction page: opens (or continues opening) the card and
 * closes the page.
 */
public class AcceptClickListener implements View.OnClickListener {
    private final CardInstructionActivity activity;

    public AcceptClickListener(CardInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CardInstructionActivity.openCardOperation(activity, activity.cardId);
        activity.finish();
    }
}
