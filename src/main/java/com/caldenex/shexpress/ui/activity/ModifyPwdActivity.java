/*
 * Screen for changing the character password, with fields for the old password, the new one and
 * the new one again.
 */
package com.caldenex.shexpress.ui.activity;

import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;

public class ModifyPwdActivity extends BaseSecurityActivity {

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getResourceId("layout", "sh_activity_modify_pwd"));
		setActionBarTitle(resourceHelper.getString("sh_modify_change_password"));
		CharsPwdViews oldPwd = (CharsPwdViews) findViewById(resourceHelper.getResourceId("id", "sh_activity_modify_pwd_edt_pwd_old"));
		oldPwd.setHint(resourceHelper.getString("sh_modify_input_original_password"));
		CharsPwdViews newPwd = (CharsPwdViews) findViewById(resourceHelper.getResourceId("id", "sh_activity_modify_pwd_edt_pwd_new"));
		newPwd.setHint(resourceHelper.getString("sh_modify_input_new_password"));
		CharsPwdViews repeatPwd = (CharsPwdViews) findViewById(resourceHelper.getResourceId("id", "sh_activity_modify_pwd_edt_pwd_repeat"));
		repeatPwd.setHint(resourceHelper.getString("sh_modify_insure_new_password"));
		oldPwd.suppressSoftKeyboard(this, true, true);
		newPwd.suppressSoftKeyboard(this, true, true);
		// Only the last field passes false as the third suppressSoftKeyboard argument; the first
		// two pass true.
		repeatPwd.suppressSoftKeyboard(this, true, false);

		// The three fields go to ModifySubmitListener in the order old, new, repeat, which the
		// listener relies on to tell them apart.
		findViewById(resourceHelper.getResourceId("id", "sh_activity_modify_pwd_btn_submit"))
				.setOnClickListener(new ModifySubmitListener(this, oldPwd, newPwd, repeatPwd));
	}
}
