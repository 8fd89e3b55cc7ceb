/*
 * Screen for setting a numeric trade password and entering it a second time when opening an
 * electronic account. validateExtras reads the QueryCardBankType from the extras, and setupLayout
 * builds the two password fields and hands submission to EAcctRegSubmitListener. A returning
 * result for request code 100 closes the screen, and pressing back logs the session out first.
 */
package com.caldenex.shexpress.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.shexpress.bean.QueryCardBankType;
import com.caldenex.shexpress.ui.view.EditTexts.NumPwdViews;
import com.caldenex.shexpress.util.LoadingDialog;

public class EAcctRegActivity extends BaseActivity {

	NumPwdViews pwdView;
	QueryCardBankType bankType;
	NumPwdViews repeatPwdView;

	@Override
	protected final boolean validateExtras(Bundle extras) {
		bankType = (QueryCardBankType) extras.getSerializable("EXTRA_BANK_ACCOUNT");
		// The screen needs a bank type in the extras; without one, setupLayout builds nothing.
		return bankType != null;
	}

	@Override
	protected final void setupLayout() {
		// The layout is only inflated when the extras validated; otherwise every view field stays
		// null.
		if (ensureExtras()) {
			setContentView(resourceHelper.getResourceId("layout", "sh_activity_eaccount_reg"));
			setActionBarTitle(resourceHelper.getString("sh_shexpress_open_eaccount_online"));

			pwdView = (NumPwdViews) findViewById(resourceHelper.getResourceId("id", "edt_pwd"));
			pwdView.setHint(resourceHelper.getString("sh_please_setting_trade_password"));
			repeatPwdView = (NumPwdViews) findViewById(resourceHelper.getResourceId("id", "edt_pwd_repeat"));
			repeatPwdView.setHint(resourceHelper.getString("sh_please_make_sure_trade_password"));
			// Both fields use the same suppressSoftKeyboard settings, so neither brings up the
			// system keyboard in the same way.
			pwdView.suppressSoftKeyboard(this, true, true);
			repeatPwdView.suppressSoftKeyboard(this, true, true);
			findViewById(resourceHelper.getResourceId("id", "btn_submit")).setOnClickListener(new EAcctRegSubmitListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any result for request 100 finishes this screen, whatever the result code or data.
		case 100:
			finish();
		}
	}

	@Override
	@TargetApi(5)
	public void onBackPressed() {
		// Logout runs before the default back handling finishes the activity.
		logout();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared loading dialog is closed here so it does not outlive this screen.
		LoadingDialog.dismiss();
	}
}
