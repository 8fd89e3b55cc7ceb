/*
 * Shows a masked phone number, counts down the resend button and checks an SMS code through
 * UnfreezeAccountPresenter. onCreate finds the views, reads the intent extras, starts a 60-second
 * countdown and wires the listeners, in that order because later steps use the views and the
 * extras. When code entry completes, verifyOtp sends the typed value with the codeId and
 * transactionId saved by the last successful resend. Success sets RESULT_VERIFIED and finishes;
 * failure clears the input and sets RESULT_VERIFY_FAILED while the screen stays open.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.unfreeze.presenter.UnfreezeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;
import com.huawei.wallet.business.paychange.function.account.unfreeze.view.UnfreezeAccountViewInterface;

/**
 * 验证码校验
 */
public class CodeVerificationActivity extends CoinMultiCommonBaseActivity implements UnfreezeAccountViewInterface,
        View.OnClickListener {
    public static final String TAG = "PayChangeUpgradeActivity";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_HEAD = "head";
    /**
     * Also read as the only request type that verifyOtp and the resend button act on; any other
     * requestCode in the extras makes both do nothing.
     */
    public static final int RESULT_VERIFIED = 1;
    public static final int RESULT_VERIFY_FAILED = 2;

    public UnfreezeAccountPresenter presenter;
    public VerificationCodeInputView codeInputView;
    public TextView phoneText;
    public TextView retryButton;
    /**
     * codeId and transactionId are set only by onAccountResumeCodeSuccess, so they stay null until
     * a resend succeeds and are then sent with each verify request.
     */
    public String codeId;
    public String phoneNumber;
    public String transactionId;

    /**
     * Kept from initIntentData and reread on each verify or resend; null extras disable both.
     */
    public Bundle intentExtras;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_code_verification);
        initView();
        initIntentData();
        initData();
        initListener();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onUnfreezeAccountSuccess(String transactionId, String codeId) {
        LogPayChange.logWarn(TAG, "unfreezeAccountSuccess", false);
    }

    @Override
    public void onUnfreezeAccountFail(UnfreezeAccountResponse response) {
        LogPayChange.logWarn(TAG, "unfreezeAccountFail", false);
    }

    private void verifyOtp(String otpValue) {
        // Nothing is sent unless the extras exist and hold requestCode 1.
        if (intentExtras != null) {
            SafeBundle safeBundle = new SafeBundle(intentExtras);
            int requestCode = safeBundle.getInt(EXTRA_REQUEST_CODE);
            switch (requestCode) {
                case RESULT_VERIFIED:
                    OtpInfo otpInfo = new OtpInfo();
                    otpInfo.setCodeId(this.codeId);
                    otpInfo.setOtpValue(otpValue);
                    presenter.verifyOtp(otpInfo, transactionId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onOtpVerifyResumeSuccess() {
        LogPayChange.logWarn(TAG, "otpVerifyResumeSuccess", false);
        // The caller receives resultCode 1 in its onActivityResult.
        setResult(RESULT_VERIFIED);
        finish();
    }

    @Override
    public void onOtpVerifyResumeFail(int retCode, String retMessage) {
        LogPayChange.logWarn(TAG, "otpVerifyResumeFail", false);
        // Clearing lets the user type again. The activity stays open with result 2 set, which is
        // what the caller gets if the user leaves now.
        codeInputView.clearInput();
        setResult(RESULT_VERIFY_FAILED);
    }

    @Override
    public void onAccountResumeCodeSuccess(String transactionId, String codeId) {
        LogPayChange.logWarn(TAG, "getAccountResumeCodeSuccess", false);
        // Replaces the identifiers that the next verifyOtp call sends, tying verification to the
        // newest code.
        this.codeId = codeId;
        this.transactionId = transactionId;
    }

    @Override
    public void onAccountResumeCodeFail(GetCodeResponse response) {
        LogPayChange.logWarn(TAG, "getAccountResumeCodeFail", false);
    }

    @Override
    public String getBankId6() {
        // bankId is inherited and filled from the intent by CoinMultiCommonBaseActivity.onCreate
        // before this activity's own setup.
        return bankId;
    }

    private void initListener() {
        retryButton.setOnClickListener(this);
        // The method reference runs verifyOtp with the input's value once entry is complete.
        codeInputView.setOnCompleteListener(this::verifyOtp);
    }

    /**
     * 重置发送验证码按钮
     *
     * @param millisInFuture    倒计时总时长
     * @param countDownInterval 倒计时间隔时长
     */
    public void startCountDown(long millisInFuture, long countDownInterval) {
        // Each call builds and starts a new timer bound to retryButton.
        CountDownTimerUtils countDownTimer = new CountDownTimerUtils(this, retryButton, millisInFuture,
                countDownInterval);
        countDownTimer.start();
    }

    public final String formatPhoneNumber(String pn) {
        // Masks the middle four digits of an 11-digit number, so 12345678901 becomes 123****8901.
        // Null, empty, other lengths or non-digit text come back unchanged.
        if (!TextUtils.isEmpty(pn) && pn.length() == 11) {
            return pn.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return pn;
    }

    private void initData() {
        phoneText.setText(phoneNumber);
        // 60,000 ms in total with 1,000 ms ticks; the resend click calls initData again to restart
        // the countdown.
        startCountDown(60 * 1000, 1 * 1000);
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without extras, phoneNumber stays null and showHead is not called; formatPhoneNumber
        // passes null through.
        intentExtras = safeIntent.getExtras();
        if (intentExtras != null) {
            SafeBundle safeBundle = new SafeBundle(intentExtras);
            phoneNumber = safeBundle.getString("payChangeBundleKeyMobileNo", "");
            showHead(safeBundle.getString(EXTRA_HEAD, ""));

        }

        // Masking happens after reading, so the text set by initData is already masked.
        phoneNumber = formatPhoneNumber(phoneNumber);
    }

    private void initView() {
        phoneText = findViewById(R.id.sms_code_phone_text);
        retryButton = findViewById(R.id.retry_sms_code_btn);
        codeInputView = findViewById(R.id.upgrade_verification_code_layout);
        // The presenter receives this activity as its view and reports back through the callbacks
        // above.
        presenter = new UnfreezeAccountPresenter(this);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retry_sms_code_btn) {
            LogPayChange.logWarn(TAG, "click retry send sms code.", false);
            if (intentExtras == null) {
                // Analytics click reporting runs on every exit, including this early return.
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            SafeBundle safeBundle = new SafeBundle(intentExtras);
            // The extras supply the mobile number, bank id and transaction id for the resend, and
            // missing keys become empty strings.
            switch (safeBundle.getInt(EXTRA_REQUEST_CODE)) {
                case RESULT_VERIFIED:
                    String bankId = safeBundle.getString("bankId", "");
                    String transactionId = safeBundle.getString("payChangeBundleKeyTransactionId", "");
                    String mobileNo = safeBundle.getString("payChangeBundleKeyMobileNo", "");
                    presenter.requestResumeCode(mobileNo, bankId, transactionId, CoinConstants.OtpType.UNKNOWN);
                    initData(); // 重新开始倒计时
                    // Clears any partial code so it is not verified against the newly requested
                    // one.
                    codeInputView.clearInput();
                    break;
                default:
                    break;
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
