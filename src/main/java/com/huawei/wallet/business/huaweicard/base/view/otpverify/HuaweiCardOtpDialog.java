/*
 * A full-screen dialog fragment that collects a six-digit one-time code and hands it to an
 * OtpCodeHelperCallback when confirm is tapped. The code can be typed on an on-screen number
 * keypad or filled in from an incoming SMS. The host drives the dialog through the
 * IHuaweiCardOtpDialog calls: apply success starts a 60-second resend countdown on a Handler, and
 * apply or confirm failure shows the error and offers resend at once. inputCode and the six input
 * views are kept in step, and confirm is enabled only when six digits are present. On dismiss,
 * pending Handler posts are removed and the SMS observer is unregistered.
 */
package com.huawei.wallet.business.huaweicard.base.view.otpverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.HuaweiCardSmsUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsListener;

import huawei.widget.HwTextView;

import java.util.Map;
import java.util.Set;

public class HuaweiCardOtpDialog extends DialogFragment implements IHuaweiCardOtpDialog, View.OnClickListener {
    /**
     * Bundle key whose string value onCreate reads as the phone number that is shown, masked, in
     * the "code has been sent" text.
     */
    public static final String KEY_MOBILE_NO = "key_mobile_no";

    private static final String TAG = "HuaweiCardOtpDialog";

    /**
     * Digits in one code; it sizes inputViews and is the length required to enable confirm or to
     * accept a code extracted from an SMS.
     */
    private static final int MAX_OTP_LENGTH = 6;

    private static final int COUNT_DOWN_SECONDS = 60;

    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    private String mobileNo;

    private LinearLayout processingPart;

    private HwTextView cancelBtn;

    private HwTextView confirmBtn;

    private Context mContext;

    private OtpVerifyBack callback;

    private HwTextView notifyText;

    private HwTextView countDownCode;

    /**
     * Mirrors the dialog's cancelable state; the back-key interceptor consumes BACK while this is
     * false.
     */
    private boolean canDismissByClick = true;

    /**
     * Runs the countdown ticks; all its posts are removed in onDismiss.
     */
    private Handler handler = new Handler();

    /**
     * Seconds left in the countdown, shared by every tick; setting it to 0 makes the next pending
     * tick end the countdown.
     */
    private int seconds = COUNT_DOWN_SECONDS;

    private LinearLayout inputPart;

    private HwTextView[] inputViews;

    private HwPayKeyBoardView keyBoardView;

    /**
     * Digits entered so far; its length picks the input view the next key press fills or clears.
     */
    private StringBuilder inputCode = new StringBuilder();

    private RelativeLayout dialogHead;

    private LinearLayout titlePart;

    /**
     * Checked by the keypad listener before it accepts a digit or a delete.
     */
    private boolean canInputCode = true;

    /**
     * Cleared by the cancel button, which calls the dismiss callback itself, so that onDismiss
     * does not call it a second time.
     */
    private boolean resetResultWhenDismiss = true;

    /**
     * Set once a six-digit code is taken from an SMS, so later messages are ignored.
     */
    private boolean isVerifyCodeFetched = false;

    // Enabled state applied to the confirm button once a full code is entered
    private boolean confirmEnabled = true;

    private HuaweiCardSmsUtils smsUtils;

    private View layout;

    private OtpCodeHelperCallback otpCodeHelperCallback;
    private DialogDismissCallback mDialogDismissCallback;

    private Dialog dialog;

    /**
     * True from a confirm tap until notifyOtpConfirmFailed; while it is set, notifyOtpApplySuccess
     * does not start a countdown.
     */
    private boolean isConfirming;
    /**
     * True while a countdown chain is running, so startCountDown does not post a second chain; the
     * last tick and showFailedInfo clear it.
     */
    private boolean isCountEnd;

