/*
 * Verifies a phone number by SMS code and stores the resulting session. The send-code and submit
 * buttons are wired to listener classes. requestLoginCheck sends the code request, requestValidate
 * sends the typed code, and requestRegister registers the mobile. Each request shows the loading
 * dialog and passes its typed result to a matching response listener. onValidateSuccess and
 * onRegisterSuccess save user id, session id and cached account data, and onDestroy dismisses the
 * dialog.
 */
package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.Register;
import com.caldenex.shexpress.bean.ShortMsgLoginCheck;
import com.caldenex.shexpress.bean.ShortMsgValidate;
import com.caldenex.shexpress.ui.view.EditTexts.AuthCodeViews;
import com.caldenex.shexpress.ui.view.EditTexts.MobileViews;
import com.caldenex.shexpress.util.BaseParams;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;

public class ShPhoneVerifyActivity extends BaseActivity {
	MobileViews mobileView;
	AuthCodeViews authCodeView;

	/**
	 * The countdown starts together with the request, before any response arrives.
	 */
	void requestLoginCheck() {
		LoadingDialog.show(this);
		authCodeView.startCountdown();
		BaseParams params = new RequestParams();
		params.put("mobile", mobileView.getText().toString());
		params.put("queryEacctFlag", "1");
		params.put("sendType", "0");
		params.put("method", "dbk.auth.shortMsgLoginCheck");
		HttpRequest.send(this, params, ShortMsgLoginCheck.class, new LoginCheckResponseListener(this));
	}

	void requestValidate() {
		LoadingDialog.show(this);
		BaseParams params = new RequestParams();
		params.put("mobile", mobileView.getText().toString());
		// The code is read from the field as typed, and the mobile from the mobile field at the
		// moment of the call.
		params.put("dymCode", authCodeView.getText());
		params.put("isRegFlag", "1");
		params.put("method", "dbk.auth.shortMsgValidate");
		HttpRequest.send(this, params, ShortMsgValidate.class, new ValidateResponseListener(this));
	}

	void requestRegister() {
		LoadingDialog.show(this);
		BaseParams params = new RequestParams();
		params.put("mobile", mobileView.getText().toString());
		params.put("method", "dbk.auth.register");
		HttpRequest.send(this, params, Register.class, new RegisterResponseListener(this));
	}

	/**
	 * The mobile saved is the current text of the field, not a value from the response.
	 */
	public final void onRegisterSuccess(final Register data) {
		setFlag(true);
		setMobile(mobileView.getText().toString());
		preferenceStore
				.userIdPref().set(data.getUserId());
		preferenceStore
                .sessionIdPref().set(data.getSessionId());
	}

	/**
	 * The default-password flag is stored as true only when isDefaultMiMa equals "1"; any other
	 * value stores false.
	 */
	public final void onValidateSuccess(final ShortMsgValidate data) {
        preferenceStore
				.defaultPasswordPref().set(
						UrlUtils.equals(data.getIsDefaultMiMa(), "1"));
        preferenceStore
                .userIdPref().set(data.getUserId());
        preferenceStore
                .sessionIdPref().set(data.getSessionId());
		setCachedKey(data.getEacctnum());
		setCachedToken(data.getUserName());
		setMobile(mobileView.getText().toString());
	}

	@Override
	protected final void setupLayout() {
		setContentView(resourceHelper.getIdentifier("layout",
				"sh_activity_phone_verify"));
		setActionBarTitle(resourceHelper.getString("sh_phone_verify"));

		mobileView = (MobileViews) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_phone_verify_edt_mobile"));
		mobileView.setHint(resourceHelper
				.getString("sh_please_input_phone_number"));
		authCodeView = (AuthCodeViews) findViewById(resourceHelper.getIdentifier(
                "id", "sh_activity_phone_verify_edt_authcode"));
		authCodeView.getEditText().setHint(resourceHelper
                .getString("sh_please_input_authcode"));
		authCodeView.getButton().setOnClickListener(new SendAuthCodeClickListener(this));
		findViewById(resourceHelper.getIdentifier("id",
				"sh_activity_phone_verify_btn_submit")).setOnClickListener(
				new PhoneVerifySubmitClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog left from a request still pending when the screen goes away.
		LoadingDialog.dismiss();
	}
}
