/*
 * Collects a phone number and an SMS verification code. Text watchers keep phoneNumValid and
 * verifyCodeFilled current and notify the listener. Tapping the code button checks for double
 * taps, network and a valid number, starts a 60-second countdown and asks the view model to send a
 * code. submitVerifyCode passes the number and code to the view model, and the result comes back
 * through handleVerifyResult on the UI thread. A Timer thread produces ticks that
 * VerifyBtnStateHandler applies to the button, and destroy or release stops the timer and drops
 * the listener.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.databinding.ViewPhoneBinding;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class PhoneView extends LinearLayout implements View.OnClickListener {

    public static final String LOG_TAG = "PhoneView";

    public static final int PHONE_MASK_SUFFIX_LENGTH = 4;

    public static final int PHONE_MASK_PREFIX_LENGTH = 3;

    public ViewPhoneBinding binding;

    public UpdateButtonStatusListener updateButtonStatusListener;

    /**
     * When false, onClick skips the phone number check, and setIsNeedPhoneNum hides the number
     * rows.
     */
    public boolean needPhoneNum = true;

    public boolean verifyCodeVisible = true;

    /**
     * Set true when the account number is prefilled, then recomputed by PhoneNumberWatcher after
     * every edit of the number.
     */
    public boolean phoneNumValid;

    public boolean verifyCodeFilled;

    /**
     * Created lazily by startCountdown and nulled by destroy; it carries the remaining-second
     * count between ticks.
     */
    public VerifyBtnStateHandler verifyBtnStateHandler;

    /**
     * Null while no countdown runs; cancelCountdownTimer nulls it because a cancelled Timer cannot
     * schedule new tasks.
     */
    public Timer countdownTimer;

    public static final int TIMER_PERIOD_MS = 1000;

    public static final int COUNTDOWN_SECONDS = 60;

    /**
     * Defaults to a PhoneViewModel made in initView; setViewModel replaces it, and
     * submitVerifyCode uses it without a null check.
     */
    public IPhoneViewModel viewModel;

    /**
     * True only while the prefilled account number is drawn through PhoneNumTransformationMethod.
     */
    public boolean phoneNumMasked = false;

    /** The phone number and code that last passed verification; null until one passes. */
    public String verifiedPhoneCode;

    public PhoneView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // A phone number that is already filled in is not overwritten by restored state.
    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        if (!TextUtils.isEmpty(binding.etPhoneNumber.getText())) {
            return;
        }
        super.dispatchRestoreInstanceState(container);
    }

    public int getLlVerifyCodeVisibility() {
        return binding.llVerifyCode.getVisibility();
    }

    /**
     * Reads the raw text, so a masked number comes back in full; the transformation only changes
     * what is drawn.
     */
    public String getPhoneNum() {
        return binding.etPhoneNumber.getText().toString().trim();
    }

    public String getVerifyCode() {
        return binding.etVerifyCode.getText().toString().trim();
    }

    /**
     * Clears both fields and the mask, restores the code button's initial text and color, stops
     * the timer and puts the count back to 60.
     */
    public void reset() {
        // The mask is removed first because setText passes the new text through the
        // transformation, and the empty string is too short for its subSequence calls.
        binding.etPhoneNumber.setTransformationMethod(null);
        binding.etPhoneNumber.setText("");
        binding.etVerifyCode.setText("");
        binding.tvVerifyCodeState.setText(getContext().getString(R.string.huaweipay_sms_code_button));
        binding.tvVerifyCodeState
                .setTextColor(getContext().getResources().getColor(R.color.wallet_theme_color));
        cancelCountdownTimer();
        if (verifyBtnStateHandler != null) {
            verifyBtnStateHandler.resetSeconds();
        }
    }

    /**
     * Result 0 means success, and any other value shows the SMS error, including -1 from
     * PhoneViewModel when no code was requested. On success the pair is stored as "number/code",
     * so needVerifyCode returns false until either field changes.
     */
    public final void handleVerifyResult(int result) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        if (result != 0) {
            binding.errorVerifyCode.setError(
                getContext().getString(R.string.transportation_authorize_error_sms_Verify));
            return;
        }
        binding.errorVerifyCode.setError("");
        verifiedPhoneCode = getPhoneNum() + "/" + getVerifyCode();
        if (updateButtonStatusListener != null) {
            updateButtonStatusListener.onVerifySucceeded();
        }
    }

    public boolean isPhoneNumValid() {
        return phoneNumValid;
    }

    public boolean isVerifyCodeFilled() {
        return verifyCodeFilled;
    }

    public final void initView(Context context) {
        binding = DataBindingUtil
            .inflate(LayoutInflater.from(this.getContext()), R.layout.view_phone, this, false);
        addView(binding.getRoot());
        viewModel = new PhoneViewModel(new WeakReference<>(context));
        binding.phoneNumErrorTipLayout.setError("");
        binding.etPhoneNumber
            .setHint(ResourceUtil.getStringId(context, "hw_recharge_enter_mobile_number"));
        binding.etPhoneNumber.setClearFunctionEnable(false);
        String accountPhoneOrName = CommonUtil.getAccountPhoneOrName(context);
        if (!TextUtils.isEmpty(accountPhoneOrName)) {
            // Prefill the account's number masked and hide the verify code row
            phoneNumValid = true;
            phoneNumMasked = true;
            binding.etPhoneNumber.setText(accountPhoneOrName);
            binding.etPhoneNumber.setTransformationMethod(new PhoneNumTransformationMethod());
            binding.etPhoneNumber.setSelection(binding.etPhoneNumber.length());
            binding.llVerifyCode.setVisibility(GONE);
        }
        // Watchers are attached only after the prefill, so the setText above does not fire
        // PhoneNumberWatcher, which would drop the mask and show the code row again.
        binding.etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());
        binding.etVerifyCode.addTextChangedListener(new VerifyCodeWatcher());
        binding.etVerifyCode.setClearFunctionEnable(false);
        binding.tvVerifyCodeState.setOnClickListener(this);
    }

    /** True unless the number and code now entered are the ones that last passed verification. */
    public boolean needVerifyCode() {
        // With number 12345678901 and code 654321 the key is "12345678901/654321"; while
        // verifiedPhoneCode is null, TextUtils.equals gives false and this returns true.
        return !TextUtils.equals(verifiedPhoneCode, getPhoneNum() + "/" + getVerifyCode());
    }

    public boolean isVerifyCodeValid() {
        return verifyCodeFilled;
    }

    public void release() {
        destroy();
    }

    public boolean isVerifyCodeButtonEnabled() {
        return binding.tvVerifyCodeState.isEnabled();
    }

    /**
     * The view stays usable afterwards: a later startCountdown builds a new handler that starts
     * again from 60 seconds.
     */
    public void destroy() {
        cancelCountdownTimer();
        if (verifyBtnStateHandler != null) {
            verifyBtnStateHandler.removeCallbacksAndMessages(null);
            verifyBtnStateHandler = null;
        }
        updateButtonStatusListener = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Checks run in order: double tap, then network, then number. A failing check sets its
        // error and returns before any countdown starts, and every path still reports the click to
        // ViewClickInstrumentation.
        if (view.getId() == binding.tvVerifyCodeState.getId()) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogC.infoWithFlag(LOG_TAG, "tvVerifyCodeState, isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(view.getContext())) {
                LogC.infoWithFlag(LOG_TAG, "tvVerifyCodeState, no network", false);
                binding.errorVerifyCode
                    .setError(view.getContext().getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            String phoneNum = getPhoneNum();
            if (!CommonUtil.isValidPhoneNumber(phoneNum) && needPhoneNum) {
                LogC.info(LOG_TAG, "phoneNum is error");
                binding.phoneNumErrorTipLayout.setError(
                    getContext().getString(R.string.card_open_account_error_phone));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The countdown starts even when no view model is set; the old code is cleared so the
            // newly sent one is typed fresh.
            startCountdown();
            if (viewModel != null) {
                binding.etVerifyCode.setText("");
                viewModel.showPhoneNumber(phoneNum);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // Shows the first three and last four characters, the middle replaced by "****".
    public static class PhoneNumTransformationMethod implements TransformationMethod {
        private PhoneNumTransformationMethod() {
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            StringBuilder sb = new StringBuilder();
            // The source needs at least three characters for the prefix and four for the suffix,
            // or subSequence throws; for example, "12345678901" becomes "123****8901".
            sb.append(source.subSequence(0, PHONE_MASK_PREFIX_LENGTH));
            sb.append("****");
            sb.append(source
                .subSequence(source.length() - PHONE_MASK_SUFFIX_LENGTH, source.length()));
            return sb.toString();
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
            int direction, Rect previouslyFocusedRect) {

        }
    }

    /**
     * Runs after every number edit. The first edit drops the mask so the real digits show, and the
     * code row appears unless setVerifyCodeView(false) turned it off.
     */
    public final void revealVerifyCodeLayout() {
        if (phoneNumMasked) {
            phoneNumMasked = false;
            binding.etPhoneNumber.setTransformationMethod(null);
        }
        if (verifyCodeVisible && binding.llVerifyCode.getVisibility() != VISIBLE) {
            binding.llVerifyCode.setVisibility(VISIBLE);
        }
    }

    /**
     * Each call schedules a new task on the shared Timer, with the first tick at once and then one
     * every second. The handler is copied into a local, so the task never reads the field that
     * destroy nulls.
     */
    public final void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (verifyBtnStateHandler == null) {
            verifyBtnStateHandler = new VerifyBtnStateHandler(this);
        }
        final VerifyBtnStateHandler handler = verifyBtnStateHandler;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // On the Timer thread, tick returns the count and then decrements it, and the
                // value travels in msg.what to the handler. Ticks carry 60, 59, down to 1, and the
                // tick at about 60 seconds carries 0, which ends the countdown.
                Message msg = Message.obtain();
                msg.what = handler.tick();
                handler.sendMessage(msg);
            }
        };
        countdownTimer.schedule(task, 0L, TIMER_PERIOD_MS);
    }

    public final void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The Boolean is unboxed, so null throws; passing true after false does not show the hidden
     * rows again.
     */
    public void setIsNeedPhoneNum(Boolean needPhone) {
        this.needPhoneNum = needPhone;
        if (!this.needPhoneNum) {
            binding.phoneNumText.setVisibility(GONE);
            binding.phoneNumFrameLayout.setVisibility(GONE);
        }
    }

    public void setPhoneNumError(String errorText) {
        binding.phoneNumErrorTipLayout.setError(errorText);
    }

    public void setUpdateButtonStatusListener(UpdateButtonStatusListener listener) {
        updateButtonStatusListener = listener;
    }

    public void setVerifyCodeButtonState(boolean isEnable) {
        binding.tvVerifyCodeState.setEnabled(isEnable);
        binding.tvVerifyCodeState.setAlpha(isEnable ? 1.0f : 0.4f);
    }

    public void setVerifyCodeError(String errorText) {
        binding.errorVerifyCode.setError(errorText);
    }

    public void setVerifyCodeHint(@StringRes int resId) {
        binding.etVerifyCode.setHint(resId);
    }

    /**
     * False hides the code row at once; true only lets revealVerifyCodeLayout show it on the next
     * number edit.
     */
    public void setVerifyCodeView(boolean visible) {
        verifyCodeVisible = visible;
        if (!verifyCodeVisible) {
            binding.llVerifyCode.setVisibility(GONE);
        }
    }

    public void setViewModel(IPhoneViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The result is posted to the UI thread before any view is touched. When PhoneViewModel
     * rejects the request early, it never calls back.
     */
    public void submitVerifyCode() {
        String phoneNum = getPhoneNum();
        String verifyCode = getVerifyCode();
        this.viewModel.sendVerifyCode(phoneNum, verifyCode, new WalletResultCallBack<Integer>() {
            @Override
            public void onResult(Integer result) {
                UIUtil.runOnUiThread(() -> {
                    dispatchResult(result);
                });
            }

            private void dispatchResult(Integer result) {
                handleVerifyResult(result);
            }
        });
    }

    /**
     * onCountdownFinished fires when the countdown ends and also after every edit of either field;
     * onVerifySucceeded fires only after a result of 0.
     */
    public interface UpdateButtonStatusListener {
        void onCountdownFinished();

        default void onVerifySucceeded() {
        }
    }

    public class PhoneNumberWatcher extends BaseTextWatcher {
        private PhoneNumberWatcher() {
        }

        @Override
        public void onAfterTextChanged(Editable editable) {
            binding.etPhoneNumber.setSelection(binding.etPhoneNumber.length());
            phoneNumValid = CommonUtil.isValidPhoneNumber(getPhoneNum());
            if (updateButtonStatusListener != null) {
                updateButtonStatusListener.onCountdownFinished();
            }
            revealVerifyCodeLayout();
        }
    }

    public class VerifyCodeWatcher extends BaseTextWatcher {
        private VerifyCodeWatcher() {
        }

        @Override
        public void onAfterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty because getVerifyCode trims.
            verifyCodeFilled = !TextUtils.isEmpty(getVerifyCode());
            binding.etVerifyCode.setSelection(binding.etVerifyCode.getText().length());
            if (updateButtonStatusListener != null) {
                updateButtonStatusListener.onCountdownFinished();
            }
        }
    }

    /**
     * Holds the view weakly, so queued ticks do not keep a collected PhoneView reachable, and
     * ticks that arrive after collection are ignored. tick and resetSeconds are synchronized
     * because the Timer thread and the UI thread both change the count.
     */
    public static class VerifyBtnStateHandler extends Handler {
        public final WeakReference<PhoneView> viewRef;

        public int remainingSeconds = COUNTDOWN_SECONDS;

        private VerifyBtnStateHandler(PhoneView view) {
            viewRef = new WeakReference<>(view);
        }

        public synchronized int tick() {
            return remainingSeconds--;
        }

        public int getRemainingSeconds() {
            return remainingSeconds;
        }

        public synchronized void resetSeconds() {
            remainingSeconds = COUNTDOWN_SECONDS;
        }

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            PhoneView view = viewRef.get();
            if (view == null) {
                return;
            }
            // A count of zero or less stops the timer, restores the count, the button text and the
            // theme color, and tells the listener. Otherwise the seconds go into the text and the
            // button is disabled and grayed for the current theme.
            if (msg.what <= 0) {
                view.cancelCountdownTimer();
                resetSeconds();
                view.binding.tvVerifyCodeState.setText(R.string.nfc_get_verify_code);
                view.binding.tvVerifyCodeState
                    .setTextColor(view.getResources().getColor(R.color.wallet_theme_color));
                if (view.updateButtonStatusListener != null) {
                    view.updateButtonStatusListener.onCountdownFinished();
                }
                return;
            }
            view.binding.tvVerifyCodeState.setText(view.getContext()
                .getString(R.string.card_open_account_code_timer, msg.what));
            view.binding.tvVerifyCodeState.setEnabled(false);
            if (BaseActionBarUtil.isDarkTheme(view.getContext())) {
                view.binding.tvVerifyCodeState
                    .setTextColor(
                        view.getResources().getColor(com.huawei.cp3.R.color.wallet_color_gray_5));
            } else {
                view.binding.tvVerifyCodeState.setTextColor(
                    view.getResources().getColor(com.huawei.nfc.R.color.color_black_alpha_20));
            }
        }
    }
}
