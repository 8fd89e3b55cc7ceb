/*
 * Shows a full-screen dialog in which the user requests an SMS verification code, types its six
 * digits on a built-in numeric keypad and submits them for checking. A Builder puts the phone
 * number, tips, scene and maximum retry seconds into the fragment arguments and hands over the
 * obtain and completion callbacks; onCreate reads these and passes them, with the scene, to
 * CommonOtpViewModel. Requesting and verifying go through the view model. Its captcha LiveData
 * fills the digit boxes, and its message LiveData reports results to handleMessage as codes 1000
 * to 1003. The keypad, the buttons and the message handler share the typed digits in inputCode,
 * the resend countdown in retryTime and the hasGetCode flag, and these survive recreation through
 * the saved state. On dismissal the seconds left and verifySuccess go to the dismiss callback, and
 * a BI event is reported.
 */
package com.huawei.wallet.business.huaweicard.base.view.otpverify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 验证码页面
 *
 */
public class CommonOtpDialog extends DialogFragment implements View.OnClickListener {
    public static final String MOBILE_NO_KEY = "mobileno";
    public static final String TIPS_KEY = "tips";
    public static final String SCENE_KEY = "sence";
    public static final String LOG_TAG = "CommonOtpDialog";
    public static final int OTP_LENGTH = 6;
    public static final String DEFAULT_INPUT_VALUES = "";
    public static final int DEFAULT_RETRY_SECONDS = 60;
    public static final int ONE_SECOND_MILLIS = 1000;
    public static final String RETRY_TIME_KEY = "otpRetryTime";
    public static final String MAX_RETRY_TIME_KEY = "otpMaxRetryTime";
    public static final String INPUT_VALUES_KEY = "otpInputValues";
    public static final String HAS_GET_CODE_KEY = "isHasGetCode";
    public HwTextView countdownText;
    public HwTextView notifyText;
    public HwTextView cancelButton;
    public HwTextView confirmButton;
    public HwTextView[] otpInputViews;
    public LinearLayout otpInputLayout;
    public LinearLayout processingLayout;
    public RelativeLayout dialogHeadPart;
    public LinearLayout dialogHead;
    public HwPayKeyBoardView keyboardView;
    public CountDownTimer countDownTimer;
    public CommonOtpViewModel viewModel;
    public View rootView;
    public String tips; // 提示文案
    public Context context;
    public String mobileNo;
    /**
     * Seconds left on the resend countdown. When it equals maxRetryTime, the countdown counts as
     * idle, and initCountdown shows the resend link instead of starting the timer.
     */
    public int retryTime = DEFAULT_RETRY_SECONDS;
    /**
     * Full countdown length in seconds. onCreate replaces a non-positive argument with
     * DEFAULT_RETRY_SECONDS, and onFinish and a failed request reset retryTime to this value.
     */
    public int maxRetryTime = DEFAULT_RETRY_SECONDS;
    public String scene;
    public OtpDismissTimeCallback dismissTimeCallback;
    /**
     * Digits restored from the saved state; initView puts them back into the boxes once those
     * views exist.
     */
    public String savedInputValues = DEFAULT_INPUT_VALUES;
    /**
     * Digits typed or auto-filled so far, at most OTP_LENGTH. Each character matches the box at
     * the same index in otpInputViews.
     */
    public final StringBuilder inputCode = new StringBuilder();
    public OtpCodeInputComplete inputCompleteCallback;
    /**
     * Gate checked by both keypad handlers; while it is false, number and delete keys are ignored.
     */
    public boolean canInput = true;
    /**
     * Starts true and is cleared only by message 1000. onDismiss passes it to the dismiss callback
     * and derives the BI result code from it.
     */
    public boolean verifySuccess = true;
    public OtpObtain obtain;
    public Dialog dialog;
    /**
     * Set when message 1002 arrives and kept across recreation. updateConfirmButton enables
     * confirm for a full code only while this is true.
     */
    public boolean hasGetCode = false;

    /**
     * The private constructor leaves Builder.build as the only way shown to create the dialog, so
     * arguments and callbacks are always set together.
     */
    private CommonOtpDialog() {
    }

