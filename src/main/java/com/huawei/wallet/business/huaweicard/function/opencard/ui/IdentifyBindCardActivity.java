/*
 * Drives an account-binding form where the user confirms a Chinese name and its spelled form, a
 * phone number and a bank, requests an SMS code, and submits a takeover application for the chosen
 * bank. init loads decrypted identity data from the intent and builds the views. It then installs
 * text watchers, and every edit funnels into updateViewStates, which enables or disables the
 * send-code and next buttons. A Timer thread feeds countdown numbers into timerHandler, which
 * updates the send-code button until a negative value resets it. A successful apply leads, by the
 * returned account status, to a dialog or to face detection, then a confirm request, then a
 * card-user query, an activation request or the success page; failures show an error, a retry
 * dialog or a failed result page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.PinyinUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.SpellNameEditText;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.CardDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.detail.view.CardDetailQuery;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SwitchAccountInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverActivePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverActiveRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.BankAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardReceiveSuccessActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

// 身份证绑定卡，身份验证页面
public class IdentifyBindCardActivity extends BasicBindCardActivity
        implements View.OnClickListener, InputInfoView, RelationCard.TakeoverApply,
        FaceVerifyView, RelationCard.TakeoverApplyConfirm, RelationCard.TakeoverApplyActive,
        FaceDetectHelper.FaceDetectResultCallBack, CardDetailQuery.CardDetailQueryView {
    /**
     * Tag used for every log line in this class, and also returned by getPrefixTag.
     */
    public static final String LOG_TAG = "IdentifyBindCardActivity";

    // 计时器间隔，单位毫秒
    public static final int TIMER_PERIOD_MS = 1000;

    // 人脸验证弹窗
    public static final int DIALOG_FACE_VERIFY = -7;

    // 退出对话框
    public static final int DIALOG_EXIT = -9;

    // 切换银行弹窗
    public static final int DIALOG_CHANGE_BANK = -10;

    // 修改姓名失败弹窗
    public static final int DIALOG_CLEAN_REALNAME = -11;

    // 人脸验证场景值
    public static final String FACE_SCENE_CODE = "8";

    /**
     * 开始OTP倒计时的消息
     */
    public static final int MSG_OTP_TIMER_START = 10000;

    /**
     * Exact code length the form accepts: isSmsCodeComplete, onSmsReceived and the next-button
     * check all require this many characters, so a 5- or 7-character input keeps the next button
     * disabled.
     */
    public static final int SMS_CODE_LENGTH = 6;

    /**
     * Values of focusedField; inputReportTask compares focusedField against them to pick which
     * input event to report.
     */
    public static final String FOCUS_PHONE_NUMBER = "input_phonenumber";

    public static final String FOCUS_CERTIF_ID = "input_certifid";

    public static final String FOCUS_EDIT_NAME = "input_edithname";

    public static final String FOCUS_EDIT_CODE = "input_edcode";

    /**
     * 倒计时归零的消息
     */
    public static final int MSG_ZERO = 0;

    /**
     * Request code checked in onActivityResult; a result for it sends the user home with a
     * business scene extra and closes this page.
     */
    public static final int REQUEST_AFTER_CONFIRM = 39033;

    /**
     * Receives MSG_OTP_TIMER_START. onClick calls its handleMessage directly, so the timer starts
     * synchronously on the UI thread rather than through the message queue.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Space-separated pinyin of the stored user name, which fillNameFields splits at its first
     * space into surname and givenName.
     */
    public String pinyinFullName;
    /**
     * Both start empty and change only when the pinyin contains a space, so pinyin without a space
     * leaves both spelling fields blank.
     */
    public String givenName = "";
    public String surname = "";
    public WalletButtonBi nextButton;
    public ClearEditTextWithLine idCardEdit;
    public TextView changeNameView;
    public WalletClearEditTextWithLineWithBi nameEdit;
    /**
     * Supported banks from the intent. initBankSpinner replaces a null or empty list with a new
     * empty one, and the change-bank dialog removes the current entry from it.
     */
    public List<BankInfo> bankList = new ArrayList<>();
    public WalletClearEditTextWithLineWithBi phoneEdit;
    public WalletClearEditTextWithLineWithBi codeEdit;
    public HwErrorTipTextLayout phoneErrorLayout;
    public HwErrorTipTextLayout codeErrorLayout;
    public Spinner bankSpinner;
    public BankAdapter bankAdapter;
    public SpellNameEditText surnameEdit;
    public SpellNameEditText givenNameEdit;
    /**
     * Each presenter is created once in addPresenters; the apply, confirm and active presenters
     * receive this activity as both constructor arguments.
     */
    public SmsCodePresenter smsCodePresenter;
    public BindTakeoverApplyPresenter applyPresenter;
    public FaceVerifyPresenter faceVerifyPresenter;
    public CardDetailPresenter cardDetailPresenter;
    public BindTakeoverConfirmPresenter confirmPresenter;
    public BindTakeoverActivePresenter activePresenter;
    /**
     * Reads incoming SMS once a code request has succeeded and fills codeEdit; it is unregistered
     * in onDestroy.
     */
    public AutoFillSmsCodeHelper smsAutoFillHelper;
    public WalletTextViewWithBi sendCodeButton;

    /**
     * OTP计时器
     */
    public Timer countdownTimer;

    /**
     * True while the send-code countdown is showing. It keeps the send-code button disabled in
     * updateViewStates and makes a phone edit discard the code. updateViewStates also clears it
     * whenever the button shows its default label.
     */
    public boolean otpTimerRunning = false;

    /**
     * Next value the countdown task sends. startOtpTimer and resetOtpState change it under the
     * activity's monitor because the TimerTask decrements it on the timer thread. Setting it to 0
     * makes the next two ticks send 0 and -1, which ends the countdown.
     */
    public int countdownSeconds = 60;
    /**
     * Both flags are recomputed on each updateViewStates call.
     */
    public boolean phoneValid;
    public boolean codeValid;
    /**
     * Set by onStop and cleared just before the name-change page opens; a failed name-change
     * result shows its error dialog only while this is false.
     */
    public boolean stopped = false;

    // 身份证号
    public String certifId;

    // 姓名
    public String userName;
    /**
     * Id returned by the SMS code request. It is empty while a request is in flight or after
     * resetOtpState, which keeps the next button disabled and makes onClick ask for a new code.
     */
    public String codeId;
    /**
     * Transaction id of the SMS code response, sent as the transaction id of the takeover apply
     * request.
     */
    public String codeTransactionId;
    /**
     * Index of the chosen bank in bankList; handleAccountStatus and the change-bank dialog read
     * the entry at this index. initBankSpinner sets it to -1 when bankId is not in the list.
     */
    public int selectedBankIndex;
    /**
     * Bank the form works for. It is set from the intent in init, replaced by selectBank and saved
     * in onSaveInstanceState.
     */
    public String bankId;

    // 手机号
    public String mobileNo;
    /**
     * Surname and given name joined by one space. updateViewStates rebuilds it on each call and
     * rejects it at 30 characters or more.
     */
    public String spellName;
    public String cardType;
    public String creditLimit;
    /**
     * Account status from the apply response; handleAccountStatus and handleConfirmSuccess branch
     * on its string values "0" to "6".
     */
    public String accountStatus;
    /**
     * Transaction id from the apply response, reused by the face verification, confirm and
     * activation requests.
     */
    public String takeoverTransactionId;
    /**
     * Face id from a successful face verification, sent with the confirm and activation requests.
     */
    public String faceId;
    /**
     * Set when the send-code button is clicked; the next button refuses to submit until it is
     * true.
     */
    public boolean codeRequested = false;
    /**
     * Non-null when the intent carries the sub-card extra; it selects the title and the
     * back-navigation dialog.
     */
    public String subCardFlag;
    public String focusedField = "";
    /**
     * Debounces input reports. Each edit removes the pending inputReportTask and posts it again
     * 800 ms later, so a burst of typing reports only once, for the field edited last.
     */
    public final Handler delayHandler = new Handler();
    /**
     * Sends one analytics event named after the field last edited, with bankId and the fixed
     * parameter map from buildBiParams.
     */
    public final Runnable inputReportTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.equals(focusedField, FOCUS_PHONE_NUMBER)) {
                BusinessBiUtil.reportBiWithExtras(IdentifyBindCardActivity.this,
                        "action_accountbind_phonenumber_input", bankId, buildBiParams());
            } else if (TextUtils.equals(focusedField, FOCUS_EDIT_CODE)) {
                BusinessBiUtil.reportBiWithExtras(IdentifyBindCardActivity.this,
                        "action_accountbind_otpcode_input", bankId, buildBiParams());
            } else if (TextUtils.equals(focusedField, FOCUS_EDIT_NAME)) {
                BusinessBiUtil.reportBiWithExtras(IdentifyBindCardActivity.this,
                        "action_accountbind_name_input", bankId, buildBiParams());
            } else if (TextUtils.equals(focusedField, FOCUS_CERTIF_ID)) {
                BusinessBiUtil.reportBiWithExtras(IdentifyBindCardActivity.this,
                        "action_accountbind_certifyid_input", bankId, buildBiParams());
            } else {
                LogHuaweiCard.info(LOG_TAG, "nothing to report", false);
            }
        }
    };
    /**
     * Runs on the main thread and turns countdown numbers from the Timer into button states. A
     * full countdown from startOtpTimer sends 60, 59 and so on down to 1, each shown as remaining
     * seconds. Then 0 is only logged, and -1 cancels the timer and restores the button.
     */
    @SuppressLint("HandlerLeak")
    public final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (sendCodeButton == null) {
                return;
            }
            // A negative value means the countdown has finished. The button text, colour and
            // countdownSeconds go back to their defaults, and the shared resume flag is cleared so
            // a reopened page does not resume the countdown.
            if (msg.what < 0) {
                countdownTimer.cancel();
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getResources().getString(R.string.huaweipay_sms_code_button));
                countdownSeconds = 60;
                sendCodeButton.setTextColor(
                        mContext.getResources().getColor(R.color.wallet_theme_color));
                otpTimerRunning = false;
                OpenCardManage.getInstance().setEnabled(false);
                updateViewStates();
            } else if (msg.what == MSG_ZERO) {
                LogHuaweiCard.warn(LOG_TAG, "what is 0", false);
            } else {
                String hint =
                        getResources().getString(R.string.card_open_account_code_timer);
                // Stores the remaining seconds in the shared manager so that
                // startRemainingCodeTimer can resume the countdown if the page is created again.
                OpenCardManage.getInstance().setStatus(msg.what);
                // Substitutes the number into the %1$s placeholder of the string resource; for
                // example, 42 puts 42 in that place.
                sendCodeButton.setText(hint.replace("%1$s", msg.what + ""));
                otpTimerRunning = true;
                sendCodeButton.setEnabled(false);
                applyTextColor(sendCodeButton);
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Countdown value used when resuming; it is decremented on the timer thread.
     */
    public int remainSeconds;

    /**
     * Greys out the disabled send-code text with a colour chosen for the dark or light theme.
     */
    private void applyTextColor(TextView hwTextView) {
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            hwTextView.setTextColor(
                    this.mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            hwTextView.setTextColor(this.mContext.getResources()
                    .getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    /**
     * Resumes a countdown left running by an earlier instance. When the shared manager says a
     * countdown is enabled, a new Timer sends the stored remaining seconds downward once a second
     * through timerHandler, just as startOtpTimer does from 60.
     */
    private void startRemainingCodeTimer() {
        remainSeconds = OpenCardManage.getInstance().getStatus();
        if (OpenCardManage.getInstance().isEnabled() && !TextUtils.isEmpty(remainSeconds + "")) {
            countdownTimer = new Timer();
            LogHuaweiCard.debug(LOG_TAG, "startTimerForCode", false);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    // The post-decrement sends the current value and then lowers it, so a stored
                    // 25 produces 25, 24 and so on down to -1.
                    message.what = remainSeconds--;
                    timerHandler.sendMessage(message);
                }
            };
            countdownTimer.schedule(task, 0, TIMER_PERIOD_MS);
        }
    }

    /**
     * Starts one face capture; results arrive through this activity's FaceDetectResultCallBack
     * methods.
     */
    private void startFaceDetect() {
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
    }

    /**
     * 处理OTP计时器消息
     *
     * @param message 消息
     */
    private void handleOtpTimerMessage(Message message) {
        // Only MSG_OTP_TIMER_START is handled, and only while otpTimerRunning is set, which
        // onClick does just before sending the message.
        int what = message.what;
        LogHuaweiCard.info(LOG_TAG, "handleMessage1", false);
        if (what == MSG_OTP_TIMER_START) {
            // otp倒计时
            if (otpTimerRunning) {
                LogHuaweiCard.infoWithoutTag("otp timer start!", false);
                startOtpTimer();
            }
        }
    }

    /**
     * The verify rule extracts a code from the SMS body and the callback fills the field. Reading
     * starts only after a code request succeeds, in handleGetCodeResponse.
     */
    private void initSmsAutoFill() {
        smsAutoFillHelper = new AutoFillSmsCodeHelper(this, smsContent -> onSmsReceived(smsContent));
        smsAutoFillHelper.setVerifyRule(smsContent -> parseSmsCode(smsContent));
    }

    /**
     * Appends a clickable change-name link to the tip text; the click handler compares the tapped
     * text with the link label before acting.
     */
    private void initChangeNameText() {
        String changeName = getString(R.string.huaweicard_bindcard_change_name);
        String tips =
                getString(R.string.huaweicard_bindcard_change_name_tips);
        int color = getApplication().getResources().getColor(R.color.wallet_functional_red);
        if (WidgetBuilder.isHonor()) {
            color = getApplication().getResources().getColor(R.color.wallet_functional_red);
        }
        // Tip text and link text are separated by one space, and setClickSpans marks only the
        // changeName part as clickable.
        SpannableString changeNameSpan = new SpannableString(tips + " " + changeName);
        SpanUtil.setClickSpans(changeNameSpan, color,
                str -> onChangeNameClick(changeName, str), changeName);
        changeNameView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        changeNameView.setText(changeNameSpan);
    }

    /**
     * Binds bankList to the spinner and preselects the bank given by bankId, falling back to the
     * first item when that bank is not in the list.
     */
    private void initBankSpinner() {
        if (HuaweiCardCommonUtil.isCollectionEmpty(bankList)) {
            bankList = new ArrayList();
        }
        bankAdapter = new BankAdapter(this, bankList);
        bankSpinner.setAdapter(bankAdapter);
        int findBankIndex = findBankIndex(bankId);
        selectedBankIndex = findBankIndex;
        // findBankIndex returns -1 when the bank is absent. The spinner then selects 0, while
        // selectedBankIndex stays -1 until selectBank runs.
        bankSpinner.setSelection(findBankIndex <= -1 ? 0 : findBankIndex);
    }

    /**
     * 短信校验码是否完整
     *
     * @return 短信校验码是否完整
     */
    private boolean isSmsCodeComplete() {
        // The length is taken on the untrimmed text, and only an exact length of SMS_CODE_LENGTH
        // passes.
        String code = codeEdit.getText().toString();

        // 短信校验码为空
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.length() == SMS_CODE_LENGTH;
    }

    /**
     * Used on SMS code failures. resetOtpState drops codeId and sets the countdown to 0, so the
     * running timer ends on its next ticks; then the buttons are refreshed and the message, if
     * any, appears under the code field.
     */
    public void showCodeError(String message) {
        resetOtpState();
        updateViewStates();
        if (!TextUtils.isEmpty(message)) {
            codeErrorLayout.setError(message);
        }
    }

    /**
     * Does nothing until initSmsAutoFill has created the helper.
     */
    private void startSmsAutoFill() {
        if (smsAutoFillHelper != null) {
            smsAutoFillHelper.beginReadSms();
        }
    }

    private void fillSmsCode(String code) {
        codeEdit.setText(code);
    }

    /**
     * May be called off the UI thread, so the field is filled through runOnUiThread. Content that
     * is empty or not exactly SMS_CODE_LENGTH characters long is ignored.
     */
    private void onSmsReceived(String smsContent) {
        LogHuaweiCard.info(LOG_TAG, "receive sms of captcha...", false);

        if (TextUtils.isEmpty(smsContent) || smsContent.length() != SMS_CODE_LENGTH) {
            return;
        }
        runOnUiThread(() -> fillSmsCode(smsContent));
    }

    /**
     * 手机银行验证码截取规则
     *
     * @param content 短信内容
     * @return 短信验证码
     */
    private String parseSmsCode(String content) {
        return HuaweiCardCommonUtil.extractSmsCode(this, content);
    }

    /**
     * Only a click whose text matches the link label opens the identity page, with request code
     * 10014, which onActivityResult handles. stopped is reset first so that a later failure can
     * show its dialog; a failure to open the page is only logged.
     */
    private void onChangeNameClick(String changeName, String str) {
        if (!TextUtils.equals(changeName, str)) {
            return;
        }
        try {
            stopped = false;
            HuaweiCardPageJumpUtil.getInstance().jumpToHmsIdentityPage(this, 10014);
        } catch (Exception e) {
            LogHuaweiCard.info(LOG_TAG, "open changeName Activity fales", false);
        }
    }

    /**
     * Reads the launch extras. The sub-card flag picks the title, and the identity number, name
     * and mobile number arrive encrypted and are decrypted here before initView uses them.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        subCardFlag = safeIntent.getStringExtra("key_receive_sub_card");
        if (subCardFlag != null) {
            setTitle(getString(R.string.huaweicard_relation_subCard));
        } else {
            setTitle(getString(R.string.huaweicard_relation_head));
        }
        certifId = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(safeIntent.getStringExtra("key_certifId"));
        userName = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(safeIntent.getStringExtra("key_name"));
        mobileNo = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(safeIntent.getStringExtra("key_mobile"));
        // May yield null when the extra is absent; initBankSpinner handles that case.
        bankList = safeIntent.getParcelableArrayListExtra("key_supportbanklist");
    }

    /**
     * Installs the text watchers and the bank selection listener. init calls this after initView,
     * so values prefilled there do not trigger these watchers.
     */
    private void initListener() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Buttons are refreshed first, even when the editable is null.
                updateViewStates();
                if (s == null) {
                    return;
                }
                // Splits the trimmed Chinese name by character count. One character fills only the
                // surname, and two fill one field each. For longer names the first character is
                // the surname and the rest are converted with spaces between syllables, so a
                // three-character name gives a one-syllable surname and a two-syllable given name.
                int nameLength = s.toString().trim().length();
                LogHuaweiCard.info(LOG_TAG, "editable length " + nameLength, false);
                if (nameLength == 1) {
                    String name = s.toString().trim();
                    givenNameEdit.setText("");
                    surnameEdit.setText(Pinyin.toPinyin(name, ""));
                } else if (nameLength == 2) {
                    String familyName = s.toString().trim().substring(0, 1);

                    // 名
                    String secondName = s.toString().trim().substring(1, nameLength);
                    givenNameEdit.setText(Pinyin.toPinyin(secondName, ""));
                    surnameEdit.setText(Pinyin.toPinyin(familyName, ""));
                } else if (nameLength > 2) {
                    String familyName = s.toString().trim().substring(0, 1);

                    // 名，多个字用空格隔开
                    String secondName = s.toString().trim().substring(1, nameLength);
                    givenNameEdit.setText(Pinyin.toPinyin(secondName, " "));
                    surnameEdit.setText(Pinyin.toPinyin(familyName, ""));
                } else {
                    givenNameEdit.setText("");
                    surnameEdit.setText("");
                }
                // Marks the name field for the debounced report and posts inputReportTask again,
                // 800 ms ahead.
                focusedField = FOCUS_EDIT_NAME;
                if (IdentifyBindCardActivity.this.inputReportTask != null) {
                    IdentifyBindCardActivity.this.delayHandler.removeCallbacks(
                            IdentifyBindCardActivity.this.inputReportTask);
                    IdentifyBindCardActivity.this.delayHandler.postDelayed(
                            IdentifyBindCardActivity.this.inputReportTask, 800);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every phone edit clears the phone error. If a countdown is running, codeId is
                // dropped and the code field emptied, so a code requested for the previous number
                // cannot be submitted.
                phoneErrorLayout.setError(null);
                if (otpTimerRunning) {
                    resetOtpState();
                    codeEdit.setText("");
                }
                updateViewStates();
                focusedField = FOCUS_PHONE_NUMBER;
                if (IdentifyBindCardActivity.this.inputReportTask != null) {
                    IdentifyBindCardActivity.this.delayHandler.removeCallbacks(
                            IdentifyBindCardActivity.this.inputReportTask);
                    IdentifyBindCardActivity.this.delayHandler.postDelayed(
                            IdentifyBindCardActivity.this.inputReportTask, 800);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after fillSmsCode sets the text.
                codeEdit.setSelection(codeEdit.getText().length());
                updateViewStates();
                focusedField = FOCUS_EDIT_CODE;
                if (IdentifyBindCardActivity.this.inputReportTask != null) {
                    IdentifyBindCardActivity.this.delayHandler.removeCallbacks(
                            IdentifyBindCardActivity.this.inputReportTask);
                    IdentifyBindCardActivity.this.delayHandler.postDelayed(
                            IdentifyBindCardActivity.this.inputReportTask, 800);
                }
            }
        });
        surnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText so the uppercase rewrite does not re-enter
                // it, and it is added back at the end.
                IdentifyBindCardActivity.this.surnameEdit.removeTextChangedListener(this);
                // Upper-cases with Locale.ROOT so the result does not depend on the device locale.
                // The text is rewritten only when it is non-empty and differs from its uppercase
                // form, and the cursor then moves to the end.
                String beforName =
                        IdentifyBindCardActivity.this.surnameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);

                // 姓
                if (!TextUtils.isEmpty(beforName) && !beforName.equals(
                        IdentifyBindCardActivity.this.surnameEdit.getText().toString().trim())) {
                    IdentifyBindCardActivity.this.surnameEdit.setText(IdentifyBindCardActivity.this.surnameEdit.getText()
                            .toString()
                            .trim()
                            .toUpperCase(Locale.ROOT));
                    IdentifyBindCardActivity.this.surnameEdit.setSelection(
                            IdentifyBindCardActivity.this.surnameEdit.getText().toString().length());
                }
                IdentifyBindCardActivity.this.surnameEdit.addTextChangedListener(this);
                updateViewStates();
            }
        });

        // 名监听
        givenNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LogHuaweiCard.info(LOG_TAG, "IdentifyBindCardActivity beforeTextChanged etMing", false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LogHuaweiCard.info(LOG_TAG, "IdentifyBindCardActivity onTextChanged etMing", false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogHuaweiCard.info(LOG_TAG, "IdentifyBindCardActivity afterTextChanged etMing", false);
                // Same uppercase rewrite as the surname watcher, guarded against re-entry in the
                // same way.
                IdentifyBindCardActivity.this.givenNameEdit.removeTextChangedListener(this);
                String beforName =
                        IdentifyBindCardActivity.this.givenNameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);

                // 名
                if (!TextUtils.isEmpty(beforName) && !beforName.equals(
                        IdentifyBindCardActivity.this.givenNameEdit.getText().toString().trim())) {
                    IdentifyBindCardActivity.this.givenNameEdit.setText(IdentifyBindCardActivity.this.givenNameEdit.getText()
                            .toString()
                            .trim()
                            .toUpperCase(Locale.ROOT));
                    IdentifyBindCardActivity.this.givenNameEdit.setSelection(
                            IdentifyBindCardActivity.this.givenNameEdit.getText().toString().length());
                }
                IdentifyBindCardActivity.this.givenNameEdit.addTextChangedListener(this);
                updateViewStates();
            }
        });

        // 支持银行监听
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> patent, View view, int position, long id) {
                // Updates bankId, the licenses and the reward packages for the chosen position.
                selectBank(position);
                ViewClickInstrumentation.clickOnListView(patent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Looks up the views and configures the filters and the spinner. It then prefills the phone
     * number, the masked identity number and the spelled name before the first button refresh. The
     * stop-services dialog check runs last, for the current bankId.
     */
    private void initView() {
        initProtocolView(bankId);

        // 支持银行
        bankSpinner = findViewById(R.id.bindcard_sp_bankname);

        // 姓名
        nameEdit = findViewById(R.id.bindcard_tv_name);
        nextButton = findViewById(R.id.bindcard_bt_next);
        phoneErrorLayout = findViewById(R.id.bindcard_layout_phonenumber);
        codeErrorLayout = findViewById(R.id.bindcard_layout_code);

        // 手机号
        phoneEdit = findViewById(R.id.bindcard_ed_phonenumber);
        codeEdit = findViewById(R.id.bindcard_ed_code);

        // 身份证号
        idCardEdit = findViewById(R.id.bindcard_ed_idcard);

        // 验证码
        sendCodeButton = findViewById(R.id.bindcard_tv_code);

        // 姓
        surnameEdit = findViewById(R.id.bindcard_spt_xing);

        // 名
        givenNameEdit = findViewById(R.id.bindcard_spt_ming);
        changeNameView = findViewById(R.id.bindcard_tv_change_name);
        // The change-name link is shown only when no bank list is cached in the encrypted
        // preferences.
        List<?> cachedBankList = HuaweiCardSPUtil.getInstance(getContext())
                .getEncryptedList("huawei_card_bank_list");
        if (cachedBankList == null || cachedBankList.size() == 0) {
            changeNameView.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Turns off the clear buttons of these four fields.
        codeEdit.setClearFunctionEnable(false);
        phoneEdit.setClearFunctionEnable(false);
        surnameEdit.setClearFunctionEnable(false);
        givenNameEdit.setClearFunctionEnable(false);

        // 输入框长度限制
        configureInputFilters();

        initBankSpinner();
        initChangeNameText();

        // 预填手机号
        phoneEdit.setText(TextUtils.isEmpty(mobileNo) ? "" : mobileNo);
        // The identity number is shown masked and locked only when it is longer than six
        // characters; otherwise the field stays editable as laid out.
        if (!TextUtils.isEmpty(certifId) && certifId.length() > 6) {
            idCardEdit.setText(HuaweiCardUiUtil.maskIdCard(certifId));
            idCardEdit.setEnabled(false);
        }
        // Runs before initListener, so filling the name fields here does not trigger the pinyin
        // watchers or input reports.
        fillNameFields();
        updateViewStates();
        StopServicesDialogManager.showActivityStopDialog(IdentifyBindCardActivity.this, bankId);
    }

    /**
     * Central gate for both buttons, called after every edit, bank change and code response.
     * Send-code needs a valid mobile number, a bank, a non-empty surname and given name whose
     * joined form is under 30 characters, and no running countdown. Next needs the same checks
     * without the countdown rule, plus a six-character code, a non-empty codeId and a non-empty
     * Chinese name.
     */
    private void updateViewStates() {
        // 手机号
        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            phoneValid = PhoneUtil.isMobileNumber(phoneEdit.getText().toString().trim());
        } else {
            phoneValid = false;
        }

        // 获取短信校验码按钮
        String sms = getResources().getString(R.string.huaweipay_sms_code_button);

        // 短信校验码倒计时重置
        if (TextUtils.equals(sendCodeButton.getText(), sms)) {
            // When the button shows its default label no countdown is active, so the flag is
            // brought back in line with it, for example after the reset branch of timerHandler.
            otpTimerRunning = false;
        }

        // 判断姓名是否为空
        boolean isNameValid = !TextUtils.isEmpty(nameEdit.getText().toString().trim());

        // 拼接英文姓名
        spellName =
                surnameEdit.getText().toString().trim() + " "
                        + givenNameEdit.getText().toString().trim();

        // 姓名英文判断
        boolean isSpellNameValid = spellName.length() < 30;
        // For example, a 4-letter surname and a 10-letter given name give 15 characters with the
        // space, which is under the 30 limit.
        boolean bankNull = TextUtils.isEmpty(bankId);

        // 短信校验码是否完整
        codeValid = !TextUtils.isEmpty(codeEdit.getText().toString().trim()) && isSmsCodeComplete();

        // 姓 名
        boolean isSpellXTextValid =
                !TextUtils.isEmpty(surnameEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(givenNameEdit.getText().toString().trim())
                        && isSpellNameValid;

        // 银行/手机号
        boolean isSPBankValid = phoneValid && !bankNull;

        // 获取短信校验码按钮使能
        if (isSPBankValid && isSpellXTextValid && !otpTimerRunning) {
            // The alpha follows the enabled state: 1 when enabled and 0.5 when disabled.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setAlpha(1F);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setAlpha(0.5F);
        }

        // 短信校验码
        boolean isCodeValid = codeValid && !TextUtils.isEmpty(codeId) && isNameValid;

        // 下一步按钮
        nextButton.setEnabled(isSpellXTextValid && isSPBankValid && isCodeValid);
    }

    /**
     * Checks only that the number has exactly 11 characters. On failure the error appears under
     * the phone field and onClick stops the submit.
     */
    private boolean checkPhoneValid() {
        // 判断手机号是否合法
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            // 手机号格式不合法
            phoneErrorLayout.setError(getString(R.string.huaweicard_phone_not_legal_hint));
            return false;
        }
        return true;
    }

    /**
     * Cancels any earlier timer, including one started by startRemainingCodeTimer, so only one
     * task feeds timerHandler. The new task then sends 60 down to -1, one value per second,
     * starting at once.
     */
    private void startOtpTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        synchronized (IdentifyBindCardActivity.this) {
            countdownSeconds = 60;
        }
        countdownTimer = new Timer();
        LogHuaweiCard.info(LOG_TAG, "startTimerForCode", false);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // Uses the same monitor as resetOtpState, so a reset to 0 is not overwritten by a
                // decrement that read the old value.
                synchronized (IdentifyBindCardActivity.this) {
                    message.what = countdownSeconds--;
                }
                timerHandler.sendMessage(message);
            }
        };
        countdownTimer.schedule(task, 0, TIMER_PERIOD_MS);
    }

    /**
     * The position indexes bankList. With a null or empty list, only the license query, the button
     * refresh and the reward query run.
     */
    public final void selectBank(int position) {
        if (bankList != null && !bankList.isEmpty()) {
            selectedBankIndex = position;
            this.bankId = bankList.get(position).getBankId();

            // 记录新的银行id
            BasicRouteData parameters = new BasicRouteData(this.bankId, null);
            // Passes the new bank id to setGlobalParameters.
            setGlobalParameters(parameters);
        }
        protocolView.queryLicenses(this, bankId);
        updateViewStates();
        queryRewardPackages();
    }

    /**
     * Invalidates the current code. The countdown is set to 0, so the timer reaches -1 within
     * about two ticks and restores the button. codeId is emptied, so next stays disabled until a
     * new code is requested.
     */
    public final void resetOtpState() {
        otpTimerRunning = false;
        synchronized (IdentifyBindCardActivity.this) {
            countdownSeconds = 0;
        }
        codeId = "";
    }

    /**
     * Prefills the Chinese name, then derives the surname and given name from its pinyin. Both dot
     * separators are removed only from the value used for pinyin; the name field keeps the
     * original text.
     */
    public final void fillNameFields() {
        if (!TextUtils.isEmpty(userName)) {
            // 用户姓名
            nameEdit.setText(userName);

            if (userName.contains("•")) {
                userName = userName.replaceAll("•", "");
            }
            if (userName.contains("·")) {
                userName = userName.replaceAll("·", "");
            }

            // 获取拼音
            pinyinFullName = Pinyin.toPinyin(userName, " ");

            // 拆分姓和大名
            if (pinyinFullName.contains(" ")) {
                // Splits at the first space. The surname is the syllable before it, and givenName
                // is the rest with its leading space, which trim removes when the fields are set.
                // For example, three syllables give one for the surname and two, separated by a
                // space, for the given name.
                int index_FIRST = pinyinFullName.indexOf(" ");
                if (index_FIRST > 0 && index_FIRST < pinyinFullName.length()) {
                    givenName = pinyinFullName.substring(index_FIRST);
                    surname = pinyinFullName.substring(0, index_FIRST);
                }
            }
            givenNameEdit.setText(givenName.trim());
            surnameEdit.setText(surname.trim());
        }
    }

    /**
     * Besides setting the hint and length limits, this resumes any countdown left from an earlier
     * instance, so it must run after initView has found sendCodeButton; timerHandler ignores
     * messages while that view is null.
     */
    public final void configureInputFilters() {
        // The Tibetan language code selects a different hint resource.
        if ("bo".equals(getResources().getConfiguration().locale.getLanguage())) {
            codeEdit.setHint(R.string.huaweipay_sms_code_edit);
        } else {
            codeEdit.setHint(R.string.huaweicard_phone_code_hint);
        }
        EdithTextFilterUtil.applyChineseNameFilter(nameEdit, 30);
        EdithTextFilterUtil.applyNewlineFilter(givenNameEdit, 60);
        EdithTextFilterUtil.applyNewlineFilter(surnameEdit, 60);
        startRemainingCodeTimer();
    }

    /**
     * Linear scan with no early exit, so the last match wins: ids [A, B, A] with target A give 2.
     * A null list, a null id or no match gives -1.
     */
    public final int findBankIndex(String targetBankId) {
        int index = -1;
        if (bankList != null && targetBankId != null) {
            for (int i = 0; i < bankList.size(); i++) {
                if (TextUtils.equals(bankList.get(i).getBankId(), targetBankId)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Every analytics report from this page carries this single entry with the value "2".
     */
    public final LinkedHashMap<String, String> buildBiParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("bindCardIdentityStatus", "2");
        return params;
    }

    /**
     * Shows a tip dialog with a cancel button; the dialog code comes back to
     * onAlertDialogPositiveClick.
     */
    public final void showTipDialog(String title, String message, String positiveText, int dialogCode) {
        showDialogTip(dialogCode, title, message, positiveText, getString(R.string.hwpay_cancel), false);
    }

    /**
     * 根据账户状态处理申请结果
     */
    public final void handleAccountStatus() {
        // Reads the bank at selectedBankIndex for its hotline and name, so it needs a valid index
        // into a non-empty bankList.
        BankInfo bankInfo = bankList.get(selectedBankIndex);
        // Status "0": with one bank the only choice is the exit dialog. With several banks, the
        // change-bank dialog names another bank: the second when the first is selected, and the
        // first otherwise.
        if ("0".equals(accountStatus)) {
            if (bankList.size() == 1) {
                showDialogTip(DIALOG_EXIT, null,
                        getString(R.string.huaweicard_bindcard_error_reject_onebank, bankInfo.getCustomerHotline()),
                        getString(R.string.huaweicard_common_know), null, false);
            } else {
                showDialogTip(DIALOG_CHANGE_BANK, null,
                        getString(R.string.huaweicard_bindcard_error_reject, bankInfo.getCustomerHotline(),
                                bankList.get(selectedBankIndex == 0 ? 1 : 0).getBankName()),
                        getString(R.string.huaweicard_common_know), null, false);
            }
        } else if ("5".equals(accountStatus)) {
            // Status "5" shows the exit tip with the bank's hotline.
            showTipDialog(getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_bindcard_error_abnormal, bankInfo.getCustomerHotline()),
                    getString(R.string.huaweicard_common_know), DIALOG_EXIT);
        } else if (!"1".equals(accountStatus) && !"2".equals(accountStatus)
                && !"3".equals(accountStatus) && !"4".equals(accountStatus)) {
            // Statuses outside "1" to "4": "6" gets the no-card message, as an exit or change-bank
            // dialog depending on how many banks remain. Any other value is only logged, and no
            // dialog appears.
            if ("6".equals(accountStatus)) {
                if (bankList.size() == 1) {
                    showDialogTip(DIALOG_EXIT, null,
                            getString(R.string.huaweicard_bindcard_error_nocard_onebank, bankInfo.getBankName()),
                            getString(R.string.huaweicard_common_know), null, false);
                } else {
                    showDialogTip(DIALOG_CHANGE_BANK, null,
                            getString(R.string.huaweicard_bindcard_error_nocard, bankInfo.getBankName()),
                            getString(R.string.huaweicard_common_know), null, false);
                }
            } else {
                LogHuaweiCard.info(LOG_TAG, "other else", false);
            }
        } else {
            // Statuses "1" to "4" continue with face verification; this dialog's positive button
            // calls startFaceDetect.
            showTipDialog(getString(R.string.huaweicard_bindcard_verify_title),
                    getString(R.string.huaweicard_bindcard_verify_tip),
                    getString(R.string.huaweicard_first_login_btn), DIALOG_FACE_VERIFY);
            maybeOpenPetalPay(takeoverTransactionId, bankId);
        }
    }

    /**
     * Ignores responses without a code id. Otherwise SMS reading starts, and the stored codeId
     * lets updateViewStates enable the next button.
     */
    public final void handleGetCodeResponse(GetCodeResponse getCodeResponse) {
        if (!TextUtils.isEmpty(getCodeResponse.getCodeId())) {
            runOnUiThread(() -> startSmsAutoFill());
            codeId = getCodeResponse.getCodeId();
            codeTransactionId = getCodeResponse.getTransactionId();
            updateViewStates();
        }
    }

    /**
     * 确认申请成功后按账户状态继续处理
     */
    public final void handleConfirmSuccess() {
        // Runs on the UI thread after confirm. Statuses "1" and "2" query the card user, whose
        // result closes the page; "3" sends an activation request; "4" goes straight to the
        // success page; other values only stop the progress. A null status returns before the bank
        // id is saved and the cache cleared.
        String status = this.accountStatus;
        if (status == null) {
            LogHuaweiCard.info(LOG_TAG, "accountStatus is null", false);
            return;
        }
        if (!status.equals("2") && !this.accountStatus.equals("1")) {
            if (this.accountStatus.equals("3")) {
                LogHuaweiCard.info(LOG_TAG, "TAKEOVER_APPLY_CONFIRM_SUCCESS_ACTIVE", false);
                TakeoverActiveRequest activeRequest = new TakeoverActiveRequest(bankId);
                activeRequest.setFaceId(faceId);
                activeRequest.setTransactionId(takeoverTransactionId);
                if (activePresenter != null) {
                    activePresenter.takeoverActive(activeRequest);
                }
            } else if (this.accountStatus.equals("4")) {
                // Status "4" needs no activation, so it opens the same success page as
                // onTakeoverActiveSuccess, with the spelled name, card type and limit.
                cancelProgress();
                SafeIntent huaweicardIntent = new SafeIntent(null);
                huaweicardIntent.setClass(this, SubCardReceiveSuccessActivity.class);
                huaweicardIntent.putExtra("key_spell_name", spellName);
                huaweicardIntent.putExtra("key_card_type", cardType);
                huaweicardIntent.putExtra("key_credit_limit", creditLimit);
                huaweicardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(huaweicardIntent);
                EventBus.getDefault().post(new OpenCardProcessEvent());
                finish();
            } else {
                cancelProgress();
                LogHuaweiCard.info(LOG_TAG, "other status" + this.accountStatus, false);
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "TAKEOVER_APPLY_CONFIRM_SUCCESS_FACE", false);
            if (cardDetailPresenter != null) {
                cardDetailPresenter.queryCardUser(bankId);
            }
        }
        // Runs for every non-null status, including after finish in the status "4" branch.
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedString("huawei_card_bank", bankId);
        OpenCardCache.getInstance().clear();
        BusinessBiUtil.reportBiWithExtras(this, "action_accountbind_confirm_success", bankId, buildBiParams());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identify_bindcard;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    /**
     * Order matters here. bankId comes first because initView and the reward query read it.
     * initData must fill certifId, userName, mobileNo and bankList before initView prefills the
     * form. Listeners come after initView so the prefilled text is not reported.
     */
    @Override
    public void init() {
        this.bankId = getIntentBankId();
        // Called before initView, whose fillNameFields converts the name with Pinyin.
        PinyinUtils.registerCustomDict();
        LogHuaweiCard.info(LOG_TAG, "init", false);
        initData();
        initView();
        queryRewardPackages();
        initListener();
        initSmsAutoFill();
        querySignLicense();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the code request from the current form: the name, then the uppercased identity number
     * as key-value fields, plus the TAKEOVER code type and the trimmed phone number. A null
     * certifId is sent as an empty value.
     */
    public final GetCodeRequest buildGetCodeRequest() {
        GetCodeRequest getCodeRequest = new GetCodeRequest(this.bankId);
        FieldInfo fieldInfo = new FieldInfo();
        FieldInfo fieldInfo2 = new FieldInfo();
        fieldInfo2.setKey("certifId");

        // 全局变量空的时候置空
        fieldInfo2.setValue(this.certifId == null ? "" : this.certifId.toUpperCase(Locale.ROOT));
        fieldInfo.setKey("name");
        fieldInfo.setValue(nameEdit.getText().toString().trim());
        List<FieldInfo> arrayList = new ArrayList();
        arrayList.add(fieldInfo);
        arrayList.add(fieldInfo2);
        getCodeRequest.setFieldInfos(arrayList);
        getCodeRequest.setCodeType(SmsType.TAKEOVER);
        getCodeRequest.setMobileNo(phoneEdit.getText().toString().trim());
        return getCodeRequest;
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        // The base handler runs first. Every path, including the early returns, also reports the
        // click to the analytics instrumentation.
        super.onClick(view);
        if (view.getId() == R.id.bindcard_bt_next) {
            // Three gates come before submitting: an 11-character phone number, a code requested
            // on this page, and a code id from a successful response. Each failure stops with a
            // message.
            if (!checkPhoneValid()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!codeRequested) {
                showToast12(getString(R.string.huaweicard_get_opt_notice));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // 验证码id为空
            if (TextUtils.isEmpty(this.codeId)) {
                showToast12(getString(R.string.huaweicard_please_input_sms_get));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "next_step_button", false);
            String smsCode = codeEdit.getText().toString().trim();
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(smsCode);
            // The protocol checkbox state is stored per bank, and submitTakeoverApply reads it
            // back into the request, so this write must come first.
            HuaweiCardSPUtil.getInstance(mContext)
                    .putBooleanMultiBank(
                            "huaweicard_open_flower_pay",
                            protocolView.isProtocolChecked(),
                            bankId);
            submitTakeoverApply(otpInfo);
            showProgress(getString(R.string.loading));
            BusinessBiUtil.reportBiWithExtras(
                    IdentifyBindCardActivity.this,
                    "action_accountbind_apply_click",
                    bankId,
                    buildBiParams());
        } else if (view.getId() == R.id.bindcard_tv_code) {
            // Send-code path: it requests a code, clears codeId until the response arrives,
            // empties and focuses the code field, and starts the 60-second countdown.
            LogHuaweiCard.info(LOG_TAG, "click tvCode", false);
            if (null != smsCodePresenter) {
                smsCodePresenter.sendSmsCode(buildGetCodeRequest(), this.bankId);
                codeId = "";
            }

            // 请求验证码后设为true
            codeRequested = true;

            // 输入框获取焦点
            codeEdit.requestFocus();

            // 验证码输入框清空
            codeEdit.setText("");

            // 获取验证码按钮设为不可用
            sendCodeButton.setEnabled(false);

            // 错误提示不显示
            codeErrorLayout.setError("");
            // Must be true before the handler call below, because handleOtpTimerMessage starts the
            // timer only while this flag is set. The shared manager flag lets a new instance
            // resume the countdown.
            otpTimerRunning = true;
            OpenCardManage.getInstance().setEnabled(true);
            Message message = Message.obtain();
            message.what = MSG_OTP_TIMER_START;
            localHandler.handleMessage(message);
            BusinessBiUtil.reportBiWithExtras(
                    IdentifyBindCardActivity.this,
                    "action_accountbind_otpcode_click",
                    bankId,
                    buildBiParams());
        } else {
            LogHuaweiCard.info(LOG_TAG, "no click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Saves the selected bank under the key "bankId" before the superclass call.
        bundle.putString("bankId", bankId);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Stops SMS observation and the countdown timer so that neither posts to a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsAutoFillHelper != null) {
            smsAutoFillHelper.unregisterSmsObserver();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    @Override
    public ViewGroup getBiRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    /**
     * Sends the captured image for verification with scene code "8" and the apply transaction id;
     * a successful check arrives in showFaceVerifyResult. The progress dialog is shown through
     * runOnUiThread because this is a callback.
     */
    @Override
    public void onFaceDetectSuccess(byte[] imgData) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectSuccess", false);
        if (faceVerifyPresenter != null) {
            faceVerifyPresenter.verifyFaceWithUse(
                    this.bankId, imgData, FACE_SCENE_CODE, takeoverTransactionId);
        }
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showProgress(getString(R.string.loading));
                    }
                });
    }

    /**
     * Detection failure, cancellation, and the status and record-cancel callbacks below all show
     * the same tip with DIALOG_FACE_VERIFY, whose positive button restarts face detection.
     */
    @Override
    public void onFaceDetectFailed(String str) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectFailed", false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog(
                                "",
                                getString(R.string.huaweicard_security_face_fail_tips),
                                getString(R.string.hwpay_sure),
                                DIALOG_FACE_VERIFY);
                    }
                });
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectCanceled", false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog(
                                "",
                                getString(R.string.huaweicard_security_face_fail_tips),
                                getString(R.string.hwpay_sure),
                                DIALOG_FACE_VERIFY);
                    }
                });
    }

    @Override
    public void onFaceDetectStatus(String str) {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordFailed", false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog(
                                "",
                                getString(R.string.huaweicard_security_face_fail_tips),
                                getString(R.string.hwpay_sure),
                                DIALOG_FACE_VERIFY);
                    }
                });
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordCanceled", false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog(
                                "",
                                getString(R.string.huaweicard_security_face_fail_tips),
                                getString(R.string.hwpay_sure),
                                DIALOG_FACE_VERIFY);
                    }
                });
    }

    /**
     * Only logs; no dialog or request follows.
     */
    @Override
    public void onFaceRecordSuccess(String str) {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordSuccess", false);
    }

    /**
     * Error code E01014501 is shown under the phone field, with the server message or the default
     * phone hint. I01040408 shows a service-update message and reports its own event. Every other
     * code uses the server message or a generic error. Except in the phone case, a failed result
     * page opens.
     */
    @Override
    public void onTakeoverApplyFail(TakeoverApplyResponse takeoverApplyResponse) {
        String errorCode = takeoverApplyResponse.getErrorCode();
        LogHuaweiCard.info(LOG_TAG, "takeoverApplyFail:" + errorCode, false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        if (TextUtils.equals(errorCode, "E01014501")) {
                            phoneErrorLayout.setError(
                                    takeoverApplyResponse.getErrorCodeMsg(
                                            getString(R.string.huaweicard_phone_not_legal_hint)));
                        } else {
                            String errorMsg;
                            if (StringUtil.isEqual(errorCode, "I01040408")) {
                                errorMsg = getString(R.string.huaweicard_service_update);
                                BusinessBiUtil.reportBiSimple(
                                        BaseCommonContext.getContext(),
                                        "HuaweiCard_033003",
                                        bankId);
                            } else {
                                errorMsg =
                                        takeoverApplyResponse.getErrorCodeMsg(
                                                getString(R.string.bankcard_pos_server_error));
                            }
                            HuaweiCardPageJumpUtil.getInstance()
                                    .jumpToCommonResult(
                                            IdentifyBindCardActivity.this,
                                            false,
                                            errorMsg,
                                            getString(R.string.huaweicard_relation_head),
                                            getString(
                                                    R.string.huaweicard_relation_bindcard_fail));
                        }
                    }
                });
    }

    /**
     * Clears the resume flag so a new instance does not restart the countdown, and stores the
     * transaction id, card type, status and limit. It then either shows the switch-account dialog
     * with the spelled name or branches on accountStatus. A null response only removes the
     * progress.
     */
    @Override
    public void onTakeoverApplySuccess(TakeoverApplyResponse takeoverApplyResponse) {
        LogHuaweiCard.info(LOG_TAG, "takeoverApplySuccess", false);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String isSwitchAccount;
                        cancelProgress();
                        if (takeoverApplyResponse != null) {
                            OpenCardManage.getInstance().setEnabled(false);
                            IdentifyBindCardActivity.this.takeoverTransactionId =
                                    takeoverApplyResponse.getTransactionId();
                            isSwitchAccount = takeoverApplyResponse.getIsSwitchAccount();
                            cardType = takeoverApplyResponse.getCardType();
                            accountStatus = takeoverApplyResponse.getAccountStatus();
                            // The limit is kept as text for the success page extras.
                            creditLimit = String.valueOf(takeoverApplyResponse.getCreditLimit());
                            if (TextUtils.equals(isSwitchAccount, "true")) {
                                maybeOpenPetalPay(takeoverTransactionId, bankId);
                                LogHuaweiCard.info(LOG_TAG,
                                        "accountStatus is" + accountStatus,
                                        false);
                                SwitchAccountInfo accountInfo = takeoverApplyResponse.getAccountInfo();
                                showSwitchAccountDialog(accountInfo, bankId,
                                        surnameEdit.getText().toString().trim(),
                                        givenNameEdit.getText().toString().trim(),
                                        takeoverTransactionId);
                            } else {
                                handleAccountStatus();
                            }
                        }
                    }
                });
    }

    /**
     * Saves the bank id and syncs the card art, then hands the status branching to
     * handleConfirmSuccess on the UI thread.
     */
    @Override
    public void onTakeoverConfirmSuccess(HuaweiCardBaseResponse huaweiCardBaseResponse) {
        LogHuaweiCard.info(LOG_TAG, "takeoverApplyConfirmSuccess", false);

        // 保存银行信息
        HuaweiCardSPUtil.getInstance(getContext())
                .putEncryptedString("huawei_card_bank", bankId);

        // 同步用户卡面
        CardGlManger.syncUserCardArt(this, true, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleConfirmSuccess();
            }
        });
    }

    /**
     * OTP verify results are only logged on this page.
     */
    @Override
    public void showOtpVerifyResult(OtpVerifyResponse otpVerifyResponse) {
        LogHuaweiCard.info(LOG_TAG, "getOtpVerifySuccess", false);
    }

    public void showOtpVerifyError(String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "getOtpVerifyFail", false);
    }

    /**
     * The response handling touches views, so it runs on the UI thread.
     */
    @Override
    public void showGetCodeResult(GetCodeResponse getCodeResponse) {
        LogHuaweiCard.info(LOG_TAG, "getSmsCodeSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGetCodeResponse(getCodeResponse);
            }
        });
    }

    @Override
    public void showOtpError(String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "getSmsCodeFail", false);
        // Returns early when the views are not yet bound.
        if (codeErrorLayout == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCodeError(errMsg);
            }
        });
    }

    /**
     * 账户查询失败
     *
     * @param cardDetailResponse 卡信息查询请求结果
     */
    @Override
    public void showCardDetailQuery(HCardUserQueryResponse cardDetailResponse) {
        // Both the failure and the success result of the card-user query close the page and go
        // home.
        LogHuaweiCard.debug(LOG_TAG, "accountQueryFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeAndGoHome();
            }
        });
    }

    /**
     * 账户查询成功
     *
     * @param cardDetailResponse 卡信息查询请求结果
     */
    @Override
    public void showUserQueryResult(HCardUserQueryResponse cardDetailResponse) {
        LogHuaweiCard.debug(LOG_TAG, "accountQuerySuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeAndGoHome();
            }
        });
    }

    /**
     * 实人验证
     */
    @Override
    public void showFaceVerifyResult(String faceId) {
        // Stores the face id for the activation request in handleConfirmSuccess, then sends the
        // confirm request with it and the apply transaction id. The outcome comes back in
        // onTakeoverConfirmSuccess or onTakeoverConfirmFail.
        this.faceId = faceId;
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectSuccess", false);

        // 发起接口调用 确认申请
        TakeoverConfirmRequest confirmRequest =
                new TakeoverConfirmRequest(this.bankId);
        confirmRequest.setFaceId(this.faceId);
        confirmRequest.setTransactionId(takeoverTransactionId);
        if (confirmPresenter != null) {
            confirmPresenter.takeoverConfirm(confirmRequest);
        }
    }

    /**
     * 实人验证失败
     *
     * @param failMsg 失败原因
     */
    @Override
    public void showFaceVerifyFailed(String failMsg) {
        LogHuaweiCard.info(LOG_TAG, "verifyFaceFailed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the progress only if it is showing, then opens the failed result page and
                // finishes.
                if (isShowingProgress()) {
                    cancelProgress();
                }
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCommonResult(
                                IdentifyBindCardActivity.this,
                                false,
                                failMsg,
                                getString(R.string.huaweicard_relation_head),
                                getString(R.string.huaweicard_relation_bindcard_fail));
                finish();
            }
        });
    }

    /**
     * 绑定成功结果
     *
     * @param takeoverApplyResponse 返回消息体
     */
    @Override
    public void onTakeoverActiveSuccess(HuaweiCardBaseResponse takeoverApplyResponse) {
        // Last step of the status "3" flow: opens the success page with the spelled name, card
        // type and limit, posts OpenCardProcessEvent and finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭进度条
                cancelProgress();
                SafeIntent huaweicardIntent = new SafeIntent(null);
                huaweicardIntent.setClass(IdentifyBindCardActivity.this,
                        SubCardReceiveSuccessActivity.class);
                huaweicardIntent.putExtra("key_spell_name", spellName);
                huaweicardIntent.putExtra("key_card_type", cardType);
                huaweicardIntent.putExtra("key_credit_limit", creditLimit);
                huaweicardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(huaweicardIntent);
                EventBus.getDefault()
                        .post(
                                new OpenCardProcessEvent());
                finish();
            }
        });
    }

    /**
     * 绑定结果为失败
     *
     * @param errorMsg 失败原因
     */
    @Override
    public void onTakeoverActiveFail(String errorMsg) {
        // A failed activation ends on the failed result page, and this page finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭进度条
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCommonResult(
                                IdentifyBindCardActivity.this,
                                false,
                                errorMsg,
                                getString(R.string.huaweicard_relation_head),
                                getString(R.string.huaweicard_relation_bindcard_fail));
                finish();
            }
        });
    }

    /**
     * 绑定失败实名失败
     *
     * @param errorMsg 失败原因
     */
    @Override
    public void onTakeoverConfirmFail(String errorMsg) {
        LogHuaweiCard.info(LOG_TAG, "BindFaceVerifyFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭进度条
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCommonResult(
                                IdentifyBindCardActivity.this,
                                false,
                                errorMsg,
                                getString(R.string.huaweicard_relation_head),
                                getString(R.string.huaweicard_relation_bindcard_fail));
                finish();
            }
        });
    }

    /**
     * 提交绑卡申请
     */
    public final void submitTakeoverApply(OtpInfo otpInfo) {
        // Assembles the apply request from the OTP, the stored protocol choice as "1" or "0", the
        // identity number, the trimmed phone and name, and the code response transaction id. Only
        // the bank id "CGB" gets the spelled name, rebuilt here from the current fields. The
        // result arrives in onTakeoverApplySuccess or onTakeoverApplyFail.
        TakeoverApplyRequest takeoverApplyRequest = new TakeoverApplyRequest(this.bankId);
        takeoverApplyRequest.setOtpInfo(otpInfo);
        takeoverApplyRequest.setAgreePetalPayProtocol(
                HuaweiCardSPUtil.getInstance(mContext)
                        .getBooleanMultiBank("huaweicard_open_flower_pay", Boolean.FALSE, bankId)
                        ? "1"
                        : "0");
        takeoverApplyRequest.setCertifId(certifId);
        takeoverApplyRequest.setLastFourCertifId("");
        takeoverApplyRequest.setMobileNo(phoneEdit.getText().toString().trim());
        takeoverApplyRequest.setName(nameEdit.getText().toString().trim());
        takeoverApplyRequest.setTransactionId(codeTransactionId);
        if (TextUtils.equals(this.bankId, "CGB")) {
            spellName =
                    surnameEdit.getText().toString().trim()
                            + " "
                            + givenNameEdit.getText().toString().trim();
            takeoverApplyRequest.setSpellName(spellName);
        }
        takeoverApplyRequest.setRiskInfo(
                new HuaweiCardRiskInfo(
                        mContext,
                        "unknow",
                        HuaweiCardCommonUtil.getLocationInfo(mContext),
                        "0"));
        if (applyPresenter != null) {
            applyPresenter.takeoverApply(takeoverApplyRequest);
        }
    }

    /**
     * Creates each presenter only once. Only the SMS, face, card-detail and reward presenters are
     * passed to addPresenter; the apply, confirm and activation presenters are built with this
     * activity for both constructor arguments.
     */
    @Override
    public void addPresenters() {
        if (smsCodePresenter == null) {
            smsCodePresenter = new SmsCodePresenter();
        }
        if (applyPresenter == null) {
            applyPresenter = new BindTakeoverApplyPresenter(this, this);
        }
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        if (cardDetailPresenter == null) {
            cardDetailPresenter = new CardDetailPresenter();
        }
        if (rewardPresenter == null) {
            // 获取Rewardover
            rewardPresenter = new RewardOverPresenter(
                    PayCommonContext.getInstance().getContext(), this);
        }
        if (confirmPresenter == null) {
            confirmPresenter = new BindTakeoverConfirmPresenter(this, this);
        }
        if (activePresenter == null) {
            activePresenter = new BindTakeoverActivePresenter(this, this);
        }
        addPresenter(smsCodePresenter);
        addPresenter(faceVerifyPresenter);
        addPresenter(cardDetailPresenter);
        addPresenter(rewardPresenter);
    }

    /**
     * Two request codes are handled: REQUEST_AFTER_CONFIRM returns home, and 10014, from the
     * change-name link, continues according to its result.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == REQUEST_AFTER_CONFIRM) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("business_scence", "after confirm success");
            EntranceJump.jumpToHomeWithIntent(this, safeIntent);
            finish();
        } else if (i == 10014) {
            // RESULT_OK (-1) means the name was cleared. The stored account query result is
            // emptied, and the flow restarts in NonIdentityBindCardActivity with the bank id, the
            // reward package from the launch intent and, when present, a copy of the bank list.
            if (i2 == -1) {
                LogHuaweiCard.info(LOG_TAG, "clean realname done", false);
                HuaweiCardSPUtil.getInstance(this)
                        .putMultiBankJson(
                                "huawei_card_account_queryresult",
                                "");
                SafeIntent safeIntent = new SafeIntent(null);
                safeIntent.setClass(this, NonIdentityBindCardActivity.class);
                safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                safeIntent.putExtra(
                        "key_relation_bankid", this.bankId);
                safeIntent.putExtra(
                        "key_reward_package_value",
                        new SafeIntent(getIntent())
                                .getStringExtra("key_reward_package_value"));

                ArrayList<BankInfo> jsonBankInfoList = new ArrayList();
                // Without banks the next page opens without the list extra. Both paths turn off
                // the transition animation and finish.
                if (bankList == null || bankList.size() == 0) {
                    startActivity(safeIntent);
                    overridePendingTransition(0, 0);
                    finish();
                    return;
                }
                jsonBankInfoList.addAll(bankList);
                safeIntent.putParcelableArrayListExtra(
                        "key_supportbanklist", jsonBankInfoList);
                startActivity(safeIntent);
                overridePendingTransition(0, 0);
                finish();
                return;
            } else if (!stopped) {
                // Any other result shows the name-change error dialog, but only while stopped is
                // false; otherwise it is only logged.
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                showDialogTip(
                                        IdentifyBindCardActivity.DIALOG_CLEAN_REALNAME,
                                        null,
                                        getString(R.string.huaweicard_bindcard_change_name_error),
                                        getString(R.string.huaweicard_common_know),
                                        null,
                                        false);
                            }
                        });
                LogHuaweiCard.info(LOG_TAG, "jump to hms core fail", false);
                return;
            } else {
                LogHuaweiCard.info(LOG_TAG, "jump to hms core success, but clean is fail ", false);
                return;
            }
        }
    }

    /**
     * Routes positive clicks by dialog code before the base handler runs. Face verify starts
     * detection, exit finishes, change-bank drops the rejected bank and selects the first
     * remaining one, and 10086 calls startLicenseUpdateTask with false.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        if (DIALOG_FACE_VERIFY == i) {
            startFaceDetect();
            BusinessBiUtil.reportBiWithExtras(
                    IdentifyBindCardActivity.this,
                    "action_accountbind_face_verify",
                    bankId,
                    buildBiParams());
        } else if (DIALOG_EXIT == i) {
            finish();
        } else if (DIALOG_CHANGE_BANK == i) {
            LogHuaweiCard.info(LOG_TAG, "CHANGE_BANK", false);
            // The change-bank dialog is shown only when bankList has more than one entry, so at
            // least one bank remains after the removal. The old code is invalidated because it was
            // requested for the removed bank.
            resetOtpState();
            this.bankList.remove(selectedBankIndex);
            this.bankAdapter.setBankList(this.bankList);
            this.bankAdapter.notifyDataSetChanged();
            this.bankSpinner.setSelection(0);
            selectBank(0);
        } else if (DIALOG_CLEAN_REALNAME == i) {
            LogHuaweiCard.info(LOG_TAG, "CLEAN_REALNAME", false);
        } else if (10086 == i) {
            startLicenseUpdateTask(false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "anything is click", false);
        }
        super.onAlertDialogPositiveClick(i);
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        // For this dialog code, the negative button leaves to the card home page, while the
        // positive button starts the license update.
        if (10086 == i) {
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
            finish();
        }
        super.onAlertDialogNegativeClick(i);
    }

    /**
     * Without the sub-card flag the plain retention dialog appears. In the sub-card flow, the
     * dialog's cancel button goes to the open-card navigation with "0" and confirm does nothing.
     * The back key never finishes the page directly here.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(subCardFlag)) {
            // 退出确认弹框
            RetentionDialogManager.showRetentionDialog(
                    this, getIntentBankId());
        } else {
            RetentionDialogManager.showRetentionDialogWithListener(
                    this,
                    getIntentBankId(),
                    new RetentionDialogManager.BtnListener() {
                        @Override
                        public void onCancel() {
                            HuaweiCardPageJumpUtil.getInstance()
                                    .jumpToOpenCardNavi(
                                            IdentifyBindCardActivity.this,
                                            "0");
                        }

                        @Override
                        public void onConfirm() {
                        }
                    },
                    false);
        }
    }

    /**
     * The action bar back arrow behaves the same as onBackPressed.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (TextUtils.isEmpty(subCardFlag)) {
            // 退出确认弹框
            RetentionDialogManager.showRetentionDialog(
                    this, getIntentBankId());
        } else {
            RetentionDialogManager.showRetentionDialogWithListener(
                    this,
                    getIntentBankId(),
                    new RetentionDialogManager.BtnListener() {
                        @Override
                        public void onCancel() {
                            HuaweiCardPageJumpUtil.getInstance()
                                    .jumpToOpenCardNavi(
                                            IdentifyBindCardActivity.this,
                                            "0");
                        }

                        @Override
                        public void onConfirm() {
                        }
                    },
                    false);
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK; it is consumed and routed to onBackPressed, while other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        } else {
            onBackPressed();
            return true;
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep a finished page in memory; a
     * cleared reference drops the message.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<IdentifyBindCardActivity> activityRef;

        public LocalHandler(IdentifyBindCardActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogHuaweiCard.info(LOG_TAG, "handleMessage", false);
            IdentifyBindCardActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.debug(LOG_TAG, "PayChangeCardListActivity is Null.", false);
                return;
            }
            // Delegates to the activity, which reacts only to MSG_OTP_TIMER_START.
            activity.handleOtpTimerMessage(msg);
        }
    }
}
