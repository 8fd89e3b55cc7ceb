/*
 * Runs the auto repayment upgrade screen as a BaseMvpActivity view for seven presenters, which
 * answer through the BindCardListView, RepaySettingConfigView, BindCardOpView,
 * RepaySettingQueryView and RepaymentView callbacks. Most answers are moved onto the UI thread
 * with runOnUiThread before any view is touched. Each step leaves its outcome in fields such as
 * codeId, cardNo, bindId, verifyToken, isReopen and the cached repaySettingResponse, and later
 * steps read those fields. updateButtonStates is rerun after every input change and decides from
 * that shared state whether the send-code and confirm buttons are enabled. A java.util.Timer sends
 * one-second ticks through the weakly held LocalHandler to drive the resend countdown.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageIntentData;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardOpPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetDiscPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.SmartRepaymentSupportPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for upgrading auto repayment: pick a bound card, verify a phone with an SMS code,
 * optionally keep smart deduction, then confirm with the pay password. Successful password
 * verification runs submitAutoRepayment with isReopen false. onSettingConfigDone then confirms
 * the bind card with the OTP. onAddBindCardConfirmSuccess sets isReopen and submits again. The
 * final setting query leads to the success page.
 */
public class AutoRepaymentUpgradeActivity extends BaseMvpActivity
    implements
        View.OnClickListener,
        BindCardListView,
        RepaySettingConfigView,
        BindCardOpView,
        RepaySettingQueryView,
        RepaymentView,
        ChooseHelperCallback,
        LicenseBackListener {
    /**
     * Dialog types passed to showDialogTip. onAlertDialogPositiveClick opens the pay password
     * dialog only for CONFIRM and CANCEL_WARN, so a positive click on an UNSAVED dialog only
     * closes it.
     */
    public static final int DIALOG_TYPE_CONFIRM = 1;

    public static final int DIALOG_TYPE_CANCEL_WARN = 2;

    public static final int DIALOG_TYPE_UNSAVED = 3;

    /**
     * Format argument for the tips string, passed both to the tips text and to the notice popup,
     * together with the index numbers and the two cut-off times below.
     */
    public static final String PERCENT_FEE = "5%";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Request code for the add-card and bind-card-list pages. onActivityResult does not test for
     * it; any result other than a 99 carrying a codeId reloads the bind card list.
     */
    public static final int REQUEST_CODE_ADD_CARD = 100;

    public static final String SPACE = " ";

    public static final String TAG = "AutoRepaymentUpgradeActivity";

    public static final int TIMER_INTERVAL_MS = 1000;

    public static final String TIME_CUTOFF_EARLY = "9:00";

    public static final String TIME_CUTOFF_LATE = "15:00";

    /**
     * Length an SMS code must have. Autofilled text of any other length is dropped, and a typed
     * code counts as valid only at exactly this length.
     */
    public static final int SMS_CODE_LENGTH = 6;

    /**
     * Handler message kinds. MSG_OTP_START starts the countdown timer, and MSG_COUNTDOWN carries
     * the remaining seconds in arg1.
     */
    public static final int MSG_OTP_START = 10000;

    public static final int MSG_COUNTDOWN = 11000;

    /**
     * Id returned by the add-bind-card apply step. It must be non-empty before confirm can be
     * enabled, and it is sent back with the typed code in OtpInfo.
     */
    public String codeId;

    public ClearEditTextWithLine phoneEditText;

    public ClearEditTextWithLine codeEditText;

    public TextView cardNameText;

    public TextView sendCodeText;

    public TextView autoTipsText;

    public HwErrorTipTextLayout phoneTipLayout;

    public HwErrorTipTextLayout codeTipLayout;

    public RelativeLayout bankCardLayout;

    public TextView addBindCardText;

    public ImageView autoCheckIcon;

    public HwCheckBox agreeCheckBox;

    public ImageView noticeIcon;

    public ImageView bankIcon;

    public TextView bankNameText;

    public TextView last4DigitText;

    public HwButton confirmButton;

    /**
     * Recomputed from the current field text on every updateButtonStates call; never set anywhere
     * else.
     */
    public boolean phoneValid;

    public boolean codeValid;

    /**
     * Daily payment limit of the selected card. showUnsavedChangeWarning compares the bill total
     * against it.
     */
    public String payDayLimit;

    /**
     * Bill from the repayment query. While it is null the unsaved-change warning is skipped.
     */
    public BillInfo billInfo;

    /**
     * Card number of the selected card, or of the cached setting in the patch case. Sending a code
     * does nothing while it is empty, and it is sent with the OTP confirm.
     */
    public String cardNo;

    public HwSwitch smartPaymentSwitch;

    public String bankInfoText;

    /**
     * Bank text for the success page. When it is empty the success page falls back to the generic
     * success text.
     */
    public String bankInfoBody;

    public TextView noticeContentText;

    /**
     * Request id from onSettingConfigSaved. pollSmsResult uses it to poll for the SMS verification
     * result.
     */
    public String requestId;

    public TextView protocolTextView;

    public TextView cmbBindHintText;

    public BankListChooseHelper bankChooseHelper;

    /**
     * Card lists held back while the setting is queried a second time. onSettingQueried replays
     * them through showBindCards and then clears them.
     */
    public List<BindCard> pendingBindCards;

    public List<BindCard> pendingAllBindCards;

    /**
     * Set in onActivityResult when the chooser already had cards. handleBindCardList then keeps
     * the current selection instead of choosing one again.
     */
    public boolean bankSelectedFlag = false;

    public boolean patchCase;

    public boolean autoRepayEnabled;

    public boolean smartDeductionEnabled;

    /**
     * False on the first submit after password verification and true after the bind card confirm.
     * Several callbacks branch on it.
     */
    public boolean isReopen;

    public RelativeLayout smartPaymentLayout;

    public FinancialPopupWindow popupWindow;

    /**
     * Created when the activity is constructed, so the Handler binds to the looper of the thread
     * that built the activity, and countdown ticks run there rather than on the Timer thread.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    public RepaymentPresenter repaymentPresenter;

    public SmartRepaymentSupportPresenter smartSupportPresenter;

    public RepaySetQueryPresenter repaySetQueryPresenter;

    public BindCardListPresenter bindCardListPresenter;

    public RepaySetConfigPresenter repaySetConfigPresenter;

    public RepaySetDiscPresenter repaySetDiscPresenter;

    public BindCardOpPresenter bindCardOpPresenter;

    public RepaySettingQueryResponse repaySettingResponse;

    public String smartProtocolName;

    public String protocolName;

    /**
     * Token and mode from pay password verification. Every submitAutoRepayment call sends them to
     * the config presenter.
     */
    public String verifyToken;

    public int verifyMode;

    /**
     * Cleared by setSmartRepaymentView for the hidden-smart-row issuers. submitAutoRepayment then
     * always uses saveAutoRepay.
     */
    public boolean smartRepayVisible = true;

    public String bindId;

    public AutoFillSmsCodeHelper smsCodeHelper;

    /**
     * True from the send-code click until the countdown ends or a code error arrives. While it is
     * true the send button stays disabled.
     */
    public boolean otpTimerRunning = false;

    /**
     * Seconds left on the resend countdown. Each timer tick posts the value and then decrements
     * it. The countdown end resets it to 60, and showCodeError forces it to 0.
     */
    public int countdownSeconds = 60;

    public Timer otpTimer;

    public boolean codeSent = false;
    public int extraCount;

    /**
     * One-shot guard, so that a bound card missing from the list triggers only one extra setting
     * query rather than a query on every list refresh.
     */
    private boolean settingRequeried = false;

    /**
     * Static bridges used by the timer task, the listeners and LocalHandler to reach the
     * activity's state and methods.
     */
    public static LocalHandler getLocalHandler(AutoRepaymentUpgradeActivity param0) {
        return param0.localHandler;
    }

    public static boolean isAutoRepayEnabled(AutoRepaymentUpgradeActivity param0) {
        return param0.autoRepayEnabled;
    }

    public static int decrementCountdown(AutoRepaymentUpgradeActivity param0) {
        // Post-decrement: returns the value before subtracting. With 60 left the first tick
        // reports 60, and the tick that reports 0 is the one that resets the countdown.
        return param0.countdownSeconds--;
    }

    public static void handleTimerMessage(AutoRepaymentUpgradeActivity param0, Message param1) {
        param0.handleTimerMessage(param1);
    }

    public static void updateButtonStates(AutoRepaymentUpgradeActivity param0) {
        param0.updateButtonStates();
    }

    public static void navigateToSuccessFromSms(AutoRepaymentUpgradeActivity param0) {
        param0.navigateToSuccessPage();
    }

    public static ClearEditTextWithLine getCodeEditText(AutoRepaymentUpgradeActivity param0) {
        return param0.codeEditText;
    }

    public static HwErrorTipTextLayout getPhoneTipLayout(AutoRepaymentUpgradeActivity param0) {
        return param0.phoneTipLayout;
    }

    public static void toggleSmartPaymentLicense(AutoRepaymentUpgradeActivity param0, boolean param1) {
        param0.updateSmartPaymentLicense(param1);
    }

    public static void checkUnsavedChange(AutoRepaymentUpgradeActivity param0, boolean param1) {
        param0.showUnsavedChangeWarning(param1);
    }

    private void initIntent() {}

    /**
     * Order matters. Views must exist before the helpers use them. The cached setting is applied
     * before initListener attaches the switch listener, so setChecked there does not fire the
     * unsaved-change warning. The presenters created in addPresenters must exist before the five
     * network queries at the end.
     */
    @Override
    public void init() {
        setTitle(R.string.huaweicard_repay_set_auto);

        initIntent();
        initView();
        initSmsCodeHelper();
        initNoticeAndBankChooser();
        queryRepaySetting();
        initListener();

        // The first setting query. While isReopen is false, its answer refreshes the flags and
        // replays any pending card lists.
        repaySetQueryPresenter.querySettings(getIntentBankId());
        repaySetDiscPresenter.loadProtocolUrl(getIntentBankId());
        smartSupportPresenter.querySupport();
        repaymentPresenter.queryBill(getIntentBankId());
        bindCardListPresenter.queryBindCardList(getIntentBankId());
    }

    private void initView() {
        protocolTextView = findViewById(R.id.repay_setting_auto_protocol);
        cardNameText = findViewById(R.id.repay_upgrade_notice_card_name);
        noticeContentText = findViewById(R.id.repay_upgrade_notice_content);
        noticeIcon = findViewById(R.id.iv_auto_repay_notice_icon);

        smartPaymentSwitch = findViewById(R.id.smart_payment);
        smartPaymentLayout = findViewById(R.id.smart_payment_rl);
        // Hidden until the cached setting or the selected card decides whether smart deduction is
        // offered.
        smartPaymentLayout.setVisibility(View.GONE);
        autoTipsText = findViewById(R.id.repay_setting_auto_tips_one);
        cmbBindHintText = findViewById(R.id.tv_cmb_bind_hint);
        agreeCheckBox = findViewById(R.id.agree_checkbox);

        phoneEditText = findViewById(R.id.ed_phone_number);
        codeEditText = findViewById(R.id.ed_code);

        sendCodeText = findViewById(R.id.tv_code);
        phoneTipLayout = findViewById(R.id.add_card_tip_phone);
        codeTipLayout = findViewById(R.id.add_card_tip_code);

        bankCardLayout = findViewById(R.id.auto_bank_card_layout);
        addBindCardText = findViewById(R.id.tv_add_new_bind_card_layout);
        autoCheckIcon = findViewById(R.id.repay_setting_auto_check);
        confirmButton = findViewById(R.id.repay_upgrade_agree);
        // Stays disabled until updateButtonStates finds every condition met.
        confirmButton.setEnabled(false);

        bankIcon = findViewById(R.id.icon_bank);
        bankNameText = findViewById(R.id.tv_bank_name);
        last4DigitText = findViewById(R.id.tv_bank_last_4_digit);

        bankCardLayout.setOnClickListener(this);
        addBindCardText.setOnClickListener(this);
        autoCheckIcon.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);
        // Turns off the clear function on the code field only; the phone field keeps it.
        codeEditText.setClearFunctionEnable(false);

        smartProtocolName = getResources().getString(R.string.huaweicard_repay_smart_protocol_content);
        protocolName = getResources().getString(R.string.huaweicard_repay_protocol_agreement_2);
        // Starts with only the repayment agreement linked. updateSmartPaymentLicense later
        // switches to the two-protocol text when smart deduction applies.
        LicenseClickUtil.setProtocolClickText(
                this,
                protocolTextView,
                getResources().getString(R.string.bankcard_creditcard_license, protocolName),
                protocolName);

        // Shared popup for the notice icon tip. onConfigurationChanged resizes it and closes it.
        popupWindow = new FinancialPopupWindow(getContext());
    }

    private void initSmsCodeHelper() {
        // Incoming SMS text goes to onSmsReceived, and extractSmsCode is registered as the
        // helper's verify rule. Reading starts only once onSmsCodeObtained calls beginReadSms.
        smsCodeHelper =
            new AutoFillSmsCodeHelper(this, smsText -> AutoRepaymentUpgradeActivity.this.onSmsReceived(smsText));
        smsCodeHelper.setVerifyRule(smsText -> AutoRepaymentUpgradeActivity.this.extractSmsCode(smsText));
    }

    private void onSmsReceived(String smsText) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
        // Any string whose length is not six is ignored, so the field is filled only with a
        // complete code.
        if (TextUtils.isEmpty(smsText) || smsText.length() != SMS_CODE_LENGTH) {
            return;
        }
        // The edit text is updated through runOnUiThread, so it is touched on the UI thread
        // whatever thread the helper reports on.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.fillSmsCode(smsText));
    }

    private void fillSmsCode(String code) {
        codeEditText.setText(code);
    }

    private String extractSmsCode(String smsText) {
        return HuaweiCardCommonUtil.extractSmsCode(this, smsText);
    }

    private void initNoticeAndBankChooser() {
        String bankName = HuaweiCardUiUtil.getBankName(this, getIntentBankId());
        String serviceHotline = "4000000000";
        Object[] contentArgs = new Object[] {bankName, serviceHotline};
        // The four tab characters indent the first line of the notice paragraph.
        noticeContentText.setText(
                "\t\t\t\t"
                        + getResources()
                        .getString(R.string.huaweicard_auto_repay_upgrade_notice_content, contentArgs));

        // Builds e.g. "Title Product(1234)": the title string, a space, then the product name with
        // the card's last four digits in parentheses.
        String cardName = HuaweiCardUiUtil.getCardProductName(this, getIntentBankId())
            + "("
            + HuaweiCardUiUtil.getCardLast4(this, getIntentBankId())
            + ")";
        String cardHeader =
                getString(R.string.huaweicard_title) + SPACE + cardName;
        cardNameText.setText(cardHeader);

        // Only for this one bank id are the tips replaced, using the same format arguments as the
        // notice popup in onClick.
        boolean isMeta = TextUtils.equals(getIntentBankId(), "CITIC");
        if (isMeta) {
            autoTipsText.setText(
                    getString(
                            R.string.huaweicard_repay_auto_setting_tips_CITIC,
                            new Object[] {
                                Integer.valueOf(DEFAULT_INDEX + 1),
                                Integer.valueOf(DEFAULT_INDEX + 2),
                                Integer.valueOf(DEFAULT_INDEX + 3),
                                PERCENT_FEE,
                                Integer.valueOf(DEFAULT_INDEX + 4),
                                Integer.valueOf(DEFAULT_INDEX + 5),
                                TIME_CUTOFF_LATE,
                                TIME_CUTOFF_EARLY
                            }));
        }

        bankChooseHelper = new BankListChooseHelper();
        BankListChooseHelper.HelperConfig config = new BankListChooseHelper.HelperConfig();
        config.setTitle(getString(R.string.huaweicard_repay_bankcard_select));
        // The bizKey must match the one onCardSelected checks, or a chooser click is ignored.
        config.setBizKey("autoBankId");
        config.setNegativeText(getString(R.string.huaweipay_hcoin_use_flow_cancel));
        // The chooser starts empty; handleBindCardList fills it through refreshList once the bind
        // card list arrives.
        bankChooseHelper.setupDialogDefault(this, config, new ArrayList<>(), this);
        bankChooseHelper.setAdapterFlag(true);
    }

    /**
     * Checks the raw text without trimming. "12345" fails and "123456" passes; six characters of
     * any kind pass.
     */
    private boolean isCodeLengthValid() {
        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            return code.length() == SMS_CODE_LENGTH;
        }
    }

    /**
     * Reads the setting stored by the query presenter. If nothing is stored, the flags, bindId and
     * smart switch keep their defaults until a fresh query answers.
     */
    public final void queryRepaySetting() {
        repaySettingResponse = repaySetQueryPresenter.loadResponseFromSp(getIntentBankId());
        if (repaySettingResponse == null) {
            return;
        }
        applyRepaySettingFlags();
    }

    public final void applyRepaySettingFlags() {
        // Only the exact string "1" counts as enabled; null, empty or any other value leaves auto
        // repayment off.
        autoRepayEnabled = "1".equals(repaySettingResponse.getAutoRepayFlag());

        // A null bind id is mapped to an empty string, which handleBindCardList and fixPatchCase
        // both treat as no bound card.
        bindId = repaySettingResponse.getBindId() == null ? "" : repaySettingResponse.getBindId();

        smartDeductionEnabled = TextUtils.equals(repaySettingResponse.getSmartDuduction(), "1");

        // The smart switch is shown and checked only when both auto repayment and smart deduction
        // are already on.
        if (autoRepayEnabled && smartDeductionEnabled) {
            smartPaymentLayout.setVisibility(View.VISIBLE);
            smartPaymentSwitch.setChecked(true);
        } else {
            smartPaymentLayout.setVisibility(View.GONE);
            smartPaymentSwitch.setChecked(false);
        }
    }

    private void initListener() {
        smartPaymentSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @HAInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AutoRepaymentUpgradeActivity.this.updateSmartPaymentLicense(isChecked);
                        LogHuaweiCard.info(TAG, "smartPayment.setOnCheckedChangeListener" + isChecked, false);
                        // The warning only matters when auto repayment is already active; turning
                        // the switch back on exits early inside showUnsavedChangeWarning.
                        if (AutoRepaymentUpgradeActivity.this.autoRepayEnabled) {
                            AutoRepaymentUpgradeActivity.this.showUnsavedChangeWarning(isChecked);
                        }
                        ViewClickInstrumentation.clickOnView(buttonView);
                    }
                });
        agreeCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @HAInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AutoRepaymentUpgradeActivity.this.updateButtonStates();
                        ViewClickInstrumentation.clickOnView(buttonView);
                    }
                });
        phoneEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        AutoRepaymentUpgradeActivity.this.updateButtonStates();
                        // The error is cleared and the input reported only once exactly 11
                        // characters pass AccountUtil.isMobileNumber; button state is re-evaluated
                        // on every change.
                        if (!StringUtil.isEmpty(s.toString(), true)
                            && (s.toString().length() == 11)
                            && AccountUtil.isMobileNumber(s.toString())) {
                            AutoRepaymentUpgradeActivity.getPhoneTipLayout(AutoRepaymentUpgradeActivity.this).setError(null);
                            BusinessBiUtil.reportAction(
                                    AutoRepaymentUpgradeActivity.this,
                                    "action_repayment_input_phone_num",
                                    AutoRepaymentUpgradeActivity.this.getIntentBankId(),
                                    null);
                        }
                    }
                });
        codeEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the cursor at the end after each change, including when autofill
                        // sets the whole code at once.
                        AutoRepaymentUpgradeActivity.getCodeEditText(AutoRepaymentUpgradeActivity.this).setSelection(AutoRepaymentUpgradeActivity.getCodeEditText(AutoRepaymentUpgradeActivity.this).getText().length());
                        AutoRepaymentUpgradeActivity.this.updateButtonStates();
                    }
                });
    }

    private void updateButtonStates() {
        // A blank or whitespace-only phone field is invalid without calling PhoneUtil.
        if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            phoneValid = PhoneUtil.isValidPhoneNumber(phoneEditText.getText().toString().trim());
        } else {
            phoneValid = false;
        }

        // A code is valid only when its trimmed text is non-empty and its untrimmed length is
        // exactly six.
        codeValid = !TextUtils.isEmpty(codeEditText.getText().toString().trim()) && isCodeLengthValid();

        // The button shows its default text again once the countdown has ended
        String defaultText = getResources().getString(R.string.huaweipay_sms_code_button);
        if (TextUtils.equals(sendCodeText.getText(), defaultText)) {
            otpTimerRunning = false;
        }

        // Example: with a valid phone while the countdown shows 42 seconds, otpTimerRunning is
        // true, so the button stays disabled at half opacity.
        if (phoneValid && !otpTimerRunning) {
            sendCodeText.setEnabled(true);
            sendCodeText.setAlpha(1.0f);
        } else {
            sendCodeText.setEnabled(false);
            sendCodeText.setAlpha(0.5f);
        }

        boolean checked = agreeCheckBox.isChecked();
        BankListChooseHelper helper = bankChooseHelper;
        // Confirm needs all five conditions: agreement checked, a card selected, valid phone,
        // valid code and a codeId from the apply step.
        boolean hasSelection = (helper != null
                        && helper.getSelectedCard()
                        != null)
                        && phoneValid
                        && codeValid;
        confirmButton.setEnabled(checked && hasSelection && !TextUtils.isEmpty(codeId));
    }

    private void startOtpTimer() {
        // Cancels an earlier timer first, so two timers never decrement the same countdown.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        otpTimer = new Timer();
        LogHuaweiCard.error(TAG, "startTimerForCode", false);
        TimerTask task =
                new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.arg1 = AutoRepaymentUpgradeActivity.decrementCountdown(AutoRepaymentUpgradeActivity.this);
                        message.what = MSG_COUNTDOWN;
                        AutoRepaymentUpgradeActivity.getLocalHandler(AutoRepaymentUpgradeActivity.this).sendMessage(message);
                    }
                };
        // First tick runs at once and the rest every 1000 ms on the Timer's thread; each only
        // posts a message to the handler.
        otpTimer.schedule(task, 0, TIMER_INTERVAL_MS);
    }

    private void handleTimerMessage(Message message) {
        int what = message.what;
        LogHuaweiCard.error(TAG, "handleMessage1", false);
        if (what == MSG_OTP_START) {
            // Ignored unless the send-code click set otpTimerRunning first, so a stray start
            // message cannot begin a countdown.
            if (!otpTimerRunning) {
                return;
            }
            LogHuaweiCard.info("otp timer start!", false);
            startOtpTimer();
        } else if (what == MSG_COUNTDOWN) {
            if (sendCodeText == null) {
                return;
            }
            // Trace: starting at 60, ticks show 60, 59, … 1 in place of the format placeholder.
            // About sixty seconds later arg1 is 0, so the timer is cancelled, the count reset to
            // 60, the default text and theme colour restored and the buttons re-evaluated.
            if (message.arg1 > 0) {
                String timerText = getResources()
                        .getString(
                                R.string.card_open_account_code_timer);
                sendCodeText.setText(timerText.replace("%1$s", message.arg1 + ""));
                sendCodeText.setEnabled(false);
                updateTimerTextColor(sendCodeText);
            } else {
                otpTimer.cancel();
                countdownSeconds = 60;
                sendCodeText.setEnabled(true);
                sendCodeText.setText(
                        getResources()
                        .getString(R.string.huaweipay_sms_code_button));
                sendCodeText.setTextColor(getResources().getColor(R.color.wallet_theme_color));
                otpTimerRunning = false;
                updateButtonStates();
            }
        }
    }

    private void updateTimerTextColor(TextView textView) {
        // Grey for dark mode and a translucent black otherwise, used while the button is disabled
        // during the countdown.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    @Override
    public void onOpFailed(String codeId) {
        LogHuaweiCard.info(TAG, "addBindCardApplySuccess.", false);
        // The apply step returned a code id; storing it and starting SMS reading are moved to the
        // UI thread.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.onSmsCodeObtained(codeId));
    }

    /**
     * Starts SMS autofill only now, once a code is on its way, then stores the id so confirm can
     * be enabled.
     */
    public final void onSmsCodeObtained(String codeId) {
        if (smsCodeHelper != null) {
            smsCodeHelper.beginReadSms();
        }
        this.codeId = codeId;
        updateButtonStates();
    }

    public final void showCodeError(String errorMessage) {
        if (codeTipLayout == null) {
            return;
        }
        // Setting the count to 0 makes the next timer tick report 0, which takes the countdown-end
        // path: timer cancelled, count reset to 60 and default text restored.
        otpTimerRunning = false;
        countdownSeconds = 0;
        sendCodeText.setEnabled(true);
        // An empty message still ends the countdown but leaves the error line unchanged.
        if (!TextUtils.isEmpty(errorMessage)) {
            codeTipLayout.setError(errorMessage);
        }
    }

    @Override
    public void onOpResult(String errorCode, String errorMessage) {
        LogHuaweiCard.info(TAG, "add bind card failde", false);
        // Shown on the UI thread as a toast after the progress dialog is closed; the BI event
        // below is sent from the calling thread.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.showAddCardFailure(errorMessage));
        RepaymentReportManager.getInstance()
                .sendBiCustom(
                        "HuaweiCard_006003",
                        "-1",
                        errorMessage,
                        errorCode,
                        "2",
                        getIntentBankId());
    }

    public final void showAddCardFailure(String errorMessage) {
        cancelProgress();
        SecureKeyboardUtil.showToast(this, errorMessage);
    }

    @Override
    public void onOpError(String errorCode, String errorMessage) {
        LogHuaweiCard.info(TAG, "addBindCardApplyFailed :" + errorCode, false);
        // Errors from the apply step go to showCodeError so that the user can request a new code
        // at once.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.showCodeError(errorMessage));
    }

    @Override
    public void onOpCallback(String str, String str2, String str3) {
        LogHuaweiCard.info(TAG, "add bind card confirm success", false);
        // Marks the second pass. onSettingConfigDone, onSettingQueried and
        // onSettingQueryFailed all branch on isReopen.
        isReopen = true;
        submitAutoRepayment();
    }

    /**
     * Without the chooser nothing is submitted. It also relies on repaySettingResponse being
     * loaded, since autoRepayModel is read from it unconditionally.
     */
    private void submitAutoRepayment() {
        if (bankChooseHelper == null) {
            return;
        }

        String bindIdToSubmit;
        BindCard selectedCard = bankChooseHelper.getSelectedCard();
        // The selected card's bind id and card number take precedence; the cached setting's values
        // are used only when no card is selected.
        if (selectedCard != null) {
            bindIdToSubmit = selectedCard.getBindId();
        } else {
            bindIdToSubmit = bindId;
        }

        String autoRepayModel = repaySettingResponse.getAutoRepayModel();

        String cardNoToSubmit;
        if (selectedCard != null) {
            cardNoToSubmit = selectedCard.getCardNo();
        } else {
            cardNoToSubmit = repaySettingResponse.getCardNo();
        }

        // Trace: on the first pass isReopen is false, so saveAutoRepay runs whatever the switch
        // shows. On the second pass, with the smart row visible, saveSmartDeduction sends "1" for
        // a checked switch or "0" otherwise.
        if (smartRepayVisible && isReopen) {
            String smartFlag = smartPaymentSwitch.isChecked() ? "1" : "0";
            repaySetConfigPresenter.saveSmartDeduction(
                    getIntentBankId(),
                    isReopen,
                    bindIdToSubmit,
                    autoRepayModel,
                    smartFlag,
                    cardNoToSubmit,
                    verifyToken,
                    verifyMode);
        } else {
            repaySetConfigPresenter.saveAutoRepay(
                    getIntentBankId(),
                    isReopen,
                    bindIdToSubmit,
                    autoRepayModel,
                    cardNoToSubmit,
                    verifyToken,
                    verifyMode);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String token, int verifyMode) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        // The base class runs first; then a progress dialog stays up until a later success,
        // failure or timeout callback cancels it.
        super.onPayPassVerifySuccess(token, verifyMode);
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_progress));
        // Stored before submitting because submitAutoRepayment reads both fields, and the second
        // pass reuses them.
        verifyToken = token;
        this.verifyMode = verifyMode;
        submitAutoRepayment();
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogHuaweiCard.info(TAG, "OpenCardNaviActivity onPayPassVerifyFail errorCode", false);
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    @Override
    public void onSettingConfigDone() {
        LogHuaweiCard.info(TAG, "set repay config success, isReOpen = " + isReopen, false);
        // First pass: the setting is saved, so the new card is now confirmed with the OTP. Second
        // pass: a fresh query leads to onSettingQueried and the success page.
        if (!isReopen) {
            submitRepaySetConfig();
            return;
        }
        repaySetQueryPresenter.querySettings(getIntentBankId());
    }

    public final void submitRepaySetConfig() {
        // The loading dialog is shown through runOnUiThread because this can be reached from a
        // presenter callback.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.showLoadingProgress());
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        // The code is trimmed here, but codeValid checks its untrimmed length.
        otpInfo.setOtpValue(codeEditText.getText().toString().trim());
        // Records the start time for the delay measurement of the confirm request.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        // cardNo and the phone come from the current screen state. A successful confirm answers
        // through onOpCallback, which starts the second pass.
        bindCardOpPresenter.confirmAddBindCardWithUpgrade(
                getIntentBankId(), cardNo, phoneEditText.getText().toString(), otpInfo, "true");
    }

    public final void showLoadingProgress() {
        String message =
                getString(ResourceUtil.getStringId(this, "paychange_addcard_loading"));
        showProgress(message);
    }

    @Override
    public void onSettingConfigSaved(String token, String phone) {
        LogHuaweiCard.info(TAG, "needAuth", false);
        // The save needs extra SMS authorisation; the request token and phone are handed to the
        // send-message page on the UI thread.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.jumpToSendMessage(token, phone));
    }

    @Override
    public void onSettingConfigError(String errorMessage) {
        // Save errors open the failure result page. pollSmsResult also routes its non-success
        // status here.
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.showSetFailure(errorMessage));
    }

    public final void jumpToSendMessage(String requestId, String mobileNum) {
        cancelProgress();
        this.requestId = requestId;
        HCardSendMessageIntentData data = new HCardSendMessageIntentData();
        // Fills the intent data as the send-message page expects: the screen title goes in the
        // card number slot, the formatted sent-to text in the card type slot, and the mobile is
        // left empty.
        data.setCardNo(getTitle().toString());
        String mobileFormatted = getString(R.string.huaweicard_sms_sent, mobileNum);
        data.setSmsType(SmsType.MANUAL_REPAY);
        data.setCardType(mobileFormatted);
        data.setMobile("");
        data.setAgreed(Boolean.TRUE);
        // The same request id is kept in the field so pollSmsResult can ask for its outcome after
        // the page returns.
        data.setRequestId(requestId);
        data.setRetry(true);
        try {
            HCardSendMessageActivity.startForResult(this, data);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(TAG, "needAuth no activity found", false);
        }
    }

    private void pollSmsResult() {
        TimeOutUtil timeOutUtil =
                new TimeOutUtil(getContext(), getIntentBankId());
        TimeOutCallBack callback =
                new TimeOutCallBack() {
                    @Override
                    public void onResult(String status, String repayDay, String smsContent) {
                        // An empty status is only logged and ends this callback without changing
                        // the screen.
                        if (TextUtils.isEmpty(status)) {
                            LogHuaweiCard.verbose(TAG, "the result of request is empty...", false);
                            return;
                        }
                        LogHuaweiCard.verbose(TAG, "finished to query the result of request...", false);
                        runOnUiThread(() -> handleQueryResult(status, smsContent));
                    }

                    private void handleQueryResult(String status, String smsContent) {
                        String reason = smsContent;
                        // Any casing of "SUCCESS" leads to the success page. Every other status
                        // shows the failure page with the SMS content as the reason.
                        if ("SUCCESS".equalsIgnoreCase(status)) {
                            cancelProgress();
                            LogHuaweiCard.info(TAG, "the send sms code to user phone success", false);
                            AutoRepaymentUpgradeActivity.navigateToSuccessFromSms(AutoRepaymentUpgradeActivity.this);
                            return;
                        }
                        cancelProgress();
                        LogHuaweiCard.error(
                                TAG,
                                "the query result of request failed(status: " + status + ")...",
                                false);
                        onSettingConfigError(reason);
                    }

                    @Override
                    public void onQueryCount(int retryCount) {
                        LogHuaweiCard.info(TAG, "querying the result of request...", false);
                    }
                };
        timeOutUtil.start(requestId, callback);
    }

    public final void navigateToSuccessPage() {
        String resultDesc =
                getString(R.string.huaweicard_repay_auto_set_success_text);
        // The detailed text is used only after a card was displayed, formatted with the setting's
        // repay day and bank body under Locale.ROOT so the formatting does not depend on the
        // device locale.
        if (!TextUtils.isEmpty(bankInfoBody)) {
            Object[] successArgs = new Object[] {repaySettingResponse.getRepayDay(), bankInfoBody};
            resultDesc = String.format(
                    Locale.ROOT,
                    getString(R.string.huaweicard_auto_repay_upgrade_success_dec),
                    successArgs);
        }
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(
                        this,
                        true,
                        getString(R.string.huaweicard_repay_set_auto),
                        getString(R.string.huaweicard_repay_auto_set_success),
                        resultDesc, "1002");
        // The screen closes after the result page is opened, so back does not return to this form.
        finish();
    }

    @Override
    public void onBindSuccess() {
        LogHuaweiCard.info(TAG, "add bind card confirm timeout", false);
        // Despite its name this path handles a confirm timeout: it cancels progress and reports a
        // timeout event.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AutoRepaymentUpgradeActivity.this.cancelProgress();
                    }
                });
        RepaymentReportManager.getInstance()
                .sendBiCustom(
                        "HuaweiCard_006003",
                        "-1",
                        "timeout",
                        "",
                        "2",
                        getIntentBankId());
    }

    @Override
    public void onSubmitSuccess() {
        LogHuaweiCard.info(TAG, "add bind card apply timeout", false);
    }

    @Override
    public void onProtocolClick(String protocolName) {
        // Repeated taps on the same protocol name within the util's window are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(protocolName)) {
            return;
        }
        // Three cases: the repayment agreement opens the loaded protocol URL; the smart protocol
        // opens the support result URL when it is present; any other name opens the privacy
        // statement.
        if (!TextUtils.isEmpty(protocolName) && protocolName.equals(this.protocolName)) {
            HuaweiCardPageJumpUtil.getInstance()
                    .openWebPage(
                            this,
                            repaySetDiscPresenter.getProtocolUrl(),
                            getString(R.string.huaweicard_repay_repayment_services_agreement),
                            getIntentBankId());
            RepaymentReportManager.getInstance()
                    .sendBiCustom(
                            "HuaweiCard_006114",
                            "0",
                            "",
                            "",
                            "0",
                            getIntentBankId());
        } else if (!TextUtils.isEmpty(protocolName)
                && protocolName.equals(smartProtocolName)) {
            if (!TextUtils.isEmpty(smartSupportPresenter.getSupportResult())) {
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToWebView(
                                this,
                                smartSupportPresenter.getSupportResult(),
                                SPACE,
                                getIntentBankId());
            } else {
                LogHuaweiCard.info(TAG, "query protocol is empty", false);
            }
        } else {
            HuaweiCardPageJumpUtil.getInstance().openPrivacyStatementPage(this);
            RepaymentReportManager.getInstance()
                    .sendBiCustom(
                            "HuaweiCard_006115",
                            "0",
                            "",
                            "",
                            "0",
                            getIntentBankId());
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_auto_repay_notice_icon) {
            popupWindow.showTipBelow(
                    view,
                    getString(
                            R.string.huaweicard_repay_auto_setting_tips_CITIC,
                            new Object[] {
                                Integer.valueOf(DEFAULT_INDEX + 1),
                                Integer.valueOf(DEFAULT_INDEX + 2),
                                Integer.valueOf(DEFAULT_INDEX + 3),
                                PERCENT_FEE,
                                Integer.valueOf(DEFAULT_INDEX + 4),
                                Integer.valueOf(DEFAULT_INDEX + 5),
                                TIME_CUTOFF_LATE,
                                TIME_CUTOFF_EARLY
                            }));
        } else if (view.getId() == R.id.repay_setting_auto_check) {
            LogHuaweiCard.info(TAG, "junmp to more setting about auto repay upgrade", false);
        } else if (view.getId() == R.id.auto_bank_card_layout) {
            BusinessBiUtil.reportAction(
                    this, "action_repayment_set_auto_type", getIntentBankId(), null);
            RepaymentReportManager.getInstance()
                    .sendBiCustom(
                            "HuaweiCard_006112",
                            "0",
                            "",
                            "",
                            "0",
                            getIntentBankId());
            // With no bound cards the chooser would be empty, so the add-card page opens instead.
            if (bankChooseHelper.getCardCount() == 0) {
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToBindCardAdd(
                                this,
                                getIntentBankId(),
                                REQUEST_CODE_ADD_CARD);
            } else {
                bankChooseHelper.show();
            }
        } else if (view.getId() == R.id.repay_upgrade_agree) {
            // Pay password is asked at once when the switch is on or smart deduction was never on.
            // Turning off an active smart deduction first shows a warning whose positive click
            // asks for the password.
            if (smartPaymentSwitch.isChecked() || !smartDeductionEnabled) {
                showPayPassDialog();
            } else {
                showDialogTip(
                        DIALOG_TYPE_CANCEL_WARN,
                        "",
                        getString(
                                R.string.huaweicard_repay_auto_cancel_warn_tip),
                        getString(R.string.hwpay_sure),
                        getString(R.string.hwpay_cancel),
                        false);
            }
        } else if (view.getId() == R.id.tv_code) {
            LogHuaweiCard.info(TAG, "click tvCode", false);
            // Each early return reports the click itself, since the final report at the end of
            // this method is skipped.
            if (!checkPhoneNumber()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!networkConnected) {
                LogHuaweiCard.info(TAG, "network is not avaliable", false);
                codeTipLayout.setError(
                        getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Without a card number from the selected card or the patch case, no code can be
            // requested.
            if (TextUtils.isEmpty(cardNo)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (bindCardOpPresenter != null) {
                bindCardOpPresenter.applyAddBindCardWithUpgrade(
                        getIntentBankId(), cardNo, phoneEditText.getText().toString(), "true");
            }
            codeSent = true;
            codeEditText.requestFocus();
            // The old code is cleared, so codeValid is false and confirm stays disabled until the
            // new code arrives.
            codeEditText.setText("");
            sendCodeText.setEnabled(false);
            codeTipLayout.setError("");
            otpTimerRunning = true;
            Message msg = Message.obtain();
            msg.what = MSG_OTP_START;
            // Called directly, not posted, so the timer starts synchronously; otpTimerRunning must
            // already be true or the start message is ignored.
            localHandler.handleMessage(msg);
        } else if (view.getId() == R.id.tv_add_new_bind_card_layout) {
            // Fast repeated taps are dropped before opening the bind card list page.
            if (NoDoubleClickUtils.isFastClick()) {
                LogHuaweiCard.info(TAG, "jumpToAddBindCardPage fast", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToBindCardList(
                                this,
                                getIntentBankId(),
                                REQUEST_CODE_ADD_CARD);
            }
        }
        // Reports every click that reaches the end of the method once to the analytics
        // instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final boolean checkPhoneNumber() {
        String phone = phoneEditText.getText().toString();
        boolean legal = false;
        // Only the length is checked here: a 10-character entry fails and shows the error, while
        // any 11 characters pass.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            legal = true;
        }
        if (!legal) {
            LogHuaweiCard.info(TAG, "wrong phoneNum", false);
            phoneTipLayout.setError(getString(R.string.huaweicard_phone_not_legal_hint));
        }
        return legal;
    }

    @Override
    public void onRepaymentQueried(RepaymentQueryResponse response, String bankId) {
        LogHuaweiCard.info(TAG, "repaymentQuerySuccess", false);
        // Kept for the unsaved-change warning, which needs the bill status and total.
        billInfo = response.getBillInfo();
    }

    @Override
    public void onRepaymentQueryLoaded(RepaymentQueryResponse response) {
        LogHuaweiCard.info(TAG, "repaymentQueryFail", false);
    }

    @Override
    public void showBindCards(List<BindCard> bindCards, List<BindCard> allCards, boolean isPatchCase, String requestBankId) {
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.handleBindCardList(bindCards, isPatchCase, allCards));
    }

    /**
     * Sorts cards without the auto flag first, refreshes the chooser, then picks a card unless the
     * user already chose one. Trace: after sorting [A(0), B(1)], a bindId equal to B's id selects
     * index 1; with no bindId and no patch case, A at index 0 is selected.
     */
    public final void handleBindCardList(List<BindCard> cards, boolean isPatchCase, List<BindCard> allCards) {
        int i;
        cancelProgress();
        // With no cards the chooser is hidden and the add link shown; the patch case can still
        // show the cached card.
        if (cards == null || cards.isEmpty()) {
            fixPatchCase(isPatchCase);
            bankCardLayout.setVisibility(View.GONE);
            addBindCardText.setVisibility(View.VISIBLE);
        } else {
            bankCardLayout.setVisibility(View.VISIBLE);
            addBindCardText.setVisibility(View.GONE);
            // Collections.sort is stable, so cards with the same flag keep the order the presenter
            // gave.
            Collections.sort(
                    cards,
                    (card1, card2) ->
                        AutoRepaymentUpgradeActivity.compareAutoRepayFlag(card1, card2));
            bankChooseHelper.refreshList(cards);

            if (bankSelectedFlag) {
                return;
            }

            int selectedIndex = -1;

            // Prefer the card that is already bound for auto repayment
            if (!TextUtils.isEmpty(bindId)) {
                for (i = 0; i < cards.size(); i++) {
                    if (bindId.equals(cards.get(i).getBindId())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            // The bound card is not in the list yet: query the setting again and retry later
            if (-1 == selectedIndex && !TextUtils.isEmpty(bindId) && repaySetQueryPresenter != null
                    && !settingRequeried) {
                settingRequeried = true;
                pendingAllBindCards = allCards;
                pendingBindCards = cards;
                patchCase = isPatchCase;
                repaySetQueryPresenter.querySettings(getIntentBankId());
            }

            // Falls back to the first card not already set for auto repayment, except in the patch
            // case with auto repayment enabled. If every card is flagged nothing is selected and
            // confirm stays disabled.
            if (selectedIndex == -1 && (!isPatchCase || !autoRepayEnabled)) {
                for (i = 0; i < cards.size(); i++) {
                    if (!"1".equals(cards.get(i).getAutoRepayFlag())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            if (selectedIndex != -1) {
                bankChooseHelper.setSelectedIndex(selectedIndex);
                updateBankInfo(cards.get(selectedIndex));
            }

            // Runs after selection so that the cached patch card, if it applies, is shown last.
            fixPatchCase(isPatchCase);
        }
    }

    public final void updateBankInfo(BindCard card) {
        LogHuaweiCard.info(TAG, "update the Bank info", false);
        BindCard selected = bankChooseHelper.getSelectedCard();
        // The display uses the passed card, but only if the chooser has a selection. The hint
        // visibility follows the selected card's extend through isCmbCard.
        if (selected != null) {
            updateBankCardDisplay(card);
            setSmartRepaymentView(card);
            boolean isCmb = HuaweiCardCommonUtil.isCmbCard(selected.getExtend());
            if (isCmb) {
                cmbBindHintText.setVisibility(View.VISIBLE);
            } else {
                cmbBindHintText.setVisibility(View.GONE);
            }
        }
        // Runs even without a selection, since the card decides whether confirm can be enabled.
        updateButtonStates();
    }

    @Override
    public void onBindCardError(String errorCode, String errorMessage, String requestBankId) {
        LogHuaweiCard.info(TAG, "queryBindCardList Failed", false);
    }

    @Override
    public void onSettingQueried(RepaySettingQueryResponse response) {
        LogHuaweiCard.info(TAG, "update repay setting query success", false);
        // A response without an auto flag is ignored on both passes, so it neither replays cards
        // nor finishes the reopen pass.
        if (TextUtils.isEmpty(response.getAutoRepayFlag())) {
            LogHuaweiCard.info(
                    TAG, "the second query repay card autorepay flag is null!", false);
            return;
        }
        if (!isReopen) {
            // First pass: the cache is re-read on the UI thread, while the flags are set from the
            // fresh response here so the replay below sees them.
            runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.requeryRepaySetting());
            autoRepayEnabled = "1".equals(response.getAutoRepayFlag());
            bindId = response.getBindId();

            if (pendingBindCards != null && pendingAllBindCards != null) {
                // Replays the held lists once. settingRequeried stops handleBindCardList from
                // querying again, so this cannot loop.
                showBindCards(pendingBindCards, pendingAllBindCards, patchCase,
                        response.getRequestBankId());
                pendingBindCards = null;
                pendingAllBindCards = null;
            }
            return;
        }
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.finishAfterReopen());
    }

    @Override
    public void onSettingQueryFailed(String errorMessage) {
        LogHuaweiCard.info(TAG, "repay setting query failed", false);
        // A failed first-pass query is ignored. On the reopen pass the setting was already saved,
        // so the success page is still shown.
        if (!isReopen) {
            return;
        }
        runOnUiThread(() -> AutoRepaymentUpgradeActivity.this.finishAfterSetFailure());
    }

    public final void finishAfterSetFailure() {
        cancelProgress();
        navigateToSuccessPage();
    }

    public final void requeryRepaySetting() {
        queryRepaySetting();
    }

    public final void finishAfterReopen() {
        cancelProgress();
        navigateToSuccessPage();
    }

    public final void showSetFailure(String errorMessage) {
        cancelProgress();
        // The failure result page opens without finishing this screen, so the user can come back
        // and retry.
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(
                        this,
                        false,
                        getString(R.string.huaweicard_repay_set_auto),
                        getString(R.string.huaweicard_repay_auto_set_failed),
                        errorMessage, "");
    }

    public static int compareAutoRepayFlag(BindCard card1, BindCard card2) {
        // Returns -1, 0 or 1 from the flags mapped to 0 or 1, e.g. unflagged versus flagged gives
        // -1, so unflagged cards sort first.
        return Integer.valueOf("1".equals(card1.getAutoRepayFlag()) ? 1 : 0).compareTo(
                "1".equals(card2.getAutoRepayFlag()) ? 1 : 0);
    }

    public final void updateSmartPaymentLicense(boolean enabled) {
        LogHuaweiCard.info(
                TAG,
                "smartPaymentLicense Change" + enabled,
                false);
        // Both protocols are linked only when smart deduction is offered and already on; otherwise
        // only the repayment agreement is shown.
        if (enabled && smartDeductionEnabled) {
            LicenseClickUtil.setProtocolClickText(
                    this,
                    protocolTextView,
                    getResources()
                            .getString(
                                    R.string.huaweicard_hbm_license_agree_dialog_content,
                                    protocolName,
                                    smartProtocolName),
                    protocolName,
                    smartProtocolName);
        } else {
            LicenseClickUtil.setProtocolClickText(
                    this,
                    protocolTextView,
                    getResources().getString(R.string.bankcard_creditcard_license, protocolName),
                    protocolName);
        }
    }

    public final void showUnsavedChangeWarning(boolean enabled) {
        // Only turning smart deduction off while it is currently active can warn.
        if (!smartDeductionEnabled || enabled) {
            return;
        }
        if (billInfo == null) {
            LogHuaweiCard.info(TAG, "query repayment error", false);
            return;
        }
        String confirm = getString(
                R.string.huaweicard_repay_auto_change_not_saved_warn_confirm);
        String ignore = getString(
                R.string.huaweicard_repay_auto_change_not_saved_warn_ignore);
        boolean statusFirst =
                TextUtils.equals(billInfo.getBillStatus(), "1");
        // Status "1" warns only when the bill total exceeds the normalized daily limit, e.g. a
        // 5000 total against a "3000" limit warns. Status "2" always warns, and any other status
        // never does.
        if (statusFirst) {
            boolean overLimit = HuaweiCardMoneyUtil.getInstance().isGreaterThan(
                    String.valueOf(billInfo.getTotalAmt()),
                    HuaweiCardMoneyUtil.getInstance().normalizeAmount(payDayLimit));
            if (overLimit) {
                String tip = getString(R.string.huaweicard_repay_smart_warnning_tip);
                showDialogTip(
                        DIALOG_TYPE_UNSAVED,
                        getString(R.string.huaweicard_repay_risk_tip),
                        tip,
                        confirm,
                        ignore,
                        false);
            } else {
                LogHuaweiCard.info(TAG, "no tip", false);
            }
        } else {
            boolean statusSecond =
                    TextUtils.equals(
                            billInfo.getBillStatus(), "2");
            if (statusSecond) {
                String tip = getString(
                                R.string.huaweicard_repay_smart_warnning_second_tip);
                showDialogTip(
                        DIALOG_TYPE_UNSAVED,
                        getString(R.string.huaweicard_repay_risk_tip),
                        tip,
                        confirm,
                        ignore,
                        false);
            } else {
                LogHuaweiCard.info(TAG, "other bill status", false);
            }
        }
    }

    public final void setSmartRepaymentView(BindCard bindCard) {
        LogHuaweiCard.info(TAG, "set Smart Repayment View", false);
        // For this bank id, two issuer ids cannot use smart deduction; any other card shows the
        // row.
        boolean isCiticNormal =
                TextUtils.equals("CITIC", getIntentBankId()) && (TextUtils.equals(
                                "03020000", bindCard.getIssuerId())
                                || TextUtils.equals("63020000", bindCard.getIssuerId()));
        if (isCiticNormal) {
            LogHuaweiCard.info(TAG, "gone Smart Repayment View", false);
            smartPaymentLayout.setVisibility(View.GONE);
            updateSmartPaymentLicense(false);
            smartRepayVisible = false;
            // Hiding the row means smart deduction is dropped, so an active auto repayment gets
            // the same warning as switching it off.
            if (autoRepayEnabled) {
                showUnsavedChangeWarning(false);
            }
        } else {
            LogHuaweiCard.info(TAG, "visible Smart Repayment View", false);
            smartPaymentLayout.setVisibility(View.VISIBLE);
            updateSmartPaymentLicense(true);
            smartRepayVisible = true;
        }
    }

    public final void updateBankCardDisplay(BindCard bindCard) {
        // Without an icon URL the bank icon is left as it is; the rest is still updated.
        if (bindCard == null) {
            return;
        }
        // The placeholder icon shows while the URL loads.
        if (bindCard.getIconUrl() != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_noserve);
            WalletImageRequest imageRequest =
                    new WalletImageRequest(
                            "AutoRepaymentUpgradeActivity_setBankInfo_iconBank", mContext, bankIcon)
                            .setUrl(bindCard.getIconUrl())
                            .setRequestOptions(requestOptions);
            WalletImageLoader.load(imageRequest);
        }

        String paymentDayLimit = bindCard.getPayDayLimit();
        // Accepts whole numbers or a number with a trailing dot or up to two decimals: "100",
        // "100." and "100.25" pass; "100.255", "" and "abc" fall back to the no-limit text.
        boolean validDayLimit =
                bindCard.getPayDayLimit() != null
                    && !TextUtils.isEmpty(paymentDayLimit)
                    && paymentDayLimit.matches("^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$");
        if (validDayLimit) {
            String formatted = HuaweiCardMoneyUtil.getInstance().formatAmount(
                    bindCard.getPayDayLimit());
            last4DigitText.setText(
                    getString(R.string.huaweicard_repay_payment_day_limit, formatted));
        } else {
            last4DigitText.setText(
                    getString(R.string.huaweicard_bind_card_paylimit_no_limit));
        }

        bankInfoText = getString(
                R.string.huaweicard_bank_info,
                bindCard.getIssuerName(),
                bindCard.getLastDigits());

        // The report manager receives the issuer name for later BI events.
        RepaymentReportManager.getInstance()
                .setBankName(bindCard.getIssuerName());

        bankInfoBody = getString(
                R.string.huaweicard_bank_info_body,
                bindCard.getIssuerName(),
                bindCard.getLastDigits());
        // Overwrites cardNo, so sending a code and confirming always use the last displayed card.
        cardNo = bindCard.getCardNo();

        bankNameText.setText(bankInfoText);
        payDayLimit = bindCard.getPayDayLimit();
    }

    public final void fixPatchCase(boolean isPatchCase) {
        LogHuaweiCard.info(TAG, "deal the patch case", false);
        if (isPatchCase && autoRepayEnabled && TextUtils.isEmpty(bindId) && repaySettingResponse != null) {
            BindCard bindCard = new BindCard();
            String maskedCard = RepayUtils.getLastFourDigits(repaySettingResponse.getCardNo());
            bindCard.setLastDigits(maskedCard);
            bindCard.setIssuerName(repaySettingResponse.getIssuerName());
            updateBankCardDisplay(bindCard);
            // cardNo comes from the cached response, so a code can be requested for a card that is
            // not in the list.
            cardNo = repaySettingResponse.getCardNo();
        }
    }

    @Override
    public void onCardSelected(String bizKey, int position, BindCard card) {
        // Only events from this chooser's bizKey are handled.
        if ("autoBankId".equals(bizKey)) {
            bankChooseHelper.setSelectedIndex(position);
            updateBankInfo(card);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafeIntent wraps the result intent, so missing data yields no codeId rather than failing
        // here.
        SafeIntent safeData = new SafeIntent(data);
        super.onActivityResult(requestCode, resultCode, safeData);
        String codeId = safeData.getStringExtra("codeId");
        // A 99 result with a codeId means the SMS step returned: progress is shown and the request
        // outcome polled.
        if (requestCode == 99 && !TextUtils.isEmpty(codeId)) {
            LogHuaweiCard.info(TAG, "requestCode is 99", false);
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            String message = mContext.getResources().getString(R.string.huaweicard_repay_progress);
                            showProgress(message);
                        }
                    });
            pollSmsResult();
        } else {
            // Any other result, such as from the add-card pages, reloads the list; the current
            // selection is kept if the chooser already had cards.
            bankSelectedFlag = bankChooseHelper.getCardCount() != 0;
            bindCardListPresenter.queryBindCardList(getIntentBankId());
        }
    }

    @Override
    public void onPositiveBtnClicked(String str, int i) {
        LogHuaweiCard.info(TAG, "show bankList choose dialog Positive btn clicked", false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "show bankList choose dialog negative btn clicked", false);
    }

    @Override
    public void addPresenters() {
        // Each presenter is created only once and then registered, so a second call reuses the
        // same instances.
        if (repaymentPresenter == null) {
            repaymentPresenter = new RepaymentPresenter();
        }
        addPresenter(repaymentPresenter);
        if (smartSupportPresenter == null) {
            smartSupportPresenter = new SmartRepaymentSupportPresenter();
        }
        addPresenter(smartSupportPresenter);
        if (repaySetQueryPresenter == null) {
            repaySetQueryPresenter = new RepaySetQueryPresenter();
        }
        addPresenter(repaySetQueryPresenter);
        if (bindCardListPresenter == null) {
            bindCardListPresenter = new BindCardListPresenter();
        }
        addPresenter(bindCardListPresenter);
        if (repaySetConfigPresenter == null) {
            repaySetConfigPresenter = new RepaySetConfigPresenter();
        }
        addPresenter(repaySetConfigPresenter);
        if (repaySetDiscPresenter == null) {
            repaySetDiscPresenter = new RepaySetDiscPresenter();
        }
        addPresenter(repaySetDiscPresenter);
        if (bindCardOpPresenter == null) {
            bindCardOpPresenter = new BindCardOpPresenter();
        }
        addPresenter(bindCardOpPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_auto_repayment_upgrade;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The width is recomputed for the new configuration, and an open tip is closed instead of
        // being left at a stale position.
        if (popupWindow != null) {
            popupWindow.applyWidth();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onPopupDismissed() {
        // Opens the add-card page and closes the chooser.
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), REQUEST_CODE_ADD_CARD);
        if (bankChooseHelper != null) {
            bankChooseHelper.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The secure flag is set before super.onCreate, so the window is protected from its first
        // frame.
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops SMS reading and the countdown timer, so no callback or tick reaches the destroyed
        // screen.
        if (smsCodeHelper != null) {
            smsCodeHelper.unregisterSmsObserver();
        }
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; any finish event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent", false);
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        // DIALOG_TYPE_UNSAVED falls through, so confirming that warning only dismisses it.
        if (type == DIALOG_TYPE_CONFIRM || type == DIALOG_TYPE_CANCEL_WARN) {
            showPayPassDialog();
        }
    }

    public static class LocalHandler extends Handler {
        /**
         * Held weakly, so queued messages do not keep a finished activity in memory.
         */
        public final WeakReference<AutoRepaymentUpgradeActivity> activityRef;

        public LocalHandler(AutoRepaymentUpgradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogHuaweiCard.info(TAG, "handleMessage", false);
            AutoRepaymentUpgradeActivity activity = activityRef.get();
            // Once the activity has been collected, late ticks are logged and dropped.
            if (activity == null) {
                LogHuaweiCard.error(
                        TAG,
                        "AutoRepaymentUpgradeActivity is null.",
                        false);
                return;
            }
            AutoRepaymentUpgradeActivity.handleTimerMessage(activity, msg);
        }
    }
}
