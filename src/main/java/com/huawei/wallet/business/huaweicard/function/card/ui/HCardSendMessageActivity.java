/*
 * Runs an SMS verification screen: it asks a presenter to send a one-time code to a mobile number,
 * counts down before the code can be re-sent, reads the incoming SMS to fill the code, and submits
 * the entered code for verification. The launch data arrives as a parcelable extra; init reads it,
 * then builds views, then sets up SMS auto-fill, and only then loads data, which may send the
 * first code at once. Presenter callbacks (showGetCodeResult, showOtpError, showCodeError,
 * showOtpVerifyResult) move UI work onto the main thread. On success the screen returns the code
 * and its id to the caller.
 */
package com.huawei.wallet.business.huaweicard.function.card.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;

/**
 * Shows a custom numeric keyboard instead of the system one and acts as the view for
 * SmsCodePresenter, whose callbacks drive the send, poll and verify states kept in the fields
 * below.
 */
public class HCardSendMessageActivity extends BaseMvpActivity implements View.OnClickListener, InputInfoView {

    /**
     * Required code length: the submit button needs at least this many characters, and auto-filled
     * SMS text must have exactly this many.
     */
    public static final int CODE_LENGTH = 6;
    /**
     * Request code passed by startForResult, so the caller can match the result from returnResult
     * or the cancel paths.
     */
    public static final int REQUEST_CODE = 99;
    public static final String TAG = "HCardSendMessageActivity";
    public static final String KEY_INTENT_DATA = "sendMessageView";
    /**
     * Result extra key for the code the user submitted.
     */
    public static final String KEY_CODE_NUM = "codeNum";
    /**
     * Result extra key for the code id received from the send or poll step.
     */
    public static final String KEY_CODE_ID = "codeId";
    public TextView mMessageView;
    public TextView mReservedMobileView;
    public TextView mMobileNumberView;
    public TextView mReservedMobileTipView;
    public HwErrorTipTextLayout mErrorTipLayout;
    public HwEditText mCodeInput;
    public TextView mSendCodeView;
    public HwPayKeyBoardView mKeyboardView;
    public HwButton mSubmitButton;
    public AutoFillSmsCodeHelper mAutoFillHelper;
    public SmsCodePresenter mSmsPresenter;
    public HCardSendMessageIntentData mIntentData;
    /**
     * Value of the input at submit time; it is returned to the caller under KEY_CODE_NUM.
     */
    public String mCodeNum;
    /**
     * Id of the sent code; set by showGetCodeResult or by a successful poll, sent with the OTP and
     * returned to the caller.
     */
    public String mCodeId;
    /**
     * Prefix for business events in trackEvent; it comes from the launch data's token, otherwise
     * the lower-cased TAG.
     */
    public String mPageName;
    /**
     * Prefix for DevOps reports; it comes from the launch data's sms code, otherwise
     * "HuaweiCard_000".
     */
    public String mTag;
    /**
     * Set by the first accepted auto-filled SMS so later messages never overwrite the input.
     */
    public boolean mSmsFilled;
    public String mMobileNo;
    /**
     * Allows the first delete key on the mobile field to clear the whole prefilled number once.
     */
    public boolean mMobileFlag = true;
    /**
     * Becomes true only after a code id has been obtained; until then submit stays disabled
     * whatever is typed.
     */
    public boolean mSmsCodeFlag;
    /**
     * Created lazily in startTimer and bound to mSendCodeView, so the countdown is shown on the
     * send label.
     */
    public VerifyCodeTimer mTimer;

    /**
     * Transaction id from the launch data; when set, an empty code id makes the screen poll for
     * it, and it is also sent in the risk-verify call.
     */
    public String mTransactionId;

    /**
     * Parsed from the launch data only when the string is non-empty; otherwise it stays null.
     */
    public SmsType mSmsType;

    /**
     * Taken from the launch data's isRetry value; it picks verifyRisk over verifyOtp on submit.
     */
    public boolean mIsNewFlow;

