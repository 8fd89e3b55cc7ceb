/*
 * Drives the phone-number and one-time-code section of a card-application screen. bindActivity
 * looks up the mobile input, the code input, their tip layouts, the request-code view and a
 * caller-chosen next button, and the later UI methods that call checkUiReady do nothing until a
 * bind has succeeded. Text watchers feed each edit into validateMobile or validateOtp, which set
 * tips and enable or disable buttons, then pass the result to registered callbacks. A
 * java.util.Timer counts down the wait before another code can be requested, sharing countTimer
 * and remainingSeconds with the UI under a lock on the helper, while codeId is kept so getOtpInfo
 * can pair the typed code with it.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.utils;

import android.app.Activity;
import android.text.Editable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.function.applycard.base.AfterTextChangedWatcher;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数字卡业务助手类
 */
public final class OTPHelper {

    /**
     * Countdown length in seconds and tick period in milliseconds, so a default countdown takes
     * sixty one-second ticks.
     */
    public static final int defaultCountdownSeconds = 60;
    public static final int countIntervalMillis = 1000;
    /**
     * Exact number of characters a code must have to be accepted by validateOtp, getOtpInfo and
     * setOtpValue.
     */
    public static final int otpLength = 6;
    public static final String otpTypeCodeA = "00010122";
    public static final String otpTypeCodeB = "01050605";
    public static final String otpTypeCodeC = "01050607";
    public static final String logTag = "OTPHelper";
    /**
     * Resource id 0 is used by setMobileErrorRes and setOtpErrorRes to mean no message, which
     * clears the tip instead of looking up a string.
     */
    public static final int noStringResId = 0;
    /**
     * Fixed list holding no nulls, so contains returns false for a null code instead of throwing.
     */
    public static final List<String> otpTypeCodes = Arrays
        .asList(otpTypeCodeA, otpTypeCodeB, otpTypeCodeC);

    /**
     * Written by the timer thread and read on the UI thread when the button text is rebuilt, hence
     * atomic.
     */
    public final AtomicInteger remainingSeconds;
    /**
     * Plain lists called in the order they were added; they are not synchronized, so add and clear
     * are expected on the thread that fires them.
     */
    public final List<MobileVerifyResultCallback> mobileCallbacks;
    public final List<OtpVerifyResultCallback> otpCallbacks;
    /**
     * Created once so setupOtpChangeListener can remove and re-add the same instance without
     * stacking watchers.
     */
    public final AfterTextChangedWatcher otpWatcher;

    /**
     * Held weakly so the helper does not keep a closed screen alive; a null reference is what
     * checkUiReady treats as not bound.
     */
    public WeakReference<Activity> activityRef;
    public String codeId;
    public String requestId;

    public WalletClearEditTextWithLineWithBi otpInput;
    public WalletTextViewWithBi otpRequestView;
    public HwErrorTipTextLayout otpTipLayout;
    /**
     * Non-null only while a countdown is running; isCounting and updateRequestButtonText rely on
     * that.
     */
    public Timer countTimer;
    public WalletClearEditTextWithLineWithBi mobileInput;
    public HwErrorTipTextLayout mobileTipLayout;
    public WalletButtonBi nextButton;
    public AfterTextChangedWatcher mobileWatcher;

    public OTPHelper() {
        this.remainingSeconds = new AtomicInteger(0);
        this.codeId = "";
        this.requestId = "";
        this.mobileCallbacks = new ArrayList<>();
        this.otpCallbacks = new ArrayList<>();
        this.otpWatcher = new AfterTextChangedWatcher(this::onOtpTextChanged);
    }

    /**
     * 判断是否一个有效的OTP业务码
     *
     * @param typeCode 业务码
     * @return true 合法，false 不合法
     */
    public static boolean isOtpTypeCode(@Nullable String typeCode) {
        return otpTypeCodes.contains(typeCode);
    }

    /**
     * An error code is recognised only when it equals one of the same three type codes.
     */
    public static boolean isOtpErrorCode(@Nullable String errorCode) {
        return isOtpTypeCode(errorCode);
    }