    /**
     * Copies every map entry into the argument bundle as a string; KEY_MOBILE_NO is the only key
     * this class reads back.
     */
    public static HuaweiCardOtpDialog newInstance(Map<String, String> bundleData) {
        LogHuaweiCard.info(TAG, "HuaweiCardOtpDialog by default instance.", false);

        Bundle bundle = new Bundle();

        Set<Map.Entry<String, String>> entries = bundleData.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        HuaweiCardOtpDialog fragment = new HuaweiCardOtpDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOtpVefifyBackCallback(OtpVerifyBack callback) {
        LogHuaweiCard.info(TAG, "setOtpVefifyBackCallback", false);
        this.callback = callback;
    }

    public void setOtpCodeInputCompleteCallback(OtpCodeHelperCallback callback) {
        otpCodeHelperCallback = callback;
    }

    public void setDismissCallback(DialogDismissCallback callback) {
        mDialogDismissCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (mContext == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
        }
        if (getArguments() != null) {
            mobileNo = getArguments().getString(KEY_MOBILE_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.huaweicard_otp_verify, container);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated, because DialogFragment
        // sets the dialog's content there and window features must be requested before content is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // initViews also starts the first countdown; the SMS observer is registered only after the
        // input views exist, because its listener writes into them.
        initViews();
        initSmsObserver();
    }

    @Override
    public void notifyOtpApplySuccess() {
        if (!isConfirming) {
            startCountDown();
        }
    }

    @Override
    public void notifyOtpApplyFailed(String code, String desc) {
        showFailedInfo(code, desc);
    }

    /**
     * Re-enables confirm only if six digits are still entered and confirmEnabled holds, because
     * the confirm tap disabled it.
     */
    @Override
    public void notifyOtpConfirmFailed(String code, String desc) {
        isConfirming = false;
        showFailedInfo(code, desc);
        confirmBtn.setEnabled(inputCode.length() == MAX_OTP_LENGTH && confirmEnabled);
    }

    /**
     * Shows desc in red, hides the progress part and turns the countdown label into an enabled
     * resend link. Setting seconds to 0 makes any pending tick stop the countdown, and clearing
     * isCountEnd lets the next startCountDown post a new chain.
     */
    private void showFailedInfo(String code, String desc) {
        setCanDismissByClick(true);

        notifyText.setVisibility(View.VISIBLE);
        notifyText.setText(desc);
        notifyText.setTextColor(getResources().getColor(R.color.emui_functional_red_dark));

        processingPart.setVisibility(View.GONE);

        seconds = 0;
        countDownCode.setVisibility(View.VISIBLE);
        countDownCode.setText(getResources().getString(R.string.huaweicard_otp_send_again));
        countDownCode.setEnabled(true);

        canInputCode = true;
        isCountEnd = false;
    }

    /**
     * If a chain is already running, only the flag is set again. Otherwise seconds is reset to 60
     * and the first tick is posted with no delay. That tick shows 60, and the ticks then run down
     * to 1 and show the resend text about 60 seconds after the start.
     */
    private void startCountDown() {
        if (!isCountEnd) {
            setCanDismissByClick(true);

            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(getString(R.string.huaweicard_code_has_sent, maskPhoneNumber(mobileNo)));
            notifyText.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));

            processingPart.setVisibility(View.GONE);

            seconds = COUNT_DOWN_SECONDS;
            String downTip = getResources()
                    .getQuantityString(R.plurals.huaweicard_otp_canretry_lefttime, seconds, seconds);
            countDownCode.setVisibility(View.VISIBLE);
            countDownCode.setText(downTip);
            countDownCode.setEnabled(false);
            countDown(0);
        }
        isCountEnd = true;
    }

