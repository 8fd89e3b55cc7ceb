/*
 * Runs the bind step for a non-NFC QR-code payment card, which is confirmed with an SMS code. It
 * shows the stored phone number and lets the user request a code, first checking whether the
 * UnionPay app must be installed or updated. The confirm button is enabled only when a code has
 * been received and at least six characters are typed. Pressing confirm submits the code through
 * qrcodePresenter. Success leads, after a delay, to a result page or the payment code. Failure
 * leads to a block-list page or a failure result page, and init relies on addPresenters having
 * already created the presenters.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.ui.OpenNonPayCardFailActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.GetVerifyCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.HCardQRCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.NonPayErrorInfoUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

public class HuaweiCardLiteOpenQrcodeActivity extends BaseMvpActivity implements HuaweiCardQrcodeView {
    /**
     * Compared with the "source" intent extra in init. A match makes finishBindFlow show a success
     * result page instead of opening the payment code.
     */
    public static final String BACKUP_SOURCE = "backupForHuaWeiCard";

    public static final String TAG = "HuaweiCardLiteOpenQrcodeActivity";

    public TextView verifyCodeText;

    public HwEditText codeEditText;

    public HwButton confirmButton;

    public VerifyCodeTimer verifyCodeTimer;

    public GetVerifyCodePresenterImpl verifyCodePresenter;

    public HuaweiCardQrcodeManager qrcodeManager;

    public boolean isBackupSource = false;

    public HwErrorTipTextLayout errorTipLayout;

    /**
     * Set true only in onGetVerifyCodeSuccess and never reset, so one successful request keeps the
     * confirm button gated on length alone.
     */
    public boolean isVerifyCodeReceived = false;

    public HCardQRCodePresenterImpl qrcodePresenter;

    @Override
    public void init() {
        // A locked account gets only the dialog: returning here skips initViews, so no click or
        // text listeners are attached.
        if (HuaweiCardCommonUtil.isAccountLocked(getContext(), getIntentBankId())) {
            showDialogTip(0, "", HuaweiCardCommonUtil.getCardLockedHint(mContext, getIntentBankId()),
                    getString(R.string.huaweicard_common_know), "", false);
            return;
        }

        SafeIntent intent = new SafeIntent(getIntent());
        String source = intent.getStringExtra("source");
        // qrcodePresenter must already exist here; it is created in addPresenters, not in this
        // method.
        qrcodePresenter.setCardMode(getIntentBankId());

        if (BACKUP_SOURCE.equals(source)) {
            isBackupSource = true;
        }
        LogHuaweiCard.info(TAG, " init source: " + source, false);
        initViews();
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_qrcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.initSecureKeyboard(this);
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.nfc_add_bank_card));
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(TAG, " onDestroy ", false);
        super.onDestroy();
        // The timer is reset after super.onDestroy; runOnUiThread runs it at once when already on
        // the main thread.
        runOnUiThread(this::stopVerifyCodeTimer);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, " addPresenters ", false);
        // The null checks keep repeated calls from replacing live instances. Only
        // verifyCodePresenter is passed to addPresenter; the other two are held only in fields.
        if (verifyCodePresenter == null) {
            verifyCodePresenter = new GetVerifyCodePresenterImpl(this, this);
        }
        if (qrcodeManager == null) {
            qrcodeManager = new HuaweiCardQrcodeManager(this);
        }
        if (qrcodePresenter == null) {
            qrcodePresenter = new HCardQRCodePresenterImpl(this, getIntentBankId());
        }
        addPresenter(verifyCodePresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.info(TAG, " request is :" + requestCode + ",result is :" + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click on the same view id is dropped. Like every other exit path in this
        // method, it is still reported to the click instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.btn_ensure) {
            // Normally unreachable with an empty field, since the button stays disabled below six
            // characters, but it guards the submit anyway.
            if (TextUtils.isEmpty(codeEditText.getText())) {
                LogHuaweiCard.error(TAG, "the code number is null or empty", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The code is the only real argument; the other two are passed as empty strings. The
            // progress dialog opens after the request starts and stays up until a callback closes
            // it.
            qrcodePresenter.startQRCodeOperation(codeEditText.getText().toString(), "", "");
            showProgress(mContext.getResources().getString(R.string.huaweicard_add_nopay_binding_tip_text));
        } else if (view.getId() == R.id.tv_code) {
            checkUnionPayAndRequestCode();
        } else {
            LogHuaweiCard.debug(TAG, "don't handle this click event", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse response) {
        LogHuaweiCard.info(TAG, " opeQRCodeSuccess ", false);
        // With no response, only the progress dialog is closed and the user stays on this page.
        if (response == null) {
            runOnUiThread(this::cancelProgress);
            return;
        }
        Router.getInstance(mContext).notifyCardChanged("bankCard");
        // The progress dialog stays visible for the 5000 ms delay, because finishBindFlow is what
        // cancels it.
        UIThread.postDelayedOnMain(() -> HuaweiCardLiteOpenQrcodeActivity.this.finishBindFlow(), 5000L);
    }

    @Override
    public void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse response) {
        LogHuaweiCard.info(TAG, " opeQRCodeFail ", false);

        // A missing response is turned into returnCode -99, which selects the generic server error
        // message below.
        if (response == null) {
            response = new HuaweiCardQRCodeCardRollResponse();
            response.returnCode = -99;
        }

        // A control-flagged response opens OpenNonPayCardFailActivity with its block-list source
        // and closes this page. It skips the error message, the result page and the timer and
        // progress cleanup.
        if (response.isControlFlag()) {
            LogHuaweiCard.info(TAG, " isControlFlag is true ", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, OpenNonPayCardFailActivity.class);
            intent.putExtra("blockListSource", response.getBlockListSource());
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
            return;
        }

        String errorInfo = "";
        if (-99 == response.returnCode) {
            errorInfo = getString(R.string.bankcard_pos_server_error);
        } else {
            errorInfo = NonPayErrorInfoUtil.normalizeErrorInfo(this, getIntentBankId(), response.getErrorInfo())
                    .getDisplayMessage();
        }

        // Falls back to the generic server error message when normalization yields nothing
        // StringUtil accepts as non-empty.
        if (StringUtil.isEmpty(errorInfo, true)) {
            errorInfo = getString(R.string.bankcard_pos_server_error);
        }

        String finalErrorInfo = errorInfo;
        runOnUiThread(() -> {
            stopTimerAndHideProgress();
        });

        // The false flag marks the bind as failed on the shared result page, which shows the
        // chosen error text.
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getString(R.string.nfc_add_bank_card),
                getString(R.string.nfc_bind_card_fail), finalErrorInfo, "");
        finish();
    }

    @Override
    public void onGetVerifyCodeSuccess(GetNonPayVerifyCodeResponse response) {
        LogHuaweiCard.info(TAG, " getVerifyCodeSuccess ", false);
        // The flag is set before the UI post, and the button is rechecked there because
        // afterTextChanged runs only on edits. If "123456" was typed before the code arrived, the
        // button turns on here.
        isVerifyCodeReceived = true;
        runOnUiThread(() -> {
            clearErrorTip();
            Editable code = codeEditText.getText();
            confirmButton.setEnabled(code != null && code.length() >= 6);
        });
    }

    @Override
    public void onGetVerifyCodeFail(String errorInfo) {
        LogHuaweiCard.info(TAG, " getVerifyCodeFail ", false);
        // Shows the error and resets the countdown; isVerifyCodeReceived is left as it was.
        runOnUiThread(() -> showVerifyCodeError(errorInfo));
    }

    @Override
    public void onNonNfcTokenSuccess(NonNfcTokenApplyResponse response) {
        // The token callbacks only log; the bind flow does not depend on them.
        LogHuaweiCard.info(TAG, " getNonNfcTokenSuccess ", false);
    }

    @Override
    public void onNonNfcTokenFail(NonNfcTokenApplyResponse response) {
        LogHuaweiCard.error(TAG, " getNonNfcTokenFail ", false);
    }

    public final void initViews() {
        TextView phoneTextView = (TextView) findViewById(R.id.tv_phone_messege);
        // The number is stored encrypted per bank id, so it is decrypted before PhoneUtil formats
        // it.
        String mobileNo =
                HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank("huawei_mobile_no", "",
                        getIntentBankId());
        phoneTextView.setText(getString(R.string.huaweicard_phone_message,
                PhoneUtil.formatPhoneNumber(CommonAegisAESManager.getInstance().decryptAegisPersistentString(mobileNo))));
        verifyCodeText = (TextView) findViewById(R.id.tv_code);
        verifyCodeText.setOnClickListener(this);
        errorTipLayout = findViewById(R.id.add_card_tip_code);

        confirmButton = findViewById(R.id.btn_ensure);
        confirmButton.setOnClickListener(this);
        // Keeps the button at least half the screen width.
        confirmButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);

        codeEditText = findViewById(R.id.ed_code);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                return;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the error tip before each edit, so a verify-code error disappears as soon
                // as the user types.
                errorTipLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String codeNo = editable.toString();
                // Confirm is enabled only with at least 6 characters and a code already received,
                // so "12345" keeps it off. The check runs on edits and again when the code arrives.
                if (TextUtils.isEmpty(codeNo) || codeNo.length() < 6 || !isVerifyCodeReceived) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Entry point for the code link. Either sends the user to install or update UnionPay, or
     * requests a code and starts the countdown.
     */
    private void checkUnionPayAndRequestCode() {
        // When the UnionPay app needs installing or updating, the download dialog opens, and
        // neither a code request nor the countdown starts.
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(this)) {
            LogHuaweiCard.info(TAG, "check not UnionPayPackageInstalled.", false);
            // Opens the agreement/download flow from the NFC API; the user must tap the code link
            // again afterwards.
            Router.getNFCOpenApi(mContext).openServiceAgreement(this);
            return;
        }

        LogHuaweiCard.info(TAG, "check is UnionPayPackageInstalled.", false);
        // The countdown starts without waiting for the response. A failed request resets it
        // through showVerifyCodeError.
        verifyCodePresenter.submitVerifyCode("", getIntentBankId());
        startVerifyCodeTimer();
    }

    private void startVerifyCodeTimer() {
        // Created once and reused, so repeated requests restart the same timer bound to
        // verifyCodeText.
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new VerifyCodeTimer(getApplicationContext(), verifyCodeText);
        }
        verifyCodeTimer.startCountdown(0);
    }

    private void stopVerifyCodeTimer() {
        // Null-safe because the timer exists only after a code has been requested at least once.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.resetCountdown();
        }
    }

    public final void showVerifyCodeError(String errorInfo) {
        errorTipLayout.setError(errorInfo);
        // 获取验证码失败时，停止验证码计时
        stopVerifyCodeTimer();
    }

    public final void clearErrorTip() {
        errorTipLayout.setError("");
    }

    /**
     * Used by the ordinary failure path to end the countdown and the dialog before leaving the
     * page.
     */
    public final void stopTimerAndHideProgress() {
        stopVerifyCodeTimer();
        cancelProgress();
    }

    /**
     * Called 5 s after a successful bind. A backup source gets a success result page. Otherwise, a
     * matching card for this bank id opens the payment code. With no match, the page stays open
     * with the progress dialog dismissed.
     */
    public final void finishBindFlow() {
        cancelProgress();

        if(isBackupSource) {
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true, getString(R.string.nfc_add_bank_card),
                    getString(R.string.nfc_bind_sucess), "", "");
            finish();
        } else if(qrcodeManager.hasMatchingCard(getIntentBankId())) {
            qrcodeManager.enterPaymentCode(getIntentBankId());
            finish();
        } else {
            LogHuaweiCard.error(TAG, " enterPaycode fail ", false);
        }
    }

}
