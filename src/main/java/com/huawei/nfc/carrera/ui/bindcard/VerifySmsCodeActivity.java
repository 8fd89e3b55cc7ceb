/*
 * Drives the SMS one-time-code step of binding a bank card. It reads card and issuer parameters
 * from the launching intent, resumes any resend countdown left from an earlier launch, and then
 * either requests a code or verifies a code passed in. The user then enters and submits the code.
 * Subclasses perform the actual request and verification in requestSmsCode and verifySmsCode, and
 * results return through onVerifyCodeResult, which branches on issuerMode into handlers that may
 * close the screen or offer card deletion. onCreate must run parseIntentParams before initViews,
 * because view setup and the automatic request read refId, issuerMode, smsCode and phoneNumber. A
 * VerifyCodeTimer runs the countdown, whose deadline is stored under "smsVweifyTime" in onDestroy
 * and read back in the next onCreate.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlErrorDeal;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Abstract base screen that receives code-request results as a RequestVerifyCodeCallback;
 * subclasses supply the title, request mode, and the request and verify calls.
 */
public abstract class VerifySmsCodeActivity extends SimpleBaseActivity implements RequestVerifyCodeCallback {
    /**
     * Dialog id passed to showCommonDialog for the card-deletion prompt;
     * onAlertDialogPositiveClick acts only when it sees this id.
     */
    public static final int deleteCardDialogId = -1000009;

    /**
     * Bundle key shared by onSaveInstanceState and restoreState, so both sides must use the same
     * string.
     */
    public static final String keyIsFirst = "isFirst";

    public static final String logTag = "VerifySmsCodeActivity";

    /**
     * Compared with element 2 of the ErrorUMPSCode message list in handleGetCodeError; a match
     * shows the error toast and closes the screen.
     */
    public static final int resultCodeCloseActivity = 4;

    /**
     * Compared with element 2 of the ErrorUMPSCode message list; a match shows the deletion dialog
     * with the error text.
     */
    public static final int resultCodeShowDialog = 5;

    /**
     * 短信验证码dic项
     */
    public static final String smsCodeTemplateDic = "SmsCodeTemplate";

    /**
     * Becomes the last segment of logPrefix, which is built in parseIntentParams.
     */
    public static final String verifySmsCodeTag = "VerifySmsCode";

    /**
     * 最大验证码长度
     */
    public static final int smsCodeMaxLength = 6;

    /**
     * Created in startAutoFillSmsCode; onDestroy unregisters its SMS observer, and onClickEvent
     * restarts reading only if it exists.
     */
    public AutoFillSmsCodeHelper autoFillHelper;

    public String bindCardStartTimestamp = "";

    public CardBiInfo cardBiInfo;

    public long cardRequestId;

    public String cardId;

    public String cardNum;

    public int cardType;

    public int entranceType;

    public boolean isApplyCode;

    public String convergencePayMode = "";

    /**
     * Created lazily by startCodeTimer. onDestroy converts its remaining seconds into the deadline
     * stored in preferences, and onSaveInstanceState writes the same seconds to the bundle.
     */
    public VerifyCodeTimer codeTimer;

    /**
     * 用于自动填充短信验证码
     */
    public HwEditText smsCodeInput;

    public boolean smsCodeFlag = false;

    /**
     * Enabled state is driven by the text watcher in initSmsCodeInput, but setNextButtonEnabled
     * only touches it while it is visible.
     */
    public HwButton nextStepButton;

    public String petalFailureReason;

    public String petalFailureSuggestion;

    public String lastDigits;

    /**
     * 是否成功获取到短信验证码
     */
    public boolean isSmsCodeSuccess = false;

    /**
     * 看是否还是第一次请求短信
     */
    public boolean isFirst = true;

    /**
     * 短信验证码获取是否结束
     */
    public boolean isAutoGetCodeFinished = false;

    /**
     * 日志前缀
     */
    public String logPrefix = "";

    /**
     * Must be positive or parseIntentParams rejects the launch; 13 and 15 select the two failure
     * handlers in onVerifyCodeResult.
     */
    public int issuerMode;

    public ErrorInfo petalErrorInfo;

    public String refId;

    /**
     * Seconds left on the resend countdown. onCreate derives it from the stored deadline and
     * clamps it to 0..120; 0 means a new code must be requested.
     */
    public int remainTime = 0;

