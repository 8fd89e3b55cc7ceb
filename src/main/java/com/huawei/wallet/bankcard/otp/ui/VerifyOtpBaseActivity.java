/*
 * Drives an SMS verification-code screen: onCreate builds the code info from intent extras and
 * picks a handler, a subclass binds its views and calls initListenerAfterViewCreate, and
 * startGetOtp then either resumes a saved countdown or starts the SMS reader, whose readiness
 * triggers sending the code. A code can reach codeInput from the on-screen keyboard, from typed or
 * pasted text, or from a parsed SMS, and confirm is enabled only at exactly codeLength digits;
 * confirming passes the code to the handler for verification. View model LiveData and the
 * countdown timer drive the abstract showLoading, showResend and setUnionTipsHidden hooks. The
 * countdown end time and the send tips are kept in preferences under keys suffixed by the info's
 * save key, so a reopened screen can resume; both are cleared after a successful verification.
 */
package com.huawei.wallet.bankcard.otp.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.BaseCupBindCardInputActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.handler.BankCardOtpBaseHandler;
import com.huawei.wallet.bankcard.otp.handler.BankCardOtpHandlerBuilder;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpTimer;
import com.huawei.wallet.bankcard.otp.viewmodel.VerifyOtpViewModel;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.sms.SmsListener;
import com.huawei.wallet.bankcard.token2onecard.util.BankCardSmsUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.Map;

/**
 * 校验验证码界面
 *
 */
public abstract class VerifyOtpBaseActivity extends BaseWalletActivity {
    /**
     * Set to the runtime subclass's simple name in onCreate, so log lines name the concrete
     * screen.
     */
    public String logTag;

    /**
     * 验证码信息
     */
    public BankCardOtpInfo otpInfo = new BankCardOtpInfo();

    /**
     * 验证码处理类
     */
    public BankCardOtpBaseHandler otpHandler;

    /**
     * 验证码输入框
     */
    public HwEditText codeInput;

    /**
     * 确认按钮
     */
    public View confirmView;

    /**
     * 发送验证码状态提示
     */
    public HwTextView statusText;

    /**
     * 短信读取工具
     */
    public BankCardSmsUtils smsUtils;

    /**
     * 验证码输入键盘
     */
    public HwPayKeyBoardView keyBoardView;

    /**
     * 验证码位数
     */
    public int codeLength = 6;

    /**
     * 重新获取验证码倒计时
     */
    public BankCardOtpTimer otpTimer;

    /**
     * 获取、校验验证码时，获取的BI信息
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * 验证码处理类型
     */
    public BankCardOtpConstant.HandlerType handlerType;

    /**
     * 有没有通过短信读取到验证码，如果读取到就不再进行广播通知填充验证码输入框。
     */
    public boolean haveReadSmsCode = false;
    /**
     * Last failure from sending or verifying; cancel hands errorCode and errorInfo to the
     * handler's onError.
     */
    public ErrorInfo errorInfo;
    /**
     * Reported by cancel when no send or verify call has failed yet; any nonzero result code
     * replaces it.
     */
    public int errorCode = StringUtil.parseInt("9999", 1);
    /**
     * Cleared by onStopResend; once false, tapping the status text cancels the flow instead of
     * requesting a new code, and errors or failed sends no longer offer a resend.
     */
    public boolean canResend = true;
    public QuickBindBusinessInfo quickBindInfo;
    /**
     * Set by subclasses while a loading or retry state is shown; while true, countdown ticks leave
     * statusText unchanged.
     */
    public boolean loading = false;
    public HwTextView unionTipsText;
    public VerifyOtpViewModel viewModel;