    /**
     * Recomputes the submit state from the trimmed input, e.g. " 12345 " trims to five characters
     * and stays disabled, while "123456" enables only if mSmsCodeFlag is set.
     */
    private void updateBtn() {
        String str = mCodeInput.getText().toString().trim();
        boolean isEnable = !TextUtils.isEmpty(str)
                && str.length() >= CODE_LENGTH
                && mSmsCodeFlag;
        mSubmitButton.setEnabled(isEnable);
    }

    /**
     * 初始化SMS自动填充帮助对象
     */
    private void initSmsAutoFill() {
        // SMS text goes through formatMessage first, and whatever it extracts is passed to
        // smsReceive.
        mAutoFillHelper = new AutoFillSmsCodeHelper(this, this::smsReceive);
        mAutoFillHelper.setVerifyRule(this::formatMessage);
    }

    /**
     * Runs after initView because it writes to the mobile views and may call requestSmsCode, which
     * clears mCodeInput and starts a timer on mSendCodeView.
     */
    private void initData() {
        if (mIntentData != null) {
            if (!TextUtils.isEmpty(mIntentData.getSmsType())) {
                mSmsType = SmsType.parse(mIntentData.getSmsType());
            }

            mTransactionId = mIntentData.getTransactionId();
            mIsNewFlow = mIntentData.isRetry();
        }

        // A mobile number in the launch data takes priority; otherwise the stored value for this
        // bank id is decrypted, and an empty stored value is passed to the decryptor as is.
        if (mIntentData != null && !TextUtils.isEmpty(mIntentData.getMobile())) {
            mMobileNo = mIntentData.getMobile();
        } else {
            String mobileNo = HuaweiCardSPUtil
                    .getInstance(mContext)
                    .getStringMultiBank("huawei_mobile_no",
                            "",
                            getIntentBankId());
            mMobileNo = CommonAegisAESManager
                    .getInstance()
                    .decryptAegisPersistentString(mobileNo);
        }

        // Only a count of exactly 1 shows the editable mobile number with its label and tip and
        // installs the mobile watcher; any other count, or no launch data, hides all three views.
        if (mIntentData != null && 1 == mIntentData.getCount()) {
            mMobileNumberView.setText(mMobileNo);
            mMobileNumberView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mIntentData.getPageType())) {
                mReservedMobileView.setText(mIntentData.getPageType());
                mReservedMobileView.setVisibility(View.VISIBLE);
            } else {
                mReservedMobileView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mIntentData.getExtra())) {
                mReservedMobileTipView.setText(mIntentData.getExtra());
                mReservedMobileTipView.setVisibility(View.VISIBLE);
            } else {
                mReservedMobileTipView.setVisibility(View.GONE);
            }
            setupCodeWatcher();
        } else {
            mReservedMobileView.setVisibility(View.GONE);
            mMobileNumberView.setVisibility(View.GONE);
            mReservedMobileTipView.setVisibility(View.GONE);
        }

        // getAgreed is a nullable Boolean; null or false means no code is sent until the user taps
        // the send label.
        if (mIntentData != null) {
            if (mIntentData.getAgreed() != null) {
                if (mIntentData.getAgreed()) {
                    requestSmsCode();
                }
            }
        }

    }

    private void initView() {
        // The pay keyboard's extra key is turned off so only digits and delete reach the code
        // input.
        mKeyboardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        mKeyboardView.setExtraKeyEnabled(false);
        mMessageView = (TextView) findViewById(R.id.tv_phone_messege);
        mReservedMobileView = (TextView) findViewById(R.id.reserved_mobile_number);
        mMobileNumberView = (TextView) findViewById(R.id.mobile_number);
        mReservedMobileTipView = (TextView) findViewById(R.id.reserved_mobile_number_tip);
        if (mIntentData != null && !TextUtils.isEmpty(mIntentData.getCardType())) {
            mMessageView.setText(mIntentData.getCardType());
        }

        mErrorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);

        mSendCodeView = (TextView) findViewById(R.id.tv_code);
        mSendCodeView.setOnClickListener(this);

        mSubmitButton = (HwButton) findViewById(R.id.btn_ensure);
        mSubmitButton.setOnClickListener(this);
        // The button is at least half the screen width, e.g. 540 px on a 1080 px wide screen.
        mSubmitButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);

        mCodeInput = (HwEditText) findViewById(R.id.ed_code);
        // Tapping the code input shows the custom keyboard again after onHideKeyClick hid it.
        mCodeInput.setOnClickListener(view -> {
            mKeyboardView.setVisibility(View.VISIBLE);
            ViewClickInstrumentation.clickOnView(view);
        });

        mCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears the current error tip before the text changes.
                mErrorTipLayout.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as updateBtn but on untrimmed text, and each time the rule passes an
                // input_sms_code event is also tracked.
                String strCode = editable.toString();
                if (!TextUtils.isEmpty(strCode)
                        && strCode.length() >= CODE_LENGTH
                        && mSmsCodeFlag) {
                    mSubmitButton.setEnabled(true);
                    // 业务行为埋点
                    trackEvent("input_sms_code");
                } else {
                    mSubmitButton.setEnabled(false);
                }
            }
        });

        // Called after mCodeInput is assigned, since the reflective call targets that view.
        disableSoftKeyboard();
        setupKeyboardListener();
    }

    /**
     * A null context returns without starting anything; a null intentData starts the screen with
     * no extra, so init falls back to its defaults.
     */
    public static void startForResult(Activity context, HCardSendMessageIntentData intentData) {
        if (context == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(context, HCardSendMessageActivity.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intentData != null) {
            intent.putExtra(KEY_INTENT_DATA, intentData);
        }
        SafeStartActivityUtil.startActivityForResultPlain(context, intent, REQUEST_CODE);
    }

    public final void disableSoftKeyboard() {
        //这个属性用来表示软键盘的交互模式：
        //SOFT_INPUT_STATE_UNSPECIFIED：没有指定状态,系统会选择一个合适的状态或依赖于主题的设置
        //SOFT_INPUT_STATE_UNCHANGED：表示无论软键盘是否被显示都不修改其可见状态
        //SOFT_INPUT_STATE_HIDDEN：当用户进入到当前Activity的时候，总是隐藏软键盘
        //SOFT_INPUT_STATE_ALWAYS_HIDDEN：表示当Activity获取焦点时，隐藏软键盘
        //SOFT_INPUT_STATE_VISIBLE：表示当用户进入到当前Activity时，软键盘输入区域变成可见
        //SOFT_INPUT_STATE_ALWAYS_VISIBLE：表示当Activity被显示时，软键盘变成可见
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setShowSoftInputOnFocus(false) is looked up and invoked by reflection so focusing the
        // code input does not raise the system keyboard; any reflection failure is only logged and
        // the screen carries on.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            // Marks the looked-up method accessible inside a privileged block before it is
            // invoked.
            AccessController.doPrivileged(new KeyboardPrivilegedAction(method));
            method.invoke(mCodeInput, false);
        } catch (NoSuchMethodException e) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    /**
     * The timer is reused on later sends, so repeated requests restart one countdown instead of
     * creating new ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new VerifyCodeTimer(getApplicationContext(), mSendCodeView);
        }
        mTimer.startCountdown(0);
    }

    /**
     * Resets the countdown; when the current mobile number is not valid the send label is then
     * greyed.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.resetCountdown();
            if (mSendCodeView.getText() != null && !PhoneUtil.isValidPhoneNumber(mMobileNo)) {
                mSendCodeView.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20));
            }
        }
    }

    @Override
    public void showCodeError(String error) {

        // Reported with code 998, which this class also uses for the verify-success report.
        String errorMsg = "verify sms code failed(error = " + error + ")";
        LogHuaweiCard.error(TAG, errorMsg, false);

        // Passing "-99" as the error message and using the 998 suffix keeps this failure in the
        // same report series as verify success.
        reportFailureBi("998", errorMsg, "-99");

        runOnUiThread(() -> showVerifyError());
    }

    @Override
    public void showGetCodeResult(GetCodeResponse result) {
        // An empty or blank code id has two outcomes: with no transaction id it is an error; with
        // one, the id is fetched by polling in queryCodeResult.
        if (StringUtil.isEmpty(result.getCodeId(), true)) {
            if (TextUtils.isEmpty(mTransactionId)) {
                LogHuaweiCard.error(TAG, "the sms code id empty or null", false);
                String message = "the sms code id empty or null";
                reportFailureBi("999", message, "-99");
                runOnUiThread(() -> showGetCodeIdError());
            } else {
                LogHuaweiCard.info(TAG, "begin to get codeId async...", false);
                runOnUiThread(() -> queryCodeResult());
            }
        } else {
            LogHuaweiCard.info(TAG, "send sms code to user phone success", false);
            reportSuccessBi("999", "send sms code to user phone success");
            // Auto-fill reading starts only once a code id exists, so earlier SMS are not read.
            runOnUiThread(() -> beginReadSms());
            // The flag and id are set before updateBtn so a code typed while waiting can enable
            // submit right away.
            mSmsCodeFlag = true;
            mCodeId = result.getCodeId();
            updateBtn();
        }
    }

    @Override
    public void showOtpError(String error) {
        String errorMsg = "send sms code to user phone failed(error = " + error + ")";
        LogHuaweiCard.error(TAG, errorMsg, false);
        reportFailureBi("999", errorMsg, "-99");
        // The server error text is shown as given, and the countdown is stopped so the user can
        // request again.
        runOnUiThread(() -> showGetCodeError(error));
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse result) {
        LogHuaweiCard.info(TAG, "verify sms code success", false);
        reportSuccessBi("998", "verify sms code success");
        // Verification success ends the screen with RESULT_OK through returnResult.
        runOnUiThread(() -> returnResult());
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // The presenter is created once and registered with the base class, which is needed before
        // any send or verify call.
        if (mSmsPresenter == null) {
            mSmsPresenter = new SmsCodePresenter();
        }
        addPresenter(mSmsPresenter);
    }

    /**
     * Polls the transaction through TimeOutUtil; only a non-empty status ends the wait, and then
     * the third callback value is used as the code id on success or as the error text on failure.
     */
    public final void queryCodeResult() {
        TimeOutUtil timer = new TimeOutUtil(getContext(), getIntentBankId());
        timer.start3(mTransactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String detail, String result) {
                // An empty status is only logged; the screen keeps waiting and keeps its current
                // state.
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.debug(TAG, "the result of request is empty...", false);
                } else {
                    LogHuaweiCard.debug(TAG, "finished to query the result of request...", false);
                    runOnUiThread(() -> finishProcess(status, result));
                }
            }

            @Override
            public void onQueryCount(int delay) {
                LogHuaweiCard.debug(TAG, "querying the result of request...", false);
            }

            public final void finishProcess(String status, String codeId) {
                // The status check ignores case, so "success" and "SUCCESS" both count.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    LogHuaweiCard.info(TAG, "send sms code to user phone success", false);
                    reportSuccessBi("999", "send sms code to user phone success");
                    if (mAutoFillHelper != null) {
                        mAutoFillHelper.beginReadSms();
                    }
                    mSmsCodeFlag = true;
                    mCodeId = codeId;
                    updateBtn();
                    // Also enables submit from the raw input, so a code already typed while
                    // polling can be sent at once.
                    String text = mCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(text) && text.length() >= CODE_LENGTH) {
                        mSubmitButton.setEnabled(true);
                    }
                } else {
                    LogHuaweiCard.error(TAG, "query result of request failed(status: " + status + ")...", false);
                    String message = "get sms code id failed";
                    reportFailureBi("999", message, "-99");
                    // A non-empty result value is shown as the error text; if it is empty a
                    // generic failure string is shown.
                    mErrorTipLayout
                            .setError(TextUtils.isEmpty(codeId)
                                    ? HCardSendMessageActivity.this.getString(R.string.bankcard_paychange_get_verify_code_failed)
                                    : codeId);
                    stopTimer();
                    // The id and the ready flag are cleared so a failed query leaves no earlier code id to submit.
                    mSmsCodeFlag = false;
                    mCodeId = "";
                    updateBtn();
                }
            }
        });
    }

    /**
     * The custom keyboard edits mCodeInput at the cursor, so its TextWatcher still runs for each
     * key.
     */
    public final void setupKeyboardListener() {
        mKeyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onDelKeyClick() {
                LogHuaweiCard.info(TAG, "onDelKeyClick", false);
                Editable editable = mCodeInput.getText();
                // Deletes the character before the cursor; at position 0 nothing changes.
                int index = mCodeInput.getSelectionStart();
                if (editable != null) {
                    if (index > 0) {
                        editable.delete(index - 1, index);
                    }
                }
            }

            @Override
            public void onDelKeyLongClick() {
                LogHuaweiCard.info(TAG, "onDelKeyLongClick", false);
                // A long press clears the whole code and refocuses the input so the cursor stays
                // usable.
                mCodeInput.setText("");
                if (!mCodeInput.isFocused()) {
                    mCodeInput.requestFocus();
                }
            }

            @Override
            public void onHideKeyClick() {
                mKeyboardView.setVisibility(View.GONE);
            }

            @Override
            public void onNumKeyClick(int valueNum) {
                int index = mCodeInput.getSelectionStart();
                // Inserts the digit at the cursor, e.g. cursor 2 in "12" gives "125" for key 5.
                mCodeInput.getText().insert(index, String.valueOf(valueNum));

            }
        });
    }

    /**
     * Used only when launch data has count 1, where the mobile number can be edited before a code
     * is requested.
     */
    public final void setupCodeWatcher() {
        mMobileNumberView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The first delete key-down clears the prefilled number in one step; each delete
                // returns false so normal deletion still happens.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mMobileFlag) {
                        mMobileFlag = false;
                        mMobileNumberView.setText("");
                    }
                    return false;
                }
                // Returning true marks every other key as handled, so the view does not process
                // it.
                return true;
            }
        });
        mMobileNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mErrorTipLayout.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change greys the send label first; only a valid number brings back the
                // theme color.
                mSendCodeView.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20));
                // The edited number replaces mMobileNo, which is what requestSmsCode sends.
                mMobileNo = mMobileNumberView.getText().toString();

                // An empty send label returns here, so the label stays grey.
                if (TextUtils.isEmpty(mSendCodeView.getText())) {
                    return;
                }
                boolean normal = PhoneUtil.isValidPhoneNumber(mMobileNo);
                if (normal) {
                    if (mSendCodeView.getText() != null && !StringUtil.isNullOrEmpty(mSendCodeView.getText().toString())) {
                        // A label containing "(" keeps the grey color even when the number is
                        // valid.
                        if (!mSendCodeView.getText().toString().contains("(")) {
                            mSendCodeView.setTextColor(mContext.getResources().getColor(
                                    R.color.wallet_revision_theme_color, getTheme()));
                        }
                    } else {
                        LogHuaweiCard.info(TAG, "tvCode input is null", false);
                    }
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_activate_send_message;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Leaves the button's waiting state so the user can correct the code and submit again.
     */
    public final void showVerifyError() {
        mErrorTipLayout.setError(getString(R.string.huaweicard_non_pay_open_card_verify_code_error));
        mSubmitButton.setWaitingEnable(false, getString(R.string.hwpay_sure));
    }

    @Override
    public void init() {
        // SafeIntent wraps the launch intent before the extra is read; a missing extra gives null,
        // and every later use checks for it.
        HCardSendMessageIntentData intentData = new SafeIntent(getIntent())
                .getParcelableExtra(KEY_INTENT_DATA);
        mIntentData = intentData;
        if (intentData != null && intentData.getTitle() != null) {
            setTitle(intentData.getTitle());
        }

        if (intentData != null
                && !TextUtils.isEmpty(intentData.getSmsCode())) {
            mTag = intentData.getSmsCode();
        } else {
            mTag = "HuaweiCard_000";
        }

        if (intentData != null
                && !TextUtils.isEmpty(intentData.getToken())) {
            mPageName = intentData.getToken();
        } else {
            mPageName = TAG.toLowerCase(Locale.getDefault());
        }

        // Order matters: views must exist before auto-fill and data loading, and initData may send
        // a code that needs both.
        initView();
        initSmsAutoFill();
        initData();
    }

    /**
     * Stops the waiting indicator, then hands the submitted code and its id back to the caller and
     * closes.
     */
    public final void returnResult() {
        mSubmitButton.setWaitingEnable(false, getString(R.string.hwpay_sure));
        Intent intent = new Intent();
        intent.putExtra(KEY_CODE_NUM, mCodeNum);
        intent.putExtra(KEY_CODE_ID, mCodeId);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    public final void showGetCodeError(String error) {
        // A null or blank error leaves the current tip in place; the countdown is stopped in every
        // case.
        if (!StringUtil.isEmpty(error, true)) {
            mErrorTipLayout.setError(error);
        }
        stopTimer();
    }

    public final void showGetCodeIdError() {
        mErrorTipLayout.setError(getString(R.string.bankcard_paychange_get_verify_code_failed));
    }

    /**
     * 读短信
     */
    public final void beginReadSms() {
        if (mAutoFillHelper != null) {
            mAutoFillHelper.beginReadSms();
        }
    }

    /**
     * 填短信值
     *
     * @param code code参数
     */
    public final void fillSmsReceived(String code) {
        // Setting the text fires the TextWatcher, which enables submit if a code id is already
        // known.
        mCodeInput.setText(code);
    }

    /**
     * 私有读短信的方法
     * 防重机制
     *
     * @param msgContent 消息内容
     */
    public final void smsReceive(String msgContent) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
        // Only the first valid SMS is used; later ones, even correct ones, are ignored for the
        // life of the screen.
        if (mSmsFilled) {
            return;
        }
        // The extracted code must be exactly CODE_LENGTH, e.g. "1234567" is logged and dropped,
        // and the guard stays open for the next SMS.
        if (!TextUtils.isEmpty(msgContent) && msgContent.length() == CODE_LENGTH) {
            mSmsFilled = true;
            // The SMS callback may arrive off the main thread, so filling the input is moved onto
            // it.
            runOnUiThread(() -> fillSmsReceived(msgContent));
        } else {
            LogHuaweiCard.error(TAG, "the sms code is incorrect", false);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set to RESULT_CANCELED and a back event is tracked.
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        // 业务行为埋点
        trackEvent("sms_code_back");
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Submit needs non-empty input and no repeat tap; it then shows a loading state until
        // showVerifyError or returnResult clears it.
        if (view.getId() == R.id.btn_ensure) {
            if (TextUtils.isEmpty(mCodeInput.getText())) {
                LogHuaweiCard.error(TAG, "the code number is null or empty", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (WalletDoubleClickUtil.isRepeatIntClick(R.id.btn_ensure)) {
                LogHuaweiCard.error(TAG, "double click", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            mSubmitButton.setWaitingEnable(true, getString(R.string.loading));
            mCodeNum = mCodeInput.getText().toString();
            OtpInfo otpInfoEntity = new OtpInfo();
            otpInfoEntity.setCodeId(mCodeId);
            otpInfoEntity.setOtpValue(mCodeNum);
            // In the retry flow the code is checked with the transaction id and the sms type's
            // value; otherwise a plain OTP request for this bank id is sent.
            if (mIsNewFlow) {
                mSmsPresenter.verifyRisk(getIntentBankId(), mTransactionId, null, otpInfoEntity, mSmsType.value);
            } else {
                OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest(getIntentBankId());
                otpVerifyRequest.setOtpInfo(otpInfoEntity);
                mSmsPresenter.verifyOtp(otpVerifyRequest);
            }
            // 业务行为埋点
            DevOpsBiUtil.reportBiAsync(mTag,
                    mTag + "submit_sms_code",
                    "0",
                    "try to send sms...",
                    "",
                    "0",
                    new BiExtendData(getIntentBankId(), null));
            trackEvent("submit_sms_code");
        } else if (view.getId() == R.id.tv_code) {
            // Re-sending happens when the count is not 1, when the current number still equals the
            // launch mobile, or when the current number is valid; the last test applies even with
            // no launch data.
            if (mIntentData != null && 1 != mIntentData.getCount()) {
                requestSmsCode();
            } else if (mIntentData != null
                    && TextUtils.equals(mIntentData.getMobile(), mMobileNo)
                    || PhoneUtil.isValidPhoneNumber(mMobileNo)) {
                requestSmsCode();
            }
            // 业务行为埋点
            trackEvent("get_sms_code");
        } else {
            LogHuaweiCard.debug(TAG, "don't handle this click event", false);
        }
        // Each path that reaches this point reports the click to the analytics instrumentation
        // once.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped and the SMS observer unregistered so neither outlives the screen.
        stopTimer();
        // 清除短信数据解析
        if (mAutoFillHelper != null) {
            mAutoFillHelper.unregisterSmsObserver();
        }
        // 业务行为埋点
        trackEvent("sms_code_finish");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        setResult(Activity.RESULT_CANCELED);
        // 业务行为埋点
        trackEvent("sms_code_back");
    }

    /**
     * Used as the auto-fill verify rule: it turns the raw SMS body into the code that smsReceive
     * checks.
     */
    public final String formatMessage(String message) {
        return HuaweiCardCommonUtil.extractSmsCode(this, message);
    }

    /**
     * 埋点相关
     *
     * @param event 事件名
     */
    public final void trackEvent(String event) {
        // Event names join the page name and the event, e.g. with the default page name
        // "hcardsendmessageactivity_get_sms_code".
        String eventName = mPageName + "_" + event;
        BusinessBiUtil.reportBiWithExtras(this, eventName, getIntentBankId(), null);
    }

    public final void reportFailureBi(String errorCode, String diagnosis, String errorMessage) {

        // The code is appended to mTag, e.g. "HuaweiCard_000" and "999" give "HuaweiCard_000999";
        // failures are sent with "2" and "-2" where success reports use "0" and "0".
        String extErrorCode = mTag + errorCode;
        DevOpsBiUtil.reportBiAsync(
                mTag,
                extErrorCode,
                "2",
                diagnosis,
                errorMessage,
                "-2",
                new BiExtendData(getIntentBankId(), null));
    }

    public final void reportSuccessBi(String errorCode, String diagnosis) {
        // Same report layout as reportFailureBi, with an empty error message and "0" for both
        // status values.
        String extErrorCode = mTag + errorCode;
        DevOpsBiUtil.reportBiAsync(
                mTag,
                extErrorCode,
                "0",
                diagnosis,
                "",
                "0",
                new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Sends the request, then clears the input and starts the countdown; clearing the text also
     * disables submit through the TextWatcher.
     */
    public final void requestSmsCode() {
        GetCodeRequest request = new GetCodeRequest(getIntentBankId());
        request.setCodeType(mSmsType);
        request.setMobileNo(mMobileNo);
        request.setTransactionId(mTransactionId);
        mSmsPresenter.sendSmsCode(request, getIntentBankId());
        mCodeInput.setText("");
        startTimer();
    }

    /**
     * Holds the method found in disableSoftKeyboard and makes it accessible when run under
     * AccessController.doPrivileged; it always returns null.
     */
    public static class KeyboardPrivilegedAction implements PrivilegedAction {
        public final Method method;

        public KeyboardPrivilegedAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

}
