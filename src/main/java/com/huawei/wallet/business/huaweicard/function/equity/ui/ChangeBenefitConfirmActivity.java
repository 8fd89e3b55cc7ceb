/*
 * Shows a confirmation screen for swapping an old reward package for a new one, gated by an SMS
 * one-time code. init binds views and the OTP helper first. initData then reads both packages,
 * optional card-face info, the effect date and the notice from the launching intent, finishing
 * with RESULT_ERROR when a required part is absent, and SMS auto-fill is set up last. Tapping the
 * code link calls requestOtpCode, whose presenter callbacks update the code id, countdown and tip;
 * tapping confirm sends the OTP and new package id, and the reply routes to a result page, failure
 * page, dialog or inline tip. The submitted flag, set on success, stops onBackPressed from asking
 * the inventory view model to refill the card face.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.OTPHelper;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.ChangeBenefitAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceConfirmView;
import com.huawei.wallet.business.huaweicard.function.equity.vm.PhysicalCardInventoryViewModel;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackageTips;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.FixedSizeRecyclerView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity for confirming the benefit change.
 *
 */
public class ChangeBenefitConfirmActivity extends BaseMvpActivity implements InputInfoView, HCardReplaceConfirmView {
    /**
     * Used as the log tag, as the prefix of BI messages and as the getPrefixTag value.
     */
    public static final String TAG = ChangeBenefitConfirmActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initData: the two packages and the card-face info are parcelables,
     * while the effect date and notice are strings.
     */
    public static final String OLD_BENEFIT_EXTRA = "old_benefit";

    public static final String NEW_BENEFIT_EXTRA = "new_benefit";

    public static final String BENEFIT_EFFECT_DATE_EXTRA = "benefit_effect_date";

    public static final String BENEFIT_NOTICE_EXTRA = "benefit_notice";

    public static final String PHYSICAL_CARD_FACE_INFO_EXTRA = "physical_card_face_info";
    /**
     * Replace-failure code that makes onConfirmReplaceFailed open a dialog with DIALOG_ID_FINISH
     * instead of the result page.
     */
    public static final String TIMEOUT_ERROR_CODE = "04040401";

    /**
     * Result code set by finishWithError, and by initView when the OTP components are not found.
     */
    public static final int RESULT_ERROR = -2;

    /**
     * Dialog id checked by handleDialogResult: a back, negative or positive action on this dialog
     * finishes the activity, while other ids are only logged.
     */
    public static final int DIALOG_ID_FINISH = 1000;

    /**
     * Delay before the failure page opens when the confirm response status is "2". Pending posts
     * are dropped in onDestroy.
     */
    public static final long REDIRECT_DELAY_MS = 2000;

    public SmsCodePresenter smsCodePresenter;

    public RewardConfirmPresenter rewardConfirmPresenter;

    /**
     * Used only by refillCard, which runs on a pooled thread when the user backs out without
     * submitting.
     */
    public PhysicalCardInventoryViewModel inventoryViewModel;

    public RewardPackage oldRewardPackage;

    public RewardPackage newRewardPackage;

    /**
     * May be null unless the bank id equals the literal checked in initData. When it is null,
     * onClick sends no face id and onBackPressed skips the refill.
     */
    @Nullable
    public CardFaceInfo cardFaceInfo;

    /**
     * Number decrypted from shared preferences, empty by default. requestOtpCode sends it in place
     * of a masked input.
     */
    public String bindMobileNo = "";

    public HwTextView benefitNoticeDetailView;

    public HwTextView annualFeeTipsView;

    public HwTextView otpErrorTipsView;

    public HwTextView oldBenefitNameView;

    public HwTextView oldBenefitExpireView;

    /**
     * initView marks this list as checked and the new-package list as unchecked.
     */
    public final ChangeBenefitAdapter oldBenefitAdapter = new ChangeBenefitAdapter();

    public HwTextView newBenefitNameView;

    public HwTextView newBenefitApplyDateView;

    public final ChangeBenefitAdapter newBenefitAdapter = new ChangeBenefitAdapter();

    public OTPHelper otpHelper;

    /**
     * Set true in onConfirmReplaceSuccess. onBackPressed reads it so that no refill happens after
     * a successful submit.
     */
    public final AtomicBoolean submitted = new AtomicBoolean(false);

    public WalletButtonBi confirmButton;

