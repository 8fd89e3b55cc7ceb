/*
 * Shows one switch for paying by fingerprint and sends open or close requests for it. The switch
 * starts from FingerPrintUtils for the cached account, the row is disabled when no account is
 * cached, and taps go to a FingerPrintClickListener. Both requests use ConsumerInfoService with
 * operation type 4 and the current fingerprint id. Closing sends the key "-1" with a password and
 * replies on 1006/1007. Opening sends a password token and a key and replies on 1009/1010, and
 * both replies go through mHandler.
 */
package com.huawei.wallet.ui.setting.security;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.pay.core.impl.consumer.ConsumerInfoServiceImpl;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.service.PayServiceFactory;
import com.huawei.pay.logic.service.consumer.ConsumerInfo;
import com.huawei.pay.logic.service.consumer.ConsumerInfoService;
import com.huawei.pay.logic.service.payinfo.PayInfoService;
import com.huawei.pay.model.BuyRunnable;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.pay.PasswordVerifier;
import com.huawei.pay.ui.utils.SwitchUtils;
import com.huawei.pay.ui.utils.ToastUtils;
import com.huawei.pay.ui.utils.UiHelper;
import com.huawei.pay.utils.FingerPrintUtils;
import com.huawei.pay.utils.LogUtil;
import com.huawei.pay.utils.StringUtils;
import com.huawei.wallet.R;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * 指纹设置页面
 */
public class SettingFingerPrintStateActivity extends CommonBaseActivity {
	Switch fingerPrintSwitch;

	/**
	 * Held while a fingerprint verification is in use. verifyFingerPrint starts one only when this
	 * field is null, and nothing here sets it back to null.
	 */
	PasswordVerifier fingerPrintVerifier;

