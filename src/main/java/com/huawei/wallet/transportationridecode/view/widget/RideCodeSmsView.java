/*
 * Shows an SMS verification code input with a get-code button whose label and enabled state follow
 * a 60-second countdown. requestSmsCode disables the button and asks RideCodeOperateLogic to send
 * a code. On success it stores the request serial as the view tag, starts the countdown timer and
 * registers an SMS observer, so SmsCallback can fill an incoming six-digit code into the input.
 * The timer's tick and finish callbacks keep isCountDown, countDownSeconds and enabled up to date,
 * and setVisible and showSms use them to redraw the button after the view was hidden.
 * inflateLayout must run first, since it creates the timer and SMS helper that the other methods
 * use.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.pay.logic.sms.CountDownTimerTool;
import com.huawei.pay.logic.sms.CountTimerCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationridecode.callback.GetSmsCodeCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeSmsLayoutBinding;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.SmsBean;
import com.huawei.wallet.transportationridecode.smscode.SmsListener;
import com.huawei.wallet.transportationridecode.smscode.SmsUtils;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class RideCodeSmsView extends DataBindingLayout<RideCodeSmsLayoutBinding> implements CountTimerCallBack {

    public static final String LOG_TAG = "RideCodeSmsView";

    /**
     * Total countdown in milliseconds: 60 × 1000 = 60000, so a new code can be requested after 60
     * seconds.
     */
    public static final long COUNT_DOWN_MILLIS = 60 * 1000;

    /**
     * Tick period in milliseconds, so the button label updates once per second.
     */
    public static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * Static nested class that holds the view only through a WeakReference, so the registered SMS
     * observer does not keep the view from being collected.
     */
    public static class SmsCallback implements SmsListener {

        public WeakReference<RideCodeSmsView> viewRef;

        public SmsCallback(RideCodeSmsView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSmsQuery(String sendPhone, final String smsBody) {
            LogC.infoWithFlag(LOG_TAG, "receive sms", false);
            // Returns quietly once the view has been collected; the second null check below covers
            // the referent being cleared between the two get() calls.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            RideCodeSmsView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Only a parsed code of exactly six characters is accepted; for example "12345" is
            // logged and ignored, and the observer stays registered for a later message.
            String smsCode = RideCommonUtil.parseSmsCode(view.getContext(), smsBody);
            if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
                LogC.info(LOG_TAG, "receive sms empty");

                return;
            }
            // Stops listening after the first valid code, so later messages cannot overwrite it.
            view.smsUtils.unregisterObserver();
            if (!TextUtils.equals(smsCode, view.smsCode)) {
                view.smsCode = smsCode;
            }
            // Fills the input and clears any earlier error on the tip layout.
            view.binding.smsInputEdit.setText(view.smsCode);
            view.binding.smsInputTip.setError("");
        }
    }

    public ClearEditTextWithLine getInputEditText() {
        return binding.smsInputEdit;
    }

    public HwErrorTipTextLayout getInputEditTip() {
        return binding.smsInputTip;
    }

    @Override
    public int getLayout() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_sms_layout;
    }

    /**
     * Created in inflateLayout and null before that, which cancelCountDown checks for.
     */
    public CountDownTimerTool countDownTimer;

    public SmsUtils smsUtils;

    /**
     * Remaining seconds as text from the last tick, empty when reset; used to restore the timer
     * label when the view is shown again.
     */
    public String countDownSeconds = "";

    /**
     * Enabled state requested by callers or restored at countdown end; it reaches the button only
     * while no countdown is running.
     */
    public boolean enabled;

    /**
     * Set on every tick and cleared in onCountDownFinish.
     */
    public boolean isCountDown;

    public int inputEditTextHeight;

    public String smsCode;

    public RideCodeSmsView(Context context) {
        this(context, null);
    }

    public RideCodeSmsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        // Digits-only keyboard, and no clear icon inside the input.
        binding.smsInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.smsInputEdit.setClearFunctionEnable(false);
        countDownTimer = new CountDownTimerTool(COUNT_DOWN_MILLIS, COUNT_DOWN_INTERVAL, this);
        smsUtils = new SmsUtils(getContext(), new SmsCallback(this));

        // At elder font scale the hint wraps over two lines and the button is pushed down by one
        // text height; onLayout skips its height matching in this mode.
        if (isElderMode()) {
            binding.smsInputEdit.setSingleLine(false);
            binding.smsInputEdit.setLines(2);
            binding.smsInputEdit.setHint(binding.smsInputEdit.getHint() + "\n");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.btnGetVerifyCode.getLayoutParams();
            params.topMargin = (int) binding.smsInputEdit.getTextSize();
            binding.btnGetVerifyCode.setLayoutParams(params);
        }

        // load the sms code regex in the background
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "smsRegex", this::initSmsRegex);
    }

    private void initSmsRegex() {
        RideCommonUtil.loadSmsRegexConfig(getContext());
    }

    @Override
    public void onCountDownFinish() {
        // State is reset even when the view is not visible, so setVisible or showSms later shows
        // the plain get-code label with the stored enabled state.
        isCountDown = false;
        countDownSeconds = "";
        enabled = true;
        smsUtils.unregisterObserver();
        // Any non-visible state skips the redraw here, while onCountDownTick below skips only
        // GONE.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        applyButtonState(true, getResources().getString(R.string.card_open_account_code_btn));
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
        isCountDown = true;
        // Integer division drops the fraction, so 59500 ms left gives "59".
        countDownSeconds = String.valueOf(millisUntilFinished / 1000);
        if (getVisibility() == View.GONE) {
            return;
        }
        applyButtonState(false, getResources().getString(R.string.card_open_account_code_timer, countDownSeconds));
    }

    public final boolean isElderMode() {
        // A font scale of 2.0 or more counts as elder mode; 1.75 does not.
        float fontScale = ElderModeUtil.getCurrentFontScale();
        return fontScale >= 2.0f;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only when the layout changed and outside elder mode, the button takes the measured
        // height of the input so the two line up.
        if (!changed || isElderMode()) {
            return;
        }
        inputEditTextHeight = binding.smsInputEdit.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.btnGetVerifyCode.getLayoutParams();
        params.height = inputEditTextHeight;
        binding.btnGetVerifyCode.setLayoutParams(params);
    }

    public boolean isCodeComplete() {
        // A GONE view counts as complete, so a form can pass SMS validation while the field is
        // hidden; otherwise the input must hold exactly six characters.
        if (getVisibility() == View.GONE) {
            return true;
        }
        String authCode = binding.smsInputEdit.getText().toString();
        return !TextUtils.isEmpty(authCode) && authCode.length() == 6;
    }

    public void cancelCountDown() {
        // Both helpers are null until inflateLayout runs, hence the checks.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
        if (smsUtils != null) {
            smsUtils.unregisterObserver();
        }
    }

    public void requestSmsCode(final BaseActivity activity, final String phoneNumber) {
        // With no network the request is not sent and the button state is left as it was.
        if (!NetworkUtil.isConnectedAndAvailable(activity)) {
            SecureKeyboardUtil.showToast(activity, activity.getResources().getString(com.huawei.pay.R.string.no_network));
            return;
        }

        enabled = false;
        countDownTimer.cancelTimer();
        // Disables the button and shows the 60-second label at once, before the server answers;
        // the real countdown starts only on success.
        applyButtonState(enabled, getResources().getString(R.string.card_open_account_code_timer, 60L));
        // Clears the previous request serial, so the tag holds no stale serial while this request
        // is pending.
        setTag("");
        RideCodeOperateLogic.getInstance(getContext()).getVerifyCode(phoneNumber, new GetSmsCodeCallback() {

            @Override
            public void onSmsCodeResult(int resultCode, String requestSerial, String reason) {
                LogC.info(LOG_TAG, "sendSms returnCode: " + resultCode + ", desc: " + reason);
                // If the activity is closing, no view is touched and only the SMS observer is
                // released.
                if (activity.isFinishing()) {
                    smsUtils.unregisterObserver();
                    return;
                }
                // View updates are posted to the UI thread, since this callback is not assumed to
                // arrive there.
                UIUtil.runOnUiThread(() -> handleResult(activity, resultCode, requestSerial, phoneNumber));
            }

            public final void handleResult(final BaseActivity activity, final int resultCode, final String requestSerial,
                String phoneNumber) {
                // Ends the activity's progress display on both outcomes.
                activity.cancelProgress();
                // Result code 0 means the code was sent: the serial becomes the tag, the countdown
                // and SMS observer start, and the phone number with the send time is stored as the
                // SmsBean. Any other code re-enables the button and clears the stored SmsBean.
                if (resultCode == 0) {
                    setTag(requestSerial);
                    countDownTimer.startTimer();
                    smsUtils.registerObserver();
                    SmsBean smsBean = new SmsBean(phoneNumber, System.currentTimeMillis());
                    RideCodeOperateLogic.getInstance(getContext()).setSmsBean(smsBean);
                } else {
                    smsUtils.unregisterObserver();
                    enabled = true;
                    applyButtonState(enabled, getResources().getString(R.string.card_open_account_code_btn));
                    RideCodeOperateLogic.getInstance(getContext()).setSmsBean(null);
                }
            }
        });
    }

    public void setClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing the current one.
        if (listener != null) {
            binding.btnGetVerifyCode.setOnClickListener(listener);
        }
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        // The flag is stored even while the view is GONE or counting down, and setVisible or
        // showSms applies it later.
        if (getVisibility() == View.GONE) {
            return;
        }
        if (!isCountDown) {
            applyButtonState(enable, getResources().getString(R.string.card_open_account_code_btn));
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // During a countdown the disabled timer label is restored; otherwise the stored enabled
        // state is applied. Each time the view is shown, the error tip is cleared.
        if (isCountDown && !TextUtils.isEmpty(countDownSeconds)) {
            applyButtonState(false, getResources().getString(R.string.card_open_account_code_timer, countDownSeconds));
        } else {
            applyButtonState(enabled, getResources().getString(R.string.card_open_account_code_btn));
        }
        binding.smsInputTip.setError("");
    }

    public final void applyButtonState(boolean enable, String text) {
        binding.btnGetVerifyCode.setText(text);
        // Enabled uses the theme color and disabled uses a separate, lighter theme color.
        int colorId = enable ? com.huawei.wallet.customview.R.color.wallet_theme_color : com.huawei.wallet.customview.R.color.wallet_revision_theme_color_40;
        binding.btnGetVerifyCode.setTextColor(getResources().getColor(colorId));
        binding.btnGetVerifyCode.setEnabled(enable);
    }

    /**
     * Unlike setVisible, this also replaces the stored enabled flag and leaves the error tip as it
     * is.
     */
    public void showSms(boolean enabled) {
        LogC.info(LOG_TAG, "showSms isVisible: " + (getVisibility() == View.VISIBLE) + ", isCountDown: " + isCountDown);
        this.enabled = enabled;
        setVisibility(View.VISIBLE);
        if (isCountDown && !TextUtils.isEmpty(countDownSeconds)) {
            applyButtonState(false, getResources().getString(R.string.card_open_account_code_timer, countDownSeconds));
        } else {
            applyButtonState(enabled, getResources().getString(R.string.card_open_account_code_btn));
        }
    }

    /**
     * Does not cancel the countdown or unregister the SMS observer.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