    /**
     * Turns saving off before removing both preference entries, so the later finish does not write
     * a fresh end time back under the same key.
     */
    public void clearOtpCache() {
        this.otpInfo.setSaveLastRemaining(false);
        NFCPreferences.getInstance(this.mContext).remove("SP_KEY_BANK_CARD_OTP_END_TIME" + this.otpInfo.getSaveRemainingSpKey());
        NFCPreferences.getInstance(this.mContext).remove("SP_KEY_BANK_CARD_OTP_SEND_TIPS" + this.otpInfo.getSaveRemainingSpKey());
    }

    /**
     * Subclasses must assign all four views before calling this; if any is still null, no listener
     * is attached at all.
     */
    public void initListenerAfterViewCreate() {
        if (this.codeInput == null || this.confirmView == null || this.keyBoardView == null || this.statusText == null) {
            Log.e(this.logTag, "initListenerAfterViewCreate : create not finish.");
            return;
        }
        initInputListener();
        initConfirmListener();
        initKeyBoard();
        initResendListener();
    }

    public final boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public VerifyOtpViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * The end time is stored as epoch milliseconds in a string; "0" is returned when nothing was
     * saved.
     */
    public final String getOtpEndTime() {
        return NFCPreferences.getInstance(BaseCommonContext.getContext()).getString("SP_KEY_BANK_CARD_OTP_END_TIME" + this.otpInfo.getSaveRemainingSpKey(), "0");
    }

