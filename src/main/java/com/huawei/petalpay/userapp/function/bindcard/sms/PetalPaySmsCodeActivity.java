/*
 * Shows a dimmed, full-width dialog-style screen where the user enters a six-digit SMS code for a
 * card-binding flow. The code goes to an SmsCodeController, which is looked up by the bind request
 * key carried in the launching intent. onCreate reads the intent, builds the views, hands a view
 * holder to the controller and starts a 60-second resend countdown; if READ_SMS is granted, an SMS
 * receiver fills in the code automatically. The controller drives the screen back through the
 * SmsCodeView methods, and a disabled cancel button marks a pending confirm, which also blocks
 * back navigation.
 */
package com.huawei.petalpay.userapp.function.bindcard.sms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardReporter;
import com.huawei.petalpay.userapp.function.bindcard.BindCardViewHolder;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.otp.smscode.DefaultSmsReceiver;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * The activity of input sms code
 */
public class PetalPaySmsCodeActivity extends PetalPayBaseActivity implements SmsCodeView {

    private static final String TAG = "PetalPaySmsCodeActivity";

    /**
     * Scene values pick the title and confirm texts in initViews; any other value, including the
     * default 0, gets the add-card texts.
     */
    private static final int SCENE_PAY = 1;

    private static final int SCENE_SIGN = 7;

    private int scene = 0;

    private BindCardViewHolder bindCardViewHolder;

    private BindCardReporter bindCardReporter;

    private String bindCardId;

    private String mobileNo;

    private SmsCodeController smsCodeController;

    private DefaultSmsReceiver smsReceiver;

    private String fromPageId;

    /**
     * Set when a confirm is submitted and cleared again only by showErrorTips; while true, the end
     * of the countdown leaves the resend button hidden.
     */
    private boolean isWaittingConfirm = false;

    private static final Pattern codePattern = Pattern.compile("\\d{6}");

    /**
     * Accepts exactly six digits: "123456" passes, while "12345", "1234567" and "12a456" fail, and
     * null or empty returns FALSE before the regex runs.
     */
    private static Boolean isValidCode(String input) {
        if (TextUtils.isEmpty(input)) {
            return Boolean.FALSE;
        }
        return codePattern.matcher(input).matches();
    }

