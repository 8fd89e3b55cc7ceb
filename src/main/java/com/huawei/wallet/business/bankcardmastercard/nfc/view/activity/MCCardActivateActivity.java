/*
 * Activates a Mastercard token on a verification-code screen built on VerifySmsCodeBaseActivity,
 * whose hooks this class overrides for title, button, tip text, code request and code submission.
 * The launching intent supplies aid, refId, tokenUniqueReference and the chosen
 * AuthenticateMethod. getSmsCode asks McCardActivatePresenter to send a code, and verifySmsCode
 * shows progress and submits the entered code for activation. The presenter reports back
 * asynchronously through CardActivateHandler on the main looper. For message 4 the handler opens
 * the bind-success screen and closes this one; for the other codes it cancels progress and shows
 * an error.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl.McCardActivatePresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcCardInfoView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.base.activity.VerifySmsCodeBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MCCardActivateActivity extends VerifySmsCodeBaseActivity implements IMcCardInfoView {
    private static final String TAG = "MCCardActivateActivity";
    private String aid;
    /**
     * Stays null when the intent's "method" extra is missing or of another type; verifySmsCode
     * then puts the code in the OTP slot.
     */
    private AuthenticateMethod authenticateMethod;
    private CardActivateHandler cardActivateHandler;
    /**
     * Prepended to log lines; stays empty until onCreate derives it from subprocessPrefix, so
     * logging inside initParams during onCreate uses no prefix.
     */
    private String logPrefix = "";
    private McCardActivatePresenter presenter;
    private String refId;
    private String tokenUniqueReference;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        LogMasterCard.info(TAG, "onCreate", false);
        // Handler, presenter and the intent's parameters exist before super.onCreate, so the
        // overridden hooks that use them (initVerifyTipView reads the method) work when the base
        // calls them during setup.
        this.cardActivateHandler = new CardActivateHandler(Looper.getMainLooper());
        // The presenter gets this activity as its view and the handler as its result channel.
        this.presenter = new McCardActivatePresenter(this, this.cardActivateHandler);
        // The boolean result is ignored here; getSmsCode re-runs the check and closes the screen
        // if it fails.
        initParams();
        super.onCreate(bundle);
        if (!TextUtils.isEmpty(this.subprocessPrefix)) {
            // Example: a prefix "Bind_VerifySmsCode_" becomes "Bind_ActiveCard_".
            this.logPrefix = this.subprocessPrefix.replace("VerifySmsCode", "ActiveCard");
        }
        LogC.i(TAG, this.logPrefix + "Start MCCardActivateActivity.", false);
    }

    /**
     * Returns true only when the "method" extra is an AuthenticateMethod and aid,
     * tokenUniqueReference and refId are all non-empty. The three strings are read first, so they
     * are refreshed even when the result is false.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.aid = safeIntent.getStringExtra("aid");
        this.refId = safeIntent.getStringExtra("refId");
        this.tokenUniqueReference = safeIntent.getStringExtra("tokenUniqueReference");
        // instanceof is false for a null extra, so a missing method fails here without a log line.
        if (!(safeIntent.getSerializableExtra("method") instanceof AuthenticateMethod)) {
            return false;
        }
        this.authenticateMethod = (AuthenticateMethod) safeIntent.getSerializableExtra("method");
        if (TextUtils.isEmpty(this.aid) || TextUtils.isEmpty(this.tokenUniqueReference) || TextUtils.isEmpty(this.refId)) {
            LogMasterCard.error(TAG, this.logPrefix + " initParams bundle empty", false);
            return false;
        }
        return true;
    }

    @Override
    public void initVerifyTipView(TextView textView) {
        // Any type other than masked phone or email leaves the tip empty, which clears the text
        // view.
        String tipText = "";
        if ("MASKED_MOBILE_PHONE_NUMBER".equals(this.authenticateMethod.getType())) {
            tipText = getString(R.string.bankcard_visa_message_tips, new Object[]{this.authenticateMethod.getValue()});
        } else if ("OTPEMAIL".equals(this.authenticateMethod.getType())) {
            tipText = getString(R.string.bankcard_visa_email_tips, new Object[]{this.authenticateMethod.getValue()});
        } else {
            LogMasterCard.info(TAG, "initVerifyTipView other type = " + this.authenticateMethod.getType(), false);
        }
        textView.setText(tipText);
    }

    @Override
    public int getTitleResId() {
        return R.string.nfc_active_card_title;
    }

    @Override
    public int getButtonNameResId() {
        return R.string.nfc_next_step;
    }

    @Override
    public void getSmsCode(String account, int codeType) {
        // Re-reads the intent on each request, and finishes without contacting the presenter if
        // any required value is missing.
        if (!initParams()) {
            LogC.i(TAG, "getSmsCode params error", false);
            finish();
            return;
        }
        LogC.i(TAG, "getSmsCode", false);
        // The outcome arrives later as a handler message, not as a return value.
        this.presenter.mcReqActivateCode(this.aid, this.tokenUniqueReference, this.authenticateMethod);
    }

    @Override
    public void verifySmsCode(String account, int codeType, String smsCode) {
        // This progress dialog is cancelled by the handler on messages 2, 3, 6 and unknown codes;
        // on message 4 the activity finishes instead.
        toShowProgress(getString(R.string.nfc_waiting_for_active_card));
        LogC.i(TAG, "Start to active card by verifying sms code.", false);
        // The code goes in the app-code slot for issuer app activation, otherwise in the OTP slot.
        String otpCode = "";
        String appCode = smsCode;
        // Example: with type CARDHOLDER_TO_USE_ISSUER_MOBILE_APP and code "123456", otpCode is ""
        // and appCode is "123456"; with OTPEMAIL the two are swapped.
        if (this.authenticateMethod == null || !TextUtils.equals("CARDHOLDER_TO_USE_ISSUER_MOBILE_APP", this.authenticateMethod.getType())) {
            otpCode = smsCode;
            appCode = "";
        }
        this.presenter.mcActivate(account, this.aid, this.tokenUniqueReference, otpCode, appCode);
    }

    /**
     * Inner handler bound to the main looper so its view updates run on the UI thread; it reaches
     * the activity through the outer instance.
     */
    class CardActivateHandler extends Handler {
        public CardActivateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LogMasterCard.info(MCCardActivateActivity.TAG, "handleMessage what = " + message.what, false);
            // Dispatch follows the log texts: 2 is a successful code request and 4 means the card
            // is available.
            if (2 == message.what) {
                MCCardActivateActivity.this.toCancelProgress();
                LogMasterCard.info(MCCardActivateActivity.TAG, "handleMessage req activate code success", false);
            } else if (4 == message.what) {
                // Progress is not cancelled here; finishing the activity triggers onDestroy, which
                // cancels it.
                LogMasterCard.info(MCCardActivateActivity.TAG, "handleMessage getTokenStatus success card is available", false);
                MCCardActivateActivity.this.jumpToBindCardSuccess();
            } else if (3 == message.what || 6 == message.what) {
                MCCardActivateActivity.this.toCancelProgress();
                LogMasterCard.info(MCCardActivateActivity.TAG, "handleMessage error", false);
                Object obj = message.obj;
                if (obj instanceof ErrorInfo) {
                    MCCardActivateActivity.this.showCheckCardErrorInfo(((ErrorInfo) obj).getSuggestion());
                } else {
                    // A non-ErrorInfo payload is only logged, so the user sees no message.
                    LogMasterCard.info(MCCardActivateActivity.TAG, "handleMessage error not instanceof ErrorInfo", false);
                }
            } else {
                // Any other code shows the generic activation-mode error toast with duration 0.
                MCCardActivateActivity.this.toCancelProgress();
                MCCardActivateActivity activity = MCCardActivateActivity.this;
                activity.showToast(activity.getString(R.string.bankcard_get_activation_mode_error), 0);
            }
        }
    }

    private void jumpToBindCardSuccess() {
        // Targets the success screen by explicit package and class name; the extras come from
        // base-class fields such as mRefId, not from this class's refId.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
        safeIntent.putExtra("card_request_id", this.mCardRequestId);
        safeIntent.putExtra("issuer_id", this.issuerId);
        safeIntent.putExtra("issuer_name", this.issuerName);
        safeIntent.putExtra("cardType", this.cardType);
        safeIntent.putExtra("refId", this.mRefId);
        safeIntent.putExtra("key_enterance", this.entranceType);
        safeIntent.putExtra("wallet_process_start_timestamp", this.bindCardStartTimestamp);
        LogC.i(TAG, this.logPrefix + "Jump to bindCardSuccess.", false);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        // Finishing removes this screen so back navigation does not return to code entry.
        finish();
    }

    @Override
    public void showCheckCardErrorInfo(String errorInfo) {
        ToastManager.show(this, errorInfo);
    }

    /**
     * Only logs; it navigates nowhere.
     */
    public void jumpToActivitionMethodActivity() {
        LogMasterCard.info(TAG, this.logPrefix + "jumpToActivitionMethodActivity", false);
    }

    @Override
    public void toShowProgress(String message) {
        LogMasterCard.info(TAG, this.logPrefix + "toShowProgress", false);
        showProgress(message);
    }

    @Override
    public void toCancelProgress() {
        LogMasterCard.info(TAG, this.logPrefix + "toCancelProgress", false);
        cancelProgress();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message, int duration) {
        LogMasterCard.info(TAG, this.logPrefix + "showToast", false);
        ToastManager.show(this, message, duration);
    }

    @Override
    public void showToast(int resId, int duration) {
        LogMasterCard.info(TAG, this.logPrefix + "showToast", false);
        ToastManager.show(this, getString(resId), duration);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the base retry countdown and closes any open progress dialog before the base
        // teardown, so neither outlives the screen.
        stopRetryCountDown();
        toCancelProgress();
        super.onDestroy();
    }

    @Override
    public boolean isInMultiWindowMode() {
        // Always reports false, whatever the real window mode is.
        return false;
    }
}
