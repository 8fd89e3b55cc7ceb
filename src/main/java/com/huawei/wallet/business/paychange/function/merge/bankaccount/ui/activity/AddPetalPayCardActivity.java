/*
 * Runs the screen that finishes binding a bank card passed in through the launching intent. The
 * user supplies a phone number and an SMS one-time code, plus a validity month and security code
 * when the card is a credit card, and the activity sends the encrypted card data through the card
 * presenter. Code requests go out through the presenter, and their callbacks post messages to a
 * main-looper handler. That handler starts a once-per-second countdown on the code button and
 * turns on SMS autofill. Every edit reruns checkButtonState to enable or disable Next. A bind-rule
 * query at start may show a notice dialog, and bind success or failure ends on the merge home page
 * or a result page.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.RemindDateDialog;
import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.smscode.PaychangeSmsUtils;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.presenter.AddPayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.card.presenter.BindCardRulePresenter;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardOtpInfo;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardInterface;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.IBindCardRuleView;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, focus, text changes, the security-code keypad, the
 * remind switch, the remind-date dialog and the presenter callbacks. All of these callbacks share
 * the form state kept in the fields below.
 */
public class AddPetalPayCardActivity extends CoinMultiCommonBaseActivity
    implements AddPayChangeCardInterface, IBindCardRuleView, View.OnClickListener, HwPayKeyBoardView.KeyBoardOnClickListener,
    CompoundButton.OnCheckedChangeListener, RemindDateDialog.RemindDateDialogEventListener, View.OnFocusChangeListener,
    TextWatcher {
    public static final String TAG = "AddPetalPayCardActivity";

    public static final int MSG_GET_CODE_SUCCESS = 10000;

    public static final int MSG_GET_CODE_FAIL = 10001;

    public static final int OTP_CODE_LENGTH = 6;

    public static final int REQUEST_FACE_DETECT = 30000;

    public static final String KEY_REMIND_DATE = "petal_tag_flag_remind_date";

    public static final String KEY_CARD_TYPE = "petal_tag_flag_card_type";

    public static final int DEFAULT_VALUE = 0;

    public static final String KEY_COUNT_DOWN = "tag_flag_count_down";

    public static final String KEY_LAST_INPUT_PHONE = "petal_tag_flag_last_input_phone";

    public static final String KEY_SHOW_CREDIT = "petal_tag_flag_show_credit";

    public static final String KEY_PERIOD_SET = "petal_tag_flag_period_set";

    public static final String KEY_TRX_NO = "petal_tag_flag_trx_no";

    public static final String KEY_OTP_INFO = "petal_tag_flag_otp_info";

    public static final String KEY_PETALCARD_INFO = "paychange_tag_petalcard_info";

    public static final String KEY_PERIOD = "petal_tag_flag_period";

    public static final int COUNT_DOWN_INTERVAL_MS = 1000;

    public static final int PHONE_NUMBER_LENGTH = 11;

    public static final int MAX_REMIND_DAY = 28;

    /**
     * Created lazily by the first showDatePicker call and reused after that, so its listener stays
     * bound to the views passed the first time.
     */
    public CustomDatePickerDialog datePickerDialog;

    public TextView cardNumberText;

    public TextView bankNameText;

    public FrameLayout periodFrame;

    public HwErrorTipTextLayout periodErrorLayout;

    public HwErrorTipTextLayout phoneErrorLayout;

    public HwErrorTipTextLayout otpErrorLayout;

    public ClearEditTextWithLine otpEdit;

    public TextView cardHolderText;

    public ImageView bankIcon;

    public ImageView validTimeIcon;

    public ImageView securityCodeIcon;

    public TextView periodText;

    public LinearLayout repaymentLayout;

    public LinearLayout remindDateLayout;

    public HwErrorTipTextLayout securityCodeErrorLayout;

    public ClearEditTextWithLine securityCodeEdit;

    public HwSwitch remindSwitch;

    public ClearEditTextWithLine phoneEdit;

    public TextView getCodeButton;

    public TextView remindHintText;

    public TextView remindDateText;

    public HwButton nextButton;

    public HwPayKeyBoardView keyBoardView;

    /**
     * Set true during init and on bind success, and false when face detection is cancelled or
     * fails or when the bind fails. onActivityResult reads it for request 1117 to decide between
     * finishing and clearing the code field.
     */
    public boolean bindSuccess;

    /**
     * Receives the code-request success and failure messages, so that handlerMsg runs on the main
     * looper whichever thread the presenter calls back on.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    public PaychangeSmsUtils smsUtils;

    /**
     * Stops onSmsReceived from filling the code more than once. handlerMsg resets it to false
     * after each successful code request.
     */
    public boolean smsCodeReceived = false;

    public BindCardInfo bindCardInfo;

    public boolean showCredit = false;

    public LinearLayout creditCardInfoLayout;

    public String maskedMobileNo;

    public String cardType;

    public String eidName;

    /**
     * "2" selects the debit path and "3" the credit path in every check and in the bind payload.
     * setCardTypeUi overwrites it from the intent's card type.
     */
    public String cardTypeCode = "2";

    public RemindDateDialog remindDateDialog;

    /**
     * A new Timer is made for each countdown run. It is cancelled when the posted value reaches 0
     * and again in onDestroy.
     */
    public Timer countDownTimer;

    /**
     * Filled from the code response, saved and restored across recreation, has its code id cleared
     * when the phone no longer matches, and receives the typed code just before binding.
     */
    public final OtpInfo otpInfo = new OtpInfo();

    /**
     * 60 means no countdown is running, and values from 1 to 59 mean one is in progress. onCreate
     * uses this to resume the timer after recreation.
     */
    public int countDown = 60;

    /**
     * Day-of-month string for the repayment reminder. It is set to "" when the switch is off, so
     * the bind request then leaves the remindDate parameter out.
     */
    public String remindDate;

    public AddPayChangeCardPresenter cardPresenter;

    public BindCardRulePresenter bindRulePresenter;

    /**
     * The phone-field text captured when a code request succeeds. checkCodeMatch compares the
     * current field against it before a bind is allowed.
     */
    public String lastInputPhone;

    /**
     * Two-digit year followed by two-digit month, built by PetalDateListener. It stays empty until
     * a date is picked, which blocks credit-card binding.
     */
    public String period = "";

    /**
     * Transaction number taken from the code response. It is sent with later code requests and
     * with the bind request, and is stored encrypted in the saved state.
     */
    public String trxNo;

    /**
     * Set when a code request is sent and cleared by either result message, so a success message
     * starts the countdown only for a request that is still pending.
     */
    public boolean waitingOtp;

    /**
     * The unmasked number. The field shows maskedMobileNo, and when the field still equals that
     * masked text, this value is sent instead.
     */
    public String mobileNo;

    /**
     * Starts from the intent's card info. onCreate asks for full card info when it is empty and a
     * bind id exists.
     */
    public String cardNo = "";

    /**
     * Set from the bind rule when the notice dialog is shown. When false, a positive click on that
     * dialog closes the activity.
     */
    public boolean canContinueBind = false;

    /**
     * Drives the code button from the countdown. msg.what carries the seconds left.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The timer can still post after the views go away, so a missing button ends the
            // handling here.
            if (getCodeButton == null) {
                return;
            }
            // At zero or below, the timer is stopped, the counter is reset to its idle value of
            // 60, and the button is enabled again with its normal label and theme color.
            if (msg.what <= 0) {
                countDownTimer.cancel();
                countDown = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(R.string.card_open_account_code_btn));
                getCodeButton.setTextColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color, getTheme()));
            } else {
                String remindFormat = getResources().getString(R.string.card_open_account_code_timer);
                // Inserts the remaining seconds into the timer label, for example 42 for "%1$s",
                // and greys the button out in a color that depends on dark mode.
                getCodeButton.setText(remindFormat.replace("%1$s", String.valueOf(msg.what)));
                getCodeButton.setEnabled(false);
                if (BaseActionBarUtil.isDarkMode(mContext)) {
                    getCodeButton.setTextColor(mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
                } else {
                    getCodeButton.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Holds the activity only through a weak reference, so a pending message does not keep it
     * reachable. If the activity is gone, the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<AddPetalPayCardActivity> mActivity;

        public LocalHandler(AddPetalPayCardActivity activity) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            AddPetalPayCardActivity activity = mActivity.get();
            if (activity == null) {
                LogPayChange.error(TAG, "AddPetalPayCardActivity is null.", false);
                return;
            }

            activity.handlerMsg(msg);
        }
    }

    /**
     * Writes a picked validity date into the given text view and into the shared period field,
     * clears that field's error and refreshes the Next button.
     */
    public class PetalDateListener implements DatePickerDialog.OnDateSetListener {
        public final TextView dateText;

        public final HwErrorTipTextLayout errorLayout;

        public PetalDateListener(TextView dateText, HwErrorTipTextLayout errorLayout) {
            this.dateText = dateText;
            this.errorLayout = errorLayout;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so month index 2 becomes "03". formatTwoDigits
            // keeps the last two digits of the year, so the period is year digits followed by
            // month digits and the text shows month/year.
            int monthValue = month + 1;
            String monthStr = monthValue <= 9 ? "0" + monthValue : String.valueOf(monthValue);
            String yearStr = formatTwoDigits(year);
            period = formatTwoDigits(year) + monthStr;
            String dateStr = monthStr + "/" + yearStr;
            dateText.setText(dateStr);
            errorLayout.setError(null);

            checkButtonState();

            updateDateDescription(year, month, day);
        }
    }

    /**
     * Needs getIntentData to have run first, because it uses maskedMobileNo, and initRemindViews
     * in turn uses cardType, eidName and cardHolderText.
     */
    private void initView() {
        setTitle(getString(R.string.paychange_management_addcard));

        cardPresenter = new AddPayChangeCardPresenter(this, this);
        bindRulePresenter = new BindCardRulePresenter();
        bindRulePresenter.attach(this, this);

        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardNumberText = (TextView) findViewById(R.id.tv_card_number);
        creditCardInfoLayout = (LinearLayout) findViewById(R.id.lay_credit_card_info);
        cardHolderText = (TextView) findViewById(R.id.tv_card_holder_name);
        validTimeIcon = (ImageView) findViewById(R.id.ic_valid_time);
        periodFrame = (FrameLayout) findViewById(R.id.frame_add_card_period);
        periodErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.tv_add_card_tip_period);
        periodText = (TextView) findViewById(R.id.tv_add_card_period);
        // The period field cannot take focus, so a tap reaches onClick and opens the date picker
        // instead of a text cursor.
        periodText.setFocusable(false);
        periodText.setClickable(true);
        securityCodeIcon = (ImageView) findViewById(R.id.ic_security_code);
        securityCodeErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.tv_add_card_tip_securitycode);
        securityCodeEdit = (ClearEditTextWithLine) findViewById(R.id.et_add_card_securitycode);
        phoneErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.tv_add_card_tip_phone);
        phoneEdit = (ClearEditTextWithLine) findViewById(R.id.et_add_card_phone);
        phoneEdit.setText(maskedMobileNo);
        // The security code is typed on the in-app keypad, so the system soft input is kept from
        // opening when this field gets focus.
        BankAccountUtil.getInstance().disableSoftInputOnFocus(securityCodeEdit, this);
        otpErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.tv_add_card_tip_code);
        otpEdit = (ClearEditTextWithLine) findViewById(R.id.et_add_card_code);
        otpEdit.setClearFunctionEnable(false);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        initRemindViews();
        showCardInfo();
    }

    /**
     * Must run after initView and initRemindViews, because every view and dialog it wires up is
     * looked up there.
     */
    private void bindListeners() {
        securityCodeEdit.setOnClickListener(this);
        periodFrame.setOnClickListener(this);
        periodText.setOnClickListener(this);
        periodErrorLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        validTimeIcon.setOnClickListener(this);
        securityCodeIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        remindDateText.setOnClickListener(this);

        keyBoardView.setKeyBoardListener(this);
        remindDateDialog.setEventListener(this);
        remindSwitch.setOnCheckedChangeListener(this);
        otpEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        securityCodeEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(this);
        otpEdit.addTextChangedListener(this);
        securityCodeEdit.addTextChangedListener(this);
    }

    /**
     * Debit cards ("2") and bankId "CMB" need no extra card fields. Credit cards ("3") need the
     * security code to be non-empty and a validity period to be picked. Any other code fails.
     */
    public final boolean checkBankCardStatus() {
        if ("2".equals(cardTypeCode) || "CMB".equals(this.bankId)) {
            return true;
        } else if ("3".equals(cardTypeCode)) {
            return !StringUtil.isEmptyText(securityCodeEdit.getText(), true)
                && !TextUtils.isEmpty(period);
        } else {
            LogPayChange.info(TAG, "isBankCardInfoOk", false);
            return false;
        }
    }

    /**
     * Passes only when the field holds exactly six characters. Five or seven characters, or an
     * empty field, all fail.
     */
    public final boolean checkOtpInput() {
        String otpValue = otpEdit.getText().toString();
        if (TextUtils.isEmpty(otpValue)) {
            LogPayChange.info(TAG, "No otp input", false);
            return false;
        }
        return otpValue.length() == OTP_CODE_LENGTH;
    }

    /**
     * Runs its checks in order, and the first one that fails disables Next and returns: phone
     * present, six-character code, card fields, then the OTP info from the code response as judged
     * by BindCardRuleUtil.
     */
    private void checkButtonState() {
        if (StringUtil.isEmptyText(phoneEdit.getText(), true)) {
            nextButton.setEnabled(false);
            LogPayChange.warn(TAG, "No Mobile", false);
            return;
        }
        if (!checkOtpInput()) {
            nextButton.setEnabled(false);
            LogPayChange.warn(TAG, "Bad otp status", false);
            return;
        }
        if (!checkBankCardStatus()) {
            nextButton.setEnabled(false);
            LogPayChange.warn(TAG, "Bad bank card status", false);
            return;
        }
        if (BindCardRuleUtil.isOtpInfoInvalid(otpInfo, TAG + "_isShowBtn", bankId)) {
            LogPayChange.error(TAG, "Verify otp info failed", false);
            nextButton.setEnabled(false);
            return;
        }
        nextButton.setEnabled(true);
    }

    /**
     * Builds a spoken description of the picked month and year, with no day, for accessibility
     * services. It then switches the period text to its filled-in color.
     */
    private void updateDateDescription(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        long milliseconds = c.getTimeInMillis();
        final int flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH;
        String dateDescription = DateUtils.formatDateTime(mContext, milliseconds, flags);
        periodText.setContentDescription(dateDescription);
        setPeriodText("");
    }

    /**
     * Looks up the reminder views, the Next button and the keypad, applies the card type UI, and
     * sets the initial period hint.
     */
    public final void initRemindViews() {
        remindHintText = (TextView) findViewById(R.id.tv_repayment_rebind_hint);
        remindSwitch = (HwSwitch) findViewById(R.id.repayment_rebind_switch);
        remindDateText = (TextView) findViewById(R.id.tv_repayment_rebind_date_set);
        repaymentLayout = (LinearLayout) findViewById(R.id.layout_repayment);
        remindDateLayout = (LinearLayout) findViewById(R.id.layout_remind_date);
        remindDateDialog = new RemindDateDialog(this);

        nextButton = (HwButton) findViewById(R.id.add_card_next_btn);
        HwColumnSystem mHwColumnSystem = new HwColumnSystem(nextButton.getContext(), 1);
        mHwColumnSystem.F(1);
        nextButton.getLayoutParams().width = mHwColumnSystem.x();

        keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        // setCardTypeUi shows or hides creditCardInfoLayout and repaymentLayout, so both must
        // already have been found, the first in initView and the second just above.
        setCardTypeUi(cardType);
        // The Next button is at least half the screen width.
        int windowMinWidth = ScreenUtil.getScreenWidth(this) / 2;
        nextButton.setMinWidth(windowMinWidth);

        cardHolderText.setText(PayChangeCommonUtil.anonymousName(eidName));
        bindSuccess = true;

        waitingOtp = false;
        // Creates the SMS helper without registering it. Registration happens only after a code is
        // requested.
        initSmsUtilsForSms();
        setPeriodText(getResources().getString(R.string.card_addcard_valid_time_tint_new));
    }

    /**
     * Fills the bank name, masked card number and bank icon, each only when that value is
     * non-empty. With no card info it changes nothing.
     */
    public final void showCardInfo() {
        if (bindCardInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(bindCardInfo.getIssuerName())) {
            bankNameText.setText(bindCardInfo.getIssuerName());
        }
        if (!TextUtils.isEmpty(bindCardInfo.getCardNo())) {
            cardNumberText.setText(PayChangeCommonUtil.maskFullCardNumber(bindCardInfo.getCardNo()));
        }
        if (!TextUtils.isEmpty(bindCardInfo.getIconUrl())) {
            WalletImageLoader.load(new WalletImageRequest("AddPetalPayCardActivity_initCardNameIconInfo_bank_icon",
                getContext(), bankIcon)
                .setUrl(bindCardInfo.getIconUrl()));
        }
    }

    /**
     * Asks the presenter to refresh the bound cards for this bankId before opening the merge home
     * page.
     */
    private void jumpToPayChangeHome() {
        if (cardPresenter != null) {
            cardPresenter.queryBindCards(bankId);
        }
        PaychangeJumpPageUtil.getInstance().jumpToMergeHome(this);
    }

    /**
     * Reverses onSaveInstanceState, decrypting trxNo and lastInputPhone with the same manager that
     * encrypted them. It must run after initView because it writes to periodText.
     */
    private void restoreState(Bundle savedInstanceState) {
        SafeBundle bundle = new SafeBundle(savedInstanceState);
        String periodSet = bundle.getString(KEY_PERIOD_SET);
        if (!TextUtils.isEmpty(periodSet)) {
            periodText.setText(periodSet);
            setPeriodText("");
        }
        trxNo = CommonAegisAESManager.getInstance().decrypt(bundle.getString(KEY_TRX_NO));
        showCredit = bundle.getBoolean(KEY_SHOW_CREDIT);
        // otpInfo is final, so the saved copy is copied into it rather than replacing it.
        otpInfo.deepCopy((OtpInfo) bundle.getParcelable(KEY_OTP_INFO));
        cardTypeCode = bundle.getString(KEY_CARD_TYPE);
        remindDate = bundle.getString(KEY_REMIND_DATE);
        lastInputPhone = CommonAegisAESManager.getInstance().decrypt(bundle.getString(KEY_LAST_INPUT_PHONE));
        period = bundle.getString(KEY_PERIOD);
        countDown = bundle.getInt(KEY_COUNT_DOWN);
    }

    /**
     * Without card info in the intent the activity finishes. Otherwise it picks the phone number
     * and reads the holder name and card type used by initView.
     */
    private void getIntentData() {
        SafeIntent mIntent = new SafeIntent(getIntent());
        bindCardInfo = mIntent.getParcelableExtra(KEY_PETALCARD_INFO);
        if (bindCardInfo == null) {
            finish();
            return;
        }
        // The card's own mobile number is preferred. If it has none, the account's mobile for this
        // bankId is used unless the screen was opened from an external jump, in which case
        // mobileNo stays unset.
        if (!TextUtils.isEmpty(bindCardInfo.getMobileNo())) {
            mobileNo = bindCardInfo.getMobileNo();
        } else if (!PayChangeCommonUtil.isExternalJump(source)) {
            mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId);
        }
        maskedMobileNo = PayChangeCommonUtil.anonymousPhoneNum(mobileNo);

        eidName = CommonAegisAESManager.getInstance().decrypt(mIntent.getStringExtra("eidName"));
        cardType = mIntent.getStringExtra("add_cardType");
        cardNo = bindCardInfo.getCardNo();
        LogPayChange.info(TAG, "getIntentData jumpSource：" + source, false);
    }

    /**
     * Applies full card info loaded after start. A non-empty mobile number replaces the phone
     * field with its masked form, and a non-empty card number replaces cardNo, before the card
     * header is redrawn.
     */
    public final void showBindCardInfo(BindCardInfo cardInfo) {
        LogPayChange.info(TAG, "showBindCardInfo success", false);
        bindCardInfo = cardInfo;

        if (!TextUtils.isEmpty(bindCardInfo.getMobileNo())) {
            mobileNo = bindCardInfo.getMobileNo();
            maskedMobileNo = PayChangeCommonUtil.anonymousPhoneNum(mobileNo);
            phoneEdit.setText(maskedMobileNo);
        }

        if (!TextUtils.isEmpty(bindCardInfo.getCardNo())) {
            cardNo = bindCardInfo.getCardNo();
        }

        showCardInfo();
    }

    /**
     * The credit-card fields and the repayment reminder are shown only for credit mode with a
     * bankId other than "CMB". In every other case both are hidden.
     */
    public final void setCreditMode(boolean enable) {
        showCredit = enable;
        if (showCredit && !"CMB".equals(this.bankId)) {
            creditCardInfoLayout.setVisibility(View.VISIBLE);
            repaymentLayout.setVisibility(View.VISIBLE);
        } else {
            creditCardInfoLayout.setVisibility(View.GONE);
            repaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The picker opens one year ahead of the current year, in the current month, with day 15
     * passed as its initial day.
     */
    public final void showDatePicker(TextView dateText, HwErrorTipTextLayout errorLayout) {
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR) + 1;
            int month = calendar.get(Calendar.MONTH);
            datePickerDialog = new CustomDatePickerDialog(getContext(), new PetalDateListener(dateText, errorLayout), year, month,
                15, false);
        }
        datePickerDialog.showDialog(false);
    }

    /**
     * Caps the default at MAX_REMIND_DAY, so today being day 31 gives 28 and day 10 gives 10. The
     * label, the dialog selection and remindDate are all set to that value.
     */
    public final void setDefaultRemindDate() {
        int day = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), MAX_REMIND_DAY);
        remindDateText.setText(String.format(Locale.ROOT, getString(R.string.paychange_repayment_remind_date_set), day + ""));
        remindDateDialog.setSelectedDate(day);
        remindDate = day + "";
    }

    /**
     * Removes the character just before the cursor, which is not always the last one. With the
     * cursor at 0 nothing is removed.
     */
    public final void deleteLastDigit() {
        Editable editText = securityCodeEdit.getText();
        int selectionIndex = securityCodeEdit.getSelectionStart();
        if (editText != null && selectionIndex > 0) {
            editText.delete(selectionIndex - 1, selectionIndex);
        }
    }

    /**
     * Runs when the field loses focus. Empty input gets the "no security code" error and any
     * length other than 3 gets the format error, while a valid entry leaves the current error as
     * it is.
     */
    private void checkSecurityCode() {
        if (StringUtil.isEmpty(securityCodeEdit.getText().toString(), true)) {
            securityCodeErrorLayout.setError(getString(R.string.paychange_addcard_no_security_code));
        } else if (securityCodeEdit.getText().toString().length() != 3) {
            securityCodeErrorLayout.setError(getString(R.string.paychange_addcard_error_security_code));
        }
    }

    /**
     * Legal means exactly 11 characters that either pass AccountUtil's phone check or equal the
     * masked prefill text. That means the prefill passes only if its masked form is itself 11
     * characters long.
     */
    public final boolean checkPhoneLegal() {
        boolean legal = !(phoneEdit.getText().toString().length() != PHONE_NUMBER_LENGTH
            || (!AccountUtil.isValidPhoneNumber(phoneEdit.getText().toString()) && !TextUtils.equals(phoneEdit.getText().toString(), maskedMobileNo)));
        if (!legal) {
            LogPayChange.info(TAG, "checkPhoneEditLegal", false);
            phoneErrorLayout.setError(getString(R.string.card_open_account_error_phone));
        }

        return legal;
    }

    /**
     * A code is accepted only for the phone it was requested for. An empty lastInputPhone, which
     * means no successful request yet, or an empty or changed field is a mismatch.
     */
    public final boolean checkCodeMatch() {
        boolean codeMatch = !(TextUtils.isEmpty(lastInputPhone) ||
            TextUtils.isEmpty(phoneEdit.getText().toString())
            || (!lastInputPhone.equals(phoneEdit.getText().toString())));
        if (!codeMatch) {
            otpInfo.setCodeId("");
            otpErrorLayout.setError(getString(R.string.paychange_open_account_error_code));
            // Setting a running countDown to 0 makes the next timer tick post 0. That stops the
            // countdown and lets the user request a new code at once.
            if (countDown < 60) {
                countDown = 0;
            }
        }

        return codeMatch;
    }

    /**
     * Marks every failing field with an error rather than stopping at the first. The security code
     * and period checks apply only to credit cards with a bankId other than "CMB".
     */
    public final boolean checkInputValid() {
        boolean inputOk = true;
        if (phoneEdit.getText().toString().length() != PHONE_NUMBER_LENGTH) {
            phoneErrorLayout.setError(getString(R.string.card_open_account_error_phone));
            inputOk = false;
        }

        if (otpEdit.getText().toString().trim().length() != OTP_CODE_LENGTH) {
            otpErrorLayout.setError(getString(R.string.paychange_open_account_error_code));
            inputOk = false;
        }

        if ("3".equals(cardTypeCode) && StringUtil.isEmptyText(securityCodeEdit.getText(), true)
            && !"CMB".equals(this.bankId)) {
            securityCodeErrorLayout.setError(getString(R.string.paychange_addcard_error_security_code));
            inputOk = false;
        }

        // When the period check fails, the method returns false. Otherwise it returns the result
        // of the earlier checks.
        if ("3".equals(cardTypeCode) && TextUtils.isEmpty(period)
            && !"CMB".equals(this.bankId)) {
            periodErrorLayout.setError(getString(R.string.paychange_addcard_no_validity_period));
        } else {
            return inputOk;
        }

        return false;
    }

    /**
     * Does nothing if the activity is closing or the rule has no message. The dialog title is left
     * empty when the network is down, and the button labels depend on whether binding may
     * continue.
     */
    private void showBindCardNoticeDialog(CoinBindCardRule rule) {
        if (isFinishing() || isDestroyed()) {
            LogPayChange.error(TAG, "showBindCardNoticeDialog isDestroyed", false);
            return;
        }
        if (rule != null && !TextUtils.isEmpty(rule.getBindCardMsg())) {
            canContinueBind = BindCardRuleUtil.canContinueBindCard(rule);
            LogPayChange.info(TAG, "showBindCardNoticeDialog canContinueBindCard = " + canContinueBind, false);
            showDialogTip(101144,
                NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext()) ? getString(R.string.paychange_tip_message) : "",
                rule.getBindCardMsg(),
                canContinueBind ? getString(R.string.huaweipay_sure) : "",
                getString(canContinueBind ? R.string.hwpay_cancel : R.string.huaweipay_check_ok), true);
        } else {
            LogPayChange.error(TAG, "showBindCardNoticeDialog no bindCardMsg", false);
        }
    }

    /**
     * Each call makes a new Timer, and uiHandler stops it when the posted value reaches 0.
     */
    private void startCountDown() {
        countDownTimer = new Timer();
        TimerTask countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Posts the current value and then decrements it, on the main thread, which also
                // writes countDown. Starting from 60, the values 60..1 are shown once per second,
                // and the 0 message ends the countdown.
                uiHandler.post(() -> uiHandler.sendEmptyMessage(countDown--));
            }
        };
        // DEFAULT_VALUE is 0, so the first tick runs at once and the button shows the starting
        // value without waiting a second.
        countDownTimer.schedule(countDownTask, DEFAULT_VALUE, COUNT_DOWN_INTERVAL_MS);
    }

    /**
     * Closes any progress dialog and ends the activity.
     */
    @Override
    public void showProgress12() {
        cancelProgress();
        finish();
    }

    /**
     * Stores the response's OTP data and trxNo, then records the phone as it stands in the field,
     * which may be the masked text. The UI work is left to handlerMsg.
     */
    @Override
    public void onGetCodeSuccess(GetCodeResponse cmbGetCodeResponse) {
        LogPayChange.info(TAG, "getAddBindCardCodeSuccess", false);
        otpInfo.readDataFromResponse(cmbGetCodeResponse, TAG + "_getAddBindCardCodeSuccess");
        trxNo = cmbGetCodeResponse.getTrxNo();
        lastInputPhone = phoneEdit.getText().toString();
        Message msg = Message.obtain();
        msg.what = MSG_GET_CODE_SUCCESS;
        localHandler.sendMessage(msg);
    }

    /**
     * Code request failure. The server message travels as msg.obj, and handlerMsg shows it under
     * the code field.
     */
    @Override
    public void showMessageDialog(String errorCode, String errorMessage) {
        LogPayChange.info(TAG, "getAddBindCardCodeFail.errorCode:" + errorCode, false);
        Message msg = Message.obtain();
        msg.what = MSG_GET_CODE_FAIL;
        msg.obj = errorMessage;
        localHandler.sendMessage(msg);
    }

    /**
     * Returns source, the value the screen was opened with, not the cardType read from the intent.
     */
    @Override
    public String getCardType() {
        return source;
    }

    @Override
    public void onCheckCardResult(CoinCheckCardResponse coinCheckCardResponse) {
        LogPayChange.info(TAG, "checkBankNumSuccess.:", false);
    }

    @Override
    public void showErrorMessage(String errorCode, String errorMessage) {
        LogPayChange.info(TAG, "checkBankNumFail.:", false);
    }

    /**
     * The bind-success path, also reached after face detection succeeds. It drops both cached
     * bind-card lists for this bankId so they are fetched again, then returns result 1200 with the
     * issuer, card type and encrypted last digits.
     */
    @Override
    public void dismissDialog() {
        LogPayChange.info(TAG, "addPayChangeBindCardSuccess.", false);
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).removeValue(bankId,
            "Paychange_BindCard_List");
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).removeValue(bankId,
            "Paychange_Cenetr_BindCard_List");

        bindSuccess = true;

        SafeIntent resultIntent = new SafeIntent(new Intent());
        BaseBindCardInfo baseBindCardInfo = bindCardInfo;
        if (baseBindCardInfo != null) {
            resultIntent.putExtra("issuerId", baseBindCardInfo.getIssuerId());
            resultIntent.putExtra("cardType", bindCardInfo.getCardType());

            String bindCardNo = StringUtil.getLastDigits(bindCardInfo.getCardNo());
            resultIntent.putExtra("lastDigits", CommonAegisAESManager.getInstance().encrypt(bindCardNo));
        }
        setResult(1200, resultIntent);

        // Finishing touches views and starts the next page, so it is moved onto the UI thread.
        runOnUiThread(() -> finishAfterSuccess());
    }

    /**
     * Closes the progress dialog if one is showing, then refreshes the cards and jumps to the
     * merge home page.
     */
    public final void finishAfterSuccess() {
        if (isShowingProgress()) {
            cancelProgress();
        }
        jumpToPayChangeHome();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * For request 1117, a successful bind closes this screen, and any other outcome clears the
     * code field so a new one can be entered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (requestCode == 1117) {
            if (bindSuccess) {
                finish();
            } else {
                otpEdit.setText("");
            }
        }

        if (requestCode == REQUEST_FACE_DETECT) {
            dealFaceDetectResult(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result 200 completes the bind as a success. Results 202 and 205 mark a failure with result
     * 1201, and 205 also opens a failure page. Any other code is only logged.
     */
    public final void dealFaceDetectResult(int resultCode, Intent data) {
        if (resultCode == 200) {
            LogPayChange.info(TAG, "dealFaceDetect success.", false);
            runOnUiThread(this::dismissDialog);
        } else if (resultCode == 202) {
            LogPayChange.info(TAG, "dealFaceDetect cancel.", false);
            bindSuccess = false;
            setResult(1201);
            if (isShowingProgress()) {
                cancelProgress();
            }
        } else if (resultCode == 205) {
            LogPayChange.info(TAG, "dealFaceDetect failed.", false);
            bindSuccess = false;
            setResult(1201);
            if (isShowingProgress()) {
                cancelProgress();
            }
            String msg = getString(R.string.common_face_detect_failed);
            String registerTitle = getString(R.string.paychange_addcard_title_new_debit);
            String failedTitle = getString(R.string.paychange_addcard_failed_debit);
            // A card type of "cardType_credit" switches both page titles from the debit wording to
            // the credit wording.
            if (!TextUtils.isEmpty(cardType) && "cardType_credit".equals(cardType)) {
                registerTitle = getString(R.string.bankcard_creditcard_add_card_title);
                failedTitle = getString(R.string.paychange_addcard_failed_credit);
            }
            // When the face check returns extras, their message, code and cause feed the result
            // page, and the generic failure text is used only if the message is empty.
            if (data != null) {
                SafeIntent safeIntent = new SafeIntent(data);
                String errorMsg = safeIntent.getStringExtra("extra_error_msg");
                String errorCode = safeIntent.getStringExtra("extra_error_code");
                String errorCause = safeIntent.getStringExtra("extra_error_cause");
                MultiResultInfo info = new MultiResultInfo(false, registerTitle, failedTitle,
                    TextUtils.isEmpty(errorMsg) ? msg : errorMsg, errorCode, errorCause, "", bankId);
                PayChangeCommonUtil.startMultiResultPage(this, info);
            } else {
                PayChangeCommonUtil.startResultPageWithState(this, false, registerTitle, failedTitle, msg);
            }
        } else {
            LogPayChange.info(TAG, "dealFaceDetect other.resultCode:" + resultCode, false);
        }
    }

    /**
     * Marks the bind as failed with result 1201, closes progress and opens the result page. The
     * titles follow the same debit or credit choice as a failed face check.
     */
    public final void showAddCardFailed(String errorMsg, String errorCode, String errorCause) {
        bindSuccess = false;
        setResult(1201);
        if (isShowingProgress()) {
            cancelProgress();
        }

        String registerTitle = getString(R.string.paychange_addcard_title_new_debit);
        String failedTitle = getString(R.string.paychange_addcard_failed_debit);
        if (!TextUtils.isEmpty(cardType) && "cardType_credit".equals(cardType)) {
            registerTitle = getString(R.string.bankcard_creditcard_add_card_title);
            failedTitle = getString(R.string.paychange_addcard_failed_credit);
        }

        MultiResultInfo info = new MultiResultInfo(false, registerTitle, failedTitle, errorMsg, errorCode, errorCause, "", bankId);
        PayChangeCommonUtil.startMultiResultPage(this, info);
    }

    /**
     * 101144 is the bind-rule notice from showBindCardNoticeDialog. When the rule forbids binding,
     * confirming it leaves the screen.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (101144 == dialogId && !canContinueBind) {
            finish();
        }
    }

    /**
     * Recomputes the Next button width from the column system so the layout follows size or
     * orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info(TAG, "onConfigurationChanged", false);
        if (nextButton != null) {
            HwColumnSystem mHwColumnSystem = new HwColumnSystem(nextButton.getContext(), 1);
            mHwColumnSystem.F(1);
            nextButton.getLayoutParams().width = mHwColumnSystem.x();
        }
    }

    @Override
    public void onDelKeyClick() {
        deleteLastDigit();
    }

    @Override
    public void onDelKeyLongClick() {
        LogPayChange.info(TAG, "onDelKeyLongClick", false);
    }

    /**
     * Inserts the digit at the cursor. With no selection (start of -1) it appends the digit and
     * moves the cursor to the end, and an out-of-range cursor is only logged.
     */
    @Override
    public void onNumKeyClick(int number) {
        Editable editText = securityCodeEdit.getText();
        int start = securityCodeEdit.getSelectionStart();
        LogPayChange.info(TAG, "onNumKeyClick start " + start, false);
        if (start >= 0) {
            editText.insert(start, number + "");
        } else {
            editText.insert(editText.length(), number + "");
            try {
                securityCodeEdit.setSelection(securityCodeEdit.getText().length());
            } catch (IndexOutOfBoundsException exception) {
                LogPayChange.info(TAG, "IndexOutOfBoundsException" + exception, false);
            }
        }
    }

    @Override
    public void onHideKeyClick() {
        keyBoardView.hideKeyBoard();
    }

    /**
     * Shared by the phone, code and security-code fields. The button state is refreshed for every
     * change, and the focused view decides which field's error and keyboard are handled.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        checkButtonState();

        String changeValue = "";
        if (editable != null) {
            changeValue = editable.toString();
        }

        // A change made while no view has focus, such as text set in code, stops here after the
        // button refresh.
        View curFocusView = getCurrentFocus();
        if (curFocusView == null) {
            LogPayChange.error(TAG, "view is null", false);
            return;
        }
        final int id = curFocusView.getId();
        if (id == R.id.et_add_card_code) {
            otpErrorLayout.setError("");
            // Hides the soft keyboard once six characters are typed.
            if (changeValue.length() == OTP_CODE_LENGTH) {
                KeyBoardUtils.hideSoftInput(this);
            }
        } else if (id == R.id.et_add_card_phone) {
            // Flags only a full 11-character entry that fails the phone check and differs from the
            // masked prefill, so the error does not show while the user is still typing.
            if (!StringUtil.isEmpty(changeValue, true) && changeValue.length() == PHONE_NUMBER_LENGTH
                && !AccountUtil.isValidPhoneNumber(changeValue)
                && !TextUtils.equals(changeValue, maskedMobileNo)) {
                phoneErrorLayout.setError(getString(R.string.card_open_account_error_phone));
            } else {
                phoneErrorLayout.setError(null);
            }
        } else if (id == R.id.et_add_card_securitycode) {
            securityCodeErrorLayout.setError(null);
            // Closes the keypad once three digits are entered.
            if (changeValue.length() == 3) {
                keyBoardView.hideKeyBoard();
            }
        } else {
            LogPayChange.info(TAG, "afterTextChanged other", false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int attr) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The order matters. Intent data feeds the views, the views must exist before listeners are
     * attached and saved state restored, and restored state decides whether a countdown resumes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        int layoutId = ElderModeUtil.isElderMode() ? R.layout.activity_add_petalpay_card_elder : R.layout.activity_add_petalpay_card;
        setContentView(layoutId);

        getIntentData();
        initView();
        bindListeners();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // A restored value between 1 and 59 means a countdown was running, so it continues from
        // that value.
        if (countDown < 60 && countDown > 0) {
            LogPayChange.info(TAG, "getPageDataAndInit|startTimerForCode", false);
            startCountDown();
        }

        // When the intent gave no card number but did give a bind id, full card info is fetched,
        // and onBindCardInfoLoaded applies it.
        if (StringUtil.isNullOrEmpty(cardNo) && bindCardInfo != null
            && !StringUtil.isNullOrEmpty(bindCardInfo.getBindId())) {
            LogPayChange.info(TAG, "queryBankCardInfo", false);
            if (cardPresenter != null) {
                cardPresenter.queryBankCardInfo(bindCardInfo.getBindId(), bindCardInfo.getCardSource());
            }
        }

        // Its result arrives in onBindCardRuleResult and may open the notice dialog.
        bindRulePresenter.queryBindCardRule();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * trxNo and lastInputPhone are stored encrypted, and the other fields are stored as plain
     * values. The keys match those read by restoreState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_CREDIT, showCredit);
        // Saves the displayed period text so restoreState can put it back along with the period
        // value.
        outState.putString(KEY_PERIOD_SET, periodText.getText().toString());
        outState.putString(KEY_TRX_NO, CommonAegisAESManager.getInstance().encrypt(trxNo));
        outState.putParcelable(KEY_OTP_INFO, otpInfo);
        outState.putString(KEY_CARD_TYPE, cardTypeCode);
        outState.putString(KEY_REMIND_DATE, remindDate);
        outState.putString(KEY_LAST_INPUT_PHONE, CommonAegisAESManager.getInstance().encrypt(lastInputPhone));
        outState.putString(KEY_PERIOD, period);
        outState.putInt(KEY_COUNT_DOWN, countDown);
    }

    /**
     * Stops listening for SMS and stops the countdown so neither keeps running after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Dispatches by view id. The three period views all open the same date picker.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_get_code) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "", "action_paychange_get_otp_code");
            requestPhoneCode();
        } else if (R.id.ic_valid_time == id) {
            BankAccountUtil.getInstance().showExpiryTip(this);
        } else if (R.id.ic_security_code == id) {
            BankAccountUtil.getInstance().showCvv2Tip(this);
        } else if (R.id.frame_add_card_period == id || R.id.tv_add_card_tip_period == id
            || R.id.tv_add_card_period == id) {
            showDatePicker(periodText, periodErrorLayout);
        } else if (R.id.tv_repayment_rebind_date_set == id) {
            if (null != remindDateDialog) {
                remindDateDialog.show();
            }
        } else if (id == R.id.add_card_next_btn) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "", "action_paychange_next_step");
            // checkCodeMatch runs only when the fields are valid, and only when both pass is the
            // progress dialog shown and binding started.
            if (checkInputValid() && checkCodeMatch()) {
                showProgress(getString(R.string.paychange_addcard_loading));
                jumpToBindPetalCard();
            }
        } else if (id == R.id.et_add_card_securitycode) {
            keyBoardView.showKeyBoard();
        } else {
            LogPayChange.info(TAG, "onClick other ", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Makes a fresh AES key and IV for each bind. The card data is encrypted with them and the key
     * is wrapped with encryptWithKey, so both the "aesKey" and "cardInfo" values go into the
     * request.
     */
    public final void jumpToBindPetalCard() {
        LogPayChange.info(TAG, "jumpToBindPetalCard.", false);
        String deviceId = PhoneDeviceUtil.getDeviceId(this);
        String encryptKey = AES.generateKey();
        String iv = AES.generateIv();
        String cardInfo = "";
        String phone = phoneEdit.getText().toString();
        // An unedited masked prefill is replaced by the real number before sending.
        if (TextUtils.equals(phone, maskedMobileNo)) {
            phone = mobileNo;
        }
        // Card fields are joined with '|' and encrypted before sending
        if ("2".equals(cardTypeCode)) {
            cardInfo = cardNo + "|" + phone;
        } else if ("3".equals(cardTypeCode)) {
            String securityCode = securityCodeEdit.getText().toString();
            cardInfo = cardNo + "|" + period + "|" + securityCode + "|" + phone;
        } else {
            LogPayChange.info(TAG, "jumpToBindPetalCard", false);
        }

        // An empty device id stops the bind and closes the progress dialog opened by onClick.
        if (TextUtils.isEmpty(deviceId)) {
            LogPayChange.info(TAG, "initData,deviceId is empty", false);
            cancelProgress();
            return;
        }

        String aesKey = PayChangeCommonUtil.getInstance().encryptWithKey(encryptKey, iv);

        // LinkedHashMap keeps the parameters in the order they are put in.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("aesKey", aesKey);
        params.put("cardType", cardTypeCode);
        params.put("cardInfo", PayChangeCommonUtil.getInstance().encryptAes(encryptKey, iv, cardInfo));
        params.put("deviceId", deviceId);
        params.put("trxNo", trxNo);
        params.put("huaweirsaIndex", "0");
        params.put("bankId", this.bankId);
        if (null != bindCardInfo) {
            params.put("issuerId", bindCardInfo.getIssuerId());
        }
        if (!TextUtils.isEmpty(remindDate)) {
            params.put("remindDate", remindDate);
        }
        // The typed code goes into otpInfo here, at the last moment before binding.
        otpInfo.setOtpValue(otpEdit.getText().toString());
        cardPresenter.bindCard(params, "", "", otpInfo);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNetworkConnected() {
        this.networkConnected = true;
    }

    @Override
    public void onNetworkDisconnected() {
        this.networkConnected = false;
    }

    /**
     * The presenter may call back off the main thread, so the UI update is posted to it.
     */
    @Override
    public void onBindCardInfoLoaded(BindCardInfo cardInfo) {
        runOnUiThread(() -> showBindCardInfo(cardInfo));
    }

    /**
     * The bind failed. The result page is opened on the UI thread.
     */
    @Override
    public void showCardVerifyInfo(String errorCode, String errorCause, String errorMsg) {
        LogPayChange.info(TAG, "addPayChangeBindCardFail.errorCode:" + errorCode, false);
        runOnUiThread(() -> showAddCardFailed(errorMsg, errorCode, errorCause));
    }

    @Override
    public void onDateChanged(String dateText, String date) {

    }

    /**
     * Gives the rule presenter this screen's bankId.
     */
    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void onBindCardRuleResult(CoinBindCardRule cardRule) {
        showBindCardNoticeDialog(cardRule);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The security code field uses the in-app keypad. Gaining focus hides the system keyboard and
     * shows the keypad, and losing focus hides the keypad and validates the code.
     */
    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == R.id.et_add_card_code) {
            // A complete six-character code clears any leftover error when the field's focus
            // changes.
            if (otpEdit.getText().toString().length() == OTP_CODE_LENGTH) {
                otpErrorLayout.setError("");
            }
        } else if (id == R.id.et_add_card_phone) {
            if (hasFocus) {
                PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "", "action_paychange_bindcard_input_phone");
            }
        } else if (id == R.id.et_add_card_securitycode) {
            if (!hasFocus) {
                keyBoardView.hideKeyBoard();
                checkSecurityCode();
            } else {
                KeyBoardUtils.hideSoftInput(this);
                keyBoardView.showKeyBoard();
            }
        } else {
            LogPayChange.info(TAG, "onFocusChange other", false);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Turning the switch on shows the date row with today's day capped at 28. Turning it off hides
     * the row and clears remindDate so no reminder is sent.
     */
    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            remindHintText.setText(getString(R.string.paychange_repayment_remind));
            remindDateLayout.setVisibility(View.VISIBLE);
            setDefaultRemindDate();
        } else {
            remindHintText.setText(getString(R.string.card_repayment_remind_open_hint));
            remindDateLayout.setVisibility(View.GONE);
            remindDate = "";
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * The listener it registers passes messages to onSmsReceived, which fills the code once per
     * request.
     */
    public final void initSmsUtilsForSms() {
        smsUtils = new PaychangeSmsUtils(this, (useBi1, useBi2) -> onSmsReceived(useBi1, useBi2));
    }

    /**
     * Replaces any earlier helper, unregistering it first, with one that routes messages to
     * onSmsAutoFilled, and registers it at once.
     */
    private void startSmsAutoFill() {
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        smsUtils = new PaychangeSmsUtils(this, (sender, msgContent) -> onSmsAutoFilled(sender, msgContent));
        smsUtils.registerSmsObserver();
    }

    /**
     * The reminder dialog gives both the label to show and the value to send.
     */
    @Override
    public void onConfirm(String remindDateDes, String remindDateParams, int remindDateInt) {
        remindDateText.setText(remindDateDes);
        remindDate = remindDateParams;
    }

    /**
     * Validates the phone and the network before anything else. After that it starts SMS
     * listening, clears and focuses the code field, disables the button and sends the request.
     */
    public final void requestPhoneCode() {
        LogPayChange.info(TAG, "getPhoneCode ", false);

        if (!checkPhoneLegal()) {
            return;
        }

        if (!networkConnected) {
            LogPayChange.info(TAG, "network is not available", false);
            otpErrorLayout.setError(getString(R.string.card_network_fail));
            return;
        }

        startSmsAutoFill();
        otpEdit.requestFocus();
        otpEdit.setText("");
        getCodeButton.setEnabled(false);

        String phone = phoneEdit.getText().toString();
        if (TextUtils.equals(phone, maskedMobileNo)) {
            phone = mobileNo;
        }
        AddPayChangeCardOtpInfo otpReq = new AddPayChangeCardOtpInfo(CoinConstants.SignSource.COIN, new ArrayList<>());
        otpReq.setCardNo(cardNo);
        otpReq.setMobileNo(phone);
        otpReq.setBankId(this.bankId);
        // trxNo is null on the first request and holds the previous response's value on any later
        // one.
        otpReq.setTrxNo(trxNo);
        cardPresenter.applyOtp(otpReq, this);

        // Set after the request goes out, so the success message knows a countdown should start.
        waitingOtp = true;
    }

    /**
     * Fills the code at most once until the next successful code request. A match must be exactly
     * six characters, and the observer is unregistered as soon as one is used.
     */
    public final void onSmsReceived(String sender, String msgContent) {
        LogPayChange.info(TAG, "receive sms", false);
        if (smsCodeReceived) {
            return;
        }
        String strCode = PayChangeCommonUtil.matchSmsRegex(this, msgContent, "OtpCodeRegex");
        if (!TextUtils.isEmpty(strCode) && strCode.length() == OTP_CODE_LENGTH) {
            smsCodeReceived = true;
            smsUtils.unregisterSmsObserver();
            otpEdit.setText(strCode);
            checkButtonState();
        }
    }

    /**
     * Fills the code only when the field is still empty, so a code the user has already typed is
     * not overwritten. The cursor is placed after the sixth character.
     */
    public final void onSmsAutoFilled(String sender, String msgContent) {
        String strCode = PayChangeCommonUtil.matchSmsRegex(getContext(), msgContent, "OtpCodeRegex");
        if (!TextUtils.isEmpty(strCode) && strCode.length() == OTP_CODE_LENGTH) {
            if (TextUtils.isEmpty(otpEdit.getText().toString())) {
                otpEdit.setText(strCode);
                otpEdit.setSelection(OTP_CODE_LENGTH);
            }
        }
    }

    /**
     * Runs on the main looper through LocalHandler. On success it starts the countdown if a
     * request was pending, re-registers SMS listening and keeps the button disabled. On failure it
     * stops SMS listening, enables the button and shows the error.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_GET_CODE_SUCCESS:
                if (waitingOtp) {
                    LogPayChange.infoWithoutTag("otp timer start!", false);
                    startCountDown();
                }
                waitingOtp = false;
                if (smsUtils != null) {
                    smsUtils.registerSmsObserver();
                    smsCodeReceived = false;
                }
                getCodeButton.setEnabled(false);
                otpErrorLayout.setError("");
                break;
            case MSG_GET_CODE_FAIL:
                if (otpErrorLayout == null) {
                    return;
                }
                if (smsUtils != null) {
                    smsUtils.unregisterSmsObserver();
                }
                getCodeButton.setEnabled(true);
                if (msg.obj instanceof String) {
                    otpErrorLayout.setError((String) msg.obj);
                }
                waitingOtp = false;
                break;
            default:
                LogPayChange.info(TAG, "handlerMsg default.", false);
        }
    }

    /**
     * Only the exact value "cardType_credit" selects credit mode and code "3". Any other value,
     * including null, selects debit and "2".
     */
    private void setCardTypeUi(String cardType) {
        String titleResult;
        if (!TextUtils.isEmpty(cardType) && "cardType_credit".equals(cardType)) {
            titleResult = getString(R.string.paychange_bankaccount_addcard_title_new_credit);
            setCreditMode(true);
            cardTypeCode = "3";
        } else {
            titleResult = getString(R.string.paychange_transfer_bind_bank_card);
            setCreditMode(false);
            cardTypeCode = "2";
        }
        setTitle(titleResult);
    }

    /**
     * Keeps the last two digits and pads single digits with a zero: 1234 gives "34" and 105 gives
     * "05".
     */
    public final String formatTwoDigits(int value) {
        int valueNeed = value % 1000 % 100;
        if (valueNeed <= 9) {
            return "0" + valueNeed;
        }
        return String.valueOf(valueNeed);
    }

    /**
     * Has an effect only while TalkBack is on. Non-empty content is shown as text in the secondary
     * color, as a placeholder, and an empty argument switches the existing text to the primary
     * color once a date is chosen.
     */
    public final void setPeriodText(String periodContent) {
        if (TalkBackUtils.isTalkBackEnabled(this)) {
            if (!TextUtils.isEmpty(periodContent)) {
                periodText.setHint("");
                periodText.setText(periodContent);
                periodText.setTextColor(getResources().getColor(R.color.emui_color_text_secondary, getTheme()));
            } else {
                periodText.setTextColor(getResources().getColor(R.color.emui_color_text_primary, getTheme()));
            }
        }
    }
}
