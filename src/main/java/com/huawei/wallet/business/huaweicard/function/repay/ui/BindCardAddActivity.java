/*
 * Collects a bank card number, phone number and SMS code to bind a repayment card, checks them
 * through a presenter, and then opens a result page. Text watchers and a focus listener call
 * requestBindCardCheck. Its answers come back in onBindCardCheck or onOpNotice, and in paychange
 * check mode also in onPaychangeBankNumChecked or onOpHint; applyCheckResult merges them on the UI
 * thread, and updateNextButtonState reads the shared flags to enable the buttons. Requesting a
 * code starts a Timer countdown that reaches the views through LocalHandler, and the code id
 * arrives in onOpFailed. The next button confirms the bind, whose success path queries repay
 * settings before jumping, and an EventBus event reports the final bind status.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.AddBindCardEmptyViewEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.DialogDismissCallback;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.OtpCodeHelperCallback;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.NfcEntityCardActivateUtil;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardOpPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.view.BankCardNumTextChangeListener;
import com.huawei.wallet.ui.view.InputBankNumEditText;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加账单卡展示的activity
 */
public class BindCardAddActivity extends BaseMvpActivity
    implements NFCCardReaderCallBack, View.OnClickListener, BindCardOpView, OtpCodeHelperCallback,
    DialogDismissCallback, RepaySettingQueryView, ViewTreeObserver.OnGlobalLayoutListener,
    PopupMenu.OnMenuItemClickListener {

    public static final String TAG = "BindCardAddActivity";

    // 免密换绑检查标识的Intent键
    public static final String EXTRA_PAYCHANGE_CHECK = "paychange_check_extra";

    /**
     * 绑卡缺省值
     */
    public static final String EXTRA_BIND_CARD = "bind_card_extra_key";

    /**
     * 是否显示删除卡的按钮
     */
    public static final String EXTRA_SHOW_DELETE_BUTTON = "intent_show_delete_button";

    /**
     * Same key that init reads by its literal value; when true, the prefilled card number is shown
     * masked and the real number stays in bindCard.
     */
    public static final String EXTRA_BIND_CARD_NUM_NEED_ANONYMOUS = "bind_card_num_need_anonymous";

    /**
     * Request code of the remove-card confirmation dialog opened from the overflow menu;
     * onAlertDialogPositiveClick matches it to start disabling the card.
     */
    public static final int REQUEST_CODE_REMOVE_CARD = 100;

    public static final int COUNTDOWN_END = 0;

    public static final long SHORT_DELAY_MS = 200L;
    /**
     * Delay before a card-number change is rechecked; retryCheckIfStale compares the elapsed time
     * against this value minus 10 ms.
     */
    public static final long NEW_CODE_DELAY_MS = 1500L;
    /**
     * Card numbers pass the format check when their length lies between these two bounds
     * inclusive, so 16 to 20 characters.
     */
    public static final int MIN_CARD_NUM_LENGTH = 16;
    public static final int MAX_CARD_NUM_LENGTH = 20;
    /**
     * Message handed straight to handleLocalMessage to start the countdown timer after a code has
     * been requested.
     */
    public static final int MSG_OTP_TIMER_START = 10000;
    /**
     * Phone numbers need exactly this many characters, and must pass AccountUtil.isCardNumber,
     * before a code can be requested.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;
    /**
     * A received SMS and the typed code must both have exactly this length.
     */
    public static final int SMS_CODE_LENGTH = 6;
    /**
     * Period of each countdown timer tick.
     */
    public static final int ONE_SECOND_MS = 1000;

    /**
     * The what of each timer tick message; arg1 carries the seconds left.
     */
    public static final int MSG_COUNTDOWN_TICK = 11000;

    // 请求ocr的请求码，不可与其他请求码相同
    public static final int REQUEST_CODE_BANKNUM_OCR = 20000;

    // 请求Camera权限的请求码
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 10;

    // 绑定的参数对象
    public BindCard bindCard;

    // 输入卡号的错误提示
    public HwErrorTipTextLayout bankNumErrorTip;

    // 输入手机号的错误提示
    public HwErrorTipTextLayout phoneErrorTip;

    // 查看支持银行控件
    public TextView supportBankView;

    // 输入的卡号控件
    public InputBankNumEditText bankNumEdit;

    // 查看限额显示
    public TextView checkLimitView;

    // 输入的手机号码控件
    public ClearEditTextWithLine phoneEdit;

    // OTP的错误提示
    public HwTextView otpErrorView;

    // 根布局
    public View rootLayout;

    // 下一步按钮
    public HwButton nextButton;

    // 持卡人姓名显示
    public TextView cardHolderNameView;

    // “持卡人”标签
    public TextView cardHolderView;

    // “银行卡号”标签
    public TextView bankCardNumView;

    // ”手机号“的显示
    public TextView phoneNumView;

    // 短信验证码
    public ClearEditTextWithLine codeEdit;

    // 获取验证码按钮
    public TextView getCodeButton;

    // 验证码错误提示
    public HwErrorTipTextLayout codeErrorTip;

    // 卡号是否需要匿名显示
    public boolean needAnonymousCardNum;

    // 卡号校验是否已返回结果
    public boolean bankNumCheckDone;

    // 卡号是否被用户修改过
    public boolean cardNumUserInput;

    // 标识是否焦点在bankNum上被点开过
    public boolean bankNumFocusPending;
    /**
     * Code id returned after a code request. While it is empty, the next button stays disabled and
     * auto-filled SMS codes are held back and retried.
     */
    public String codeId;

    // 卡号是否验证通过
    public boolean bankNumChecked;

    // 免密换绑的校验，输入卡号接口验证通过结果
    public boolean paychangeBankNumPassed;

    // 是否是免密换绑的检查
    public boolean paychangeCheckMode;

    // 最近一次卡号变化的时间，用于延迟校验
    public long lastBankNumCheckTime;

    /**
     * Runs the card checks, code requests, bind confirmation and card disabling; results come back
     * through the BindCardOpView callbacks further down.
     */
    public BindCardOpPresenter bindCardPresenter;

    // 扫描卡号按钮的防重复点击监听
    public DoubleClickListener scanClickListener;

    // 免密换绑卡号校验是否已返回，非换绑时默认为true
    public boolean bankNumCheckRequired;

    /**
     * First check error already shown in the current check round; requestBindCardCheck clears it
     * so that a later round can show its message again.
     */
    public String lastCheckError;

    /**
     * Latest successful check response, read by showCheckLimit; set back to null when a new check
     * starts or a check fails.
     */
    public BindCardCheckResponse checkResponse;

    /**
     * Created in onCreate and then fed by onResume, onPause and onNewIntent.
     */
    public NFCCardReaderManager nfcReaderManager;

    /**
     * Created anew by each startCountdown call; cancelled when the count reaches zero or in
     * onDestroy.
     */
    public Timer countdownTimer;

    /**
     * Seconds left in the countdown. The timer thread decrements it and showCodeError zeroes it,
     * both under the activity lock, and it goes back to 60 when a countdown ends.
     */
    public int countdownSeconds = 60;

    // 是否已请求过验证码
    public boolean codeRequested = false;
    /**
     * True from a code request until the countdown ends or the request fails; while true,
     * updateNextButtonState keeps the get-code button disabled.
     */
    public boolean codeCountingDown = false;

    // 是否需要显示删除按钮
    public boolean showDeleteButton = false;

    /**
     * Static handler that holds only a weak reference, so queued countdown messages do not keep
     * the activity reachable.
     */
    public final LocalHandler handler = new LocalHandler(this);

    // 是否绑卡请求中
    public boolean addCardInProgress = false;

    /**
     * Created in initSmsAutoFill; it starts reading SMS once a code id arrives and is unregistered
     * in onDestroy.
     */
    public AutoFillSmsCodeHelper smsCodeHelper;

    // 查还款日接口
    public RepaySetQueryPresenter repaySetQueryPresenter;

    // 绑卡成功返回的卡号
    public String bindCardNo;

    // issuerName,用于账单卡加卡成功显示
    public String issuerName;

    // 绑卡成功返回的附加信息
    public String bindResultInfo;

    private void fillSmsCode(String result) {
        codeEdit.setText(result);
    }

    /**
     * Called by the SMS helper with received content. Anything empty or not exactly 6 characters
     * long is dropped. If no code id has arrived yet, filling is retried every 500 ms by
     * postFillSmsCodeDelayed; otherwise the code is written on the UI thread, which fires the code
     * watcher and refreshes the next button.
     */
    private void onSmsReceived(String smsContent) {
        LogHuaweiCard.logInfo(TAG, "receive sms of captcha...", false);
        if (TextUtils.isEmpty(smsContent) || smsContent.length() != SMS_CODE_LENGTH) {
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            LogHuaweiCard.logInfo(TAG, "the tmpCodeId is invalid,try wait", false);
            postFillSmsCodeDelayed(smsContent);
        } else {
            runOnUiThread(() -> {
                fillSmsCode(smsContent);
            });
        }
    }

    /**
     * Registered as the SMS helper's verify rule; it delegates to
     * HuaweiCardCommonUtil.extractSmsCode with this activity as the context.
     */
    private String transformSmsContent(String smsContent) {
        return HuaweiCardCommonUtil.extractSmsCode(this, smsContent);
    }

    // 为获取验证码按钮预留内边距
    private void adjustCodeEditPadding() {
        // An UNSPECIFIED spec lets the button measure its natural width. The edit then reserves
        // that width at its end side, the left in right-to-left layouts and the right otherwise,
        // so typed digits do not run under the button.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getCodeButton.measure(widthSpec, widthSpec);
        if (RtlUtil.isRtlLayout()) {
            codeEdit.setPadding(getCodeButton.getMeasuredWidth(), 0, 0, 0);
        } else {
            codeEdit.setPadding(0, 0, getCodeButton.getMeasuredWidth(), 0);
        }
    }

    /**
     * If the activity has already been collected, the message is logged and dropped; otherwise
     * handleLocalMessage does the work on the handler's thread.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<BindCardAddActivity> activityRef;

        public LocalHandler(BindCardAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindCardAddActivity bindCardAddActivity = activityRef.get();
            if (bindCardAddActivity == null) {
                LogHuaweiCard.logDebug(TAG, "BindCardAddActivity is null.", false);
                return;
            }
            bindCardAddActivity.handleLocalMessage(msg);
        }
    }

    // 根据输入状态刷新获取验证码按钮和下一步按钮
    private void updateNextButtonState() {
        // Returns early while the views are not bound yet.
        if (phoneEdit == null) {
            return;
        }
        String phoneStr = phoneEdit.getText().toString().trim();
        // Format only, with no error tip, because this runs on every keystroke and focus change.
        boolean isBankNum = isBankNumValid(false);// 只检查格式，不显示错误提示
        // A phone number counts only if it is non-blank, exactly 11 characters long and accepted
        // by AccountUtil.isCardNumber.
        boolean isPhoneNum =
            (!StringUtil.isBlank(phoneStr, true) && phoneStr.length() == PHONE_NUMBER_LENGTH
                && AccountUtil.isCardNumber(phoneStr));
        // 手机号有效且不在倒计时中时才可获取验证码
        if (isPhoneNum && !codeCountingDown) {
            getCodeButton.setEnabled(true);
            getCodeButton.setAlpha(1f);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setAlpha(0.5f);
        }
        // 卡号、手机号、验证码格式检查
        boolean baseChecksPassed = isBankNum && isPhoneNum && isSmsCodeValid();

        // 卡号校验通过、已拿到验证码id且免密换绑卡号校验通过
        boolean paychangeChecksRequired = bankNumChecked && !TextUtils.isEmpty(codeId)
            && paychangeBankNumPassed;
        // Both groups must hold. Example: a 19-digit card, an 11-digit phone and a 6-digit code
        // still leave the button disabled until onBindCardCheck sets bankNumChecked and saveCodeId
        // stores a code id; in paychange check mode, onPaychangeBankNumChecked must also set
        // paychangeBankNumPassed.
        nextButton.setEnabled(baseChecksPassed && paychangeChecksRequired);
    }

    /**
     * A null edit or any length other than 6 counts as invalid; the characters themselves are not
     * checked here.
     */
    private boolean isSmsCodeValid() {
        if (codeEdit == null) {
            return false;
        }
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.length() == SMS_CODE_LENGTH;
    }

    /**
     * Used by the OCR and NFC results. setText fires the card watcher, so cardNumUserInput becomes
     * true and a delayed recheck may be scheduled. An empty value stops after that clearing.
     * Otherwise the cursor moves to the end and a check is requested at once.
     */
    private void fillBankNum(String bankNum) {
        if (bankNumEdit == null) {
            return;
        }
        // 填充银行卡数据
        bankNumEdit.setText(bankNum);
        if (TextUtils.isEmpty(bankNumEdit.getText().toString())) {
            return;
        }
        int length = bankNumEdit.getText().toString().length();
        bankNumEdit.setSelection(length);

        // 主动触发一次bankNum校验
        if (bindCardPresenter != null) {
            requestBindCardCheck();
        }
    }

    /**
     * Schedules a task on a new Timer thread that runs immediately and then every second. Each run
     * sends the current count in arg1 and then decrements it, so a fresh countdown posts 60, 59
     * and so on down to 0, and handleLocalMessage ends the countdown on the message carrying 0.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // The lock is shared with showCodeError, which zeroes the count from the UI
                // thread.
                synchronized (BindCardAddActivity.this) {
                    msg.arg1 = countdownSeconds--;
                }
                msg.what = MSG_COUNTDOWN_TICK;
                handler.sendMessage(msg);
            }
        };
        countdownTimer.schedule(task, 0, ONE_SECOND_MS);
    }

    // 处理倒计时相关消息并修改控件状态
    private void handleLocalMessage(Message msg) {
        LogHuaweiCard.logInfo(TAG, "handler message:" + msg.what, false);
        switch (msg.what) {
            // Starts only while codeCountingDown is still true; onGetSmsCodeClick sets it just
            // before sending this message.
            case MSG_OTP_TIMER_START:
                if (codeCountingDown) {
                    LogHuaweiCard.logMessage("otp timer start!", false);
                    startCountdown();
                }
                break;

            case MSG_COUNTDOWN_TICK:
                if (getCodeButton == null) {
                    return;
                }
                // Zero or below ends the countdown: the timer stops, the count returns to 60 for
                // the next request, and the button gets back its label and theme color.
                // updateNextButtonState then disables the button again if the phone number is not
                // valid.
                if (msg.arg1 <= 0) {
                    countdownTimer.cancel();
                    countdownSeconds = 60;
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getResources().getString(R.string.huaweipay_sms_code_button));
                    getCodeButton.setTextColor(getResources().getColor(R.color.wallet_theme_color));
                    codeCountingDown = false;
                    // 倒计时结束，刷新按钮状态
                    updateNextButtonState();
                } else {
                    String tickText = getResources().getString(R.string.card_open_account_code_timer);
                    // The %1$s placeholder in the timer text is replaced by hand with the seconds
                    // left, for example 45 when arg1 is 45.
                    getCodeButton.setText(tickText.replace("%1$s", msg.arg1 + ""));
                    getCodeButton.setEnabled(false);
                    setCountdownColor(getCodeButton);
                }
                break;
            default:
        }
    }

    /**
     * Called on every card text change. It stamps the change time and, for numbers of 16 or more
     * characters, schedules a retry. Only a retry whose full delay has passed since the last stamp
     * runs a check, so fast typing leads to one check after input pauses.
     */
    public final void updateCheckTime() {
        // 卡号已有16位及以上时，延迟后再做一次校验
        int length = getBankCardNum().length();
        lastBankNumCheckTime = System.currentTimeMillis();
        LogHuaweiCard.logInfo(TAG, "update check time:" + lastBankNumCheckTime, false);
        if (length >= MIN_CARD_NUM_LENGTH) {
            LogHuaweiCard.logInfo(TAG, "need check time:" + lastBankNumCheckTime, false);
            scheduleCheckRetry();
        }
    }

    /**
     * Uses the typed number or, when that is empty, the prefilled bindCard number. Calls that come
     * too close together are dropped by the shared double-click guard. In paychange check mode,
     * bankNumCheckRequired goes false until the extra check answers, so applyCheckResult cannot
     * report success in between. The done flag, the stored response and the shown error are then
     * reset for the new round.
     */
    public final void requestBindCardCheck() {
        String bankNum = (!TextUtils.isEmpty(getBankCardNum())) ? getBankCardNum() : bindCard.getCardNo();
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.logInfo(TAG, "check to fast", false);
            return;
        }
        // 免密换绑需要做额外校验
        if (paychangeCheckMode) {
            bankNumCheckRequired = false;
            bindCardPresenter.checkPaychangeBankNum(bankNum, getIntentBankId());
        }
        bankNumCheckDone = false;
        bindCardPresenter.checkBindCard(getIntentBankId(), bankNum);
        checkResponse = null;
        lastCheckError = null;
    }

    /**
     * Builds the limit line from the issuer name plus the per-payment and per-day limits. Each
     * limit gets a ¥ prefix, or the no-limit text when it is empty. A null response leaves the
     * view unchanged.
     */
    public final void showCheckLimit(BindCardCheckResponse response) {
        if (response == null) {
            return;
        }

        adjustLimitViewMargin();
        String payLimit;
        String payDayLimit;
        String issuerName;

        if (TextUtils.isEmpty(response.getPayLimit())) {
            payLimit = getString(R.string.huaweicard_bind_card_paylimit_no_limit);
        } else {
            payLimit = "¥" + response.getPayLimit();
        }

        if (TextUtils.isEmpty(response.getPayDayLimit())) {
            payDayLimit = getString(R.string.huaweicard_bind_card_paylimit_no_limit);
        } else {
            payDayLimit = "¥" + response.getPayDayLimit();
        }

        if (TextUtils.isEmpty(response.getIssuerName())) {
            issuerName = "";
        } else {
            issuerName = response.getIssuerName();
        }

        String payLimitInfo = issuerName + getString(R.string.huaweicard_bind_card_check_limit_hint, payLimit, payDayLimit);
        checkLimitView.setText(payLimitInfo);

        // The line is shown when both limits parse as integers or both are empty; any other mix
        // hides it. Example: a pay limit of "5000" with an empty day limit makes parseInt("")
        // throw, and since only one side is empty the view is set to GONE.
        try {
            Integer.parseInt(response.getPayDayLimit());
            Integer.parseInt(response.getPayLimit());
            checkLimitView.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            if (TextUtils.isEmpty(response.getPayDayLimit()) && TextUtils.isEmpty(response.getPayLimit())) {
                checkLimitView.setVisibility(View.VISIBLE);
            } else {
                checkLimitView.setVisibility(View.GONE);
            }
        }
    }

    // 初始化UI
    private void initView() {
        setTitle(getString(R.string.card_management_addcard_head));
        bankNumErrorTip = findViewById(R.id.add_card_tip_bank);
        phoneErrorTip = findViewById(R.id.add_card_tip_phone);
        supportBankView = findViewById(R.id.open_support_bank);
        bankNumEdit = findViewById(R.id.add_card_bank);
        checkLimitView = findViewById(R.id.tv_check_limit_value);
        bankNumEdit.setClearVisible(true);
        phoneEdit = findViewById(R.id.add_card_phone);
        otpErrorView = findViewById(R.id.otp_error_new);
        rootLayout = findViewById(R.id.root_layout);
        nextButton = findViewById(R.id.add_card_next_btn);

        // The next button's width comes from an HwColumnSystem built for one column;
        // onConfigurationChanged repeats this so the width follows configuration changes.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(nextButton.getContext(), 1);
        hwColumnSystem.F(1);
        nextButton.getLayoutParams().width = hwColumnSystem.x();

        cardHolderNameView = findViewById(R.id.card_holder_name);
        cardHolderView = findViewById(R.id.cardholder);
        bankCardNumView = findViewById(R.id.bankcardnum);
        phoneNumView = findViewById(R.id.phonenum);
        codeEdit = findViewById(R.id.ed_code);
        getCodeButton = findViewById(R.id.tv_code);
        codeErrorTip = findViewById(R.id.add_card_tip_code);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            cardHolderView.setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            bankCardNumView.setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            phoneNumView.setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
        }

        int width = com.huawei.pay.ui.util.UiUtil.getScreenWidth(this);
        // The minimum width is half the screen width, for example 540 px on a 1080 px screen.
        this.nextButton.setMinWidth(width / 2);

        // The holder name is read from shared preferences for the current bank id, decrypted, and
        // masked in anonymous mode.
        String accountName =
            HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_account_name", "",
                getIntentBankId());
        String decryptAccountName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(accountName);

        if (needAnonymousCardNum) {
            cardHolderNameView.setText(NfcEntityCardActivateUtil.maskName(decryptAccountName));
        } else {
            cardHolderNameView.setText(decryptAccountName);
        }

        // Stays false until onBindCardCheck reports a passed check, which keeps both the get-code
        // path and the next button blocked.
        bankNumChecked = false;
        codeEdit.setClearFunctionEnable(false);
        // The code hint depends on the locale language: one string for "bo" and another for every
        // other language.
        String language = getResources().getConfiguration().locale.getLanguage();
        if ("bo".equals(language)) {
            codeEdit.setHint(R.string.huaweipay_sms_code_edit);
        } else {
            codeEdit.setHint(R.string.huaweicard_phone_code_hint);
        }
        adjustCodeEditPadding();
        // Lets onGlobalLayout clear the OTP error whenever the keyboard shows; onDestroy removes
        // the listener.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initListeners() {
        supportBankView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // Goes on only when requestPermissionIfNeeded returns true; in global full display mode it
        // only shows a toast. Otherwise it opens the OCR page with REQUEST_CODE_BANKNUM_OCR, and
        // onActivityResult decrypts and fills the scanned number.
        scanClickListener = new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!requestPermissionIfNeeded("android.permission.CAMERA", REQUEST_CODE_CAMERA_PERMISSION)) {
                    LogHuaweiCard.logWarn(TAG, "apply for camera permission denied", false);
                    return;
                }

                if (UiUtil.isDisplayModeGlobalFull()) {
                    LogHuaweiCard.logInfo(TAG, "scan | isDisplayModeGlobalFull", false);
                    SecureKeyboardUtil.showToast(BindCardAddActivity.this,
                        BindCardAddActivity.this.getString(R.string.bankcard_global_full_tips));
                    return;
                }

                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToBankCardOcr(BindCardAddActivity.this,
                        BindCardAddActivity.this.getString(R.string.card_management_addcard_head), REQUEST_CODE_BANKNUM_OCR);
                // 扫描卡号(埋点上报)
                BusinessBiUtil.reportBiWithExtras(BindCardAddActivity.this, "action_repayment_scan_bankcard_num", getIntentBankId(), null);
            }
        };
        bankNumEdit.setRightImageAndListener(R.drawable.icon_camera, scanClickListener);
        // The validity callback is ignored; clearing the error hint also empties the limit line so
        // that no stale limit stays next to a changed number.
        bankNumEdit.setCardNumLengthChangeListener(new BankCardNumTextChangeListener() {
            @Override
            public void onCardNumValidChanged(boolean isValid) {
            }

            @Override
            public void clearErrorInfoHint() {
                bankNumErrorTip.setError(null);
                checkLimitView.setText("");
            }
        });

        bankNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable cardNumber) {
                // Any change, including those made by fillBankNum, marks the number as user input,
                // so getBankCardNum reads the edit from then on. The watcher is added after
                // fillCardInfoFromBindCard has run in init, so prefilled text does not set this
                // flag.
                cardNumUserInput = true;
                updateNextButtonState();
                updateCheckTime();

                // Emptying the field removes the old error and limit line, which would otherwise
                // stay from the previous number.
                if (StringUtil.isBlank(getBankCardNum(), true)) {
                    bankNumErrorTip.setError(null);
                    checkLimitView.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int pos, int removeSize, int addSize) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int pos, int removeSize, int addSize) {
            }
        });
        initInputListeners();
    }

    public final void initInputListeners() {
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                updateNextButtonState();
                // Set when the card field gains focus and not cleared here, so after the first
                // focus every loss of focus with a correctly sized number starts a check and sends
                // the input report.
                if (view.getId() == R.id.add_card_bank && hasFocus) {
                    bankNumFocusPending = true;
                }
                if (bankNumFocusPending && !hasFocus) {
                    if (!isBankNumValid(false)) {
                        // 如果校验不通过，则直接返回
                        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                        return;
                    }
                    LogHuaweiCard.logInfo(TAG, "start do check bankNum", false);
                    requestBindCardCheck();
                    BusinessBiUtil.reportBiWithExtras(BindCardAddActivity.this,
                        "action_repayment_input_bankcard_num", getIntentBankId(), null);
                }
                // The instrumentation call is made on both exits of the listener.
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        };
        bankNumEdit.setOnFocusChangeListener(focusListener);

        // 手机号监听
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();

                String phoneStr = s.toString();
                // The phone error is cleared only for a valid 11-character number; an invalid
                // number keeps any error set by onGetSmsCodeClick.
                if (!StringUtil.isBlank(phoneStr, true) && (phoneStr.length() == PHONE_NUMBER_LENGTH)
                    && AccountUtil.isCardNumber(phoneStr)) {
                    // 清除错误提示
                    phoneErrorTip.setError(null);
                    BusinessBiUtil.reportBiWithExtras(BindCardAddActivity.this,
                        "action_repayment_input_phone_num", getIntentBankId(), null);
                }
            }
        });

        // 短信验证码监听
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end, also after auto-fill or clearing.
                codeEdit.setSelection(codeEdit.getText().length());
                updateNextButtonState();
            }
        });
    }

    /**
     * Blank input, or a length outside 16 to 20, fails, with the error tip shown only when
     * showEmptyError is true. Example: 15 digits fail and 19 digits pass.
     */
    public final boolean isBankNumValid(boolean showEmptyError) {
        if (StringUtil.isBlank(getBankCardNum(), true)) {
            if (showEmptyError) {
                bankNumErrorTip.setError(getString(R.string.card_open_account_error_bankNum));
            }
            return false;
        } else if (getBankCardNum().length() < MIN_CARD_NUM_LENGTH
            || getBankCardNum().length() > MAX_CARD_NUM_LENGTH) {
            if (showEmptyError) {
                bankNumErrorTip.setError(getString(R.string.card_open_account_error_bankNum));
            }
            return false;
        }
        return true;
    }

    /**
     * In anonymous mode the edit holds a masked copy, so until the user changes the field the real
     * number comes from bindCard, or "" when there is none.
     */
    public final String getBankCardNum() {
        if (needAnonymousCardNum) {
            if (cardNumUserInput) {
                return bankNumEdit.getCardNum();
            } else {
                return bindCard == null ? "" : bindCard.getCardNo();
            }
        } else {
            return bankNumEdit.getCardNum();
        }
    }

    // 延迟后再次校验卡号
    public final void scheduleCheckRetry() {
        // The Handler binds to the calling thread's looper, which is the UI thread when called
        // from the card text watcher.
        new Handler().postDelayed(() -> retryCheckIfStale(), NEW_CODE_DELAY_MS);
    }

    public final void retryCheckIfStale() {
        LogHuaweiCard.logInfo(TAG, "current time:" + System.currentTimeMillis(), false);
        // The threshold is 1490 ms. Example: changes at 0 ms and 800 ms schedule retries at 1500
        // ms and 2300 ms. The first sees 700 ms elapsed and skips; the second sees 1500 ms and
        // checks.
        if (System.currentTimeMillis() - lastBankNumCheckTime >= NEW_CODE_DELAY_MS - 10) {
            requestBindCardCheck();
        }
    }

    /**
     * Called from init before the listeners exist and before paychangeCheckMode is read, so its
     * check runs as a normal check and the text it sets fires no watcher. The edit is still empty,
     * so that first check uses bindCard's number. When both the number and the phone are present,
     * the next button is enabled directly.
     */
    public final void fillCardInfoFromBindCard() {
        requestBindCardCheck();
        if (TextUtils.isEmpty(bindCard.getCardNo()) == false) {
            if (needAnonymousCardNum) {
                bankNumEdit.setText(HuaweiCardUiUtil.maskCardNumber(bindCard.getCardNo()));
            } else {
                bankNumEdit.setText(bindCard.getCardNo());
            }
        }
        if (TextUtils.isEmpty(bindCard.getMobileNo()) == false) {
            phoneEdit.setText(bindCard.getMobileNo());
        }
        if (TextUtils.isEmpty(bindCard.getCardNo()) == false && TextUtils.isEmpty(bindCard.getMobileNo()) == false) {
            nextButton.setEnabled(true);
        }
    }

    private void initSmsAutoFill() {
        // Received content goes to onSmsReceived, and transformSmsContent is set as the rule.
        smsCodeHelper = new AutoFillSmsCodeHelper(this, this::onSmsReceived);
        smsCodeHelper.setVerifyRule(this::transformSmsContent);
    }

    public final void postFillSmsCodeDelayed(String smsContent) {
        // Reschedules itself every 500 ms until a code id is set, then writes the code.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    LogHuaweiCard.logInfo(TAG, "the tmpCodeId is invalid,try wait", false);
                    postFillSmsCodeDelayed(smsContent);
                } else {
                    codeEdit.setText(smsContent);
                }
            }
        }, 500L);
    }

    /**
     * Progress is always dismissed, but the dialog, with request code 1, appears only for a
     * non-blank message.
     */
    public final void showBindCardDisableError(String errorMsg) {
        cancelProgress();
        if (!StringUtil.isBlank(errorMsg, true)) {
            showDialogTip(1, "", errorMsg, getResources().getString(R.string.huaweicard_common_know), null,
                false);
        }
    }

    /**
     * Reached after disabling the card succeeded; the page closes because the card no longer
     * exists.
     */
    public final void finishAfterDisable() {
        cancelProgress();
        finish();
    }

    /**
     * Success needs a finished and passed card check, a passed paychange check, and
     * bankNumCheckRequired. In normal mode, init sets both paychange flags true. In paychange
     * mode, only the paychange answers set them, so whichever of the two responses arrives later
     * shows the limit. Callers pass "" on success, which clears the tip.
     */
    public final void applyCheckResult(boolean passed, String errorMsg) {
        // 检查是否全部门槛已通过
        boolean allChecksPassed = paychangeBankNumPassed && bankNumChecked && bankNumCheckDone;
        if (passed && allChecksPassed && bankNumCheckRequired) {
            // 成功时显示限额
            bankNumErrorTip.setError(errorMsg);
            showCheckLimit(checkResponse);
            updateNextButtonState();
        } else if (bankNumCheckDone && !bankNumChecked || bankNumCheckRequired && !paychangeBankNumPassed) {
            updateNextButtonState();
            if ((bankNumErrorTip != null) && (!TextUtils.isEmpty(errorMsg) && TextUtils.isEmpty(lastCheckError))) {
                bankNumErrorTip.setError(errorMsg);
                lastCheckError = errorMsg;
                checkLimitView.setText("");
            }
        }
    }

    /**
     * Reached from onClick for every id not handled there, and acts only for the get-code button.
     * The guards run in order: double-click, card format with both check flags, phone format with
     * its error tip, then network state.
     */
    public final void onGetSmsCodeClick(int id) {
        if (R.id.tv_code == id) {
            // 增加快速点击检查
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.logMessage("tv_code isFastDoubleClick", false);
                return;
            }
            // 校验卡号及卡号检查结果
            if (!isBankNumValid(true) || !bankNumChecked || !paychangeBankNumPassed) {
                LogHuaweiCard.logInfo(TAG, "onClick getVerification,cardNum is empty.", false);
                return;
            } else if (!(phoneEdit.getText().toString().length() == PHONE_NUMBER_LENGTH
                && AccountUtil.isCardNumber(phoneEdit.getText().toString()))) {
                LogHuaweiCard.logInfo(TAG, "onClick getVerification,mobile is empty.", false);
                phoneErrorTip.setError(getString(R.string.card_open_account_error_phone));
                return;
            }

            // 检查网络状态
            if (!networkConnected) {
                LogHuaweiCard.logInfo(TAG, "network is not avaliable", false);
                showToastMessage(getString(R.string.nfc_bindcard_error_no_network_failed));
                return;
            }

            // 前置条件通过，更新状态
            codeRequested = true;
            // 清空已输入的验证码
            codeEdit.requestFocus();
            codeEdit.setText("");

            getCodeButton.setEnabled(false);
            codeCountingDown = true;
            otpErrorView.setText("");
            // A code id comes back through onOpFailed; a failure comes back through onOpError,
            // which stops the countdown.
            bindCardPresenter.applyAddBindCard(getIntentBankId(), getBankCardNum(), phoneEdit.getText().toString());
            Message codeMsg = Message.obtain();
            codeMsg.what = MSG_OTP_TIMER_START;
            // handleMessage is called directly, so the countdown starts on this thread right away
            // instead of being queued.
            handler.handleMessage(codeMsg);
        } else {
            LogHuaweiCard.logInfo(TAG, "click the other error case", false);
        }
    }

    public final void dismissProgressAfterAddSuccess() {
        cancelProgress();
    }

    public final void dismissProgressAfterQueryFail() {
        cancelProgress();
    }

    public final void dismissProgressAfterSettingQuery() {
        cancelProgress();
    }

    /**
     * Presenter callbacks call this, and the view updates still happen on the UI thread.
     */
    public final void postCheckResult(boolean passed, String errorMsg) {
        runOnUiThread(() -> applyCheckResult(passed, errorMsg));
    }

    /**
     * Whether the success page shows a pay hint depends on the bound card number; after reporting,
     * the page closes so that back does not return to the form.
     */
    public final void jumpToAutoRepayPage(String bankCardNo, String issuerNameStr, String bindResultInfoStr) {
        HuaweiCardPageJumpUtil.getInstance().jumpToNewBindCardAddSuccessPage(this,
            HuaweiCardCommonUtil.isPayHintNeeded(bankCardNo), true, issuerNameStr, bindResultInfoStr);
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006003", "0", "", "", "0", getIntentBankId());
        finish();
    }

    /**
     * Same report and finish as jumpToAutoRepayPage, but it opens the plain success page without
     * issuer or result info.
     */
    public final void jumpToRepayPage(String bankCardNo) {
        HuaweiCardPageJumpUtil.getInstance()
            .jumpToNewBindCardSuccess(this, HuaweiCardCommonUtil.isPayHintNeeded(bankCardNo), false);
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006003", "0", "", "", "0", getIntentBankId());
        finish();
    }

    /**
     * Dismisses the confirmation progress and shows the error as a toast.
     */
    public final void showAddCardError(String errorMsg) {
        cancelProgress();
        SecureKeyboardUtil.showToast(this, errorMsg);
    }

    /**
     * Runs on the UI thread from onOpFailed. It clears the code error, starts SMS reading, and
     * stores the id, which unblocks the next button and any pending SMS fill.
     */
    public final void saveCodeId(String codeId) {
        codeErrorTip.setError("");
        if (smsCodeHelper != null) {
            smsCodeHelper.beginReadSms();
        }
        this.codeId = codeId;
    }

    /**
     * Ends the countdown early. With the count at 0, the next timer tick posts 0, and
     * handleLocalMessage cancels the timer, resets to 60 and restores the label. The button is
     * re-enabled at once. Nothing changes while the views are not bound.
     */
    public final void showCodeError(String errorMsg) {
        if (otpErrorView == null) {
            return;
        }
        codeCountingDown = false;
        synchronized (this) {
            countdownSeconds = 0;
        }
        getCodeButton.setEnabled(true);
        if (!TextUtils.isEmpty(errorMsg)) {
            codeErrorTip.setError(errorMsg);
        }
    }

    /**
     * Called in every onResume; in dark theme it replaces the gray labels set by initView with
     * white.
     */
    public final void updateTextColorByTheme() {
        if (!BaseActionBarUtil.isDarkTheme(this)) {
            cardHolderView.setTextColor(Color.BLACK);
            bankCardNumView.setTextColor(Color.BLACK);
            phoneNumView.setTextColor(Color.BLACK);
        } else {
            cardHolderView.setTextColor(Color.WHITE);
            bankCardNumView.setTextColor(Color.WHITE);
            phoneNumView.setTextColor(Color.WHITE);
        }
    }

    /**
     * The top margin is the edit's measured height plus 6 dp. Example: a 120 px edit at density 3
     * gives 120 + 18 = 138 px. Before the first layout, the measured height is 0.
     */
    public final void adjustLimitViewMargin() {
        int bankETHeight = bankNumEdit.getMeasuredHeight();
        LogHuaweiCard.logInfo(TAG, "bankET height:" + bankETHeight, false);
        RelativeLayout.LayoutParams bankETLayoutParams =
            (RelativeLayout.LayoutParams) checkLimitView.getLayoutParams();
        bankETLayoutParams.topMargin = bankETHeight + com.huawei.pay.ui.util.UiUtil.dip2px(this, 6.0f);
        checkLimitView.setLayoutParams(bankETLayoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindcard_add_card;
    }

    /**
     * Both presenters are registered with the base activity; their callbacks land in the view
     * methods below.
     */
    @Override
    public void addPresenters() {
        bindCardPresenter = new BindCardOpPresenter();
        repaySetQueryPresenter = new RepaySetQueryPresenter();
        addPresenter(bindCardPresenter);
        addPresenter(repaySetQueryPresenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Dimmed colors mark the button as counting down; the normal theme color comes back when the
     * countdown ends.
     */
    public void setCountdownColor(TextView button) {
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            button.setTextColor(mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    @Override
    public void init() {
        // Order matters: views exist before the prefill, the prefill runs before the listeners so
        // it fires no watcher, and paychange mode is read last.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.activity_bindcard_add_card);
        Intent intent = new SafeIntent(getIntent());
        bindCard = intent.getParcelableExtra(EXTRA_BIND_CARD);
        showDeleteButton = intent.getBooleanExtra(EXTRA_SHOW_DELETE_BUTTON, false);
        needAnonymousCardNum = intent.getBooleanExtra("bind_card_num_need_anonymous", false);
        initView();
        initSmsAutoFill();
        if (bindCard != null) {
            fillCardInfoFromBindCard();
            if (showDeleteButton) {
                HuaweiCardUiUtil.setupOverflowMenu(this, R.menu.huaweicard_bind_card_add_menu, this);
            }
        }
        initListeners();
        // Paychange mode applies only when the extra equals "key_paychange_check". Both paychange
        // flags start false in that mode and true otherwise, so applyCheckResult's gates are
        // already open in normal mode.
        paychangeCheckMode =
            TextUtils.equals(intent.getStringExtra(EXTRA_PAYCHANGE_CHECK), "key_paychange_check");
        paychangeBankNumPassed = !paychangeCheckMode;
        bankNumCheckRequired = !paychangeCheckMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets addBindCardEmptyView receive bind status events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // 注册
        nfcReaderManager = new NFCCardReaderManager(this, this);
        nfcReaderManager.setupForegroundDispatch();
    }

    @Override
    public void onPause() {
        super.onPause();
        nfcReaderManager.onPause();
    }

    /**
     * 支付密码校验成功后显示加载框
     */
    @Override
    public void onPayPassVerifySuccess(String token, int businessType) {
        // Shows the loading text while the bind continues after password verification.
        showProgress(getString(ResourceUtil.getStringId(this, "paychange_addcard_loading")));
    }

    @Override
    public void onPayPassVerifyFail(String errorMsg, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.logInfo(TAG, "the errorcode", false);
    }

    @Override
    public void getBankCardNumAndValidDate(String bankCardNumber, String validDate) {
        // NFC reader result; empty numbers are ignored.
        if (TextUtils.isEmpty(bankCardNumber)) {
            LogHuaweiCard.logInfo(TAG, "getBankCardNumAndValidDate cardNumber is empty", false);
            return;
        }
        // Clearing first fires the card watcher with blank text, which clears the error tip and
        // limit line; the second call then fills the new number and requests a check.
        fillBankNum("");
        fillBankNum(bankCardNumber);
    }

    /**
     * 绑卡成功回调
     */
    @Override
    public void onOpCallback(String caredId, String digit, String digits) {
        // The three arguments are stored for the success pages. The repay settings query answers
        // in onSettingQueried or onSettingQueryFailed, and both end in a jump.
        LogHuaweiCard.logInfo(TAG, "add bind card success", false);
        bindCardNo = caredId;
        issuerName = digit;
        bindResultInfo = digits;
        RepaymentReportManager.getInstance().setBankName(digit);

        if (repaySetQueryPresenter != null) {
            repaySetQueryPresenter.querySettings(getIntentBankId());
        } else {
            // Without a settings presenter, progress is dismissed and the plain success page opens
            // directly.
            runOnUiThread(() -> dismissProgressAfterAddSuccess());
            jumpToRepayPage(caredId);
        }
    }

    @Override
    public void onSettingQueried(RepaySettingQueryResponse response) {
        String autoRepayFlag = response.getAutoRepayFlag();
        // The flag becomes "1" if the open status or the flag is "1"; otherwise the raw flag is
        // kept. Example: open status "1" with flag "0" gives "1", so the plain page opens; open
        // status "0" with flag "0" in normal mode opens the auto-repay page.
        if (TextUtils.equals(response.getOpenStatus(), "1") || TextUtils.equals(autoRepayFlag, "1")) {
            autoRepayFlag = "1";
        } else {
            autoRepayFlag = response.getAutoRepayFlag();
        }

        runOnUiThread(() -> dismissProgressAfterSettingQuery());
        // In paychange mode a "0" flag falls through to the last branch, as does an empty or
        // unknown flag.
        if (!TextUtils.isEmpty(autoRepayFlag) && "0".equalsIgnoreCase(autoRepayFlag) && !paychangeCheckMode) {
            jumpToAutoRepayPage(bindCardNo, issuerName, bindResultInfo);
        } else if (!TextUtils.isEmpty(autoRepayFlag) && "1".equalsIgnoreCase(autoRepayFlag)) {
            jumpToRepayPage(bindCardNo);
        } else {
            LogHuaweiCard.logInfo(TAG, "repay auto flag info is error!", false);
            jumpToRepayPage(bindCardNo);
        }
    }

    @Override
    public void onRepayDayTrial(RepayDayTrialResponse response) {
    }

    @Override
    public void onSettingQueryNotice(String errorMsg) {
    }

    @Override
    public void onSettingQueryFailed(String errorMsg) {
        // Even when the query fails, the bind itself succeeded, so the plain success page still
        // opens.
        LogHuaweiCard.logInfo(TAG, "repay setting query failed", false);
        runOnUiThread(() -> dismissProgressAfterQueryFail());
        jumpToRepayPage(bindCardNo);
    }

    @Override
    public void onIssuerListLoaded(List<IssuerInfo> issuerInfos) {
        LogHuaweiCard.logDebug(TAG, "this activity is not use query support issuer", false);
    }

    /**
     * 申请加卡成功，保存验证码id
     */
    @Override
    public void onOpFailed(String codeId) {
        // A code request was accepted: the code id is saved on the UI thread and the apply success
        // report is sent.
        LogHuaweiCard.logInfo(TAG, "addBindCardApplySuccess.", false);
        runOnUiThread(() -> saveCodeId(codeId));
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006002", "0", "", "", "0", getIntentBankId());
    }

    @Override
    public void onOpResult(String errorCode, String errorMsg) {
        // Bind confirmation failed: a toast shows the message, and clearing addCardInProgress lets
        // the next button be tapped again.
        LogHuaweiCard.logInfo(TAG, "add bind card failde", false);
        runOnUiThread(() -> showAddCardError(errorMsg));
        addCardInProgress = false;
        RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006003", "-1", errorMsg, errorCode, "2",
            getIntentBankId());
    }

    @Override
    public void onOpRetry() {
        LogHuaweiCard.logInfo(TAG, "delete bind apply timeout", false);
    }

    @Override
    public void onDismiss() {
        LogHuaweiCard.logInfo(TAG, "the otp dialog is cancel", false);
    }

    /**
     * 查询是否能够加卡回调
     */
    @Override
    public void onBindCardCheck(BindCardCheckResponse response) {
        // Marks the card check as done and passed before merging, so that applyCheckResult sees
        // the new state; the issuer name is stored for reports.
        this.bankNumChecked = true;
        this.bankNumCheckDone = true;
        this.checkResponse = response;
        postCheckResult(true, "");
        RepaymentReportManager.getInstance().setBankName(checkResponse.getIssuerName());
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006005", "0", "", "", "0", getIntentBankId());
    }

    @Override
    public void onOpNotice(String errorCode, String errorMsg) {
        // Marks the check as done and failed, which lets applyCheckResult's error branch show the
        // message.
        this.bankNumChecked = false;
        this.bankNumCheckDone = true;
        this.checkResponse = null;
        postCheckResult(false, errorMsg);
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006005", "-1", errorMsg, errorCode, "2", getIntentBankId());
    }

    @Override
    public void onCheckFinished() {
        // Card disabling succeeded; the page closes on the UI thread.
        LogHuaweiCard.logInfo(TAG, "bind Card Disable Success", false);
        runOnUiThread(() -> finishAfterDisable());
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006303", "0", "", "", "0", getIntentBankId());
    }

    @Override
    public void onWarning(String errorCode, String errorMsg) {
        // Card disabling failed; the message appears in a dialog on the UI thread.
        LogHuaweiCard.logInfo(TAG, "bind Card Disable Failed", false);
        runOnUiThread(() -> showBindCardDisableError(errorMsg));
        RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006303", "-1", errorMsg, errorCode, "2",
            getIntentBankId());
    }

    @Override
    public void onOpHint(String errorCode, String errorMsg) {
        // Paychange check failed: setting bankNumCheckRequired makes applyCheckResult's error
        // branch fire with this message.
        LogHuaweiCard.logDebug(TAG, "checkBindCardFailed4Paychange", false);
        paychangeBankNumPassed = false;
        bankNumCheckRequired = true;
        postCheckResult(false, errorMsg);
    }

    @Override
    public void onOpError(String errorCode, String errorMsg) {
        // Code request failed: showCodeError stops the countdown and shows the message.
        LogHuaweiCard.logInfo(TAG, "addBindCardApplyFailed.errorCode:" + errorCode, false);
        runOnUiThread(() -> showCodeError(errorMsg));
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006002", "-1", errorMsg, errorCode, "2", getIntentBankId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBindCardEmptyView(AddBindCardEmptyViewEvent event) {
        runOnUiThread(() -> dismissProgressAfterAddEvent());
        // The second text holds the status, the third feeds the presenter lookups, and the first
        // is used on failure.
        String status = event.getSecondText();

        String statusCode = event.getThirdText();
        String summary = event.getFirstText();
        if ("SUCCESS".equalsIgnoreCase(status)) {
            // SUCCESS goes through the normal success path, with card id, issuer name and result
            // info taken from the presenter using the third text.
            onOpCallback(bindCardPresenter.getExtend(statusCode), bindCardPresenter.getIssuerName(statusCode),
                bindCardPresenter.getLastDigits(statusCode));
        } else if ("PROCESS".equalsIgnoreCase(status)) {
            onBindSuccess();
        } else if ("FAIL".equalsIgnoreCase(status)) {
            // The first text is passed as the error code and the third as the message.
            onOpResult(summary, statusCode);
        } else {
            // Any other status only clears the in-progress flag, so the next button works again.
            addCardInProgress = false;
            LogHuaweiCard.logInfo(TAG, "REQUEST_CODE_TIME_OUT|default", false);
        }
    }

    public final void dismissProgressAfterAddEvent() {
        cancelProgress();
    }

    @Override
    public void onOpCancelled() {
        LogHuaweiCard.logDebug(TAG, "this activity is not use delete bind card", false);
    }

    @Override
    public void onOpDetail(String errorCode, String errorMsg) {
        LogHuaweiCard.logDebug(TAG, "this activity is not use delete bind card", false);
    }

    @Override
    public void onOpProgress(String errorCode, String errorMsg) {
        LogHuaweiCard.logDebug(TAG, "this activity is not use query support issuer", false);
    }

    /**
     * 绑卡确认超时回调
     */
    @Override
    public void onBindSuccess() {
        // Reached for a PROCESS status: progress is dismissed, the in-progress flag is cleared and
        // a timeout is reported, but the page stays open.
        LogHuaweiCard.logInfo(TAG, "add bind card confirm timeout", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        addCardInProgress = false;
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006003", "-1", "timeout", "", "2", getIntentBankId());
    }

    @Override
    public void onSubmitSuccess() {
        // Only reports a timeout for the code request; the countdown and flags are left unchanged.
        LogHuaweiCard.logInfo(TAG, "add bind card apply timeout", false);
        RepaymentReportManager.getInstance()
            .sendBiCustom("HuaweiCard_006002", "-1", "timeout", "", "2", getIntentBankId());
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 验证码输入完成回调
     */
    @Override
    public void onSmsCodeReceived(String smsCode) {
        LogHuaweiCard.logInfo(TAG, "onOtpCodeInputComplete", false);

    }

    /**
     * 重新申请加卡验证码
     */
    @Override
    public void onCodeTimeout() {
        // Requests a new code with the current card and phone values, without restarting the
        // countdown.
        bindCardPresenter.applyAddBindCard(getIntentBankId(), getBankCardNum(), phoneEdit.getText().toString());
    }

    /**
     * 对话框的确认按钮
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only the remove-card dialog is handled. bindCard is set here because init installs the
        // menu only when bindCard exists. The result arrives in onCheckFinished or onWarning.
        if (requestCode == REQUEST_CODE_REMOVE_CARD) {
            LogHuaweiCard.logInfo(TAG, "onclick remove bind card", false);
            showProgress(getString(R.string.loading));
            bindCardPresenter.disableBindCard(getIntentBankId(), bindCard.getCardNo());
            BusinessBiUtil.reportBiWithExtras(this, "action_bind_card_to_added_delete_click",
                getIntentBankId(), null);
        }
    }

    /**
     * NFC刷卡的新Intent交给读卡管理器处理
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NFC tag intents are handed to the reader manager, which reports card numbers through
        // getBankCardNumAndValidDate.
        nfcReaderManager.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTextColorByTheme();
        // Foreground NFC dispatch resumes here and pauses in onPause.
        nfcReaderManager.onResume();

        if (!NfcUtil.isNfcOpened(this)) {
            NfcUtil.isNfcSwitchOn(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.logInfo(TAG, ("onActivityResult requestCode " + requestCode + ", resultCode " + resultCode),
            false);
        if (requestCode == REQUEST_CODE_BANKNUM_OCR) {
            LogHuaweiCard.logInfo(TAG, "onActivityResult REQUEST_CODE_BANKNUM_OCR", false);
            // Only result code 200 from the OCR page is used; the scanned number arrives encrypted
            // in the extras and is decrypted before filling.
            if (resultCode == 200) {
                if (data == null) {
                    LogHuaweiCard.logInfo(TAG, "onActivityResult Intent data is null", false);
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    LogHuaweiCard.logInfo(TAG, "no extras", false);
                    return;
                }
                SafeBundle safeBundle = new SafeBundle(bundle);
                String bankNumber = safeBundle.i0("bundle_key_bank_number");
                String decryptBankNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bankNumber);
                fillBankNum(decryptBankNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 软键盘弹出时清空OTP错误提示
     */
    @Override
    public void onGlobalLayout() {
        // Whenever a layout pass finds the keyboard visible, the OTP error text is cleared.
        if (KeyBoardUtils.isKeyboardVisible(this)) {
            if (otpErrorView != null) {
                otpErrorView.setText("");
            }
        }
    }

    @Override
    public void onPaychangeBankNumChecked(CheckPaychangeBankNumResponse response) {
        LogHuaweiCard.logDebug(TAG, "checkBindCardSuccess4Paychange", false);
        // Paychange check passed; both flags are set so applyCheckResult can show success once the
        // card check has also passed.
        paychangeBankNumPassed = true;
        bankNumCheckRequired = true;
        postCheckResult(true, "");
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        networkConnected = true;
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkConnected = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate and initView registered, and stops a running countdown timer so it
        // posts no more ticks.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (smsCodeHelper != null) {
            smsCodeHelper.unregisterSmsObserver();
        }
        EventBus.getDefault().unregister(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        BusinessBiUtil.reportBiWithExtras(this, "action_repayment_exit_add_bind_card_page", getIntentBankId(), null);
    }

    public void hideSoftInput() {
        if (getSystemService(INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when there is a focused view with a window token.
            if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 右上角菜单
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Taps repeated quickly on the same item are ignored. Both paths return false and pass the
        // item to the instrumentation.
        if (isDoubleClick(id)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (id == R.id.huaweicard_menu_detail_card) {
            LogHuaweiCard.logInfo(TAG, "detail card clicked", false);
            showDialogTip(REQUEST_CODE_REMOVE_CARD, "",
                getResources().getString(R.string.huaweicard_tip_detail_card_title),
                getResources().getString(R.string.huaweicard_tip_ok_remove), getResources().getString(R.string.cancel), false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The support bank link opens the web page for the current bank id and sends two reports.
        if (R.id.open_support_bank == id) {
            LogHuaweiCard.logInfo(TAG, "view huawei card bank support", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardWebPage(this, getIntentBankId());
            RepaymentReportManager.getInstance()
                .sendBiCustom("HuaweiCard_006006", "0", "", "", "success", getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(this, "action_repayment_click_view_support_bank",
                getIntentBankId(), null);
        } else if (R.id.add_card_next_btn == id) {
            LogHuaweiCard.logInfo(TAG, "click the next btn", false);
            // 检查是否请求过验证码
            if (!this.codeRequested) {
                showToastMessage(getString(R.string.huaweicard_get_opt_notice));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // A code was requested, but no code id has come back yet.
            if (TextUtils.isEmpty(codeId)) {
                showToastMessage(getString(R.string.huaweicard_please_input_sms_get));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.logInfo(TAG, "onClick isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // 绑卡请求中禁止
            if (addCardInProgress) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The flag is set before the request so that taps while waiting return early;
            // onOpResult, onBindSuccess or an unknown event status clear it.
            addCardInProgress = true;
            showProgress(getString(ResourceUtil.getStringId(this, "paychange_addcard_loading")));
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(codeEdit.getText().toString().trim());
            // The start time is recorded so DevOpsTimeDelayUtil can measure the bind delay.
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            bindCardPresenter.confirmAddBindCard(getIntentBankId(), getBankCardNum(), phoneEdit.getText().toString(), otpInfo);
            BusinessBiUtil.reportBiWithExtras(this, "action_repayment_click_add_bind_card_next_btn", getIntentBankId(), null);
        } else {
            // Every other id goes to onGetSmsCodeClick, which ignores all but the get-code button.
            onGetSmsCodeClick(id);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (nextButton != null) {
            // Recomputes the next button width as initView does, so it follows the new
            // configuration.
            HwColumnSystem hwColumnSystem = new HwColumnSystem(nextButton.getContext(), 1);
            hwColumnSystem.F(1);
            nextButton.getLayoutParams().width = hwColumnSystem.x();
        }
    }

    private void showToastMessage(String message) {
        SecureKeyboardUtil.showToast(this, message);
    }
}
