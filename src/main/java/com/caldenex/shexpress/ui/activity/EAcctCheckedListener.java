package com.caldenex.shexpress.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

/** Paying from the e-account: the other-account choice and its card selector go away. */
final class EAcctCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final PayActivity activity;

    EAcctCheckedListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.otherAcctRadio.setChecked(false);
            activity.accountsSelector.setVisibility(View.GONE);
        }
    }
}
