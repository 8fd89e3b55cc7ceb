/*
 * Drives the OTP step of activating a Bancomat card. The screen reads the wallet, card and
 * verification-method details from its launch extras and builds an IOTPActivePresenter from them.
 * After that it only forwards user input to the presenter, which calls back through the
 * IOTPActiveView methods to update the screen. Requesting a code first goes through the inherited
 * pay-password check, and the success callback of that check asks the presenter for an OTP. The
 * Next link stays disabled until at least four characters are typed, and callbacks post their UI
 * work with runOnUiThread.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.R;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.presenter.impl.OTPActivePresenterImpl;
import com.huawei.wallet.business.bancomat.presenter.inter.IOTPActivePresenter;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.view.inter.IOTPActiveView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class BancomatOTPActiveActivity extends BasePayActivity implements IOTPActiveView {
    private static final String TAG = "BancomatOTPActiveActivity";
    /**
     * Minimum number of typed characters that enables the Next link; longer input is still
     * accepted.
     */
    private static final int SMS_CODE_LENGTH = 4;

    private HwEditText smsCodeInput;
    private TextView getSmsCodeView;
    private TextView verifyPhoneNumTip;
    private TextView nextLinkView;
    private IOTPActivePresenter presenter;
    private String idvType;
    private String tailNum;

    /**
     * Returns false when the extras are absent or when walletId, digitalCardId or idvMethod is
     * missing or empty, and onCreate then finishes the screen. The presenter is created only on
     * success.
     */
    private boolean initParams() {
        LogC.info(TAG, "initParams", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return false;
        }
        String walletId = bundle.getString("walletId");
        String cardRefId = bundle.getString("digitalCardId");
        IdvMethod idvMethod = (IdvMethod) bundle.getParcelable("idvMethod");

        if (TextUtils.isEmpty(walletId) || TextUtils.isEmpty(cardRefId) || idvMethod == null) {
            LogC.warn(TAG, "bundle empty.", false);
            return false;
        }
        String methodId = idvMethod.getId();
        // The method's type selects which tip strings changeVerifyTip uses, and its value is kept
        // as the tail shown in the tip before a code is requested.
        idvType = idvMethod.getType();
        tailNum = idvMethod.getValue();
        presenter = new OTPActivePresenterImpl(this, walletId, cardRefId, methodId);
        return true;
    }

    private void initView() {
        LogC.info(TAG, "initView", false);
        setTitle(R.string.nfc_active_card_title);
        setContentView(com.huawei.wallet.business.bancomat.R.layout.bancomat_otp_active_layout);
        verifyPhoneNumTip = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.verify_phone_num_tip);
        findViewById(com.huawei.wallet.business.bancomat.R.id.get_sms_next_step).setVisibility(View.GONE);
        nextLinkView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.oobe_get_smscode_next_link);
        nextLinkView.setVisibility(View.VISIBLE);
        getSmsCodeView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.get_sms_code);
        smsCodeInput = (HwEditText) findViewById(com.huawei.wallet.business.bancomat.R.id.sms_code_input);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Recomputed on every edit: "123" leaves Next disabled, "1234" or "12345" enables
                // it, and clearing the field disables it again.
                boolean valid = !StringUtil.isEmpty(str, true) && str.length() >= SMS_CODE_LENGTH;
                BancomatOTPActiveActivity.this.setNextButtonEnabled(valid);
            }
        });
        // Focus changes go through a static helper so the analytics instrumentation records them.
        smsCodeInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        setNextButtonEnabled(false);
    }

    private void setNextButtonEnabled(boolean enabled) {
        LogC.info(TAG, "setEnableOfBnt b=" + enabled , false);
        // Only touches the link while it is visible, which initView sets; if the link is hidden or
        // was not found, the call is ignored.
        if (nextLinkView != null && nextLinkView.getVisibility() == View.VISIBLE) {
            nextLinkView.setEnabled(enabled);
        }
    }

    @HAInstrumented
    private static void onInputFocusChanged(View v, boolean hasFocus) {
        LogC.info(TAG, "hasFocus=" + hasFocus , false);
        ViewScrollInstrumentation.focusChangeOnView(v,hasFocus);
    }

    /**
     * Picks the tip string by verification type (cell_phone or email) and by whether an OTP has
     * been requested. Before a request the stored tail number is formatted into the tip; after a
     * request an empty string is used instead.
     */
    private void changeVerifyTip(boolean afterGetOtp) {
        int tipResId = -1;

        if (TextUtils.equals(idvType, "cell_phone")) {
            tipResId = ResourceUtil.getStringId(BancomatOTPActiveActivity.this,
                    afterGetOtp ? "nfc_verify_phone_tip" : "bankcard_visa_message_tips");
        }

        if (TextUtils.equals(idvType, "email")) {
            tipResId = ResourceUtil.getStringId(BancomatOTPActiveActivity.this,
                    afterGetOtp ? "bankcard_email_otp_method_desc" : "bankcard_visa_email_tips");
        }

        String tailNumToDisplay = afterGetOtp ? "" : tailNum;
        String phoneTip = getString(tipResId, tailNumToDisplay);
        verifyPhoneNumTip.setText(phoneTip);
    }

    /**
     * Does nothing when the input service or the code field is unavailable, for example before
     * initView has run.
     */
    private void changeInputKeyboard(Boolean showInputMethod) {
        LogC.info(TAG, "changeInputKeyboard,show=" + showInputMethod , false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || smsCodeInput == null) {
            return;
        }
        if (showInputMethod) {
            // Focus is taken first so the keyboard targets the code field; toggleSoftInput flips
            // the current keyboard state rather than forcing it open.
            smsCodeInput.requestFocus();
            imm.toggleSoftInput(0, 2);
        } else {
            imm.hideSoftInputFromWindow(smsCodeInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait orientation.
        setRequestedOrientation(1);
        if (!initParams()) {
            finish();
        } else {
            initView();
            presenter.startCountdown(getSmsCodeView);
            // The keyboard opens only if the resend link is not clickable once the countdown has
            // started, that is while a code is awaited; otherwise it is hidden.
            changeInputKeyboard(!getSmsCodeView.isClickable());
        }
    }

    /**
     * Shared click handler for the resend link and the Next link; the two ids are checked
     * separately, and a click matches at most one of them.
     */
    public void onClickEvent(View v) {
        LogC.log(TAG, "onClickEvent");
        int id = v.getId();
        if (id == com.huawei.wallet.business.bancomat.R.id.get_sms_code) {
            LogC.info(TAG, "get_sms_code click", false);
            // Without a connection nothing is cleared or requested. Otherwise the old code is
            // cleared and the keyboard hidden before the pay-password check starts;
            // onPayPassVerifySuccess then asks the presenter for a new OTP.
            if (!NetworkUtil.isNetworkConnected(this)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.no_network));
                return;
            }
            smsCodeInput.setText("");
            changeInputKeyboard(false);
            showVerifyPayDialogOrGotoSetPasswd();
        }
        if (id == com.huawei.wallet.business.bancomat.R.id.oobe_get_smscode_next_link) {
            LogC.info(TAG, "oobe_get_smscode_next_link click", false);
            // Surrounding spaces are stripped before the code goes to the presenter for
            // verification.
            presenter.verifyOtp(smsCodeInput.getText().toString().trim());
        }
    }

    @Override
    public void onPayPassVerifySuccess(String transChannelId, int maxCounts) {
        LogC.info(TAG, "onPayPassVerifySuccess", false);
        // The base class handles the success first; only then is the OTP requested.
        super.onPayPassVerifySuccess(transChannelId, maxCounts);
        presenter.requestOtp();
    }

    @Override
    public void onPayPassVerifyFail(String ruleStr, VerifyPwdOrQuizResponse payPassVerifyResp) {
        LogC.info(TAG, "onPayPassVerifyFail, errorCode=" + ruleStr, false);
        super.onPayPassVerifyFail(ruleStr, payPassVerifyResp);
    }

    private void showErrorDialog(String errorMessage) {
        // Any visible progress dialog is dismissed before the error message is shown.
        showProgress9();
        showErrorMessage(2, errorMessage, getString(
                com.huawei.pay.R.string.know_the_policy),
                "", true);
    }

    @Override
    public void showProgress() {
        showProgress9();
    }

    public void showProgress9() {
        runOnUiThread(() -> {
            if (isShowingProgress()) {
                cancelProgress();
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> {
            if (!isShowingProgress()) {
                showProgress(getString(com.huawei.pay.R.string.loading));
            }
        });
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        LogC.info(TAG, "changeVerifyTip ,afterGetOtp", false);
        // Without a tail number the tip is left unchanged, because the pre-send text needs that
        // number.
        if (tailNum == null) {
            LogC.warn(TAG, "tailNum is null", false);
            return;
        }

        // The flag becomes the afterGetOtp argument of changeVerifyTip. The update is posted to
        // the UI thread so callers on other threads can use this method.
        UIUtil.runOnUiThread(() -> changeVerifyTip(enabled));
    }

    @Override
    public void onActiveSuccess() {
        // Clears any progress and lets the presenter run its back handling, then closes the
        // screen.
        showProgress9();
        presenter.onBackClick();
        finish();
    }

    @Override
    public void onActiveFailure(String errorMessage) {
        showProgress9();
        showOtpError(errorMessage);
    }

    @Override
    public void onActiveTimeout() {
        showOtpHint(getString(R.string.nfc_waiting_for_active_card));
    }

    @Override
    public void showOtpHint(String message) {
        runOnUiThread(() -> {
            // A progress dialog that is already showing keeps its text; the new message appears
            // only when no dialog is visible.
            if (!isShowingProgress()) {
                showProgress(message);
            }
        });
    }

    @Override
    public void showOtpError(String errorMsg) {
        runOnUiThread(() -> showErrorDialog(errorMsg));
    }

    @Override
    public void showOtpSent(String tip) {
        runOnUiThread(() -> showToast(tip));
    }

    @Override
    public void onBackPressed() {
        BancomatReportUtil.reportBackPress(TAG);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy", false);
        super.onDestroy();
        // presenter is null when initParams failed and onCreate finished early, so it is checked
        // here.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.info(TAG, "onConfigurationChanged", false);
        // Language resources are applied again before the base class handles the change; after
        // that, the presenter is asked to resend the OTP.
        new LanguagePlugin().activityInit(this);
        super.onConfigurationChanged(newConfig);
        presenter.resendOtp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(TAG, "save state", false);
    }
}
