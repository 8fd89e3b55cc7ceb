/*
 * Drives an identity-entry form for opening a card account. It reads a transaction id and optional
 * prefilled identity from the launch intent, validates name, ID number, mobile number and SMS
 * code, requests and auto-reads SMS codes, and hands the finished form to a view model chosen by
 * whether a reapproval number is present. Presenters report back through the view callbacks
 * (step-one identity query, SMS code result, OTP error), and view-model LiveData feeds query
 * results and error dialogs here. A change-name flow returns through onActivityResult and re-runs
 * the identity query, and a license-update task leads to an agreement dialog shown on the UI
 * thread.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.AgreementChangeDialog;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.financialcommon.api.bean.HuaweiCardFragmentMessage;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.OTPHelper;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CommonErrorDialogInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ApplyStep2Presenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ApplyStepBankPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.AbsOpenCardIdentityInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.OpenCardIdentityInfoBasicViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.OpenCardIdentityInfoReapprovalViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base for the form pages. Subclasses supply checkInputValid, shouldShowHmsDialog,
 * initData, getRewardPackage, onLicenseUpdated and onInfoReady, and lay out the view ids looked up
 * here. Most lookups tolerate a missing view by logging and returning early or returning an empty
 * value.
 */
public abstract class BasicIdentityActivity extends BaseMvpActivity implements
        LicenseListenerNew, AgreementChangeDialog.AgreementDialogOnClickListener,
        AgreementChangeDialog.AgreementLinkClickListener, AgreementChangeDialog.DetailChangeClickListener,
        GarraDorActionHelper.QueryActionCallBack, IIdentity.IdentityView, InputInfoView {
    public static final String LOG_TAG = "BasicIdentityActivity";

    public static final int TYPE_NONE = 0;

    public static final int IME_ACTION_DONE = 26;

    public static final int STATUS_OK = 0;

    public static final int RETRY_INTERVAL_MS = 1000;

    /**
     * CHANGE_NAME_ERROR_CODE
     */
    public static final int CHANGE_NAME_ERROR_CODE = -11;

    public static final int MASK_ALL_FLAGS = 0x111111;

    public static final int RESULT_SUCCESS = 0;

    /**
     * Bit flags passed as the diff argument of validateInputs to pick which fields may show an
     * error on that pass. NAME_FLAG is bit 0, ID_CARD_FLAG bit 8, OTP_FLAG bit 12 and
     * OTP_INPUT_FLAG bit 16, so they can be OR-ed together; for example NAME_FLAG | OTP_FLAG =
     * 4097.
     */
    public static final int NAME_FLAG = 1;

    public static final int FLAG_SIXTEEN = 16;

    public static final int ID_CARD_FLAG = 1 << 8;

    public static final int OTP_FLAG = 1 << 12;

    public static final int OTP_INPUT_FLAG = 1 << 16;

    public static final int FLAG_LARGE = 1 << 20;

    public static final int RETRY_COUNT_LIMIT = 30;

    /**
     * Keys written into the FieldInfo entries of a GetCodeRequest when requestSmsCode has both a
     * name and an ID number.
     */
    public static final String KEY_NAME = "name";

    public static final String KEY_CERTIF_ID = "certifId";

    /**
     * Read from the launch intent in init and replaced by the step-one response in
     * handleStep1Success. It is sent with SMS code requests and BI reports.
     */
    public String transactionId;

    /**
     * Prefilled identity from the intent extra "key_info", or the one rebuilt after step one. When
     * it is null, the fallbacks that swap a masked name, ID or phone for the stored value are
     * skipped.
     */
    @Nullable
    public IdentifyInfo identifyInfo;

    public String reservedText1;

    public String reservedText2;

    public static final int updateTime = 100;

    public static final String VALUE_YES = "1";

    public static final String VALUE_NO = "0";

    /**
     * Holds the mobile and OTP inputs, the request button, the countdown, the code id and
     * requestId. requestId is the number the last code was requested for, and validateInputs
     * compares it with the number now in use.
     */
    public final OTPHelper otpHelper = new OTPHelper();

    public ApplyStep2Presenter applyStep2Presenter;

    public SmsCodePresenter smsCodePresenter;

    public ApplyStepBankPresenter applyStepBankPresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    public IdentityQueryPresenter identityQueryPresenter;

    public AgreementChangeDialog agreementChangeDialog;

    public AbsOpenCardIdentityInfoViewModel identityInfoViewModel;

    /**
     * Reset to false each time the change-name page is launched.
     */
    public boolean isChangeNameOpened = false;

    public boolean enableFlag = true;

    /**
     * Last value from the GarraDor action callbacks, pushed to the view model as the page type; -1
     * when the query found no action.
     */
    public int lastResultCode = -1;

    public Boolean defaultBoolean = true;

    public AutoFillSmsCodeHelper autoFillSmsCodeHelper;

    /**
     * Parameter from the latest license check, reused when the agreement dialog's detail link
     * opens the agreement page.
     */
    public String licenseParam = "";

    public boolean isFromThirdParty = false;

    /**
     * 显示更新协议弹窗
     *
     * @param paramOne 参数1
     * @param paramTwo 参数2
     */
    private void showAgreementDialog(final String paramOne, final String paramTwo) {
        // Dialog creation is posted with runOnUiThread so the dialog is built on the UI thread
        // whichever thread the license callback runs on.
        runOnUiThread(() -> createAgreementDialog(paramOne, paramTwo));
    }

    private void createAgreementDialog(String paramOne, String paramTwo) {
        // The activity itself is the link, button and detail-change listener of the dialog.
        agreementChangeDialog = new AgreementChangeDialog(this, paramOne, paramTwo, this);
        agreementChangeDialog.setAgreementDialogOnClickListener(this);
        agreementChangeDialog.setDetailChangeClickListener(this);
        agreementChangeDialog.show();
    }

    /**
     * Verify rule for AutoFillSmsCodeHelper: returns what HuaweiCardCommonUtil.extractSmsCode
     * pulls out of an SMS body.
     */
    private String resolveLocalString(String content) {
        return HuaweiCardCommonUtil.extractSmsCode(this, content);
    }

    /**
     * 认证result
     * 一阶段请求成功
     *
     * @param response 一阶段响应
     */
    @Override
    public void showIdentityResult(final HCardApplyStep1Response response) {
        // Success callback of the identity query presenter. The UI work is posted, while the
        // DevOps BI record (status "0", with the response's transaction id and the page class
        // name) is sent from the calling thread.
        runOnUiThread(() -> handleStep1Success(response));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("invokePage", getClass().getSimpleName());
        map.put("resTransactionId", response.getTransactionId());
        identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001001", String.valueOf(response.getReturnCode()),
                response.getErrorCodeMsg(""), response.getErrorCode(), "0", getIntentBankId(),
                map);
    }

    @Override
    public void onNoAction() {
        // Page type -1 marks that the GarraDor query returned no action.
        lastResultCode = -1;
        identityInfoViewModel.setPageType(lastResultCode);
    }

    /**
     * Builds a fresh IdentifyInfo with status "1" and copies the previous channel, extend info and
     * channel extension, so the query context carries over.
     */
    public final void handleStep1Success(HCardApplyStep1Response response) {
        cancelProgress();
        IdentifyInfo nextInfo = new IdentifyInfo();
        nextInfo.setIdentityStatus("1");
        if (identifyInfo != null) {
            nextInfo.setChannel(identifyInfo.getChannel());
            nextInfo.setExtendInfo(identifyInfo.getExtendInfo());
            nextInfo.setChannelExt(identifyInfo.getChannelExt());
        }
        // If bank function "1049" is enabled for this bank, the page stays open. The returned
        // name, ID, phone and transaction id are stored and initData runs again. Otherwise the
        // non-identity page opens with the new info and this activity finishes.
        if (BankFunctionsetUtil.getInstance(this).hasBankFunction("1049",
                getIntentBankId())) {
            nextInfo.setName(response.getName());
            nextInfo.setCertifId(response.getCertifId());
            nextInfo.setPhoneNum(response.getMobileNo());
            identifyInfo = nextInfo;
            transactionId = response.getTransactionId();
            initData();
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentity(this,
                    nextInfo, getRewardPackage(), false, response.getTransactionId());
            // Zero resources disable the transition animation for the page switch.
            overridePendingTransition(0,0);
            finish();
        }
    }

    private void handleCodeIdResponse(final GetCodeResponse response) {
        // Reading incoming SMS starts only after the server returned a non-empty code id, and only
        // if initAutoFillSmsCode has created the helper.
        if (!TextUtils.isEmpty(response.getCodeId())) {
            if (autoFillSmsCodeHelper != null) {
                autoFillSmsCodeHelper.beginReadSms();
            }
        }
    }

    /**
     * Callback from AutoFillSmsCodeHelper; the extracted code is written into the OTP input.
     */
    private void onSmsCodeReceived(String sms) {
        LogHuaweiCard.info(LOG_TAG, "received sms of captcha...", false);
        if (otpHelper == null) {
            LogHuaweiCard.error(LOG_TAG, "No OTP helper", false);
            return;
        }
        otpHelper.setOtpValue(sms);
    }

    /**
     * 一阶段请求失败，展示失败页面
     *
     * @param response 一阶段响应
     */
    @Override
    public void showIdentityStep1(HCardApplyStep1Response response) {
        // Failure callback of step one: the failure page opens on the UI thread and BI is reported
        // with status "-2" and no extra map.
        runOnUiThread(() -> showOpenCardFailure(response));
        identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001001", String.valueOf(response.getReturnCode()),
                response.getErrorCodeMsg(""), response.getErrorCode(), "-2", getIntentBankId(),
                null);
    }

    /**
     * Starts a GarraDor query for the scene "scene_new_input_inform". The answer arrives in
     * onActionNumber or onNoAction, and both set the view model's page type.
     */
    public void startGarraDor() {
        GarraDorActionHelper helper = new GarraDorActionHelper("scene_new_input_inform");
        helper.setCallBack(this);
        helper.queryAction();
    }

    @Nullable
    public WalletButtonBi getNextStepButton() {
        return findViewById(R.id.next_step_button);
    }


    /**
     * Re-runs the step-one identity query, for example after a successful name change. It first
     * clears the cached account query result and, when identity info exists, the cached step-one
     * phone for this bank. The progress shown here is cancelled by handleStep1Success or
     * showOpenCardFailure once the query answers.
     */
    @UiThread
    public void clearIdentifyInfo() {
        LogHuaweiCard.info(LOG_TAG, "clear identify info success...", false);
        showProgress(getString(R.string.loading));
        HuaweiCardSPUtil.getInstance(this).putMultiBankJson("huawei_card_account_queryresult",
                "");
        if (identifyInfo != null) {
            HuaweiCardSPUtil.getInstance(getContext()).removeMultiBank("huaweicard_step1_phone", getIntentBankId());
            // The reward package id, or "" when the subclass returns no package.
            String rewardPackageId = Optional.ofNullable(getRewardPackage()).map(RewardPackage::getRewardPackageIdStr).orElse("");
            LogHuaweiCard.debug(LOG_TAG, "get current reward package success...|id: " + rewardPackageId, false);
            identityQueryPresenter
                    .queryIdentity(getIntentBankId(), identifyInfo.getChannel(), identifyInfo.getExtendInfo(),
                            identifyInfo.getChannelExt(), rewardPackageId, isFromThirdParty);
        }
        // The step-one click is reported with type "default" whether or not a query was sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "default");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_clickstep1",
                getIntentBankId(), params);
    }

    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        LogHuaweiCard.info(LOG_TAG, "request OTP success", false);
        if (response != null) {
            otpHelper.setCodeId(response.getCodeId());
        }
        otpHelper.resetOtpHint(R.string.huaweicard_inputinform_input_please);
        if (response == null) {
            LogHuaweiCard.error(LOG_TAG, "request OTP success but no response", false);
            return;
        }
        runOnUiThread(() -> handleCodeIdResponse(response));
    }

    @Override
    public void showOtpError(String errMsg) {
        LogHuaweiCard.error(LOG_TAG, "request OTP failed", false);
        otpHelper.prepareOtpInput();
        otpHelper.setOtpErrorText(errMsg, true);
        otpHelper.setCodeId(null);
        otpHelper.stopCountdown();
    }

    /**
     * 校验姓名、证件号、手机号和短信验证码
     *
     * @param isClick isClick
     * @param diff 本次需要提示错误的输入项标记位
     * @return 全部输入有效时为 true
     */
    public boolean validateInputs(boolean isClick, int diff) {
        // Each check feeds one error flag. A field shows an error message only when isClick is
        // true and that field's bit is set in diff. For a field whose bit is clear, focus is true,
        // so an existing message is left as it is instead of being cleared. Example: diff =
        // ID_CARD_FLAG (256) gives 256 & NAME_FLAG = 0, so setNameError(false, true) leaves the
        // name tip untouched.
        final String name = getInputName();
        final String idCardNumber = getIdCardNumber();

        boolean error = false;
        if (StringUtil.isEmpty(name)) {
            LogHuaweiCard.error(LOG_TAG, "No name", false);
            error = true;
        }
        setNameError(error && isClick && ((diff & NAME_FLAG) == NAME_FLAG), ((diff & NAME_FLAG) != NAME_FLAG));
        boolean idCardError = false;
        if (StringUtil.isEmpty(idCardNumber)) {
            LogHuaweiCard.error(LOG_TAG, "Bad ID Number", false);
            error = true;
            idCardError = true;
        }
        setIdCardError(idCardError && isClick && (ID_CARD_FLAG == (diff & ID_CARD_FLAG)),
                (ID_CARD_FLAG != (diff & ID_CARD_FLAG)));
        // The typed number is used unless it is empty or masked; in that case the prefilled phone
        // stands in for it.
        String reqMobile = this.otpHelper.getMobileInputText();
        if (identifyInfo != null && (StringUtil.isEmpty(reqMobile)
                || PhoneUtil.isMaskedMobileNumber(reqMobile))) {
            reqMobile = identifyInfo.getPhoneNum();
        }
        final boolean isOTPClick = isClick && (OTP_FLAG == (diff & OTP_FLAG));
        final LinearLayout llOtp = findViewById(R.id.ll_otp);
        // OTP is required when the OTP row is present and not GONE, or when a code id already
        // exists.
        boolean needOTP = llOtp != null && llOtp.getVisibility() != View.GONE;
        if (otpHelper.hasCodeId()) {
            needOTP = true;
        }
        // 检查手机号码
        if (!StringUtil.isEmpty(reqMobile) && PhoneUtil.isMobileNumber(reqMobile)) {
            // A code was requested for a different number than the one now in use while both
            // inputs are filled, so the entered code cannot match this number. The prompt to
            // request a new one shows only on a click whose diff has OTP_FLAG.
            if (!StringUtil.isEqual(otpHelper.getRequestId(), reqMobile)
                    && !StringUtil.isEmpty(otpHelper.getMobileInputText())
                    && !StringUtil.isEmpty(otpHelper.getOtpInputText()) && needOTP) {
                LogHuaweiCard.error(LOG_TAG, "No request OTP", false);
                this.otpHelper.setOtpErrorRes(isOTPClick ? R.string.huaweicard_get_opt_notice : 0, (diff & OTP_FLAG) != OTP_FLAG);
                error = true;
            }
            // Reached when the typed field is empty but the prefilled number is valid. A hint may
            // show on click, but error is not set.
            if (StringUtil.isEmpty(this.otpHelper.getMobileInputText())) {
                this.otpHelper.setMobileErrorRes(isClick ? R.string.huaweicard_phone_not_legal_hint : 0, (diff & OTP_FLAG) != OTP_FLAG);
            }
        } else {
            LogHuaweiCard.error(LOG_TAG, "No mobile or bad", false);
            this.otpHelper.setMobileErrorRes(isOTPClick ? R.string.huaweicard_phone_not_legal_hint : 0, (diff & OTP_FLAG) != OTP_FLAG);
            error = true;
        }

        // The request button is enabled only when name, ID and phone passed so far. The OTP input
        // check comes afterwards, so a missing code does not block requesting one.
        if (!error) {
            this.otpHelper.updateRequestButton();
        }
        this.otpHelper.setRequestEnabled(!error);
        // 检查短信验证码
        final String codeInput = this.otpHelper.getOtpInputText();
        // An empty code fails only when OTP is needed. Here the second argument is canError itself
        // rather than the negated flag test used for the other fields.
        if (StringUtil.isEmpty(codeInput) && needOTP) {
            LogHuaweiCard.error(LOG_TAG, "No OTP input", false);
            final boolean canError = isClick && (OTP_INPUT_FLAG == (diff & OTP_INPUT_FLAG));
            this.otpHelper.setOtpErrorRes(canError ? R.string.huaweicard_please_input_sms_get : 0, canError);
            error = true;
        }
        // The next buttons follow the final result. A valid result also triggers reportNoOtpBi
        // inside updateNextButtonState.
        updateNextButtonState(!error);
        return !error;
    }

    /**
     * Sends the diagnostic DevOps event "NO_OTP" about the phone and code state. It records
     * whether identity info exists (key prefixed with biSource, e.g.
     * "BasicIdentityActivity_HasInfo"), whether the stored and typed numbers are valid, masked or
     * equal, whether a code id exists, and the current call stack joined with "->". The map is
     * serialized with Gson into the "desc" field and reported asynchronously.
     */
    public void reportNoOtpBi(boolean status, boolean needOtp, String biSource) {
        AbstractMap<String, String> bizEventParam = new LinkedHashMap<>();
        bizEventParam.put("bank_id", getIntentBankId());
        bizEventParam.put("transaction_id", transactionId);
        bizEventParam.put("key_reset_identify_sense", String.valueOf(status));
        bizEventParam.put(biSource + "_HasInfo", identifyInfo != null ? "yes" : "no");
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        List<String> stacks = new ArrayList<>();
        for (StackTraceElement elment : stackTraceElements) {
            if (elment == null) {
                stacks.add("null");
            } else {
                stacks.add(elment.toString());
            }
        }
        bizEventParam.put("Stack", String.join("->", stacks));
        if (identifyInfo != null) {
            bizEventParam.put("isChinaPhoneLegalOfInfo", String.valueOf(PhoneUtil.isMobileNumber(identifyInfo.getPhoneNum())));
            bizEventParam.put("isRequestSame", String.valueOf(StringUtil.isEqual(identifyInfo.getPhoneNum(), otpHelper.getMobileInputText())));
        }
        bizEventParam.put("isChinaPhoneLegal", String.valueOf(PhoneUtil.isMobileNumber(otpHelper.getMobileInputText())));
        bizEventParam.put("isDesensitizedCNMobilePhone", String.valueOf(PhoneUtil.isMaskedMobileNumber(otpHelper.getMobileInputText())));
        bizEventParam.put("hasRequestedCode", String.valueOf(!StringUtil.isEmpty(otpHelper.getCodeId())));
        bizEventParam.put("needOtp", String.valueOf(needOtp));
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("desc", new Gson().toJson(bizEventParam));
        DevOpsBiUtil.reportBiAsync
                (
                        "HuaweiCard_001",
                        "apply_huawei_card_by_H5",
                        "HuaweiCard_001",
                        "NO_OTP",
                        "", "-1",
                        new BiExtendData(getIntentBankId(), data)
                );
    }


    /**
     * Subclass validity check, run first in applyNextRequest; false stops the request.
     */
    abstract public boolean checkInputValid();

    /**
     * 判断输入的证件号码是否满足规则
     *
     * @param isClick isClick
     * @return false is bad boolean
     */
    public boolean validateIdCard(boolean isClick) {
        // Works on the trimmed raw text of the ID field and returns true only for a non-empty
        // valid number. An invalid number shows the ID tip (when isClick) and disables the next
        // buttons without further checks. A valid or empty number re-runs validateInputs with only
        // ID_CARD_FLAG so the other fields and the buttons are refreshed.
        EditText cardEt = findViewById(R.id.ed_id_card_number);
        if (cardEt == null) {
            LogHuaweiCard.error(LOG_TAG, "No id card number input", false);
            return false;
        }
        if (!TextUtils.isEmpty(cardEt.getText().toString().trim())) {
            // 如果输入的证件号码不合法，则显示提示语
            if (!IdcardValidatorUtils.isValidIdCard(cardEt.getText().toString().trim())) {
                setIdCardError(isClick, false);
                updateNextButtonState(false);
                return false;
            } else {
                // 验证证件号码合法，但可能手机等置灰按钮没置灰。不会主动验证，需要手动验证
                if (!validateInputs(isClick, ID_CARD_FLAG)) {
                    updateNextButtonState(false);
                }
                return true;
            }
        } else {
            setIdCardError(isClick, false);
            if (!validateInputs(isClick, ID_CARD_FLAG)) {
                updateNextButtonState(false);
            }
            return false;
        }
    }

    public String getIdCardNumber() {
        // A masked display that HuaweiCardUiUtil.matchMaskedCertId matches against the stored ID
        // yields the full stored ID. A valid typed number is returned as typed. Anything else
        // yields "", which validateInputs treats as missing.
        ClearEditTextWithLine nameEditText = findViewById(R.id.ed_id_card_number);
        if (nameEditText == null) {
            return "";
        }
        String originalText = nameEditText.getText().toString();
        if (identifyInfo != null && HuaweiCardUiUtil.matchMaskedCertId(identifyInfo.getCertifId(),
                originalText)) {
            return identifyInfo.getCertifId();
        } else if (IdcardValidatorUtils.isValidIdCard(originalText)) {
            return originalText;
        }
        return "";
    }

    public String getInputName() {
        // Blank input yields "". A name containing "*" is taken as masked and replaced by the
        // stored name when identity info exists.
        WalletClearEditTextWithLineWithBi nameEditText = findViewById(R.id.ed_Name);
        if (nameEditText == null) {
            LogHuaweiCard.error(LOG_TAG, "No name", false);
            return "";
        }
        if (StringUtil.isEmptyWithTrim(nameEditText.getText().toString(), true)) {
            LogHuaweiCard.error(LOG_TAG, "Empty name", false);
            return "";
        }
        String nameText = nameEditText.getText().toString();
        // 姓名为脱敏显示时使用原始信息中的姓名
        if (nameText.contains("*") && identifyInfo != null) {
            nameText = identifyInfo.getName();
        }
        return nameText;
    }

    /**
     * 获取奖励包中各奖励的名称
     *
     * @param rewardPackage 奖励包
     * @return 奖励名称列表
     */
    public List<String> getRewardNames(RewardPackage rewardPackage) {
        // A null package yields an empty list. Otherwise the list holds, in order, the names of
        // the rewards that RewardOverPresenter.filterRetentionRewards returns.
        List<RewardInfo> rewardInfos;
        if (rewardPackage == null) {
            rewardInfos = null;
        } else {
            rewardInfos = RewardOverPresenter.filterRetentionRewards(rewardPackage.getAllRewardInfos());
        }
        List<String> rewardNames = new ArrayList<>();
        if (rewardInfos != null && !rewardInfos.isEmpty()) {
            for (int i = 0; i < rewardInfos.size(); i++) {
                rewardNames.add(rewardInfos.get(i).getName());
            }
        }
        return rewardNames;
    }

    /**
     * URL 编码后的服务地址，编码失败时为空串
     */
    public String getEncodedServerUrl() {
        // UTF-8 is guaranteed on the Java platform, so the catch only satisfies the checked
        // exception declared by URLEncoder.encode.
        String encodedUrl;
        try {
            encodedUrl = URLEncoder.encode(HuaweiCardProperties.getOpenCardResultReturnUrl(this), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.debug(LOG_TAG, "encode url fail", false);
            encodedUrl = "";
        }
        return encodedUrl;
    }

    /**
     * 初始化短信读取
     */
    public void initAutoFillSmsCode() {
        // Must run before a code arrives for auto-fill to work, since handleCodeIdResponse starts
        // reading only when the helper exists. The verify rule extracts the code from each
        // message, and the callback writes it into the OTP field.
        autoFillSmsCodeHelper = new AutoFillSmsCodeHelper(
                this, (smsCode) -> onSmsCodeReceived(smsCode));
        autoFillSmsCodeHelper.setVerifyRule(content -> resolveLocalString(content));
    }

    @Override
    public void addPresenters() {
        // Each presenter is created only if not already set, so a subclass may assign its own
        // first; each is then registered with the base class.
        if (applyStep2Presenter == null) {
            this.applyStep2Presenter = new ApplyStep2Presenter();
        }
        addPresenter(applyStep2Presenter);
        if (smsCodePresenter == null) {
            this.smsCodePresenter = new SmsCodePresenter();
        }
        addPresenter(smsCodePresenter);
        if (applyStepBankPresenter == null) {
            this.applyStepBankPresenter = new ApplyStepBankPresenter();
        }
        addPresenter(applyStepBankPresenter);
        if (faceVerifyPresenter == null) {
            this.faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(faceVerifyPresenter);
        if (identityQueryPresenter == null) {
            identityQueryPresenter = new IdentityQueryPresenter();
        }
        addPresenter(identityQueryPresenter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        LogHuaweiCard.debug(LOG_TAG, "init", false);
        Intent intent = new SafeIntent(getIntent());
        // Without a transaction id the flow cannot continue. A generic failure result page opens,
        // the case is reported, and the activity finishes before any view model is set up.
        transactionId = intent.getStringExtra("transactionId");
        isFromThirdParty = intent.getBooleanExtra("is_from_third", false);
        if (TextUtils.isEmpty(transactionId)) {
            HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false,
                    getString(R.string.bankcard_pos_server_error),
                    getString(R.string.huaweicard_opencard_title),
                    getString(R.string.huaweicard_open_failed_common_des));

            BusinessBiUtil.reportBiWithMap(BaseCommonContext.getContext(),
                    "action_repair_step1_trans_id", getIntentBankId(), null);
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getParcelable("key_info") != null) {
            identifyInfo = extras.getParcelable("key_info");
            // The stored ID is upper-cased with Locale.ENGLISH so the result does not depend on
            // device locale. Later masked-ID matching compares against this form.
            if (identifyInfo != null && !TextUtils.isEmpty(identifyInfo.getCertifId())) {
                identifyInfo.setCertifId(identifyInfo.getCertifId().toUpperCase(Locale.ENGLISH));
            }
        }
        String no = "";
        if (identifyInfo != null) {
            no = identifyInfo.getReapprovalNo();
        }
        LogHuaweiCard.debug(LOG_TAG, "init vm of basic info form... | no = "+no, false);
        // An empty reapproval number selects the basic view model, and any other selects the
        // reapproval one. ViewModelProvider(this) scopes it to this activity, so it survives
        // configuration changes.
        if(TextUtils.isEmpty(no)) {
            identityInfoViewModel = new ViewModelProvider(this).get(OpenCardIdentityInfoBasicViewModel.class);
        } else {
            identityInfoViewModel = new ViewModelProvider(this).get(OpenCardIdentityInfoReapprovalViewModel.class);
        }
        // Query results cancel the loading state and call onInfoReady, and error infos open the
        // common error dialog.
        identityInfoViewModel.getResponseLiveData().observe(this, this::onQueryResult);
        identityInfoViewModel.getErrorDialogLiveData().observe(this, this::showCommonErrorDialog);
    }

    public final void showOpenCardFailure(HCardApplyStep1Response response) {
        cancelProgress();
        // Uses the response's message with a server-error default; return code -4 substitutes the
        // fixed request-control message.
        String errorMsg = response.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error));
        if (-4 == response.getReturnCode()) {
            errorMsg = getString(R.string.wb_request_control_global);
        }

        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, errorMsg,
                getString(R.string.huaweicard_opencard_title),
                getString(R.string.huaweicard_open_failed_common_des));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10014 is the request code passed by openChangeNameActivity.
        if (requestCode == 10014) {
            handleChangeNameResult(resultCode);
        }
    }

    public final void handleChangeNameResult(int resultCode) {
        // RESULT_OK re-runs the identity query. Any other result is handled on the UI thread
        // through the subclass's shouldShowHmsDialog.
        if (resultCode == Activity.RESULT_OK) {
            clearIdentifyInfo();
        } else {
            runOnUiThread(() -> handleHmsCoreResult(resultCode));
        }
    }

    public final void handleHmsCoreResult(int resultCode) {
        handleHmsCoreJump(shouldShowHmsDialog(), resultCode);
    }

    /**
     * When shouldShowHmsDialog is false, shows a one-button dialog tagged CHANGE_NAME_ERROR_CODE;
     * otherwise it only logs. resultCode is not used.
     */
    @UiThread
    public void handleHmsCoreJump(boolean needShowHmsDialog, int resultCode) {
        if (!needShowHmsDialog) {
            showDialogTip(CHANGE_NAME_ERROR_CODE, null,
                    getString(R.string.huaweicard_bindcard_change_name_error),
                    getString(R.string.huaweicard_common_know), null, false);
            LogHuaweiCard.info(LOG_TAG, "jump to hms core fail", false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "jump to hms core success, but clean is fail/cancel ", false);
        }
    }

    public abstract boolean shouldShowHmsDialog();

    /**
     * Called by handleStep1Success after identifyInfo and transactionId were replaced.
     */
    public abstract void initData();

    public abstract RewardPackage getRewardPackage();

    @Override
    public void onResume() {
        // The change-name link is rebuilt on every resume when the intent extra allows it, and
        // hidden otherwise; the OTP hint is reset each time too.
        super.onResume();
        Intent intent = new SafeIntent(getIntent());
        TextView tvChangeName = findViewById(R.id.tv_change_name);
        if (tvChangeName != null) {
            if (intent.getBooleanExtra("key_allow_change_name", false)) {
                setupChangeNameLink();
            } else {
                tvChangeName.setVisibility(View.GONE);
            }
        }
        otpHelper.resetOtpHint(R.string.huaweicard_inputinform_input_please);
    }

    /**
     * 在线程池中更新云端协议
     */
    public void gotoUpdateCloudLicense(boolean isClick) {
        // The task checks license ids 366 and 10168 and reports back through needShowUpdateLicense
        // and updateLicenseResult. It runs on the pool of type 10010, not on the calling thread.
        CommonLicenseTask licenseTask = new CommonLicenseTask(this, this,
                new int[]{366, 10168}, isClick);
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "gotoUpdateCloudLicense", licenseTask);
    }

    /**
     * Appends the link text to the tip text and makes only the link part clickable, in red.
     * LocalLinkMovementMethod is set so the span receives taps.
     */
    public final void setupChangeNameLink() {
        TextView tvChangeName = findViewById(R.id.tv_change_name);
        if (tvChangeName == null) {
            LogHuaweiCard.error(LOG_TAG, "Change name is missing", false);
            return;
        }
        String tips = getString(R.string.huaweicard_bindcard_change_name);
        int redColor = getApplication().getResources()
                .getColor(R.color.wallet_functional_red, getTheme());
        String tipContent = getString(R.string.huaweicard_bindcard_change_name_tips);
        SpannableString spanFinal = new SpannableString(tipContent + tips);
        SpanUtil.setClickSpans(spanFinal, redColor, text ->
                onChangeNameClicked(tips, text), tips);
        tvChangeName.setMovementMethod(LocalLinkMovementMethod.getInstance());
        tvChangeName.setText(spanFinal);
    }

    /**
     * Opens the change-name page only when the clicked text equals the link text.
     */
    public final void onChangeNameClicked(String target, String text) {
        if (TextUtils.equals(target, text)) {
            openChangeNameActivity();
        }
    }

    /**
     * Launched with request code 10014 so the result reaches handleChangeNameResult. A
     * NullPointerException from the jump is logged and the page stays as it is.
     */
    public void openChangeNameActivity() {
        try {
            isChangeNameOpened = false;
            HuaweiCardPageJumpUtil.getInstance().jumpToHmsIdentityPage(this, 10014);
        } catch (NullPointerException e) {
            LogHuaweiCard.error(LOG_TAG, "open changeName Activity is false", false);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown, unregisters from the default EventBus, and stops the SMS
        // observer if auto-fill was set up.
        super.onDestroy();
        if (otpHelper.isCounting()) {
            otpHelper.stopCountdown();
        }
        EventBus.getDefault().unregister(this);
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.unregisterSmsObserver();
        }
    }

    /**
     * 检查更新协议弹窗监听
     *
     * @param successIds 需要更新的PRoc List
     */
    @Override
    public void needShowUpdateLicense(List<Integer> successIds, String param) {
        // The param is stored even when the list is empty.
        licenseParam = param;
        boolean isEmpty = ListUtils.isEmpty(successIds);
        if (isEmpty) {
            LogHuaweiCard.error(LOG_TAG, "needShowUpdateLicense list empty no need to show licenseDialog", false);
        } else {
            // The dialog text follows which ids need an update. Only 366 gives the first
            // parameter; only 10168 gives the second. Both, or a non-empty list with neither,
            // gives both, e.g. [366, 10168] fills both slots.
            if (successIds.contains(366) && !successIds.contains(10168)) {
                showAgreementDialog(getContext().getString(
                        R.string.huaweicard_opencard_protocol_dialog_param_one_new1), "");
            } else if (!successIds.contains(366) && successIds.contains(10168)) {
                showAgreementDialog("", getContext().getString(
                        R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
            } else {
                showAgreementDialog(getContext().getString(
                        R.string.huaweicard_opencard_protocol_dialog_param_one_new1),
                        getContext().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
            }
        }
    }

    @Override
    public void clickTheAgreementLink() {
        LogHuaweiCard.debug(LOG_TAG, "click agreement link", false);
        HuaweiCardPageJumpUtil.openUserAgreementPage(this);
    }

    @Override
    public void clickThePrivacyLink() {
        LogHuaweiCard.debug(LOG_TAG, "click privacy link", false);
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(this);
    }

    @Override
    public void clickDetailChangeLink() {
        LogHuaweiCard.debug(LOG_TAG, "clickDetailChangeLink", false);
        HuaweiCardPageJumpUtil.openUserAgreementPageWithVersion(this, licenseParam);
    }

    @Override
    public void clickOkButton() {
        // Agreeing re-runs the license update with the click flag false; completion arrives in
        // updateLicenseResult.
        gotoUpdateCloudLicense(false);
    }

    @Override
    public void clickCancelButton() {
        LogHuaweiCard.debug(LOG_TAG, "clickCancelButton", false);
        // Declining leaves the flow: the home page opens and a HuaweiCardFragmentMessage(0) is
        // posted on the default EventBus.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        EventBus.getDefault().post(new HuaweiCardFragmentMessage(0));
    }

    @Override
    public void updateLicenseResult(int code, String description) {
        // The code is only logged; onLicenseUpdated runs for any result.
        LogHuaweiCard.info(LOG_TAG, "updateLicenseResult, code =" + code, false);
        onLicenseUpdated();
    }

    public abstract void onLicenseUpdated();

    public abstract void onInfoReady();

    /**
     * Observer of the view model's response LiveData; the response object itself is not read.
     */
    public void onQueryResult(HuaweiCardBaseResponse response) {
        cancelProgress();
        onInfoReady();
    }

    public boolean isFromThirdParty() {
        return isFromThirdParty;
    }

    @Override
    public void onActionNumber(int resultCode) {
        // The GarraDor result is kept and passed to the view model as the page type.
        lastResultCode = resultCode;
        identityInfoViewModel.setPageType(lastResultCode);
    }

    public void applyNextRequest(OpenCardIdentityInfo openCardInfo) {
        // Gates run in order: subclass validity, a requested code id, a non-null form, then OTP
        // info with a code id and a value of exactly 6 characters. A failure logs and returns, and
        // the code-related ones also show a toast. Example: value "12345" fails the length test.
        if (!checkInputValid()) {
            LogHuaweiCard.error(LOG_TAG, "check input information failed...", false);
            return;
        }
        if (StringUtil.isEmpty(otpHelper.getCodeId())) {
            LogHuaweiCard.error(LOG_TAG, "user doesn't send sms...", false);
            showToast12(getString(R.string.huaweicard_get_opt_notice));
            return;
        }
        if (openCardInfo == null) {
            LogHuaweiCard.error(LOG_TAG, "input information is null...", false);
            return;
        }
        if (openCardInfo.getOtpInfo() == null || TextUtils
                .isEmpty(openCardInfo.getOtpInfo().getOtpValue()) || TextUtils
                .isEmpty(openCardInfo.getOtpInfo().getCodeId()) || openCardInfo.getOtpInfo()
                .getOtpValue().length() != 6) {
            LogHuaweiCard.error(LOG_TAG, "apply for sms request failed...", false);
            int warnAlpayOpcardRes = R.string.huaweicard_please_input_sms_get;
            showToast12(getString(warnAlpayOpcardRes));
            return;
        }
        // Only the value "1" counts as agreement; the flag is stored per bank before the request
        // is made.
        boolean isAgreePetalPay = TextUtils.equals("1", openCardInfo.getAgreePetalPayProtocol());
        HuaweiCardSPUtil.getInstance(mContext).putBooleanMultiBank("huaweicard_open_flower_pay", isAgreePetalPay, getIntentBankId());
        LogHuaweiCard.info(LOG_TAG, "begin to apply next request...|isAgreePetalPay: " + isAgreePetalPay, false);
        int verifyPasswd = R.string.hwpay_verify_password;
        showProgress(getString(verifyPasswd));
        // The reapproval number from the prefilled identity is copied onto the form when identity
        // info exists.
        if (identifyInfo != null) {
            openCardInfo.setReapprovalNo(identifyInfo.getReapprovalNo());
        }
        // The outcome comes back through the view model's LiveData to onQueryResult or
        // showCommonErrorDialog.
        identityInfoViewModel.onNextClick(this, openCardInfo);
    }

    public void updateNextButtonState(boolean enabled) {
        // needOtp is true when there is no stored identity or its phone is missing or not a valid
        // mobile number. It goes only into the BI report and does not affect the buttons.
        boolean status = new SafeIntent(getIntent()).getBooleanExtra("key_reset_identify_sense", false);
        boolean needOtp = false;
        if (identifyInfo == null || StringUtil.isEmpty(identifyInfo.getPhoneNum()) || !PhoneUtil.isMobileNumber(identifyInfo.getPhoneNum())) {
            needOtp = true;
        }
        if (enabled) {
            reportNoOtpBi(status, needOtp, LOG_TAG);
        }

        WalletButtonBi nextButton = getNextStepButton();
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        } else {
            LogHuaweiCard.warn(LOG_TAG, "Next button not found", false);
        }
        // Both next-step buttons receive the same enabled state, and either may be absent from the
        // layout.
        HwButton petalPayNextButton = findViewById(R.id.next_step_button_without_petal_pay);
        if (petalPayNextButton != null) {
            petalPayNextButton.setEnabled(enabled);
        } else {
            LogHuaweiCard.warn(LOG_TAG, "Petal Pay next button not found", false);
        }
    }

    /**
     * When show is true the name hint is set as the error. Otherwise focus false clears the tip
     * and focus true leaves it unchanged.
     */
    public void setNameError(boolean show, boolean focus) {
        HwErrorTipTextLayout nameLayout = findViewById(R.id.hw_error_layout_name);
        if (nameLayout == null) {
            LogHuaweiCard.error(LOG_TAG, "No name error tips", false);
            return;
        }
        if (show) {
            nameLayout.setError(getString(
                    ResourceUtil.getStringId(mContext, "paychange_petal_open_account_name_hint"))
            );
        } else if (!focus) {
            nameLayout.setError(null);
        }
    }

    /**
     * 展示Set id card error
     *
     * @param show the error
     * @param focus true if not focus
     */
    public void setIdCardError(boolean show, boolean focus) {
        // Same show/focus rule as setNameError, applied to the ID number tip.
        HwErrorTipTextLayout idCardNumLayout = findViewById(R.id.hw_error_layout_id_card_num);
        if (idCardNumLayout == null) {
            LogHuaweiCard.error(LOG_TAG, "No ID number tips", false);
            return;
        }
        if (show) {
            idCardNumLayout.setError(getString(
                    ResourceUtil.getStringId(mContext, "paychange_open_account_error_idcard")));
        } else if (!focus) {
            idCardNumLayout.setError(null);
        }
    }

    /**
     * Retry only dismisses the dialog and keeps the page, whereas onCancelClick and
     * onDialogDismiss also finish the activity.
     */
    public static void onRetryClick(CommonBaseDialogFragment dialog) {
        LogHuaweiCard.debug(LOG_TAG, "click retry button...", false);
        dialog.dismissAllowingStateLoss();
    }

    public final void onCancelClick(CommonBaseDialogFragment dialog) {
        LogHuaweiCard.debug(LOG_TAG, "click cancel button...", false);
        dialog.dismissAllowingStateLoss();
        finish();
    }

    public final void onDialogDismiss(CommonBaseDialogFragment dialog) {
        LogHuaweiCard.debug(LOG_TAG, "on dialog dismiss...", false);
        dialog.dismissAllowingStateLoss();
        finish();
    }

    public void showCommonErrorDialog(CommonErrorDialogInfo errorDialogInfo) {
        // Retryable errors get retry and cancel buttons; other errors get a single acknowledgement
        // button and no retry listener.
        String retryText = errorDialogInfo.isCanRetry() ? getString(R.string.retry) : null;
        CommonBaseDialogFragment.OnClickListener onRetryClick =
                errorDialogInfo.isCanRetry() ? BasicIdentityActivity::onRetryClick : null;
        String cancelText = errorDialogInfo.isCanRetry() ? getString(R.string.cancel)
                : getString(R.string.huaweicard_common_know);
        CommonBaseDialogFragment dialogFragment =
                new CommonBaseDialogFragment(getString(R.string.huaweicard_open_failed_common_des),
                        errorDialogInfo.getMessage(), retryText, onRetryClick,
                        cancelText, this::onCancelClick, this::onDialogDismiss,
                        null, true, 0, true);
        showDialogFragment(dialogFragment);
    }

    public final void requestSmsCode(@Nullable String name, @Nullable String certifId, SmsType codeType) {
        // Nothing is sent if getValidPhoneNumber returns null or blank, or if otpHelper cannot
        // bind to this activity with the next-step button id.
        String phoneNumber = getValidPhoneNumber();
        if (StringUtil.isEmptyWithTrim(phoneNumber, true)) {
            return;
        }

        int nextStepId = R.id.next_step_button;
        if (!otpHelper.bindActivity(this, nextStepId)) {
            return;
        }
        GetCodeRequest getCodeRequest = new GetCodeRequest(getIntentBankId());
        // Two FieldInfo entries are added up front and filled only when both name and ID are
        // non-blank; otherwise they are sent empty.
        List<FieldInfo> fieldInfos = new ArrayList<>();
        FieldInfo nameInfo = new FieldInfo();
        FieldInfo idInfo = new FieldInfo();
        fieldInfos.add(nameInfo);
        fieldInfos.add(idInfo);
        getCodeRequest.setBankId(getIntentBankId());
        getCodeRequest.setFieldInfos(fieldInfos);
        getCodeRequest.setCodeType(codeType);
        boolean done = !StringUtil.isEmptyWithTrim(name, true) && !StringUtil.isEmptyWithTrim(certifId, true);
        LogHuaweiCard.info(LOG_TAG, "Identified " + done, false);
        if (done) {
            // An ID that fails validation is accepted only as a masked form of the stored ID,
            // which is then sent in full. Otherwise the ID error shows and no request is made.
            if (!IdcardValidatorUtils.isValidIdCard(certifId.trim())) {
                // 说明输入的证件号码不正确
                // 是否使用综合搜索方式匹配
                boolean isMatch = identifyInfo != null &&
                        HuaweiCardUiUtil.matchMaskedCertId(identifyInfo.getCertifId(), certifId);
                if (isMatch) {
                    certifId = identifyInfo.getCertifId();
                } else {
                    setIdCardError(done, done);
                    return;
                }
            }
            nameInfo.setKey(KEY_NAME);
            nameInfo.setValue(name.trim());
            idInfo.setKey(KEY_CERTIF_ID);
            idInfo.setValue(certifId.trim());
        }

        // After sending, the code id is cleared until showGetCodeResult sets it. The number is
        // recorded as requestId for the mismatch check in validateInputs, then the countdown
        // starts.
        getCodeRequest.setTransactionId(transactionId);
        getCodeRequest.setBankId(getIntentBankId());
        getCodeRequest.setMobileNo(phoneNumber);
        smsCodePresenter.sendSmsCode(getCodeRequest, getIntentBankId());
        otpHelper.setCodeId(null);
        otpHelper.setRequestId(phoneNumber);
        otpHelper.startCountdown();

        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("source", getClass().getSimpleName());
        // "identify" is "1" when name and ID were attached to the request, "0" otherwise.
        extra.put("identify", done ? "1" : "0");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_click_otpcode", getIntentBankId(),
                extra);
    }

    @Nullable
    public final String getValidPhoneNumber() {
        // Returns null, sending nothing, for a repeated fast click, a missing SMS presenter, or no
        // network; the no-network case shows a network error in the OTP field.
        if (WalletDoubleClickUtil.isRepeatGlobalClick()) {
            LogHuaweiCard.info(LOG_TAG, "Fast Click OTP", false);
            return null;
        }
        if (smsCodePresenter == null) {
            LogHuaweiCard.error(LOG_TAG, "No SMS presenter", false);
            return null;
        }
        if (!networkConnected) {
            LogHuaweiCard.info(LOG_TAG, "network is not available", false);
            otpHelper.setOtpErrorRes(R.string.card_network_fail, true);
            return null;
        }

        // Same fallback as validateInputs: an empty or masked typed number is replaced by the
        // stored phone. The result must be a valid mobile number, or the phone error is shown and
        // null returned.
        String phoneNumber = otpHelper.getMobileInputText();
        if (StringUtil.isEmpty(phoneNumber) || PhoneUtil.isMaskedMobileNumber(phoneNumber)) {
            if (identifyInfo != null) {
                phoneNumber = identifyInfo.getPhoneNum();
            }
        }
        if (StringUtil.isEmpty(phoneNumber) || !PhoneUtil.isMobileNumber(phoneNumber)) {
            otpHelper.setOtpErrorRes(R.string.huaweicard_phone_not_legal_hint, true);
            return null;
        }

        return phoneNumber;
    }

}
