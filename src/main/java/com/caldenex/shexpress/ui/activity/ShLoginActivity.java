/*
 * Re-login screen for the mobile number already held by sessionManager, where the user enters only
 * a password. setupLayout shows the stored mobile, sets up the password field, and wires the
 * login, change-account and forgot-password actions to listener classes. login checks the network,
 * shows a loading dialog and sends a dbk.auth.login request whose result goes to
 * LoginResponseListener. saveLogin then stores the returned user and session data.
 */
package com.caldenex.shexpress.ui.activity;

import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.bean.Login;
import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;
import com.caldenex.shexpress.util.BaseParams;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;

public class ShLoginActivity extends BaseActivity {
	private TextView mobileText;
	CharsPwdViews passwordView;

	/**
	 * User id and session id go to preferenceStore. The user name, mobile and eacct login are
	 * cached through the base-class setters.
	 */
	void saveLogin(final Login login) {
		preferenceStore.userIdPref().set(login.getUserId());
		preferenceStore.sessionIdPref().set(login.getSessionId());
		setCachedToken(login.getUserName());
		setMobile(login.getMobile());
		setCachedKey(login.getEacctLogin());
	}

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getIdentifier("layout",
				"sh_activity_login"));

		// header
		setActionBarTitle(resourceHelper.getString("sh_login_shexpress"));

		// content
		mobileText = (TextView) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_relogin_tv_mobile"));
		// The mobile comes from the session, not from typing, and login reads it back from this
		// view.
		mobileText.setText(sessionManager.getMobile());

		passwordView = (CharsPwdViews) findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_relogin_edt_pwd"));
		passwordView.setHint(resourceHelper.getString("sh_input_password"));

		findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_relogin_btn_login")).setOnClickListener(
				new LoginClickListener(this));
		findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_relogin_tv_change_acct")).setOnClickListener(
				new ChangeAccountClickListener(this));

		findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_relogin_tv_forgetPwd")).setOnClickListener(
				new ForgetPasswordClickListener(this));

		passwordView.suppressSoftKeyboard(ShLoginActivity.this, true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so a dialog shown by login does not outlive the activity if it closes
		// before a response arrives.
		LoadingDialog.dismiss();
	}

	/**
	 * Without a network connection, a toast is shown and neither the dialog nor the request goes
	 * out. pin is sent as given under pinByPK, and lengthOfPin is sent as a decimal string, so 6
	 * becomes "6".
	 */
	protected final void login(final String pin, final int lengthOfPin) {

		NetworkMonitor ns = NetworkMonitor.getInstance();
		if (!ns.isConnected()) {
			ToastUtil.show(this,
					resourceHelper.getString("sh_no_network_check_setting"));
			return;
		}

		LoadingDialog.show(this);

		final BaseParams params = new RequestParams();
		params.put("mobile", mobileText.getText().toString());
		params.put("pinByPK", pin);
		params.put("lengthOfPasswd", new StringBuilder().append(
				lengthOfPin).toString());
		params.put("method", "dbk.auth.login");

		HttpRequest.send(this, params, Login.class,
				new LoginResponseListener(this));
	}
}
