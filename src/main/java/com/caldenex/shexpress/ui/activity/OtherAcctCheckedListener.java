package com.caldenex.shexpress.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

/** Paying with another card: the e-account choice is cleared and the card selector shown. */
final class OtherAcctCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final PayActivity activity;

    OtherAcctCheckedListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.eAcctRadio.setChecked(false);
            activity.accountsSelector.setVisibility(View.VISIBLE);
        }
    }
}