    /**
     * 初始化界面View
     */
    public void initViews() {
        // Builds the screen, then starts the code flow. If the device is offline it only shows a
        // toast and returns, so no request is sent and no countdown starts until the user taps the
        // get-code view.
        this.phoneTipView = (TextView) findViewById(R.id.verify_phone_num_tip);
        this.phoneTipView.setAlpha(0.4f);

        // Needs phoneTipView assigned just above and remainTime already computed in onCreate,
        // because both decide the tip text.
        updatePhoneTip();

        // Sets up the input only when no smsCode came in the intent; otherwise smsCodeInput stays
        // null.
        this.initSmsCodeInput();

        // TextUtils.equals returns false for a null convergencePayMode, so the flow bar appears
        // only for a non-retry launch whose extra equals "all".
        if (!this.openRetry && TextUtils.equals(this.convergencePayMode, "all")) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.convergence_flow_process_layout);
            if (linearLayout != null) {
                linearLayout.setPadding(UiUtil.convertDpToPx(this, 36.0f), 0, UiUtil.convertDpToPx(this,
                                                           36.0f), 0);
                linearLayout.setVisibility(View.VISIBLE);
                ConvergenceUtil.updatePayProcessFlow(this, this.openPetalKey, 0);
            }
        }

        this.getSmsCodeView = (TextView) findViewById(R.id.get_sms_code);
        this.nextStepButton = (HwButton) findViewById(R.id.get_sms_next_step);
        // Half the screen width, e.g. 540 px on a 1080 px wide screen.
        int width = UiUtil.getScreenWidth(this) / 2;
        this.nextStepButton.setMinWidth(width);
        // -1 is the default from getButtonNameColor2 and keeps the button's own color; a subclass
        // returns a color resource id to override it.
        if (getButtonNameColor2() != -1) {
            LogC.debug(logTag, "getButtonNameColor() ::" + getButtonNameColor2(), false);
            this.nextStepButton.setTextColor(getResources().getColor(getButtonNameColor2()));
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            SecureKeyboardUtil.showTextToast(this, getString(R.string.no_network));
            return;
        }
        // getSmsCodeView and phoneTipView are assigned before this call, which matters because the
        // countdown timer is created with those views.
        autoGetSmsCode();
    }

    /**
     * 根据是否首次请求和剩余时间设置提示文案
     */
    private void updatePhoneTip() {
        // On the first request, a resumed countdown (remainTime > 0) means a code was already
        // sent, so the "sent to" text is shown; otherwise the "getting code" text is shown. Each
        // case has a variant with and without the phone number. After the first request, a generic
        // tip is used. Example: remainTime 45 with phone "138****" gives the with-phone tip with
        // %s replaced by that number.
        if (isFirstRequest()) {
            // "-1" is handled as if no phone number had been passed.
            if (!TextUtils.isEmpty(this.phoneNumber) && !"-1".equals(this.phoneNumber)) {
                String gettingTip = getString(R.string.bankcard_getting_otp_code_tip_with_phone, this.phoneNumber);
                String msgString = this.remainTime > 0
                        ? getString(R.string.nfc_verify_phone_tip_with_phone_num).replace("%s", this.phoneNumber)
                        : gettingTip;
                this.phoneTipView.setText(msgString);
                return;
            }
            String gettingTip = getString(R.string.bankcard_getting_otp_code_tip);
            String msgString = this.remainTime > 0
                    ? getString(R.string.nfc_verify_phone_tip_without_phone_num)
                    : gettingTip;
            this.phoneTipView.setText(msgString);
            return;
        }
        this.phoneTipView.setText(getString(R.string.nfc_verify_phone_tip));
    }

    /**
     * Reads the values that onSaveInstanceState writes; a missing time entry defaults to 0.
     */
    private void restoreState(Bundle bundle) {
        LogC.info(logTag, "restoreBundleState ", false);
        if (bundle != null) {
            this.isFirst = bundle.getBoolean(keyIsFirst);
            this.isAutoGetCodeFinished = bundle.getBoolean("isAutoGetCodeFinished");
            this.overseasRemainTime = bundle.getInt("overseasRemianTime", 0);
        }
    }

    /**
     * Only the deletion dialog id is handled. For issuerMode 15 the card is first marked status 3,
     * the card list is refreshed, and the user is sent home. Other modes open wallet page 1. In
     * both cases deleteTimeoutCard starts the nullify request asynchronously, and navigation does
     * not wait for its result.
     */
    @Override public void onAlertDialogPositiveClick(int dialogId) {
        if (dialogId == deleteCardDialogId) {
            // Umps模式下删除已经下载的卡
            if (this.issuerMode == 15) {
                try {
                    // 更新卡状态
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this)
                            .updateCardStatus(this.refId, 3);
                    Router.getCardInfoManager(this).refreshCardList("bankCard");
                } catch (WalletException e) {
                    LogC.warn(logTag, this.logPrefix + "updateCardStatus error when delete time out umps card",
                            false);
                }
                deleteTimeoutCard();
                BankCardCommonUtil.goMainHome(this);
            }
            else {
                deleteTimeoutCard();
                Router.getNFCOpenApi(this).openWalletPage(this, 1);
            }
            finishActivity();
        }
    }

    /**
     * Declining takes no action here, so the card is not deleted.
     */
    @Override public void onAlertDialogNegativeClick(int dialogId) {

    }


    /**
     * 请求获取短信验证码
     *
     * @param refId      refId
     * @param issuerMode issuerMode
     */
    public abstract void requestSmsCode(String refId, int issuerMode);

    /**
     * 校验短信验证码
     *
     * @param refId      refId
     * @param issuerMode issuerMode
     * @param smsCode    smsCode
     */
    public abstract void verifySmsCode(String refId, int issuerMode, String smsCode);

    /**
     * title name
     *
     * @return title id
     */
    public abstract int getTitleResId();

    /**
     * get button txt color
     *
     * @return value
     */
    public int getButtonNameColor2() {
        // -1 means "no custom color"; initViews checks for exactly this value.
        return -1;
    }

    /**
     * request mode
     *
     * @return mode value int
     */
    public abstract int getRequestMode();

    public String smsCode;

    public String startMode;

    /**
     * 手机号码
     */
    public String phoneNumber;

    public String issuerId;

    public String issuerName;

    // 获取验证码失败次数，达到5次就删除卡
    public int umpsFailCount = 0;

    public boolean openRetry;

    public int openPetalKey;

    /**
     * overseaversion method  ,remaintime
     */
    public int overseasRemainTime = 0;

    /**
     * Order matters. Intent parameters are parsed first, then saved state is restored, then the
     * layout is set, then the countdown is derived, and views are built last.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A launch without extras, without refId, or with a non-positive issuerMode finishes
        // before any layout is set.
        if (!this.parseIntentParams()) {
            this.finishActivity();
            return;
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        LogC.info(logTag, "get isAutoGetCodeFinished value is " + this.isAutoGetCodeFinished, false);
        setTitle(getTitleResId());
        // Secure window flags are applied before the content view is set.
        SecureKeyboardUtil.applySecureWindow(this);
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(com.huawei.base.R.layout.nfc_activity_verify_sms_elder);
        }
        else {
            setContentView(R.layout.nfc_activity_verify_sms);
        }

        if (!com.huawei.wallet.util.BaseActionBarUtil.isDarkTheme(this)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg)));
        }
        else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        // The preference holds an absolute deadline in epoch milliseconds, written by onDestroy. A
        // missing value or "0" leaves tempTime at 0, and so does an unparsable value after the
        // catch, so no countdown resumes.
        long tempTime = 0L;
        long currentTime = System.currentTimeMillis();
        try {
            String getPreference = NFCPreferences.getInstance(this).getString("smsVweifyTime", "0");
            if (!TextUtils.isEmpty(getPreference)) {
                tempTime = Long.parseLong(getPreference);
            }
        }
        catch (NumberFormatException e) {
            LogC.error(logTag, "NumberFormatException", false);
        }

        if (tempTime != 0L) {
            // Converts the milliseconds left into seconds. Example: deadline 1,000,060,000 and now
            // 1,000,000,000 give 60,000 ms, so remainTime is 60.
            this.remainTime = (int) (tempTime - currentTime) / 1000;
            LogC.info(logTag, "b remainTime " + this.remainTime, false);
            // A past deadline gives a negative value, and anything over the 120-second resend
            // window is treated as invalid; both reset to 0, which forces a new request.
            if (this.remainTime < 0 || this.remainTime > 120) {
                this.remainTime = 0;
            }
        }
        LogC.info(logTag, "remainTime " + this.remainTime, false);
        initViews();
        // Subclass hook that runs after views exist and after the automatic request or verify has
        // been triggered.
        onViewsReady();
    }

    /**
     * Empty by default; subclasses override it for extra setup after initViews.
     */
    public void onViewsReady() {
    }


    /**
     * Decides whether to persist the countdown deadline for the next launch. In the isChina2
     * branch the card found by refId decides: statuses 2, 95, 96 and 93 do not save, and no card
     * found means no save. Otherwise saving follows isSmsCodeSuccess.
     */
    @Override public void onDestroy() {
        LogC.info(logTag, "onDestroy getSMSCodeIsSuccess is " + this.isSmsCodeSuccess);
        super.onDestroy();
        // Stops SMS observation so no auto-fill callback arrives for a destroyed screen.
        if (autoFillHelper != null) {
            autoFillHelper.unregisterSmsObserver();
        }

        boolean saveTime = false;
        if (AccountComonUtil.isChina2()) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this).queryCardByPanId(refId);
            if (cardInfo != null) {
                int status = cardInfo.getCardStatus();
                saveTime = !((2 == status) || (95 == status)
                                     || (96 == status)
                                     || (93 == status));
            }
        }
        else {
            saveTime = this.isSmsCodeSuccess;
        }

        LogC.info(logTag, "smsVweifyTime saveTime is " + saveTime);
        if (saveTime) {
            if (this.codeTimer != null) {
                // Deadline = now + remaining seconds × 1000. For example, 37 seconds left gives
                // now + 37,000 ms. The 1000L keeps the multiplication in long arithmetic.
                NFCPreferences.getInstance(this).putString("smsVweifyTime",
                        String.valueOf(System.currentTimeMillis() + this.codeTimer.getRemainingSeconds() * 1000L));
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(logTag, "on save state", false);
        // Saved state is written only outside isChina2; in that branch the countdown survives
        // through the preference written in onDestroy instead.
        if (!AccountComonUtil.isChina2()) {
            outState.putBoolean("isAutoGetCodeFinished", isAutoGetCodeFinished);
            outState.putInt("overseasRemianTime", codeTimer != null ? codeTimer.getRemainingSeconds() : 0);
            outState.putBoolean(keyIsFirst, isFirst);
        }
    }


    /**
     * Returns true until requestSmsCodeIfAllowed runs for the first time. onSaveInstanceState
     * saves the flag and restoreState reads it back.
     */
    public boolean isFirstRequest() {
        return this.isFirst;
    }

    /**
     * 解析传递过来的参数
     *
     * @return 解析结果
     */
    private boolean parseIntentParams() {
        // Reads every launch parameter, then validates only refId and issuerMode. A false result
        // makes onCreate finish at once.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.error(logTag, "bundle empty.", false);
            return false;
        }
        this.refId = bundle.getString("refId");
        this.issuerMode = bundle.getInt("issuerMode");
        this.issuerId = bundle.getString("issuer_id");
        this.issuerName = bundle.getString("issuer_name");

        // CardBiInfo is read from the same intent and supplies the request id, entrance type and
        // bind-start timestamp.
        this.cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        this.cardRequestId = this.cardBiInfo.getCardRequestId();
        this.entranceType = this.cardBiInfo.getEntranceType();

        this.isApplyCode = bundle.getBoolean("is_apply_code", false);
        this.cardId = bundle.getString("card_id");

        // Whether this is empty decides the flow: request a new code, or verify this one directly.
        this.smsCode = bundle.getString("smsCode");
        this.cardType = bundle.getInt("card_type", 0);
        this.phoneNumber = bundle.getString("phoneNumber");
        this.startMode = bundle.getString("start_mode");
        this.bindCardStartTimestamp = this.cardBiInfo.getBindCardStartTimestamp();
        // Can be null when the extra is absent; initViews compares it with TextUtils.equals.
        this.convergencePayMode = safeIntent.getStringExtra("selectCovergencePay");
        // Defaults to 1. The value 2 also pulls petal failure details below, and the value is
        // passed on to the convergence flow bar.
        this.openPetalKey = safeIntent.getIntExtra("openPetalKey", 1);
        this.openRetry = safeIntent.getBooleanExtra("open_retry", false);

        // The card number arrives encrypted and is decrypted here with the Aegis persistent-string
        // helper.
        this.cardNum = CommonAegisAESManager.getInstance()
                               .decryptAegisPersistentString(bundle.getString("card_num"));
        // lastDigits and the petal failure fields are read only when the convergence source open
        // card is "4".
        if (TextUtils.equals("4",
                ConvergenceManager.getInstance().getSourceOpenCardOrDefault())) {
            this.lastDigits = bundle.getString("lastDigist");
            if (this.openPetalKey == 2) {
                this.petalFailureReason = safeIntent.getStringExtra("openPatalPayFailureReason");
                this.petalFailureSuggestion = safeIntent.getStringExtra(
                        "openPatalPayFailureSuggestion");
                this.petalErrorInfo = (ErrorInfo) safeIntent.getSerializableExtra(
                        "PetalErrorInfo");
            }

        }
        // Example: timestamp "T" gives "WalletProcess|BindCard|T|VerifySmsCode|", which prefixes
        // process log lines.
        this.logPrefix = "WalletProcess|BindCard|" + this.bindCardStartTimestamp + "|" + verifySmsCodeTag + "|";

        // Blank or whitespace-only refId, or issuerMode 0 or below, rejects the launch.
        if (StringUtil.isEmpty(this.refId, true) || 0 >= this.issuerMode) {
            LogC.error(logTag, "params is illegal.", false);
            return false;
        }

        return true;
    }

    public TextView phoneTipView;

    public TextView getSmsCodeView;

    /**
     * 初始化短信验证码输入框
     */
    public void initSmsCodeInput() {
        // When a code was passed in, the input is never looked up and smsCodeInput remains null;
        // onClickEvent checks for null before clearing it.
        if (TextUtils.isEmpty(this.smsCode)) {
            this.smsCodeInput = (HwEditText) findViewById(R.id.sms_code_input);
            // Below API 29 the colors are set by hand. In dark theme -1 is the ARGB int for opaque
            // white.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    this.smsCodeInput.setHintTextColor(-1);
                    this.smsCodeInput.setTextColor(-1);
                }
                else {
                    this.smsCodeInput.setTextColor(
                            getResources().getColor(com.huawei.nfc.R.color.wallet_color_secondary));
                    this.smsCodeInput.setHintTextColor(
                            getResources().getColor(com.huawei.nfc.R.color.wallet_color_secondary));
                }
            }
            this.smsCodeInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Enables Next only for at least 4 non-blank characters, and, when issuerMode is
                // 15, only after a successful code request. Example: "123" disables it. "1234" in
                // mode 15 before a successful request disables it. "1234" in mode 13 enables it.
                @Override public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    if (StringUtil.isEmpty(content, true) || content.length() < 4) {
                        VerifySmsCodeActivity.this.setNextButtonEnabled(false);
                        return;
                    }
                    if (!VerifySmsCodeActivity.this.isSmsCodeSuccess) {
                        // 获取短信验证码不成功且模式为15时,下一步按钮不能点击
                        if (issuerMode == 15) {
                            VerifySmsCodeActivity.this.setNextButtonEnabled(false);
                            return;
                        }
                    }
                    VerifySmsCodeActivity.this.setNextButtonEnabled(true);
                }
            });
            // The input report is sent only when the field gains focus, not when it loses it.
            this.smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override @HAInstrumented public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        ConvergenceBindCardReportUtils.reportWithInfo(VerifySmsCodeActivity.this.cardBiInfo,
                                "ActiveCardActivity", "action_input_sms_code", VerifySmsCodeActivity.this.issuerName,
                                VerifySmsCodeActivity.this.issuerId, 1, VerifySmsCodeActivity.this.cardType);
                    }
                    ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                }
            });
        }
    }

    /**
     * A hidden button is left as it is, so enable changes apply only while it is shown.
     */
    public void setNextButtonEnabled(boolean enabled) {
        if (this.nextStepButton != null && this.nextStepButton.getVisibility() == View.VISIBLE) {
            this.nextStepButton.setEnabled(enabled);
        }
    }

    /**
     * Blank input only shows a toast; the keyboard is hidden only when a code will actually be
     * submitted.
     */
    public void onNextStepClick() {
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, "ActiveCardActivity", "action_next_step",
                this.issuerName, this.issuerId, 1, this.cardType);
        if (StringUtil.isEmpty(this.smsCodeInput.getText().toString(), true)) {
            SecureKeyboardUtil.showTextToast(this, getString(R.string.nfc_input_legal_sms_code_toast));
            return;
        }
        hideSoftInput(this.smsCodeInput);
        submitSmsCode();
    }

    public final void submitSmsCode() {
        String content = smsCodeInput.getText().toString().trim();
        int smSmsLength = content.length();
        // The length is measured on trimmed text, and the trimmed text is what gets sent for
        // verification. Input over smsCodeMaxLength is not rejected; the user is asked to confirm
        // first.
        if (smSmsLength > smsCodeMaxLength) { // 输入超过6位时弹确定提示
            // The dialog cannot be dismissed by back or by an outside touch, so the user must
            // either confirm the long code or cancel and edit it.
            HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setMessage(getResources().getString(R.string.bindcard_to_confirm_smscode));
            alertDialog.setPositiveButton(getResources().getString(R.string.wb_confirm),
                    (dialog, which) -> onDialogContinueClick(alertDialog, dialog, which));
            alertDialog.setNegativeButton(getResources().getString(R.string.wb_cancel),
                    (dialog, which) -> onDialogCancel(alertDialog, dialog, which));
            alertDialog.show();

            BaseHianalyticsUtil.reportLogImmediately(logTag, "sms code length is " + smSmsLength);
        }
        else {
            // Six or fewer trimmed characters go straight to verification, e.g. "123456".
            // "1234567" shows the confirm dialog first.
            this.verifySmsCode(this.refId, this.issuerMode, content);
        }

    }

    /**
     * Reads the input again at click time and trims it, then verifies it even though it is longer
     * than smsCodeMaxLength.
     */
    @HAInstrumented public final void onDialogContinueClick(HwDialogInterface dialog, DialogInterface dialogInterface,
                                                            int btn) {
        dialog.dismiss();
        LogC.info(logTag, "user continue to verify sms code", false);
        // 继续校验短信验证码
        verifySmsCode(refId, issuerMode, this.smsCodeInput.getText().toString().trim());
        ViewClickInstrumentation.clickOnDialog(dialogInterface, btn);
    }

    /**
     * Only closes the dialog, leaving the input as it is so the user can correct it.
     */
    @HAInstrumented public static void onDialogCancel(HwDialogInterface dialog, DialogInterface dialogInterface,
                                                      int btn) {
        dialog.dismiss();
        LogC.info(logTag, "user cancel and correct sms code", false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, btn);
    }

    /**
     * Creates the helper on the calling thread, then loads the issuer's SMS template off the UI
     * thread. It queries the SmsCodeTemplate dictionary with issuerId as the item name. An empty
     * result leaves the helper without a rule and reading does not start here.
     */
    public void startAutoFillSmsCode() {
        autoFillHelper = new AutoFillSmsCodeHelper(this, new SmsMatchSuccessCallBack());
        ThreadPoolFactory.execute(10010, logTag,
                "autoFillSmsCode", new WalletRunnable() {
                    @Override public void run() {
                        QueryDicsRequset querryRequest = new QueryDicsRequset();
                        querryRequest.setDicName(smsCodeTemplateDic);
                        querryRequest.setItemName(issuerId);
                        CommonCardServer commonCardServer = new CommonCardServer(VerifySmsCodeActivity.this);
                        QueryDicsResponse response = commonCardServer.queryDics(querryRequest);
                        LogC.debug(logTag,
                                VerifySmsCodeActivity.this.logPrefix + "sms_code: issuerId:" + issuerId, false);

                        if (null == response || response.dicItems.size() <= 0) {
                            return;
                        }

                        // Only the first dictionary item is used; its value becomes the
                        // SmsTemplate rule.
                        DicItem item = response.dicItems.get(0);
                        if (null == item) {
                            return;
                        }
                        LogC.debug(logTag,
                                VerifySmsCodeActivity.this.logPrefix + "sms_code parent:"
                                        + item.getParent() + " name:" + item.getName() + " value:"
                                        + item.getValue(), false);
                        String value = item.getValue();
                        if (null == autoFillHelper) {
                            return;
                        }
                        // The rule is set before beginReadSms, so incoming messages are matched
                        // against this issuer's template.
                        autoFillHelper.setVerifyRule(new SmsTemplate(value));
                        LogC.info(logTag, VerifySmsCodeActivity.this.logPrefix +
                                "Start to query sms for autoFillSmsCode.", false);
                        autoFillHelper.beginReadSms();
                    }
                });
    }

    /**
     * Called by the auto-fill helper when an SMS matches; the work is posted to the UI thread
     * because it touches views.
     */
    public class SmsMatchSuccessCallBack implements IReadSmsCodeCallBack {

        @Override public void onSmsCodeRead(String newSmsCode) {
            runOnUiThread(new Runnable() {

                @Override public void run() {

                    LogC.info(logTag, logPrefix + "Query sms for autoFillSmsCode end.", false);
                    // A null code means no match, and nothing changes. Setting the text fires the
                    // watcher in initSmsCodeInput, which re-evaluates the Next button.
                    if (newSmsCode != null) {
                        smsCodeInput.setText(newSmsCode);
                        smsCodeInput.setSelection(newSmsCode.length());

                        ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, "ActiveCardActivity",
                                "action_sms_auto_input_success", issuerName, issuerId, 1, cardType);

                        HianalyticsSceneInfo sceneInfo =
                                BankHianalyticsUtil.createSceneInfo("Wallet_021009", issuerId,
                                        BankHianalyticsUtil.getEntranceChannel(VerifySmsCodeActivity.this));
                        sceneInfo.setSource(ConvergenceUtil.getSceneSource(VerifySmsCodeActivity.this));
                        BankHianalyticsUtil.setStartTime(sceneInfo);
                        // An empty issuer name is reported as the literal "null".
                        sceneInfo.setIssueName(TextUtils.isEmpty(issuerName) ? "null" : issuerName);
                        sceneInfo.setIssueId(issuerId);
                        sceneInfo.setIssueType(String.valueOf(cardType));
                        sceneInfo.setResultCode("1001090001");
                        sceneInfo.setEventResult("0");
                        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
                    }
                }
            });
        }
    }


    @Override public void onBackPressed() {
        finishActivity();
    }

    /**
     * Tapping get-code restarts the 120-second countdown and requests a new code. Auto-read
     * restarts only for modes other than 15 and 30. The input is then cleared, and the watcher
     * disables Next because the text is now shorter than 4 characters.
     */
    public void onClickEvent(View view) {
        int viewId = view.getId();
        if (R.id.get_sms_code == viewId) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                SecureKeyboardUtil.showTextToast(this, getString(R.string.no_network));
                return;
            }
            // 点击获取短信验证码需要刷新重试时间
            startCodeTimer(120, false);
            this.requestSmsCode(this.refId, this.issuerMode);
            if (this.issuerMode != 15 && this.issuerMode != 30) {
                if (autoFillHelper != null) {
                    LogC.info(logTag, logPrefix + "Start to query sms for autoFillSmsCode.", false);
                    autoFillHelper.beginReadSms();
                }
            }
            if (this.smsCodeInput != null) {
                this.smsCodeInput.setText("");
            }
            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, "ActiveCardActivity", "token1GetSMSCode",
                    this.issuerName, this.issuerId, 1, this.cardType);
        }
        else if (R.id.get_sms_next_step == viewId) {
            onNextStepClick();
        }
        else {
            // Ids other than get-code and Next go to the subclass hook.
            onOtherViewClick(viewId);
        }
    }

    public void onOtherViewClick(int id) {

    }

    /**
     * 首次进入时根据剩余时间决定是否请求短信验证码，并启动定时器
     */
    public final void requestSmsCodeIfAllowed() {
        // 首次进入并且remainTime不是0,说明时间间隔需要刷新,不再重复获取验证码
        if (isFirstRequest()) {
            // Cleared first, so later calls take the forced-restart branch below.
            this.isFirst = false;
            startCodeTimer(this.remainTime, false);

            // With no countdown left, a new code is requested. Example: remainTime 45 resumes the
            // countdown at 45 without sending another SMS, and marks the request as successful so
            // Next can be enabled in mode 15.
            if (this.remainTime == 0) {
                requestSmsCode(this.refId, this.issuerMode);
            }
            else {
                this.isSmsCodeSuccess = true;
            }
        }
        else {
            // Later calls restart the countdown with isAlwaysStart set to true.
            startCodeTimer(remainTime, true);
        }
    }

    @Override public void onHomeRetrunArrowClick() {
        finishActivity();
    }

    /**
     * Single exit point used by back, home arrow, dialogs and error handlers.
     */
    public final void finishActivity() {
        finish();
    }

    /**
     * Skipped while finishing so no dialog is shown on a closing screen. Confirming closes this
     * screen.
     */
    public void showPersonalizeErrorDialog() {
        if (!isFinishing()) {
            HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
            alertDialog.setTitle(R.string.nfc_card_list_dialog_title);
            alertDialog.setMessage(R.string.nfc_personlize_card_err);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
                @Override @HAInstrumented public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    VerifySmsCodeActivity.this.finishActivity();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Confirming closes this screen; no card is deleted from this dialog.
     */
    public void showDeleteCardDialog() {
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
        alertDialog.setTitle(R.string.nfc_card_list_dialog_title);
        alertDialog.setMessage(R.string.nfc_detail_active_card_entrance_delete);
        alertDialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override @HAInstrumented public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                VerifySmsCodeActivity.this.finishActivity();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void showMaskedPhoneTip(String maskedPhoneNumber) {
        if (this.phoneTipView != null) {
            this.phoneTipView.setText(getString(R.string.nfc_verify_phone_tip_content, maskedPhoneNumber));
            this.phoneTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动短信获取定时器
     *
     * @param remainTime 剩余时间
     */
    public final void startCodeTimer(int remainTime, boolean isAlwaysStart) {
        // The timer is bound to getSmsCodeView and phoneTipView when it is first created, so both
        // must be assigned before the first call, as initViews does.
        if (this.codeTimer == null) {
            this.codeTimer = new VerifyCodeTimer(getApplicationContext(), this.getSmsCodeView, this.phoneTipView);
        }
        this.codeTimer.startCountDown(remainTime, isAlwaysStart);
    }

    /**
     * Called at the start of both failure handlers so the user can request again.
     */
    public void cancelCodeTimer() {
        if (this.codeTimer != null) {
            this.codeTimer.resetVerifyState();
        }
    }

    @Override public void showToast(int resId) {
        SecureKeyboardUtil.showResourceToast(this, resId);
    }

    @Override public void showToast(String toast) {
        SecureKeyboardUtil.showTextToast(this, toast);
    }

    /**
     * When a code came with the intent it is verified at once, no countdown is started, and no SMS
     * is requested.
     */
    private void autoGetSmsCode() {
        // 如果smsCode为空,则需要去获取验证码
        if (TextUtils.isEmpty(this.smsCode)) {
            LogC.info(logTag, this.logPrefix + "prepare to get sms code firstly. check remainTime " + this.remainTime,
                    false);
            requestSmsCodeIfAllowed();
        }
        else {
            verifySmsCode(this.refId, this.issuerMode, this.smsCode);
        }
    }

    private void hideSoftInput(HwEditText hwEditText) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager manager = (InputMethodManager) getSystemService("input_method");
        manager.hideSoftInputFromWindow(hwEditText.getWindowToken(), 0);
    }

    /**
     * Reports the result, then marks the automatic request as finished. Result 0 marks success and
     * updates the phone tip. Any other code marks failure and goes to handleActivateError for mode
     * 13 or handleGetCodeError for mode 15; other modes are only logged.
     */
    @Override public void onVerifyCodeResult(int resultCode, String mobileNumber, ErrorInfo errorInfo, int retryNum) {
        OpenUMPSCardReportUtil.reportGetSmsCode(resultCode, errorInfo, this.issuerMode, this.issuerId);
        LogC.info(logTag, this.logPrefix + "Request active sms code end, resultCode: " + resultCode, false);
        // Set before the isFinishing check, so the finished flag is recorded even when the result
        // arrives while the screen is closing.
        isAutoGetCodeFinished = true;
        if (isFinishing()) {
            return;
        }
        switch (resultCode) {
            case 0:
                this.isSmsCodeSuccess = true;
                // A non-blank number from the server is preferred; otherwise the tip falls back to
                // phoneNumber from the intent, with "-1" treated as missing.
                if (!StringUtil.isEmpty(mobileNumber, true)) {
                    showMaskedPhoneTip(mobileNumber);
                }
                else if (this.phoneTipView != null) {
                    String msgString;
                    if (TextUtils.isEmpty(this.phoneNumber) || "-1".equals(this.phoneNumber)) {
                        msgString = getString(R.string.nfc_verify_phone_tip_without_phone_num);
                        this.phoneTipView.setText(msgString);
                    }
                    else {
                        msgString = getString(R.string.nfc_verify_phone_tip_with_phone_num).replace("%s",
                                this.phoneNumber);
                        // 设置phonetipview文字布局.
                        this.phoneTipView.setText(msgString);
                    }
                }
                HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "getSmsCode",
                        "request_success", String.valueOf(resultCode), this.issuerName, this.issuerId, this.cardType);
                break;
            default:
                this.isSmsCodeSuccess = false;
                HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "getSmsCode",
                        "request_failed", String.valueOf(resultCode), this.issuerName, this.issuerId, this.cardType);
                switch (issuerMode) {
                    case 13: // UPIS
                        handleActivateError(resultCode, errorInfo);
                        break;
                    case 15:// UMPS
                        handleGetCodeError(errorInfo);
                        break;
                    default:
                        LogC.error(logTag, "error mode .", false);
                }
                break;
        }
    }

    /**
     * A server error with code string "0119011101" shows only its own message and takes precedence
     * over resultCode. Otherwise -5 toasts and closes, -7 shows the personalize dialog, -4 shows
     * the delete dialog, and any other code shows the toast mapped by AidlErrorDeal.
     */
    public final void handleActivateError(int resultCode, ErrorInfo errorInfo) {
        cancelCodeTimer();
        if (errorInfo != null && TextUtils.equals("0119011101",
                errorInfo.getCodeString())) {
            SecureKeyboardUtil.showTextToast(this, errorInfo.getDisplayMessage());
            return;
        }
        switch (resultCode) {
            case -5:
                hideSoftInput(this.smsCodeInput);
                SecureKeyboardUtil.showTextToast(this, getString(R.string.nfc_card_allready_activited));
                finishActivity();
                return;
            case -7:
                hideSoftInput(this.smsCodeInput);
                showPersonalizeErrorDialog();
                return;
            case -4:
                showDeleteCardDialog();
                return;
            default:
                SecureKeyboardUtil.showResourceToast(this, AidlErrorDeal.getSmsErrorRes(this,
                        resultCode));
                return;
        }
    }


    /**
     * get sms code when fail
     *
     * @param errorInfo ErrorInfo
     */
    private void handleGetCodeError(ErrorInfo errorInfo) {
        // 获取短信错误 每次获取短信失败都走这个逻辑
        int resultCode = StringUtil.parseInt(errorInfo.getCodeString(), -99);
        // The error code string is parsed with -99 as the value when parsing fails. Once the
        // failure limit is reached the deletion dialog takes over; otherwise element 2 of the
        // ErrorUMPSCode list for "nfc.get.verification" chooses between closing, the deletion
        // dialog and a plain toast.
        cancelCodeTimer();
        if (shouldDeleteUmpsCard(resultCode)) {
            LogC.debug(logTag, this.logPrefix + "show dialog for deleting cards", false);
            showCommonDialog(deleteCardDialogId, null,
                    getString(R.string.bankcard_umps_delete_time_out_card_dialog_message),
                    getResources().getString(R.string.hwpay_about_know), null, true);
            return;
        }
        List<Integer> errorMsgList = ErrorUMPSCode.getErrorMsgList("nfc.get.verification",
                resultCode);
        String showErrMsg = "";
        // The server's display message wins; the local resource from the error list is used only
        // when that message is empty.
        if (TextUtils.isEmpty(errorInfo.getDisplayMessage())) {
            showErrMsg = getString(ErrorInfoUtil.getErrorMsgResId(errorMsgList));
        }
        else {
            showErrMsg = errorInfo.getDisplayMessage();
        }
        switch (errorMsgList.get(2)) {
            case resultCodeCloseActivity:
                hideSoftInput(this.smsCodeInput);
                SecureKeyboardUtil.showTextToast(this, showErrMsg);
                finishActivity();
                return;
            case resultCodeShowDialog:
                // Reuses deleteCardDialogId, so confirming deletes the card through
                // onAlertDialogPositiveClick.
                showCommonDialog(deleteCardDialogId, null, showErrMsg,
                        getResources().getString(R.string.hwpay_about_know),
                        getResources().getString(R.string.nfc_cancel), true);
                return;
            default:
                LogC.error(logTag, "error deal " + showErrMsg, false);
                SecureKeyboardUtil.showTextToast(this, showErrMsg);
                return;
        }
    }

    /**
     * 获取短信验证码失败，确认是否要删除该卡
     *
     * @param resultCode 返回的错误码
     * @return 非网络错误且失败次数达到最大(5次)时返回true，否则false
     */
    public final boolean shouldDeleteUmpsCard(int resultCode) {
        // Network errors never count toward the limit. Each other failure increments umpsFailCount
        // on this instance, so the 5th non-network failure returns true (5 ≥ 5), and every later
        // one does as well.
        if (ErrorUMPSCode.isNetworkError(resultCode)) {
            LogC.debug(logTag,
                    this.logPrefix + "checkIfNeedDeleteUmpsCard failed to get activation code,network error",
                    false);
            return false;
        }
        else {
            this.umpsFailCount++;
            if (5 <= this.umpsFailCount) {
                LogC.debug(logTag,
                        this.logPrefix
                                + "checkIfNeedDeleteUmpsCard failed to get activation code,the number of failures "
                                + "reached the maximum",
                        false);
                return true;
            }
            else {
                LogC.debug(logTag,
                        this.logPrefix
                                + "checkIfNeedDeleteUmpsCard failed to get activation code, but the number of "
                                + "failures did not reach the maximum",
                        false);
                return false;
            }
        }
    }

    /**
     * Nullifies the card for refId with mode 15. The callback finishes the screen whatever the
     * result; a non-zero result first shows the server message, or a generic one when errorInfo is
     * null.
     */
    public final void deleteTimeoutCard() {
        LogC.info(logTag, this.logPrefix + "delete enRoll timeout  card.", false);
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).nullifyCard(this.refId,
                15, null, new NullifyCardResultCallback() {
                    @Override public void onResult2(int resultCode, ErrorInfo errorInfo) {
                        LogC.info(logTag, "delete card = " + resultCode, false);
                        if (0 != resultCode) {
                            ErrorInfo errInfo = errorInfo;
                            if (null == errInfo) {
                                errInfo = ErrorInfoUtil.buildOtherErrorInfo();
                            }
                            SecureKeyboardUtil.showTextToast(VerifySmsCodeActivity.this, errInfo.getDisplayMessage());
                        }
                        VerifySmsCodeActivity.this.finishActivity();
                    }
                }, "HandSet");
    }

    /**
     * 错误码返回方法
     *
     * @param resultCode 错误码
     * @param message    错误信息
     * @param errorInfo  错误信息
     * @param err        分支信息
     */
    @Override public void onVerifyCodeError(int resultCode, String message, ErrorInfo errorInfo, String err) {
        // Forwards to onVerifyCodeResult with retryNum 0 and message in the mobileNumber position.
        // With resultCode 0 a non-blank message is therefore shown through showMaskedPhoneTip.
        LogC.info(logTag, "cup sms get branch." + err);
        onVerifyCodeResult(resultCode, message, errorInfo, 0);
    }
}
