package com.huawei.wallet.business.paychange.function.account.card.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.scan.BankCardScanActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.RemindDateDialog;
import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.module.CollectPersonalInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCollectPersonDataUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.smscode.PaychangeSmsUtils;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.account.card.presenter.AddPayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.card.presenter.BindCardRulePresenter;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardOtpInfo;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.IBindCardRuleView;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.view.InputBankNumEditText;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class AddPayChangeCardActivity extends BaseFriendPermissionActivity implements NFCCardReaderCallBack, AddPayChangeCardInterface, IBindCardRuleView, View.OnClickListener, ClickCallBackListener {
    /**
     * Minimum length validateBeforeBind and the focus listener accept for getCardNum(); a 15-digit
     * number sets cardNumError and fails, while 16 or more passes on to the server check.
     */
    public static final int CARD_NUM_MIN_LENGTH = 16;

    public static final String CARD_TYPE_EXTRA_KEY = "cardType";

    /**
     * Exact phone length required. The phone watcher only shows an error once 11 characters are
     * typed, and onClick and validateBeforeBind reject every other length.
     */
    public static final int CODE_ELEVEN = 11;

    /**
     * Exact length of a usable SMS code. It is the point where the soft keyboard hides, the length
     * an SMS match must have to fill the field, and the length isOtpInvalid and validateBeforeBind
     * demand.
     */
    public static final int CODE_LENGTH = 6;

    public static final String ISSUER_ID_EXTRA = "issuerId";

    /**
     * Passed to showInfoDialog to show the validity-date help; the security-code help uses the
     * literal 16 in onClick.
     */
    public static final int INFO_TYPE_DATE = 17;

    /**
     * ValidDateListener takes the year modulo this value before taking the last two digits.
     */
    public static final int LIMIT_1000 = 1000;

    /**
     * Upper bound for the default reminder day in setRepaymentDefaultDay, so the default day is
     * one that every month has.
     */
    public static final int MAX_DAY_OF_MONTH = 28;

    /**
     * Request code for the card scan screen; onActivityResult reads the scanned number only for
     * this code with result 200.
     */
    public static final int REQUEST_CODE_OCR = 20000;

    /**
     * Request code for the NFC card page opened by checkNfcEnabled; a result other than RESULT_OK
     * finishes this screen.
     */
    public static final int REQUEST_CODE_NFC = 40000;

    public static final int ZERO_VALUE = 0;

    /**
     * The tag_flag_ keys are written in onSaveInstanceState and read back in restoreState, so a
     * key changed on one side only loses that value after recreation.
     */
    public static final String KEY_CARD_NUM_TIPS = "tag_flag_card_num_tips";

    public static final String KEY_CARD_TYPE = "tag_flag_card_type";

    public static final String KEY_COUNT_DOWN = "tag_flag_count_down";

    public static final String KEY_ISSUER_ID = "tag_flag_issuer_id";

    /**
     * Result extra holding the encrypted last digits of the card, set by dismissDialog on success.
     */
    public static final String KEY_LAST_DIGITS = "lastDigits";

    public static final String KEY_LAST_INPUT_PHONE = "tag_flag_last_input_phone";

    public static final String KEY_NO_AUTO_REPAYMENT = "tag_flag_no_auto_repayment";

    public static final String KEY_OTP_INFO = "tag_flag_otp_info";

    public static final String KEY_PERIOD = "tag_flag_period";

    public static final String KEY_PERIOD_SET = "tag_flag_period_set";

    public static final String KEY_SERVER_NUMBER_CHECK = "tag_flag_server_number_cehck";

    public static final String KEY_REMIND_DATE = "tag_flag_remind_date";

    public static final String KEY_POLICIES_FOR_SIGN = "tag_flag_polices_for_sign";

    public static final String KEY_SIGNED_POLICIES = "tag_flag_signed_polices";

    public static final String KEY_SHOW_CREDIT = "tag_flag_show_credit";

    public static final String KEY_SUPPORTED_PROTOCOL = "tag_flag_supported_protocol";

    public static final String KEY_TRX_NO = "tag_flag_trx_no";

    public static final String TAG = "AddPayChangeCardActivity";

    /**
     * Intent value "add_cardType"; "cardType_credit" selects the credit titles, hints and failure
     * texts, and any other value or none selects the debit ones.
     */
    public String addCardType;

    public String bankId;

    public String issuerId;

    public String holderName;

    public String remindDate;

    /**
     * Transaction number from the card check; while it is empty a get-code tap is deferred rather
     * than sent.
     */
    public String trxNo;

    public HwButton nextButton;

    public HwErrorTipTextLayout bankTipLayout;

    public HwErrorTipTextLayout securityCodeTipLayout;

    public HwErrorTipTextLayout periodTipLayout;

    public HwErrorTipTextLayout phoneTipLayout;

    public HwErrorTipTextLayout codeTipLayout;

    public InputBankNumEditText cardNumInput;

    public ClearEditTextWithLine securityCodeInput;

    public ClearEditTextWithLine phoneInput;

    public ClearEditTextWithLine codeInput;

    /**
     * A new Timer is made by each startCountdown call; it is cancelled when the countdown reaches
     * zero and in onDestroy.
     */
    public Timer countdownTimer;

    public TextView periodView;

    /**
     * Used for receive ui update message.
     */
    public final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        // Each message carries the seconds left in what. A positive value shows that number on the
        // button and keeps it disabled, and zero or less ends the countdown.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getOtpButton == null) {
                return;
            }

            // End of countdown: stop the timer, reset to the idle value 60 and re-enable the
            // button only if the phone passes isCardNumber and the bank check succeeded.
            if (msg.what <= 0) {
                countdownTimer.cancel();
                countdownSeconds = 60;
                setGetOtpEnabledAsync(AccountUtil.isCardNumber(phoneInput.getText().toString()) && bankInfoValid);
                getOtpButton.setText(getResources().getString(R.string.huaweipay_sms_code_button));
                adjustCodeInputPadding();
                return;
            }

            // The string resource holds a %1$s placeholder that is replaced by the remaining
            // seconds, so a message with what 42 shows 42 in the button text.
            String obtainCode = getResources().getString(R.string.card_open_account_code_timer);
            getOtpButton.setText(obtainCode.replace("%1$s",  msg.what + ""));
            setGetOtpEnabledAsync(false);
            adjustCodeInputPadding();
            // The button text width changes each second, so adjustCodeInputPadding runs before
            // this to keep the code field clear of the button.
            super.handleMessage(msg);
        }
    };

    /**
     * Card type from the server check, default "2". With "2", isBankInfoOk does not ask for a
     * security code or period; onCheckCardResult replaces the value.
     */
    public String cardType = "2";

    public TextView bankCardNumLabel;

    public TextView bankInfoHead;

    public TextView openSupportBank;

    /**
     * Created on first use by showDatePicker and reused after, so its listener keeps the view
     * passed on that first call.
     */
    public CustomDatePickerDialog datePickerDialog;

    public LinearLayout cvvLayout;

    public LinearLayout expLayout;

    public FrameLayout periodLayout;

    public NFCCardReaderManager nfcReaderManager;

    public TextView repaymentHintView;

    public HwSwitch repaymentSwitch;

    /**
     * The set of support protocols.
     */
    public final ArrayList<CoinConstants.SupportedProtocol> supportedProtocols = new ArrayList<>();

    /**
     * The set of protocols need to signed.
     */
    public final ArrayList<CoinBindCardProtocol> bindCardProtocols = new ArrayList<>();

    /**
     * The set of protocols already signed.
     */
    public final List<CoinConstants.SupportedProtocol> signedProtocols = new ArrayList<>();

    public TextView repaymentDateView;

    public LinearLayout repaymentLayout;

    public LinearLayout remindDateLayout;

    public View dateLine;

    public ImageView validTimeIcon;

    public ImageView securityCodeIcon;

    /**
     * Mirrors the last setCvvExpVisible call and is saved so onCreate can restore the same
     * visibility.
     */
    public boolean showCredit = false;

    public RemindDateDialog remindDateDialog;

    /**
     * Final so the restored copy is applied in place with deepCopy. onGetCodeSuccess fills it from
     * the response, submitBind sets the typed code into it, and verifyPhoneUnchanged clears its
     * code id.
     */
    public final OtpInfo otpInfo = new OtpInfo();

    /**
     * 60 means no countdown is running; values 1 to 59 mean one is in progress. The value is saved
     * so onCreate can resume a countdown that was interrupted.
     */
    public int countdownSeconds = 60;

    /**
     * Validity period as two-digit year followed by two-digit month, set by ValidDateListener;
     * stays empty until a date is picked and is required for card type "3".
     */
    public String period = "";

    public PaychangeSmsUtils smsUtils;

    /**
     * Set once the bind SMS observer has filled a code, so later messages are ignored until
     * onGetCodeSuccess resets it.
     */
    public boolean smsCodeReceived = false;

    /**
     * Taken from the bind-card rule; when true the notice dialog's positive button keeps the
     * screen open, otherwise it finishes the screen.
     */
    public boolean canContinueBindCard = false;

    /**
     * Phone number in use when the last code request succeeded; verifyPhoneUnchanged compares it
     * against the field before binding.
     */
    public String lastInputPhone;

    public HwPayKeyBoardView keyBoardView;

    public AddPayChangeCardPresenter presenter;

    public BindCardRulePresenter rulePresenter;

    public TextView policyTips;

    public TextView getOtpButton;

    /**
     * Computed in onCheckCardResult; when false and signSource is in LITE_LOAN_SIGN_SOURCES, Next
     * shows the no-auto-repayment dialog before binding.
     */
    public boolean upbcSupported = false;

    /**
     * The source this card binding comes from.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    /**
     * True while a get-code tap waits for trxNo; applyCheckBankResult sends the request and clears
     * the flag, and a failed check also clears it.
     */
    public boolean pendingOtpRequest;

    /**
     * Set when a code request goes out, so onGetOtpSuccessUi starts the countdown only for a
     * request made from this screen; cleared on success or failure.
     */
    public boolean otpRequested;

    /**
     * Result of the last server card check and the gate for the get-code button and isBankInfoOk;
     * cleared by showErrorMessage.
     */
    public boolean bankInfoValid = false;

    /**
     * Becomes true on the first focus of the card field, so focus loss triggers validation only
     * after the user has been in the field.
     */
    public boolean bankInputFocused;

    @Nullable
    public String cardNumError = "";

    /**
     * Starts true in finishViewSetup and is cleared by failure callbacks. When the 1117 result
     * returns, true finishes the screen and false clears the code field for a retry.
     */
    public boolean bindSuccess;

    /**
     * True while the no-auto-repayment dialog is pending; onResume shows the dialog again while it
     * stays set, and every button of that dialog and back clear it.
     */
    public boolean noAutoRepayment = false;

    private void deleteSecurityCodeChar() {
        // Backspace for the custom keypad: removes the character before the cursor and does
        // nothing at position 0 or with no text.
        Editable editable = securityCodeInput.getText();
        int index = securityCodeInput.getSelectionStart();

        if (editable == null || index <= 0) {
            return;
        }

        editable.delete(index - 1, index);
    }

    private void fillBankCardNum(String bankCardNum) {
        // Used for scanned and NFC-read numbers. After filling the field it moves the cursor to
        // the end and starts the same server check a focus loss would.
        if (cardNumInput == null) {
            return;
        }

        cardNumInput.setText(bankCardNum);
        if (TextUtils.isEmpty(cardNumInput.getText().toString())) {
            return;
        }

        // 设置光标在最后
        int textSize = cardNumInput.getText().toString().length();
        // A cursor index the view rejects is logged, not thrown, so the server check below still
        // runs.
        try {
            cardNumInput.setSelection(textSize);
        } catch (IndexOutOfBoundsException e) {
            LogPayChange.logWarn(TAG, "IndexOutOfBoundsException" + e, false);
        }
        LogPayChange.logInfo(TAG, "number length:" + bankCardNum.length() + ",content length:"
                + cardNumInput.getText().toString().length(), false);

        // presenter is created in initView; while it is unset the number is shown but not checked.
        if (presenter != null) {
            CheckBankNumRequest checkBankNumRequest = new CheckBankNumRequest();
            checkBankNumRequest.setBankId(bankId);
            checkBankNumRequest.setCardNo(cardNumInput.getCardNum());
            checkBankNumRequest.setBindSource(signSource.value);
            presenter.checkBankNum(checkBankNumRequest, supportedProtocols);
        }
    }

    /**
     * Must run after initView because it attaches to views and to remindDateDialog created there.
     */
    private void bindListeners() {
        periodLayout.setOnClickListener(this);
        periodView.setOnClickListener(this);
        periodTipLayout.setOnClickListener(this);
        getOtpButton.setOnClickListener(this);
        openSupportBank.setOnClickListener(this);
        validTimeIcon.setOnClickListener(this);
        securityCodeIcon.setOnClickListener(this);
        nextButton.setOnClickListener(view -> onNextClick(view));

        repaymentDateView.setOnClickListener(this);
        repaymentSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onRepaymentSwitchChanged(buttonView, isChecked));

        // Only confirm changes state: it shows the chosen day text and stores the value later sent
        // as remindDate by submitBind.
        remindDateDialog.setEventListener(new RemindDateDialog.RemindDateDialogEventListener() {
            @Override
            public void onConfirm(String dateString, String date, int day) {
                repaymentDateView.setText(dateString);
                remindDate = date;
            }

            @Override
            public void onCancel() {
                // do nothing
            }

            @Override
            public void onDateChanged(String dateString, String date) {
                // do nothing
            }
        });

        setBankCardNumChangedListener();
        setBankCardFocusChangeListener();

        // Re-evaluates Next on every edit and keeps the get-code button enabled only when the
        // phone passes isCardNumber and the card check succeeded.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                String text = s.toString();
                // The error appears only at exactly 11 characters, so a number still being typed
                // shows no error.
                if (!StringUtil.isEmpty(text, true) && s.toString().length() == CODE_ELEVEN
                        && !AccountUtil.isCardNumber(s.toString())) {
                    phoneTipLayout.setError(getString(R.string.card_open_account_error_phone));
                } else {
                    phoneTipLayout.setError(null);
                }
                LogPayChange.logWarn(TAG, "Phone check: " + AccountUtil.isCardNumber(s.toString()), false);
                setGetOtpEnabledAsync(!AccountUtil.isCardNumber(s.toString()) ? false : bankInfoValid);
            }
        });

        phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(phoneInput);
            }
            // Leaving a non-empty field that fails isCardNumber shows the phone error; any other
            // case clears it.
            if (!hasFocus && !StringUtil.isEmptyText(phoneInput.getText(), true)
                    && !AccountUtil.isCardNumber(phoneInput.getText().toString())) {
                phoneTipLayout.setError(getString(R.string.card_open_account_error_phone));
            } else {
                phoneTipLayout.setError(null);
                if (hasFocus) {
                    PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "", "action_paychange_bindcard_input_phone");
                }
            }
            ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
        });

        bindSecurityCodeWatchers();

        // Re-evaluates Next and clears the error on each edit; at 6 characters the soft keyboard
        // hides.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                codeTipLayout.setError("");
                if (s != null && s.toString().length() == CODE_LENGTH) {
                    KeyBoardUtils.hideSoftInput(AddPayChangeCardActivity.this);
                }
            }
        });

        // A complete 6-character code clears the error whenever focus changes.
        codeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (codeInput.getText().toString().length() == 6) {
                codeTipLayout.setError("");
            }
            if (!hasFocus) {
                hideKeyboard(codeInput);
            }
            ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
        });
    }

    private static void disableSoftInput(EditText editText, Activity activity) {
        // 禁止调出系统软键盘
        if (editText == null || activity == null) {
            return;
        }

        // 锁定给定EditTextView调出系统软键盘,不失去焦点.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setShowSoftInputOnFocus is called through reflection with false so the field can take
        // focus and a cursor while the soft keyboard stays closed; the custom keypad supplies
        // input. Any reflection failure is logged and the soft input mode set above remains.
        try {
            Method editTextClass = EditText.class.getMethod("setShowSoftInputOnFocus",
                    new Class[] {Boolean.TYPE});
            editTextClass.setAccessible(true);
            editTextClass.invoke(editText, Boolean.FALSE);
        } catch (NoSuchMethodException ex) {
            LogC.errorWithFlagRaw(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException ex) {
            LogC.errorWithFlagRaw(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException ex) {
            LogC.errorWithFlagRaw(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    /**
     * Every edit re-applies cardNumError, so an error from the last check stays visible until the
     * field is emptied.
     */
    private void setBankCardNumChangedListener() {
        cardNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
                if (cardNumInput.length() == 0) {
                    cardNumError = "";
                }
                bankTipLayout.setError(cardNumError);
                LogPayChange.logWarn(TAG, "Set error: " + cardNumError, false);
            }
        });
    }

    private void setBankCardFocusChangeListener() {
        // On focus loss after the first focus, a number that fails validateBankNum clears all
        // three protocol lists and refreshes the policy UI; a valid one is sent to the server
        // check.
        cardNumInput.setOnFocusChangeListener((view, hasFocus) -> {
            updateNextButtonState();
            if (view.getId() == R.id.add_card_bank && hasFocus) {
                bankInputFocused = true;
                PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "", "action_paychange_input_bank_card_num");
            }
            if (bankInputFocused && !hasFocus) {
                if (!validateBankNum()) {
                    bindCardProtocols.clear();
                    supportedProtocols.clear();
                    signedProtocols.clear();
                    updateRepaymentPolicyUi();
                } else {
                    LogPayChange.logWarn(TAG, "start do check bankNum", false);
                    CheckBankNumRequest checkBankNumRequest = new CheckBankNumRequest();
                    checkBankNumRequest.setBankId(bankId);
                    checkBankNumRequest.setCardNo(cardNumInput.getCardNum());
                    checkBankNumRequest.setBindSource(signSource.value);
                    presenter.checkBankNum(checkBankNumRequest, supportedProtocols);
                }
            }
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        });
    }

    private void checkNfcEnabled() {
        // Only when CommonUtil.isDeviceUnsupported is true and NFC is off: either open the card
        // page for a result (request 40000) or call NfcUtil.isNfcSwitchOn.
        if (CommonUtil.isDeviceUnsupported() && !NfcUtil.isNfcOpened(this)) {
            if (!Router.getNFCOpenApi(this).isCardOpenEnabled(this)) {
                Router.getNFCOpenApi(this).openCardPageForResult(this, 40, REQUEST_CODE_NFC);
            } else {
                NfcUtil.isNfcSwitchOn(this);
            }
        }
    }

    private void getIntentData() {
        // Reads the launch extras. It runs before initView, which shows holderName and uses
        // addCardType.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        bankId = safeIntent.getStringExtra("bankId");

        String contingSource = safeIntent.getStringExtra("TheComingSource");
        signSource = CoinConstants.SignSource.formString(contingSource);
        // An unknown source is reported, then replaced with LITE when
        // PayChangeLiteUtil.isOpenCardLite(bankId) is true and with COIN otherwise.
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            PayChangeBiReportUtil.reportPassedInSourceMissing(contingSource, TAG, "getIntentData", bankId);
            if (PayChangeLiteUtil.isOpenCardLite(bankId)) {
                signSource = CoinConstants.SignSource.LITE;
            } else {
                signSource = CoinConstants.SignSource.COIN;
            }

            LogPayChange.logDebug(TAG, "Bad bind source passed in " + contingSource + ", use default "
                    + signSource.value, false);
        }

        // The name arrives encrypted; it is decrypted here and passed through anonymousName below
        // before it is shown.
        holderName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                safeIntent.getStringExtra("eidName"));
        addCardType = safeIntent.getStringExtra("add_cardType");
        // Raw source string kept in the inherited field that getCardType returns.
        source = contingSource;

        holderName = PayChangeCommonUtil.anonymousName(holderName);
    }

    private void startCountdown() {
        // Ticks every 1000 ms starting now. Each tick posts to the main handler, which sends the
        // current countdownSeconds and then decrements it, so from 60 the button shows 60, 59, and
        // so on until a message with 0 resets it.
        countdownTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.post(() -> {
                    Message message = new Message();
                    message.what = countdownSeconds--;
                    countdownHandler.sendMessage(message);
                });
            }
        };
        countdownTimer.schedule(timerTask, 0, 1000);
    }

    private void initView() {
        // Creates both presenters and looks up the views, and also runs again from the change-card
        // dialog handler.
        setTitle(getString(R.string.paychange_management_addcard));
        presenter = new AddPayChangeCardPresenter(this, this);
        rulePresenter = new BindCardRulePresenter();
        rulePresenter.attach(this, this);

        periodLayout = (FrameLayout) findViewById(R.id.add_card_period_layout);
        cvvLayout = (LinearLayout) findViewById(R.id.linear_add_card_cvv);
        expLayout = (LinearLayout) findViewById(R.id.linear_add_card_exp);
        bankTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_bank);
        securityCodeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_securitycode);
        periodTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_period);
        phoneTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_phone);
        codeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);
        bankInfoHead = (TextView) findViewById(R.id.tv_bank_card_info_head);
        openSupportBank = (TextView) findViewById(R.id.open_support_bank);

        repaymentHintView = (TextView) findViewById(R.id.tv_repayment_rebind_hint);
        repaymentSwitch = (HwSwitch) findViewById(R.id.repayment_rebind_switch);
        repaymentDateView = (TextView) findViewById(R.id.tv_repayment_rebind_date_set);
        repaymentLayout = (LinearLayout) findViewById(R.id.layout_repayment);
        remindDateLayout = (LinearLayout) findViewById(R.id.layout_remind_date);
        dateLine = findViewById(R.id.date_line);
        validTimeIcon = (ImageView) findViewById(R.id.ic_valid_time);
        securityCodeIcon = (ImageView) findViewById(R.id.ic_security_code);
        remindDateDialog = new RemindDateDialog(this);

        // In dark mode the two help icons are tinted white.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            GlideUtils.tintImageView(validTimeIcon, Color.WHITE);
            GlideUtils.tintImageView(securityCodeIcon, Color.WHITE);
        }

        cardNumInput = (InputBankNumEditText) findViewById(R.id.add_card_bank);
        cardNumInput.setRightImageAndListener(R.drawable.icon_camera, this);
        cardNumInput.setClearVisible(true);
        securityCodeInput = (ClearEditTextWithLine) findViewById(R.id.add_card_securitycode);
        phoneInput = (ClearEditTextWithLine) findViewById(R.id.add_card_phone);
        codeInput = (ClearEditTextWithLine) findViewById(R.id.add_card_code);
        codeInput.setClearFunctionEnable(false);
        policyTips = (TextView) findViewById(R.id.policy_tips);
        getOtpButton = (TextView) findViewById(R.id.get_otp_btn);
        // Must follow the lookup of getOtpButton, whose width it measures.
        adjustCodeInputPadding();

        periodView = (TextView) findViewById(R.id.add_card_period);
        periodView.setFocusable(false);
        periodView.setClickable(true);

        finishViewSetup();
    }

    /**
     * Fills the field only when it is empty and the match is exactly 6 characters, so a code the
     * user typed is never replaced.
     */
    private void fillCodeFromSms(String content, String address) {
        // For sms broadcast
        String code = PayChangeCommonUtil.matchSmsRegex(getContext(), address, "OtpCodeRegex");
        if (!TextUtils.isEmpty(code) && code.length() == CODE_LENGTH) {
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                codeInput.setText(code);
                codeInput.setSelection(CODE_LENGTH);
            }
        }
    }

    /**
     * Presenter callback that closes any progress dialog and finishes the screen.
     */
    @Override
    public void showProgress12() {
        cancelProgress();
        finish();
    }

    /**
     * Accepts only the first valid 6-character match per request, then unregisters the observer
     * and refreshes Next.
     */
    private void handleSmsForBind(String content, String address) {
        LogPayChange.logWarn(TAG, "receive sms", false);
        if (smsCodeReceived) {
            return;
        }

        String code = PayChangeCommonUtil.matchSmsRegex(this, address, "OtpCodeRegex");
        if (TextUtils.isEmpty(code) || code.length() != CODE_LENGTH) {
            return;
        }

        smsCodeReceived = true;
        smsUtils.unregisterSmsObserver();
        codeInput.setText(code);
        updateNextButtonState();
    }

    /**
     * Returns the raw source string stored by getIntentData, not the checked cardType.
     */
    @Override
    public String getCardType() {
        return source;
    }

    public final void adjustCodeInputPadding() {
        // An unspecified measure gives the button's natural width even before layout.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getOtpButton.measure(measureSpec, measureSpec);

        // Avoid get otp button hidden
        if (ElderModeUtil.isElderModeActive()) {
            return;
        }
        // The padding sits on the side where the button appears, the left in RTL layouts and the
        // right otherwise, so typed digits do not run under the button.
        if (PaychangeUiUtil.isRtlLayout()) {
            codeInput.setPadding(getOtpButton.getMeasuredWidth(), 0, 0, 0);
        } else {
            codeInput.setPadding(0, 0, getOtpButton.getMeasuredWidth(), 0);
        }
    }

    /**
     * Reads back each tag_flag_ value written by onSaveInstanceState. The change-card handler also
     * calls it with null before clearing the fields.
     */
    public final void restoreState(Bundle savedState) {
        SafeBundle bundle = new SafeBundle(savedState);

        // A saved period label is shown again, then setPeriodText("") sets its color when a screen
        // reader is on.
        String storedPeriod = bundle.i0(KEY_PERIOD_SET);
        if (!TextUtils.isEmpty(storedPeriod)) {
            periodView.setText(storedPeriod);
            setPeriodText("");
        }

        // trxNo and the last phone are saved encrypted and are decrypted on restore.
        trxNo = (CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.i0(KEY_TRX_NO)));

        String[] protocols = bundle.k0(KEY_SUPPORTED_PROTOCOL);
        supportedProtocols.clear();
        if (protocols != null) {
            // Protocol names are stored as strings; names that map to UNKNOWN are dropped and the
            // rest are converted back to enum values.
            supportedProtocols.addAll(Arrays.stream(protocols)
                            .filter(supportedProtocol -> CoinConstants.SupportedProtocol.formString(supportedProtocol) != CoinConstants.SupportedProtocol.UNKNOWN)
                            .map(aString -> CoinConstants.SupportedProtocol.formString(aString))
                            .collect(Collectors.toList()));
        }

        bindCardProtocols.clear();
        ArrayList<CoinBindCardProtocol> protocolList = bundle.W(KEY_POLICIES_FOR_SIGN);
        if (!ListUtils.isEmpty(protocolList)) {
            bindCardProtocols.addAll(protocolList);
        }

        String[] policies = bundle.k0(KEY_SIGNED_POLICIES);
        signedProtocols.clear();
        if (policies != null) {
            signedProtocols.addAll(Arrays.stream(policies)
                            .filter(supportedProtocol -> CoinConstants.SupportedProtocol.formString(supportedProtocol) != CoinConstants.SupportedProtocol.UNKNOWN)
                            .map(aString -> CoinConstants.SupportedProtocol.formString(aString))
                            .collect(Collectors.toList()));
        }

        showCredit = bundle.e(KEY_SHOW_CREDIT);
        // otpInfo is final, so the saved copy is applied to it with deepCopy.
        otpInfo.deepCopy((OtpInfo) bundle.T(KEY_OTP_INFO));

        cardType = bundle.i0(KEY_CARD_TYPE);
        issuerId = bundle.i0(KEY_ISSUER_ID);
        remindDate = bundle.i0(KEY_REMIND_DATE);

        String coming = bundle.i0("TheComingSource");
        signSource = CoinConstants.SignSource.formString(coming);
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(TAG, "Bad bind source restored in " + coming, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(coming, TAG, "restoreSavedState", bankId);
        }

        lastInputPhone = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                bundle.i0(KEY_LAST_INPUT_PHONE));
        period = bundle.i0(KEY_PERIOD);
        // Restores the countdown value; onCreate restarts the timer only for values 1 to 59.
        countdownSeconds = bundle.J(KEY_COUNT_DOWN);
        bankInfoValid = bundle.e(KEY_SERVER_NUMBER_CHECK);

        // Falls back to an empty string when no error text was saved.
        cardNumError = bundle.j0(KEY_CARD_NUM_TIPS, "");

        noAutoRepayment = bundle.e(KEY_NO_AUTO_REPAYMENT);
    }

    /**
     * Presenter callbacks use this, so button changes always run on the UI thread.
     */
    public final void setGetOtpEnabledAsync(boolean enabled) {
        runOnUiThread(() -> setGetOtpEnabled(enabled));
    }

    private void setGetOtpEnabled(boolean enabled) {
        // Besides enabling, swaps between the full theme color and its 40 percent variant so the
        // disabled state is visible.
        getOtpButton.setEnabled(enabled);
        if (enabled) {
            getOtpButton.setTextColor(getColor(R.color.wallet_revision_theme_color));
        } else {
            getOtpButton.setTextColor(getColor(R.color.wallet_revision_theme_color_40));
        }
    }

    /**
     * Called from every input watcher and from the date picker, so Next always reflects the
     * current canEnableNext result.
     */
    public final void updateNextButtonState() {
        nextButton.setEnabled(canEnableNext());
    }

    @Override
    public void onGetCodeSuccess(GetCodeResponse response) {
        LogPayChange.logWarn(TAG, "getAddBindCardCodeSuccess", false);
        otpInfo.readDataFromResponse(response, TAG + "_getAddBindCardCodeSuccess");

        trxNo = response.getTrxNo();

        lastInputPhone = phoneInput.getText().toString();

        if (smsUtils != null) {
            smsUtils.registerSmsObserver();
            smsCodeReceived = false;
        }
        runOnUiThread(() -> onGetOtpSuccessUi());
    }

    /**
     * Default reminder day is today's day of month capped at 28; on day 30 it becomes 28, on day
     * 12 it stays 12. The value is shown, preselected in the dialog and kept in remindDate.
     */
    public final void setRepaymentDefaultDay() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int defaultDay = currentDay > MAX_DAY_OF_MONTH ? MAX_DAY_OF_MONTH : currentDay;
        repaymentDateView.setText(String.format(Locale.ROOT, getString(R.string.paychange_repayment_remind_date_set),
                defaultDay + ""));
        remindDateDialog.setSelectedDate(defaultDay);
        remindDate = defaultDay + "";
    }

    public final void bindSecurityCodeWatchers() {
        // Focus shows the custom keypad and hides the soft keyboard; leaving the field hides the
        // keypad and runs validateSecurityCode.
        securityCodeInput.setOnFocusChangeListener((view, hasFocus) -> {
            LogPayChange.logWarn(TAG, "onFocusChange hasFocus = " + hasFocus, false);
            if (!hasFocus) {
                keyBoardView.dismissKeyBoard();
                validateSecurityCode();
            } else {
                // Hide soft input.
                KeyBoardUtils.hideSoftInput(AddPayChangeCardActivity.this);

                // Show security code keyboard.
                keyBoardView.showKeyBoard();
            }
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        });
        securityCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable edit) {
                updateNextButtonState();
                securityCodeTipLayout.setError(null);
                // At 3 characters the keypad closes, matching the length validateSecurityCode
                // requires.
                if (edit != null && edit.toString().length() == 3) {
                    keyBoardView.dismissKeyBoard();
                }
            }
        });
    }

    /**
     * Continues to the scan screen once the camera permission requested in onClick is granted.
     */
    @Override
    public void onPermissionGrantSuccess(int requestCode) {
        super.onPermissionGrantSuccess(requestCode);
        // Camera permission requested for scanning the bank card
        if (requestCode == 10) {
            jumpToBankScan(requestCode);
        }
    }

    /**
     * Sets the title and bank card hints for credit or debit cards.
     *
     * @param type 卡样式
     */
    public final void applyCardTypeUi(String type) {
        String title;
        String head;
        String cardNumLabel;
        String cardNumHint;

        // Any value other than "cardType_credit", including empty, uses the debit strings.
        if (TextUtils.isEmpty(type) || !"cardType_credit".equals(type)) {
            title = getString(R.string.paychange_addcard_title_new_debit);
            head = getString(R.string.paychange_addcard_bank_info_head_new_debit);
            cardNumLabel = getString(R.string.paychange_addcard_banknumber_title_new_debit);
            cardNumHint = getString(R.string.paychange_addcard_banknumber_tint_new_debit);
        } else {
            title = getString(R.string.bankcard_creditcard_add_card_title);
            head = getString(R.string.paychange_addcard_bank_info_head_new_credit);
            cardNumLabel = getString(R.string.paychange_addcard_banknumber_title_new_credit);
            cardNumHint = getString(R.string.paychange_addcard_banknumber_tint_new_credit);
        }

        setTitle(title);
        bankInfoHead.setText(head);
        bankCardNumLabel.setText(cardNumLabel);
        cardNumInput.setHint(cardNumHint);
    }

    /**
     * Only acts when a screen reader is on. A non-empty string replaces the hint and uses the
     * secondary color; an empty one switches to the primary color.
     */
    public final void setPeriodText(String periodString) {
        if (!TalkBackUtils.isScreenReaderEnabled(this)) {
            return;
        }

        if (!TextUtils.isEmpty(periodString)) {
            periodView.setHint("");
            periodView.setText(periodString);
            periodView.setTextColor(getColor(R.color.emui_color_text_secondary));
        } else {
            periodView.setTextColor(getColor(R.color.emui_color_text_primary));
        }
    }

    /**
     * Skipped when the screen is closing or the rule has no message. Offline the dialog title is
     * empty, and a rule that forbids continuing shows a single OK button, whose handler finishes
     * the screen.
     */
    public final void showBindCardNotice(CoinBindCardRule coinBindCardRule) {
        if (isFinishing() || isDestroyed()) {
            LogPayChange.logDebug(TAG, "showBindCardNoticeDialog isDestroyed", false);
            return;
        }

        if (coinBindCardRule == null || TextUtils.isEmpty(coinBindCardRule.getBindCardMsg())) {
            LogPayChange.logDebug(TAG, "showBindCardNoticeDialog no bindCardMsg", false);
            return;
        }

        // Stored for onAlertDialogPositiveKeyClick, which reads it for dialog tag 101144.
        canContinueBindCard = BindCardRuleUtil.canContinueBindCard(coinBindCardRule);
        LogPayChange.logWarn(TAG, "showBindCardNoticeDialog canContinueBindCard = " + canContinueBindCard, false);
        showDialogTip(101144,
                NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext()) ? getString(R.string.paychange_tip_message) : "",
                coinBindCardRule.getBindCardMsg(),
                getString(canContinueBindCard ? R.string.huaweipay_sure : R.string.huaweipay_check_ok),
                canContinueBindCard ? getString(R.string.hwpay_cancel) : "", true);
    }

    /**
     * Local check only: an empty or shorter-than-16 number sets cardNumError and shows it. Callers
     * rely on that side effect for the message.
     */
    public final boolean validateBankNum() {
        if (StringUtil.isEmpty(cardNumInput.getCardNum(), true)) {
            cardNumError = getString(R.string.card_open_account_error_bankNum);
            bankTipLayout.setError(cardNumError);
            return false;
        }

        if (cardNumInput.getCardNum().length() < CARD_NUM_MIN_LENGTH) {
            cardNumError = getString(R.string.card_open_account_error_bankNum);
            bankTipLayout.setError(cardNumError);
            return false;
        }

        return true;
    }

    /**
     * With visible true, the bank id "CMB" still hides the security code and period rows but shows
     * the repayment row.
     */
    public final void setCvvExpVisible(boolean visible) {
        showCredit = visible;
        if (visible) {
            if ("CMB".equals(bankId)) {
                cvvLayout.setVisibility(View.GONE);
                expLayout.setVisibility(View.GONE);
            } else {
                cvvLayout.setVisibility(View.VISIBLE);
                expLayout.setVisibility(View.VISIBLE);
            }

            repaymentLayout.setVisibility(View.VISIBLE);
        } else {
            cvvLayout.setVisibility(View.GONE);
            expLayout.setVisibility(View.GONE);

            repaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an error for an empty code or any length other than 3; it returns nothing, so Next is
     * gated separately by isBankInfoOk.
     */
    public final void validateSecurityCode() {
        if (StringUtil.isEmpty(securityCodeInput.getText().toString(), true)) {
            securityCodeTipLayout.setError(getString(R.string.paychange_addcard_no_security_code));
            return;
        }

        if (securityCodeInput.getText().toString().length() != 3) {
            securityCodeTipLayout.setError(getString(R.string.paychange_addcard_error_security_code));
            return;
        }
    }

    /**
     * The picker opens on next year, this month and day 15, a date inside the valid range for a
     * card expiry.
     */
    public final void showDatePicker(TextView textView, HwErrorTipTextLayout errorLayout) {
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR) + 1;
            int month = calendar.get(Calendar.MONTH);

            datePickerDialog = new CustomDatePickerDialog(getContext(), new ValidDateListener(textView, errorLayout),
                    year, month, 15, false);
        }
        datePickerDialog.showDialog(false);
    }

    /**
     * Bind failure: marks bindSuccess false, sets result 1201 and opens the failure page on the UI
     * thread.
     */
    @Override
    public void showCardVerifyInfo(String errorCode, String tips, String errorMessage) {
        LogPayChange.logWarn(TAG, "addPayChangeBindCardFail.errorCode:" + errorCode, false);
        bindSuccess = false;
        setResult(1201);
        runOnUiThread(() -> showBindFailure(errorMessage, errorCode, tips));
    }

    /**
     * Show the information dialog.
     *
     * @param which The identify of dialog.
     */
    public void showInfoDialog(int which) {
        LogC.infoWithFlag(TAG, "showInfoDialog", false);

        String title = "";

        HwDialogInterface hwDialog = WidgetBuilder.createDialog(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_credit_info,
                hwDialog.getContentLayout(), false);
        ImageView infoImg = (ImageView) contentView.findViewById(R.id.credit_info_body_image);
        TextView infoText = (TextView) contentView.findViewById(R.id.credit_info_body_txt);
        // 16 shows the security-code help and 17 the validity-date help; other values leave the
        // title empty and the image and text as inflated.
        switch (which) {
            case 16:
                title = mContext.getString(R.string.paychange_tips_cvv2_title);
                infoImg.setImageResource(R.drawable.cvv2_tip);
                infoText.setText(getString(R.string.paychange_tips_cvv2));
                break;
            case 17:
                title = getString(R.string.huaweipay_tips_date_title);
                infoImg.setImageResource(R.drawable.dead_date_tip);
                infoText.setText(getString(R.string.huaweipay_tips_date));
                break;
            default:
                LogC.debugWithFlag(TAG, "showInfoDialog, unknown which", false);
                break;
        }

        if (!TextUtils.isEmpty(title)) {
            hwDialog.setTitle(title);
        }
        hwDialog.setNegativeButton(getString(R.string.hwpay_about_know),
                new InfoDialogListener());
        hwDialog.setCustomContentView(contentView);
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
    }

    /**
     * InfoDialog listener.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        /**
         * Only this class creates the listener, which just dismisses the dialog.
         */
        private InfoDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Uses the field's window token, so it works whichever view holds focus.
     */
    public final void hideKeyboard(HwEditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public final void initKeyBoard() {
        // Keys edit the security code field directly because its soft input is disabled.
        keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int key) {
                Editable editable = securityCodeInput.getText();
                int index = securityCodeInput.getSelectionStart();
                LogPayChange.logWarn(TAG, "onNumKeyClick start " + index, false);
                // A negative selection means no cursor; the digit is then appended and the cursor
                // moved to the end.
                if (index >= 0) {
                    editable.insert(index, key + "");
                } else {
                    editable.insert(editable.length(), key + "");
                    try {
                        securityCodeInput.setSelection(securityCodeInput.getText().length());
                    } catch (IndexOutOfBoundsException e) {
                        LogPayChange.logWarn(TAG, "IndexOutOfBoundsException" + e, false);
                    }
                }
            }

            @Override
            public void onDelKeyClick() {
                deleteSecurityCodeChar();
            }

            @Override
            public void onDelKeyLongClick() {
                // do nothing
            }

            @Override
            public void onHideKeyClick() {
                keyBoardView.dismissKeyBoard();
            }
        });
    }

    /**
     * Replaces any previous observer with one that fills the code only into an empty field; used
     * before each get-code request.
     */
    public final void initSmsForCode() {
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        smsUtils = new PaychangeSmsUtils(this, this::fillCodeFromSms);
    }

    public final void updateRepaymentPolicyUi() {
        // Only "CGB" and "LITE" show policy text; every other bank hides it and uses the plain
        // next-step label.
        if (!"CGB".equals(bankId) && !"LITE".equals(bankId)) {
            LogPayChange.logWarn(TAG, "No policy bank: " + bankId, false);
            policyTips.setVisibility(View.GONE);
            nextButton.setText(R.string.nfc_next_step);
            return;
        }

        if (ListUtils.isEmpty(bindCardProtocols)) {
            LogPayChange.logWarn(TAG, "There are 0 policies for " + bankId + " to sign", false);
            policyTips.setText(R.string.bankcard_pay_change_coin_sign_tips_cgb_no_policy);
        } else {
            // Policy links are shown only when the chosen protocol is UPOD and there are protocols
            // to sign; otherwise the no-policy text is shown.
            CoinConstants.SupportedProtocol supportedProtocol = BankAccountUtil.pickSupportedProtocol(
                    supportedProtocols, signedProtocols, signSource, true);
            if (supportedProtocol == CoinConstants.SupportedProtocol.UPOD) {
                LogPayChange.logWarn(TAG, "There are " + bindCardProtocols.size() + " policies for " + bankId
                        + " to sign", false);
                nextButton.setText(R.string.bankcard_pay_change_coin_agree_link);
                policyTips.setVisibility(View.VISIBLE);
                LicenseClickUtil.setupProtocolText(policyTips, this,
                        R.string.bankcard_pay_change_coin_sign_tips_cgb_with_policy, bindCardProtocols);
            } else {
                LogPayChange.logWarn(TAG, "There are 0 policies for " + bankId + " to sign", false);
                policyTips.setText(R.string.bankcard_pay_change_coin_sign_tips_cgb_no_policy);
            }
        }
        // Both policy branches end with the tips visible and the agree label on Next.
        policyTips.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.bankcard_pay_change_coin_agree_link);
    }

    /**
     * The observer used from the start of the screen; it fills the first valid code and then stops
     * listening.
     */
    public final void initSmsForBind() {
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        smsUtils = new PaychangeSmsUtils(this, (content, address) -> handleSmsForBind(content, address));
    }

    public final void finishViewSetup() {
        nextButton = (HwButton) findViewById(R.id.add_card_next_btn);

        // Button width comes from a one-column grid on the button's context and is recomputed in
        // onConfigurationChanged.
        HwColumnSystem columnSystem = new HwColumnSystem(nextButton.getContext(), 1);
        columnSystem.F(1);
        nextButton.getLayoutParams().width = columnSystem.x();

        TextView cardHolderView = (TextView) findViewById(R.id.card_holder_name);
        bankCardNumLabel = (TextView) findViewById(R.id.bank_card_num);

        keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        initKeyBoard();
        // Soft input is blocked on the security code field, and clicks on it open the custom
        // keypad instead.
        disableSoftInput(securityCodeInput, this);
        securityCodeInput.setOnClickListener(view -> onSecurityCodeClick(view));
        applyCardTypeUi(addCardType);

        int width = ScreenUtil.getScreenWidth(this) / 2;
        nextButton.setMinWidth(width);
        cardHolderView.setText(holderName);

        // Reset each time views are set up, including after the change-card flow, so no stale
        // request or failure carries over.
        pendingOtpRequest = false;
        bindSuccess = true;
        otpRequested = false;

        initSmsForBind();
        setPeriodText(getString(R.string.card_addcard_valid_time_tint_new));

        setupStickCardTip();

        // Initialize repayment policy ui
        updateRepaymentPolicyUi();
    }

    /**
     * NFC read callback; only the card number is used, and the date argument is ignored.
     */
    @Override
    public void getBankCardNumAndValidDate(String bankCardNumber, String date) {
        fillBankCardNum(bankCardNumber);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBindCardInfoLoaded(BindCardInfo bindCardInfo) {
        LogPayChange.logWarn(TAG, "showBindCardInfo success", false);
    }

    /**
     * Each request code is checked separately, and super runs for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Without NFC enabled through that page, the screen cannot continue and finishes.
        if (requestCode == REQUEST_CODE_NFC) {
            if (resultCode == RESULT_OK) {
                NfcUtil.isNfcSwitchOn(this);
            } else {
                finish();
            }
        }
        if (requestCode == REQUEST_CODE_OCR) {
            LogPayChange.logWarn(TAG, "onActivityResult REQUEST_CODE_BANK_NUM_OCR", false);
            // Only result 200 with extras carries a number, which arrives encrypted and is
            // decrypted before filling.
            if (resultCode == 200) {
                if (data == null) {
                    LogPayChange.logDebug(TAG, "onActivityResult intent is null", false);
                    return;
                }

                if (data.getExtras() == null) {
                    return;
                }

                SafeBundle bundle = new SafeBundle(data.getExtras());
                String bankCardNumber = CommonAegisAESManager.getInstance()
                        .decryptAegisPersistentString(bundle.i0("accountEidBankCardNumber"));
                fillBankCardNum(bankCardNumber);
            }
        }
        // Returning from request 1117 closes the screen after success or clears the code for a new
        // try after failure.
        if (requestCode == 1117) {
            if (bindSuccess) {
                finish();
            } else {
                codeInput.setText("");
            }
        }
        // Result of request 30000 goes to handleFaceDetectResult.
        if (requestCode == 30000) {
            handleFaceDetectResult(resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Success path: drops the cached bind-card lists for this bank, returns issuerId, cardType and
     * the encrypted last digits with result 1200, then refreshes cards and opens the result page.
     */
    @Override
    public void dismissDialog() {
        LogPayChange.logWarn(TAG, "addPayChangeBindCardSuccess.", false);
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).removeValue(bankId,
                "Paychange_BindCard_List");
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).removeValue(bankId,
                "Paychange_Cenetr_BindCard_List");
        bindSuccess = true;
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra(ISSUER_ID_EXTRA, issuerId);
        intent.putExtra(CARD_TYPE_EXTRA_KEY, cardType);
        if (cardNumInput != null) {
            String cardNum = StringUtil.getLastDigits(cardNumInput.getCardNum());
            intent.putExtra(KEY_LAST_DIGITS, CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNum));
        }
        setResult(1200, intent);
        runOnUiThread(() -> dismissProgress());
        finishBindSuccess();
    }

    private void onAlertDialogPositiveKeyClick(int tag) {
        // 102000 is the no-auto-repayment dialog, whose continue button binds if the network is
        // up; 101144 is the bind notice.
        if (tag != 101144) {
            if (tag == 102000) {
                noAutoRepayment = false;
                if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext())) {
                    SecureKeyboardUtil.showToast(BaseCommonContext.getAppContext(),
                            BaseCommonContext.getAppContext().getResources().getString(R.string.card_network_fail));
                    return;
                }

                submitBind();
            } else {
                LogPayChange.logDebug(TAG, "Unknown positive dialog " + tag, false);
            }
            return;
        }

        // The notice only closes the screen when the rule does not allow continuing.
        if (canContinueBindCard) {
            return;
        }
        finish();
    }

    @HAInstrumented
    private void onRepaymentSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning reminders on shows the date row and picks the default day; turning off hides it
        // and clears remindDate so submitBind sends no reminder.
        if (isChecked) {
            repaymentHintView.setText(getString(R.string.paychange_repayment_remind));
            remindDateLayout.setVisibility(View.VISIBLE);
            dateLine.setVisibility(View.VISIBLE);
            setRepaymentDefaultDay();
        } else {
            repaymentHintView.setText(getString(R.string.card_repayment_remind_open_hint));
            remindDateLayout.setVisibility(View.GONE);
            dateLine.setVisibility(View.GONE);
            remindDate = "";
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Change-card button of the 102000 dialog: clears all entered and saved state and sets up the
     * views again.
     */
    private void onAlertDialogNegativeKeyClick(int tag) {
        if (tag != 102000) {
            return;
        }

        noAutoRepayment = false;
        LogPayChange.logWarn(TAG, "Change another card", false);

        // Clear all saved data and input another card
        restoreState(null);
        cardNumInput.setText("");
        phoneInput.setText("");
        codeInput.setText("");
        getIntentData();
        // initView creates a new RemindDateDialog, but listeners are not re-bound, so the old
        // instance carrying the bindListeners callbacks is put back.
        RemindDateDialog currentRemindDateDialog = remindDateDialog;
        initView();
        remindDateDialog = currentRemindDateDialog;
    }

    @Override
    public void onAlertDialogNegativeClick(int tag) {
        super.onAlertDialogNegativeClick(tag);
        onAlertDialogNegativeKeyClick(tag);
    }

    /**
     * Back on the 102000 dialog only clears the flag so onResume does not show it again.
     */
    @Override
    public void onAlertDialogKeyBack(int tag) {
        super.onAlertDialogNegativeClick(tag);
        if (tag != 102000) {
            return;
        }
        noAutoRepayment = false;
    }

    @Override
    public void onAlertDialogPositiveClick(int tag) {
        super.onAlertDialogPositiveClick(tag);
        onAlertDialogPositiveKeyClick(tag);
    }

    public final void jumpToBankScan(int requestCode) {
        // A repeated tap on the same id is ignored so the scan screen opens once.
        if (WalletDoubleClickUtil.isRepeatIntClick(requestCode)) {
            LogPayChange.logWarn(TAG, "judgeJumpPage fast", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BankCardScanActivity.class);

        // The scan screen gets the launch card type, or "cardType_debit" when none was given.
        String tempCardType = "cardType_debit";
        if (!TextUtils.isEmpty(addCardType)) {
            tempCardType = addCardType;
        }

        intent.putExtra("add_card_type_key", tempCardType);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_OCR);
        LogPayChange.logWarn(TAG, "try to jump to ocr page done...|cardType: " + tempCardType, false);
    }

    /**
     * Stores the check result here, then applies it on the UI thread. supportedProtocols is the
     * list handed to presenter.checkBankNum.
     */
    @Override
    public void onCheckCardResult(CoinCheckCardResponse checkCardResponse) {
        String currentCardType = checkCardResponse.getCardType();
        String currentTrxNo = checkCardResponse.getTrxNo();
        String currentIssuerId = checkCardResponse.getIssuerId();
        List<CoinBindCardProtocol> infoList = checkCardResponse.getProtocolInfoList();
        LogPayChange.logWarn(TAG, "checkBankNumSuccess.cType:" + currentCardType, false);
        cardType = currentCardType;
        trxNo = currentTrxNo;
        issuerId = currentIssuerId;

        upbcSupported = BankAccountUtil.isUpbcSupported(supportedProtocols, signSource);
        bindCardProtocols.clear();
        if (!ListUtils.isEmpty(infoList)) {
            bindCardProtocols.addAll(infoList);
        }

        runOnUiThread(() -> applyCheckBankResult(currentCardType, currentTrxNo));
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.add_card_period_layout == id || R.id.add_card_tip_period == id || R.id.add_card_period == id) {
            showDatePicker(periodView, periodTipLayout);
        } else if (R.id.get_otp_btn == id) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "",
                    "action_paychange_get_otp_code");
            if (!validateBankNum()) {
                LogPayChange.logWarn(TAG, "onClick getVerification,cardNum is empty.", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // The phone must be 11 characters and pass isCardNumber before a code is requested.
            if (phoneInput.getText().toString().length() != 11
                    || !AccountUtil.isCardNumber(phoneInput.getText().toString())) {
                LogPayChange.logWarn(TAG, "onClick getVerification,mobile is empty.", false);
                phoneTipLayout.setError(getString(R.string.card_open_account_error_phone));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (!networkConnected) {
                LogPayChange.logWarn(TAG, "network is not available", false);
                codeTipLayout.setError(getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // Without trxNo the card check has not finished; the tap is remembered and
            // applyCheckBankResult sends the request once trxNo arrives.
            if (TextUtils.isEmpty(trxNo)) {
                LogPayChange.logWarn(TAG, "onClick getVerification,trxNo is empty.", false);
                codeInput.requestFocus();
                pendingOtpRequest = true;
            } else {
                // A fresh observer and empty field so the new code is the one filled; the button
                // stays disabled until the request returns.
                initSmsForCode();
                codeInput.setText("");
                setGetOtpEnabledAsync(false);

                AddPayChangeCardOtpInfo otpInfo = new AddPayChangeCardOtpInfo(signSource, supportedProtocols);
                otpInfo.setOtpSerial(cardNumInput.getCardNum().trim());
                otpInfo.setOtpCode(phoneInput.getText().toString());
                otpInfo.setOtpToken(bankId);
                otpInfo.setOtpBizNo(trxNo);
                presenter.applyOtp(otpInfo, this);
                otpRequested = true;
            }
        } else if (R.id.open_support_bank == id) {
            if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
                LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogPayChange.logWarn(TAG, "open_account_bank_support", false);
            SafeIntent licenseIntent = new SafeIntent(new Intent());
            licenseIntent.setClass(this, LicenseAgreeActivity.class);
            licenseIntent.putExtra("payChangeNeedAdapterDarkTheme", true);
            licenseIntent.setAction("action.bind.bank.list.web");
            Bundle bundle = new Bundle();
            bundle.putString("bankId", bankId);
            bundle.putString("titleBundleKey", getString(R.string.paychange_open_account_bank_tip));
            licenseIntent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(this, licenseIntent);
        } else if (R.id.tv_repayment_rebind_date_set == id) {
            if (remindDateDialog != null) {
                remindDateDialog.show();
            }
        } else if (R.id.ic_valid_time == id) {
            showInfoDialog(INFO_TYPE_DATE);
        } else if (R.id.ic_security_code == id) {
            showInfoDialog(16);
        } else {
            if (UiUtil.isFoldableDisplayModeFull()) {
                LogPayChange.logWarn(TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showToast(this, getString(R.string.bankcard_global_full_tips));
            } else {
                if (!requestSinglePermission(Manifest.permission.CAMERA, 10)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                jumpToBankScan(id);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Recomputes the Next button width for the new configuration; skipped before views exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (nextButton == null) {
            return;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(nextButton.getContext(), 1);
        columnSystem.F(1);
        nextButton.getLayoutParams().width = columnSystem.x();
    }

    /**
     * Order matters: intent data before views, views before listeners, and restored state after
     * views because it writes to periodView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_add_pay_change_card);

        nfcReaderManager = new NFCCardReaderManager(this, this);
        nfcReaderManager.setupForegroundDispatch();

        getIntentData();
        initView();
        bindListeners();
        checkNfcEnabled();

        // A fresh start keeps Next disabled until the inputs and check pass.
        if (null == savedInstanceState) {
            nextButton.setEnabled(false);
        } else {
            restoreState(savedInstanceState);
        }

        setCvvExpVisible(showCredit);

        // A countdown interrupted by recreation resumes from its saved second; 60 or 0 means none
        // was running.
        if (countdownSeconds < 60 && countdownSeconds > 0) {
            LogPayChange.logWarn(TAG, "getPageDataAndInit|startTimerForCode", false);
            startCountdown();
        }

        rulePresenter.queryBindCardRule();
        // The get-code button starts enabled only for a valid phone and a successful card check,
        // which after a restore come from saved state.
        setGetOtpEnabledAsync(AccountUtil.isCardNumber(phoneInput.getText().toString()) && bankInfoValid);
    }

    /**
     * Stops the timer, pending countdown messages and the SMS observer so none reach a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
    }

    /**
     * networkConnected is read by the get-code and Next handlers.
     */
    @Override
    public void onNetworkConnected() {
        networkConnected = true;
    }

    @Override
    public void onNetworkDisconnected() {
        networkConnected = false;
    }

    /**
     * NFC intents arriving at this screen go to the reader manager.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcReaderManager.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        nfcReaderManager.onPause();
    }

    /**
     * Re-applies the policy text and the card error, which may have changed while paused or been
     * restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogPayChange.logWarn(TAG, "Resume error: " + cardNumError, false);
        nfcReaderManager.onResume();

        updateRepaymentPolicyUi();

        bankTipLayout.setError(cardNumError);

        // The pending no-auto-repayment question is asked again after returning.
        if (noAutoRepayment) {
            showDialogTip(102000, getString(R.string.CS_title_tips),
                    getString(R.string.bankcard_pay_change_coin_no_auto),
                    getString(R.string.bankcard_bind_continue),
                    getString(R.string.bankcard_bind_change_card),
                    false);
        }
    }

    /**
     * trxNo and the last phone are stored encrypted; protocol enums are stored as their string
     * values.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_SHOW_CREDIT, showCredit);
        outState.putString(KEY_PERIOD_SET, periodView.getText().toString());
        outState.putString(KEY_TRX_NO, CommonAegisAESManager.getInstance().encryptAegisPersistentString(trxNo));
        outState.putStringArray(KEY_SUPPORTED_PROTOCOL, supportedProtocols.stream()
                .map(x -> x.value).toArray(String[]::new));
        outState.putParcelableArrayList(KEY_POLICIES_FOR_SIGN, bindCardProtocols);
        outState.putStringArray(KEY_SIGNED_POLICIES, signedProtocols.stream()
                .map(x -> x.value).toArray(String[]::new));
        outState.putParcelable(KEY_OTP_INFO, otpInfo);
        outState.putString(KEY_CARD_TYPE, cardType);
        outState.putString(KEY_ISSUER_ID, issuerId);
        outState.putString(KEY_REMIND_DATE, remindDate);
        outState.putString(KEY_LAST_INPUT_PHONE,
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(lastInputPhone));
        outState.putString(KEY_PERIOD, period);
        outState.putString("TheComingSource", signSource.value);
        outState.putInt(KEY_COUNT_DOWN, countdownSeconds);
        outState.putBoolean(KEY_SERVER_NUMBER_CHECK, bankInfoValid);
        outState.putString(KEY_CARD_NUM_TIPS, cardNumError);
        outState.putBoolean(KEY_NO_AUTO_REPAYMENT, noAutoRepayment);
    }

    /**
     * Opens the bank agreement page for this bankId.
     */
    @Override
    public void performOneProtocolClick(String title) {
        LogPayChange.logWarn(TAG, "performOneProtocolClick", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, LicenseAgreeActivity.class);
        safeIntent.setAction("action.license.bank");
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        bundle.putString("titleBundleKey", title);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    /**
     * Opens the agreement page for the action.license.unionpay action; no bank id is passed.
     */
    @Override
    public void performTwoProtocolClick(String title) {
        LogPayChange.logWarn(TAG, "performTwoProtocolClick", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("action.license.unionpay");
        safeIntent.setClass(this, LicenseAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleBundleKey", title);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    @Override
    public void performThreeProtocolClick(String title) {
        LogPayChange.logWarn(TAG, "performThreeProtocolClick", false);
    }

    /**
     * Checks in order card number, phone, code length, bank info and otpInfo; the first failure
     * disables Next.
     */
    public final boolean canEnableNext() {
        if (StringUtil.isEmpty(cardNumInput.getCardNum(), true)) {
            LogPayChange.logDebugPair(TAG, "No card num", false);
            return false;
        }

        if (StringUtil.isEmptyText(phoneInput.getText(), true)) {
            LogPayChange.logDebugPair(TAG, "No phone num", false);
            return false;
        }

        if (isOtpInvalid()) {
            LogPayChange.logDebug(TAG, "Bad otp", false);
            return false;
        }

        if (!isBankInfoOk()) {
            LogPayChange.logDebug(TAG, "Bad bank Info", false);
            return false;
        }

        if (BindCardRuleUtil.isOtpInfoInvalid(otpInfo, TAG + "_isShowBtn",
                bankId)) {
            LogPayChange.logDebug(TAG, "Verify otp info failed", false);
            return false;
        }

        return true;
    }

    /**
     * Card type "2" or bank id "CMB" needs nothing more; "3" also needs a security code and
     * period; any other type fails. bankInfoValid must hold as well, so type "3" with no period
     * returns false.
     */
    public final boolean isBankInfoOk() {
        boolean bankSpecific = true;
        if (!("2".equals(cardType) || "CMB".equals(bankId))) {
            if ("3".equals(cardType)) {
                if (StringUtil.isEmptyText(securityCodeInput.getText(), true)
                        || TextUtils.isEmpty(period)) {
                    bankSpecific = false;
                }
            } else {
                bankSpecific = false;
                LogPayChange.logWarn(TAG, "isBankCardInfoOk", false);
            }
        }

        if (!bankInfoValid) {
            LogPayChange.logDebug(TAG, "Bank error: " + bankTipLayout.getError(), false);
            return false;
        }

        return bankSpecific;
    }

    @Override
    public void onBindCardRuleResult(CoinBindCardRule coinBindCardRule) {
        showBindCardNotice(coinBindCardRule);
    }

    /**
     * True for an empty code or any length but 6.
     */
    public final boolean isOtpInvalid() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return true;
        }

        if (code.length() != CODE_LENGTH) {
            return true;
        }

        return false;
    }

    /**
     * Check failure clears every protocol list and bankInfoValid before the UI shows the message.
     */
    @Override
    public void showErrorMessage(String errorCode, String errorMessage) {
        LogPayChange.logWarn(TAG, "checkBankNumFail.errorCode:" + errorCode, false);
        bindCardProtocols.clear();
        supportedProtocols.clear();
        signedProtocols.clear();
        bankInfoValid = false;
        runOnUiThread(() -> onCheckBankNumFail(errorMessage));
    }

    public final boolean validateBeforeBind() {
        // Every check runs even after one fails, so all error labels appear together; only the
        // combined result decides.
        boolean isPwdOk = true;
        boolean isDateOk = true;
        boolean isCodeOk = true;
        boolean isBankNumOk = validateBankNum();
        int length = phoneInput.getText().toString().length();
        if (length != CODE_ELEVEN) {
            phoneTipLayout.setError(getString(R.string.card_open_account_error_phone));
            isPwdOk = false;
        }
        int verifyingCodeLength = codeInput.getText().toString().trim().length();
        if (verifyingCodeLength != CODE_LENGTH) {
            codeTipLayout.setError(getString(R.string.paychange_open_account_error_code));
            isCodeOk = false;
        }
        if ("3".equals(cardType) && StringUtil.isEmptyText(securityCodeInput.getText(), true)
                && !"CMB".equals(bankId)) {
            securityCodeTipLayout.setError(getString(R.string.paychange_addcard_error_security_code));
            isDateOk = false;
        }

        if ("3".equals(cardType) && TextUtils.isEmpty(period)
                && !"CMB".equals(bankId)) {
            periodTipLayout.setError(getString(R.string.paychange_addcard_no_validity_period));
            isDateOk = false;
        }

        return isBankNumOk && isDateOk && isPwdOk && isCodeOk;
    }

    /**
     * Refreshes the bound card list for this bank and opens the success result page.
     */
    public final void finishBindSuccess() {
        if (presenter != null) {
            presenter.queryBindCards(bankId);
        }
        PaychangeJumpPageUtil.getInstance().jumpToAddCardResult(this, true, addCardType, "");
    }

    public final void submitBind() {
        // Progress shows first, so every early return below must dismiss it.
        showProgress(getString(R.string.paychange_addcard_loading));
        LogPayChange.logWarn(TAG, "jumpToBindPayChangeCard.", false);
        String deviceId = PhoneDeviceUtil.getUdid(this);
        if (cardNumInput == null || phoneInput == null) {
            dismissProgress();
            return;
        }

        // Card info joins fields with "|": type "2" sends number|phone, type "3" sends
        // number|period|code|phone; other types send an empty string.
        String info = "";
        if ("2".equals(cardType)) {
            info = cardNumInput.getCardNum() + "|" + phoneInput.getText().toString();
        } else if ("3".equals(cardType)) {
            info = cardNumInput.getCardNum() + "|" + period + "|"
                    + securityCodeInput.getText().toString() + "|"
                    + phoneInput.getText().toString();
        } else {
            LogPayChange.logWarn(TAG, "jumpToBindPayChangeCard", false);
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogPayChange.logWarn(TAG, "initData,deviceId is empty", false);
            dismissProgress();
            return;
        }

        // The typed code goes into otpInfo, which is passed to bindCard with the request.
        otpInfo.setOtpValue(codeInput.getText().toString());

        String trxNo = this.trxNo;

        // LinkedHashMap keeps the parameters in the order they are added.
        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("deviceId", deviceId);
        reqParams.put("trxNo", trxNo);
        reqParams.put("huaweirsaIndex", String.valueOf(0));
        // Encrypt card info with a fresh AES key and iv
        String aesKey = AES.generateAesKey();
        String aesIv = AES.generateAesIv();
        reqParams.put("aesKey", PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, aesIv));
        reqParams.put("cardType", cardType);
        reqParams.put("cardInfo", PayChangeCommonUtil.getInstance().encryptAes(info, aesKey, aesIv));
        reqParams.put("bankId", bankId);
        reqParams.put("issuerId", issuerId);

        // An unknown source is reported and the parameter left out rather than sent as unknown.
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(TAG, "Bind source is bad", false);
            PayChangeBiReportUtil.reportPassedInSourceMissing("", TAG, "jumpToBindPayChangeCard", bankId);
        } else {
            reqParams.put("TheComingSource", signSource.value);
        }

        if (!TextUtils.isEmpty(remindDate)) {
            reqParams.put("remindDate", remindDate);
        }

        presenter.bindCard(reqParams, "", "", otpInfo);

        // After the request, the card number passed through Anonymizer.b is reported with the
        // basic bank-card category.
        CollectPersonalInfo collectPersonalInfo = new CollectPersonalInfo();
        HashMap<String, String> collectInfoMap = new HashMap<>();
        String bankNumber = Anonymizer.b(cardNumInput.getCardNum());
        collectInfoMap.put(getString(R.string.paychange_collect_person_bank_num), bankNumber);
        collectPersonalInfo.setExtras(collectInfoMap);
        collectPersonalInfo.setMobileNo(getString(R.string.paychange_collect_person_use_scene));
        collectPersonalInfo.setPersonName(getString(R.string.paychange_collect_person_apply_bankcard_scene));
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(collectPersonalInfo,
                CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                CollectedPersonalInfoConstant.Type.BASIC_BANKCARD_ACCOUNT.getValue());
    }

    /**
     * Closes progress and opens the failure page with credit or debit texts based on addCardType.
     */
    private void showBindFailure(String errorMessage, String errorCode, String tips) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        String title = getString(R.string.paychange_addcard_title_new_debit);
        String content = getString(R.string.paychange_addcard_failed_debit);
        if (!TextUtils.isEmpty(addCardType) && "cardType_credit".equals(addCardType)) {
            title = getString(R.string.bankcard_creditcard_add_card_title);
            content = getString(R.string.paychange_addcard_failed_credit);
        }
        MultiResultInfo multiResultInfo = new MultiResultInfo(false, title, content, errorMessage, errorCode,
                tips, "", bankId);
        PayChangeCommonUtil.startMultiResultPage(AddPayChangeCardActivity.this, multiResultInfo);
    }

    private void dismissProgress() {
        if (isShowingProgress()) {
            cancelProgress();
        }
    }

    /**
     * Code request failure: stops SMS listening and re-enables the button with the error on the UI
     * thread.
     */
    @Override
    public void showMessageDialog(String errorCode, String errorMessage) {
        LogPayChange.logWarn(TAG, "getAddBindCardCodeFail.errorCode:" + errorCode, false);
        if (codeTipLayout == null) {
            return;
        }
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        runOnUiThread(() -> onGetOtpFail(errorMessage));
        otpRequested = false;
    }

    /**
     * Stores the server message as cardNumError and disables the get-code button; an empty message
     * leaves the old error shown.
     */
    private void onCheckBankNumFail(String errorMessage) {
        updateRepaymentPolicyUi();
        pendingOtpRequest = false;
        if (bankTipLayout != null && !TextUtils.isEmpty(errorMessage)) {
            cardNumError = errorMessage;
            bankTipLayout.setError(errorMessage);
            setGetOtpEnabledAsync(false);
        }
    }

    @Override
    public String getBankId6() {
        LogPayChange.logWarn(TAG, "getBankId", false);
        return bankId;
    }

    /**
     * descriptionText is set only when the checked type does not fit addCardType; a debit request
     * with type "3" or a credit request with type "2" then counts as invalid.
     */
    private void applyCheckBankResult(String currentCardType, String currentTrxNo) {
        String descriptionText = null;
        updateRepaymentPolicyUi();

        if (!StringUtil.isEmpty(addCardType, true) && "cardType_debit".equals(addCardType)) {
            setCvvExpVisible(false);
            if ("3".equals(currentCardType)) {
                descriptionText = getString(R.string.paychange_management_addcard_type_tip_new);
            }
        } else if (!StringUtil.isEmpty(addCardType, true) && "cardType_credit".equals(addCardType)) {
            if ("3".equals(currentCardType)) {
                setCvvExpVisible(true);
            } else if ("2".equals(currentCardType)) {
                setCvvExpVisible(false);
            } else {
                LogPayChange.logWarn(TAG, "checkBankNumSuccess", false);
            }
            if ("2".equals(currentCardType)) {
                descriptionText = getString(R.string.paychange_management_addcard_type_credit_tip);
            }
        } else {
            // Adjust card type visibility
            if ("2".equals(currentCardType)) {
                setCvvExpVisible(false);
            } else if ("3".equals(currentCardType)) {
                setCvvExpVisible(true);
            } else {
                LogPayChange.logWarn(TAG, "checkBankNumSuccess else", false);
            }
        }

        // "CGB" also needs at least one supported protocol for the card to count as valid.
        if ("CGB".equalsIgnoreCase(bankId)) {
            bankInfoValid = StringUtil.isNullOrEmpty(descriptionText) && !ListUtils.isEmpty(supportedProtocols);
        } else {
            bankInfoValid = StringUtil.isNullOrEmpty(descriptionText);
        }
        // The shown error is built from the mismatch text, the protocols and signSource.
        cardNumError = BankAccountUtil.getCoinNoAutoTip(descriptionText, supportedProtocols, signSource);
        bankTipLayout.setError(cardNumError);

        // A get-code tap made before trxNo arrived is sent now with the new trxNo.
        if (pendingOtpRequest) {
            // params for get otp
            initSmsForCode();
            AddPayChangeCardOtpInfo otpInfo = new AddPayChangeCardOtpInfo(signSource, supportedProtocols);
            otpInfo.setOtpSerial(cardNumInput.getCardNum().trim());
            otpInfo.setOtpCode(phoneInput.getText().toString());
            otpInfo.setOtpToken(bankId);
            otpInfo.setOtpBizNo(currentTrxNo);
            presenter.applyOtp(otpInfo, AddPayChangeCardActivity.this);
            pendingOtpRequest = false;
            setGetOtpEnabledAsync(false);
            otpRequested = true;
            return;
        }

        setGetOtpEnabledAsync(!AccountUtil.isCardNumber(phoneInput.getText().toString()) ? false : bankInfoValid);
    }

    /**
     * Lets the user ask again and shows the server message when there is one.
     */
    private void onGetOtpFail(String errorMessage) {
        setGetOtpEnabledAsync(true);
        if (!TextUtils.isEmpty(errorMessage)) {
            codeTipLayout.setError(errorMessage);
        }
    }

    /**
     * Starts the countdown only for a request made here, then keeps the button disabled for the
     * countdown.
     */
    private void onGetOtpSuccessUi() {
        if (otpRequested) {
            LogPayChange.logWarnMessage("otp timer start!", false);
            startCountdown();
        }
        otpRequested = false;
        setGetOtpEnabledAsync(false);
        codeTipLayout.setError("");
    }

    @HAInstrumented
    private void onSecurityCodeClick(View view) {
        LogPayChange.logWarn(TAG, "click to showKeyBoard", false);
        keyBoardView.showKeyBoard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Order of gates: double tap, network, unchanged phone, field checks, then the repayment
     * question or the bind itself.
     */
    @HAInstrumented
    private void onNextClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "Next double clicked", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        PayChangeBiReportUtil.reportOpenBi(this, TAG, AccountDataSave.getInstance().getDecrypted("bankId"), "",
                "action_paychange_next_step");
        if (!networkConnected) {
            LogPayChange.logDebug(TAG, "No network", false);
            showNetworkFailDialog();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!verifyPhoneUnchanged()) {
            LogPayChange.logDebug(TAG, "Bad OTP atomic", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!validateBeforeBind()) {
            LogPayChange.logDebug(TAG, "Judge bind card failed", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Without that support for these sources, the user must confirm first; noAutoRepayment
        // keeps the dialog across pause.
        if (!upbcSupported && BankAccountUtil.LITE_LOAN_SIGN_SOURCES.contains(signSource)) {
            noAutoRepayment = true;
            showDialogTip(102000, getString(R.string.CS_title_tips),
                    getString(R.string.bankcard_pay_change_coin_no_auto),
                    getString(R.string.bankcard_bind_continue),
                    getString(R.string.bankcard_bind_change_card),
                    false);
        } else {
            submitBind();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The OTP belongs to the phone number that was used when it was requested. If the field is
     * empty or now differs, the code id is cleared and a running countdown is set to 0. The timer's
     * next tick then sends 0, which stops the countdown and restores the button so a new code can
     * be requested.
     */
    public final boolean verifyPhoneUnchanged() {
        if (TextUtils.isEmpty(lastInputPhone) || TextUtils.isEmpty(phoneInput.getText().toString())
                || !lastInputPhone.equals(phoneInput.getText().toString())) {
            this.otpInfo.setCodeId("");
            codeTipLayout.setError(getString(R.string.paychange_open_account_error_code));
            if (countdownSeconds < 60) {
                countdownSeconds = 0;
            }
            return false;
        }
        return true;
    }

    /**
     * The card tip appears only when PhoneDeviceUtil.isHuaweiPayPhone is true; otherwise it is
     * hidden.
     */
    public final void setupStickCardTip() {
        TextView stickCardTipView = (TextView) findViewById(R.id.add_card_stick_card_tip);
        if (PhoneDeviceUtil.isHuaweiPayPhone()) {
            stickCardTipView.setText(ResourceUtil.getStringId(this, "petalpay_merge_add_card_stick_card_tip"));
            stickCardTipView.setVisibility(View.VISIBLE);
        } else {
            stickCardTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 200 finishes as a bind success; 202 and 205 count as failures with result 1201; other codes
     * are only logged.
     */
    public final void handleFaceDetectResult(int resultCode, Intent data) {
        if (resultCode == 200) {
            LogPayChange.logWarn(TAG, "dealFaceDetect success.", false);
            runOnUiThread(() -> dismissDialog());
        } else if (resultCode == 202) {
            LogPayChange.logWarn(TAG, "dealFaceDetect cancel.", false);
            bindSuccess = false;
            setResult(1201);
            if (isShowingProgress()) {
                cancelProgress();
            }
        } else if (resultCode == 205) {
            LogPayChange.logWarn(TAG, "dealFaceDetect failed.", false);
            bindSuccess = false;
            setResult(1201);
            if (isShowingProgress()) {
                cancelProgress();
            }
            String errorMessage = getString(R.string.common_face_detect_failed);
            String title = getString(R.string.paychange_addcard_title_new_debit);
            String content = getString(R.string.paychange_addcard_failed_debit);
            if (!TextUtils.isEmpty(addCardType) && "cardType_credit".equals(addCardType)) {
                title = getString(R.string.bankcard_creditcard_add_card_title);
                content = getString(R.string.paychange_addcard_failed_credit);
            }
            // With result data, its message, code and cause fill the failure page, and the default
            // message is used when the data has none.
            if (data != null) {
                codeInput.setText("");

                SafeIntent errorIntent = new SafeIntent(data);
                String resultMessage = errorIntent.getStringExtra("extra_error_msg");
                String errorCode = errorIntent.getStringExtra("extra_error_code");
                String tips = errorIntent.getStringExtra("extra_error_cause");
                MultiResultInfo multiResultInfo = new MultiResultInfo(false, title, content,
                        TextUtils.isEmpty(resultMessage) ? errorMessage : resultMessage,
                        errorCode, tips, "", bankId);
                PayChangeCommonUtil.startMultiResultPage(AddPayChangeCardActivity.this, multiResultInfo);
            } else {
                PayChangeCommonUtil.startResultPageWithState(AddPayChangeCardActivity.this, false, title,
                        content, errorMessage);
            }
        } else {
            LogPayChange.logWarn(TAG, "dealFaceDetect other." + "resultCode:" + resultCode, false);
        }
    }

    /**
     * Receives the selected card validity date.
     */
    public class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        public final TextView dateView;

        public final HwErrorTipTextLayout errorLayout;

        public ValidDateListener(TextView tv, HwErrorTipTextLayout editText) {
            dateView = tv;
            errorLayout = editText;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // Month is zero-based, so monthOfYear 0 becomes "01". A year ending in 31 reduces to
            // 31, giving period "3101" and the label "01/31"; a year ending in 05 gives "05".
            String monthStr = (monthOfYear + 1 <= 9) ? ("0" + (monthOfYear + 1))
                    : String.valueOf(monthOfYear + 1);
            String yearStr = ((year % LIMIT_1000) % 100 <= 9) ? ("0" + (year % LIMIT_1000) % 100)
                    : (((year % LIMIT_1000) % 100) + "");
            period = yearStr + monthStr;
            String dateStr = monthStr + "/" + yearStr;
            dateView.setText(dateStr);
            errorLayout.setError(null);
            updateNextButtonState();
            setPeriodDate(year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Builds an accessible month-and-year description of the picked date for the period view.
     */
    public final void setPeriodDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String content = DateUtils.formatDateTime(mContext, calendar.getTimeInMillis(),
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
        periodView.setContentDescription(content);
        setPeriodText("");
    }
}
