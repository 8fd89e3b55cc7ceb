/*
 * Shows the form for opening a pay code on a card, or, when the manager reports the pay code
 * already open, enters it and closes at once. The user picks an expiry month, types a
 * three-character security code, asks for an SMS verification code and submits. Text watchers keep
 * the get-code view and the next-step button enabled only while the fields they need are filled.
 * GetVerifyCodePresenterImpl and HCardQRCodePresenterImpl send the requests and call back through
 * the HuaweiCardQrcodeView methods. A verify-code success starts a 60-second Timer whose ticks
 * reach countdownHandler, and an SMS observer can fill in the six-digit code by itself.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.HuaweiCardSmsUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsListener;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInformationActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.GetVerifyCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.HCardQRCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.NonPayErrorInfoUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.VerifyCodeFailRunnable;

/**
 * 支付码开通详情
 */
public class HuaweiCardQrcodeActivity extends HuaweiCardInformationActivity
        implements View.OnClickListener, HuaweiCardQrcodeView {
    private static final String TAG = "HuaweiCardQrcodeActivity";

    /**
     * Expiry field shown as MM/YY; it is a plain TextView that opens the date picker instead of
     * taking typed input.
     */
    private TextView periodView;

    private FrameLayout periodTipContainer;

    private TextView getCodeView;

    private HwButton nextStepButton;

    private ClearEditTextWithLine securityCodeEdit;

    private HwErrorTipTextLayout periodTipLayout;

    private TextView suggestiveText;

    private ClearEditTextWithLine codeEdit;

    private HwErrorTipTextLayout codeTipLayout;

    /**
     * Reports whether the pay code is already open and enters it; checked in onCreate and again
     * after the 65355 activity result.
     */
    private HuaweiCardQrcodeManager qrcodeManager;

    /**
     * Drives the resend countdown; it is replaced on each start and cancelled at zero and in
     * onDestroy.
     */
    private Timer timer;

    /**
     * Expiry sent to the presenter as two-digit year then month, e.g. 2703 for March 2027; empty
     * until a date is picked.
     */
    private String selectedExpiry = "";

    /**
     * Seconds left on the resend countdown; the Timer thread reads and decrements it, and it goes
     * back to 60 when the count reaches zero or restarts.
     */
    private int countdownSeconds = 60;

    /**
     * Built once on first use and reused, so its listener keeps the views passed on that first
     * call.
     */
    private CustomDatePickerDialog datePickerDialog;

    /**
     * Filled flags shared by jumpToBankService and encodeReturnUrl: the first method enables the
     * get-code view, the second the next-step button.
     */
    private boolean expiryFilled = false;

    private boolean securityCodeFilled = false;

    /**
     * True only when the verification code is exactly six characters long.
     */
    private boolean codeFilled = false;

    private GetVerifyCodePresenterImpl verifyCodePresenter;

    private HCardQRCodePresenterImpl qrCodePresenter;

    /**
     * Set by the first valid SMS code and never cleared in this class, so only one SMS is
     * auto-filled per activity instance.
     */
    private boolean smsCodeReceived = false;

    /**
     * Set by a get-code click and cleared by the next success message, so a success only starts
     * the countdown after such a click.
     */
    private boolean codeRequested;

    private HuaweiCardSmsUtils smsUtils;

    /**
     * Holds the activity weakly; onGetVerifyCodeSuccess hands it the 10000 message that may start
     * the countdown.
     */
    private final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Receives one message per second from the Timer, with what holding the seconds left, and
     * updates the get-code view on the looper of the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message message) {
            if (getCodeView == null) {
                return;
            }

            // At zero the countdown ends: the Timer stops, the count resets to 60 and the view is
            // clickable again. Example: starting at 60, ticks show 60 down to 1, and the 61st tick
            // (what 0) lands here about a minute later.
            if (message.what <= 0) {
                timer.cancel();
                countdownSeconds = 60;
                getCodeView.setEnabled(true);
                getCodeView.setText(getResources().getString(R.string.huaweicard_phone_code_get));
                getCodeView.setTextColor(
                    mContext.getResources().getColor(R.color.menuitem_default_checkedcolor));
                return;
            } else {
                String timerText = getResources().getString(
                    R.string.huaweicard_open_account_code_timer);
                LogHuaweiCard.info(TAG, "timerStr" + timerText, false);
                // The timer string carries a %1$s placeholder that is replaced with the seconds
                // left, and the view stays disabled for the whole count.
                getCodeView.setText(timerText.replace("%1$s", message.what + ""));
                getCodeView.setEnabled(false);
                if (BaseActionBarUtil.getDarkTheme(mContext)) {
                    getCodeView.setTextColor(mContext.getResources().getColor(
                            com.huawei.nfc.R.color.emui_color_gray_5));
                } else {
                    getCodeView.setTextColor(mContext.getResources().getColor(
                            com.huawei.nfc.R.color.color_black_alpha_20));
                }
            }

            super.handleMessage(message);
        }
    };

    /**
     * Static bridge that lets code outside this class run the private showVerifyCodeError on a
     * given instance.
     */
    public static void notifyVerifyCodeError(HuaweiCardQrcodeActivity instance,
            GetNonPayVerifyCodeResponse getNonPayCardVerifyResponse) {
        instance.showVerifyCodeError(getNonPayCardVerifyResponse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited flag already holds false while the base
        // onCreate runs.
        isNeedSecure = false;
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info(TAG, " onCreate ", false);

        qrcodeManager = new HuaweiCardQrcodeManager(this);
        // When the pay code is already open no layout is set: the pay code page is entered and
        // this screen closes.
        if (qrcodeManager.isOpenPayCode()) {
            qrcodeManager.enterPaycode();
            finish();
        } else {
            this.setTitle(R.string.huaweicard_detail_open_pay_code);
            setContentView(R.layout.activity_open_qrcode);
            LogHuaweiCard.info(TAG, " onCreate need open nopay", false);
            // Views and listeners are bound first; initViews then creates the presenters.
            refreshSavedPasswordState();
            initViews();
        }
    }

    /**
     * Registers the SMS observer and binds the form: views, click listeners, text watchers, then a
     * first jumpToBankService pass so the get-code view starts out matching the empty fields.
     */
    private void refreshSavedPasswordState() {
        initSmsListener();
        suggestiveText = (TextView) findViewById(R.id.huaweicard_add_nopay_card_suggestive);
        setupMenu();

        securityCodeEdit = (ClearEditTextWithLine) findViewById(R.id.relation_card_securitycode);
        // Masks the security code like a password; the hint string is formatted with 3 as its
        // argument.
        securityCodeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        securityCodeEdit.setHint(getString(R.string.huaweicard_relation_vv2_hint, "3"));

        periodView = (TextView) findViewById(R.id.relation_card_period);
        periodTipLayout = (HwErrorTipTextLayout) findViewById(R.id.relation_card_tip_period);
        periodTipContainer = (FrameLayout) findViewById(R.id.relation_card_tip_period_layout);
        codeEdit = (ClearEditTextWithLine) findViewById(R.id.ed_code);
        codeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);
        nextStepButton = (HwButton) findViewById(R.id.next_step_button);
        getCodeView = (TextView) findViewById(R.id.tv_code);

        periodView.setOnClickListener(this);
        // Not focusable but clickable, so a tap opens the date picker through onClick instead of
        // raising a keyboard.
        periodView.setFocusable(false);
        periodView.setClickable(true);
        periodTipContainer.setOnClickListener(this);
        periodTipLayout.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        codeEdit.setClearFunctionEnable(false);

        addTextWatchers();
        jumpToBankService();
    }

    /**
     * Builds the suggestive text with its trailing check-now phrase turned into a blue,
     * non-underlined link that opens an information dialog with id 0.
     */
    private void setupMenu() {
        String suggestiveMsg = getResources().getString(R.string.huaweicard_add_nopay_card_suggestive);
        String sendMsg = getResources().getString(R.string.wb_bankcard_open_check_now_tip);
        String msg = suggestiveMsg + " " + sendMsg;
        // Example: suggestive text "A" and phrase "B" give "A B", so the span runs from 2 to 3.
        // indexOf returns the first match, so if the suggestive text itself holds the phrase, the
        // span lands there; the -1 fallback puts it at 0.
        int beginIndex = msg.indexOf(sendMsg);
        beginIndex = (beginIndex == -1 ? 0 : beginIndex);
        int endIndex = beginIndex + sendMsg.length();
        SpannableString spannableString = new SpannableString(msg);

        //点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialogTip(0, getResources().getString(R.string.huaweicard_collect_dialog_tip),
                                getResources().getString(R.string.huaweicard_add_nopay_card_dailog_suggestive),
                                getResources().getString(R.string.wallet_camera_confirm), null, false);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(R.color.emui_functional_blue));
                textPaint.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        suggestiveText.setText(spannableString);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpan.
        suggestiveText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Any dialog's positive button comes here without a dialogId check: offline it opens the
     * system settings, online it sets passFlag to get_url and asks for the payment password.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogHuaweiCard.info(TAG, "onClick show information", false);

        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(this);
            return;
        }

        passFlag = "get_url";
        showPayPassDialog();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode,
            VerifyPwdOrQuizResponse verifyResponse) {
        LogHuaweiCard.info(TAG, "onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, verifyResponse);
        // onResume is called directly so the secure window flag is set again after the base
        // failure handling.
        onResume();
    }

    private void initViews() {
        // Both presenters take this activity; the QR-code one also gets the bank id from the
        // launching intent.
        verifyCodePresenter = new GetVerifyCodePresenterImpl(this, this);
        qrCodePresenter = new HCardQRCodePresenterImpl(this, getIntentBankId());
        copyCardNumber();
    }

    /**
     * Only logs and hands this activity to the NFC open API obtained from Router.
     */
    private void copyCardNumber() {
        LogHuaweiCard.info(TAG, "check UnionPayPackageInstalled.", false);
        // Opens the UnionPay download dialog when its app needs installing or updating.
        Router.getNFCOpenApi(mContext).openServiceAgreement(this);
    }

    private void addTextWatchers() {
        // Each change to the code re-evaluates the next-step button; once exactly six characters
        // are present the keyboard hides and any old error clears, which also happens when the SMS
        // observer fills the field.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                encodeReturnUrl();
                if ((codeEdit.getText().toString().trim().length() == 0) || s == null
                        || (s.toString().length() != 6)) {
                    return;
                }
                KeyBoardUtils.hideKeyboard(HuaweiCardQrcodeActivity.this);
                codeTipLayout.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Expiry and security-code changes update both controls: encodeReturnUrl for the next-step
        // button, jumpToBankService for the get-code view.
        periodView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                encodeReturnUrl();
                jumpToBankService();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        securityCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                encodeReturnUrl();
                jumpToBankService();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Only request code 65355 is acted on: if the pay code is open by then it is entered and this
     * screen closes, otherwise the result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode", false);

        if ((65355 == requestCode) && qrcodeManager.isOpenPayCode()) {
            qrcodeManager.enterPaycode();
            finish();
        } else if (65355 == requestCode) {
            LogHuaweiCard.info(TAG, " enterPaycode fail ", false);
        }
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(TAG, " onResume ", false);
        super.onResume();
        // The secure window flag is set on every resume, including the direct call from
        // onPayPassVerifyFail.
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(TAG, " onDestroy ", false);
        super.onDestroy();

        // Stopping the Timer and dropping queued ticks keeps countdownHandler from touching views
        // after destroy; the SMS observer is released too.
        if (timer != null) {
            timer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);

        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
    }

    /**
     * Registers an SMS observer whose callback extracts a code from each message body and accepts
     * only the first non-empty six-character result; it then unregisters and writes the code into
     * codeEdit, which fires that field's watcher.
     */
    private void initSmsListener() {
        smsUtils = new HuaweiCardSmsUtils(this, new SmsListener() {
            @Override
            public void onSmsQuery(String sender, String smsBody) {
                LogHuaweiCard.info(TAG, "receive sms", false);
                if (smsCodeReceived) {
                    return;
                }

                String codeStr = HuaweiCardCommonUtil.extractSmsCode(HuaweiCardQrcodeActivity.this,
                        smsBody);
                if (TextUtils.isEmpty(codeStr)) {
                    return;
                }

                if (codeStr.length() != 6) {
                    return;
                }

                smsCodeReceived = true;
                smsUtils.unregisterSmsObserver();
                codeEdit.setText(codeStr);
            }
        });

        smsUtils.registerSmsObserver();
    }

    /**
     * Dispatches by view id: the three expiry views open the date picker, tv_code requests an SMS
     * code, and next_step_button submits the form.
     */
    @Override
    public void onClick(View view) {
        LogHuaweiCard.info(TAG, "onClick", false);
        int id = view.getId();
        if (R.id.relation_card_tip_period == id || R.id.relation_card_period == id
                || R.id.relation_card_tip_period_layout == id) {
            showDatePicker(periodView, periodTipLayout);
        } else if (R.id.tv_code == id) {
            LogHuaweiCard.info(TAG, "onClick tv code", false);
            // Fast repeated taps and offline state stop the request before anything is sent;
            // offline shows the network error under the code field.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info("tv_code isFastDoubleClick", false);
                return;
            }

            if (!networkConnected) {
                LogHuaweiCard.info(TAG, "network is not avaliable", false);
                codeTipLayout.setError(getString(R.string.huaweicard_network_fail));
                return;
            }

            LogHuaweiCard.info(TAG, "click tvCode", false);
            // The security code goes with the request; the code field is cleared and focused, and
            // codeRequested arms the countdown for the coming success callback.
            verifyCodePresenter.requestVerifyCode(securityCodeEdit.getText().toString());
            codeEdit.requestFocus();
            codeEdit.setText("");
            codeTipLayout.setError(null);
            // The view stays disabled until a countdown ends or a failure path enables it again.
            getCodeView.setEnabled(false);
            codeRequested = true;
        } else if (R.id.next_step_button == id) {
            LogHuaweiCard.info(TAG, "onClick next button", false);
            // The progress shown here is cancelled in onOpenQrcodeSuccess or onOpenQrcodeFail.
            // selectedExpiry is the YYMM value from the date listener, not the MM/YY text on
            // screen.
            showProgress(mContext.getResources().getString(R.string.nfc_loading));
            String securityCode = securityCodeEdit.getText().toString().trim();
            String verifyCode = codeEdit.getText().toString().trim();
            qrCodePresenter.startQRCodeOperation(selectedExpiry, verifyCode, securityCode);
        } else {
            LogHuaweiCard.info(TAG, "onClick other", false);
        }
    }

    /**
     * Enables the get-code view only when the expiry text is non-blank and the security code is
     * exactly three characters, colouring it as active or with the disabled grey that matches the
     * theme.
     */
    private void jumpToBankService() {
        if (!TextUtils.isEmpty(periodView.getText().toString().trim())) {
            expiryFilled = true;
        } else {
            expiryFilled = false;
        }
        if (securityCodeEdit.getText().toString().length() == 3) {
            securityCodeFilled = true;
        } else {
            securityCodeFilled = false;
        }
        if (expiryFilled && securityCodeFilled) {
            getCodeView.setTextColor(mContext.getResources()
                    .getColor(com.huawei.nfc.R.color.menuitem_default_checkedcolor));
        } else if (BaseActionBarUtil.getDarkTheme(mContext)) {
            getCodeView.setTextColor(mContext.getResources()
                .getColor(com.huawei.nfc.R.color.emui_color_gray_5));
        } else {
            getCodeView.setTextColor(mContext.getResources()
                .getColor(com.huawei.nfc.R.color.color_black_alpha_20));
        }
        getCodeView.setEnabled(expiryFilled && securityCodeFilled);
    }

    /**
     * Enables the next-step button when expiry, security code and a six-character verification
     * code are all filled; expiryFilled here is the value last set by jumpToBankService, since
     * this method does not set it.
     */
    private void encodeReturnUrl() {
        if (securityCodeEdit.getText().toString().length() == 3) {
            securityCodeFilled = true;
        } else {
            securityCodeFilled = false;
        }
        if (!TextUtils.isEmpty(securityCodeEdit.getText().toString().trim())) {
            securityCodeFilled = true;
        } else {
            securityCodeFilled = false;
        }
        if (codeEdit.getText().toString().length() == 6) {
            codeFilled = true;
        } else {
            codeFilled = false;
        }
        nextStepButton.setEnabled(expiryFilled && securityCodeFilled && codeFilled);
    }

    /**
     * Only message 10000 matters: it starts the countdown if a get-code click armed codeRequested,
     * then disarms the flag either way.
     */
    private void handleCountdownMessage(Message message) {
        int i = message.what;
        LogHuaweiCard.error(TAG, "handleMessage1", false);
        if (i == 10000) {
            if (codeRequested) {
                LogHuaweiCard.info("otp timer start!", false);
                startCountdown();
            }
            codeRequested = false;
        }
    }

    /**
     * Any running Timer and queued ticks are dropped before a fresh Timer fires at once and then
     * every 1000 ms.
     */
    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        countdownSeconds = 60;
        timer = new Timer();
        LogHuaweiCard.error(TAG, "startTimerForCode", false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The post-decrement sends the current count and then lowers it on the Timer
                // thread, so the handler sees 60, 59, and so on down to 0.
                message.what = countdownSeconds--;
                countdownHandler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Created on the first call only; the picker starts one year ahead in the current month on day
     * 15, using Calendar.YEAR (1) and the zero-based Calendar.MONTH (2).
     */
    private void showDatePicker(TextView dateView, HwErrorTipTextLayout errorLayout) {
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1) + 1;
            int month = calendar.get(2);
            int day = 15;
            datePickerDialog = new CustomDatePickerDialog(this,
                    new ValidDateListener(dateView, errorLayout), year, month, day, false);
        }
        datePickerDialog.showDialog(false);
    }

    /**
     * Turns the picked date into the YYMM expiry and an MM/YY label, and clears the field's error.
     */
    class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final TextView dateView;

        private final HwErrorTipTextLayout errorLayout;

        public ValidDateListener(TextView textView, HwErrorTipTextLayout errorHintView) {
            dateView = textView;
            errorLayout = errorHintView;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Example: year 2027 and month 2 (zero-based March) give month 3, "03", and year 27,
            // so selectedExpiry is "2703" and the label reads 03/27. The % 1000 % 100 keeps the
            // last two digits of the year.
            month += 1;
            String selectedMonth = month <= 9 ? ("0" + month) : String.valueOf(month);
            int selectedYear = year % 1000 % 100;
            String selectedYearStr = selectedYear <= 9 ? ("0" + selectedYear) : String
                    .valueOf(selectedYear);

            selectedExpiry = selectedYearStr + selectedMonth;
            dateView.setText(selectedMonth + "/" + selectedYearStr);
            errorLayout.setError(null);
        }
    }

    @Override
    public void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse huaweiCardQRCodeCardRollResponse) {
        LogHuaweiCard.info(TAG, " opeQRCodeSuccess ", false);

        // The progress from the next-step click is dismissed before the success result page opens.
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true,
                getString(R.string.huaweicard_detail_open_pay_code),
                getString(R.string.huaweicard_detail_open_pay_code),
                getString(R.string.huaweicard_detail_open_pay_code_success), "");
    }

    @Override
    public void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse huaweiCardQRCodeCardRollResponse) {
        LogHuaweiCard.info(TAG, " opeQRCodeFail ", false);
        cancelProgress();
        HuaweiCardQRCodeCardRollResponse response = huaweiCardQRCodeCardRollResponse;
        // A null response is replaced by a new one with returnCode -99, so error info can still be
        // derived and its suggestion shown on the failure page.
        if (huaweiCardQRCodeCardRollResponse == null) {
            response = new HuaweiCardQRCodeCardRollResponse();
            response.returnCode = -99;
        }

        ErrorInfo errorInfo = NonPayErrorInfoUtil.normalizeErrorInfo(this, getIntentBankId(), response.getErrorInfo());

        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
                getString(R.string.huaweicard_detail_open_pay_code),
                getString(R.string.huaweicard_detail_open_pay_code_fail),
                errorInfo.getSuggestion(), "");
    }

    @Override
    public void onGetVerifyCodeSuccess(
            GetNonPayVerifyCodeResponse getNonPayCardVerifyResponse) {
        LogHuaweiCard.info(TAG, " getVerifyCodeSuccess ", false);
        // handleMessage is called directly, so the countdown decision runs at once on the calling
        // thread rather than through the handler queue; only the view updates are posted to the UI
        // thread.
        Message message = Message.obtain();
        message.what = 10000;
        localHandler.handleMessage(message);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCodeView.setEnabled(false);
                // An empty error replaces any earlier message while the view stays disabled.
                codeTipLayout.setError("");
            }
        });
    }

    /**
     * The presenter sends the failure as a ready message, shown like showVerifyCodeError's result.
     */
    @Override
    public void onGetVerifyCodeFail(String message) {
        LogHuaweiCard.info(TAG, " onGetVerifyCodeFail ", false);
        runOnUiThread(() -> {
            codeTipLayout.setError(message);
            // Enabled again so the user can request another code.
            getCodeView.setEnabled(true);
        });
    }

    /**
     * Posts a VerifyCodeFailRunnable built from this activity and the response to the UI thread.
     */
    public void getVerifyCodeFail(GetNonPayVerifyCodeResponse getNonPayCardVerifyResponse) {
        LogHuaweiCard.info(TAG, " getVerifyCodeFail ", false);
        runOnUiThread(new VerifyCodeFailRunnable(this, getNonPayCardVerifyResponse));
    }

    /**
     * Picks the error under the code field from resultDesc: text containing 9937 gives
     * huaweicard_add_pay_code_frequently, text equal to the no-network string gives that string,
     * and anything else, a null response or a null desc gives the generic failure. The get-code
     * view is then enabled again.
     */
    private void showVerifyCodeError(GetNonPayVerifyCodeResponse getNonPayCardVerifyResponse) {
        String message;

        if ((getNonPayCardVerifyResponse != null) && (getNonPayCardVerifyResponse.getResultDesc() != null)) {
            if (getNonPayCardVerifyResponse.getResultDesc().contains("9937")) {
                message = getResources().getString(R.string.huaweicard_add_pay_code_frequently);
            } else if (getString(R.string.nfc_identify_error_cup_tsm_no_net).equals(
                    getNonPayCardVerifyResponse.getResultDesc())) {
                message = getResources().getString(R.string.nfc_identify_error_cup_tsm_no_net);
            } else {
                message = getResources().getString(R.string.huaweicard_add_pay_get_verify_code_failed);
            }
        } else {
            message = getResources().getString(R.string.huaweicard_add_pay_get_verify_code_failed);
        }

        codeTipLayout.setError(message);
        getCodeView.setEnabled(true);
    }

    /**
     * Token results are only logged on this screen.
     */
    @Override
    public void onNonNfcTokenSuccess(
            NonNfcTokenApplyResponse nonNfcTokenApplyResponse) {
        LogHuaweiCard.info(TAG, " getNonNfcTokenSuccess ", false);
    }

    @Override
    public void onNonNfcTokenFail(NonNfcTokenApplyResponse nonNfcTokenApplyResponse) {
        LogHuaweiCard.info(TAG, " getNonNfcTokenFail ", false);
    }

    /**
     * Returns the activity itself as the view's context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Static and holding the activity weakly, so pending messages don't keep a destroyed activity
     * alive; once the activity is gone, messages are dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<HuaweiCardQrcodeActivity> localRef;

        public LocalHandler(HuaweiCardQrcodeActivity activity) {
            this.localRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LogHuaweiCard.error(TAG, "handleMessage", false);
            HuaweiCardQrcodeActivity activity = localRef.get();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "HuaweiCardQrcodeActivity is null.", false);
                return;
            }

            activity.handleCountdownMessage(message);
        }
    }
}