    /**
     * The order matters: initOtpInputViews needs inputPart, setDialogLayout needs dialog, and
     * startCountDown uses dialog, cancelBtn, notifyText, processingPart and countDownCode, all of
     * which are found above it.
     */
    private void initViews() {
        dialogHead = (RelativeLayout) layout.findViewById(R.id.dialog_head_part);
        titlePart = (LinearLayout) layout.findViewById(R.id.otp_dialog_head);
        notifyText = (HwTextView) layout.findViewById(R.id.huaweicard_otp_notify);
        countDownCode = (HwTextView) layout.findViewById(R.id.huaweicard_opt_countdown);
        countDownCode.setOnClickListener(this);
        inputPart = (LinearLayout) layout.findViewById(R.id.huaweicard_otp_verify_input);
        inputPart.setOnClickListener(this);
        initOtpInputViews();
        processingPart = (LinearLayout) layout.findViewById(R.id.huaweicard_otp_verify_processing);
        cancelBtn = (HwTextView) layout.findViewById(R.id.huaweicard_otp_verify_cancel);
        cancelBtn.setOnClickListener(this);
        confirmBtn = (HwTextView) layout.findViewById(R.id.huaweicard_otp_verify_func_btn);
        confirmBtn.setOnClickListener(this);
        keyBoardView = (HwPayKeyBoardView) layout.findViewById(R.id.hwpay_keyboard);
        KeyboardListener keyBoardListener = new KeyboardListener();
        keyBoardView.setKeyBoardListener(keyBoardListener);
        dialog = getDialog();
        setDialogLayout();
        // The dialog opens with the countdown already running, so a later notifyOtpApplySuccess
        // finds isCountEnd true and does not post a second chain.
        startCountDown();
        isConfirming = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHuaweiCard.info(TAG, "lifecycle onStop", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the head and title widths, which depend on the screen width and status.
        updateDialogLayout();
    }

    @Override
    public void onClick(View paramView) {
        int viewId = paramView.getId();
        if (viewId == R.id.huaweicard_otp_verify_cancel) {
            LogHuaweiCard.info(TAG, "click cancel", false);
            // Must be cleared before dismissing, since dismissal leads to onDismiss, which would
            // otherwise call the callback again.
            resetResultWhenDismiss = false;
            dismissAllowingStateLoss();
            if (mDialogDismissCallback != null) {
                mDialogDismissCallback.onDismiss();
            }
            BusinessBiUtil.reportBusinessBi(mContext, "action_repayment_otp_dialog_cancel", null);
        } else if (viewId == R.id.huaweicard_otp_verify_func_btn) {
            LogHuaweiCard.info(TAG, "click funcbtn", false);
            // Stays disabled until notifyOtpConfirmFailed or a newly completed code enables it
            // again.
            confirmBtn.setEnabled(false);

            isConfirming = true;
            if (otpCodeHelperCallback != null) {
                otpCodeHelperCallback.onSmsCodeReceived(getInputCode());
            }

            notifyText.setVisibility(View.GONE);
            processingPart.setVisibility(View.VISIBLE);

            countDownCode.setVisibility(View.GONE);
            // With seconds at 0, the next pending tick ends the countdown and clears isCountEnd;
            // the label stays hidden until a failure shows it again.
            seconds = 0;
            BusinessBiUtil.reportBusinessBi(mContext, "action_repayment_otp_dialog_ok", null);
        } else if (viewId == R.id.huaweicard_otp_verify_input) {
            setKeyBoardVisible(true);
            BusinessBiUtil.reportBusinessBi(mContext, "action_repayment_input_otp_code", null);
        } else if (viewId == R.id.huaweicard_opt_countdown) {
            // The label is enabled only after the countdown has ended or a failure was shown, so
            // isCountEnd is false here and startCountDown begins a fresh 60-second chain.
            // onCodeTimeout tells the host to request a new code.
            resetOtpInputCode();
            setCanDismissByClick(false);
            startCountDown();
            if (otpCodeHelperCallback != null) {
                otpCodeHelperCallback.onCodeTimeout();
            }
            BusinessBiUtil.reportBusinessBi(mContext, "action_repayment_input_otp_code_resend", null);
        } else {
            LogHuaweiCard.info(TAG, "donothing", false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogHuaweiCard.info(TAG, "dialog dismiss", false);
        // The dismiss callback runs here only when the cancel button has not already run it.
        // Removing every Handler post stops ticks from touching views after dismissal.
        super.onDismiss(dialog);
        if (resetResultWhenDismiss && (mDialogDismissCallback != null)) {
            mDialogDismissCallback.onDismiss();
        }
        handler.removeCallbacksAndMessages(null);
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
    }

    /**
     * Applied only to 11-character strings, which the pattern (3 + 4 + 4 digits) must cover in
     * full. For example, "12345678901" becomes "123****8901". Null, empty and other lengths are
     * returned unchanged.
     */
    private String maskPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return phone;
        }
    }

    /**
     * Returns when there is no dialog. Otherwise the window gets a transparent background and
     * fills the screen, so the inflated layout draws its own frame. Back presses go through
     * OtpDialogKeyIntercept, and touches outside do not cancel.
     */
    private void setDialogLayout() {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics metric = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setOnKeyListener(new OtpDialogKeyIntercept());

        dialog.setCanceledOnTouchOutside(false);

        updateDialogLayout();
    }

    /**
     * With screen status 1 the head is half the screen width. Otherwise it is the screen width
     * minus two margin_xl; for example, 1080 px with a 24 px margin gives 1032 px. The title is
     * sized to getFragmentDialogWidthPixel and centered, and when isEmui50 is true its placement
     * depends on IsSupportOrientation.
     */
    private void updateDialogLayout() {
        // Returns when initViews has not run yet, for example on a configuration change that
        // arrives before onActivityCreated.
        if (dialogHead == null) {
            return;
        }
        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            LogHuaweiCard.info(TAG, "need set OPEN_STATUS status", false);
            LinearLayout.LayoutParams dialogHeadLayoutParams = new LinearLayout.LayoutParams(
                    UiUtil.getScreenWith(getActivity()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogHeadLayoutParams.weight = 1;
            dialogHeadLayoutParams.gravity = Gravity.CENTER;

            dialogHead.setLayoutParams(dialogHeadLayoutParams);
        } else {
            LogHuaweiCard.info(TAG, "need set normal status", false);
            int marginHor = UiUtil.getScreenWith(getActivity()) - getResources()
                    .getDimensionPixelOffset(R.dimen.margin_xl) - getResources()
                    .getDimensionPixelOffset(R.dimen.margin_xl);
            LinearLayout.LayoutParams dialogHeadLayoutParams = new LinearLayout.LayoutParams(
                    marginHor, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogHeadLayoutParams.weight = 1;
            dialogHeadLayoutParams.gravity = Gravity.CENTER;

            dialogHead.setLayoutParams(dialogHeadLayoutParams);
        }
        RelativeLayout.LayoutParams titlePartParams = new RelativeLayout.LayoutParams(
                UiUtil.getFragmentDialogWidthPixel(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (WidgetBuilder.isEmui50()) {
            LogHuaweiCard.info(TAG, "dialogHead isEmui50", false);
            if (this.getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
                LogHuaweiCard.info(TAG, "dialogHead IsSupportOrientation", false);
                titlePartParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titlePartParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                LogHuaweiCard.info(TAG, "dialogHead not IsSupportOrientation", false);
                titlePartParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_s);
                titlePartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                titlePartParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
        titlePart.setGravity(Gravity.CENTER);
        titlePart.setLayoutParams(titlePartParams);
    }

    /**
     * Reads the code from the six displayed views rather than inputCode. It needs inputViews to
     * hold six views.
     */
    private String getInputCode() {
        return new StringBuilder().append(inputViews[0].getText()).append(inputViews[1].getText())
                .append(inputViews[2].getText()).append(inputViews[3].getText()).append(inputViews[4].getText())
                .append(inputViews[5].getText()).toString();

    }

    private void initSmsObserver() {
        // Each SMS is passed to extractSmsCode, and only a six-character result is accepted. The
        // first accepted code stops observation and fills the views only if nothing has been
        // typed, so a partly typed code is never overwritten.
        smsUtils = new HuaweiCardSmsUtils(getActivity(), new SmsListener() {
            @Override
            public void onSmsQuery(String sender, String smsContent) {
                LogHuaweiCard.info(TAG, "receive sms", false);
                if (isVerifyCodeFetched) {
                    return;
                }

                String otpCode = HuaweiCardCommonUtil.extractSmsCode(getActivity(), smsContent);
                if (!TextUtils.isEmpty(otpCode) && otpCode.length() == MAX_OTP_LENGTH) {
                    isVerifyCodeFetched = true;
                    smsUtils.unregisterSmsObserver();
                    if (inputCode.length() == 0) {
                        inputCode.append(otpCode);
                        String t1 = String.valueOf(otpCode.charAt(0));
                        String t2 = String.valueOf(otpCode.charAt(1));
                        String t3 = String.valueOf(otpCode.charAt(2));
                        String t4 = String.valueOf(otpCode.charAt(3));
                        String t5 = String.valueOf(otpCode.charAt(4));
                        String t6 = String.valueOf(otpCode.charAt(5));
                        inputViews[0].setText(t1);
                        inputViews[1].setText(t2);
                        inputViews[2].setText(t3);
                        inputViews[3].setText(t4);
                        inputViews[4].setText(t5);
                        inputViews[5].setText(t6);
                        canInputCode = true;
                        confirmBtn.setEnabled(confirmEnabled);
                    }
                }
            }
        });
        smsUtils.registerSmsObserver();
    }

    /**
     * Keeps the interceptor flag, the dialog's cancelable state and the cancel button's enabled
     * state in agreement.
     */
    private void setCanDismissByClick(boolean enable) {
        LogHuaweiCard.info(TAG, "setCanDismissByClick" + enable, false);
        canDismissByClick = enable;
        dialog.setCancelable(enable);
        cancelBtn.setEnabled(enable);
    }

    /**
     * Falls back to an empty array when inputPart is missing, so the loop in resetOtpInputCode
     * does nothing.
     */
    private void initOtpInputViews() {
        if (inputPart != null) {
            inputViews = new HwTextView[MAX_OTP_LENGTH];
            inputViews[0] = (HwTextView) inputPart.findViewById(R.id.otpcode_n1);
            inputViews[1] = (HwTextView) inputPart.findViewById(R.id.otpcode_n2);
            inputViews[2] = (HwTextView) inputPart.findViewById(R.id.otpcode_n3);
            inputViews[3] = (HwTextView) inputPart.findViewById(R.id.otpcode_n4);
            inputViews[4] = (HwTextView) inputPart.findViewById(R.id.otpcode_n5);
            inputViews[5] = (HwTextView) inputPart.findViewById(R.id.otpcode_n6);
        } else {
            inputViews = new HwTextView[0];
        }
    }

    private void resetOtpInputCode() {
        LogHuaweiCard.info(TAG, "Clear otpinputviews", false);
        // Clears both the buffer and the views and disables confirm, since no complete code
        // remains.
        inputCode.delete(0, inputCode.length());
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].setText("");
        }
        confirmBtn.setEnabled(false);
    }

    private void setKeyBoardVisible(boolean isVisible) {
        if (isVisible) {
            keyBoardView.setVisibility(View.VISIBLE);
        } else {
            keyBoardView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tick shows the remaining seconds, decrements the count and posts the next tick one
     * second later. When seconds is 0 or less, the tick shows the resend text, enables the label,
     * resets seconds to 60 and clears isCountEnd instead of posting another tick.
     */
    private void countDown(int delay) {
        if (handler == null) {
            return;
        }
        countDownCode.setVisibility(View.VISIBLE);
        countDownCode.setEnabled(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (seconds <= 0) {
                    countDownCode.setText(getResources().getString(R.string.huaweicard_otp_send_again));
                    countDownCode.setEnabled(true);
                    seconds = COUNT_DOWN_SECONDS;
                    isCountEnd = false;
                    return;
                }
                String downTip = getResources()
                        .getQuantityString(R.plurals.huaweicard_otp_canretry_lefttime, seconds, seconds);
                countDownCode.setText(downTip);
                countDownCode.setEnabled(false);
                seconds--;
                isCountEnd = true;
                countDown(MILLIS_PER_SECOND);
            }
        };
        handler.postDelayed(runnable, delay);
    }

    /**
     * Digits go into inputCode, and each one is shown in the view at the new last index: with "12"
     * entered, pressing 3 makes the length 3 and sets inputViews[2] to "3". Presses past six
     * digits are ignored, and confirm is enabled once six are present.
     */
    class KeyboardListener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardListener() {
        }

        @Override
        public void onNumKeyClick(int num) {
            if (!canInputCode) {
                return;
            }
            if (inputCode.length() < MAX_OTP_LENGTH) {
                inputCode.append(num);
                inputViews[inputCode.length() - 1].setText(String.valueOf(num));
            }
            if (inputCode.length() == MAX_OTP_LENGTH) {
                canInputCode = true;
                confirmBtn.setEnabled(confirmEnabled);
            }
        }

        @Override
        public void onHideKeyClick() {
            setKeyBoardVisible(false);
        }

        @Override
        public void onDelKeyClick() {
            if (!canInputCode) {
                return;
            }
            if (inputCode.length() > 0) {
                // Clears the last filled view before removing the last digit, since the view index
                // comes from the current length.
                inputViews[inputCode.length() - 1].setText("");
                inputCode.deleteCharAt(inputCode.length() - 1);
                confirmBtn.setEnabled(false);
            }
        }

        @Override
        public void onDelKeyLongClick() {
        }

    }


    /**
     * Each back press notifies OtpVerifyBack. While the dialog is not dismissable, returning true
     * consumes BACK so the dialog stays open; all other keys go through unhandled.
     */
    class OtpDialogKeyIntercept implements Dialog.OnKeyListener {
        private OtpDialogKeyIntercept() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogHuaweiCard.info(TAG, "intercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogHuaweiCard.info(TAG, "key back", false);
                if (callback != null) {
                    callback.onOtpVerifyBack();
                }
                return !canDismissByClick;
            }
            return false;
        }
    }

}