    /**
     * The method OnCreate() of Activity
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is made full screen width and dims what is behind it to half opacity, so the
        // page looks like a dialog over the previous screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Width shows the full width of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0.5f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.receive_sms_code_activity);
        // Without a registered controller the page finishes here, before any views or listeners
        // are set up; onDestroy still runs, which is why it null-checks the receiver and timer.
        if (!initFromIntent()) {
            finish();
            return;
        }
        initViews();
        // In elder mode the dialog width is left as is here, although onConfigurationChanged later
        // sets it without this check.
        if (!CommonUtil.isElderMode()) {
            HwDialogCustomUtil.setDialogWidth(mContext, contentLayout, false, false);
        }
        adjustPadLayout();
        // The controller receives the view holder through its onCreate, so it has this page to
        // call back into.
        SmsCodeViewHolder viewHolder = new SmsCodeViewHolder(this);
        viewHolder.setBindCardViewHolder(BindCardHelper.getViewHolder(bindCardId));
        smsCodeController.onCreate(viewHolder);
        // The first countdown starts at once, so resend stays hidden for the first 60 seconds the
        // page is open.
        showCountDown();
        reportBiEvent(50);

        // The SMS listener starts only in the granted callback; without the permission the user
        // must type or paste the code.
        PetalPayPermissionsManager.getInstance().simpleRequestPermission(this,
                Manifest.permission.READ_SMS, () -> {
                    startSmsListener();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During recreation for a configuration change the shared controller is kept so the new
        // instance finds it again in initFromIntent; otherwise it is released here.
        if (!isChangingConfigurations()) {
            BindCardHelper.clearSmsController(this);
        }
        if (smsReceiver != null) {
            smsReceiver.unregister();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the shared bind-card holder at this instance on each resume, including the new
        // instance after recreation.
        if (bindCardViewHolder != null) {
            bindCardViewHolder.setActivity(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private HwEditText codeInput;
    private RelativeLayout inputContainer;
    private TextView sendSmsNotify;
    private TextView resendButton;
    private TextView confirmButton;
    private TextView countdownHint;
    private TextView errorTips;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private TextView processingHint;
    private View processingView;
    private TextView cancelButton;
    private ViewStub customViewStub;

    private void initViews() {
        scrollView = findViewById(R.id.receive_sms_code_sc);
        contentLayout = findViewById(R.id.receive_sms_code_ll);
        customViewStub = findViewById(R.id.custom_view_stub);
        sendSmsNotify = findViewById(R.id.send_sms_notify);
        countdownHint = findViewById(R.id.sms_countdown_hint);
        errorTips = findViewById(R.id.error_tips);
        TextView title = findViewById(R.id.title);
        resendButton = findViewById(R.id.sms_resend);
        processingHint = findViewById(R.id.processing_hint);
        confirmButton = findViewById(R.id.confirm_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        processingView = findViewById(R.id.processing);
        inputContainer = findViewById(R.id.petalpay_otp_verify_input);

        initInputView();

        // Confirm and resend are wrapped in SingleClickWrapper, while cancel is not.
        confirmButton.setOnClickListener(new SingleClickWrapper(view -> onConfirmClick(view)));

        cancelButton.setOnClickListener(view -> {
            onBackClick(view);
        });

        resendButton.setOnClickListener(new SingleClickWrapper(view -> onResendClick(view)));

        // An empty masked number leaves the sent-to notice blank rather than formatting the string
        // with nothing.
        String maskedMobile = ViewPack.maskMobileNo(mobileNo);
        if (TextUtils.isEmpty(maskedMobile)) {
            sendSmsNotify.setText("");
        } else {
            sendSmsNotify.setText(getString(R.string.petalpay_code_has_sent, maskedMobile));
        }

        if (scene == SCENE_PAY) {
            title.setText(getString(R.string.petalpay_input_sms_code_and_disburse));
            confirmButton.setText(getString(R.string.petalpay_sms_confirm_pay));
        } else if (scene == SCENE_SIGN) {
            title.setText(getString(R.string.petalpay_input_sms_code_and_sign));
            confirmButton.setText(getString(R.string.petalpay_sms_confirm_sign));
        } else {
            title.setText(getString(R.string.petalpay_input_sms_code_and_add_card));
            confirmButton.setText(getString(R.string.petalpay_sms_confirm_bind));
        }
    }

    private void initInputView() {
        codeInput = (HwEditText)inputContainer.findViewById(R.id.sms_verification_code);

        // A long-click paste is accepted only when isValidCode passes, and then goes through
        // fillCode like an auto-read code.
        ViewPack.initSupportLongClickPaste(this, inputContainer, input -> {
            return isValidCode(input);
        }, code -> {
            fillCode(code);
        });
        // Every edit re-checks whether confirm may be enabled.
        codeInput.addTextChangedListener((AfterTextChangeWatcher)s -> {
            onCodeTextChanged(s);
        });

        setupInputListeners(codeInput);

        codeInput.requestFocus();
    }

    /**
     * Shows the keyboard and starts listening for the received sms code.
     */
    private void startSmsListener() {
        KeyBoardUtils.showSoftKeyboard(codeInput, this);
        // On a received code the receiver unregisters first, so later messages cannot overwrite
        // the filled code; showCountDown registers it again after a resend.
        smsReceiver = new DefaultSmsReceiver(this, new SmsReceiver.SmsListener() {
            @Override
            public void onReceiverSmsCode(String smsCode) {
                smsReceiver.unregister();
                fillCode(smsCode);
            }

            @Override
            public void onReceiver(String sender, String content) {
                // Ignore
            }
        });
        smsReceiver.register();

        // A send time from the intent also makes the receiver look for an SMS after that time,
        // covering a code that arrived before registration; the default 0 skips this.
        if (smsSendTime > 0) {
            smsReceiver.readLastSmsAfterTime(smsSendTime);
        }
    }

