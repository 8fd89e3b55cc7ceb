/*
 * Shows a full-screen dialog fragment where the user enters a six-digit one-time code, either on a
 * custom number keyboard or filled in from an SMS read automatically, and where a new code can be
 * requested after a 60-second countdown. Code requests and verification run on a thread pool and
 * hand their results to OtpHandler, which posts MSG_* messages on the main looper to
 * handleMessage, and only while the fragment is added. Verification goes either to the built-in
 * service call or to an OtpCodeInputComplete callback, whose result comes back through
 * CustomOtpVerifyResult on the same message path. onCreate reads the arguments and then the saved
 * state, and onActivityCreated binds the views afterwards; the countdown, the typed digits and the
 * code ids are saved across recreation. Success, or a failure that cannot be retried, dismisses
 * the dialog and hands the response to OtpVerifyComplete, while other failures leave the dialog
 * open for another try.
 */
package com.huawei.wallet.business.paychange.base.util.otpverify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.DialogDismissCallback;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.OtpDismissTimeCallback;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.smscode.PaychangeSmsUtils;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaychangeOtpDialog extends DialogFragment implements View.OnClickListener {
    public static final String LOG_TAG = PaychangeOtpDialog.class.getSimpleName();

    /**
     * The key has two roles. As an argument key, onCreate reads it as a string and parses it to an
     * int. As a saved-state key, onSaveInstanceState stores the live countDownSeconds under it as
     * an int, and restoreState reads that back into otpRetryTime.
     */
    public static final String KEY_OTP_RETRY_TIME = "otpRetryTime";

    /**
     * Saved-state key for the digits typed so far; initView puts them back into the input through
     * setOtpText.
     */
    public static final String KEY_OTP_INPUT_VALUES = "otpInputValues";

    /**
     * Argument key for a parcelable list of protocols; a non-empty list makes initView show the
     * policy text under the input.
     */
    public static final String KEY_OTP_SIGN_POLICIES = "OTPSignPolicies";

    /**
     * Used only for saved state; in the arguments onCreate reads the code id under the literal key
     * "codeIdentity" instead.
     */
    public static final String KEY_OTP_CODE_ID = "otpCodeId";

    public static final String KEY_MSG_ID = "msgId";

    public static final String KEY_SEND_DATE = "sendDate";

    /**
     * The reserved channel value is saved and restored with the dialog. requestOtpCode overwrites
     * it only when a response carries a non-blank value.
     */
    public static final String KEY_CHANNEL_RESERVED = "channelReserved";

    public static final String KEY_CARD_NO = "cardNo";

    // 个人信息相关
    public static final String KEY_IMAGE_NO = "imageNo";

    /**
     * This key and the keys up to KEY_DISTRICT are read only by buildAccountInfo, and only when
     * the otp type is CREATE_ACCOUNT.
     */
    public static final String KEY_CERTIF_ID = "certifId";

    public static final String KEY_NAME = "name";

    public static final String KEY_SEX = "sex";

    public static final String KEY_JOB = "job";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_CERT_VALID_START_DATE = "certValidStartDate";

    public static final String KEY_CERT_VALID_END_DATE = "certValidEndDate";

    public static final String KEY_PROVINCE = "province";

    public static final String KEY_CITY = "city";

    public static final String KEY_DISTRICT = "district";

    /**
     * Values under this key and the next one arrive encrypted; buildAccountInfo decrypts them with
     * CommonAegisAESManager before use.
     */
    public static final String KEY_COMPANY_NAME_BUNDLE = "payChangeBundleKeyCompanyName";

    public static final String KEY_ADDRESS_INFO_BUNDLE = "payChangeBundleKeyAddressInfo";

    /**
     * These four codes connect the worker-thread request and verify paths to handleMessage on the
     * main thread. Code results are posted at once, while both verify results wait
     * MESSAGE_DELAY_MS.
     */
    public static final int MSG_VERIFY_SUCCESS = 1000;

    public static final int MSG_VERIFY_FAILURE = 1001;

    public static final int MSG_CODE_SENT = 1002;

    public static final int MSG_CODE_FAILURE = 1003;

    /**
     * Exact length that allows submission. The keyboard and setOtpText stop at this length, and
     * SMS codes of any other length are ignored.
     */
    public static final int OTP_LENGTH = 6;

    public static final int MESSAGE_DELAY_MS = 1000;

    /**
     * Length of a full countdown. tickCountDown shows 60 down to 1, one step per
     * COUNTDOWN_TICK_MS, and then brings back the enabled resend link.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    /**
     * Shorter wait that handleVerifyFailure writes into countDownSeconds for one bank id and two
     * error codes.
     */
    public static final int CMBC_RETRY_SECONDS = 10;

    public static final int COUNTDOWN_TICK_MS = 1000;

    /**
     * Together with any code that starts with "1014", these are the error codes after which
     * handleVerifyFailure keeps the dialog open instead of dismissing it.
     */
    public static final List<String> ALLOWED_ERROR_CODE_LIST = new ArrayList<String>() {
        private static final long serialVersionUID = -9057302905593703879L;

        {
            add("1014103");
            add("1014109");
            add("1012105");
        }
    };

    /**
     * Read-only view over the list above; it wraps that list rather than copying it, so it always
     * matches the list.
     */
    public static final List<String> ALLOWED_ERROR_CODE_VIEW = Collections.unmodifiableList(ALLOWED_ERROR_CODE_LIST);

    /**
     * Set to the host activity in onCreate and used for resources, system services and the network
     * check, so those calls need onCreate to have run first.
     */
    public Context context;

    /**
     * Stays null until initView copies getDialog() into it; configureWindow and
     * setCanDismissByClick both rely on it.
     */
    public Dialog dialog;

    public String bankId;

    public String otpTypeValue;

    public String cardNo;

    public String transactionId;

    public String mobileNumber;

    /**
     * Seconds that the next tick will show. tickCountDown decrements it and resets it to
     * COUNTDOWN_SECONDS once it reaches zero; onSaveInstanceState and onDismiss report its current
     * value.
     */
    public int countDownSeconds = COUNTDOWN_SECONDS;

    /**
     * Countdown value taken from the arguments or from saved state, where zero means none was
     * given; initView turns it into countDownSeconds.
     */
    public int otpRetryTime = 0;

    /**
     * Digits restored from saved state; initView puts them back into the input when they are not
     * blank.
     */
    public String otpInputValues = "";

    /**
     * Id of the code being verified. It comes from the arguments or saved state, is replaced after
     * each successful requestOtpCode, and is sent in OtpInfo and to the custom submit callback.
     */
    public String codeId;

    public String msgId;

    public String sendDate;

    public String channelReserved;

    /**
     * Whether the back key and the cancel button may close the dialog. setCanDismissByClick turns
     * it off while a code request or a verification is running.
     */
    public boolean dismissAllowed = true;

    /**
     * While true, onDismiss runs the dismiss callbacks. Every path that reports through
     * verifyCompleteCallback clears it before dismissing, so the user-cancel callbacks do not also
     * fire.
     */
    public boolean callbacksEnabled;

    /**
     * While false, startCountDown hides the countdown link and stops scheduling ticks.
     */
    public boolean countDownEnabled;

    /**
     * While false, handleVerifyFailure dismisses on any failure and hands the response to
     * verifyCompleteCallback.
     */
    public boolean retryAllowed;

    public CoinConstants.OtpType otpType;

    public DialogDismissCallback dismissCallback;

    public OtpDismissTimeCallback dismissTimeCallback;

    public OtpCodeInputComplete otpInputCompleteCallback;

    public OtpVerifyComplete verifyCompleteCallback;

    /**
     * This and the next three fields hold the last verify and code results. The worker thread or
     * CustomOtpVerifyResult writes them just before posting a message, and handleMessage reads
     * them when it handles that message.
     */
    public int verifyReturnCode;

    public String verifyErrorCode;

    public OtpVerifyResponse verifyResponse;

    public GetCodeResponse codeResponse;

    public CustomOtpVerifyResult customVerifyResult;

    public OtpVerifyBack verifyBackCallback;

    public View rootView;

    public RelativeLayout headPart;

    public LinearLayout headLayout;

    public HwTextView notifyText;

    public HwTextView countdownText;

    public LinearLayout processingView;

    public HwEditText otpInput;

    public HwPayKeyBoardView keyboardView;

    public HwTextView cancelButton;

    public HwTextView funcButton;

    /**
     * Keyboard clicks are ignored while this is false; each write in this class sets it to true.
     */
    public boolean inputEnabled;

    /**
     * Set once an SMS code has been accepted so that later messages are ignored; it is reset when
     * a new code is sent.
     */
    public boolean smsCodeFilled;

    /**
     * Whether a code is ready to be checked; the confirm button is enabled for six digits only
     * while this is true. requestOtpCode clears it when it starts and sets it again on success,
     * and handleVerifyFailure clears it for the short-retry case.
     */
    public boolean codeSent;

    public PaychangeSmsUtils smsUtils;

    /**
     * Main-looper handler shared by the worker results and the countdown ticks; onDismiss drops
     * everything still pending on it.
     */
    public final OtpHandler handler;

    /**
     * Activity window flags captured in onResume, with zero meaning nothing has been captured;
     * onPause restores the status-bar bits from this value.
     */
    public int windowFlags;

    /**
     * Field infos sent with the verification code request.
     */
    public List<FieldInfo> fieldInfos;

    /**
     * Built by buildAccountInfo only for CREATE_ACCOUNT and sent as user info with each code
     * request; for other types it stays null.
     */
    public AccountInfo accountInfo;

    @Nullable
    public ArrayList<CoinBindCardProtocol> signPolicies;

    /**
     * Holds the dialog through a weak reference, so queued messages and countdown ticks do not
     * keep a discarded fragment reachable. A message that arrives after the dialog has been
     * collected is dropped.
     */
    public static class OtpHandler extends Handler {
        public final WeakReference<PaychangeOtpDialog> dialogRef;

        public OtpHandler(PaychangeOtpDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PaychangeOtpDialog dialog = dialogRef.get();

            if (dialog != null) {
                dialog.handleMessage(msg);
            }
        }
    }

    /**
     * Only stores the arguments; onCreate reads them later, so callers must put every value into
     * the bundle before the fragment is shown.
     */
    public static PaychangeOtpDialog newInstance(Bundle args) {
        LogPayChange.logWarn(LOG_TAG, "PaychangeOtpDialog by default instance.", false);
        PaychangeOtpDialog dialog = new PaychangeOtpDialog();

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * codeSent starts true, so six typed digits enable the confirm button before any
     * requestOtpCode call. Only requestOtpCode, restoreState and handleVerifyFailure change it
     * later.
     */
    public PaychangeOtpDialog() {
        this.dialog = null;
        this.countDownEnabled = true;
        this.retryAllowed = true;
        this.inputEnabled = true;
        this.callbacksEnabled = true;
        this.smsCodeFilled = false;
        this.codeSent = true;
        this.windowFlags = 0;
        this.handler = new OtpHandler(this);
    }

    /**
     * Receives clicks from keyboardView, the only input source, because initListener keeps the
     * system soft keyboard hidden.
     */
    public class KeyboardListener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardListener() {
        }

        @Override
        public void onDelKeyClick() {
            if (!inputEnabled) {
                return;
            }

            if (otpInput == null) {
                LogPayChange.logDebug(LOG_TAG, "No otp view of del", false);
                return;
            }

            String otpValue = otpInput.getText().toString();

            if (!otpValue.isEmpty()) {
                // Removing a digit leaves fewer than OTP_LENGTH, which updateNextButtonState would
                // not act on, so the confirm button is disabled and dimmed here directly.
                otpInput.setText(otpValue.substring(0, otpValue.length() - 1));
                funcButton.setEnabled(false);
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color_40_alpha, funcButton.getContext().getTheme()));
            }
        }

        @Override
        public void onDelKeyLongClick() {}

        @Override
        public void onNumKeyClick(int num) {
            if (!inputEnabled) {
                return;
            }

            if (otpInput == null) {
                LogPayChange.logDebug(LOG_TAG, "No otp view of insert", false);
                return;
            }

            // A seventh digit is dropped. For example, with "123456" already entered, pressing 7
            // leaves the text as it is.
            if (otpInput.getText().length() < OTP_LENGTH) {
                otpInput.append(String.valueOf(num));
            }

            updateNextButtonState();
        }

        @Override
        public void onHideKeyClick() {
            setKeyboardVisibility(false);
        }
    }

    /**
     * Installed by configureWindow as the dialog's key listener, so back presses follow
     * dismissAllowed.
     */
    public class OtpDialogKeyIntercept implements DialogInterface.OnKeyListener {
        private OtpDialogKeyIntercept() {}

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.logWarn(LOG_TAG, "intercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.logWarn(LOG_TAG, "key back", false);
                if (verifyBackCallback != null) {
                    verifyBackCallback.onBack();
                }
                // For the back key, returning true consumes the event, so the dialog stays open
                // while dismissAllowed is false. verifyBackCallback hears about the press in both
                // cases.
                return !dismissAllowed;
            }
            // Every other key is consumed while dismissAllowed is true and passed on while it is
            // false.
            return dismissAllowed;
        }
    }

    /**
     * Adapts a custom verifier's result into an OtpVerifyResponse, so the custom path reaches
     * handleMessage through the same fields and messages as verifyOtp.
     */
    public class CustomOtpVerifyResult implements OtpVerifyResultCallback {
        private CustomOtpVerifyResult() {}

        @Override
        public void onResult(int returnCode, String errorCode, String errorInfo, String extend) {
            LogPayChange.logWarn(LOG_TAG, "onCustomOtpVerifyResult returnCode " + returnCode + " errorCode "
                + errorCode, false);

            verifyReturnCode = returnCode;
            verifyErrorCode = errorCode;

            verifyResponse = new OtpVerifyResponse();
            verifyResponse.setReturnCode(verifyReturnCode);
            ErrorInfo responseErrorInfo = new ErrorInfo();

            responseErrorInfo.setErrorCode(verifyErrorCode);
            responseErrorInfo.setErrorMessage(errorInfo);
            responseErrorInfo.setExtendInfo(extend);

            verifyResponse.setErrorInfo(responseErrorInfo);
            Message msg = Message.obtain();

            // Only return code 0 counts as success, the same rule verifyOtp applies.
            if (returnCode == 0) {
                msg.what = MSG_VERIFY_SUCCESS;
            } else {
                msg.what = MSG_VERIFY_FAILURE;
            }

            handler.sendMessageDelayed(msg, MESSAGE_DELAY_MS);
        }
    }

    /**
     * Before initView runs there is no countdownText yet, so only the flag is stored; initView
     * applies the visibility later.
     */
    public void setCountDownEnabled(boolean counDownEnabled) {
        countDownEnabled = counDownEnabled;

        if (countdownText != null) {
            countdownText.setVisibility(counDownEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isCountDownEnabled() {
        return countDownEnabled;
    }

    public void setRetryAllowed(boolean retryAllowed) {
        this.retryAllowed = retryAllowed;
    }

    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    public void setFieldInfos(List<FieldInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public void setOtpInputCompleteCallback(OtpCodeInputComplete otpInputCompleteCallback) {
        this.otpInputCompleteCallback = otpInputCompleteCallback;
    }

    public void setDismissCallback(DialogDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setDismissTimeCallback(OtpDismissTimeCallback dismissTimeCallback) {
        this.dismissTimeCallback = dismissTimeCallback;
    }

    public void setVerifyCompleteCallback(OtpVerifyComplete verifyCompleteCallback) {
        this.verifyCompleteCallback = verifyCompleteCallback;
    }

    public void setVerifyBackCallback(OtpVerifyBack verifyBackCallback) {
        LogPayChange.logWarn(LOG_TAG, "setOtpVerifyBackCallback", false);
        this.verifyBackCallback = verifyBackCallback;
    }

    /**
     * Returns true and shows a toast when there is no connection; onClick uses this to stop a
     * submit or resend before any request is made.
     */
    public final boolean checkNetworkUnavailable() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastManager.showToastText(context, context.getResources().getString(R.string.card_network_fail));
            LogPayChange.logDebug(LOG_TAG, "No network for sign", false);
            return true;
        }

        return false;
    }

    private void setKeyboardVisibility(boolean visibility) {
        if (visibility) {
            keyboardView.setVisibility(View.VISIBLE);
        } else {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Text longer than OTP_LENGTH is dropped and the input is left unchanged, but the button state
     * is still recomputed.
     */
    private void setOtpText(String otpText) {
        if (otpText.length() <= OTP_LENGTH) {
            otpInput.setText(otpText);
        }

        updateNextButtonState();
    }

    /**
     * Clear inputs
     */
    private void clearOtpInputView() {
        LogPayChange.logWarn(LOG_TAG, "Clear otp input views", false);
        // The button is disabled here by hand because afterTextChanged returns early on empty text
        // and never reaches updateNextButtonState.
        otpInput.setText("");
        funcButton.setEnabled(false);
        funcButton.setTextColor(getResources().getColor(
            R.color.wallet_revision_theme_color_40_alpha, funcButton.getContext().getTheme()));
    }

    /**
     * Returns without doing anything while dialog, its window or the activity is missing, so it
     * only has an effect after initView has stored getDialog().
     */
    private void configureWindow() {
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Window size
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager()
            .getDefaultDisplay();
        display.getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();
        // Together with the transparent background, this makes the window cover the whole screen;
        // the visible card is laid out by updateHeadLayout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Clear translucent status
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Add DrawSystemBarBackground
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Intercept key events
        dialog.setOnKeyListener(new OtpDialogKeyIntercept());

        // Outside touches never close the dialog; the cancel button and the back key, both
        // governed by dismissAllowed, are the ways to close it.
        dialog.setCanceledOnTouchOutside(false);

        updateHeadLayout();
    }

    /**
     * Must run after initView, because it uses the otpInput that initView looks up.
     */
    private void initListener() {
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String otpText = otpInput.getText()
                    .toString();

                if (otpText.isEmpty()) {
                    return;
                }

                // Keeps the cursor at the end so that each new digit is appended after the earlier
                // ones.
                otpInput.setSelection(otpText.length());
                updateNextButtonState();
            }
        });

        // Keep the system soft keyboard hidden; input comes from the custom keyboard.
        otpInput.setShowSoftInputOnFocus(false);
        otpInput.getViewTreeObserver()
            .addOnGlobalLayoutListener(() -> {
                // Runs on every layout pass and hides any soft keyboard that focus may have
                // opened.
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
            });
    }

    /**
     * Binds the views, restores the countdown and the typed digits, and then configures the
     * window. It needs rootView from onCreateView and the fields from onCreate.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        headPart = rootView.findViewById(R.id.dialog_head_part);
        headLayout = rootView.findViewById(R.id.otp_dialog_head);

        notifyText = rootView.findViewById(R.id.paychange_otp_notify);

        if (StringUtil.isEmpty(mobileNumber)) {
            notifyText.setVisibility(View.GONE);
        } else {
            notifyText.setText(getString(R.string.paychange_code_has_sent, otpMobilePhone(mobileNumber)));
            notifyText.setVisibility(View.VISIBLE);
        }

        processingView = rootView.findViewById(R.id.paychange_otp_verify_processing);

        countdownText = rootView.findViewById(R.id.paychange_opt_countdown);
        countdownText.setOnClickListener(this);

        // The countdown setup is skipped only for CREATE_ACCOUNT with no retry time. In that case
        // countdownText keeps its layout text and no countdown starts.
        if (!TextUtils.equals(otpTypeValue, CoinConstants.OtpType.CREATE_ACCOUNT.value) || otpRetryTime != 0) {
            // tickCountDown resets countDownSeconds to COUNTDOWN_SECONDS when a countdown ends,
            // and onSaveInstanceState saves that value, so a value of 60 here shows the resend
            // link as enabled.
            if (otpRetryTime == COUNTDOWN_SECONDS) {
                countdownText.setText(getResources().getString(R.string.paychange_otp_send_again));
                countdownText.setEnabled(true);
                countdownText.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
                countDownSeconds = COUNTDOWN_SECONDS;
            } else {
                // A retry time of 0 starts a full 60-second countdown. A restored value such as 25
                // shows "25 S" and counts down from 25.
                countDownSeconds = otpRetryTime == 0 ? COUNTDOWN_SECONDS : otpRetryTime;
                countdownText.setText(countDownSeconds + " S");
                countdownText.setEnabled(false);
                countdownText.setTextColor(context.getColor(R.color.text_color_tertiary));
                startCountDown(0);
            }
        }

        // Applies a countDownEnabled value set before the views existed.
        countdownText.setVisibility(countDownEnabled ? View.VISIBLE : View.INVISIBLE);

        otpInput = rootView.findViewById(R.id.paychange_otp_verify_input);
        otpInput.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.paychange_otp_verify_cancel);
        cancelButton.setOnClickListener(this);

        funcButton = rootView.findViewById(R.id.paychange_otp_verify_func_btn);
        HwTextView policiesTextView = rootView.findViewById(R.id.policies_for_view);
        funcButton.setOnClickListener(this);

        // Protocol text is shown only when the arguments carried a non-empty list of sign
        // policies.
        if (ListUtils.isEmpty(signPolicies)) {
            policiesTextView.setVisibility(View.GONE);
        } else {
            policiesTextView.setVisibility(View.VISIBLE);
            LicenseClickUtil.setupProtocolText(policiesTextView, getActivity(),
                    R.string.bankcard_pay_change_coin_sign_tips_cgb_with_policy_new,
                    signPolicies);
        }
        funcButton.setText(R.string.walletbase_confirmation_claim);

        keyboardView = rootView.findViewById(R.id.hwpay_keyboard);
        keyboardView.setKeyBoardListener(new KeyboardListener());

        // Blank restored input is skipped, so the input keeps its layout default.
        if (!StringUtil.isTrimmedEmpty(otpInputValues, true)) {
            setOtpText(otpInputValues);
        }

        // Must come before configureWindow and before any setCanDismissByClick call, since both
        // use this field.
        this.dialog = getDialog();
        configureWindow();
        setAsteriskContentDescription();
        TalkBackUtils.setLiveRegionDelayed(notifyText, 2, 1500L);
    }

    // Set the accessibility description of the notify text.
    private void setAsteriskContentDescription() {
        String content = getString(R.string.paychange_code_has_sent, "("
            + otpMobilePhone(mobileNumber));

        TalkBackUtils.setAsteriskContentDescription(notifyText, content, context);
    }

    /**
     * Masks the middle four digits of an 11-character value; for example, "12345678901" becomes
     * "123****8901". Any other length, and null, is returned unchanged.
     */
    private String otpMobilePhone(String mobilePhone) {
        if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.length() == 11) {
            return mobilePhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return mobilePhone;
    }

    /**
     * Needs both dialog and cancelButton, so it can only be called after initView.
     */
    private void setCanDismissByClick(boolean canDismiss) {
        LogPayChange.logWarn(LOG_TAG, "setCanDismissByClick " + canDismiss, false);
        dismissAllowed = canDismiss;
        dialog.setCancelable(canDismiss);
        cancelButton.setEnabled(canDismiss);
    }

    /**
     * Start counter at specific time
     *
     * @param delayMillis delay,unit = ms
     */
    @SuppressLint("SetTextI18n")
    private void startCountDown(int delayMillis) {
        // Not allow retry get otp
        if (!countDownEnabled) {
            LogPayChange.logWarn(LOG_TAG, "Not allow retry get otp, no count down", false);
            countdownText.setVisibility(View.INVISIBLE);
            return;
        }

        countdownText.setVisibility(View.VISIBLE);
        countdownText.setEnabled(false);
        // Each tick calls back into this method to schedule the next one, so clearing
        // countDownEnabled stops the chain at the next tick and hides the link.
        handler.postDelayed(this::tickCountDown, delayMillis);
    }

    /**
     * set dialog size
     */
    private void updateHeadLayout() {
        // Called by configureWindow and again on each configuration change, because the widths
        // depend on the current screen width.
        if (headPart == null) {
            return;
        }
        // When UiUtil.getScreenStatus returns 1, the head part takes half the screen width.
        // Otherwise it takes the screen width minus margin_xl on each side, for example 1080 − 48
        // − 48 = 984 px.
        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            LogPayChange.logWarn(LOG_TAG, "need set OPEN_STATUS status", false);
            LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(getActivity()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            headLayoutParams.weight = 1.0f;
            headLayoutParams.gravity = Gravity.CENTER;
            headPart.setLayoutParams(headLayoutParams);
        } else {
            LogPayChange.logWarn(LOG_TAG, "need set normal status", false);
            int width = ScreenUtil.getScreenWidth(getActivity())
                - getResources().getDimensionPixelOffset(R.dimen.margin_xl)
                - getResources().getDimensionPixelOffset(R.dimen.margin_xl);
            LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            headLayoutParams.weight = 1.0f;
            headLayoutParams.gravity = Gravity.CENTER;
            headPart.setLayoutParams(headLayoutParams);
        }

        // The inner head uses the width from UiUtil.getDialogWidth and is centred in its parent.
        RelativeLayout.LayoutParams dialogHead = new RelativeLayout.LayoutParams(
                UiUtil.getDialogWidth(getActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT);

        dialogHead.addRule(RelativeLayout.CENTER_IN_PARENT);
        // When WidgetBuilder.isEmui50() is true and the IsSupportOrientation resource is false,
        // the head is pinned to the bottom with a margin_s gap instead.
        if (WidgetBuilder.isEmui50()) {
            LogPayChange.logWarn(LOG_TAG, "dialogHead isEmui50", false);
            if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
                LogPayChange.logWarn(LOG_TAG, "dialogHead IsSupportOrientation", false);
                dialogHead.addRule(RelativeLayout.CENTER_VERTICAL);
                dialogHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                LogPayChange.logWarn(LOG_TAG, "dialogHead not IsSupportOrientation", false);
                dialogHead.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_s);
                dialogHead.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dialogHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }

        headLayout.setGravity(Gravity.CENTER);
        headLayout.setLayoutParams(dialogHead);
    }

    /**
     * Determines whether the otp input is completed and enables the next button
     */
    private void updateNextButtonState() {
        if (otpInput == null) {
            LogPayChange.logDebug(LOG_TAG, "No otp view of setNextBtnEnable", false);
            return;
        }

        String otpValue = otpInput.getText()
            .toString();

        // The button is enabled only with exactly six digits and a code marked as sent; six digits
        // without a sent code give a dimmed, disabled button.
        if (otpValue.length() == OTP_LENGTH) {
            inputEnabled = true;
            LogPayChange.logWarn(LOG_TAG, "Has get code " + codeSent, false);
            funcButton.setEnabled(codeSent);

            if (codeSent) {
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color, funcButton.getContext().getTheme()));
            } else {
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color_40_alpha, funcButton.getContext().getTheme()));
            }
        } else {
            // Shorter values leave the button as it is; the paths that remove digits disable it
            // themselves.
            LogPayChange.logDebugPair(LOG_TAG, "Bad otp length of " + otpValue.length(), false);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void tickCountDown() {
        // Starting from 3, the ticks show "3 S", "2 S" and "1 S" a second apart, and the tick
        // after that shows the enabled resend link and resets the count to 60.
        if (countDownSeconds <= 0) {
            countdownText.setText(getResources().getString(R.string.paychange_otp_send_again));
            countdownText.setEnabled(true);
            countdownText.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
            countDownSeconds = COUNTDOWN_SECONDS;
        } else {
            countdownText.setText(countDownSeconds + " S");
            countdownText.setEnabled(false);
            countdownText.setTextColor(context.getColor(R.color.text_color_tertiary));
            countDownSeconds--;
            startCountDown(COUNTDOWN_TICK_MS);
        }
    }

    /**
     * Start a task to obtain verification code.
     */
    public void obtainOtpCode() {
        // Runs requestOtpCode on a pool thread of the type passed here; its result reaches the
        // main thread only through handler.
        ThreadPoolFactory.executeByType(
            10010,
            LOG_TAG,
            "obtainOtpCode",
            this::requestOtpCode);
    }

    /**
     * request verification code.
     */
    public final void requestOtpCode() {
        LogPayChange.logWarn(LOG_TAG, "Get the verification code.", false);
        // Cleared before the network call, so a six-digit entry cannot be submitted while a new
        // code is still pending.
        codeSent = false;

        GetCodeRequest getCodeRequest = new GetCodeRequest();

        getCodeRequest.setBankId(bankId);
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
        getCodeRequest.setTrxNo(transactionId);
        // An UNKNOWN type parsed in onCreate is parsed again from the raw otpTypeValue string.
        getCodeRequest.setCodeType(otpType == CoinConstants.OtpType.UNKNOWN
                ? CoinConstants.OtpType.formString(otpTypeValue) : otpType);
        getCodeRequest.setFieldInfos(fieldInfos);
        getCodeRequest.setCardNo(cardNo);
        getCodeRequest.setMobileNo(mobileNumber);
        getCodeRequest.setUserInfo(accountInfo);

        CommonServiceImp service = new CommonServiceImp(context);
        GetCodeResponse getCodeResponse = service.applyOtpCode(getCodeRequest);

        // A null response is replaced by one with return code -99, so it is handled as an ordinary
        // failure through MSG_CODE_FAILURE.
        if (getCodeResponse == null) {
            LogPayChange.logWarn(LOG_TAG, "Get verify fail.", false);
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.setReturnCode(-99);
        }

        codeResponse = getCodeResponse;
        Message msg = Message.obtain();

        if (getCodeResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(LOG_TAG, "Get verify code success.", false);
            codeId = getCodeResponse.getCodeId();
            msgId = getCodeResponse.getMsgId();
            sendDate = getCodeResponse.getSendDate();

            // A blank reserved value leaves the previously saved one in place.
            if (!StringUtil.isTrimmedEmpty(getCodeResponse.getChannelReserved(), true)) {
                channelReserved = getCodeResponse.getChannelReserved();
            }

            codeSent = true;
            msg.what = MSG_CODE_SENT;

            // Listens for SMS again and allows one more auto-fill for the new code.
            if (smsUtils != null) {
                smsUtils.registerSmsObserver();
                smsCodeFilled = false;
            }
        } else {
            LogPayChange.logWarn(LOG_TAG, "Recharge fail.", false);
            msg.what = MSG_CODE_FAILURE;
        }

        // Sent without delay; handleMessage runs on the main looper, so the view updates happen on
        // that thread.
        handler.sendMessage(msg);
    }

    /**
     * Perform asynchronous verification code verification
     *
     * @param otpValue code
     */
    public final void verifyOtpAsync(String otpValue) {
        // Runs verifyOtp on a pool thread and returns at once; the outcome arrives later as a
        // handler message.
        ThreadPoolFactory.executeByType(
            10010,
            LOG_TAG,
            "defaultOtpVerify",
            () -> verifyOtp(otpValue));
    }

    /**
     * Verify the verification code
     *
     * @param otpValue code
     */
    public final void verifyOtp(String otpValue) {
        // Records a start time with PayChangeReportManage only for the RECHARGE and WITHDRAW_CASH
        // otp types.
        if (TextUtils.equals(otpTypeValue, CoinConstants.OtpType.RECHARGE.value)
            || TextUtils.equals(otpTypeValue, CoinConstants.OtpType.WITHDRAW_CASH.value)) {
            PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        }

        LogPayChange.logWarn(LOG_TAG, "Start to verify otp in otp util.", false);

        OtpVerityRequest otpVerifyRequest = new OtpVerityRequest();
        OtpInfo otpInfo = new OtpInfo();

        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(otpValue);

        // The message id and the send date are sent only as a pair, and only when a message id is
        // known.
        if (!TextUtils.isEmpty(msgId)) {
            otpInfo.setMsgId(msgId);
            otpInfo.setSendDate(sendDate);
        }

        otpVerifyRequest.setOtpInfo(otpInfo);
        otpVerifyRequest.setTransactionId(transactionId);
        otpVerifyRequest.setBankId(bankId);

        CommonServiceImp service = new CommonServiceImp(context);
        OtpVerifyResponse otpVerifyResponse = service.verifyOtp(otpVerifyRequest);

        // A null response becomes return code -99, so it takes the failure path with a null error
        // code, which handleVerifyFailure dismisses.
        if (otpVerifyResponse == null) {
            LogPayChange.logWarn(LOG_TAG, "Otp verify fail.", false);
            otpVerifyResponse = new OtpVerifyResponse();
            otpVerifyResponse.setReturnCode(-99);
        }

        verifyReturnCode = otpVerifyResponse.getReturnCode();
        verifyErrorCode = otpVerifyResponse.getErrorCode();
        verifyResponse = otpVerifyResponse;

        Message msg = Message.obtain();

        if (otpVerifyResponse.getReturnCode() == 0) {
            msg.what = MSG_VERIFY_SUCCESS;
            LogPayChange.logWarn(LOG_TAG, "Otp verify success.", false);
        } else {
            LogPayChange.logWarn(LOG_TAG, "Recharge fail.", false);
            msg.what = MSG_VERIFY_FAILURE;

        }

        // Both outcomes are posted MESSAGE_DELAY_MS late, and the same delay applies on the custom
        // path.
        handler.sendMessageDelayed(msg, MESSAGE_DELAY_MS);
    }

    /**
     * Main-thread side of every async result. Messages that arrive after the fragment has been
     * removed are ignored, because the views may already be gone.
     */
    public void handleMessage(Message msg) {
        LogPayChange.logWarn(LOG_TAG, "handleMessage", false);

        if (msg == null) {
            return;
        }

        if (!isAdded()) {
            LogPayChange.logWarn(LOG_TAG, "handleMessage view is not added", false);
            return;
        }

        switch (msg.what) {
            case MSG_CODE_FAILURE:
                // The digits typed for the failed request are cleared and the confirm button is
                // disabled.
                clearOtpInputView();

                if (codeResponse != null) {
                    obtainOtpCodeFail(codeResponse.getErrorCode(), codeResponse.getErrorCodeMsg(null));
                }
                break;
            case MSG_VERIFY_FAILURE:
                clearOtpInputView();
                funcButton.setEnabled(false);
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color_40_alpha, funcButton.getContext().getTheme()));
                // Decides between dismissing and staying open, and sets the notify text.
                handleVerifyFailure(verifyReturnCode, verifyErrorCode);
                break;
            case MSG_CODE_SENT:
                // Dismissal is allowed again, the spinner is hidden, and a fresh 60-second
                // countdown starts.
                setCanDismissByClick(true);
                processingView.setVisibility(View.GONE);
                notifyText.setText(getString(R.string.paychange_code_has_sent, otpMobilePhone(mobileNumber)));
                setAsteriskContentDescription();
                notifyText.setVisibility(View.VISIBLE);

                countDownSeconds = COUNTDOWN_SECONDS;
                startCountDown(0);

                // If the obtained verification code is auto-read.
                if (otpInput.length() == OTP_LENGTH) {
                    LogPayChange.logWarn(LOG_TAG, "The verification code has been entered.", false);
                    funcButton.setEnabled(true);
                    funcButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color,
                        funcButton.getContext().getTheme()));
                }
                break;
            case MSG_VERIFY_SUCCESS:
                // Cleared before dismissing so onDismiss skips the cancel callbacks; the caller
                // hears only through verifyCompleteCallback.
                callbacksEnabled = false;
                dismissAllowingStateLoss();

                if (verifyCompleteCallback != null) {
                    verifyCompleteCallback.onVerifyResponse(verifyResponse);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: smsUtils must exist before requestOtpCode can re-register it, and
        // initView must bind otpInput before initListener attaches to it.
        super.onActivityCreated(savedInstanceState);
        initSmsObserver();
        initView();
        initListener();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.paychange_otp_verify_cancel) {
            // Cancel button
            LogPayChange.logWarn(LOG_TAG, "click cancel", false);
            // Only reachable while cancelButton is enabled, that is while dismissAllowed is true.
            dismissAllowingStateLoss();
        } else if (id == R.id.paychange_otp_verify_func_btn) {
            // Okay button
            if (checkNetworkUnavailable()) {
                // The early return still reports the click to ViewClickInstrumentation, as the end
                // of the method does for the other paths.
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogPayChange.logWarn(LOG_TAG, "click funcBtn", false);
            // Disabled at once so a second tap cannot submit the same digits while verification is
            // in progress.
            funcButton.setEnabled(false);
            funcButton.setTextColor(getResources().getColor(
                R.color.wallet_revision_theme_color_40_alpha, v.getContext().getTheme()));
            String otpValue = otpInput == null ? "" : otpInput.getText().toString();
            otpCodeInputComplete(otpValue);
        } else if (id == R.id.paychange_otp_verify_input) {
            // Input box
            setKeyboardVisibility(true);
        } else if (id == R.id.paychange_opt_countdown) {
            // Get verification code
            if (checkNetworkUnavailable()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The countdown link only takes clicks while enabled, which is after a countdown has
            // ended. The notify text is swapped for the spinner, the old digits are cleared and
            // dismissal is blocked until MSG_CODE_SENT or MSG_CODE_FAILURE.
            notifyText.setVisibility(View.GONE);
            processingView.setVisibility(View.VISIBLE);
            clearOtpInputView();
            setCanDismissByClick(false);
            obtainOtpCode();
        } else {
            // Invalid
            LogPayChange.logWarn(LOG_TAG, "doNothing", false);
        }

        // Reports every click path to the analytics instrumentation apart from the early returns,
        // which report on their own.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.logWarn(LOG_TAG, "onConfigurationChanged", false);
        // Screen width and fold state can change here, so the head widths are computed again.
        updateHeadLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logWarn(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);

        // Context may be null if there is no host activity; later calls that use context assume it
        // is set.
        context = getActivity();
        if (null == context) {
            LogPayChange.logWarn(LOG_TAG, "context is null", false);
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            SafeBundle arguments = new SafeBundle(getArguments());

            // These argument keys are literal strings, unlike KEY_MSG_ID and the others below,
            // which share their constants with saved state.
            codeId = arguments.getString("codeIdentity");
            transactionId = arguments.getString("TransactionIdentity");
            mobileNumber = arguments.getString("MobileNumber");
            bankId = arguments.getString("BankIdentity");
            otpTypeValue = arguments.getString("OneTimePasswordType");
            cardNo = arguments.getString(KEY_CARD_NO);
            // The type is also kept as an enum; requestOtpCode parses otpTypeValue again when this
            // comes out as UNKNOWN.
            otpType = CoinConstants.OtpType.formString(arguments.getString("OneTimePasswordType"));
            msgId = arguments.getString(KEY_MSG_ID);
            sendDate = arguments.getString(KEY_SEND_DATE);

            // Personal details are collected only when creating an account, and only then sent
            // with the code request.
            if (TextUtils.equals(otpTypeValue, CoinConstants.OtpType.CREATE_ACCOUNT.value)) {
                buildAccountInfo(getArguments());
            }

            if (arguments.getString(KEY_OTP_RETRY_TIME) != null) {
                // Integer.parseInt throws NumberFormatException when the value is not a decimal
                // number.
                otpRetryTime = Integer.parseInt(arguments.getString(KEY_OTP_RETRY_TIME));
            }

            signPolicies = arguments.getParcelableArrayList(KEY_OTP_SIGN_POLICIES);
            LogPayChange.logWarn(LOG_TAG, "Need sign policies: " + (!ListUtils.isEmpty(signPolicies)), false);
        }

        // Saved state is applied last, so it overrides the code id, message id and send date read
        // from the arguments.
        restoreState(savedInstanceState);
    }

    private void initSmsObserver() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Received SMS bodies are passed to onSmsCodeReceived; registration is undone after the
        // first suitable code or on dismiss.
        smsUtils = new PaychangeSmsUtils(activity, (sender, message) -> onSmsCodeReceived(sender, message));
        smsUtils.registerSmsObserver();
    }

    public final void onSmsCodeReceived(String sender, String smsBody) {
        LogPayChange.logWarn(LOG_TAG, "receive sms", false);

        // After one code has been accepted, later messages are ignored until requestOtpCode resets
        // the flag.
        if (smsCodeFilled) {
            return;
        }

        String otpCode = PayChangeCommonUtil.parseSmsCode(getActivity(), smsBody);

        // Only a parsed code of exactly six characters is used; anything else leaves the observer
        // registered so it can try the next message.
        if (TextUtils.isEmpty(otpCode) || otpCode.length() != OTP_LENGTH) {
            LogPayChange.logDebug(LOG_TAG, "Not suitable otp", false);
            return;
        }

        smsCodeFilled = true;
        smsUtils.unregisterSmsObserver();

        // If OTP is not filled
        if (otpInput.getText()
            .length() == 0) {
            // setText also fires afterTextChanged, which moves the cursor to the end and runs
            // updateNextButtonState.
            otpInput.setText(otpCode);

            inputEnabled = true;
            funcButton.setEnabled(codeSent);

            if (codeSent) {
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color, funcButton.getContext().getTheme()));
            } else {
                funcButton.setTextColor(getResources().getColor(
                    R.color.wallet_revision_theme_color_40_alpha, funcButton.getContext().getTheme()));
            }

        } else {
            // Digits the user has already typed are kept, and the SMS code is dropped.
            LogPayChange.logWarn(LOG_TAG, "Some otp was input, ignore auto fill", false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is added, so this happens before
        // inflating.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        rootView = inflater.inflate(R.layout.paychange_otp_verify_new, container);
        return rootView;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancel callbacks run only while callbacksEnabled is true. Either way, pending messages
        // and ticks are dropped and the SMS observer is unregistered.
        LogPayChange.logWarn(LOG_TAG, "dialog dismiss", false);
        super.onDismiss(dialog);

        if (callbacksEnabled && dismissCallback != null) {
            dismissCallback.onDialogDismiss();
            // The cancel analytics event is reported only together with dismissCallback.
            PayChangeBiReportUtil.reportOpenBi(context, LOG_TAG, bankId, "",
                "action_paychange_otp_cancel");
        }

        if (callbacksEnabled && dismissTimeCallback != null) {
            // Passes the remaining seconds and whether the resend link is currently enabled, so a
            // caller can continue the wait elsewhere.
            dismissTimeCallback.onDismissTime(countDownSeconds, countdownText.isEnabled());
        }

        // Removes pending countdown ticks and result messages, so none of them reaches views that
        // are being torn down.
        handler.removeCallbacksAndMessages(null);

        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Zeroing before dismissing means a later onPause restores nothing, and the next onResume
        // captures fresh flags.
        windowFlags = 0;
        super.dismissAllowingStateLoss();
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards to analytics instrumentation; onPause, onResume, onViewCreated and
        // setUserVisibleHint do the same.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();

        // A finishing or destroyed activity is left untouched and only the instrumentation call is
        // made.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogPayChange.logDebugPair(LOG_TAG, "onPause: Bad activity status", false);
            FragmentInstrumentation.onPauseByFragment(this);
            return;
        }

        // Dark theme: leave the window flags unchanged
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            LogPayChange.logWarn(LOG_TAG, "onPause:Dark theme, do nothing", false);
            FragmentInstrumentation.onPauseByFragment(this);
            return;
        }

        // Recovery status bar
        Window window = activity.getWindow();
        // Only the two status-bar bits that onResume changed go back to their captured values.
        // With windowFlags at 0 nothing was captured, and this changes nothing.
        if (windowFlags != 0) {
            window.setFlags(windowFlags, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogPayChange.logDebugPair(LOG_TAG, "onResume: Bad activity status", false);
            FragmentInstrumentation.onResumeByFragment(this);
            return;
        }

        // Dark theme: leave the window flags unchanged
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            LogPayChange.logWarn(LOG_TAG, "onResume: Dark theme, do nothing", false);
            FragmentInstrumentation.onResumeByFragment(this);
            return;
        }

        Window window = activity.getWindow();

        // The activity flags are captured only when windowFlags is still zero.
        if (windowFlags == 0) {
            windowFlags = window.getAttributes().flags;
        }

        // These are the two bits that onPause later restores from windowFlags; in a dark theme
        // both methods return before changing any flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the live count means a recreated dialog continues the wait; for example, saving
        // at 25 gives otpRetryTime 25, and initView restarts the countdown from 25.
        outState.putInt(KEY_OTP_RETRY_TIME, countDownSeconds);
        // If the view was never bound, an empty string is saved.
        outState.putString(KEY_OTP_INPUT_VALUES, otpInput == null ? "" : otpInput.getText()
            .toString());
        outState.putString(KEY_OTP_CODE_ID, codeId);
        outState.putString(KEY_MSG_ID, msgId);
        outState.putString(KEY_SEND_DATE, sendDate);
        outState.putString(KEY_CHANNEL_RESERVED, channelReserved);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogPayChange.logWarn(LOG_TAG, "lifecycle onStop", false);
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // getInt returns 0 when the key is absent, which initView treats as "no retry time".
        otpRetryTime = bundle.getInt(KEY_OTP_RETRY_TIME);
        otpInputValues = bundle.getString(KEY_OTP_INPUT_VALUES, "");
        codeId = bundle.getString(KEY_OTP_CODE_ID);
        msgId = bundle.getString(KEY_MSG_ID);
        sendDate = bundle.getString(KEY_SEND_DATE);
        channelReserved = bundle.getString(KEY_CHANNEL_RESERVED);
        // A restored, non-blank code id means a code was already sent, so six digits can be
        // submitted without requesting a new one.
        codeSent = !StringUtil.isTrimmedEmpty(codeId, true);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Set dialog visibility
     *
     * @param isVisibleToUser dialog visibility
     */
    @Override
    @HAInstrumented
    @SuppressWarnings("squid:S1161")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Build account info
     *
     * @param bundle bundle
     */
    public final void buildAccountInfo(Bundle bundle) {
        // Copies the personal fields from the bundle into a new AccountInfo; the company name and
        // the address info are decrypted first.
        LogPayChange.logWarn(LOG_TAG, "onCreate buildAccountInfo", false);
        accountInfo = new AccountInfo();
        SafeBundle arguments = new SafeBundle(bundle);
        final String imageNumber = arguments.getString(KEY_IMAGE_NO);
        accountInfo.setImageNo(imageNumber);
        accountInfo.setDistrict(arguments.getString(KEY_DISTRICT));
        accountInfo.setCity(arguments.getString(KEY_CITY));
        accountInfo.setProvince(arguments.getString(KEY_PROVINCE));
        accountInfo.setCertValidEndDate(arguments.getString(KEY_CERT_VALID_END_DATE));
        accountInfo.setCertValidStartDate(arguments.getString(KEY_CERT_VALID_START_DATE));
        accountInfo.setAddress(arguments.getString(KEY_ADDRESS));
        accountInfo.setCertifId(arguments.getString(KEY_CERTIF_ID));
        accountInfo.setJob(arguments.getString(KEY_JOB));
        accountInfo.setSex(arguments.getString(KEY_SEX));
        accountInfo.setName(arguments.getString(KEY_NAME));
        String companyName = arguments.getString(KEY_COMPANY_NAME_BUNDLE, "");
        // An empty company name string is passed to the decryptor as it is.
        accountInfo.setCompanyName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(companyName));
        String addressInfoString = arguments.getString(KEY_ADDRESS_INFO_BUNDLE, "");
        // The address JSON is parsed only when both the address string and the image number are
        // present; otherwise address info stays unset.
        if (!TextUtils.isEmpty(addressInfoString) && !TextUtils.isEmpty(imageNumber)) {
            try {
                AddressInfo info = new Gson().fromJson(CommonAegisAESManager.getInstance()
                        .decryptAegisPersistentString(addressInfoString), AddressInfo.class);
                accountInfo.setAddressInfo(info);
            } catch (JsonSyntaxException e) {
                // Malformed JSON leaves address info unset and account building continues.
                LogPayChange.logDebug(LOG_TAG, "info parse JsonSyntaxException", false);
            }
        }
    }

    /**
     * Show the failure of obtaining the verification code.
     *
     * @param errorCode    error code
     * @param errorCodeMsg error message
     */
    private void obtainOtpCodeFail(String errorCode, String errorCodeMsg) {
        // Puts the dialog back into an idle, cancellable state and explains the failure in the
        // notify text.
        LogPayChange.logWarn(LOG_TAG, "obtainOtpCodeFail " + errorCode, false);
        processingView.setVisibility(View.GONE);
        setCanDismissByClick(true);
        notifyText.setVisibility(View.VISIBLE);

        // Using request results
        if (TextUtils.isEmpty(errorCodeMsg)) {
            // An empty message from the response falls back to the text mapped from the error
            // code.
            notifyText.setText(PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode));
        } else {
            notifyText.setText(errorCodeMsg);
        }

        // Account cancellation with return code -4
        if (TextUtils.equals(otpTypeValue, CoinConstants.OtpType.CANCEL_ACCOUNT.value)
            && codeResponse != null && -4 == codeResponse.getReturnCode()) {
            // For CANCEL_ACCOUNT with return code -4, a fixed message replaces whatever text was
            // chosen above.
            notifyText.setText(R.string.wb_request_control_global);
        }
        // Copies the final text into the content description so that accessibility services read
        // the same message.
        notifyText.setContentDescription(notifyText.getText());
    }

    /**
     * handle otp verify failure
     *
     * @param returnCode return code
     * @param errorCode  error code
     */
    public final void handleVerifyFailure(int returnCode, String errorCode) {
        // Runs on the main thread with the values stored by the verify path. Without retry
        // permission it dismisses right away; otherwise the error code decides whether the dialog
        // stays open.
        LogPayChange.logWarn(LOG_TAG, "dealWithOtpVerifyFail returnCode " + returnCode + "errorCode "
            + errorCode, false);
        if (!retryAllowed) {
            LogPayChange.logWarn(LOG_TAG, "Not allow retry", false);
            callbacksEnabled = false;
            dismissAllowingStateLoss();

            if (verifyCompleteCallback != null) {
                verifyCompleteCallback.onVerifyResponse(verifyResponse);
            }

            return;
        }

        // When the verification code verification fails, check the retryable error code first.
        if (errorCode == null || errorCode.length() < 4
            || (!"1014".equals(errorCode.substring(0, 4))
            && !ALLOWED_ERROR_CODE_VIEW.contains(errorCode))) {
            // Any other code dismisses the dialog. For example, "1014999" starts with "1014" and
            // "1012105" is in the list, so both stay open, while null, "101" or "2001" dismiss it.
            callbacksEnabled = false;
            dismissAllowingStateLoss();

            if (verifyCompleteCallback != null) {
                verifyCompleteCallback.onVerifyResponse(verifyResponse);
            }
        } else if (TextUtils.equals("CMBC", bankId) && (TextUtils.equals("1014110", errorCode)
            || TextUtils.equals("1012105", errorCode))) {
            // A countdown that is still ticking continues from 10 on its next tick; none is
            // started here. With codeSent false the confirm button stays disabled until a new code
            // arrives.
            countDownSeconds = CMBC_RETRY_SECONDS;
            codeSent = false;
        } else {
            LogPayChange.logWarn(LOG_TAG, "nothing else", false);
        }

        // These steps run after every branch above, including the one that dismissed the dialog.
        processingView.setVisibility(View.GONE);
        setCanDismissByClick(true);
        notifyText.setVisibility(View.VISIBLE);

        // Prefers the server's message and falls back to the text mapped from the error code.
        if (verifyResponse != null && !TextUtils.isEmpty(verifyResponse.getErrorCodeMsg(null))) {
            notifyText.setText(verifyResponse.getErrorCodeMsg(null));
        } else {
            notifyText.setText(PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode));
        }

        // Account cancellation with return code -4
        if (TextUtils.equals(otpTypeValue, CoinConstants.OtpType.CANCEL_ACCOUNT.value)
            && (-4 == returnCode)) {
            // Same CANCEL_ACCOUNT override as in obtainOtpCodeFail, but based on the verify return
            // code.
            notifyText.setText(R.string.wb_request_control_global);
        }
        notifyText.setContentDescription(notifyText.getText());
        // Keyboard input stays enabled so the user can type a new code after clearOtpInputView has
        // emptied the field.
        inputEnabled = true;
    }

    /**
     * Submit the entered otp code.
     *
     * @param otpValue OTP string
     */
    private void otpCodeInputComplete(String otpValue) {
        // A null value stops here before anything is reported; onClick passes an empty string
        // rather than null.
        if (otpValue == null) {
            return;
        }

        PayChangeBiReportUtil.reportOpenBi(context, LOG_TAG, bankId, "",
            "action_paychange_otp_next_step");

        // Account cancellation keeps the notify text visible.
        if (TextUtils.equals(otpTypeValue, CoinConstants.OtpType.CANCEL_ACCOUNT.value)) {
            // For CANCEL_ACCOUNT the notify text stays visible and the spinner stays hidden while
            // verification runs; other types swap the text for the spinner.
            notifyText.setVisibility(View.VISIBLE);
            processingView.setVisibility(View.GONE);
        } else {
            notifyText.setVisibility(View.GONE);
            processingView.setVisibility(View.VISIBLE);
        }

        // Blocks closing the dialog until the verify result re-enables it through
        // handleVerifyFailure, or dismisses it on success.
        setCanDismissByClick(false);
        dealOtpInputComplete(otpValue, codeId);
    }

    /**
     * @param otpValue            验证码
     * @param compoundSerialNo    验证码序列号
     */
    public void dealOtpInputComplete(String otpValue, String compoundSerialNo) {
        // Without a custom callback the built-in service verifies the code; with one, the callback
        // receives the digits, the code id and a result sink that feeds handleMessage.
        if (otpInputCompleteCallback == null) {
            LogPayChange.logWarn(LOG_TAG, "Verify otp code by default.", false);
            verifyOtpAsync(otpValue);
        } else {
            LogPayChange.logWarn(LOG_TAG, "Verify otp code by custom.", false);
            // One result adapter is created and then reused for every later submission.
            if (customVerifyResult == null) {
                customVerifyResult = new CustomOtpVerifyResult();
            }
            otpInputCompleteCallback.submitOtp(otpValue, compoundSerialNo, customVerifyResult);
        }
    }
}
