package com.caldenex.shexpress.ui.activity;

import android.view.View;

import com.caldenex.shexpress.ui.view.AgreementView;

/** Takes the number of policies entered and, once the agreement is accepted, queries the buyer's details. */
final class InsuranceSubmitListener implements View.OnClickListener {
    private final BuyInsuranceActivity activity;
    private final AgreementView agreementView;

    InsuranceSubmitListener(BuyInsuranceActivity activity, AgreementView agreementView) {
        this.activity = activity;
        this.agreementView = agreementView;
    }

    @Override
    public void onClick(View v) {
        // validateAgreed answers true when the agreement is not accepted
        if (agreementView.getVisibility() == View.VISIBLE && agreementView.validateAgreed()) {
            return;
        }
        int units;
        try {
            units = Integer.parseInt(activity.insuranceAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (units < 1) {
            return;
        }
        activity.product.setUnits(units);
        BuyInsuranceActivity.queryCustInfo(activity);
    }
}
