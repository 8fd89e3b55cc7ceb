/*
 * Runs the screen that re-verifies the holder of a frozen bank card and then asks for it to be
 * unfrozen. The user enters name, ID number and phone; the code button validates them, starts a
 * 60-second resend countdown and sends a pre-unfreeze request on a thread pool, whose reply
 * supplies the request number used later for SMS verification. Background results come back either
 * through runOnUiThread or as what-codes 1000 to 1004 posted to a weakly held Handler, which
 * updates shared flags (otpRequested, otpStopped, mSmsReady) and the views. A verified code either
 * routes a STOLEN account to a pay-password reset, or hands both tokens to the presenter to
 * unfreeze, ending on a result page.
 */
package com.huawei.petalpay.userapp.function.unfreeze.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayEXIDCardResult;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnfreezeSmsCheckRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreUnfreezeResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreUnfreezeTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.UnfreezeSmsCheckTask;
import com.huawei.petalpay.userapp.function.unfreeze.common.TextWatcherUtil;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.presenter.impl.UnfreezeBindCardPresenter;
import com.huawei.petalpay.userapp.function.unfreeze.ui.inter.IUnfreezeBindCardView;
import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.otp.smscode.PetalPaySmsUtils;
import com.huawei.petalpay.usercommon.base.otp.smscode.SmsListener;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Acts as the presenter's view, its own click handler and the OCR result sink, so the same
 * instance receives callbacks from the presenter, the views and the OCR helper.
 */
