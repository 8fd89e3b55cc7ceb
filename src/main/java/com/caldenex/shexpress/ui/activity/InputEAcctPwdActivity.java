/*
 * Pop-up screen asking for the numeric e-account password, whose confirm button is handled by
 * ConfirmClickListener.
 */
package com.caldenex.shexpress.ui.activity;

import android.widget.Button;

import com.caldenex.shexpress.ui.view.EditTexts.NumPwdViews;

public class InputEAcctPwdActivity extends BaseActivity {

	NumPwdViews pwdView;

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getResourceId("layout", "sh_activity_popup_pwds"));
		setActionBarTitle(getString("sh_setting_please_input_password"));
		// The result is set to cancelled up front, so leaving without a later setResult reports
		// RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		pwdView = (NumPwdViews) findViewById(resourceHelper.getResourceId("id", "edt_pwd"));
		pwdView.suppressSoftKeyboard(this, true, true);
		((Button) findViewById(resourceHelper.getResourceId("id", "sh_btn_confirm")))
				.setOnClickListener(new ConfirmClickListener(this));
	}
}