    /**
     * Returns the trimmed code text, or an empty string when unbound, when the input is missing,
     * or when StringUtil.isEmpty with its flag set treats the text as empty.
     */
    @NonNull
    public String getOtpInputText() {
        if (checkUiReady("getOtpInput")) {
            return "";
        }

        if (otpInput == null) {
            return "";
        }

        String value = otpInput.getText().toString()
            .trim();
        return StringUtil.isEmpty(value, true) ? "" : value;
    }

    /**
     * Returns false and leaves the helper unbound if the activity is null, a view has the wrong
     * type, or any of the six views is missing; callers must check the result before using the
     * setters.
     */
    public boolean bindActivity(@Nullable Activity activity, @IdRes int nextButtonResId) {
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is NULL", false);
            return false;
        }

        // The reference is replaced only for a different activity, but the views are looked up
        // again on every call.
        if (this.activityRef == null || this.activityRef.get() != activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        try {
            this.otpInput = activity.findViewById(R.id.ed_code);
            this.otpRequestView = activity.findViewById(R.id.tv_code);
            this.otpTipLayout = activity.findViewById(R.id.add_card_tip_code);
            this.mobileTipLayout = activity.findViewById(R.id.add_card_tip_phone);
            this.mobileInput = activity.findViewById(R.id.ed_phone_number);
            this.nextButton = activity.findViewById(nextButtonResId);
        } catch (ClassCastException e) {
            // Clearing the reference on each failure makes checkUiReady reject later calls, even
            // though some view fields may already have been assigned.
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "Bad View type", false);
            return false;
        }

        if (this.otpInput == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No OTP Input", false);
            return false;
        }
        if (this.otpRequestView == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No OTP Button", false);
            return false;
        }
        if (this.otpTipLayout == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No OTP Tips", false);
            return false;
        }
        if (this.mobileTipLayout == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No Mobile Tips", false);
            return false;
        }
        if (this.mobileInput == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No Mobile Input", false);
            return false;
        }
        if (this.nextButton == null) {
            this.activityRef = null;
            LogHuaweiCard.error(logTag, "No Next Button", false);
            return false;
        }

