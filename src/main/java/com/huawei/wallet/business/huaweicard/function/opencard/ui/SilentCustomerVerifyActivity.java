/*
 * Runs a silent-account verification screen. The phone field is prefilled from a decrypted intent
 * extra. The user requests a six-digit SMS code through the shared otpHelper and submits it, with
 * the phone number and transaction id, to the step-2 apply presenter. Text watchers on both fields
 * keep the get-code link and the next button in step with the input and with whether a code id has
 * been issued. A step-2 success goes on to a confirmation page. One specific error code falls back
 * to an identity query, whose step-1 result picks the next page by identity status. EventBus
 * events close this screen, and back navigation shows a retention dialog instead of leaving.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardSilentEvent;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStep2;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SilentCustomerVerifyActivity extends BasicIdentityActivity
    implements View.OnClickListener, InputInfoView, ApplyStep2.ApplyStep2View, IIdentity.IdentityView {
    /**
     * Used as the log tag throughout and also returned by getPrefixTag.
     */
    public static final String logTag = "SilentCustomerVerifyActivity";

    /**
     * Step-2 error code checked in onApplyStep2Failed; only this exact value leads to an identity
     * query instead of the failure page.
     */
    public static final String retryErrorCode = "01010216";

    // 身份信息
    public IdentityQueryPresenter identityQueryPresenter2;

    public WalletClearEditTextWithLineWithBi phoneInput;

    public WalletClearEditTextWithLineWithBi smsCodeInput;

    public WalletTextViewWithBi getCodeView;

    /**
     * Plain phone number decrypted in initData from the key_mobile extra; when it is empty, the
     * phone field starts blank.
     */
    public String mobilePhone;

    public WalletButtonBi nextButton;

    @Override
    public void onCreate(Bundle bundle) {
        // The secure keyboard is switched on before super.onCreate runs, ahead of any setup the
        // base activity performs.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        // initData must come before initView, which copies mobilePhone into the phone field; the
        // watchers are attached after that, so the prefilled text does not trigger
        // updateButtonState.
        initData();
        initView();
        initListener();
        initAutoFillSmsCode();
        // Ties the OTP helper to this activity and the next button; the code id it holds is read
        // by updateButtonState and onClick.
        otpHelper.bindActivity(this, R.id.next_step_button);
        // Registration is what lets the three @Subscribe handlers below close this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        // The presenter is built once and reused if addPresenters runs again, but addPresenter is
        // still called on every run.
        if (identityQueryPresenter2 == null) {
            identityQueryPresenter2 = new IdentityQueryPresenter();
        }
        addPresenter(identityQueryPresenter2);
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        transactionId = safeIntent.getStringExtra("key_strId");
        // The mobile extra arrives encrypted and is decrypted here; transactionId is sent later as
        // the step-2 transactionId parameter.
        mobilePhone = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeIntent.getStringExtra(
            "key_mobile"));
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    private void initView() {
        // Requests a secure window for the screen that shows the phone number and SMS code.
        HwSecureScreen.setSecure(getWindow(), true);
        setTitle(getString(R.string.huaweicard_opencard_subnavi_verify_title));
        HwErrorTipTextLayout hwErrorTipTextLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);
        phoneInput = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_phone_number);
        smsCodeInput = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_code);
        getCodeView = (WalletTextViewWithBi) findViewById(R.id.tv_code);
        nextButton = (WalletButtonBi) findViewById(R.id.next_step_button);
        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Only the code field loses its clear function; the phone field keeps it.
        smsCodeInput.setClearFunctionEnable(false);
        phoneInput.setText(TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone);
    }

    private void initListener() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to either field re-evaluates both the get-code link and the next
                // button.
                updateButtonState();
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
    }

    /**
     * True only for exactly six characters, counted without trimming: "12345" gives false and
     * "123456" gives true.
     */
    private boolean isCodeComplete() {
        String strCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(strCode)) {
            return false;
        }
        if (strCode.length() == 6) {
            return true;
        }
        return false;
    }

    public final boolean isPhoneValid() {
        // The trimmed text, or "" when the trimmed text is empty, is passed to PhoneUtil for
        // validation.
        String strPhone = TextUtils.isEmpty(phoneInput.getText().toString().trim()) ? "" : phoneInput
            .getText()
            .toString()
            .trim();
        return PhoneUtil.isValidPhoneNumber(strPhone);
    }

    private void updateButtonState() {
        boolean phoneValid = isPhoneValid();
        boolean codeValid = !TextUtils.isEmpty(smsCodeInput.getText().toString().trim()) && isCodeComplete();
        // The get-code link is active only while the phone is valid and otpHelper has no code id
        // yet; once a code id exists, the link is disabled and dimmed to half opacity.
        if (phoneValid && !StringUtil.isNotEmpty(otpHelper.getCodeId())) {
            getCodeView.setEnabled(true);
            getCodeView.setAlpha(1f);
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setAlpha(0.5f);
        }
        // Next needs a valid phone, a six-character code and an issued code id; for example, a
        // valid phone with "123456" but no code id keeps it disabled.
        if (phoneValid && codeValid && !TextUtils.isEmpty(otpHelper.getCodeId())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.tv_code == id) {
            // Requests an SMS of type GET_SILENT_ACCOUNT; the two null arguments go straight to
            // the base requestSmsCode.
            requestSmsCode(null, null, SmsType.GET_SILENT_ACCOUNT);
            LinkedHashMap<String, String> ext = new LinkedHashMap<>();
            ext.put("identify", "4");
            ext.put("type", "silent");
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_otpcode", getIntentBankId(), ext);
        } else if (R.id.next_step_button == id) {
            // A rapid second tap is dropped, but the click is still reported to the analytics
            // instrumentation before returning, because the shared report at the end is skipped.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.info("next_step_button isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogHuaweiCard.info(logTag, "next_step_button", false);
            String code = smsCodeInput.getText().toString().trim();
            // Pairs the typed code with the code id issued by the earlier SMS request.
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(otpHelper.getCodeId());
            otpInfo.setOtpValue(code);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("transactionId", transactionId);
            // mobileNo is read from the field rather than mobilePhone, so an edited number is the
            // one submitted.
            params.put("mobileNo", phoneInput.getText().toString().trim());
            params.put("version", "2.0");
            // This progress indicator is dismissed in handleApplyStep2Success or
            // onApplyStep2Failed.
            showProgress(getString(R.string.hwpay_verify_password));
            applyStep2Presenter.submitStep2(getIntentBankId(), params, otpInfo, defaultBoolean);
            LinkedHashMap<String, String> ext = new LinkedHashMap<>();
            ext.put("type", "silent");
            ext.put("identify", "4");
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step2_nextbutton", getIntentBankId(), ext);
        } else {
            LogHuaweiCard.info(logTag, "other else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(logTag, "getOtpVerifySuccess", false);
    }

    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        // The base class handles the response first; this override only adds a log line.
        super.showGetCodeResult(response);
        LogHuaweiCard.info(logTag, "getSmsCodeSuccess", false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow is routed through onBackPressed, so it also shows the retention
        // dialog.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to onBackPressed; every other key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving depends on
        // the retention dialog.
        RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(logTag, "ActiveFinishEvent step1", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        // A null event only skips the log line; the screen finishes either way.
        if (event != null) {
            LogHuaweiCard.info(logTag, "close open card process", false);
        }
        finish();
    }

    /**
     * Also fired by this activity's own handleApplyStep1Success, so the screen closes itself after
     * routing a step-1 result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardSilentEvent(OpenCardSilentEvent event) {
        if (event != null) {
            LogHuaweiCard.info(logTag, "receiveOpenCardSilentEvent", false);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLicenseUpdated() {
        LogHuaweiCard.debug(logTag, "updateLicenseNext", false);
    }

    @Override
    public boolean checkInputValid() {
        return false;
    }

    @Override
    public boolean shouldShowHmsDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id that initView and bindActivity look up.
        return R.layout.activity_slient_verify;
    }

    /**
     * 身份1 结果
     */
    @Override
    public void showIdentityResult(HCardApplyStep1Response response) {
        // Handling is run through runOnUiThread so that page jumps happen on the main thread.
        runOnUiThread(() -> handleApplyStep1Success(response));
    }

    /**
     * Stores or clears the step-1 phone for the current bank, then routes by status. "1" goes to
     * the non-identity page without a name, "3" goes to the same page with the name, and "2" goes
     * to the identity page with name and certifId. Other statuses only log. An empty status skips
     * both storage and routing.
     */
    public final void handleApplyStep1Success(HCardApplyStep1Response response) {
        if (response != null) {
            String status = response.getIdentityStatus();
            String certifId = response.getCertifId();
            String applyId = response.getTransactionId();
            if (!TextUtils.isEmpty(status)) {
                // An empty mobile number removes any stored value, so no earlier number is left
                // behind for this bank.
                if (!TextUtils.isEmpty(response.getMobileNo())) {
                    HuaweiCardSPUtil.getInstance(getContext()).putString("huaweicard_step1_phone",
                            response.getMobileNo(), getIntentBankId());
                } else {
                    HuaweiCardSPUtil.getInstance(getContext()).removeString("huaweicard_step1_phone",
                            getIntentBankId());
                }
                IdentifyInfo idInfo = new IdentifyInfo();
                idInfo.setIdentityStatus(status);
                idInfo.setChannel("");
                idInfo.setExtendInfo("");
                idInfo.setChannelExt("");
                String name = response.getName();
                if ("1".equals(status)) {
                    HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, idInfo, applyId);
                } else if ("3".equals(status)) {
                    idInfo.setName(name);
                    HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, idInfo, applyId);
                } else if ("2".equals(status)) {
                    idInfo.setName(name);
                    idInfo.setCertifId(certifId);
                    HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(this, idInfo, applyId);
                }
                else {
                    LogHuaweiCard.info(logTag, "this case should not run on release", false);
                }
            }
            // Posted for any non-null response, whatever the status, so this screen finishes even
            // when no page was opened.
            EventBus.getDefault().post(new OpenCardSilentEvent());
        }
    }

    @Override
    public void showIdentityStep1(HCardApplyStep1Response response) {
        runOnUiThread(() -> handleApplyStep1Failed(response));
    }

    public final void handleApplyStep1Failed(HCardApplyStep1Response response) {
        // The failure page shows the response's error message and passes an empty error code.
        String failMessage = response.getErrorCodeMsg("");
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_opencard_title),
                        getString(R.string.huaweicard_open_failed_common_des), failMessage, "");
    }

    @Override
    public RewardPackage getRewardPackage() {
        // A new, empty package is returned on every call.
        return new RewardPackage();
    }

    @Override
    public void onInfoReady() {

    }

    /**
     * 身份2 结果
     */
    @Override
    public void onApplyStep2Success(HCardApplyStep2Response hCardApplyStep2Response) {
        LogHuaweiCard.info(logTag, "applyStep2Success", false);
        runOnUiThread(() -> handleApplyStep2Success(hCardApplyStep2Response));
    }

    /**
     * Dismisses progress, records the transaction id and apply type, then forwards phone,
     * transaction id, name, certifId and the whole response to the confirmation page. A null
     * response only dismisses progress.
     */
    public final void handleApplyStep2Success(HCardApplyStep2Response hCardApplyStep2Response) {
        cancelProgress();
        if (hCardApplyStep2Response != null) {
            // When the response has no transaction id, reservedText1 keeps its previous value, and
            // that is what key_trono carries.
            if (!TextUtils.isEmpty(hCardApplyStep2Response.getTransactionId())) {
                reservedText1 = hCardApplyStep2Response.getTransactionId();
            }
            if (!TextUtils.isEmpty(hCardApplyStep2Response.getApplyType())) {
                // The apply type is stored per bank under huawei_account_type.
                HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank(
                    "huawei_account_type", hCardApplyStep2Response.getApplyType(), getIntentBankId());
            }

            // A SafeIntent built from null is used here only to carry the extras handed to the
            // page-jump util.
            SafeIntent nextStepDataIntent = new SafeIntent(null);
            nextStepDataIntent.putExtra("key_mobileno", phoneInput.getText().toString().trim());
            nextStepDataIntent.putExtra("key_trono", reservedText1);
            nextStepDataIntent.putExtra("key_name", hCardApplyStep2Response.getName());
            nextStepDataIntent.putExtra("key_certifid", hCardApplyStep2Response.getCertifId());
            nextStepDataIntent.putExtra("key_step2response", hCardApplyStep2Response);
            OpenCardManage.getInstance().setEnabled(false);
            HuaweiCardPageJumpUtil.getInstance().jumpToSilentCustomInfoConfirm(this, nextStepDataIntent);
        }
    }

    @Override
    public void showCodeError(String errorCode) {
        LogHuaweiCard.info(logTag, "getOtpVerifyFail", false);
    }

    @Override
    public void onApplyStep2Error(String errMsg, String errCode) {
        LogHuaweiCard.info(logTag, "applyStep2Fail", false);
        // The callback supplies (message, code) while onApplyStep2Failed takes (code, message), so
        // the order is swapped here.
        runOnUiThread(() -> onApplyStep2Failed(errCode, errMsg));
    }

    public final void onApplyStep2Failed(String respCode, String respMessage) {
        cancelProgress();
        // A respCode of "01010216" starts an identity query with empty strings, and its result
        // returns through showIdentityResult or showIdentityStep1. Any other code, including null,
        // opens the failure page with the server message and code.
        if (TextUtils.equals(respCode, retryErrorCode)) {
            identityQueryPresenter2.queryIdentity(getIntentBankId(), "", "", "", "", isFromThirdParty());
        } else {
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_opencard_title),
                    getString(R.string.huaweicard_open_failed_common_des), respMessage, respCode);
        }
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        // Returns logTag, the same tag used by this class's log calls.
        return logTag;
    }
}
