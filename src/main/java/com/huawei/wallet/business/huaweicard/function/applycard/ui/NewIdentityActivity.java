/*
 * Collects and confirms the applicant's name, ID card number and phone number, checks them with a
 * real-name service, and then opens the bank's web application page for a card. onCreate reads the
 * intent flags. Normally the identity and bank id must already be present; in reset mode the
 * identity is fetched by queryIdentityInfo and the user is then asked to clear it. initData fills
 * the fields, masked and locked when the identity is known, and sets needOtp so the phone must be
 * confirmed by SMS when no valid number is stored or the user edits it. The next-step button runs
 * checkRealName on a worker thread, then performH5Apply submits through the presenter, and
 * onRealNameResult either opens the bank page or first shows the agreement dialog. The steps share
 * the dialog ids, identifyInfo, transactionId, previousTransactionId, needOtp and bankApplyUrl.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseManager;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.applycard.base.AfterTextChangedWatcher;
import com.huawei.wallet.business.huaweicard.function.applycard.presenter.H5ApplyCardPresenter;
import com.huawei.wallet.business.huaweicard.function.applycard.request.H5ApplyCardRealNameRequest;
import com.huawei.wallet.business.huaweicard.function.applycard.response.H5ApplyCardRealNameResponse;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.OTPHelper;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.NfcEntityCardActivateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.IdentityQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.BasicIdentityActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.utils.IdentityInfoViewUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Optional;

import org.json.JSONObject;

public class NewIdentityActivity extends BasicIdentityActivity implements OcrResultCallBack {

    /**
     * Dialog ids passed to showDialogTip and matched in the positive and negative click handlers
     * to tell the dialogs apart.
     */
    public static final int DIALOG_ACCEPT_AGREEMENT = 20000;
    public static final int DIALOG_CLEAR_IDENTIFY = 30000;
    public static final int DIALOG_CLEAR_IDENTIFY_FAILED = 40000;
    /**
     * Neither click handler matches this id, so its button lands in the logging branch of the
     * positive handler and the page stays open for correction.
     */
    public static final int DIALOG_NAME_ID_NOT_MATCH = 50000;
    public static final long FINISH_DELAY_MILLIS = 1000L;

    public static final String TAG = "NewIdentityActivity";

    /**
     * Set from the real-name response in onRealNameResult, and null when that response is null. It
     * is the URL openBankApplyPage hands to the dealer.
     */
    public String bankApplyUrl;

    /**
     * Created in onCreate with this activity as its result callback. Capture starts from the scan
     * icon or, once the camera is granted, from onPermissionGranted.
     */
    public DalraVexHelperImpl ocrHelper;

    public WalletTextViewWithBi sendCodeView;

    public WalletClearEditTextWithLineWithBi idCardEdit;

    public WalletClearEditTextWithLineWithBi phoneEdit;

    public WalletImageViewWithBi scanImage;

    /**
     * Read from the "accepted_agreement" extra. When true, a successful real-name result opens the
     * bank page at once instead of showing the agreement dialog.
     */
    public boolean isAgreementAccepted = false;

    // Whether the phone number has to be confirmed by an SMS code
    public boolean needOtp = true;

    public WalletClearEditTextWithLineWithBi nameEdit;

    /**
     * Heading text picked in initData: modify in reset mode, fill when name or ID is missing,
     * confirm when both are known.
     */
    public HwTextView fillTipsView;

    // Transaction id that was replaced after re-querying the identity
    public String previousTransactionId;

    /**
     * Read from the "key_reset_identify_sense" extra. When true, onCreate fetches the identity
     * from the server instead of requiring it up front, and initData accepts a null identity while
     * that fetch is running.
     */
    public boolean isResetIdentifySense;

    /**
     * Created and registered in addPresenters. performH5Apply submits the real-name request
     * through it.
     */
    public H5ApplyCardPresenter applyCardPresenter;

    @Override
    public void onLicenseUpdated() {
    }

    @Override
    public void onInfoReady() {
    }

    @Override
    public boolean checkInputValid() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // onCreate also calls setContentView with this same layout directly.
        return R.layout.activity_new_identity;
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        this.applyCardPresenter = new H5ApplyCardPresenter();
        addPresenter(this.applyCardPresenter);
    }

    @Override
    public boolean shouldShowHmsDialog() {
        return false;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public RewardPackage getRewardPackage() {
        return null;
    }

    /**
     * Ignores its arguments apart from logging them and shows the clear-failed dialog. Its
     * positive button starts identity verification; its negative button closes the page.
     */
    @Override
    public void handleHmsCoreJump(boolean bl, int n) {
        LogHuaweiCard.error(TAG, "ClearIdentifyInfoFailed has Jump: " + bl + " resultCode: " + n, false);
        showDialogTip(DIALOG_CLEAR_IDENTIFY_FAILED, getString(R.string.CS_title_tips), getString(R.string.huaweicard_clear_identify_failed), getString(R.string.huaweicard_repay_instalment_tip_not_allow_2), getString(R.string.cancel), false);
    }

    @Override
    public void onActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
        // 10015 is the request code used for the verification jump in onAlertDialogPositiveClick.
        // Success clears the identity; any other result, cancel included, closes the page. Other
        // request codes only reach super.
        if (n == 10015) {
            if (n2 == Activity.RESULT_OK) {
                clearIdentifyInfo();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int n) {
        super.onAlertDialogPositiveClick(n);
        // Accepting the agreement first records the acceptance through
        // gotoUpdateCloudLicense(false) and only then opens the bank page.
        if (n == DIALOG_ACCEPT_AGREEMENT) {
            LogHuaweiCard.info(TAG, "agree huawei card apply agreement", false);
            gotoUpdateCloudLicense(false);
            openBankApplyPage();
        } else if (n == DIALOG_CLEAR_IDENTIFY) {
            openChangeNameActivity();
        } else if (n == DIALOG_CLEAR_IDENTIFY_FAILED) {
            // Verification is launched for a result. onActivityResult then clears the identity or
            // closes this page.
            HuaweiCardPageJumpUtil.getInstance().jumpToHmsIdentityPage(this, 10015);
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick other", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int n) {
        // Declining either clear dialog closes the page. Declining the agreement only logs, so the
        // page keeps its inputs and the user can press next again.
        if (n == DIALOG_CLEAR_IDENTIFY || n == DIALOG_CLEAR_IDENTIFY_FAILED) {
            finish();
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogNegativeClick other", false);
        }
    }

    @Override
    public void onPermissionGranted(int n) {
        super.onPermissionGranted(n);
        // 100 is the camera request code from onClick, so capture starts as soon as the permission
        // is granted.
        if (n == 100) {
            this.ocrHelper.startLiveRecord(getApplicationContext(), true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.isResetIdentifySense = safeIntent.getBooleanExtra("key_reset_identify_sense", false);
        this.isAgreementAccepted = safeIntent.getBooleanExtra("accepted_agreement", false);
        // Outside reset mode, a missing identity or blank bank id ends the page before any view is
        // inflated. The early return keeps initView and the listeners from running on a finishing
        // activity.
        if (!this.isResetIdentifySense) {
            if (this.identifyInfo == null || StringUtil.isBlank(getIntentBankId(), true)) {
                finishWithError("Not reset real name & no info or bankId", null);
                return;
            }
        } else {
            // Starts the asynchronous identity fetch. Its result later rebuilds identifyInfo and
            // reruns initData.
            queryIdentityInfo();
        }
        setContentView(R.layout.activity_new_identity);
        setTitle(R.string.huaweicard_personal_information_verify);
        this.ocrHelper = new DalraVexHelperImpl();
        this.ocrHelper.addOcrCallBack(this);
        this.ocrHelper.setPlainResult(false);
        this.otpHelper.bindActivity(this, R.id.next_step_button);
        initView();
        initData();
        initListener();
        initAutoFillSmsCode();
    }

    /**
     * Looks up the form views, hides the pinyin row and turns off the clear buttons of the three
     * input fields.
     */
    private void initView() {
        findViewById(R.id.layout_pinyin).setVisibility(View.GONE);
        this.fillTipsView = (HwTextView) findViewById(R.id.fill_tips);
        this.nameEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_Name);
        this.idCardEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_id_card_number);
        this.scanImage = (WalletImageViewWithBi) findViewById(R.id.iv_idcard_scan);
        this.phoneEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_phone_number);
        this.sendCodeView = (WalletTextViewWithBi) findViewById(R.id.tv_code);
        this.otpHelper.bindActivity(this, R.id.next_step_button);
        this.nameEdit.setClearFunctionEnable(false);
        this.idCardEdit.setClearFunctionEnable(false);
        this.phoneEdit.setClearFunctionEnable(false);
    }

    @Override
    public void initData() {
        // With no identity in reset mode, the page stays open with the modify tip and waits for
        // onIdentityQueried to call initData again. Otherwise the page ends with an error.
        if (this.identifyInfo == null) {
            LogHuaweiCard.error(TAG, "No information", false);
            if (this.isResetIdentifySense) {
                LogHuaweiCard.info(TAG, "reset identify sense, reload later", false);
                this.fillTipsView.setText(R.string.huaweicard_personal_information_modify);
                return;
            }
            finishWithError("No information", null);
            return;
        }
        // If either the name or the ID is missing, both fields are emptied and made editable and
        // the scanner is offered, so the user types or scans both.
        if (StringUtil.isEmpty(this.identifyInfo.getName()) || StringUtil.isEmpty(this.identifyInfo.getCertifId())) {
            this.nameEdit.setEnabled(true);
            this.nameEdit.setText(null);
            this.idCardEdit.setEnabled(true);
            this.idCardEdit.setText(null);
            this.scanImage.setEnabled(true);
            this.scanImage.setVisibility(View.VISIBLE);
            this.fillTipsView.setText(R.string.huaweicard_personal_information_fill);
        } else {
            // With both values known, the fields show masked text and are locked, so the user
            // cannot overwrite the real values with the masked ones.
            this.nameEdit.setText(NfcEntityCardActivateUtil.maskName(this.identifyInfo.getName()));
            this.idCardEdit.setText(HuaweiCardUiUtil.maskIdCard(this.identifyInfo.getCertifId()));
            this.nameEdit.setEnabled(false);
            this.idCardEdit.setEnabled(false);
            this.scanImage.setEnabled(false);
            this.scanImage.setVisibility(View.GONE);
            if (this.isResetIdentifySense) {
                this.fillTipsView.setText(R.string.huaweicard_personal_information_modify);
            } else {
                this.fillTipsView.setText(R.string.personal_information_confirm);
            }
        }
        // Example: a stored name and ID with an empty phone number give locked masked fields plus
        // a visible SMS row with needOtp true. A valid stored number instead shows masked, the SMS
        // row hides and needOtp becomes false.
        if (StringUtil.isEmpty(this.identifyInfo.getPhoneNum()) || !PhoneUtil.isValidPhoneNumber(this.identifyInfo.getPhoneNum())) {
            this.phoneEdit.setText(null);
            findViewById(R.id.ll_otp).setVisibility(View.VISIBLE);
            this.needOtp = true;
        } else {
            this.phoneEdit.setText(HuaweiCardUiUtil.maskMobile(this.identifyInfo.getPhoneNum()));
            findViewById(R.id.ll_otp).setVisibility(View.GONE);
            this.needOtp = false;
        }
        // The phone field stays editable even when prefilled. Editing it goes through
        // onPhoneChanged, which switches the page to SMS mode.
        this.phoneEdit.setEnabled(true);
        // Send-code starts disabled and the OTP helper turns it on once the mobile number is
        // valid.
        this.sendCodeView.setEnabled(false);
        validateInputs(false, 0);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The double-click filter runs first. Every return path still calls clickOnView so the
        // click is reported to analytics.
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Scanning is handled before the network check, so OCR works offline. Full-screen display
        // mode blocks it with a toast.
        if (view.getId() == R.id.iv_idcard_scan) {
            if (UiUtil.isDisplayModeGlobalFull()) {
                LogHuaweiCard.info(TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showToast(this, getString(R.string.bankcard_global_full_tips));
            } else if (checkSelfPermission("android.permission.CAMERA") != 0) {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 100);
            } else {
                this.ocrHelper.startLiveRecord(getApplicationContext(), true);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Sending a code and moving to the next step both need the network, so a single check
        // covers both.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.show(getContext(), R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.tv_code) {
            // With identity status "1" the typed name and ID go along with the SMS request.
            // Otherwise a BI event is reported and both are sent as null.
            if (this.identifyInfo != null && StringUtil.equals(this.identifyInfo.getIdentityStatus(), "1")) {
                requestSmsCode(getInputName(), getIdCardNumber(), SmsType.APPLY_MOBILE_NO_CHECK);
            } else {
                reportNoOtpBi(this.isResetIdentifySense, this.needOtp, TAG + "_request_OTP");
                requestSmsCode(null, null, SmsType.APPLY_MOBILE_NO_CHECK);
            }
        }
        // The background real-name check starts only when validateInputs accepts the form for
        // these arguments.
        if (view.getId() == R.id.next_step_button && validateInputs(true, 1118481)) {
            runRealNameCheckInBackground();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initListener() {
        TextView codeInputView = this.otpHelper.getOtpInput();
        View nextStepButton = getNextStepButton();
        this.scanImage.setOnClickListener(this);
        this.sendCodeView.setOnClickListener(this);
        if (nextStepButton != null) {
            nextStepButton.setOnClickListener(this);
        }
        // The name is capped at 30 characters and the ID field forces upper case, so scanned and
        // typed numbers look the same.
        EdithTextFilterUtil.setMaxLength(this.nameEdit, 30);
        EdithTextFilterUtil.applyUpperCaseFilter(this.idCardEdit);
        // The watchers revalidate after every edit. The focus listeners pass !hasFocus, so the
        // first argument of validateInputs is true only when a field loses focus.
        this.nameEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> onNameChanged(editable)));
        this.nameEdit.setOnFocusChangeListener((view, hasFocus) -> onNameFocusChanged(view, hasFocus));
        this.idCardEdit.setOnFocusChangeListener((view, hasFocus) -> onIdCardFocusChanged(view, hasFocus));
        this.idCardEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> onIdCardChanged(editable)));
        this.phoneEdit.setOnFocusChangeListener((view, hasFocus) -> onPhoneFocusChanged(view, hasFocus));
        this.phoneEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> onPhoneChanged(editable)));
        if (codeInputView != null) {
            codeInputView.addTextChangedListener(new AfterTextChangedWatcher(editable -> onCodeChanged(editable)));
        }
    }

    @Override
    public void onOcrRecSuccess(boolean z, String str, String str2, EXIDCardResult eXIDCardResult) {
        LogHuaweiCard.infoNoTag("onOcrRecSuccess", false);
        // Only a successful result with a card object fills the field. Locale.ROOT keeps the
        // upper-casing from following device-locale rules. Setting the text fires onIdCardChanged,
        // which hides the scan icon.
        if (z && eXIDCardResult != null) {
            this.idCardEdit.setText(eXIDCardResult.cardNumber.toUpperCase(Locale.ROOT));
        }
    }

    @Override
    public void onOcrRecFailed(String str) {
        LogHuaweiCard.debug(TAG, "onOcrRecFailed" + str, false);
    }

    @Override
    public void onOcrRecCanceled() {
        LogHuaweiCard.info(TAG, "onOcrRecCanceled", false);
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse otpVerifyResponse) {
        LogHuaweiCard.info(TAG, "getOtpVerifySuccess", false);
        // A verified code enables next and a failed one disables it, both without revalidating the
        // other fields.
        updateNextButtonState(true);
    }

    @Override
    public void showCodeError(String str) {
        LogHuaweiCard.info(TAG, "getOtpVerifyFail", false);
        updateNextButtonState(false);
    }

    public final void onNameChanged(Editable editable) {
        validateInputs(false, 1);
    }

    @HAInstrumented
    public final void onNameFocusChanged(View view, boolean z) {
        validateInputs(!z, 1);
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    @HAInstrumented
    public final void onIdCardFocusChanged(View view, boolean z) {
        validateIdCard(!z);
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    public final void onIdCardChanged(Editable editable) {
        // The scan icon is visible only while the ID field is empty.
        if (editable.length() > 0) {
            this.scanImage.setVisibility(View.GONE);
        } else {
            this.scanImage.setVisibility(View.VISIBLE);
        }
        validateInputs(false, 256);
    }

    @HAInstrumented
    public final void onPhoneFocusChanged(View view, boolean z) {
        validateInputs(!z, 4096);
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    public final void onPhoneChanged(Editable editable) {
        // The first edit of a prefilled masked number switches to SMS mode and empties the whole
        // field so no masked digits remain. The clear() fires the watcher again, but needOtp is
        // already true, so this block runs once.
        if (!this.needOtp) {
            findViewById(R.id.ll_otp).setVisibility(View.VISIBLE);
            this.needOtp = true;
            if (editable.length() > 0) {
                editable.clear();
            }
        }
        // A valid number revalidates the form. Otherwise the code request and next step are both
        // disabled until the number is fixed.
        if (this.otpHelper.validateMobile(editable, false)) {
            validateInputs(true, 4096);
        } else {
            this.otpHelper.setRequestEnabled(false);
            updateNextButtonState(false);
        }
    }

    public final void onCodeChanged(Editable editable) {
        // Next stays disabled while the code fails the helper's format check.
        if (this.otpHelper.validateOtp(editable)) {
            validateInputs(false, 65536);
        } else {
            updateNextButtonState(false);
        }
    }

    public final void openBankApplyPage() {
        // In reset mode a finish event is posted for the transaction that the identity re-query
        // replaced, before the dealer opens the bank page for the current transactionId.
        if (new SafeIntent(getIntent()).getBooleanExtra("key_reset_identify_sense", false)) {
            WalletWebViewActivity.postFinishEvent(this.previousTransactionId);
        }
        H5ApplyCardDealer.applyHuaweiCard(TAG, this, this.bankApplyUrl, this.transactionId, getIntentBankId(), true);
    }

    /**
     * Runs on the UI thread after the real-name check passes. The code id and typed OTP are packed
     * even when needOtp is false, and an empty OTP only adds a BI report.
     */
    public final void performH5Apply() {
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(this.otpHelper.getCodeId());
        otpInfo.setOtpValue(this.otpHelper.getOtpInputText());
        if (StringUtil.isEmpty(this.otpHelper.getOtpInputText())) {
            reportNoOtpBi(this.isResetIdentifySense, this.needOtp, TAG + "_performH5Apply");
        }
        H5ApplyCardRealNameRequest request = buildRealNameRequest(otpInfo);
        LogHuaweiCard.info(TAG, "send H5 apply card request", false);
        this.applyCardPresenter.submitRealName(request, response -> onRealNameResult(response));
    }

    /**
     * The log line records only whether each value is present. The BI event carries a JSON "desc"
     * with the bank id, transaction id, reset flag and info presence. The shown message is str2,
     * or the generic server error when str2 is blank; the page then finishes.
     */
    public final void finishWithError(String str, @Nullable String str2) {
        LogHuaweiCard.error(TAG, "bad arguments:" + (this.identifyInfo != null ? "not null" : "null") + ", " + StringUtil.isBlank(getIntentBankId(), true) + ", " + StringUtil.isBlank(this.transactionId, true) + ", " + str, false);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("bank_id", getIntentBankId());
        linkedHashMap.put("transaction_id", this.transactionId);
        linkedHashMap.put("key_reset_identify_sense", String.valueOf(this.isResetIdentifySense));
        linkedHashMap.put(TAG + "HasInfo", this.identifyInfo != null ? "yes" : "no");
        linkedHashMap.put("Extra", str);
        LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<>();
        linkedHashMap2.put("desc", new Gson().toJson(linkedHashMap));
        DevOpsBiUtil.reportEvent("HuaweiCard_001", "apply_huawei_card_by_H5", "HuaweiCard_001007", str, "", "", new BiExtendData(getIntentBankId(), linkedHashMap2));
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, StringUtil.isBlank(str2, true) ? getString(R.string.bankcard_pos_server_error) : str2, getString(R.string.huaweicard_opencard_title), getString(R.string.huaweicard_open_failed_common_des));
        finish();
    }

    public final void onIdentityQueryResult(HCardApplyStep1Response hCardApplyStep1Response) {
        // Moves the query result to the UI thread, since onIdentityQueried touches views.
        runOnUiThread(() -> onIdentityQueried(hCardApplyStep1Response));
    }

    public final void onRealNameResult(H5ApplyCardRealNameResponse h5ApplyCardRealNameResponse) {
        // Progress from runRealNameCheckInBackground is dismissed first so that every branch below
        // leaves no spinner behind.
        cancelProgress();
        this.bankApplyUrl = h5ApplyCardRealNameResponse == null ? null : h5ApplyCardRealNameResponse.getBankApplyUrl();
        // A result counts as failed when the response is null, the return code is not 0, or no
        // bank URL came back. For example, code 0 with an empty URL is still a failure.
        if (h5ApplyCardRealNameResponse == null || h5ApplyCardRealNameResponse.getReturnCode() != 0 || StringUtil.isEmpty(this.bankApplyUrl)) {
            String str = Optional.ofNullable(h5ApplyCardRealNameResponse).flatMap(response -> getErrorCodeOf(response)).orElse(null);
            // An OTP error code keeps the page open and marks the code input. Any other failure
            // shows the failed page and closes this one.
            if (OTPHelper.isOtpErrorCode(str)) {
                runOnUiThread(() -> showReturnCodeError());
                return;
            } else {
                H5ApplyCardDealer.showApplyFailedPage(this, h5ApplyCardRealNameResponse, "apply_huawei_card_by_H5", getIntentBankId(), this.transactionId, TAG);
                finish();
                return;
            }
        }
        // Already accepted: open the bank page, and save the entered phone, ID and name only when
        // an identity object exists. Not accepted: show the agreement dialog, whose positive click
        // opens the page without this save.
        if (this.isAgreementAccepted) {
            openBankApplyPage();
            if (this.identifyInfo != null) {
                IdentityInfoViewUtils.saveIdentityInfo(this, getValidPhoneNumber(), getIdCardNumber(), getInputName());
                return;
            }
            return;
        }
        showAgreementDialog();
    }

    public final void showReturnCodeError() {
        this.otpHelper.setOtpErrorRes(R.string.returnCodex820001des, true);
    }

    /**
     * The error message falls back in steps: missing response, missing error info and missing
     * message each drop through an empty default to the generic server error string.
     */
    public final void onIdentityQueried(HCardApplyStep1Response hCardApplyStep1Response) {
        cancelProgress();
        if (hCardApplyStep1Response == null || hCardApplyStep1Response.getReturnCode() != 0) {
            finishWithError("Real name bad response", Optional.ofNullable(Optional.ofNullable(Optional.ofNullable(hCardApplyStep1Response).orElse(new HCardApplyStep1Response()).getErrorInfo()).orElse(new ErrorInfo()).getErrorMessage()).orElse(getString(R.string.bankcard_pos_server_error)));
        } else {
            // Name and ID are required. The phone may be missing, which only logs a warning, and
            // initData then shows the SMS row.
            if (StringUtil.isEmpty(hCardApplyStep1Response.getName()) || StringUtil.isEmpty(hCardApplyStep1Response.getCertifId())) {
                LogHuaweiCard.error(TAG, "Response error", false);
                LogHuaweiCard.debug(TAG, "Bad response:" + new Gson().toJson(hCardApplyStep1Response), false);
                finishWithError("HasName:" + !StringUtil.isEmpty(hCardApplyStep1Response.getName()) + "HasCertificateId:" + !StringUtil.isEmpty(hCardApplyStep1Response.getCertifId()) + "HasPhone:" + !StringUtil.isEmpty(hCardApplyStep1Response.getMobileNo()), hCardApplyStep1Response.getResultDesc());
                return;
            }
            if (StringUtil.isEmpty(hCardApplyStep1Response.getMobileNo())) {
                LogHuaweiCard.warn(TAG, "No phone number", false);
            }
            // The old transaction id is kept before the replacement, because the clear and
            // change-name paths post a finish event for it.
            this.previousTransactionId = this.transactionId;
            this.transactionId = hCardApplyStep1Response.getTransactionId();
            this.identifyInfo = new IdentifyInfo();
            this.identifyInfo.setName(hCardApplyStep1Response.getName());
            this.identifyInfo.setCertifId(hCardApplyStep1Response.getCertifId());
            this.identifyInfo.setPhoneNum(hCardApplyStep1Response.getMobileNo());
            // initData refills the views from the new identity before the user is asked to confirm
            // clearing it.
            initData();
            showDialogTip(DIALOG_CLEAR_IDENTIFY, getString(R.string.huaweicard_clear_identify), getString(R.string.huaweicard_clear_identify_detail), getString(R.string.huaweicard_confirm_to_clear), getString(R.string.cancel), false, true);
        }
    }

    /**
     * The response must not be null. Its one caller applies it inside Optional.flatMap, so it
     * never sees null. A missing error info or a null code both give an empty Optional.
     */
    public static Optional<String> getErrorCodeOf(H5ApplyCardRealNameResponse h5ApplyCardRealNameResponse) {
        return Optional.ofNullable(h5ApplyCardRealNameResponse.getErrorInfo()).map(ErrorInfo::getErrorCode);
    }

    public final void runRealNameCheckInBackground() {
        // The progress dialog is shown on the UI thread. The check itself runs on the pool, so the
        // blocking verifyRealName call stays off the UI thread.
        showProgress(getString(R.string.loading));
        ThreadPoolFactory.execute(10010, TAG, "performH5ApplyCardRealName", () -> checkRealName());
    }

    /**
     * Runs on a worker thread, which is why every view update below is posted with runOnUiThread.
     * The request body is a JSON object with "name" and "ctfCode".
     */
    public final void checkRealName() {
        HashMap map = new HashMap();
        map.put("name", getInputName());
        map.put("ctfCode", getIdCardNumber());
        JSONObject jSONObject = new JSONObject(map);
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(getContext());
        if (passCommonRouteApi == null) {
            runOnUiThread(this::cancelProgress);
            finishWithError("Get PassCommonRouteApi failed", null);
            return;
        }
        CardServerBaseResponse cardServerBaseResponse = passCommonRouteApi.verifyRealName(jSONObject.toString());
        // On success the progress is left showing; onRealNameResult dismisses it after the card
        // request returns.
        if (cardServerBaseResponse.getReturnCode() == 0) {
            runOnUiThread(() -> performH5Apply());
            return;
        }
        runOnUiThread(this::cancelProgress);
        // Return code 4 shows the name/ID mismatch dialog and keeps the page. Any other code ends
        // the page, and the server's description serves both as the BI detail and as the shown
        // message.
        if (cardServerBaseResponse.getReturnCode() == 4) {
            runOnUiThread(() -> showDialogTip(DIALOG_NAME_ID_NOT_MATCH, getString(R.string.huaweicard_name_id_not_match_title), getString(R.string.huaweicard_name_id_not_match), getString(R.string.wb_ok), null, false));
        } else {
            finishWithError(cardServerBaseResponse.getReturnDesc(), cardServerBaseResponse.getReturnDesc());
        }
    }

    public final void showAgreementDialog() {
        // The dialog appears only when protocol text exists. If the text is empty nothing is shown
        // and the page stays with its progress already dismissed. The start time for delay
        // reporting is taken once the dialog is up.
        if (!TextUtils.isEmpty(LicenseManager.buildProtocolText(this, true))) {
            BusinessBiUtil.onEvent(this, "action_applycard_protocol_show", getIntentBankId(), null);
            showDialogTip(DIALOG_ACCEPT_AGREEMENT, getString(R.string.huaweicard_accept_agreement), LicenseManager.buildProtocolText(this, true), getString(R.string.huaweipay_agree), getString(R.string.hwpay_cancel), true, true);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void clearIdentifyInfo() {
        // Blanking sets the three values to empty strings rather than null. If the object is still
        // present, initData then sees empty values: it unlocks the name and ID, shows the scanner
        // and turns on SMS mode.
        if (this.identifyInfo != null) {
            this.identifyInfo.setName("");
            this.identifyInfo.setPhoneNum("");
            this.identifyInfo.setCertifId("");
        } else {
            reportNoOtpBi(this.isResetIdentifySense, this.needOtp, TAG + "_clear_RealName");
        }
        super.clearIdentifyInfo();
        initData();
        // A finish event for the replaced transaction is posted after the form is reset.
        WalletWebViewActivity.postFinishEvent(this.previousTransactionId);
    }

    @Override
    public void openChangeNameActivity() {
        // The finish event for the replaced transaction goes out before the change-name page
        // opens.
        WalletWebViewActivity.postFinishEvent(this.previousTransactionId);
        super.openChangeNameActivity();
    }

    @NonNull
    public final H5ApplyCardRealNameRequest buildRealNameRequest(OtpInfo otpInfo) {
        // The intent's bank id fills the constructor and the bank, issuer and partner ids alike.
        H5ApplyCardRealNameRequest h5ApplyCardRealNameRequest = new H5ApplyCardRealNameRequest(getIntentBankId(), "1");
        h5ApplyCardRealNameRequest.setTransactionId(this.transactionId);
        h5ApplyCardRealNameRequest.setBankId(getIntentBankId());
        h5ApplyCardRealNameRequest.setName(getInputName());
        h5ApplyCardRealNameRequest.setCertifId(getIdCardNumber());
        h5ApplyCardRealNameRequest.setIssuerId(getIntentBankId());
        h5ApplyCardRealNameRequest.setPartnerId(getIntentBankId());
        h5ApplyCardRealNameRequest.setSecondCardReturnUrl(H5ApplyCardDealer.buildSecondCardReturnLink(getIntentBankId(), this.isFromThirdParty));
        // In SMS mode the typed number goes with its OTP info. Otherwise the stored unmasked
        // number from identifyInfo is used, not the masked text shown in the field. With no
        // identity, no number is set and a BI report is made.
        if (this.needOtp) {
            h5ApplyCardRealNameRequest.setMobileNo(this.otpHelper.getMobileInputText());
            h5ApplyCardRealNameRequest.setOtpInfo(otpInfo);
        } else if (this.identifyInfo == null) {
            reportNoOtpBi(this.isResetIdentifySense, false, TAG + "_request_RealName");
        } else {
            h5ApplyCardRealNameRequest.setMobileNo(this.identifyInfo.getPhoneNum());
        }
        return h5ApplyCardRealNameRequest;
    }

    /**
     * The progress shown here is dismissed in onIdentityQueried on every outcome.
     */
    public final void queryIdentityInfo() {
        showProgress(getString(R.string.loading));
        IdentityQueryServiceModel.getInstance().queryIdentity(getContext(), getIntentBankId(), this.isFromThirdParty, response -> onIdentityQueryResult(response));
    }
}
