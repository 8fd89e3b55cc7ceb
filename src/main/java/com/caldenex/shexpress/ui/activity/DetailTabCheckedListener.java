package com.caldenex.shexpress.ui.activity;

import android.widget.CompoundButton;

/** Shows the tab of the indicator that became checked (its index is the indicator's tag). */
final class DetailTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShDetailsActivity activity;

    DetailTabCheckedListener(ShDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && buttonView.getTag() instanceof Integer) {
            activity.setCurrentTab((Integer) buttonView.getTag());
        }
    }
}
