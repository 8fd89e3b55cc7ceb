package com.caldenex.shexpress.ui.activity;

import android.view.View;

/** One policy fewer, never below one. */
final class MinusClickListener implements View.OnClickListener {
    private final BuyInsuranceActivity activity;

    MinusClickListener(BuyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int count;
        try {
            count = Integer.parseInt(activity.insuranceAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = 1;
        }
        count = Math.max(1, count + (-1));
        activity.insuranceAmountEdit.setText(String.valueOf(count));
        activity.insuranceAmountEdit.setSelection(activity.insuranceAmountEdit.getText().length());
    }
}
