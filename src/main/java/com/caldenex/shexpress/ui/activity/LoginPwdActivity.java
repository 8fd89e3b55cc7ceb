/*
 * Screen for entering the character login password, with confirmation handled by
 * LoginConfirmClickListener.
 */
package com.caldenex.shexpress.ui.activity;

import android.widget.Button;

import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;

public class LoginPwdActivity extends BaseActivity {

	CharsPwdViews pwdView;

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getResourceId("layout", "sh_activity_login_pwd"));
		// The result starts as cancelled, so the caller sees RESULT_CANCELED unless a later
		// setResult replaces it.
		setResult(RESULT_CANCELED);
		pwdView = (CharsPwdViews) findViewById(resourceHelper.getResourceId("id", "edt_pwd"));
		pwdView.suppressSoftKeyboard(this, true, false);
		((Button) findViewById(resourceHelper.getResourceId("id", "sh_btn_confirm")))
				.setOnClickListener(new LoginConfirmClickListener(this));
	}

}