    /**
     * Resumes only when there is both a remaining time above zero and saved tips text. For
     * example, an end time 40 s ahead with saved tips restarts the countdown at 40 without
     * sending; an expired time or empty tips starts SMS reading and, through onReady, a fresh
     * send.
     */
    public final void startGetOtp() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showError(getString(R.string.no_network));
            return;
        }
        String sendTips = getSendTips();
        int b = this.otpTimer.calculateRemainTime(getOtpEndTime());
        if (b <= 0 || TextUtils.isEmpty(sendTips)) {
            initSmsUtil();
            return;
        }
        LogC.d(this.logTag, "continue countdown, getRemainTime " + b, false);
        startCountdown(b, sendTips);
    }

    private void initConfirmListener() {
        this.confirmView.setOnClickListener(view -> onConfirmViewClick(view));
    }

    /**
     * Text can also arrive without the keyboard, for example by pasting or setText, so the watcher
     * enforces digits only and the length cap.
     */
    public final void initInputListener() {
        BaseCupBindCardInputActivity.initInputEditText(this.codeInput, this);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public static boolean isNonDigit(int ch) {
                return !Character.isDigit(ch);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-digit wipes the whole field, not just the bad character; clear()
                // re-enters this watcher with empty text, and that pass disables confirm.
                if (editable.chars().anyMatch(ch -> isNonDigit(ch))) {
                    VerifyOtpBaseActivity.this.showError(ResourceUtil.getStringByName("nfc_input_legal_sms_code_toast"));
                    editable.clear();
                    return;
                }
                // Trimming also re-enters the watcher, and that pass enables confirm for the now
                // exact length; for example, 8 digits with codeLength 6 are cut to 6 and confirm
                // turns on.
                if (editable.length() > VerifyOtpBaseActivity.this.codeLength) {
                    editable.delete(VerifyOtpBaseActivity.this.codeLength, editable.length());
                } else {
                    VerifyOtpBaseActivity.this.setConfirmEnable(editable.length() == VerifyOtpBaseActivity.this.codeLength);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * The keyboard's own confirm key starts disabled and is then switched together with
     * confirmView through setConfirmEnable.
     */
    public final void initKeyBoard() {
        this.keyBoardView.setConfirmEnable(false);
        this.keyBoardView.isArrowIconShow(false);
        this.keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onHideKeyClick() {
            }

            @Override
            public void onDelKeyLongClick() {
                // Clearing fires the text watcher, which disables confirm for the empty field.
                VerifyOtpBaseActivity.this.codeInput.setText("");
            }

            @Override
            public void onDelKeyClick() {
                Editable text = VerifyOtpBaseActivity.this.codeInput.getText();
                int selectionStart = VerifyOtpBaseActivity.this.codeInput.getSelectionStart();
                // Removes the character just before the cursor; with the cursor at position 0
                // nothing is removed.
                if (text != null && selectionStart > 0) {
                    text.delete(selectionStart - 1, selectionStart);
                }
                VerifyOtpBaseActivity.this.setConfirmEnable(false);
            }

            @Override
            public boolean onConfirmClick() {
                LogC.i(VerifyOtpBaseActivity.this.logTag, "onConfirmClick");
                VerifyOtpBaseActivity.this.onConfirm(VerifyOtpBaseActivity.this.codeInput.getText().toString());
                return true;
            }

            @Override
            public void onNumKeyClick(int num) {
                Editable text = VerifyOtpBaseActivity.this.codeInput.getText();
                // Digits beyond codeLength are ignored, and each digit is inserted at the cursor,
                // which is not necessarily the end.
                if (text.length() < VerifyOtpBaseActivity.this.codeLength) {
                    text.insert(VerifyOtpBaseActivity.this.codeInput.getSelectionStart(), num + "");
                }
                VerifyOtpBaseActivity.this.setConfirmEnable(text.length() == VerifyOtpBaseActivity.this.codeLength);
            }
        });
    }

    public final void initResendListener() {
        this.statusText.setOnClickListener(view -> onResendViewClick(view));
    }

    /**
     * The SMS reader is created once per activity; later calls, such as a resend, only re-register
     * its observer through startReadSms.
     */
    private void initSmsUtil() {
        if (this.smsUtils != null) {
            startReadSms();
            return;
        }
        LogC.d(this.logTag, "initSmsUtil", false);
        this.smsUtils = new BankCardSmsUtils(this, new SmsListener() {
            @Override
            public void onReady() {
                // The only place a code is sent in this class, so sending waits for the reader to
                // signal readiness.
                VerifyOtpBaseActivity.this.getOtp();
            }

            public final void onCodeParsed(String str) {
                // Requires exactly six characters whatever codeLength is; any other result is
                // ignored and reading continues.
                if (TextUtils.isEmpty(str) || str.length() != 6) {
                    LogC.d(VerifyOtpBaseActivity.this.logTag, "smsCode is null or length is error" + VerifyOtpBaseActivity.this.haveReadSmsCode, false);
                    return;
                }
                // Reading stops after the first accepted code, so later messages cannot overwrite
                // it; setVerifyCode posts the fill to the UI thread.
                VerifyOtpBaseActivity.this.haveReadSmsCode = true;
                VerifyOtpBaseActivity.this.smsUtils.unregisterSmsObserver();
                VerifyOtpBaseActivity.this.setVerifyCode(str);
            }

            @Override
            public void onSmsQuery(String str, String str2) {
                LogC.d(VerifyOtpBaseActivity.this.logTag, "receive sms haveReadSmsCode:" + VerifyOtpBaseActivity.this.haveReadSmsCode, false);
                // Only messages that arrive before a code is accepted are passed to the handler
                // for extraction.
                if (!VerifyOtpBaseActivity.this.haveReadSmsCode) {
                    VerifyOtpBaseActivity.this.otpHandler.checkOtpFormat(str2, code -> onCodeParsed(code));
                }
            }
        });
        // The permission request is skipped when the BI info says SMS permission is not needed.
        this.smsUtils.setNeedRequestPermission(!BankCardCommonUtil.isNoNeedSmsPermission(this.cardBiInfo));
        startReadSms();
    }

    @HAInstrumented
    public final void onConfirmViewClick(View view) {
        // A repeated tap inside the double-click window is dropped, but the click is still
        // reported to analytics.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.i(this.logTag, "onClick ok");
        onConfirm(this.codeInput.getText().toString());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Each LiveData is observed with this activity as lifecycle owner, so updates arrive only
     * while it is active.
     */
    private void initViewModel() {
        this.viewModel = new ViewModelProvider(this).get(VerifyOtpViewModel.class);
        this.viewModel.getSendTips().observe(this, s -> onSendTipsChanged(s));
        this.viewModel.getErrorTips().observe(this, s -> onErrorTipsChanged(s));
        this.viewModel.getStopResendTips().observe(this, s -> onStopResend(s));
        this.viewModel.getUnionTipsHidden().observe(this, this::setUnionTipsHidden);
    }

    /**
     * Quick-bind info, when present, overrides the mobile number, BI info, issuer id and card type
     * otherwise read from plain extras; the issuer name and the decrypted card number always come
     * from extras. If no handler can be built for the handler type, the activity finishes.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.logTag = getClass().getSimpleName();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.otpInfo.setMobileNo(CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("mobileNo")));
        this.otpInfo.setRefId(safeIntent.getStringExtra("refId"));
        this.quickBindInfo = (QuickBindBusinessInfo) safeIntent.getParcelableExtra("QuickBindBusinessInfo");
        QuickBindBusinessInfo quickBindBusinessInfo = this.quickBindInfo;
        if (quickBindBusinessInfo != null) {
            this.otpInfo.setQuickBindBusinessInfo(quickBindBusinessInfo);
            this.otpInfo.setMobileNo(this.quickBindInfo.getMobileNo());
            this.cardBiInfo = this.quickBindInfo.getBiInfo();
            if (this.quickBindInfo.getIssuerInfo() != null) {
                this.otpInfo.setIssuerId(this.quickBindInfo.getIssuerInfo().getBankInsId());
                this.otpInfo.setCardType(this.quickBindInfo.getIssuerInfo().getCardTypeInt());
            }
        } else {
            this.cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
            this.otpInfo.setIssuerId(safeIntent.getStringExtra("issuer_id"));
            this.otpInfo.setCardType(safeIntent.getIntExtra("card_type", 0));
        }
        this.otpInfo.setCardBiInfo(this.cardBiInfo);
        this.otpInfo.setIssuerName(safeIntent.getStringExtra("issuer_name"));
        this.otpInfo.setCardNum(CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("card_num")));
        this.otpTimer = new BankCardOtpTimer(integer -> onTimerTick(integer));
        initViewModel();
        this.handlerType = safeIntent.getSerializableExtra("handlerType", BankCardOtpConstant.HandlerType.class);
        this.otpHandler = new BankCardOtpHandlerBuilder(this.handlerType).createHandler(this, this.otpInfo);
        if (this.otpHandler == null) {
            LogC.e(this.logTag, "onCreate failed", false);
            finish();
        }
    }

    /**
     * After onStopResend, the same tap cancels the whole flow and reports the stored error to the
     * handler.
     */
    public final void onResendClick() {
        LogC.i(this.logTag, "onResendClick");
        if (this.canResend) {
            startGetOtp();
        } else {
            cancel();
        }
    }

    @HAInstrumented
    public final void onResendViewClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.i(this.logTag, "onClick resend");
        // The field is emptied and confirm disabled before a new code is requested, so a stale
        // code cannot be confirmed.
        this.codeInput.setText("");
        setConfirmEnable(false);
        onResendClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Needs smsUtils to exist, which holds here because the only caller is the reader's onReady
     * callback.
     */
    public final void getOtp() {
        this.smsUtils.setRequestTimestamp(System.currentTimeMillis());
        this.otpHandler.sendOtp((integer, info) -> onGetOtpResult(integer, info));
        BankCardPackageReportUtil.reportCardBi(this.handlerType + "_get_otp", CardBiInfo.getCardBiInfo(getIntent()));
    }

    /**
     * Resets haveReadSmsCode so messages for a new send are parsed again.
     */
    public final void startReadSms() {
        if (this.smsUtils == null) {
            return;
        }
        showLoading();
        this.smsUtils.registerSmsObserver();
        this.haveReadSmsCode = false;
    }

    /**
     * Without a network it only shows the error, returning before loading is shown or the code is
     * stored.
     */
    private void onConfirm(String str) {
        LogC.i(this.logTag, "onConfirm");
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            showError(getString(R.string.no_network));
            return;
        }
        showLoading();
        this.otpInfo.setVerifyCode(str);
        this.otpHandler.verifyOtp((integer, info) -> onVerifyOtpResult(integer, info));
        BankCardPackageReportUtil.reportCardBi(this.handlerType + "_verify_otp", CardBiInfo.getCardBiInfo(getIntent()));
    }

    /**
     * A zero code does nothing here. On failure, the retry prompt appears only while resending is
     * allowed, and the error is kept for cancel. Results that arrive after the activity is
     * finishing or destroyed are ignored.
     */
    public final void onGetOtpResult(Integer num, ErrorInfo errorInfo2) {
        if (isActivityAlive()) {
            if (num.intValue() != 0) {
                if (this.canResend) {
                    showResend(getString(R.string.ps_member_rebate_pass_card_send_again_btn));
                }
                this.errorCode = num.intValue();
                this.errorInfo = errorInfo2;
            }
        }
    }

    /**
     * Success clears the saved countdown and tips, so a later startGetOtp finds nothing to resume
     * and sends anew; failures are only recorded for cancel.
     */
    public final void onVerifyOtpResult(Integer num, ErrorInfo errorInfo2) {
        if (isActivityAlive()) {
            if (num.intValue() == 0) {
                clearOtpCache();
            } else {
                this.errorCode = num.intValue();
                this.errorInfo = errorInfo2;
            }
        }
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Issuer fields are added only when an issuer id is known.
        if (!TextUtils.isEmpty(this.otpInfo.getIssuerId())) {
            map.put("issue_type", String.valueOf(this.otpInfo.getCardType()));
            map.put("issue_id", this.otpInfo.getIssuerId());
        }
        ConvergenceBindCardReportUtils.fillReportParams(map, CardBiInfo.getCardBiInfo(getIntent()));
    }

    /**
     * Written only while saving is on; startGetOtp needs both these tips and the end time from
     * saveOtpEndTime to resume.
     */
    public final void saveSendTips(String str) {
        if (this.otpInfo.isSaveLastRemaining()) {
            NFCPreferences.getInstance(this).putString("SP_KEY_BANK_CARD_OTP_SEND_TIPS" + this.otpInfo.getSaveRemainingSpKey(), str);
        }
    }

    /**
     * Changes the length that the watcher, the keyboard and the fill logic treat as complete; SMS
     * parsing still requires six characters.
     */
    public void setCodeLength(int i) {
        this.codeLength = i;
    }

    public final void setVerifyCode(String str) {
        LogC.i(this.logTag, "setVerifyCode");
        UIThread.post(() -> fillVerifyCode(str));
    }

    public final void onTimerTick(Integer num) {
        updateCountdown(num);
    }

    /**
     * Moves the cursor to the end, so later keyboard digits and deletes act after the filled code.
     */
    public final void fillVerifyCode(String str) {
        this.codeInput.setText(str);
        if (!TextUtils.isEmpty(str)) {
            this.codeInput.setSelection(str.length());
        }
        setConfirmEnable(str.length() == this.codeLength);
    }

    /**
     * Keeps confirmView and the keyboard's confirm key in step; does nothing until both views
     * exist.
     */
    public void setConfirmEnable(boolean z) {
        HwPayKeyBoardView hwPayKeyBoardView;
        View view = this.confirmView;
        if (view == null || (hwPayKeyBoardView = this.keyBoardView) == null) {
            Log.e(this.logTag, "setConfirmEnable : confirmBtn or keyBoardView null.");
            return;
        }
        hwPayKeyBoardView.setConfirmEnable(z);
        this.confirmView.setEnabled(z);
        this.confirmView.setClickable(z);
    }

    /**
     * The base version ignores the message text and only offers a resend when the countdown has
     * expired and resending is allowed; subclasses display the text.
     */
    public void showError(String str) {
        if (this.otpTimer.isExpired() && this.canResend) {
            showResend(getString(R.string.ps_member_rebate_pass_card_send_again_btn));
        }
    }

    @Override
    public void onBackPressed() {
        LogC.i(this.logTag, "quit otp check on backPressed.");
        cancel();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i(this.logTag, "onHomeRetrunArrowClick");
        cancel();
    }

    /**
     * Stops the timer first so no tick updates the UI after closing, then reports the last stored
     * error, or the default, to the handler before finishing.
     */
    public final void cancel() {
        LogC.i(this.logTag, "cancel");
        this.otpTimer.stopCountdown();
        BankCardPackageReportUtil.reportCardBi(this.handlerType + "_cancel_otp", this.cardBiInfo);
        this.otpHandler.onError(this.errorCode, this.errorInfo);
        finish();
    }

    /**
     * Both cancel and the failed handler build in onCreate end here; this stops SMS observation
     * and persists the remaining countdown so a reopened screen can resume.
     */
    @Override
    public void finish() {
        super.finish();
        BankCardSmsUtils bankCardSmsUtils = this.smsUtils;
        if (bankCardSmsUtils != null) {
            bankCardSmsUtils.unregisterSmsObserver();
        }
        saveOtpEndTime();
        this.otpTimer.stopCountdown();
    }

    public void stopCountdown() {
        this.otpTimer.stopCountdown();
    }

    /**
     * A new send restarts the countdown at the timer's full timeout and stores the tips shown with
     * it.
     */
    public final void onSendTipsChanged(String str) {
        startCountdown(this.otpTimer.getTimeoutTime(), str);
        saveSendTips(str);
    }

    public final void onErrorTipsChanged(String str) {
        showError(str);
    }

    /**
     * Shows the final message first; after this, resend taps cancel the flow and error paths no
     * longer offer a resend.
     */
    public final void onStopResend(String str) {
        showResend(str);
        this.canResend = false;
    }

    public final String getSendTips() {
        return NFCPreferences.getInstance(this).getString("SP_KEY_BANK_CARD_OTP_SEND_TIPS" + this.otpInfo.getSaveRemainingSpKey(), "");
    }

    /**
     * For example, 45 s remaining at time T stores T + 45000 ms, which getOtpEndTime and
     * calculateRemainTime later turn back into a remaining time.
     */
    public final void saveOtpEndTime() {
        if (this.otpInfo.isSaveLastRemaining()) {
            long currentTimeMillis = System.currentTimeMillis();
            NFCPreferences.getInstance(this).putString("SP_KEY_BANK_CARD_OTP_END_TIME" + this.otpInfo.getSaveRemainingSpKey(), "" + (currentTimeMillis + this.otpTimer.getRemainTime() * 1000L));
        }
    }

    /**
     * A negative count means the countdown has run out, so the resend prompt replaces it; the
     * plurals resource is looked up by name at run time.
     */
    public final void updateCountdown(int i) {
        if (!this.loading) {
            this.statusText.setText(getResources().getQuantityString(getResources().getIdentifier("paychange_otp_canretry_lefttime", "plurals", getPackageName()), i, Integer.valueOf(i)));
        }
        if (i < 0) {
            showResend(getString(R.string.ps_member_rebate_pass_card_send_again_btn));
        }
    }

    /**
     * Called before sending, verifying and SMS reading; the full-screen subclass posts its work to
     * the UI thread.
     */
    public abstract void showLoading();

    public abstract void showResend(String str);

    /**
     * Subclasses override this to also show the tips text, which is unused here.
     */
    public void startCountdown(int i, String str) {
        this.otpTimer.startCountdown(i);
    }

    public abstract void setUnionTipsHidden(boolean z);
}