    /*******************************初始化*********************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments before restoreState, so a recreated dialog takes retryTime and
        // maxRetryTime from the saved state instead of the arguments. The obtain and completion
        // callbacks are pushed into the view model here, because the Builder sets them while the
        // view model does not exist yet.
        LogHuaweiCard.info(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // 获取上下文信息
        context = getActivity();
        if (null == context) {
            LogHuaweiCard.error(LOG_TAG, "context is null", false);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            mobileNo = safeBundle.getString(MOBILE_NO_KEY, "");
            int maxRetryTimeArg = safeBundle.getInt(MAX_RETRY_TIME_KEY, DEFAULT_RETRY_SECONDS);
            // A Builder that never called setMaxRetryTime stores 0, so the countdown falls back to
            // 60 seconds.
            maxRetryTime = maxRetryTimeArg > 0 ? maxRetryTimeArg : DEFAULT_RETRY_SECONDS;
            tips = safeBundle.getString(TIPS_KEY, "");
            scene = safeBundle.getString(SCENE_KEY, "999");
        }
        restoreState(savedInstanceState);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CommonOtpViewModel.class);
        viewModel.setOtpObtain(obtain);
        viewModel.setBizId(scene);
        viewModel.setInputCompleteCallback(inputCompleteCallback);
    }

    /**
     * Inflates the layout into the dialog window after asking for a dialog without a title bar.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(STYLE_NO_TITLE);
        }
        rootView = inflater.inflate(R.layout.common_otp_verify, container);
        return rootView;
    }

    /**
     * initView must run before the LiveData observers are attached, because fillInputCode and
     * handleMessage write to views that it looks up. The code is requested only on first creation,
     * so a recreated dialog keeps its running countdown and does not send a new SMS.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel.startSmsAutoFill(getActivity());
        initView();
        viewModel.getCaptchaLiveData().observe(getViewLifecycleOwner(), this::fillInputCode);
        viewModel.getMessageLiveData().observe(getViewLifecycleOwner(), this::handleMessage);
        if (savedInstanceState == null) {
            obtainOtpCode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHuaweiCard.info(LOG_TAG, "lifecycle onStop", false);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Looks up every view, wires click and keypad listeners, then restores any saved digits. It
     * also sizes the window and sets the accessibility text for the notice. The countdown is set
     * up before the input boxes, and saved digits are restored only after otpInputViews and
     * confirmButton exist, because restoreInputValues writes to both.
     */
    private void initView() {
        dialogHeadPart = rootView.findViewById(R.id.dialog_head_part);
        dialogHead = rootView.findViewById(R.id.otp_dialog_head);
        notifyText = rootView.findViewById(R.id.otp_notify);
        HwTextView inputTips = rootView.findViewById(R.id.input_dialog_tips);
        if (TextUtils.isEmpty(tips)) {
            inputTips.setVisibility(View.GONE);
        } else {
            inputTips.setVisibility(View.VISIBLE);
            inputTips.setText(tips);
        }
        processingLayout = rootView.findViewById(R.id.otp_verify_processing);
        countdownText = rootView.findViewById(R.id.opt_countdown);
        countdownText.setOnClickListener(this);
        initCountdown();
        otpInputLayout = rootView.findViewById(R.id.otp_verify_input);
        otpInputLayout.setOnClickListener(this);
        initOtpInputView();
        cancelButton = rootView.findViewById(R.id.otp_verify_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.otp_verify_func_btn);
        confirmButton.setOnClickListener(this);
        keyboardView = rootView.findViewById(R.id.hwpay_keyboard);
        keyboardView.setKeyBoardListener(new KeyboardListener());
        // An empty or blank saved value means nothing was typed, so the boxes stay empty.
        if (!StringUtil.isEmpty(savedInputValues, true)) {
            restoreInputValues(savedInputValues);
        }
        dialog = getDialog();
        setupWindow();
        setAsteriskContentDescription();
        // Marks the notice as an assertive live region after a 1.5 second delay, so screen readers
        // announce later changes to its text.
        TalkBackUtils.setLiveRegionDelayed(notifyText, View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE, 1500L);
    }