	private RelativeLayout fingerPrintLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mInitParams == null || StringUtils.isEmpty(mInitParams.userId)) {
			finish();
			return;
		}

		UiHelper.initWindow(this, false);
		showHead(R.string.hwpay_finger_print_pwd);
		setContentView(R.layout.setting_finger_pwd);

		fingerPrintSwitch = (Switch) findViewById(R.id.setting_finger_print_switch);
		SwitchUtils.setSwitchStyle(fingerPrintSwitch);

		fingerPrintLayout = (RelativeLayout) findViewById(R.id.setting_finger_print_layout);
		fingerPrintLayout.setOnClickListener(new FingerPrintClickListener(this));

		AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.userId);
		// Without a cached account the row is disabled and the switch keeps its default state.
		if (accountInfo != null) {
			fingerPrintSwitch.setChecked(FingerPrintUtils.isFingerPrintOpened(accountInfo.getUserId()));
		} else {
			fingerPrintLayout.setEnabled(false);
		}
	}

	@Override
	protected final void onServerError(String errorCode, String errorInfo) {
		LogUtil.debug("errorCode = " + errorCode, false);
		super.onServerError(errorCode, errorInfo);
	}

	@Override
	protected final void onNetworkError(String info) {
		super.onNetworkError(info);
		ToastUtils.showToast(this, R.string.no_network, 0);
	}

	@Override
	protected final void onVerifyPasswordRequired() {
		super.onVerifyPasswordRequired();
		// Uses mode 2 with fingerPrintMode set, unlike verifyFingerPrint, which uses mode 0. The
		// result goes to a FingerPrintCallback.
		PasswordVerifier verifyAccount = new PasswordVerifier(SettingFingerPrintStateActivity.this,
				2);
		verifyAccount.fingerPrintMode = true;
		verifyAccount.verify(mInitParams.userId,
				new FingerPrintCallback(SettingFingerPrintStateActivity.this));
	}

	@Override
	protected final void onResetPasswordRequired() {
		super.onResetPasswordRequired();
		startResetPassword(mInitParams);
	}

	@Override
	public final void onVerifyAccountSuccess(int resultCode) {
		super.onVerifyAccountSuccess(resultCode);
		// Only result code 2014062033 continues to fingerprint verification.
		if (2014062033 == resultCode) {
			verifyFingerPrint();
		}
	}

	@Override
	public final void onVerifyAccountCancel(int paramInt) {
		super.onVerifyAccountCancel(paramInt);
	}

	@Override
	public final void onVerifyAccountFail(int resultCode) {
		super.onVerifyAccountFail(resultCode);
	}

	/**
	 * Synchronized together with the null check, so two calls cannot both create a verifier. Any
	 * later call while the field is set returns without effect.
	 */
	final synchronized void verifyFingerPrint() {
		if (fingerPrintVerifier == null) {
			fingerPrintVerifier = new PasswordVerifier(this, 0);
			fingerPrintVerifier.fingerPrintMode = true;
			fingerPrintVerifier.verify(mInitParams.userId,
					new FingerPrintVerifyCallback(this));
		}
	}

	void showSetSuccessToast() {
		ToastUtils.showToast(this, R.string.set_password_success, 0);
	}

	// "-1" is sent as the fingerprint key
	void requestCloseFingerPrint(String password) {
		// Unlike the open request, this one takes the password from the argument rather than from
		// mInitParams, and it sends no password token.
		showProgress(getString(R.string.loading));
		ConsumerInfoService service = new ConsumerInfoServiceImpl(this);
		ConsumerInfo info = new ConsumerInfo();
		info.operationType = 4;
		info.fingerPrintKey = "-1";
		info.fingerPrintId = FingerPrintManager.getCurrentFpId();
		info.password = password;
		info.userId = mInitParams.userId;
		info.accessToken = mInitParams.accessToken;
		service.setConsumerInfo(mHandler, 1006, 1007, info);
	}

	void requestOpenFingerPrint(String passwordToken, String fingerPrintKey) {
		showProgress(getString(R.string.loading));
		ConsumerInfoService service = new ConsumerInfoServiceImpl(this);
		ConsumerInfo info = new ConsumerInfo();
		info.operationType = 4;
		info.fingerPrintKey = fingerPrintKey;
		info.fingerPrintId = FingerPrintManager.getCurrentFpId();
		// Sends both the pay password stored in the init params and the given token, and clears
		// neither.
		info.password = mInitParams.payPassword;
		info.passwordToken = passwordToken;
		info.userId = mInitParams.userId;
		info.accessToken = mInitParams.accessToken;
		service.setConsumerInfo(mHandler, 1009, 1010, info);
	}

	void resetPayPassword() {
		startResetPassword(mInitParams);
	}

	void showSetFailedToast() {
		ToastUtils.showToast(this, R.string.wallet_finger_print_set_failed, 0);
	}

	void queryPayInfo() {
		// The service is obtained with null init params, and the reply arrives on mHandler with
		// the what codes 20140505 and 20140506.
		PayInfoService service = (PayInfoService) PayServiceFactory.getService(4, mContext, null);
		BuyRunnable request = new BuyRunnable();
		request.queryFlags = "001000011";
		service.queryPayInfo(request, AccountManager.getAccountInfo(mInitParams.userId), mHandler, 20140505, 20140506, null);
	}

	void showOpenFailedToast() {
		ToastUtils.showToast(this, R.string.wallet_finger_print_set_failed, 0);
	}

	void showCloseFailedToast() {
		ToastUtils.showToast(this, R.string.wallet_finger_print_set_failed, 0);
	}

	void showCheckNetworkToast() {
		ToastUtils.showToast(this, R.string.pleaseCheckNetwork, 0);
	}

	/**
	 * Flips the switch to its other state. The null check covers a screen that finished in
	 * onCreate before the switch was found.
	 */
	void revertSwitchState() {
		if (fingerPrintSwitch != null) {
			fingerPrintSwitch.setChecked(!fingerPrintSwitch.isChecked());
		}
	}

	void showVerifyFailedToast() {
		ToastUtils.showToast(this, R.string.wallet_finger_print_set_failed, 0);
	}

	void showQueryFailedToast() {
		ToastUtils.showToast(this, R.string.wallet_finger_print_set_failed, 0);
	}

	void showRequestCheckNetworkToast() {
		ToastUtils.showToast(this, R.string.pleaseCheckNetwork, 0);
	}

	/**
	 * Created at construction time, so every request above can post its reply to it.
	 */
	Handler mHandler = new FingerPrintHandler(this);
}
