/*
 * Abstract screen for entering a six-digit SMS verification code. Subclasses supply the button
 * label, the title, how a code is sent and how it is verified, while this class wires the views,
 * the resend countdown and SMS auto-fill. onCreate reads the transaction id and decrypted mobile
 * from the intent and restores any unfinished countdown; initViews then sets up the input and
 * buttons and, when the network is up, starts the first code request. An incoming SMS is parsed by
 * the observer registered in getSmsCode and written into the empty input, which enables the next
 * button once six characters are present. On destroy the countdown end time is saved to
 * preferences so the next instance can resume it.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.smscode.PaychangeSmsUtils;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.util.VerifyCodeTimer;
import com.huawei.wallet.business.paychange.function.loan.util.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * Subclasses implement getButtonName, sendSmsCode, getTitleId and verifySmsCode; the other hooks
 * here have empty or default bodies that subclasses may override.
 */
public abstract class CoinLoanVerifySmsCodeActivity extends CommonBaseActivity implements View.OnClickListener {

    public AutoFillSmsCodeHelper autoFillSmsCodeHelper;

    public VerifyCodeTimer verifyCodeTimer;

    public TextView verifyCodeSuggestText;

    public TextView resendText;

    public ClearEditTextWithLine smsCodeEdit;

    public HwErrorTipTextLayout smsCodeErrorTip;

    public PaychangeSmsUtils smsUtils;

    /**
     * Seconds left on a countdown carried over from an earlier instance; 0 means none, and then
     * the first code is requested right away.
     */
    public int remainTime = 0;

    public int verifyMode;

    public HwButton nextButton;

    /**
     * Text put in front of the first-request log line in startGetSmsCode.
     */
    public String logPrefix = "";

    public String mobile;

    public String transactionId;

    public String verifyExtra;

    // When set, the code is verified directly without showing the input views.
    public String presetSmsCode = "";

    public boolean isAutoFilled = false;

    // Code id of the last code sent; subclasses set it when the code is applied for and send it
    // with the verification.
    public String pendingSmsCode;

    /**
     * The next button enables at this many characters, and auto-fill accepts only codes of exactly
     * this length.
     */
    public static final int SMS_CODE_LENGTH = 6;
    public static final String TAG_NAME = "CoinLoanVerifySmsCode";
    public static final String TAG = "CoinLoanVerifySmsCodeActivity";

    public abstract int getButtonName();

    public abstract void sendSmsCode();

    public abstract int getTitleId();

    @Override
    public void showToast(int i) {
        SecureKeyboardUtil.showToast(this, i);
    }

    @Override
    public void showToast(String str) {
        SecureKeyboardUtil.showToast(this, str);
    }

    public void onInitFinished() {
    }

    /**
     * Returning -1 keeps the default text color; any other value is used by initViews as a color
     * resource id.
     */
    public int getButtonNameColor() {
        return -1;
    }

    /**
     * With a preset code, verification runs at once and no countdown or SMS request happens.
     * Otherwise the countdown starts from remainTime, and a new code is requested only when
     * remainTime is 0, so a countdown resumed from an earlier instance reuses the code already
     * sent. When needSmsVerify returns false nothing happens.
     */
    private void startGetSmsCode() {
        if (TextUtils.isEmpty(this.presetSmsCode)) {
            if (needSmsVerify()) {
                startTimer(this.remainTime);
                LogPayChange.info(TAG, this.logPrefix + "Start to get sms code firstly.", false);
                if (this.remainTime == 0) {
                    getSmsCode();
                    return;
                }
                return;
            }
            return;
        }
        verifySmsCode(this.presetSmsCode);
    }

    public boolean needSmsVerify() {
        return true;
    }