public class PetalPayUnfreezeBindCardActivity extends BaseUserAppActivity
        implements IUnfreezeBindCardView, View.OnClickListener, PetalPayOcrResultCallBack {
    private static final String TAG = "PetalPayUnfreezeBindCardActivity";
    private PetalPayOcrHelper mOcrHelper;
    private HwErrorTipTextLayout mCodeTipLayout, mPhoneTipLayout;
    private LinearLayout bottomTips;
    private HwErrorTipTextLayout nameTipLayout;
    private HwErrorTipTextLayout idNoTipLayout;
    private HwTextView idTipView;
    private ClearEditTextWithLine nameInput;
    private ClearEditTextWithLine idNoInput;
    private ClearEditTextWithLine mPhoneInput;
    private ClearEditTextWithLine mCodeInput;
    private HwTextView mCodeButton;
    private HwButton mNextButton;
    private UnfreezeBindCardPresenter mPresenter;
    /**
     * The countdown ticks every 1000 ms over 60000 ms, giving about 60 ticks before the code
     * button is re-enabled.
     */
    private static final int OTP_INTERVAL = 1000;
    private static final int OTP_TOTAL_TIME = 60000;
    private Bundle extras;
    private CountDownTimer countdownTimer;
    private HwImageView bankIcon;
    private HwTextView bankNameView, bankCardNumView;
    private PetalPaySmsUtils smsUtils;
    private HwPayKeyBoardView keyboardView;
    /**
     * Set once an SMS code has been auto-filled, so later messages are ignored until code 1001
     * re-arms the observer.
     */
    private boolean mIsSmsCodeFilled = false;
    /**
     * Read from the launching intent. It is decrypted before going to the presenter, but put
     * unchanged into the password-reset intent.
     */
    private String temporaryToken;
    private String logoUrl;
    /**
     * Temporary token returned by a successful SMS check; both the unfreeze call and the
     * stolen-account reset need it, so it must be set before either runs.
     */
    private String bindCardTempToken;
    private String bankName, bankCode, accountType, accountNo, accountNoHash, idType;

    private TextView cardNumInputBottomTips;
    private static final int PWD_SUSPECT_STOLEN_RESET = 11;
    /**
     * Cached text for the masked card number; getMaskedCardNumber returns it unchanged when the
     * account number is empty, so it stays "" if no number was ever set.
     */
    private String bankCardNumTxt = "";
    private String accountTypeTxt = "";
    private LinearLayout layoutRealName;
    private String mRequestNo;
    /**
     * True only after a usable pre-unfreeze reply (or code 1001). The next button stays disabled
     * without it even when six digits are typed.
     */
    private boolean mSmsReady = false;
    /**
     * Reset type from the pre-unfreeze reply; only 2 lets the flow continue to SMS verification.
     */
    private int mType;
    private String preSignNo;
    /**
     * The handler is created during construction and binds to that thread's looper, so sendMessage
     * delivers to dispatchMessage on that thread.
     */
    private final LocalHandler mHandler = new LocalHandler(this);
    /**
     * Set by the code button click and consumed by code 1000, so a countdown only starts for a
     * click actually made by the user.
     */
    private boolean otpRequested = false;
    /**
     * Polled by each countdown tick; setting it true (code 1002) stops the timer on its next tick
     * and restores the code button, so the stop can lag by up to one second.
     */
    private boolean otpStopped = false;
    /**
     * Builds the bank code and name pair attached to every risk-detail report. LinkedHashMap keeps
     * the bankCode, bankName insertion order.
     */
    private LinkedHashMap<String, String> buildBankParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("bankCode", bankCode);
        map.put("bankName", bankName);
        return map;
    }

    /**
     * Refreshes the cached label from accountType when one is present; otherwise it returns the
     * last label, "" at first.
     */
    private String getAccountTypeTxt() {
        if (!TextUtils.isEmpty(accountType)) {
            accountTypeTxt = PetalPayCardUtil.getCardTypeLabel(mContext, accountType);
        }
        return accountTypeTxt;
    }

    /**
     * Account-verification handling always runs first. Only error code CST320007 also opens dialog
     * 320007, whose positive button clears the form in onAlertDialogPositiveClick.
     */
    private void showUnfreezeError(String name, String errorMsr, String displayMsg) {
        checkVerifyAccount(name, errorMsr);
        if ("CST320007".equals(name)) {
            String sureBtnText = getResources().getString(R.string.petalpay_dialog_re_enter);
            String cancelBtnText = getResources().getString(R.string.cancel);
            showDialogTip(320007, "", displayMsg, sureBtnText, cancelBtnText, false, true);
        }
    }

    /**
     * Delegates error-code specific account handling with false as its last flag; the effect of
     * that flag lies inside the utility.
     */
    private void checkVerifyAccount(String name, String errorMsr) {
        CheckVerifyAccountUtil.dealVerifyAccount(this, name, errorMsr, false);
    }

    /**
     * Failure path of the unfreeze call: code 1004 is posted so the failure result page opens on
     * the handler thread, while account-verification handling runs separately on the UI thread
     * with the same substituted message.
     */
    @Override
    public void showError(final String name, String errorMsr) {
        Message msg = new Message();
        msg.obj = getDisplayErrorMsg(errorMsr);
        msg.what = 1004;
        mHandler.sendMessage(msg);
        final String errMessage = getDisplayErrorMsg(errorMsr);
        runOnUiThread(() -> checkVerifyAccount(name, errMessage));
    }

    /**
     * Posting 1003 is handled as success: the progress dialog closes and the success result page
     * opens, so this callback is treated as the end of a successful unfreeze.
     */
    @Override
    public void hideLoading() {
        Message msg = new Message();
        msg.what = 1003;
        mHandler.sendMessage(msg);
    }


    /**
     * Error text is substituted with the generic system error when empty for the code tip, but the
     * raw text is passed as the dialog message for CST320007.
     */
    public void onPreUnfreezeFailed(String name, String errorMsr) {
        Message msg = new Message();
        msg.obj = getDisplayErrorMsg(errorMsr);
        msg.what = 1002;
        mHandler.sendMessage(msg);
        final String errMessage = getDisplayErrorMsg(errorMsr);
        runOnUiThread(() -> showUnfreezeError(name, errMessage, errorMsr));
    }

    /**
     * Runs on the handler's looper thread and holds the whole UI state machine; the what-codes
     * must match those sent by onClick, showError, hideLoading and onPreUnfreezeFailed.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // A code was requested: start the resend countdown once
                if (otpRequested) {
                    LogPetalPay.info(TAG, "otp timer start!", false);
                    otpStopped = false;
                    startOtpCountdown();
                }
                otpRequested = false;
                break;
            // Re-arms automatic SMS reading: the observer is registered again and the auto-fill
            // flag cleared so the next six-digit code can be filled in.
            case 1001:
                otpStopped = false;
                mSmsReady = true;
                if (smsUtils != null) {
                    smsUtils.registerSmsObserver();
                    mIsSmsCodeFilled = false;
                }
                break;
            // Pre-unfreeze failed: the countdown is told to stop, SMS reading stops, the locked
            // fields are unlocked for correction and the reason is shown under the code field.
            case 1002:
                otpStopped = true;
                mSmsReady = false;
                if (smsUtils != null) {
                    smsUtils.unregisterSmsObserver();
                }
                enableInputs();
                otpRequested = false;
                String displayMsg = (String) msg.obj;
                mCodeTipLayout.setError(displayMsg);
                break;

            // Success closes progress and opens the success result page; finishWithResult already
            // calls finish, so the following finish repeats it.
            case 1003:
                cancelProgress();
                LogPetalPay.info(TAG, "UNFREEZE is success", false);
                finishWithResult(true,"");
                finish();
                break;
            // Failure keeps the message in msg.obj, which showError set through
            // getDisplayErrorMsg, so the result page never gets an empty reason.
            case 1004:
                cancelProgress();
                finishWithResult(false,(String) msg.obj);
                break;
            default:
                LogPetalPay.info(TAG, "MSG.what is other", false);
                break;
        }
    }

    /**
     * Passes unfreezeResult and, on failure only, unfreezeFailedMsg to the result page. Result
     * code 1 is set only on success, so callers see the platform default otherwise.
     */
    private void finishWithResult(boolean result,String msg) {
        Bundle mBundle = new Bundle();
        if(!result){
            mBundle.putString("unfreezeFailedMsg",msg);
        }
        mBundle.putBoolean("unfreezeResult",result);
        JumpPageCommonUtil.jumpToUnfreezeResult(this, mBundle);
        if(result){
            setResult(1);
        }
        finish();
    }

    private void appendIdNo(PetalPayEXIDCardResult idCardResult) {
        // Only OCR results of type 1 are used. The number replaces the current text.
        if (idCardResult.getType() == 1) {
            idNoInput.setText(idCardResult.getIdNo());
        }
    }

    /**
     * A null reply is reported as a risk-detail failure with empty code and description and shows
     * the prebind toast. Any other code than 000000 goes to onPreUnfreezeFailed.
     */
    private void handlePreUnfreezeResponse(PreUnfreezeResponse response) {
        String result;
        if (response == null) {
            result = "preUnfreeze failed. result is null ";
            LogPetalPay.info(TAG, result, false);
            UnfreezeOpsBiUtil.reportRiskDetailFail("", "", buildBankParams());
            postPrebindFailure();
            return;
        }
        String resultCode = response.getResultCode();
        // Success alone is not enough: the reply must also carry reset type 2 and a non-empty
        // request number; otherwise the flow only logs and the next button stays disabled.
        if (TextUtils.equals(resultCode, "000000")) {
            UnfreezeOpsBiUtil.reportRiskDetailSuccess(resultCode, buildBankParams());
            result = "preUnfreeze success ";
            LogPetalPay.info(TAG, result, false);
            preSignNo = response.getPreSignNo();
            mRequestNo = response.getRequestNo();
            mType = response.getBindResetType();
            LogPetalPay.info(TAG, "type is :" + mType, false);
            // mRequestNo is stored before this check, so verifySmsCode sends whatever came back,
            // even if this branch then refuses it.
            if (mType == 2) {
                if (!TextUtils.isEmpty(mRequestNo)) {
                    runOnUiThread(() -> {
                        mSmsReady = true;
                        updateNextButtonState();
                    });
                    return;
                } else {
                    result = "preUnfreeze success, but requestNo is null";
                }
            } else {
                result = "preUnfreeze success, but not right mode prebind";
            }
        } else {
            // Unlike the null case, a coded failure also reaches the code tip and the possible
            // CST320007 dialog through onPreUnfreezeFailed.
            UnfreezeOpsBiUtil.reportRiskDetailFail(response.getResultCode(), response.getResultDesc(), buildBankParams());
            onPreUnfreezeFailed(response.getResultCode(), response.getDisplayMsg());
            result = "preReset failed. result code is " + resultCode;
        }
        LogPetalPay.info(TAG, result, false);
    }

    /**
     * Called on every resume, so the pay-password guide reappears each time the screen returns
     * while the account has no pay password.
     */
    private void checkPayPassword() {
        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
        if (!accountManager.isHasPayPwd()) {
            showGuidePwd(true);
        }
    }

    /**
     * Switches to the UI thread first because callers run in task callbacks that show a toast.
     */
    private void postPrebindFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrebindFailedToast();
            }
        });
    }

    /**
     * Opens dialog 1008 with no title and no cancel text, so it offers only the password-setting
     * button; its positive click launches the reset.
     */
    private void showResetPayPasswordDialog() {
        String title = "";
        String alertMessage = getResources().getString(
                com.huawei.petalpay.userapp.R.string.petalpay_account_suspect_stolen_reset_pass_dialog_message);
        String sureBtnText = getResources()
                .getString(com.huawei.petalpay.userapp.R.string.petalpay_common_pay_password_setting);
        String cancelBtnText = "";
        this.showDialogTip(1008, title, alertMessage, sureBtnText, cancelBtnText, false);
    }

    /**
     * Each call builds a new timer and overwrites countdownTimer, so only the latest timer can be
     * cancelled in onDestroy.
     */
    private void startOtpCountdown() {
        countdownTimer = new CountDownTimer(OTP_TOTAL_TIME, OTP_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to whole seconds and subtracts one: the first tick at about 60000 ms
                // shows 59, and a tick at 1000 ms shows 0.
                int counter = (int) (Math.round(millisUntilFinished / 1000D) - 1);
                String time = getContext()
                        .getResources()
                        .getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_authcode_timer, counter + "");
                mCodeButton.setEnabled(false);
                mCodeButton.setText(time);

                // The countdown text is set before this check, so a stopped timer briefly shows
                // the tick text before the button is reset.
                if (otpStopped) {
                    countdownTimer.cancel();
                    mCodeButton.setEnabled(true);
                    mCodeButton.setText(getContext().getResources()
                            .getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_get_authcode));
                    mCodeButton.setTextColor(mContext.getResources()
                            .getColor(com.huawei.petalpay.userapp.R.color.wallet_revision_theme_color));
                } else {
                    mCodeButton.setEnabled(false);
                    if (BaseActionBarUtil.getDarkTheme(mContext)) {
                        mCodeButton.setTextColor(mContext.getResources()
                                .getColor(com.huawei.petalpay.userapp.R.color.emui_color_gray_5));
                    } else {
                        mCodeButton.setTextColor(mContext.getResources()
                                .getColor(com.huawei.petalpay.userapp.R.color.color_black_alpha_20));
                    }
                }
            }

            @Override
            public void onFinish() {
                countdownTimer.cancel();
                if (null != mCodeButton) {
                    mCodeButton.setEnabled(true);
                    mCodeButton.setText(getContext().getResources()
                            .getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_get_authcode));
                    mCodeButton.setTextColor(mContext.getResources()
                            .getColor(com.huawei.petalpay.userapp.R.color.wallet_revision_theme_color));
                }
            }
        };
        countdownTimer.start();
    }

    /**
     * The overlay ban is applied before super.onCreate, so it is in place before the base activity
     * sets up its layout and calls init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: views must be bound before setupViews attaches listeners and before
     * initBankInfo fills them, and the SMS observer is registered last.
     */
    @Override
    public void init() {
        setBizReportEvent("action_card_unfreeze_enter", "action_card_unfreeze_leave");
        showHead(getString(com.huawei.petalpay.userapp.R.string.petalpay_common_verify_bank_card_title));
        mOcrHelper = new PetalPayOcrHelper();
        mOcrHelper.init(this);
        mOcrHelper.setOcrResultCallback(this);
        mOcrHelper.registerOcrResultCallback();
        mOcrHelper.setAllEncrypt(false);
        bindViews();
        setupViews();
        initBankInfo();
        initSmsListener();
    }

    /**
     * Card details come only from the launching intent's extras; with no extras every value stays
     * null, and the code button later refuses to send a request.
     */
    private void initBankInfo() {
        Intent intent = new SafeIntent(getIntent());
        extras = intent.getExtras();
        if (extras != null) {
            bankName = extras.getString("unfreezeBankName");
            accountType = extras.getString("unfreezeBankType");
            accountNo = extras.getString("unfreezeBankNum");
            accountNoHash = extras.getString("unfreezeBankNumHash");
            logoUrl = extras.getString("logoUrl");
            bankCode = extras.getString("bankCode");
            temporaryToken = extras.getString("unfreezeTempToken");
        }

        // The default bank logo is shown when logoUrl is null or fails to load.
        PetalPayGlideUtil.loadImage(getContext(), logoUrl, bankIcon,
                com.huawei.petalpay.userapp.R.drawable.bank_default_logo);

        if (!TextUtils.isEmpty(bankName)) {
            bankNameView.setText(bankName);
        }

        // The card line appears only when both parts exist, for example "ending 5678 Debit card"
        // style text built from the tail string and the type label.
        if (!TextUtils.isEmpty(getMaskedCardNumber()) && !TextUtils.isEmpty(getAccountTypeTxt())) {
            bankCardNumView.setText(getMaskedCardNumber() + " " + getAccountTypeTxt());
        }

        PetalPayCommonUtil.setNameInputHint(this, nameInput);
    }

    /**
     * Keeps only the last four characters: a 16-digit number such as 6222123412345678 becomes the
     * tail string formatted with 5678; shorter numbers are shown whole.
     */
    private String getMaskedCardNumber() {
        if (!TextUtils.isEmpty(accountNo)) {
            int len = accountNo.length();
            if (len >= 4) {
                bankCardNumTxt =
                        getString(
                                com.huawei.petalpay.userapp.R.string.petalpay_bankcard_tail,
                                SafeString.substring(accountNo, len - 4));
            } else {
                bankCardNumTxt = getString(com.huawei.petalpay.userapp.R.string.petalpay_bankcard_tail, accountNo);
            }
        }
        return bankCardNumTxt;
    }

    /**
     * Finds each view by ID from the layout chosen in getLayoutId and must run before any method
     * that touches these fields.
     */
    private void bindViews() {
        layoutRealName = findViewById(com.huawei.petalpay.userapp.R.id.layout_real_name);
        bankIcon = findViewById(com.huawei.petalpay.userapp.R.id.petalpay_unfreeze_bankicon);
        bankNameView = findViewById(com.huawei.petalpay.userapp.R.id.petalpay_bankname);
        bankCardNumView = findViewById(com.huawei.petalpay.userapp.R.id.petalpay_bank_card_num_and_type);
        nameTipLayout = findViewById(com.huawei.petalpay.userapp.R.id.real_name_tip_name);
        nameInput = findViewById(com.huawei.petalpay.userapp.R.id.real_name_name);
        // Name input is restricted by CharactersFilter here; setupViews removes that filter again
        // for special ID types.
        nameInput.setFilters(new InputFilter[]{new CharactersFilter()});
        idTipView = findViewById(com.huawei.petalpay.userapp.R.id.real_name_tip_id);
        idNoTipLayout = findViewById(com.huawei.petalpay.userapp.R.id.real_name_tip_idno);
        idNoInput = findViewById(com.huawei.petalpay.userapp.R.id.real_name_idno);
        idNoInput.setClearFunctionEnable(true);
        mPhoneTipLayout = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_tip_phone);
        mPhoneInput = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_phone);
        mCodeTipLayout = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_tip_code);
        mCodeInput = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_code);
        mCodeInput.setClearFunctionEnable(false);
        mCodeButton = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_code_btn);
        mNextButton = findViewById(com.huawei.petalpay.userapp.R.id.unfreeze_owned_card_next_btn);
        keyboardView = findViewById(com.huawei.petalpay.userapp.R.id.flowpay_keyboard_input);
        bottomTips = findViewById(com.huawei.petalpay.userapp.R.id.bottom_tips);
        cardNumInputBottomTips = findViewById(com.huawei.petalpay.userapp.R.id.card_num_input_bottom_tips);
        // Elder-mode sizing applies right after binding so every field is scaled before it is
        // shown.
        applyElderModeFonts();
    }

    /**
     * Outside elder mode nothing changes; otherwise the inputs and code button get a 16 size limit
     * and the bottom tip 12, passed to UIUtil as given.
     */
    private void applyElderModeFonts() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(nameInput, 16);
        UIUtil.setElderModeLimitTwoFontTextView(idNoInput, 16);
        UIUtil.setElderModeLimitTwoFontTextView(mPhoneInput, 16);
        UIUtil.setElderModeLimitTwoFontTextView(mCodeInput, 16);
        UIUtil.setElderModeLimitTwoFontTextView(mCodeButton, 16);
        UIUtil.setElderModeLimitTwoFontTextView(cardNumInputBottomTips, 12);
    }

    /**
     * The ID type from the account decides the ID field: special types get a plain number input, a
     * certificate hint and no name filter; others get the scan-enabled input.
     */
    private void setupViews() {
        mCodeButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        bindPhoneInput();
        bindCodeInput();
        bindNameWatchers();
        bindIdNoFocusListener();
        // idType stays null when no account info exists, which takes the non-special branch here
        // and sends the default ID type in requestPreUnfreeze.
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(getContext()).getPetalPayAccountInfo();
        if (accountInfo != null) {
            idType = accountInfo.getIdType();
        }
        if (UploadIdCardHelper.isSpecialIDCard(idType)) {
            ViewPack.initIdNoInputText(this, idNoInput, idNoTipLayout);
            idTipView.setText(com.huawei.petalpay.userapp.R.string.petalpay_real_name_title_id_number);
            idNoInput.setHint(com.huawei.petalpay.userapp.R.string.petalpay_common_eid_certificate_number);
            nameInput.setFilters(new InputFilter[]{});
        } else {
            ViewPack.initIdNoScanText(this, idNoInput, idNoTipLayout);
        }
        initSoftKeyboardListener();
    }

    /**
     * The watcher checks trimmed length while the focus listener checks raw length, so a name of
     * 20 letters plus spaces can pass one and fail the other.
     */
    private void bindNameWatchers() {
        // More than 20 trimmed characters shows the holder error. An empty name clears it.
        nameInput.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (nameInput.getText().toString().trim().length() == 0) {
                    nameTipLayout.setError(null);
                } else if (nameInput.getText().toString().trim().length() > 20) {
                    nameTipLayout
                            .setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_error_holder));
                }
            }
        });

        // Clears the error with an empty string whenever the raw name is at most 20 characters, on
        // both gaining and losing focus.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (nameInput.getText().toString().length() <= 20) {
                    nameTipLayout.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * Non-special IDs are expected to be 18 characters: leaving the field with any other length
     * shows the error, exactly 18 clears it, and focusing an empty field clears it.
     */
    private void bindIdNoFocusListener() {
        idNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (idNoInput == null){
                    ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                    return;
                }
                int idNoLength = idNoInput.getText().toString().length();
                if (idNoLength != 18) {
                    // The repeated length test always holds inside this branch, so only focus
                    // decides between showing the error and the empty-field clear.
                    if (idNoLength != 18 && !hasFocus) {
                        HwErrorTipTextLayout errorTipTextLayout = idNoTipLayout;
                        String petalpay_add_card_error_idno =
                                getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_error_idno);
                        errorTipTextLayout.setError(petalpay_add_card_error_idno);
                    } else if (idNoLength == 0 && hasFocus) {
                        idNoTipLayout.setError("");
                    }

                } else {
                    idNoTipLayout.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * The bottom tips follow the soft keyboard: shown while it is open and hidden when it closes.
     */
    private void initSoftKeyboardListener() {
        new SoftKeyBoardListener(this).setChangeListener(
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                bottomTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                bottomTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Phone field setup, including its default format and error tip, is delegated to the shared
     * ViewPack helper.
     */
    private void bindPhoneInput() {
        ViewPack.initPhoneNoTextDefault((Activity) this, mPhoneInput, mPhoneTipLayout);
    }

    /**
     * Every edit re-evaluates the next button and clears the code error; reaching six characters
     * also hides the keyboard.
     */
    private void bindCodeInput() {
        mCodeInput.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
                mCodeTipLayout.setError("");
                if (editable != null && editable.toString().length() == 6) {
                    KeyBoardUtils.hideSoftKeyboard(PetalPayUnfreezeBindCardActivity.this);
                }
            }
        });
        mCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (mCodeInput.getText().toString().length() == 6) {
                    mCodeTipLayout.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * Registers the SMS observer once during init; it is unregistered after a fill, on
     * pre-unfreeze failure and in onDestroy.
     */
    private void initSmsListener() {
        smsUtils = new PetalPaySmsUtils(this, new SmsListener() {
            @Override
            public void onSmsQuery(String simId, String msg) {
                LogPetalPay.info(TAG, "receive sms", false);
                // Only the first valid code is used; later messages are dropped until code 1001
                // clears the flag.
                if (mIsSmsCodeFilled) {
                    return;
                }
                String code = PetalPayCommonUtil.parseSmsCode(PetalPayUnfreezeBindCardActivity.this, msg);
                // A code is accepted only when parsing yields exactly six characters, matching the
                // six-digit rule of the next button.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    return;
                }
                // The observer is unregistered before setText so no further message can overwrite
                // the filled code.
                mIsSmsCodeFilled = true;
                smsUtils.unregisterSmsObserver();
                mCodeInput.setText(code);
                updateNextButtonState();
            }
        });
        smsUtils.registerSmsObserver();
    }

    /**
     * Enables next only when the code has six characters and a pre-unfreeze reply was accepted;
     * with no code field bound it leaves the button unchanged.
     */
    private void updateNextButtonState() {
        if (mCodeInput == null) {
            return;
        }
        if (mCodeInput.getText().toString().length() == 6
                && mSmsReady) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Result codes 2 and 3 from the password guide are reported as failures and close the screen,
     * since unfreezing needs a pay password.
     */
    @Override
    public void guidePwdResult(int resultCode) {
        super.guidePwdResult(resultCode);
        LogPetalPay.info(TAG, "set pay pwd result code = " + resultCode, false);
        if (resultCode == 2 || resultCode == 3) {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_002", "Wallet_PetalPay_002007", String.valueOf(resultCode),
                    "pass set fail");
            LogPetalPay.warn(TAG, "set pay pwd failed. finish activity.", false);
            finish();
        }
    }

    /**
     * The name and ID check runs before the phone check, so both sets of error tips are shown in
     * one tap even when the phone also fails.
     */
    public boolean validateAllFields() {
        boolean isRealNameValid = checkRealNameAndIdNo();
        if (!checkPhoneNumber()) {
            return false;
        }
        return isRealNameValid;
    }

    /**
     * Double clicks within the utility's window are logged and ignored, but the analytics click is
     * still recorded at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
         if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);

        }
        else if (v.getId() == com.huawei.petalpay.userapp.R.id.unfreeze_code_btn) {
            // otpRequested is set before validation, so a failed validation leaves it true until
            // the next code 1000 consumes it.
            reportClickForBiz("action_get_verify_sms_code_btn");
            otpRequested = true;
            // Fields are locked before sending so the request matches what the user sees; a
            // pre-unfreeze failure unlocks them through code 1002.
            if (validateAllFields()) {
                disableInputs();
                if (extras != null) {
                    Message msg = new Message();
                    msg.what = 1000;
                    // handleMessage is called directly, so the countdown starts synchronously on
                    // this thread before the request is queued.
                    mHandler.handleMessage(msg);
                    requestPreUnfreeze();
                }
            } else {
                LogPetalPay.warn(TAG, "getSMSCode : checkUnfreezeAllElement failed .return", false);
            }
        }
        else if (v.getId() == com.huawei.petalpay.userapp.R.id.unfreeze_owned_card_next_btn) {
            LogPetalPay.info(TAG, "unfreeze_owned_card_next_btn", false);
            reportClickForBiz("action_card_unfreeze_btn");
            // Progress stays up until the SMS check fails, the result page opens or the stolen
            // dialog flow takes over.
            showProgress(getString(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_loading));
            verifySmsCode(mCodeInput.getText().toString());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Builds the card element from the intent's card data and the three typed fields, converts it
     * to a prebind request and runs it off the UI thread.
     */
    private void requestPreUnfreeze() {
        BindCardElement cardElement = new BindCardElement();
        cardElement.setAccountType(accountType);
        cardElement.setBankCode(bankCode);
        cardElement.setBankName(bankName);
        cardElement.setAccountNo(accountNo);
        cardElement.setAccountNoHash(accountNoHash);
        // An empty or missing account ID type is sent as "01".
        cardElement.setIdType(TextUtils.isEmpty(idType) ? "01" : idType);
        cardElement.setIdNo(idNoInput.getText().toString());
        cardElement.setAccountName(nameInput.getText().toString());
        cardElement.setMobileNo(mPhoneInput.getText().toString());
        PreBindCardRequest request = PetalPayCardUtil.toPreBindCardRequest(cardElement);
        ThreadPoolManagerUtils.execute(TAG, "preUnFreeze",
                new PreUnfreezeTask(PetalPayUnfreezeBindCardActivity.this, request,
                        new ResultCall<GenTransKeyResp>() {
                            @Override
                            public void onResult(GenTransKeyResp genTransKeyResp) {
                                String msgLog;
                                // The key-generation callback shows the toast only when the reply
                                // is null; a non-null reply is always reported as a risk-detail
                                // failure with its code and display message.
                                if (genTransKeyResp == null) {
                                    msgLog = "genTransKeyResp is null.";
                                    LogPetalPay.info(TAG, msgLog, false);
                                    postPrebindFailure();
                                } else {
                                    UnfreezeOpsBiUtil.reportRiskDetailFail(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg(), buildBankParams());
                                    msgLog = "genTransKeyResp result code is " + genTransKeyResp.getResultCode();
                                    LogPetalPay.info(TAG, msgLog, false);
                                }
                            }
                        },
                        new ResultCall<PreUnfreezeResponse>() {

                            @Override
                            public void onResult(PreUnfreezeResponse response) {
                                LogPetalPay.info(TAG, "preUnfreeze onResult", false);
                                handlePreUnfreezeResponse(response);
                            }
                        }));
    }

    /**
     * Sends the typed code together with mRequestNo from the pre-unfreeze reply, so this depends
     * on a successful pre-unfreeze in the same screen session.
     */
    private void verifySmsCode(String smsCode) {
        LogPetalPay.info(TAG, "verifySmsCode start", false);
        UnfreezeSmsCheckRequest request = new UnfreezeSmsCheckRequest();

        request.setVerifyCode(smsCode);
        request.setRequestNo(mRequestNo);

        ThreadPoolManagerUtils.execute(TAG, "verifySmsCode",
                new UnfreezeSmsCheckTask(getContext(), request,
                        new ResultCall<SmsCodeCheckResp>() {
                            @Override
                            public void onResult(SmsCodeCheckResp result) {
                                // A null reply closes progress and shows the prebind toast; the
                                // code tip is left unchanged.
                                String logMsg = "";
                                if (null == result) {
                                    LogPetalPay.error(TAG, "verifySmsCode failed. result is null ", false);
                                    runOnUiThread(() -> cancelProgress());
                                    postPrebindFailure();
                                } else {
                                    String resultCode = result.getResultCode();
                                    if (TextUtils.equals(resultCode, "000000")) {
                                        logMsg = "verifySmsCode success ";
                                        LogPetalPay.info(TAG, logMsg, false);
                                        bindCardTempToken = result.getTemporaryToken();
                                        // A STOLEN status reason diverts to the password-reset
                                        // dialog instead of unfreezing; the reset later needs
                                        // bindCardTempToken stored just above.
                                        if (TextUtils.equals(PetalPayAccountManage
                                                        .getInstance().getStatusReason(),
                                                "STOLEN")) {
                                            runOnUiThread(() -> showStolenAccountDialog());
                                        } else {
                                            // Follow-up checks may run before unfreezing:
                                            // continuing calls the presenter with the decrypted
                                            // activity token and the SMS token, while cancelling
                                            // closes the screen.
                                            NineEssenceManager
                                                    .getInstance()
                                                    .checkFollowUpAfterUnfreeze(getContext(),
                                                            new NineEssenceManager.UnfreezeCallback() {
                                                                @Override
                                                                public void onUnfreeze() {
                                                                    mPresenter.unFreezeAsync(PetalPayAegisAESUtil
                                                                                    .descryptAegisPersistent(
                                                                                            PetalPayUnfreezeBindCardActivity.this.temporaryToken),
                                                                            bindCardTempToken);
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    runOnUiThread(PetalPayUnfreezeBindCardActivity.this::finish);
                                                                }
                                                            });
                                        }
                                    } else {
                                        logMsg = "verifySmsCode failed. result code is "
                                                + result.getResultCode();
                                        LogPetalPay.info(TAG, logMsg, false);
                                        // Failures other than a null reply keep the user on the
                                        // screen with the server's display message under the code
                                        // field.
                                        runOnUiThread(() -> showVerifyFailure(result));
                                    }
                                }
                            }
                            private void showVerifyFailure(SmsCodeCheckResp result) {
                                cancelProgress();
                                mCodeTipLayout
                                        .setError(result.getDisplayMsg());
                            }
                        }));
    }

    /**
     * Unlocks only the three identity fields; the code field is never locked by disableInputs.
     */
    private void enableInputs() {
        nameInput.setEnabled(true);
        idNoInput.setEnabled(true);
        mPhoneInput.setEnabled(true);
    }

    /**
     * Clears any earlier code error along with locking, so a stale failure message does not stay
     * visible during a new request.
     */
    private void disableInputs() {
        if (mCodeTipLayout != null) {
            mCodeTipLayout.setError("");
        }
        nameInput.setEnabled(false);
        idNoInput.setEnabled(false);
        mPhoneInput.setEnabled(false);
    }

    /**
     * Shows a fixed English text, not a string resource.
     */
    public void showPrebindFailedToast() {
        final String toastContent = "Failed Prebind";
        showToast(toastContent);
    }

    public void showStolenAccountDialog() {
        showResetPayPasswordDialog();
    }

    /**
     * Back navigation is reported as a verification cancel after the base class has handled it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnfreezeOpsBiUtil.reportVerifyCancel();
    }

    /**
     * Registers the presenter with the base class so verifySmsCode's unFreezeAsync call has a live
     * presenter.
     */
    @Override
    public void addPresenters() {
        mPresenter = new UnfreezeBindCardPresenter();
        addToPresenters(mPresenter);
    }

    /**
     * Accepts exactly 11 characters that also pass the phone check; any other length shows the
     * phone error without consulting AccountUtil.
     */
    private boolean checkPhoneNumber() {
        if (mPhoneInput.getText().toString().length() != 11
                || !AccountUtil.isValidAllPhoneNumber(mPhoneInput.getText().toString())) {
            mPhoneTipLayout.setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_error_phone));
            return false;
        }
        return true;
    }

    /**
     * Name errors set checkFlag but do not stop the ID checks, so both tips can appear together;
     * an empty or wrongly sized ID returns false at once.
     */
    private boolean checkRealNameAndIdNo() {
        boolean checkFlag = true;
        if (StringUtil.isEmpty(nameInput.getText().toString(), true)) {
            nameTipLayout.setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_no_holder));
            checkFlag = false;
        }
        // Checks raw length, unlike the trimmed check in the watcher: 21 characters including
        // spaces fail here.
        if (nameInput.getText().toString().length() > 20) {
            nameTipLayout.setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_error_holder));
            checkFlag = false;
        }

        if (StringUtil.isEmpty(idNoInput.getText().toString(), true)) {
            idNoTipLayout.setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_no_idno));
            return false;
        } else if (!UploadIdCardHelper.isSpecialIDCard(idType) && idNoInput.getText().toString().length() != 18) {
            idNoTipLayout.setError(getString(com.huawei.petalpay.userapp.R.string.petalpay_add_card_error_idno));
            return false;
        } else {
            return checkFlag;
        }
    }

    /**
     * Elder mode selects a separate layout, which must contain the same view IDs bindViews looks
     * up.
     */
    @Override
    public int getLayoutId() {
        if (UITool.isElderMode()) {
            return com.huawei.petalpay.userapp.R.layout.activity_petalpay_unfreeze_bind_card_elder;
        }
        return com.huawei.petalpay.userapp.R.layout.activity_petalpay_unfreeze_bind_card;
    }

    /**
     * Request 111 is the stolen-account password reset started from dialog 1008; result 1 from it
     * means success, so it is passed upward as result 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 111 && resultCode == 1) {
            LogPetalPay.info(TAG, "stolen-unfreeze is success", false);
            setResult(1);
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + what, false);
        // Starts the password reset with the tokens it needs; its outcome is handled in
        // onActivityResult.
        if (what == 1008) {
            Intent intent = new Intent();
            intent.putExtra("temporaryToken", temporaryToken);
            intent.putExtra("pay_pass_suspect_stolen_reset_key", 303);
            intent.putExtra("bind_card_temp_token", bindCardTempToken);
            showPayPasswordActivity(intent, 111, PWD_SUSPECT_STOLEN_RESET);
        }
        // Dialog 320007 is the re-enter prompt: all typed fields and their phone and code errors
        // are cleared so the user can start over.
        if (what == 320007) {
            hideAlertDialog();
            nameInput.getText().clear();
            idNoInput.getText().clear();
            mPhoneInput.getText().clear();
            mPhoneTipLayout.setError("");
            mCodeInput.getText().clear();
            mCodeTipLayout.setError("");
        }
    }

    /**
     * Releases the OCR helper and stops the timer and SMS observer so none keeps calling into a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mOcrHelper.unregisterOcrResultCallback();
        mOcrHelper.release();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
    }

    @Override
    public void onOcrRecCanceled() {
        LogPetalPay.info(TAG, "onOcrRecCanceled", false);
    }

    @Override
    public void onOcrRecFailed(String errorMsg) {
        LogPetalPay.warn(TAG, "onOcrRecFailed", false);
    }

    /**
     * OCR callbacks may arrive off the UI thread, so the ID field is only written inside
     * runOnUiThread.
     */
    @Override
    public void onOcrRecSuccess(boolean isAuthentication, String idNo, String idName,
                                PetalPayEXIDCardResult idCardResult) {
        LogPetalPay.info(TAG, "onOcrRecSuccess", false);
        runOnUiThread(() -> appendIdNo(idCardResult));
    }

    /**
     * Static with a weak reference so queued messages do not keep a closed screen alive.
     */
    public static class LocalHandler extends Handler {
        private final WeakReference<PetalPayUnfreezeBindCardActivity> activityRef;

        public LocalHandler(PetalPayUnfreezeBindCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the screen is already collected the message is logged and dropped, so late
            // results have no effect.
            super.handleMessage(msg);
            PetalPayUnfreezeBindCardActivity activity = activityRef.get();
            String msgLog;
            if (activity == null) {
                msgLog = "PetalpayUnfreezeActivity is null.";
                LogPetalPay.error(TAG, msgLog, false);
            } else {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * The pay-password check runs after the base resume, so it is repeated whenever the screen
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPayPassword();
    }

    /**
     * Empty or null text is replaced by the generic system error string; any other text is
     * returned unchanged.
     */
    public String getDisplayErrorMsg(String errorMsg) {
        String msg = errorMsg;
        if (TextUtils.isEmpty(errorMsg)) {
            msg = getString(com.huawei.petalpay.userapp.R.string.petalpay_common_system_error);
            LogPetalPay.warn(TAG, "errorMsg is null", false);
        }
        return msg;
    }

}
