/*
 * Amount entry for a smart deposit product read from the EXTRA_PRODUCT extra. setupLayout shows
 * the product name and an agreement view for the first agreement, hidden when there is none. It
 * also sets up a money field whose changes go to AmountChangedListener, and the submit button is
 * handled by SmartDepositSubmitClickListener. openPay passes the product on to PayActivity and
 * closes this screen.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.ui.view.MoneyEditText;

public class SmartDepositActivity extends BaseSecurityActivity {
	MoneyEditText amountEdit;
	TextView upcaseText;
	AgreementView agreementView;
	Product product;

	void openPay() {
		// finish follows the start so that backing out of payment does not return to this screen.
		startActivity(new Intent(this, PayActivity.class).putExtra("EXTRA_PRODUCT", product));
		finish();
	}

	@Override
	protected final boolean validateExtras(Bundle savedInstanceState) {
		product = (Product) savedInstanceState.getSerializable("EXTRA_PRODUCT");
		return product != null;
	}

	@Override
	protected final void setupLayout() {
		if (!ensureExtras()) {
			return;
		}

		setContentView(resourceHelper.getIdentifier("layout",
				"sh_activity_smart_deposit"));
		setActionBarTitle(
                product == null ? "" : product.getProdName());

		upcaseText = (TextView) findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_smart_deposit_tv_upcase"));

		agreementView = (AgreementView) findViewById(resourceHelper.getIdentifier(
				"id", "sh_activity_smart_deposit_chk_agree"));
		// Only the first agreement is shown, and it is cast to Agreement, so the list's first
		// element must be one.
		if (product.getAgreement() == null || product.getAgreement().isEmpty()) {
			agreementView.setVisibility(View.GONE);
		} else {
			agreementView.setAgreement((Agreement) product.getAgreement().get(0));
		}

		amountEdit = (MoneyEditText) findViewById(resourceHelper
				.getIdentifier("id",
						"sh_activity_smart_deposit_edt_amount_fund"));
		// Focus goes straight to the amount field.
		amountEdit.requestFocus();
		amountEdit.setOnAfterTextChanged(new AmountChangedListener(this));

		findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_smart_deposit_btn_submit"))
				.setOnClickListener(new SmartDepositSubmitClickListener(this));
	}
}