    /**
     * The transaction id and mobile are read before the extras check, and the mobile extra is
     * decrypted before it is stored. Returning false makes onCreate finish the activity.
     */
    private boolean initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.transactionId = safeIntent.getStringExtra("transactionId");
        this.mobile = CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("mobile"));
        if (safeIntent.getExtras() == null) {
            LogPayChange.error(TAG, "bundle empty.", false);
            return false;
        }
        return true;
    }

    public void onOtherClick(int i) {
    }

    /**
     * Skipped when no SMS verification is needed or no mobile was passed.
     */
    private void initVerifyPhoneNumTip() {
        if (!needSmsVerify() || TextUtils.isEmpty(this.mobile)) {
            return;
        }
        LogPayChange.info(TAG, "initVerifyPhoneNumTip form server.", false);
        String str = this.mobile;
        // Only numbers longer than ten characters get the suggestion text; for example an
        // eleven-digit 12345678901 is shown as 123****8901, keeping the first three and last four
        // digits.
        if (str.length() <= 10) {
            return;
        }
        // Mask the middle digits of the phone number.
        this.verifyCodeSuggestText.setText(getString(R.string.paychange_loan_verifycode_suggest, str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
    }

    /**
     * With a preset code the input, suggestion and error views are never looked up, so those
     * fields stay null; the resend text and next button are always bound. The first code request
     * runs only when the network is available; otherwise a toast is shown and nothing is
     * requested.
     */
    public void initViews() {
        if (TextUtils.isEmpty(this.presetSmsCode)) {
            this.smsCodeEdit = (ClearEditTextWithLine) findViewById(R.id.borrow_last_p1);
            this.verifyCodeSuggestText = (TextView) findViewById(R.id.text_verifycode_suggest);
            this.smsCodeErrorTip = (HwErrorTipTextLayout) findViewById(R.id.borrow_last_p1_tip);
            initVerifyPhoneNumTip();
            this.smsCodeEdit.setClearFunctionEnable(false);
            this.smsCodeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String obj = editable.toString();
                    // Any input of six or more characters enables the next button; shorter or
                    // empty input disables it.
                    if (!TextUtils.isEmpty(obj) && obj.length() >= CoinLoanVerifySmsCodeActivity.SMS_CODE_LENGTH) {
                        CoinLoanVerifySmsCodeActivity.this.setNextButtonEnabled(true);
                    } else {
                        CoinLoanVerifySmsCodeActivity.this.setNextButtonEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
        // Both click listeners go through the static instrumented wrappers, which call onClick and
        // then report the click to analytics.
        final CoinLoanVerifySmsCodeActivity coinLoanVerifySmsCodeActivity = this;
        this.resendText = (TextView) findViewById(R.id.borrow_last_p2);
        this.resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CoinLoanVerifySmsCodeActivity.onResendClickInstrumented(coinLoanVerifySmsCodeActivity, view);
            }
        });
        this.nextButton = (HwButton) findViewById(R.id.next_button);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CoinLoanVerifySmsCodeActivity.onNextClickInstrumented(coinLoanVerifySmsCodeActivity, view);
            }
        });
        this.nextButton.setText(getButtonName());
        if (getButtonNameColor() != -1) {
            LogPayChange.error(TAG, "getButtonNameColor() ::" + getButtonNameColor(), false);
            this.nextButton.setTextColor(getResources().getColor(getButtonNameColor()));
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            SecureKeyboardUtil.showToast(this, getString(com.huawei.nfc.R.string.no_network));
        } else {
            startGetSmsCode();
        }
    }

    @HAInstrumented
    public static void onResendClickInstrumented(CoinLoanVerifySmsCodeActivity coinLoanVerifySmsCodeActivity, View view) {
        coinLoanVerifySmsCodeActivity.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onNextClickInstrumented(CoinLoanVerifySmsCodeActivity coinLoanVerifySmsCodeActivity, View view) {
        coinLoanVerifySmsCodeActivity.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Extracts the code from the SMS body with the OtpCodeRegex pattern and fills it only when it
     * has exactly six characters and the field is empty, so typed input is never overwritten; the
     * cursor is then moved after the last digit. The sender is not used.
     */
    public final void autoFillSmsCode(String sender, String smsBody) {
        String smsCode = PayChangeCommonUtil.matchSmsRegex(this, smsBody, "OtpCodeRegex");
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == SMS_CODE_LENGTH && TextUtils.isEmpty(this.smsCodeEdit.getText().toString())) {
            this.smsCodeEdit.setText(smsCode);
            this.smsCodeEdit.setSelection(SMS_CODE_LENGTH);
        }
    }

    /**
     * The previous observer is unregistered first so only one SMS observer from this screen is
     * active; the new one is registered before sendSmsCode so it is already listening when the
     * request goes out.
     */
    public final void getSmsCode() {
        final CoinLoanVerifySmsCodeActivity activity = this;
        if (this.smsUtils != null) {
            this.smsUtils.unregisterSmsObserver();
        }
        this.smsUtils = new PaychangeSmsUtils(this, (sender, smsBody) -> activity.autoFillSmsCode(sender, smsBody));
        this.smsUtils.registerSmsObserver();
        sendSmsCode();
    }

    /**
     * Ignored while the button is missing or not visible.
     */
    public void setNextButtonEnabled(boolean z) {
        HwButton hwButton = this.nextButton;
        if (hwButton == null || hwButton.getVisibility() != View.VISIBLE) {
            return;
        }
        this.nextButton.setEnabled(z);
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Resend restarts the countdown at 60 seconds, requests a new code and clears the input,
        // which also disables the next button through the text watcher. Other ids are passed to
        // onOtherClick.
        int id = view.getId();
        if (R.id.borrow_last_p2 == id) {
            startTimer(60);
            getSmsCode();
            this.smsCodeEdit.setText("");
        } else if (R.id.next_button == id) {
            submitSmsCode();
        } else {
            onOtherClick(id);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!initIntentData()) {
            finish();
            return;
        }
        setTitle(getTitleId());
        SecureKeyboardUtil.setSecureFlag(this);
        setContentView(R.layout.activity_coinloan_verifysmscode);
        // The saved value is an absolute end time in milliseconds; a missing, empty or unparsable
        // value leaves j at 0, meaning there is no countdown to resume.
        long currentTimeMillis = System.currentTimeMillis();
        long j = 0;
        try {
            String j2 = PayChangeSPUtil.getInstance(this).getStringValue("CoinLoadsmsVweifyTime", "0");
            if (!TextUtils.isEmpty(j2)) {
                j = Long.parseLong(j2);
            }
        } catch (NumberFormatException e) {
            LogPayChange.error(TAG, "NumberFormatException", false);
        }
        // Restore the countdown end time saved when the page was last destroyed.
        if (j != 0) {
            // For example, an end time 45000 ms ahead gives 45 seconds. A past end time gives a
            // negative value and anything of 60 or more is out of range; both reset to 0, so a new
            // code is requested.
            this.remainTime = (int) (j - currentTimeMillis) / 1000;
            LogPayChange.info(TAG, "remainTime " + this.remainTime, false);
            int i = this.remainTime;
            if (i < 0 || i >= 60) {
                this.remainTime = 0;
            }
        }
        // remainTime must be set before initViews, because that starts the first request from it;
        // the button starts disabled until six characters are entered.
        initViews();
        setNextButtonEnabled(false);
    }

    @Override
    public void onDestroy() {
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = this.autoFillSmsCodeHelper;
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.unregisterSmsObserver();
        }
        if (this.verifyCodeTimer != null) {
            // Stores now plus the timer's remaining seconds in milliseconds, which is the end time
            // onCreate reads back.
            PayChangeSPUtil.getInstance(this).putStringValue("CoinLoadsmsVweifyTime", "" + (System.currentTimeMillis() + this.verifyCodeTimer.getRemainingSeconds() * 1000L));
        }
        PaychangeSmsUtils paychangeSmsUtils = this.smsUtils;
        if (paychangeSmsUtils != null) {
            paychangeSmsUtils.unregisterSmsObserver();
        }
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finish();
    }

    /**
     * Does nothing when the error view was never bound, as happens with a preset code.
     */
    public void showErrorTip(String str) {
        HwErrorTipTextLayout hwErrorTipTextLayout = this.smsCodeErrorTip;
        if (hwErrorTipTextLayout != null) {
            hwErrorTipTextLayout.setError(str);
        }
    }

    /**
     * One timer is created lazily, tied to the resend text, and reused; each call restarts its
     * countdown with the given number of seconds.
     */
    private void startTimer(int i) {
        if (this.verifyCodeTimer == null) {
            this.verifyCodeTimer = new VerifyCodeTimer(getApplicationContext(), this.resendText, null);
        }
        this.verifyCodeTimer.startCountdown(i);
    }

    /**
     * Hands over to the timer's finish handler; it is a no-op when no timer was ever started.
     */
    public void stopTimer() {
        VerifyCodeTimer verifyCodeTimer = this.verifyCodeTimer;
        if (verifyCodeTimer != null) {
            verifyCodeTimer.onCountdownFinished();
        }
    }

    /**
     * Empty input is ignored; otherwise the keyboard is hidden before the subclass verifies the
     * typed code.
     */
    public void submitSmsCode() {
        if (TextUtils.isEmpty(this.smsCodeEdit.getText().toString())) {
            return;
        }
        hideSoftInput(this.smsCodeEdit);
        verifySmsCode(this.smsCodeEdit.getText().toString());
    }

    public abstract void verifySmsCode(String str);

    private void hideSoftInput(HwEditText hwEditText) {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(hwEditText.getWindowToken(), 0);
    }
}
