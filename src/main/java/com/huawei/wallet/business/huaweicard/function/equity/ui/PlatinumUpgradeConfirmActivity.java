/*
 * Confirms a reward package change after SMS verification. It reads the package and the current
 * reward name from the launching intent and prefills a stored phone number, decrypting it first.
 * The user then requests a one-time code: the SMS presenter's result supplies codeId, which
 * unlocks the code field and starts auto-reading of incoming messages. A code of at least six
 * characters enables confirm, which sends codeId, the typed code and the package id through the
 * reward presenter. The fields phoneNumber, codeId and smsCodeReceived link these steps, and a
 * text watcher resets them whenever the phone field changes.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceConfirmView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

/**
 * Acts as the view for both presenters: SMS results arrive through the InputInfoView callbacks and
 * the replace outcome through the HCardReplaceConfirmView callbacks.
 */
public class PlatinumUpgradeConfirmActivity extends
        BaseMvpActivity implements InputInfoView, HCardReplaceConfirmView {
    public static final String TAG = "PlatinumUpgradeConfirmActivity";

    public static final String CURRENT_REWARD_NAME_EXTRA = "currentRewardName";

    /**
     * Exact length an auto-read code must have to be filled in; refreshConfirmButton checks the
     * same value as a literal minimum.
     */
    public static final int SMS_CODE_LENGTH = 6;

    public RewardConfirmPresenter rewardConfirmPresenter;

    public SmsCodePresenter smsCodePresenter;

    public HwTextView priceView;

    public HwTextView currentRewardNameView;

    public HwTextView tipsView;

    public ClearEditTextWithLine phoneEdit;

    public HwEditText smsCodeEdit;

    public HwTextView smsCodeButton;

    public HwButton confirmButton;

    public VerifyCodeTimer verifyCodeTimer;

    public AutoFillSmsCodeHelper smsAutoFillHelper;

    /**
     * Set once a valid auto-read code is filled, so later messages are ignored; resetSmsAutoFill
     * clears it each time a new code is issued.
     */
    public boolean smsCodeReceived;

    /**
     * Starts as the decrypted stored number and is replaced by the field's full text on every
     * edit, so it holds whatever the field shows.
     */
    public String phoneNumber;

    /**
     * Id of the last issued code; null or blank means no code is pending, which blocks
     * confirmation.
     */
    public String codeId;

    /**
     * Stays empty when the intent carries no package.
     */
    public String rewardPackageId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_platinum_upgrade_confirm;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Views must be bound before initData writes to them, and the progress dialog must exist
        // before a confirm click shows it.
        initView();
        initSmsAutoFill();
        createProgressDialog();
        initData();
    }

    private void initView() {
        setTitle(R.string.huaweicard_platinum_upgrade_confirm);
        priceView = (HwTextView) findViewById(R.id.platinum_upgrade_price);
        currentRewardNameView = (HwTextView) findViewById(R.id.platinum_equity_current_name);
        tipsView = (HwTextView) findViewById(R.id.platinum_equity_text_tips);
        phoneEdit = (ClearEditTextWithLine) findViewById(R.id.platinum_upgrade_phone_ed);
        smsCodeEdit = (HwEditText) findViewById(R.id.platinum_upgrade_sms_ed);
        smsCodeButton = (HwTextView) findViewById(R.id.platinum_upgrade_sms_btn);
        confirmButton = (HwButton) findViewById(R.id.platinum_equity_confirm_btn);
    }

    private void initSmsAutoFill() {
        // onSmsReceived posts the fill to the UI thread, so the thread this callback runs on does
        // not matter.
        smsAutoFillHelper = new AutoFillSmsCodeHelper(this, (captcha) -> {
            onSmsReceived(captcha);
        });
        // Message text passes through extractSmsCode under this rule.
        smsAutoFillHelper.setVerifyRule((msgContent) -> {
            return extractSmsCode(msgContent);
        });
    }

    private void fillSmsCode(String captcha) {
        smsCodeEdit.setText(captcha);
    }

    private void onSmsReceived(String captcha) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
        // Only the first valid code per request is used, so a user who has started editing is not
        // overwritten by a second message.
        if (smsCodeReceived) {
            return;
        }

        // For example "123456" is filled in; "12345" or null is ignored, and a later message can
        // still fill the field.
        if (!TextUtils.isEmpty(captcha) && captcha.length() == SMS_CODE_LENGTH) {
            smsCodeReceived = true;
            runOnUiThread(() -> {
                fillSmsCode(captcha);
            });
        }
    }

    private String extractSmsCode(String msgContent) {
        return HuaweiCardCommonUtil.extractSmsCode(this, msgContent);
    }

    private void startVerifyTimer() {
        // initData already creates the timer, so this only creates one if that has not happened.
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new VerifyCodeTimer(getApplicationContext(), smsCodeButton);
        }
        verifyCodeTimer.startCountdown(0);
    }

    private void cancelVerifyTimer() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.resetCountdown();
        }
    }

    /**
     * Reads the intent, prefills the phone, disables the code field until a code is issued, and
     * wires click and text listeners.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        RewardPackage rewardPackage = (RewardPackage) intent.getParcelableExtra("rewardPackage");
        if (rewardPackage != null) {
            rewardPackageId = rewardPackage.getRewardPackageIdStr();
            // A zero fee hides the price; otherwise the fee is formatted with thousands grouping
            // and no currency symbol.
            if (rewardPackage.getFee() == 0) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setText(getString(R.string.huaweicard_platinum_upgrade_price,
                        HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(rewardPackage.getFee()))));
            }
        }
        currentRewardNameView.setText(intent.getStringExtra(CURRENT_REWARD_NAME_EXTRA));
        verifyCodeTimer = new VerifyCodeTimer(getApplicationContext(), smsCodeButton);
        tipsView.setText(getString(R.string.huaweicard_platinum_upgrade_faq_tips, 1, 2, 3, 4));
        confirmButton.setText(getString(R.string.huaweicard_platinum_upgrade_confirm_two));
        // The number is stored encrypted per bank id and decrypted before use; an empty result
        // leaves the SMS button disabled.
        String phoneNum = HuaweiCardSPUtil.getInstance(mContext)
                .getStringMultiBank("huawei_mobile_no", "", getIntentBankId());
        phoneNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(phoneNum);
        smsCodeEdit.setEnabled(false);
        if (TextUtils.isEmpty(phoneNumber)) {
            verifyCodeTimer.setButtonEnabled(false);
        } else {
            // The watcher is added only after this call, so this call does not fire it and
            // phoneNumber keeps the unformatted decrypted value.
            phoneEdit.setText(PhoneUtil.formatPhoneNumber(phoneNumber));
        }
        confirmButton.setOnClickListener(this);
        smsCodeButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatch() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                // Reset first: the reset gives the SMS button its enabled colour, which
                // setButtonEnabled below corrects for an invalid number.
                cancelVerifyTimer();
                // Any pending code belongs to the old number, so it is dropped.
                codeId = null;
                boolean isPhoneValid = !TextUtils.isEmpty(phoneEdit.getText())
                        && isValidPhone(phoneEdit.getText().toString());
                verifyCodeTimer.setButtonEnabled(isPhoneValid);
                // Because codeId was just cleared, this always disables the field until
                // showGetCodeResult delivers a new code.
                smsCodeEdit.setEnabled(
                        !StringUtil.isEmpty(codeId, true) && isPhoneValid);
                phoneNumber = editable.toString();
                // Clearing the code fires the second watcher, which disables confirm.
                smsCodeEdit.setText("");
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatch() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                refreshConfirmButton();
            }
        });
    }

    @Override
    public void onClickView(View view) {
        int viewId = view.getId();
        // The countdown starts at once, without waiting for the server; showOtpError resets it if
        // sending fails.
        if (viewId == R.id.platinum_upgrade_sms_btn) {
            if (!isValidPhone(phoneNumber)) {
                showToast(getString(R.string.huaweicard_platinum_upgrade_phone_hint));
            } else {
                GetCodeRequest request = new GetCodeRequest(getIntentBankId());
                request.setCodeType(SmsType.REWARD_REPLACE);
                request.setMobileNo(phoneNumber);
                smsCodePresenter.sendSmsCode(request, getIntentBankId());
                startVerifyTimer();
            }
        } else if (viewId == R.id.platinum_equity_confirm_btn) {
            // Without an issued code there is nothing to verify against, so a hint is shown
            // instead.
            if (StringUtil.isEmpty(codeId, true)) {
                showToast(getString(R.string.huaweicard_get_opt_notice));
                return;
            }
            // Rechecks phone and code length, which also leaves the button state matching the
            // inputs.
            if (!refreshConfirmButton()) {
                return;
            }
            // Non-cancelable; both confirm callbacks dismiss it.
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(smsCodeEdit.getText().toString());
            rewardConfirmPresenter.confirmReward(getIntentBankId(), rewardPackageId, otpInfo, null);
        } else {
            LogHuaweiCard.info(TAG, "do nothing", false);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and the SMS observer so they do not outlive the screen.
        cancelVerifyTimer();
        dismissProgressDialog(progressDialog);
        if (smsAutoFillHelper != null) {
            smsAutoFillHelper.unregisterSmsObserver();
        }
        super.onDestroy();
    }

    public final boolean isValidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Leading and trailing spaces are trimmed before validation; the field's formatting
        // characters are not removed.
        return PhoneUtil.isValidPhoneNumber(phoneNumber.trim());
    }

    /**
     * Returns whether confirmation may proceed and enables the button only in that case.
     */
    public final boolean refreshConfirmButton() {
        // Disabling first means every false path leaves confirm disabled. Example: with a valid
        // phone, "12345" returns false, while "123456" enables the button and returns true.
        confirmButton.setEnabled(false);
        if (!isValidPhone(phoneNumber)) {
            return false;
        } else if (!TextUtils.isEmpty(smsCodeEdit.getText())
                && smsCodeEdit.getText().length() >= 6) {
            confirmButton.setEnabled(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addPresenters() {
        // The null checks keep presenters that already exist instead of replacing them before they
        // are registered.
        if (smsCodePresenter == null) {
            smsCodePresenter = new SmsCodePresenter();
        }
        addPresenter(smsCodePresenter);
        if (rewardConfirmPresenter == null) {
            rewardConfirmPresenter = new RewardConfirmPresenter();
        }
        addPresenter(rewardConfirmPresenter);
    }


    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        LogHuaweiCard.info(TAG, "the getSmsCodeSuccess", false);
        // A blank codeId leaves all state unchanged, so the code field stays disabled.
        if (!StringUtil.isEmpty(response.getCodeId(), true)) {
            runOnUiThread(() -> {
                resetSmsAutoFill();
                // Rechecked because the number may have changed while the request was in flight.
                smsCodeEdit.setEnabled(isValidPhone(phoneNumber));
            });
            codeId = response.getCodeId();
        }
    }

    /**
     * Clears the once-only flag and restarts reading, so the message carrying the new code can be
     * auto-filled.
     */
    public final void resetSmsAutoFill() {
        if (smsAutoFillHelper != null) {
            smsCodeReceived = false;
            smsAutoFillHelper.beginReadSms();
        }
    }

    @Override
    public void showOtpError(String errorMsg) {
        LogHuaweiCard.info(TAG, "the getSmsCodeFail", false);
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showToast(errorMsg);
        }
        // Resetting the countdown lets the user request another code at once.
        runOnUiThread(() -> {
            cancelVerifyTimer();
        });
    }

    @Override
    public void showCodeError(String errorMsg) {
        //do nothing
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        //do nothing
    }


    @Override
    public void onConfirmReplaceSuccess(HwRewardConfirmResponse response) {
        dismissProgressDialog(progressDialog);
    }

    @Override
    public void onConfirmReplaceFailed(ErrorInfo errorInfo, String action, String intentBankId) {
        dismissProgressDialog(progressDialog);
    }

    /**
     * Adapter that forwards afterTextChanged, so the listeners override only onAfterTextChanged.
     * The private constructor restricts creation to this activity.
     */
    public static class TextWatch implements TextWatcher {
        private TextWatch() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable editable) {
            onAfterTextChanged(editable);
        }

        public void onAfterTextChanged(Editable editable) {
            // do nothing
        }
    }

}