    /**
     * Makes the dialog window transparent and full screen, and stops touches outside it from
     * closing it. Then it positions the head part. It returns early while there is no dialog or no
     * activity.
     */
    public final void setupWindow() {
        if (dialog == null || getActivity() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // 指对话框占屏幕的宽
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // 充满全屏
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        updateDialogHeadLayout();
    }

    /**
     * Sizes the head part from the screen state and centres the dialog head. The method runs again
     * on configuration changes, so both views follow rotation or screen folding.
     */
    private void updateDialogHeadLayout() {
        if (dialogHeadPart == null) {
            return;
        }
        LinearLayout.LayoutParams dialogHeadPartLayoutParams;
        // When UiUtil.getScreenStatus returns 1, the head part takes half the screen width, for
        // example 540 px of 1080. Otherwise it takes the full width minus margin_xl on each side.
        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            LogHuaweiCard.info(LOG_TAG, "need set OPEN_STATUS status", false);
            dialogHeadPartLayoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth(getActivity()) / 2,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogHeadPartLayoutParams.weight = 1f;
            dialogHeadPartLayoutParams.gravity = Gravity.CENTER;
            dialogHeadPart.setLayoutParams(dialogHeadPartLayoutParams);
        } else {
            LogHuaweiCard.info(LOG_TAG, "need set normal status", false);
            int dialogHeadPartWidth = UiUtil.getScreenWidth(getActivity())
                    - getResources().getDimensionPixelOffset(R.dimen.margin_xl)
                    - getResources().getDimensionPixelOffset(R.dimen.margin_xl);
            dialogHeadPartLayoutParams = new LinearLayout.LayoutParams(dialogHeadPartWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogHeadPartLayoutParams.weight = 1f;
            dialogHeadPartLayoutParams.gravity = Gravity.CENTER;
            dialogHeadPart.setLayoutParams(dialogHeadPartLayoutParams);
        }
        // The dialog head takes the dialog width from UiUtil and is centred in its parent. On EMUI
        // 5.0 builds without orientation support it is pinned to the bottom, margin_s above the
        // edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtil.getDialogWidth(getActivity()),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (WidgetBuilder.isEmui50()) {
            LogHuaweiCard.info(LOG_TAG, "dialogHead isEmui50", false);
            if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
                LogHuaweiCard.info(LOG_TAG, "dialogHead IsSupportOrientation", false);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                LogHuaweiCard.info(LOG_TAG, "dialogHead not IsSupportOrientation", false);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_s);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
        dialogHead.setGravity(Gravity.CENTER);
        dialogHead.setLayoutParams(params);
    }

    /**
     * Only the head layout is recomputed; the countdown, the digits and the notice text are left
     * as they are.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHuaweiCard.info(LOG_TAG, "onConfigurationChanged", false);
        updateDialogHeadLayout();
    }

    /**
     * Builds the same "code has been sent" text shown in the notice, with the phone number masked.
     * TalkBackUtils turns it into the notice's content description so the asterisks are read
     * properly.
     */
    public final void setAsteriskContentDescription() {
        String notifyText = getString(ResourceUtil.getStringId(context, "paychange_code_has_sent"),
                otpMobilePhone(mobileNo));
        TalkBackUtils.setAsteriskContentDescription(this.notifyText, notifyText, context);
    }

    /**
     * Collects the six digit boxes in display order, so index i of otpInputViews shows character i
     * of inputCode. Without the input layout, the array is empty and the loops over it do nothing.
     */
    public final void initOtpInputView() {
        if (otpInputLayout != null) {
            otpInputViews = new HwTextView[OTP_LENGTH];
            otpInputViews[0] = otpInputLayout.findViewById(R.id.otpcode_n1);
            otpInputViews[1] = otpInputLayout.findViewById(R.id.otpcode_n2);
            otpInputViews[2] = otpInputLayout.findViewById(R.id.otpcode_n3);
            otpInputViews[3] = otpInputLayout.findViewById(R.id.otpcode_n4);
            otpInputViews[4] = otpInputLayout.findViewById(R.id.otpcode_n5);
            otpInputViews[5] = otpInputLayout.findViewById(R.id.otpcode_n6);
        } else {
            otpInputViews = new HwTextView[0];
        }
    }

    /**
     * Turns back-key or programmatic cancel and the cancel button on or off together. It is turned
     * off while a request or a verification is running. It needs dialog and cancelButton from
     * initView.
     */
    public final void setCanDismissByClick(boolean canDismiss) {
        LogHuaweiCard.info(LOG_TAG, "setCanDismissByClick " + canDismiss, false);
        dialog.setCancelable(canDismiss);
        cancelButton.setEnabled(canDismiss);
    }