    public AutoFillSmsCodeHelper smsCodeHelper;

    /**
     * Main-looper handler for the delayed failure-page jump. onDestroy clears it with
     * removeCallbacksAndMessages(null), so the jump cannot run after the activity is gone.
     */
    private final Handler redirectHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the auto-fill helper. formatSmsContent extracts the code from an incoming SMS and
     * onSmsCodeReceived writes it into the OTP field. Listening only starts later, in
     * autoFillSmsCode, once a code id has arrived.
     */
    private void initSmsAutoFill() {
        smsCodeHelper = new AutoFillSmsCodeHelper(this, this::onSmsCodeReceived);
        smsCodeHelper.setVerifyRule(this::formatSmsContent);
    }

    private void clearOtpError() {
        showOtpTip("");
    }

    private void showOtpHint() {
        otpHelper.resetOtpHint(R.string.huaweicard_input_otp);
    }

    /**
     * Runs after initView because it writes to the views and the otpHelper bound there. Each
     * failed check calls finishWithError and returns before any view is filled.
     */
    private void initData() {
        final SafeIntent intent = new SafeIntent(getIntent());
        oldRewardPackage = intent.getParcelableExtra(OLD_BENEFIT_EXTRA);
        newRewardPackage = intent.getParcelableExtra(NEW_BENEFIT_EXTRA);
        cardFaceInfo = intent.getParcelableExtra(PHYSICAL_CARD_FACE_INFO_EXTRA);
        String effectDate = intent.getStringExtra(BENEFIT_EFFECT_DATE_EXTRA);
        String notice = ChangeBenefitActivity.parseDescText(intent.getStringExtra(BENEFIT_NOTICE_EXTRA));

        if (oldRewardPackage == null) {
            finishWithError("No old reward package info");
            return;
        }
        if (newRewardPackage == null) {
            finishWithError("No new reward package info");
            return;
        }
        // The two levels of Optional turn a missing tips object, or missing fee text, into an
        // empty string, so later code never sees null.
        String annualFeeTips = Optional.ofNullable(Optional.ofNullable(newRewardPackage.getTips())
            .orElse(new RewardPackageTips())
            .getAnnualFeeTips()).orElse("");
        // Card-face info is required only for the one bank id matched by literal. For that bank,
        // missing info or a blank face id ends the screen; other banks continue with or without
        // it.
        if (cardFaceInfo != null) {
            if (StringUtil.isBlank(cardFaceInfo.getBankCardFaceId(), true)) {
                if ("CITIC".equals(getIntentBankId())) {
                    finishWithError("No physical card face id");
                    return;
                }
            }
        } else {
            if ("CITIC".equals(getIntentBankId())) {
                finishWithError("No physical card face info for CITIC");
                return;
            }
        }

        if (StringUtil.isBlank(notice, true)) {
            finishWithError("No benefit notice info");
            return;
        }

        // With no effect date, both date lines are hidden. Otherwise the same date fills the old
        // package's end text and the new package's start text.
        if (StringUtil.isEmpty(effectDate)) {
            oldBenefitExpireView.setVisibility(View.GONE);
            newBenefitApplyDateView.setVisibility(View.GONE);
            LogHuaweiCard.info(TAG, getIntentBankId() + " has no effect date ", false);
        } else {
            oldBenefitExpireView.setVisibility(View.VISIBLE);
            newBenefitApplyDateView.setVisibility(View.VISIBLE);
            oldBenefitExpireView.setText(getString(R.string.huaweicard_reward_uneffictive_time, effectDate));
            newBenefitApplyDateView.setText(getString(R.string.huaweicard_reward_effictive_time, effectDate));
            LogHuaweiCard.info(TAG, getIntentBankId() + " has effect date", false);
        }
        benefitNoticeDetailView.setText(notice);

        // Nonempty tip text gets a leading marker, so "Fee waived" becomes "* Fee waived". Empty
        // text stays empty, which leaves the view blank.
        if (!StringUtil.isEmpty(annualFeeTips)) {
            annualFeeTips = "* " + annualFeeTips;
        }
        annualFeeTipsView.setText(annualFeeTips);

        oldBenefitNameView.setText(BenefitUtils.localizeRewardPkgName(oldRewardPackage.getName()));
        // A package without sub-packages lists its own reward infos. A package with sub-packages
        // uses getAllRewardInfos instead.
        if (ListUtils.isEmpty(oldRewardPackage.getSubRewardPackages())) {
            oldBenefitAdapter.updateRewardInfos(oldRewardPackage.getRewardInfos());
        } else {
            oldBenefitAdapter.updateRewardInfos(oldRewardPackage.getAllRewardInfos());
        }

        newBenefitNameView.setText(BenefitUtils.localizeRewardPkgName(newRewardPackage.getName()));
        if (ListUtils.isEmpty(newRewardPackage.getSubRewardPackages())) {
            newBenefitAdapter.updateRewardInfos(newRewardPackage.getRewardInfos());
        } else {
            newBenefitAdapter.updateRewardInfos(newRewardPackage.getAllRewardInfos());
        }

        // The stored mobile number is kept encrypted per bank id and decrypted here. The field
        // shows a masked number only when the number passes the mobile check and the UI does not
        // ask to hide numbers; otherwise the field is left blank for manual entry.
        String mobileCiper = HuaweiCardSPUtil.getInstance(mContext)
            .getString("huawei_mobile_no", "", getIntentBankId());
        bindMobileNo = CommonAegisAESManager.getInstance().decrypt(mobileCiper);
        if (!PhoneUtil.isMobileNumber(bindMobileNo) || UiUtil.shouldHideMobileNo()) {
            otpHelper.setMobile("");
        } else {
            otpHelper.setMobile(HuaweiCardUiUtil.maskMobile(bindMobileNo));
        }

        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011208",
            "0", TAG + " initData success", "", "0",
            new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Binds the views and wires up the OTP helper. If the helper cannot bind to the confirm button
     * layout, or returns no button, the activity sets RESULT_ERROR and finishes.
     */
    private void initView() {
        benefitNoticeDetailView = findViewById(R.id.change_benefit_notice_detail);
        annualFeeTipsView = findViewById(R.id.annual_fee_tips);
        otpErrorTipsView = findViewById(R.id.otp_error_tips);

        oldBenefitNameView = findViewById(R.id.old_benefit_name);
        oldBenefitExpireView = findViewById(R.id.old_benefit_expireDate);
        FixedSizeRecyclerView recyclerView = findViewById(R.id.old_benefit_details);
        oldBenefitAdapter.setChecked(true);
        recyclerView.setAdapter(oldBenefitAdapter);

        newBenefitNameView = findViewById(R.id.new_benefit_name);
        newBenefitApplyDateView = findViewById(R.id.new_benefit_apply_date);
        FixedSizeRecyclerView recyclerView2 = findViewById(R.id.new_benefit_details);
        newBenefitAdapter.setChecked(false);
        recyclerView2.setAdapter(newBenefitAdapter);

        otpHelper = new OTPHelper();
        if (!otpHelper.bindActivity(this, R.id.confirm_change_benefit_button)) {
            LogHuaweiCard.error(TAG, "Component is missing", false);
            setResult(RESULT_ERROR);
            finish();
            return;
        }

        confirmButton = otpHelper.getNextButton();
        if (confirmButton == null) {
            LogHuaweiCard.error(TAG, "Confirm button is missing", false);
            setResult(RESULT_ERROR);
            finish();
            return;
        }

        // The confirm button and the get-code link both route to onClick, which dispatches by view
        // id.
        confirmButton.setOnClickListener(ChangeBenefitConfirmActivity.this);
        otpHelper.setupMobileChangeListener(true);
        otpHelper.setupOtpChangeListener();
        // The mobile callback disables confirm while no OTP is typed. The OTP callback's validity
        // drives the button through postMobileVerifyState, which runs on the UI thread.
        otpHelper.addMobileVerifyResultCallback(this::onMobileVerifyResult);
        otpHelper.addOtpVerifyResultCallback(result -> postMobileVerifyState(result));

        Optional.ofNullable(otpHelper.getOtpRequestView())
            .ifPresent(this::bindTextClickListener);
        // Creates the progressDialog that onClick shows and onConfirmReplaceFailed dismisses.
        createProgressDialog();
    }

    /**
     * Called when the code request fails. It reports to both BI channels, then shows the message
     * in the inline tip on the UI thread.
     */
    @Override
    public void showCodeError(String codeError) {
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011209",
            "-3", codeError,
            "-2", "-1",
            new BiExtendData(getIntentBankId(), null));
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("event_result_des", "Get confirm otp failed :" + codeError);
        BusinessBiUtil.reportErrorEvent(getApplicationContext(), "huaweicard_benefit_change_error",
            getIntentBankId(), info);
        runOnUiThread(() -> showOtpErrorFromGetOtp(codeError));
    }