        this.otpInput.setClearFunctionEnable(false);
        LogHuaweiCard.info(logTag, "passed UI check", false);
        return true;
    }

    public void clearMobileCallbacks() {
        this.mobileCallbacks.clear();
    }

    public void clearOtpCallbacks() {
        this.otpCallbacks.clear();
    }

    @NonNull
    public String getCodeId() {
        return this.codeId;
    }

    @Nullable
    public WalletClearEditTextWithLineWithBi getMobileInput() {
        return this.mobileInput;
    }

    /**
     * Unlike getOtpInputText, this returns null rather than an empty string when unbound or when
     * the input is missing.
     */
    @Nullable
    public String getMobileInputText() {
        if (checkUiReady("getMobileInputs")) {
            return null;
        }

        if (mobileInput == null) {
            return null;
        }

        return mobileInput.getText()
            .toString()
            .trim();
    }

    @Nullable
    public HwErrorTipTextLayout getMobileTipLayout() {
        return this.mobileTipLayout;
    }

    @Nullable
    public WalletButtonBi getNextButton() {
        return this.nextButton;
    }

    @Nullable
    public WalletClearEditTextWithLineWithBi getOtpInput() {
        return this.otpInput;
    }

    @Nullable
    public HwErrorTipTextLayout getOtpTipLayout() {
        return this.otpTipLayout;
    }

    @Nullable
    public WalletTextViewWithBi getOtpRequestView() {
        return this.otpRequestView;
    }

    /**
     * Builds an OtpInfo only when a code id exists and the raw input both parses as an int and has
     * exactly six characters; for example "012345" passes, while "12 345" fails the parse and
     * "1234567" fails the length check.
     */
    @Nullable
    public OtpInfo getOtpInfo() {
        if (checkUiReady("getOtpInfo")) {
            return null;
        }

        if (StringUtil.isEmpty(this.codeId, true)) {
            LogHuaweiCard.error(logTag, "No code ID", false);
            return null;
        }

        Editable editText = this.otpInput.getText();
        if (editText == null) {
            return null;
        }

        // The untrimmed text is used, so surrounding spaces make Integer.parseInt throw and the
        // method return null.
        String value = editText.toString();
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(logTag, "input value is not numeric", false);
            return null;
        }

        if (editText.toString()
            .length() != otpLength) {
            LogHuaweiCard.error(logTag, "input otp has bad length", false);
            return null;
        }

        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(value);
        return otpInfo;
    }

    @NonNull
    public String getRequestId() {
        return this.requestId;
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds.get();
    }

    /**
     * Uses StringUtil.isEmpty without the extra flag, unlike getOtpInfo, so the two checks may
     * disagree on some strings.
     */
    public boolean hasCodeId() {
        return !StringUtil.isEmpty(this.codeId);
    }

    public boolean isCounting() {
        return this.countTimer != null;
    }

    /**
     * Returns true when no activity is bound, so every caller treats true as the signal to stop.
     */
    public final boolean checkUiReady(String methodName) {
        if (this.activityRef == null) {
            LogHuaweiCard.error(logTag, "UI Check not pass in " + methodName, false);
            return true;
        }
        return false;
    }

    /**
     * Runs after each edit of the code field; a failed check disables the next button, but a pass
     * does not enable it, leaving that to the callbacks.
     */
    public final void onOtpTextChanged(Editable editable) {
        boolean verifyResult = validateOtp(editable);
        if (!verifyResult) {
            this.nextButton.setEnabled(false);
        }

        for (OtpVerifyResultCallback callback : this.otpCallbacks) {
            callback.onResult(verifyResult);
        }
    }

    /**
     * With shouldClear true the mobile tip shows the invalid-number hint, otherwise any mobile
     * error is removed; either way the request view is greyed to half opacity.
     */
    public final void disableRequestButton(boolean shouldClear) {
        this.otpRequestView.setEnabled(false);
        this.otpRequestView.setAlpha(0.5f);
        if (shouldClear) {
            this.mobileTipLayout.setError(
                this.mobileTipLayout.getContext()
                    .getString(R.string.huaweicard_phone_not_legal_hint));
        } else {
            this.mobileTipLayout.setError(null);
        }
    }

    public final void enableRequestButton() {
        this.mobileTipLayout.setError(null);
        this.otpRequestView.setEnabled(true);
        this.otpRequestView.setAlpha(1);
    }

    public final void disableRequestButtonWithError() {
        this.otpRequestView.setEnabled(false);
        this.otpRequestView.setAlpha(0.5f);
        this.mobileTipLayout.setError(
            this.mobileTipLayout.getContext()
                .getString(R.string.huaweicard_phone_not_legal_hint));
    }

    /**
     * Clears the tip, empties the field and focuses it so a fresh code can be typed after a new
     * request.
     */
    public final void clearOtpInput() {
        otpTipLayout.setError("");
        otpInput.setText("");
        otpInput.requestFocus();
    }

    /**
     * A showError that fails the n check is shown. Otherwise the error is cleared only when clear
     * is true, so clear false keeps whatever error is already visible.
     */
    public final void applyMobileError(String showError, boolean clear) {
        if (!StringUtil.isEmpty(showError)) {
            mobileTipLayout.setError(showError);
        } else if (clear) {
            mobileTipLayout.setError(null);
        }
    }

    public final void setOtpError(String error) {
        otpTipLayout.setError(error);
    }

    /**
     * Posted from setOtpValue so the text is set on the view's own thread.
     */
    public final void setOtpText(String emulation) {
        otpInput.setText(emulation);
    }

    /**
     * Chooses OK when the number validates, ANONYMIZED when it fails but masking is allowed and
     * PhoneUtil recognises a masked number, and ERROR otherwise.
     */
    public final void onMobileTextChanged(boolean allowAnonymize, Editable check) {
        // An edited masked number is incomplete, so drop it entirely
        if (check.toString()
            .contains("*") && check.toString()
            .length() < 11) {
            check.clear();
        }

        MobileVerifyResultCallback.Result result;
        // Passing false means an invalid format only greys the request view without showing the
        // invalid-number hint while the user is still typing.
        if (validateMobile(check, false)) {
            result = MobileVerifyResultCallback.Result.OK;
        } else {
            if (allowAnonymize && PhoneUtil.isMaskedMobileNumber(check.toString())) {
                result = MobileVerifyResultCallback.Result.ANONYMIZED;
            } else {
                result = MobileVerifyResultCallback.Result.ERROR;
            }
        }

        // ERROR disables both the request view and the next button; OK and ANONYMIZED only
        // re-enable the request view, and the next button is left to the callbacks.
        if (result == MobileVerifyResultCallback.Result.ERROR) {
            this.setRequestEnabled(false);
            this.nextButton.setEnabled(false);
        } else {
            this.setRequestEnabled(true);
        }
        LogHuaweiCard.info(logTag, "mobile changed result: " + result, false);
        for (MobileVerifyResultCallback callback : this.mobileCallbacks) {
            callback.onResult(result);
        }
    }

    /**
     * Restores the request view after stopCountdown; unlike updateRequestButtonText it does not
     * reset the alpha.
     */
    public final void resetRequestButton(Activity activity) {
        this.otpRequestView.setEnabled(true);
        this.otpRequestView.setText(
            activity.getResources()
                .getString(R.string.huaweicard_apply_code_get));
        this.otpRequestView.setTextColor(
            activity.getResources()
                .getColor(R.color.wallet_theme_color, activity.getTheme()));
    }

    /**
     * Shows the get-code label when the count has reached zero or no timer is running, so after
     * stopCountdown the label returns even if seconds remain; otherwise the plural string gets the
     * remaining seconds as both quantity and argument.
     */
    public final void updateRequestButtonText(Activity activity) {
        if (this.remainingSeconds.get() <= 0 || this.countTimer == null) {
            this.otpRequestView.setEnabled(true);
            this.otpRequestView.setText(
                activity.getResources()
                    .getString(R.string.huaweicard_apply_code_get));
            this.otpRequestView.setAlpha(1);
            this.otpRequestView.setTextColor(
                activity.getResources()
                    .getColor(R.color.wallet_theme_color, activity.getTheme()));
        } else {
            this.otpRequestView.setText(
                activity.getResources()
                    .getQuantityString(R.plurals.huaweipay_smscode_obtaincode,
                        this.remainingSeconds.get(), String.valueOf(this.remainingSeconds.get())));
        }

    }

    /**
     * deepCheck true turns an empty or invalid number into the visible invalid-number hint; with
     * false an empty number just clears the error and an invalid one changes no UI.
     */
    public boolean validateMobile(@NonNull Editable mobile, boolean deepCheck) {
        if (checkUiReady("onMobileChanged")) {
            return false;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is gone", false);
            return false;
        }

        String mobileNumber = mobile.toString();
        if (StringUtil.isEmpty(mobileNumber, true)) {
            // Button and tip changes are posted to the UI thread so this check can be called from
            // any thread.
            activity.runOnUiThread(() -> disableRequestButton(deepCheck));
            return false;
        }

        // The code tip hint is set directly on the calling thread whenever a non-empty number is
        // checked.
        this.otpTipLayout.setHint(
            this.otpTipLayout.getContext()
                .getString(R.string.huaweicard_get_opt_notice));
        if (PhoneUtil.isMobileNumber(mobileNumber)) {
            activity.runOnUiThread(this::enableRequestButton);
            return true;
        }
        if (deepCheck) {
            activity.runOnUiThread(this::disableRequestButtonWithError);
        }
        return false;
    }

    /**
     * Returns true only when bound, the text is non-empty, a code id exists and the length is
     * exactly six; for example "12345" gives false and "123456" gives true, with no check that the
     * characters are digits.
     */
    public boolean validateOtp(@Nullable Editable otp) {
        if (checkUiReady("onOTPChanged")) {
            return false;
        }

        if (otp == null || StringUtil.isEmpty(otp.toString(), true)) {
            this.otpTipLayout.setError(null);
            return false;
        }

        // Typing a code before one has been requested shows the get-code notice as an error.
        if (!hasCodeId()) {
            this.otpTipLayout.setError(
                this.otpTipLayout.getContext()
                    .getString(R.string.huaweicard_get_opt_notice));
            return false;
        }

        this.otpTipLayout.setError(null);
        return otp.length() == otpLength;
    }

    public void prepareOtpInput() {
        if (checkUiReady("prepareInput")) {
            return;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is gone", false);
            return;
        }

        activity.runOnUiThread(this::clearOtpInput);
    }

    /**
     * Without a code id the hint is always the get-code notice and hintId is ignored.
     */
    public void resetOtpHint(@StringRes int hintId) {
        if (checkUiReady("resetOtpHint")) {
            return;
        }

        if (StringUtil.isEmpty(this.codeId)) {
            this.otpInput.setHint(
                this.otpTipLayout.getContext()
                    .getString(R.string.huaweicard_get_opt_notice));
        } else {
            this.otpInput.setHint(
                this.otpTipLayout.getContext()
                    .getString(hintId));
        }
    }

    /**
     * Null is stored as an empty string so getCodeId never returns null.
     */
    public void setCodeId(@Nullable String codeId) {
        if (codeId == null) {
            this.codeId = "";
        } else {
            this.codeId = codeId;
        }
    }

    public void setMobile(String mobile) {
        if (checkUiReady("setMobile")) {
            return;
        }

        this.mobileInput.setText(mobile);
    }

    /**
     * Resolves a non-zero id to text, then defers to setMobileErrorText, which posts to the UI
     * thread.
     */
    public void setMobileErrorRes(int errorTips, boolean changeVisibility) {
        if (checkUiReady("setMobileError")) {
            return;
        }

        if (errorTips == noStringResId) {
            setMobileErrorText(null, changeVisibility);
        } else {
            setMobileErrorText(BaseCommonContext.a().getString(errorTips), changeVisibility);
        }
    }

    /**
     * The posted applyMobileError decides, from the text and the flag, whether the tip changes.
     */
    public void setMobileErrorText(@Nullable String errorTips, boolean changeVisibility) {
        if (checkUiReady("setMobileError")) {
            return;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is gone", false);
            return;
        }

        activity.runOnUiThread(() -> applyMobileError(errorTips, changeVisibility));
    }

    public void setOtpErrorRes(@StringRes int errorTips, boolean changeVisibility) {
        if (checkUiReady("setOtpErrorTips")) {
            return;
        }

        if (errorTips == noStringResId) {
            setOtpErrorText(null, changeVisibility);
        } else {
            setOtpErrorText(BaseCommonContext.a().getString(errorTips), changeVisibility);
        }
    }

    /**
     * A null or empty message with changeVisibility false posts nothing, so any existing code
     * error stays visible.
     */
    public void setOtpErrorText(@Nullable String errorTips, boolean changeVisibility) {
        if (checkUiReady("setOtpErrorTips")) {
            return;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is gone", false);
            return;
        }

        if (!StringUtil.isEmpty(errorTips) || changeVisibility) {
            activity.runOnUiThread(() -> setOtpError(errorTips));
        }
    }

    /**
     * Accepts a code only when it has six characters and a code id exists; shorter or longer
     * values are dropped with a log line.
     */
    public void setOtpValue(String otp) {
        if (checkUiReady("setOtpValue")) {
            return;
        }

        if (this.otpInput == null) {
            LogHuaweiCard.error(logTag, "No OTP input", false);
            return;
        }

        if (otp == null || otp.length() != otpLength || !hasCodeId()) {
            LogHuaweiCard.error(logTag, "Bad otp input", false);
            return;
        }

        this.otpInput.post(() -> setOtpText(otp));
    }

    public void setRequestEnabled(boolean enable) {
        if (checkUiReady("setRequestOtpButton")) {
            return;
        }

        if (enable) {
            this.otpRequestView.setEnabled(true);
            this.otpRequestView.setAlpha(1);
        } else {
            this.otpRequestView.setEnabled(false);
            this.otpRequestView.setAlpha(0.5f);
        }
    }

    public void setRequestId(@Nullable String requestId) {
        if (StringUtil.isEmpty(requestId, true)) {
            this.requestId = "";
        } else {
            this.requestId = requestId;
        }
    }

    /**
     * The new watcher captures allowAnonymize, so the old one is removed first to keep a single
     * mobile watcher on the field.
     */
    public void setupMobileChangeListener(boolean allowAnonymize) {
        if (checkUiReady("setupMobileChangeListener")) {
            return;
        }

        if (this.mobileWatcher != null) {
            this.mobileInput.removeTextChangedListener(this.mobileWatcher);
        }
        this.mobileWatcher = new AfterTextChangedWatcher(
            editable -> onMobileTextChanged(allowAnonymize, editable));
        this.mobileInput.addTextChangedListener(this.mobileWatcher);
    }

    /**
     * Removing before adding keeps the shared watcher registered only once however often this is
     * called.
     */
    public void setupOtpChangeListener() {
        if (checkUiReady("setupOtpChangedListener")) {
            return;
        }

        this.otpInput.removeTextChangedListener(this.otpWatcher);
        this.otpInput.addTextChangedListener(this.otpWatcher);
    }

    public void startCountdown() {
        if (checkUiReady("startCount")) {
            return;
        }

        startCountdownFrom(defaultCountdownSeconds);
    }

    /**
     * A new countdown cancels any running timer, clears the code input and restarts the count, all
     * under the helper lock that the timer task also takes.
     */
    public void startCountdownFrom(int startCount) {
        if (checkUiReady("startCount")) {
            return;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is gone", false);
            return;
        }

        Timer timer = new Timer();
        synchronized (this) {
            if (this.countTimer != null) {
                this.countTimer.cancel();
            }

            prepareOtpInput();
            this.remainingSeconds.set(startCount);
            this.countTimer = timer;
        }
        this.otpRequestView.setEnabled(false);
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            this.otpRequestView.setTextColor(
                activity.getResources()
                    .getColor(R.color.wallet_color_gray_5, activity.getTheme()));
        } else {
            this.otpRequestView.setTextColor(
                activity.getResources()
                    .getColor(R.color.color_black_alpha_20, activity.getTheme()));
        }
        // With zero delay the first tick runs at once; from 60 the count reads 59 at 0 ms and
        // reaches 0 on the sixtieth tick at 59000 ms, when the timer cancels itself and clears
        // countTimer.
        timer
            .scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    synchronized (OTPHelper.this) {
                        // A task whose timer was replaced by a newer countdown or cleared by
                        // stopCountdown cancels itself and leaves the shared count alone.
                        if (countTimer != timer) {
                            cancel();
                            return;
                        }
                        remainingSeconds.set(remainingSeconds.get() - 1);
                        if (remainingSeconds.get() <= 0) {
                            timer.cancel();
                            countTimer = null;
                        }
                    }
                    // Called outside the lock; updateRequestButton posts the text change to the UI
                    // thread, since this runs on the timer thread.
                    updateRequestButton();
                }
            }, 0, countIntervalMillis);
    }

    /**
     * Cancels and forgets the timer under the lock before resetting the request view on the UI
     * thread, so a pending tick sees a mismatched timer and stops.
     */
    public void stopCountdown() {
        if (checkUiReady("stopCount")) {
            return;
        }

        synchronized (this) {
            if (this.countTimer != null) {
                this.countTimer.cancel();
                this.countTimer = null;
            }
        }

        Activity activity = this.activityRef.get();
        if (this.otpRequestView == null || activity == null) {
            LogHuaweiCard.error(logTag, "No OTP Button", false);
            return;
        }

        activity.runOnUiThread(() -> resetRequestButton(activity));
    }

    public void updateRequestButton() {
        if (checkUiReady("updateButton")) {
            return;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(logTag, "Activity is freed", false);
            return;
        }

        activity.runOnUiThread(() -> updateRequestButtonText(activity));
    }

    /**
     * Null callbacks are ignored; the same callback added twice is called twice.
     */
    public void addMobileVerifyResultCallback(@Nullable MobileVerifyResultCallback callback) {
        if (callback == null) {
            return;
        }
        this.mobileCallbacks.add(callback);
    }

    public void addOtpVerifyResultCallback(@Nullable OtpVerifyResultCallback callback) {
        if (callback == null) {
            return;
        }
        this.otpCallbacks.add(callback);
    }

    /**
     * ANONYMIZED reports a masked number accepted only because masking was allowed when the mobile
     * listener was set up.
     */
    public interface MobileVerifyResultCallback {
        void onResult(Result result);

        enum Result {
            ERROR,
            OK,
            ANONYMIZED
        }
    }

    public interface OtpVerifyResultCallback {
        void onResult(boolean valid);
    }
}