    /**
     * Runs when the countdown finishes: resend becomes available, and inCountdown false lets
     * showErrorTips show the resend button later.
     */
    private void enableResend() {
        inCountdown = false;
        countdownHint.setVisibility(View.INVISIBLE);
        CustomReport.with(PetalPaySmsCodeActivity.this).onEvent("PetalPay_event_sms_code_resend_by_countdown");
        // While a confirm is pending, the processing indicator stays and resend stays hidden.
        if (!isWaittingConfirm) {
            processingView.setVisibility(View.INVISIBLE);
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True from the first countdown tick until it finishes; showErrorTips shows resend only when
     * this is false.
     */
    private boolean inCountdown;

    private CountDownTimer countDownTimer;

    /**
     * The hint stays invisible while the processing view is shown; the plural form and the number
     * both come from seconds, so 59 picks the form for 59.
     */
    private void showResendCountdown(int seconds) {
        inCountdown = true;
        countdownHint.setVisibility(processingView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        String hint = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, seconds, seconds);
        countdownHint.setText(hint);
        countdownHint.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void showProgress(String message) {
        // Clears the processing view, notice and error text first, then shows only the processing
        // view with its hint.
        hideProgressViews();
        processingView.setVisibility(View.VISIBLE);
        countdownHint.setVisibility(View.INVISIBLE);
        // An empty or null message falls back to the default processing text.
        String hint = TextUtils.isEmpty(message) ? getString(R.string.hwpay_verify_password) : message;
        processingHint.setText(hint);
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);
    }

    /**
     * Read from the intent; 0 when the extra is missing, which turns off reading an earlier SMS.
     */
    private long smsSendTime;

    /**
     * Returns false only when no controller is registered for the key; the view holder and
     * reporter are looked up but not checked here.
     */
    private boolean initFromIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        bindCardId = BindCardHelper.getBindRequestKey(intent);
        mobileNo = intent.getStringExtra("MOBILE_NO");
        scene = intent.getIntExtra("scene_key", 0);
        fromPageId = intent.getStringExtra("fromPageId");
        smsCodeController = BindCardHelper.getSmsController(bindCardId);
        bindCardViewHolder = BindCardHelper.getViewHolder(bindCardId);
        bindCardReporter = BindCardHelper.getReporter(bindCardId);
        smsSendTime = intent.getLongExtra("sms_code_send_time", 0);
        if (smsCodeController == null) {
            LogPetalPay.error(TAG, "smsCodeController is null");
            return false;
        }
        return true;
    }

    @NonNull
    public String getInputCode() {
        return codeInput.getText().toString();
    }

    /**
     * Clears the field before setting the new code, then re-evaluates confirm.
     */
    private void fillCode(String code) {
        clearCodeInput();
        codeInput.setText(code);
        updateConfirmState();
    }

    private void updateConfirmState() {
        // Only the length is checked: "12345" keeps confirm disabled, while any six characters
        // enable it.
        if (getInputCode().length() == 6) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.5f);
        }
    }

    private void clearCodeInput() {
        LogPetalPay.info(TAG, "Clear otpinputviews", false);
        codeInput.setText("");
        updateConfirmState();
    }

    /**
     * Handles the confirm button click
     */
    private void onConfirmClick(View view) {
        reportBiEvent(51);
        cancelButton.setEnabled(false);
        cancelButton.setAlpha(0.5f);
        resendButton.setVisibility(View.INVISIBLE);
        showProgress("");
        smsCodeController.onConfirmSmsCode(getInputCode());
        isWaittingConfirm = true;
    }

    /**
     * Handles the cancel button click
     */
    private void onBackClick(View view) {
        // Routes the cancel button through onBackPressed, so it shares the pending-confirm guard
        // and cancel reporting.
        onBackPressed();
    }

    /**
     * Handles the resend button click
     */
    private void onResendClick(View view) {
        // Clears the current input and asks the controller to resend; the controller restarts the
        // countdown through showCountDown.
        reportBiEvent(52);
        clearCodeInput();
        smsCodeController.onReSendSmsCode();
        resendButton.setVisibility(View.INVISIBLE);
        showProgress("");
    }

    private void onCodeTextChanged(Editable editable) {
        updateConfirmState();
    }

    /**
     * When the input gains focus, focus is requested on codeInput again.
     */
    private void onCodeFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            codeInput.requestFocus();
        }
    }

    /**
     * Set and manage verification code input listeners.
     *
     * @param input Verification code input field
     */
    public void setupInputListeners(EditText input) {
        // Clicks and focus changes on the field both end in codeInput.requestFocus.
        input.setOnClickListener(v -> onCodeInputClick(v));

        input.setOnFocusChangeListener((view, hasFocus) -> onCodeFocusChange(view, hasFocus));
    }

    private void onCodeInputClick(View v) {
        codeInput.requestFocus();
    }

    /**
     * On pad devices the scroll view is centred in the parent instead of bottom-aligned, and the
     * content is centred horizontally.
     */
    private void adjustPadLayout() {
        if (mContext != null && EMUIBuildUtil.isPadDevice(mContext)) {
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams)(scrollView.getLayoutParams());
            scrollViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            scrollViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollView.setLayoutParams(scrollViewLayoutParams);

            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)(contentLayout.getLayoutParams());
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog width is recalculated for the new configuration.
        HwDialogCustomUtil.setDialogWidth(mContext, contentLayout, false, false);

        if (mContext != null) {
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams)(scrollView.getLayoutParams());
            // Large screens get a centred dialog and others a bottom-aligned one, swapping the
            // rule so only one of the two is active.
            if (HwDialogCustomUtil.isLargeScreen(mContext)) {
                scrollViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                scrollViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                scrollViewLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                scrollViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            scrollView.setLayoutParams(scrollViewLayoutParams);

            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)(contentLayout.getLayoutParams());
            // The content gets a 12 dp bottom margin and horizontal centring.
            contentLayoutParams.setMargins(0, 0, 0, UIUtil.dip2px(this, 12));
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    public void showErrorTips(String errorCode, String msg) {
        // These error codes close the page and return the error to the caller.
        if (TextUtils.equals(errorCode, "CST340001")) {
            closeWithError(errorCode, msg);
            return;
        }
        if (TextUtils.equals(errorCode, "UNP200046")
            || TextUtils.equals(errorCode, "CNL100002")) {
            closeWithError(errorCode, msg);
            return;
        }
        // For other errors cancel is re-enabled and the pending-confirm flag cleared, so back and
        // a finished countdown work normally again.
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1f);
        isWaittingConfirm = false;

        hideProgressViews();
        // Resend is shown only once the countdown has finished; during the countdown the timer's
        // own end reveals it.
        if (!inCountdown) {
            CustomReport.with(this).onEvent("PetalPay_event_sms_code_resend_by_error");
            resendButton.setVisibility(View.VISIBLE);
        }
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(msg);
    }

    private void hideProgressViews() {
        processingView.setVisibility(View.INVISIBLE);
        sendSmsNotify.setVisibility(View.INVISIBLE);
        errorTips.setVisibility(View.INVISIBLE);
    }

    /**
     * The result carries errorCode and errorMsg extras with RESULT_CANCELED before the page
     * finishes.
     */
    private void closeWithError(String errorCode, String msg) {
        LogPetalPay.error(TAG, "closeSmsCodeView， errorCode: " + errorCode);
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", msg);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Brings the sent-to notice back, re-enables cancel and sets confirm from the current input
     * length; isWaittingConfirm is left unchanged.
     */
    @Override
    public void cancelProgress() {
        hideProgressViews();
        sendSmsNotify.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1f);
        updateConfirmState();
    }

    @Override
    public void finishWithOK() {
        LogPetalPay.info(TAG, "finishWithOK");
        finish();
    }

    @Override
    public View inflateCustomView(int resId) {
        // A ViewStub inflates only once; a second call fails because the stub has already left its
        // parent.
        customViewStub.setLayoutResource(resId);
        return customViewStub.inflate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the controller after the base class handles them.
        smsCodeController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LinkedHashMap<String, String> getReportData() {
        // Report data comes from the bind-card reporter when present, otherwise from the base
        // class.
        if (bindCardReporter != null) {
            return bindCardReporter.buildReportParams();
        }
        return super.getReportData();
    }

    @Override
    public void onAlertDialogKeyBack(int id) {
        super.onAlertDialogKeyBack(id);
        // Dialog id 20 closes the page on back, positive or negative action alike.
        if (id == 20) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == 20) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        if (id == 20) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while cancel is disabled, that is between a confirm and an error or
        // cancelProgress.
        if (!cancelButton.isEnabled()) {
            LogPetalPay.info(TAG, "hold page for waitting result");
            return;
        }
        // The cancel is reported and passed to the controller only after the base back handling
        // has run.
        super.onBackPressed();
        reportBiEvent(53);
        // User Cancel
        smsCodeController.onCollectCancel();
    }

    @Override
    public void showCountDown() {
        // Resets the progress state and registers the SMS receiver again when one exists, so a
        // resent code can be read.
        cancelProgress();
        if (smsReceiver != null) {
            smsReceiver.register();
        }

        resendButton.setVisibility(View.INVISIBLE);
        // Counts down 60 seconds with one tick per second and makes resend available when the
        // count ends.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59,400 ms left shows 59.
                int seconds = (int)(millisUntilFinished / 1000);
                showResendCountdown(seconds);
            }

            public void onFinish() {
                enableResend();
            }


        }.start();
    }

    private void reportBiEvent(int eventFlag) {
        // The reporter builds the event from the flag, and fromPageId is attached as extra data
        // before reporting.
        BiEvent biEvent = bindCardReporter.createEvent(eventFlag);
        biEvent.setExtraData(ReportDataUtil.addFromPageId(fromPageId, null));
        bindCardReporter.reportEvent(biEvent);
    }
}