    /**
     * Replaces countDownTimer with a new timer that counts down from the current retryTime. The
     * timer is started only when a countdown was already running, for example after rotation with
     * retryTime 42 of 60. In that case it shows "42 seconds" and runs for 42000 ms, while an idle
     * countdown just shows the enabled resend link.
     */
    private void initCountdown() {
        countDownTimer = new CountDownTimer((long) retryTime * ONE_SECOND_MILLIS, ONE_SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 41999 ms left shows 41. This value is also what
                // gets saved and later passed to the dismiss callback.
                retryTime = (int) (millisUntilFinished / ONE_SECOND_MILLIS);
                String leftTimeText = getResources().getQuantityString(R.plurals.huaweicard_otp_canretry_lefttime,
                        retryTime, retryTime);
                CommonOtpDialog.this.countdownText.setText(leftTimeText);
                CommonOtpDialog.this.countdownText.setEnabled(false);
            }

            @Override
            public void onFinish() {
                CommonOtpDialog.this.countdownText.setText(ResourceUtil.getStringId(context,
                        "paychange_otp_send_again"));
                CommonOtpDialog.this.countdownText.setEnabled(true);
                // Resetting to the maximum makes the next initCountdown treat the countdown as
                // idle.
                retryTime = maxRetryTime;
            }
        };
        if (retryTime == maxRetryTime) {
            countdownText.setText(ResourceUtil.getStringId(context, "paychange_otp_send_again"));
            countdownText.setEnabled(true);
        } else {
            String textView = getResources().getQuantityString(R.plurals.huaweicard_otp_canretry_lefttime,
                    retryTime, retryTime);
            countdownText.setText(textView);
            countdownText.setEnabled(false);
            countDownTimer.start();
        }
    }

    /*******************************对外接口*********************************/

    private void setObtain(OtpObtain obtain) {
        // The view model does not exist yet when Builder.build calls this, so the field holds the
        // callback until onCreate passes it on.
        this.obtain = obtain;
        if (viewModel != null) {
            viewModel.setOtpObtain(obtain);
        }
    }

    /**
     * Like setObtain, this stores the callback and forwards it now only if onCreate has already
     * created the view model.
     */
    public final void setInputCompleteCallback(OtpCodeInputComplete inputCompleteCallback) {
        this.inputCompleteCallback = inputCompleteCallback;
        if (viewModel != null) {
            viewModel.setInputCompleteCallback(inputCompleteCallback);
        }
    }

    public final void setDismissTimeCallback(OtpDismissTimeCallback dismissTimeCallback) {
        this.dismissTimeCallback = dismissTimeCallback;
    }

    /*******************************功能函数*********************************/
    public final void setKeyboardVisible(boolean isVisible) {
        // Shows or hides the built-in keypad; tapping the input row shows it, and the keypad's
        // hide key hides it.
        if (isVisible) {
            keyboardView.setVisibility(View.VISIBLE);
        } else {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties both the digit buffer and all six boxes, then disables and dims the confirm button,
     * because an empty code cannot be submitted.
     */
    public final void clearOtpInputView() {
        LogHuaweiCard.info(LOG_TAG, "Clear otpinputviews", false);
        inputCode.delete(0, inputCode.length());
        for (HwTextView otpInputView : otpInputViews) {
            otpInputView.setText("");
        }
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(getResources().getColor(R.color.huaweicard_financial_red_40_alpha));
    }

    /**
     * 页面倒计时开始，提示文案
     */
    private void startOtpCountdown() {
        // Lets the user close the dialog again, swaps the spinner for the masked "sent" notice and
        // restarts the countdown. initCountdown builds a fresh timer from retryTime, which is
        // usually the full maximum here, and the explicit start then runs it even in that idle
        // case. Confirm is enabled only if six digits were already entered.
        setCanDismissByClick(true);
        processingLayout.setVisibility(View.GONE);
        notifyText.setText(getString(ResourceUtil.getStringId(context, "paychange_code_has_sent"),
                otpMobilePhone(mobileNo)));
        setAsteriskContentDescription();
        notifyText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        initCountdown();
        countdownText.setEnabled(false);
        countDownTimer.start();
        if (inputCode.length() == OTP_LENGTH) {
            LogHuaweiCard.info(LOG_TAG, "The verification code has been entered.", false);
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
    }

    /**
     * 开始倒计时并请求获取验证码
     */
    private void obtainOtpCode() {
        // Nothing happens unless the Builder supplied an obtain callback and onCreate has created
        // the view model. The countdown starts before the request, so the resend link is disabled
        // while the request is in flight.
        if (this.obtain != null) {
            if (viewModel != null) {
                startOtpCountdown();
                viewModel.obtainOtpCode();
            }
        }
    }

    /**
     * 用户输入校验码完成后，提交校验
     */
    public final void otpCodeInputComplete(String code) {
        // Swaps the notice for the spinner and blocks closing while the view model verifies the
        // code. The result comes back as message 1000 or 1001.
        if (code == null) {
            return;
        }
        notifyText.setVisibility(View.GONE);
        processingLayout.setVisibility(View.VISIBLE);
        setCanDismissByClick(false);
        viewModel.verifyOtpCode(code);
    }

    /**
     * 隐藏手机号中间四位
     */
    public final String otpMobilePhone(String phoneNo) {
        // Masks the middle four digits of an 11-digit number, for example 12345678901 becomes
        // 123****8901. Any other length, or text that does not match the digit pattern, is
        // returned unchanged, and null or empty is returned as is.
        String mobilePhone = phoneNo;
        if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.length() == 11) {
            return mobilePhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return mobilePhone;
    }

    /**
     * 获取验证码失败的处理
     *
     * @param errorMsg 错误信息
     */
    public final void showObtainCodeFailure(String errorMsg) {
        // Ends a failed request. The spinner goes, the dialog can be closed again and the error
        // text is shown, with a generic string when the message is empty. The countdown is
        // cancelled and reset to the maximum, so the resend link is usable at once.
        LogHuaweiCard.info(LOG_TAG, "obtainOtpCodeFail:" + errorMsg, false);
        processingLayout.setVisibility(View.GONE);
        setCanDismissByClick(true);
        notifyText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(errorMsg)) {
            notifyText.setText(R.string.wb_request_control_global);
        } else {
            notifyText.setText(errorMsg);
        }
        countDownTimer.cancel();
        countdownText.setText(ResourceUtil.getStringId(context, "paychange_otp_send_again"));
        countdownText.setEnabled(true);
        retryTime = maxRetryTime;
        notifyText.setContentDescription(notifyText.getText());
    }

    /**
     * 校验验证码失败的处理
     *
     * @param errorMsg 错误信息
     */
    public final void showVerifyFailure(String errorMsg) {
        // Unlike a failed request, a failed verification leaves the countdown running. It shows
        // the error, or a generic text when the message is empty, and reopens keypad input so the
        // user can type a new code.
        LogHuaweiCard.info(LOG_TAG, "dealWithOtpVerifyFail errorMsg " + errorMsg, false);
        processingLayout.setVisibility(View.GONE);
        setCanDismissByClick(true);
        notifyText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(errorMsg)) {
            notifyText.setText(R.string.wb_request_control_global);
        } else {
            notifyText.setText(errorMsg);
        }
        // The content description is copied from the text just set, so TalkBack reads the actual
        // error.
        notifyText.setContentDescription(notifyText.getText());
        canInput = true;
    }

    /*******************************事件响应*********************************/
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the countdown state, the typed digits and whether a code was obtained.
        // restoreState reads all four in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt(RETRY_TIME_KEY, retryTime);
        outState.putInt(MAX_RETRY_TIME_KEY, maxRetryTime);
        outState.putString(INPUT_VALUES_KEY, inputCode.toString());
        outState.putBoolean(HAS_GET_CODE_KEY, hasGetCode);
    }

    /**
     * A missing key gives 0 for the two counters and null for the digits. hasGetCode defaults to
     * false.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        retryTime = savedInstanceState.getInt(RETRY_TIME_KEY);
        maxRetryTime = savedInstanceState.getInt(MAX_RETRY_TIME_KEY);
        savedInputValues = savedInstanceState.getString(INPUT_VALUES_KEY);
        hasGetCode = savedInstanceState.getBoolean(HAS_GET_CODE_KEY, false);
    }

    /**
     * Values longer than OTP_LENGTH are ignored. Shorter ones fill the boxes from the left and
     * append to inputCode, which is empty at this point during initView. The confirm button is
     * then recomputed, so six restored digits enable it only if a code had been obtained.
     */
    public final void restoreInputValues(String values) {
        if (values.length() <= OTP_LENGTH) {
            inputCode.append(values);
            for (int i = 0; i < values.length(); i++) {
                otpInputViews[i].setText(String.valueOf(values.charAt(i)));
            }
        }
        updateConfirmButton();
    }

    /**
     * Double taps on the same view are dropped early, but they are still reported to the click
     * instrumentation, as every other path does at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(viewId)) {
            LogHuaweiCard.warn(LOG_TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.otp_verify_cancel) {
            LogHuaweiCard.info(LOG_TAG, "click cancel", false);
            dismissAllowingStateLoss();
        } else if (viewId == R.id.otp_verify_func_btn) {
            LogHuaweiCard.info(LOG_TAG, "click funcbtn", false);
            // Confirm is disabled before verification, so a second tap cannot submit the same code
            // twice. With no network connection, only a toast is shown and the code is kept.
            if (NetworkUtil.isNetworkConnected(getContext())) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.huaweicard_financial_red_40_alpha));
                otpCodeInputComplete(inputCode.toString());
            } else {
                ToastManager.showToast(getActivity(), com.huawei.base.R.string.huaweipay_network_error);
            }
        } else if (viewId == R.id.otp_verify_input) {
            setKeyboardVisible(true);
        } else if (viewId == R.id.opt_countdown) {
            // Resending clears the typed digits and blocks closing while the request runs.
            // obtainOtpCode then restarts the countdown and asks the view model for a new code.
            if (NetworkUtil.isNetworkConnected(getContext())) {
                notifyText.setVisibility(View.GONE);
                processingLayout.setVisibility(View.VISIBLE);
                clearOtpInputView();
                setCanDismissByClick(false);
                obtainOtpCode();
            } else {
                ToastManager.showToast(getActivity(), com.huawei.base.R.string.huaweipay_network_error);
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "donothing", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stops the countdown so no tick touches views after dismissal. The callback receives the
     * seconds left, so a caller can reopen the dialog with a matching wait. The BI result code is
     * "-1" while verifySuccess is still true, and "0" after message 1000.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        LogHuaweiCard.info(LOG_TAG, "dialog dismiss", false);
        countDownTimer.cancel();
        if (dismissTimeCallback != null) {
            dismissTimeCallback.onTimeLeft(retryTime, verifySuccess);
        }
        String resultCode = verifySuccess ? "-1" : "0";
        String friendReason = "user cancel onDismiss";
        DevOpsBiUtil.reportBiAsync(scene, "COMMON_OTP_003", resultCode, friendReason, "", resultCode,
                new BiExtendData(null, null));
    }

    /**
     * Auto-fill from the SMS is applied only when the user has typed nothing yet, so it never
     * mixes with manual digits. It writes one character into each of the six boxes and enables
     * confirm directly, without checking hasGetCode.
     */
    public final void fillInputCode(String code) {
        if (inputCode.length() == 0) {
            inputCode.append(code);
            for (int i = 0; i < otpInputViews.length; i++) {
                otpInputViews[i].setText(String.valueOf(code.charAt(i)));
            }
            canInput = true;
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
    }

    /**
     * Acts only when all six digits are present; shorter input leaves the button as the keypad
     * handlers set it. Confirm is enabled and shown in the theme colour only after message 1002
     * has set hasGetCode. Otherwise it stays dimmed.
     */
    private void updateConfirmButton() {
        if (inputCode.length() == OTP_LENGTH) {
            canInput = true;
            confirmButton.setEnabled(hasGetCode);
            if (hasGetCode) {
                confirmButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            } else {
                confirmButton.setTextColor(getResources().getColor(R.color.huaweicard_financial_red_40_alpha));
            }
        }
    }

    /**
     * Ignores messages that arrive once the fragment is no longer added, because every branch uses
     * its resources or dialog. The message object carries the error text for codes 1001 and 1003;
     * for 1003, a non-string object causes no change at all.
     */
    private void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (!isAdded()) {
            LogHuaweiCard.error(LOG_TAG, "handleMessage view is not added", false);
            return;
        }
        int what = msg.what;
        LogHuaweiCard.info(LOG_TAG, "handleMessage:" + what, false);
        switch (what) {
            // 校验成功
            case 1000:
                // verifySuccess has to be set before dismissing, because onDismiss reads it for
                // the callback and the BI report.
                verifySuccess = false;
                dismissAllowingStateLoss();
                break;
            // 校验失败
            case 1001:
                // Verification failure empties the boxes and then shows the error; the separate
                // confirm-disable repeats what clearOtpInputView already did.
                clearOtpInputView();
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.huaweicard_financial_red_40_alpha));
                showVerifyFailure(msg.obj instanceof String ? (String) msg.obj : "");
                break;
            // 获取验证码成功
            case 1002:
                // Marks that a code was issued, so full input can now enable confirm, and stops
                // SMS auto-fill in the view model.
                hasGetCode = true;
                viewModel.stopSmsAutoFill();
                // 取验证码成功后，可以进行验证了
                break;
            // 获取验证码失败
            case 1003:
                if (msg.obj instanceof String) {
                    showObtainCodeFailure((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**********************************构建器******************************/
    public static class Builder {
        /**
         * Builder fields are copied into fragment arguments or set through the dialog's setters by
         * build. An unset maxRetryTime stays 0 and becomes the default in onCreate.
         */
        public String mobileNo;
        public OtpObtain obtain;
        public int maxRetryTime;
        public OtpCodeInputComplete inputCompleteCallback;
        public OtpDismissTimeCallback dismissTimeCallback;
        public String tips;
        public String scene;

        /**
         * Values needed after recreation go into the arguments bundle. The three callbacks are set
         * on the instance directly, before onCreate runs.
         */
        public CommonOtpDialog build() {
            CommonOtpDialog dialog = new CommonOtpDialog();
            Bundle args = new Bundle();
            args.putString(MOBILE_NO_KEY, mobileNo);
            args.putString(TIPS_KEY, tips);
            args.putInt(MAX_RETRY_TIME_KEY, maxRetryTime);
            args.putString(SCENE_KEY, scene);
            dialog.setArguments(args);
            dialog.setObtain(obtain);
            dialog.setInputCompleteCallback(inputCompleteCallback);
            dialog.setDismissTimeCallback(dismissTimeCallback);
            return dialog;
        }

        public Builder setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
            return this;
        }

        public Builder setInputCompleteCallback(OtpCodeInputComplete inputCompleteCallback) {
            this.inputCompleteCallback = inputCompleteCallback;
            return this;
        }

        public Builder setDismissTimeCallback(OtpDismissTimeCallback dismissTimeCallback) {
            this.dismissTimeCallback = dismissTimeCallback;
            return this;
        }

        public Builder setMaxRetryTime(int maxRetryTime) {
            this.maxRetryTime = maxRetryTime;
            return this;
        }

        public Builder setObtain(OtpObtain obtain) {
            this.obtain = obtain;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }
    }

    /**
     * Receives keypad events and edits inputCode and the digit boxes, both of which grow and
     * shrink only at the end.
     */
    public class KeyboardListener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardListener() {
        }

        /**
         * Appends the digit to inputCode and shows it in the box at the new last index. For
         * example, with three digits typed, key 7 makes the length 4 and fills box 3. Keys after
         * the sixth digit are dropped, but the confirm state is still recomputed.
         */
        @Override
        public void onNumKeyClick(int keyCode) {
            if (!canInput) {
                return;
            }
            if (inputCode.length() < OTP_LENGTH) {
                inputCode.append(keyCode);
                otpInputViews[inputCode.length() - 1].setText(String.valueOf(keyCode));
            }
            CommonOtpDialog.this.updateConfirmButton();
        }

        /**
         * Removes the last digit from its box and from inputCode, and always disables confirm,
         * because the code is now shorter than six digits.
         */
        @Override
        public void onDelKeyClick() {
            if (!canInput) {
                return;
            }
            if (inputCode.length() > 0) {
                otpInputViews[inputCode.length() - 1].setText("");
                inputCode.deleteCharAt(inputCode.length() - 1);
                CommonOtpDialog.this.confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.huaweicard_financial_red_40_alpha));
            }
        }

        /**
         * A long press on delete is deliberately ignored and does not clear the code.
         */
        @Override
        public void onDelKeyLongClick() {
        }

        /**
         * Only hides the keypad; the typed digits stay, and tapping the input row shows the keypad
         * again.
         */
        @Override
        public void onHideKeyClick() {
            CommonOtpDialog.this.setKeyboardVisible(false);
        }
    }
}