    /**
     * Handles a failed replace by dismissing the loading dialog, reporting, then picking one
     * outcome. OTP error codes show the message inline so the user can retry. The timeout code
     * opens a dialog that finishes the screen. Any other code opens the generic result page in its
     * failed state, passing the error code from errorInfo.
     */
    @Override
    public void onConfirmReplaceFailed(ErrorInfo errorInfo, String errorCode, String errorMessage) {
        LogHuaweiCard.info(TAG, "Replace request failed:" + errorCode, false);
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011210",
            "-3",
            "Replace request failed: " + errorMessage,
            errorCode, "2",
            new BiExtendData(getIntentBankId(), null));
        dismissProgressDialog(progressDialog);

        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("event_result_des", "Replace failed :" + errorCode);
        BusinessBiUtil.reportErrorEvent(getApplicationContext(), "huaweicard_benefit_change_error",
            getIntentBankId(), info);
        if (OTPHelper.isOtpErrorCode(errorCode)) {
            runOnUiThread(() -> showOtpErrorFromReplace(errorMessage));
        } else if (TIMEOUT_ERROR_CODE.equals(errorCode)) {
            showErrorMessage(DIALOG_ID_FINISH, getString(R.string.huaweicard_card_face_timeout),
                getString(R.string.huaweicard_common_know), "", false);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
                getResources().getString(R.string.huaweicard_reward_replace),
                getResources().getString(R.string.huaweicard_reward_replace_failed),
                errorMessage, errorInfo.getErrorCode() + "");
        }
    }

    /**
     * Always clears the tip and restores the hint first. A null response is only reported. An
     * empty code id is reported and also stops the countdown. A present code id is stored on the
     * helper, where the confirm step reads it, and starts SMS listening.
     */
    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        LogHuaweiCard.info(TAG, "request OTP success", false);
        runOnUiThread(this::clearOtpError);
        runOnUiThread(this::showOtpHint);

        if (response == null) {
            LogHuaweiCard.error(TAG, "request OTP success but no response", false);
            DevOpsBiUtil.report("HuaweiCard_011",
                "HuaweiCard_011209",
                "-3", "request OTP success but no response",
                "", "-1",
                new BiExtendData(getIntentBankId(), null));
        } else if (StringUtil.isEmpty(response.getCodeId())) {
            LogHuaweiCard.error(TAG, "request OTP success but no code Id", false);
            DevOpsBiUtil.report("HuaweiCard_011",
                "HuaweiCard_011209",
                "-3", "request OTP success but no code Id",
                "", "-1",
                new BiExtendData(getIntentBankId(), null));
            otpHelper.stopCountdown();
        } else {
            DevOpsBiUtil.report("HuaweiCard_011",
                "HuaweiCard_011209",
                "0", "getSmsCodeSuccess",
                "", "0",
                new BiExtendData(getIntentBankId(), null));

            otpHelper.setCodeId(response.getCodeId());
            runOnUiThread(() -> autoFillSmsCode(response));
        }
    }

    /**
     * Shared by the three dialog callbacks, so any action on the finish dialog, including back,
     * closes the screen.
     */
    public final void handleDialogResult(int result) {
        if (result == DIALOG_ID_FINISH) {
            finish();
        } else {
            LogHuaweiCard.info(TAG, "Other dialog for: " + result, false);
        }
    }

    /**
     * Resets the OTP input and shows the reason. It then clears the stored code id and stops the
     * countdown, so a later confirm cannot reuse the id from an earlier request.
     */
    @Override
    public void showOtpError(String reason) {
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011209",
            "-3", reason,
            "-1", "-1",
            new BiExtendData(getIntentBankId(), null));
        LogHuaweiCard.error(TAG, "request OTP failed", false);
        otpHelper.prepareOtpInput();
        runOnUiThread(() -> showOtpErrorFromRequest(reason));
        otpHelper.setCodeId(null);
        otpHelper.stopCountdown();
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(TAG, "getOtpVerifySuccess", false);
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011209",
            "0", "getOtpVerifySuccess",
            "", "0",
            new BiExtendData(getIntentBankId(), null));
    }

    public final void showOtpErrorFromGetOtp(String tip) {
        showOtpTip(tip);
    }

    public final void showOtpErrorFromRequest(String tip) {
        showOtpTip(tip);
    }

    /**
     * Listening starts only when the response carries a code id and the auto-fill helper exists.
     */
    public final void autoFillSmsCode(GetCodeResponse response) {
        if (!TextUtils.isEmpty(response.getCodeId()) && smsCodeHelper != null) {
            smsCodeHelper.startListening();
        }
    }

    public final String formatSmsContent(String content) {
        return HuaweiCardCommonUtil.extractSmsCode(this, content);
    }

    public final void onSmsCodeReceived(String code) {
        LogHuaweiCard.info(TAG, "received sms of captcha...", false);
        if (otpHelper == null) {
            LogHuaweiCard.error(TAG, "No OTP helper", false);
            return;
        }

        otpHelper.setOtpValue(code);
    }

    /**
     * Keeps confirm disabled while the OTP field is empty, whatever the mobile result.
     */
    public final void onMobileVerifyResult(OTPHelper.MobileVerifyResultCallback.Result result) {
        if (StringUtil.isEmpty(otpHelper.getOtpInputText())) {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Sets the confirm button from the OTP validity. It then moves any error text from the
     * helper's tip layout into otpErrorTipsView, so only one area shows it; empty error text hides
     * that view.
     */
    public final void onMobileVerifyStateChanged(boolean isValid) {
        confirmButton.setEnabled(isValid);
        final HwErrorTipTextLayout otpTipLayout = otpHelper.getOtpTipLayout();
        if (otpTipLayout != null) {
            final String lastError = Optional.ofNullable(otpTipLayout.getError())
                .orElse("").toString();
            otpTipLayout.setError("");
            showOtpTip(lastError);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit_confirm;
    }

    /**
     * Both presenters are registered with the base class. The view model is created alongside them
     * but is not registered.
     */
    @Override
    public void addPresenters() {
        smsCodePresenter = new SmsCodePresenter();
        rewardConfirmPresenter = new RewardConfirmPresenter();
        addPresenter(smsCodePresenter);
        addPresenter(rewardConfirmPresenter);
        inventoryViewModel = new PhysicalCardInventoryViewModel();
    }

    public final void postMobileVerifyState(boolean isValid) {
        runOnUiThread(() -> onMobileVerifyStateChanged(isValid));
    }

    public final void bindTextClickListener(WalletTextViewWithBi getCodeView) {
        getCodeView.setOnClickListener(ChangeBenefitConfirmActivity.this);
    }

    /**
     * Called on a thread-pool worker from onBackPressed.
     */
    public final void refillCard(String bankId, CardFaceInfo cardFaceInfo) {
        inventoryViewModel.refill(bankId, cardFaceInfo);
    }

    public final void showOtpErrorFromReplace(String tip) {
        showOtpTip(tip);
    }

    public final void resetOtpTips() {
        showOtpTip("");
    }

    public final void hideOtpTips() {
        showOtpTip("");
    }

    /**
     * Reuses the route intent built in onConfirmReplaceSuccess, retargets it to the failure
     * activity and closes this screen.
     */
    public final void jumpToFailedPage(SafeIntent safeIntent) {
        safeIntent.setClass(ChangeBenefitConfirmActivity.this, ChangeBenefitFailedActivity.class);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    /**
     * Marks the swap as submitted before routing, so a later back press does no refill. The
     * response status picks the target. Status "2" opens the failure page after REDIRECT_DELAY_MS
     * while this screen stays; any other status opens the result page at once and finishes. Both
     * intents carry the new package and FLAG_ACTIVITY_FORWARD_RESULT, so any result goes back to
     * this activity's caller.
     */
    @Override
    public void onConfirmReplaceSuccess(HwRewardConfirmResponse response) {
        runOnUiThread(this::hideOtpTips);
        submitted.set(true);
        LogHuaweiCard.info(TAG, "Replace request success with " + response.getStatus(), false);
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("old", oldRewardPackage.getRewardPackageIdStr());
        info.put("new", newRewardPackage.getRewardPackageIdStr());
        info.put("status", response.getStatus());

        final SafeIntent safeIntent = BasicRouteUtil.getRouteIntent(getIntentBankId(), getIntentCardFlag());
        safeIntent.putExtra("key_reward_package", newRewardPackage);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        if ("2".equals(response.getStatus())) {
            redirectHandler.postDelayed(() -> {
                jumpToFailedPage(safeIntent);
            }, REDIRECT_DELAY_MS);
            DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011210",
                "0",
                "Response return failed: " + response.getSrcTransactionID() + "/" + response.getErrorCodeMsg(),
                "", "2",
                new BiExtendData(getIntentBankId(), null));
        } else {
            safeIntent.setClass(ChangeBenefitConfirmActivity.this, ChangeBenefitResultActivity.class);
            SafeStartActivityUtil.startActivity(this, safeIntent);
            finish();
            DevOpsBiUtil.report("HuaweiCard_011",
                "HuaweiCard_011210",
                "0", TAG + " replaceSuccess success",
                "", "0",
                new BiExtendData(getIntentBankId(), null));
        }
        // The success event is sent for both branches, including status "2", with the status in
        // its info map.
        BusinessBiUtil.reportEvent(this, "huaweicard_benefit_change_success", getIntentBankId(), info);
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Logs and reports the message, returns RESULT_ERROR to the caller and finishes. Callers still
     * return afterwards, because finish does not stop the current method.
     */
    public final void finishWithError(@NonNull String message) {
        LogHuaweiCard.error(TAG, message, false);
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011207",
            "-3", message,
            "", "-1",
            new BiExtendData(getIntentBankId(), null));

        setResult(RESULT_ERROR);
        finish();
    }

    /**
     * Called by the base activity. SMS auto-fill is set up only after the data checks have passed
     * or finished the screen.
     */
    @Override
    public void init() {
        setTitle(R.string.huaweicard_reward_replace_confirm);
        initView();
        initData();
        initSmsAutoFill();
    }

    /**
     * Builds and sends the code request, taking the number from the mobile field. If that number
     * fails the mobile check, the bound number is used only when one exists and the field holds a
     * masked form; a prefilled masked number therefore sends bindMobileNo and records isBadMobile
     * "0". Otherwise the helper shows an error, a click event with isBadMobile "1" is reported,
     * and nothing is sent.
     */
    @UiThread
    public final void requestOtpCode() {
        final LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("old", oldRewardPackage.getRewardPackageIdStr());
        info.put("new", newRewardPackage.getRewardPackageIdStr());
        GetCodeRequest request = new GetCodeRequest(getIntentBankId());
        List<FieldInfo> fieldInfos = new ArrayList<>();
        final String mobile = otpHelper.getMobileInputText();
        String reqMobile = mobile;
        if (StringUtil.isEmpty(mobile) || !PhoneUtil.isMobileNumber(mobile)) {
            // Fall back to the bound mobile number when the input shows its masked form
            if (StringUtil.isEmpty(bindMobileNo) || !PhoneUtil.isMaskedMobileNumber(mobile)) {
                otpHelper.setMobileErrorRes(R.string.huaweicard_phone_not_legal_hint, true);
                info.put("isBadMobile", "1");
                BusinessBiUtil.reportErrorEvent(this, "huaweicard_benefit_change_sms_get_click",
                    getIntentBankId(), info);
                return;
            }
            reqMobile = bindMobileNo;
            info.put("isBadMobile", "0");
        }

        runOnUiThread(this::resetOtpTips);

        // Stub
        FieldInfo cardNo = new FieldInfo();
        FieldInfo date = new FieldInfo();
        fieldInfos.add(cardNo);
        fieldInfos.add(date);

        request.setBankId(getIntentBankId());
        request.setFieldInfos(fieldInfos);
        request.setCodeType(SmsType.REWARD_REPLACE);
        request.setMobileNo(reqMobile);

        // The old code id is cleared before sending, so none is held until showGetCodeResult
        // stores the new one. The countdown starts here and is stopped by the failure callbacks.
        otpHelper.setCodeId(null);
        otpHelper.setRequestId(reqMobile);
        otpHelper.startCountdown();

        smsCodePresenter.sendSmsCode(request, getIntentBankId());

        BusinessBiUtil.reportEvent(this, "huaweicard_benefit_change_sms_get_click",
            getIntentBankId(), info);
        DevOpsBiUtil.report("HuaweiCard_011",
            "HuaweiCard_011209",
            "2", "Request OTP",
            "", "0",
            new BiExtendData(getIntentBankId(), null));
    }

    /**
     * The only writer of otpErrorTipsView: empty text hides it and any other text shows it. It
     * must run on the UI thread, which is why presenter callbacks wrap their calls to it in
     * runOnUiThread.
     */
    public final void showOtpTip(String message) {
        if (StringUtil.isEmpty(message)) {
            otpErrorTipsView.setVisibility(View.GONE);
        } else {
            otpErrorTipsView.setVisibility(View.VISIBLE);
            otpErrorTipsView.setText(message);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int from) {
        super.onAlertDialogKeyBack(from);
        handleDialogResult(from);
    }

    @Override
    public void onAlertDialogNegativeClick(int from) {
        super.onAlertDialogNegativeClick(from);
        handleDialogResult(from);
    }

    @Override
    public void onAlertDialogPositiveClick(int from) {
        super.onAlertDialogPositiveClick(from);
        handleDialogResult(from);
    }

    /**
     * Returns a card face to inventory when the user leaves without submitting. Refill is skipped
     * after a successful submit, when there is no card-face info, when the new package value is
     * "1", or when the face's isFree is "0". An unsubmitted swap to a package of value "2" with a
     * face whose isFree is "1" triggers a refill.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogHuaweiCard.info(TAG, "Back pressed", false);
        if (submitted.get()) {
            LogHuaweiCard.info(TAG, "Submitted no refill", false);
            return;
        }
        final String bankId = getIntentBankId();
        // Copied into locals so the background task uses the values read at this point.
        CardFaceInfo cardFaceInfo = this.cardFaceInfo;
        if (cardFaceInfo == null) {
            LogHuaweiCard.info(TAG, "No physicial card face info for " + getIntentBankId(), false);
            return;
        }
        if ("1".equals(newRewardPackage.getPackageValue())) {
            LogHuaweiCard.info(TAG, "Downgrade no refill", false);
            return;
        }
        if ("0".equals(cardFaceInfo.getIsFree())) {
            LogHuaweiCard.info(TAG, "Recharged card face, no refill", false);
            return;
        }
        LogHuaweiCard.info(TAG,
            "Do refill for " + bankId + " of " + cardFaceInfo.getBankCardFaceId(), false);
        // Runs on a pooled thread so the view-model call stays off the main thread.
        ThreadPoolFactory.execute(
            10010,
            TAG, "refill",
            () -> refillCard(bankId, cardFaceInfo));
    }

    /**
     * Dispatches by view id: the code link requests an OTP and the confirm button submits. Every
     * path calls clickOnView for the analytics instrumentation, including the early returns.
     */
    @HAInstrumented
    @Override
    public void onClick(final View v) {
        if (v == null) {
            LogHuaweiCard.warn(TAG, "View is gone", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.tv_code) {
            requestOtpCode();
        } else if (v.getId() == R.id.confirm_change_benefit_button) {
            // With a null OtpInfo, no request is sent and no loading dialog is shown.
            OtpInfo otpInfo = otpHelper.getOtpInfo();
            if (otpInfo == null) {
                LogHuaweiCard.error(TAG, "Get otp info failed", false);
                ViewClickInstrumentation.clickOnView(v);

                return;
            }

            // Submit
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            // Without card-face info, the confirm call sends a null face id.
            if (cardFaceInfo == null) {
                rewardConfirmPresenter.confirmReward(getIntentBankId(),
                    newRewardPackage.getRewardPackageIdStr(), otpInfo, null);
            } else {
                rewardConfirmPresenter.confirmReward(getIntentBankId(),
                    newRewardPackage.getRewardPackageIdStr(), otpInfo,
                    cardFaceInfo.getBankCardFaceId());
            }
            final LinkedHashMap<String, String> info = new LinkedHashMap<>();
            info.put("old", oldRewardPackage.getRewardPackageIdStr());
            info.put("new", newRewardPackage.getRewardPackageIdStr());
            BusinessBiUtil.reportEvent(this, "huaweicard_benefit_change_confirm_click", getIntentBankId(), info);
        } else {
            LogHuaweiCard.warn(TAG, "Other view clicked " + v.getId(), false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Drops the pending failure-page jump, releases the SMS listener and stops a running
     * countdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        redirectHandler.removeCallbacksAndMessages(null);
        if (smsCodeHelper != null) {
            smsCodeHelper.release();
        }
        if (otpHelper.isCounting()) {
            otpHelper.stopCountdown();
        }
    }

    /**
     * The toolbar arrow shares the back-press path, including the refill check.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }
}
