package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.ui.view.AgreementView;

/** Once the shown insurance agreement is accepted, goes on to pay for the product. */
final class InsureSubmitListener implements View.OnClickListener {
    private final InsuranceConfirmActivity activity;
    private final AgreementView agreementView;

    InsureSubmitListener(InsuranceConfirmActivity activity, AgreementView agreementView) {
        this.activity = activity;
        this.agreementView = agreementView;
    }

    @Override
    public void onClick(View v) {
        // validateAgreed answers true when the agreement is not accepted
        if (agreementView.getVisibility() == View.VISIBLE && agreementView.validateAgreed()) {
            return;
        }
        activity.startActivity(new Intent(activity, PayActivity.class).putExtra("EXTRA_PRODUCT", activity.product));
    }
}
