/*
 * Runs the identity-check form in the card-opening flow. It reads the certificate id, display
 * name, transaction id and mobile from the launching intent, fills pinyin surname and given-name
 * fields, and collects the phone number, the last four certificate characters and a six-character
 * SMS code. Text watchers call refreshSubmitState after edits, which enables or disables the
 * get-code and next buttons. Tapping get-code validates the input, requests a code, watches
 * incoming SMS and starts a 60-second lockout whose remaining seconds are kept in the
 * OpenCardManage singleton, so a rebuilt page can resume it. Tapping next sends either a bind
 * confirmation (relation mode) or an apply-step-2 submission; presenter callbacks then open the
 * next page or a result page, and EventBus events close this one.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.HuaweiCardSmsUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsListener;
import com.huawei.wallet.business.huaweicard.base.view.SpellNameEditText;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStep2;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BindConfirmFailRunnable;
import unnamed.IdenttifyClickListener;

/**
 * Acts as the view for the apply-step-2, info-input and bind-confirm presenters, so request
 * results come back through the callbacks below, most of which post their view work through
 * runOnUiThread.
 */
public class IdenttifyActivity extends BasicIdentityActivity implements View.OnClickListener,
        ApplyStep2.ApplyStep2View, InputInfoView, RelationCard.BindConfirm {
    private static final String TAG = "IdenttifyActivity";

    /**
     * The what value that onClick hands to LocalHandler to start the OTP countdown;
     * handleCountdownMessage ignores any other value.
     */
    private static final int MSG_GET_OTP = 10000;

    /**
     * Length of the get-code lockout in seconds; the timer ticks once per second from this value
     * down to zero.
     */
    private static final int COUNTDOWN_START_TIME = 60;

    /**
     * Expected SMS code length: an extracted SMS code of another length is not filled in, and a
     * typed code of another length keeps next disabled.
     */
    private static final int OTP_CODE_LENGTH = 6;

    /**
     * Holds the activity only through a weak reference, so a queued message cannot keep a
     * destroyed page alive.
     */
    private final LocalHandler mHandler = new LocalHandler(this);

    private ClearEditTextWithLine phoneEdit;

    private ClearEditTextWithLine codeEdit;

    private ClearEditTextWithLine certIdEdit;

    private HwErrorTipTextLayout phoneErrorTip;

    private HwErrorTipTextLayout codeErrorTip;

    private HwErrorTipTextLayout certIdErrorTip;

    private TextView getCodeView;

    private Button nextButton;

    /**
     * Full certificate id from the intent; only its first six characters are shown, followed by a
     * mask, and the user types the last four.
     */
    private String certifId;

    private TextView nameView;

    /**
     * Display name from the intent; splitPinyinName strips separators from it, and onClick reloads
     * it from nameView before submitting.
     */
    private String name;

    /**
     * Cached results of the last refreshSubmitState run, covering phone and code validity.
     */
    private boolean phoneValid;

    private boolean otpValid;

    private HuaweiCardSmsUtils mSmsUtils;

    private SpellNameEditText surnameEdit;

    private SpellNameEditText givenNameEdit;

    private String mobile;

    /**
     * True when the page binds an existing account rather than applying; it selects the title, the
     * SMS code type and the submit path.
     */
    private boolean isRelation;

    private String account;

    private TextView certIdPrefixView;

    private float prefixWidth;

    /**
     * Both pinyin parts default to empty, so the name fields stay empty when the pinyin cannot be
     * split at a space.
     */
    private String surnamePinyin = "";

    private String givenPinyin = "";

    private String pinyin;

    /**
     * True while a code request or countdown is active; it keeps get-code disabled in
     * refreshSubmitState and gates handleCountdownMessage.
     */
    private boolean otpRequested = false;

    /**
     * Shared by the resume and start paths; it is cancelled when the count reaches zero and in
     * onDestroy.
     */
    private Timer countdownTimer;

    /**
     * Decremented on the timer thread on each tick; reset to 60 when a countdown starts and when
     * it reaches zero.
     */
    private int countdownTime = COUNTDOWN_START_TIME;

    /**
     * Remaining seconds restored from OpenCardManage when the page is rebuilt in the middle of a
     * countdown.
     */
    private int countdownSeconds;

    /**
     * Set once a get-code tap passes validation; until then next only shows a toast.
     */
    private boolean smsRequested = false;

    /**
     * Never changed on this page, so submitStep2 always receives true.
     */
    private Boolean agreementChecked = true;

    private BindConfirmPresenter bindConfirmPresenter;

    private String strId;

    private String surnameText;

    /**
     * Id of the code that was sent. It is cleared when a new code is requested and filled by
     * showGetCodeResult; next stays disabled and refuses to submit while it is empty.
     */
    private String codeId;

    /**
     * Values from the step-2 response; applyType is also saved to preferences and decides which
     * page opens next.
     */
    private String responseTransactionId;

    private String applyType;

    @Override
    public void addPresenters() {
        // Creates the bind presenter only once, so repeated calls register the same instance with
        // the base class.
        LogHuaweiCard.info(TAG, "addPresenters", false);
        super.addPresenters();
        if (bindConfirmPresenter == null) {
            bindConfirmPresenter = new BindConfirmPresenter();
        }
        addPresenter(bindConfirmPresenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiCardSPUtil.getInstance(this).putLong("", System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, when the error layout's children already exist.
        fixErrorTipPadding();
    }

    @Override
    public void init() {
        // bindViews must run before readIntentExtras and the watchers, since both use the views.
        // Watchers are attached after the fields are prefilled, so the prefill fires no watcher BI
        // reports. readIntentExtras refreshes the buttons itself. The EventBus registration here
        // is paired with the unregister in onDestroy.
        LogHuaweiCard.info(TAG, "init", false);
        bindViews();
        initSmsUtils();
        readIntentExtras();
        initTextWatchers();
        EventBus.getDefault().register(this);
        applyStep2Presenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001008",
                "enter identity activity", "enter identity activity", "", "0", getIntentBankId(), null);
    }

    private void initSmsUtils() {
        // Each observed SMS body is searched for a code. Only a six-character result stops
        // observing and fills codeEdit, and that edit in turn triggers codeEdit's watcher to
        // refresh the buttons. Any other message leaves the observer registered.
        mSmsUtils = new HuaweiCardSmsUtils(this, new SmsListener() {
            @Override
            public void onSmsQuery(String sender, String body) {
                LogHuaweiCard.info(TAG, "receive sms", false);
                String code = HuaweiCardCommonUtil.extractSmsCode(IdenttifyActivity.this, body);
                if (!TextUtils.isEmpty(code) && code.length() == OTP_CODE_LENGTH) {
                    mSmsUtils.unregisterSmsObserver();
                    codeEdit.setText(code);
                }
            }
        });
    }

    private void initTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the phone error once the number reaches 11 characters or is emptied; any
                // partial length keeps an error shown by the get-code check.
                if (11 == editable.toString().length() || 0 == editable.toString().length()) {
                    phoneErrorTip.setError(null);
                }
                // Refreshes both buttons and reports a BI event on every change, including a
                // single typed digit.
                refreshSubmitState();
                LinkedHashMap<String, String> statParams = new LinkedHashMap<>();
                statParams.put("identtify", "1");
                BusinessBiUtil.reportBusinessBi(IdenttifyActivity.this,
                        "action_applycard_input_phonenumber", statParams);
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end, for example after SMS autofill replaces the whole
                // text.
                codeEdit.setSelection(codeEdit.getText().length());
                refreshSubmitState();
                LinkedHashMap<String, String> statParams = new LinkedHashMap<>();
                statParams.put("identtify", "1");
                String editable1 = editable.toString();
                // Reports the input event only when the code is exactly six characters, not on
                // each keystroke.
                if (!TextUtils.isEmpty(editable1) && editable1.length() == OTP_CODE_LENGTH) {
                    BusinessBiUtil.reportBusinessBi(IdenttifyActivity.this,
                            "action_applycard_input_otpcode", statParams);
                }
            }
        });

        surnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself while it rewrites the text, so its own setText does
                // not call back into it, and reattaches afterwards.
                surnameEdit.removeTextChangedListener(this);
                String uString
                        = surnameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
                // Rewrites only when upper-casing changes the trimmed text: "zhang" becomes
                // "ZHANG" with the cursor moved to the end, while "ZHANG" is left as typed.
                if (!TextUtils.isEmpty(uString) && !uString.equals(
                        surnameEdit.getText().toString().trim())) {
                    surnameEdit.setText(surnameEdit.getText().toString().trim()
                            .toUpperCase(Locale.ROOT));
                    surnameEdit.setSelection(surnameEdit.getText().toString().length());
                }
                // Remembers the last surname this watcher saw; onClick compares it with the field
                // only to log a missed callback.
                surnameText = surnameEdit.getText().toString().trim();
                surnameEdit.addTextChangedListener(this);
                refreshSubmitState();
            }
        });

        givenNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same self-detaching upper-case rewrite as the surname watcher, without keeping a
                // copy of the text.
                givenNameEdit.removeTextChangedListener(this);
                String upString
                        = givenNameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
                if (!TextUtils.isEmpty(upString) && !upString.equals(
                        givenNameEdit.getText().toString().trim())) {
                    givenNameEdit.setText(givenNameEdit.getText().toString().trim()
                            .toUpperCase(Locale.ROOT));
                    givenNameEdit.setSelection(givenNameEdit.getText().toString().length());
                }
                givenNameEdit.addTextChangedListener(this);
                refreshSubmitState();
            }
        });

        certIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the name watchers, this one rewrites on every change, turning each
                // lowercase x into X. It moves the cursor to the end and clears any certificate
                // error because the user is editing again.
                certIdEdit.removeTextChangedListener(this);
                certIdEdit.setText(certIdEdit.getText().toString().replaceAll("x", "X"));
                certIdEdit.addTextChangedListener(this);
                certIdEdit.setSelection(certIdEdit.getText().toString().length());
                certIdErrorTip.setError("");
            }
        });
    }

    /**
     * Checks only that the number is non-empty and starts with 1, so "123" passes here; the exact
     * length of 11 is enforced when get-code is tapped.
     */
    private boolean isPhoneNumberValid() {
        String phoneNumber = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return phoneNumber.startsWith("1");
    }

    private void readIntentExtras() {
        certifId = getIntent().getStringExtra("key_certifId");
        name = getIntent().getStringExtra("key_name");
        strId = getIntent().getStringExtra("key_strId");
        isRelation = getIntent().getBooleanExtra("key_isrelation", false);
        mobile = getIntent().getStringExtra("key_mobile");
        account = getIntent().getStringExtra("key_account");
        // Relation mode uses the relation title; the apply flow uses the apply-card header.
        if (isRelation) {
            setTitle(getString(R.string.huaweicard_relation_head));
        } else {
            showHead(R.string.huaweicard_applycard);
        }
        // Requires certifId to be non-null and at least six characters long. For an id beginning
        // "ABCDEF", the prefix reads "ABCDEF*****".
        certIdPrefixView.setText(certifId.substring(0, 6) + "*****");
        adjustCertIdPadding();
        splitPinyinName();
        // A mobile from the intent is prefilled and locks the field; without one the field stays
        // empty and editable.
        phoneEdit.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        phoneEdit.setEnabled(TextUtils.isEmpty(mobile));
        refreshSubmitState();
    }

    public static boolean isRtl() {
        // Decides the direction from the default locale alone, without checking any view's layout.
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * get TextView length
     *
     * @param tv      TextView
     * @param content content
     */
    public static float getTextViewLength(TextView tv, String content) {
        // Measures with the view's own paint, so the view's text size and typeface decide the
        // width.
        TextPaint paint = tv.getPaint();
        return paint.measureText(content);
    }

    private void splitPinyinName() {
        if (!TextUtils.isEmpty(name)) {
            // The original name, separators included, goes to nameView before they are stripped;
            // onClick later submits this shown form.
            nameView.setText(name);
            // Removes the U+00B7 middle dot and the U+2022 bullet so they do not appear in the
            // pinyin.
            if (name.contains("\u00b7")) {
                name = name.replaceAll("\u00b7", "");
            }
            if (name.contains("\u2022")) {
                name = name.replaceAll("\u2022", "");
            }
            // With " " as the separator, each character's pinyin is joined by spaces. The text
            // before the first space becomes the surname and the rest the given name, so "ZHANG
            // SAN FENG" splits into "ZHANG" and " SAN FENG", which is trimmed to "SAN FENG" below.
            // A result with no space leaves both parts empty.
            pinyin = Pinyin.toPinyin(name, " ");
            if (pinyin.contains(" ")) {
                int surnameIndex = pinyin.indexOf(" ");
                if (surnameIndex > 0 && surnameIndex < pinyin.length()) {
                    surnamePinyin = pinyin.substring(0, surnameIndex);
                    givenPinyin = pinyin.substring(surnameIndex);
                }
            }
            surnameEdit.setText(surnamePinyin.trim());
            givenNameEdit.setText(givenPinyin.trim());
        }
    }

    /**
     * Sets the edit's start padding to the measured masked-prefix width plus 4 dp, so typed
     * characters start after the prefix text. Ids of six characters or fewer leave the padding
     * unchanged.
     */
    private void adjustCertIdPadding() {
        if (!TextUtils.isEmpty(certifId) && certifId.length() > 6) {
            prefixWidth
                    = getTextViewLength(certIdPrefixView, certifId.substring(0, 6) + "*****");
            certIdEdit.setPadding((int) prefixWidth + UiUtil.dip2px(this, 4.0f), 0, 0, 0);
        }
    }

    private void bindViews() {
        UIUtil.setHwSecureFlag(getWindow(), true);
        nameView = findViewById(R.id.tv_Name);
        nextButton = findViewById(R.id.next_step_button);
        phoneErrorTip = findViewById(R.id.add_card_tip_phone);
        codeErrorTip = findViewById(R.id.add_card_tip_code);
        certIdPrefixView = findViewById(R.id.tv_cerid_prefix);
        certIdErrorTip = findViewById(R.id.hw_error_layout_certid);
        phoneEdit = findViewById(R.id.ed_phone_number);
        codeEdit = findViewById(R.id.ed_code);
        certIdEdit = findViewById(R.id.ed_cert_id);
        getCodeView = findViewById(R.id.tv_code);
        surnameEdit = findViewById(R.id.ed_name_xing);
        givenNameEdit = findViewById(R.id.ed_name_ming);
        nextButton.setOnClickListener(new IdenttifyClickListener(this));
        getCodeView.setOnClickListener(new IdenttifyClickListener(this));
        codeEdit.setClearFunctionEnable(false);
        phoneEdit.setClearFunctionEnable(false);
        surnameEdit.setClearFunctionEnable(false);
        givenNameEdit.setClearFunctionEnable(false);
        // The Tibetan ("bo") locale gets a different code hint resource.
        if ("bo".equals(getResources().getConfiguration().locale.getLanguage())) {
            codeEdit.setHint(R.string.huaweipay_sms_code_edit);
        } else {
            codeEdit.setHint(R.string.huaweicard_phone_code_hint);
        }
        // Fills the hint with 4, the number of trailing certificate characters, which matches the
        // length check in onClick.
        String cerTip = String.format(Locale.ROOT,
                getString(R.string.huaweicard_cerid_last_4_number), 4);
        certIdEdit.setHint(cerTip);
        EdithTextFilterUtil.applyNewlineFilter(surnameEdit, 60);
        EdithTextFilterUtil.applyNewlineFilter(givenNameEdit, 60);
        // Runs after the views are bound, because each countdown tick updates getCodeView.
        resumeCountdownIfRunning();
        // Re-applies the prefix padding on any layout pass that finds the start padding at zero,
        // so the typed text does not start under the prefix.
        certIdEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (certIdEdit.getPaddingStart() == 0) {
                    adjustCertIdPadding();
                }
            }
        });
    }

    /**
     * Clears the relative padding of the error layout's second child when it is a TextView, then
     * redraws. It returns early when the layout is missing or has fewer than two children.
     */
    private void fixErrorTipPadding() {
        if (certIdErrorTip == null) {
            return;
        }
        if (certIdErrorTip.getChildCount() <= 1) {
            return;
        }
        View view = certIdErrorTip.getChildAt(1);
        if (view instanceof TextView) {
            ((TextView) view).setPaddingRelative(0, 0, 0, 0);
        }
        certIdErrorTip.postInvalidate();
    }

    /**
     * If the shared manager says get-code was tapped, restarts a one-second timer from the saved
     * remaining seconds, so reopening the page continues the lockout instead of starting again at
     * 60.
     */
    private void resumeCountdownIfRunning() {
        countdownSeconds = OpenCardManage.getInstance().getmCount();
        if (OpenCardManage.getInstance().isClickBtnGetOtp() && !TextUtils.isEmpty(
                String.valueOf(countdownSeconds))) {
            otpRequested = true;
            countdownTimer = new Timer();
            LogHuaweiCard.error(TAG, "startTimerForCode", false);
            // The first tick fires at once, with no delay. It posts the current value, then
            // decrements, so a saved 42 shows 42 immediately and 41 a second later.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = countdownSeconds--;
                    countdownHandler.sendMessage(message);
                }
            };
            countdownTimer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identify;
    }

    @Override
    public void onClick(View view) {
        // Checks run in this order: double-click guard, code requested, code id received. Only
        // then is the OtpInfo built from the trimmed code.
        if (view.getId() == R.id.next_step_button) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info("next_step_button isFastDoubleClick", false);
                return;
            }
            if (!smsRequested) {
                showToast(R.string.huaweicard_please_get_sms);
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                showToast(R.string.huaweicard_please_input_sms_get);
                return;
            }
            LogHuaweiCard.info(TAG, "next_step_button", false);
            String smsCode = codeEdit.getText().toString().trim();
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(smsCode);
            // Relation mode confirms the bind with the OTP; otherwise the full applicant form is
            // submitted with the OTP.
            if (isRelation) {
                submitBindConfirm(otpInfo);
            } else {
                // Reads the shown name, which still has its separators, not the stripped copy used
                // for pinyin.
                name = nameView.getText().toString().trim();
                LinkedHashMap params = new LinkedHashMap<>();
                params.put("transactionId", strId);
                params.put("name", name);
                if (!TextUtils.isEmpty(surnameText) && !surnameText.equals(
                        surnameEdit.getText().toString().trim())) {
                    LogHuaweiCard.info(TAG,
                            "last edit xin content is changed,but listener not callback", false);
                }
                // The spell name is the surname and given name joined by one space, such as "ZHANG
                // SAN FENG".
                params.put("spellName", surnameEdit.getText().toString().trim() + " "
                        + givenNameEdit.getText().toString().trim());
                params.put("certifId", certifId);
                params.put("mobileNo", phoneEdit.getText().toString().trim());
                params.put("version", "2.0");
                params.put("last4certid", certIdEdit.getText().toString().trim());
                // The progress dialog opened here is cancelled in onApplyStep2Success or
                // onApplyStep2Error.
                showProgress(getString(R.string.hwpay_verify_password));
                applyStep2Presenter.submitStep2(getIntentBankId(), params, otpInfo, agreementChecked);
                LinkedHashMap<String, String> statParams = new LinkedHashMap<>();
                statParams.put("identtify", "1");
                BusinessBiUtil.reportBusinessBi(this,
                        "action_applycard_click_step2_nextbutton", statParams);
            }
        } else if (view.getId() == R.id.tv_code) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info("tv_code isFastDoubleClick", false);
                return;
            }
            LogHuaweiCard.info(TAG, "click tvCode", false);
            // Requires exactly 11 characters, which isPhoneNumberValid does not check.
            if (phoneEdit.getText().toString().length() != 11) {
                phoneErrorTip.setError(
                        getString(R.string.huaweicard_open_account_error_phone_correct));
                return;
            }
            if (!networkConnected) {
                LogHuaweiCard.info(TAG, "network is not avaliable", false);
                codeErrorTip.setError(getString(R.string.huaweicard_network_fail));
                return;
            }
            // The user must enter exactly four certificate characters before a code can be
            // requested.
            if (certIdEdit == null || TextUtils.isEmpty(certIdEdit.getText().toString()) || 4 != certIdEdit
                    .getText().toString().length()) {
                certIdErrorTip.setError(getString(R.string.huaweicard_certid_not_legal_hint));
                return;
            }

            // The SMS observer is registered before the request, so a fast SMS is still caught.
            if (mSmsUtils != null) {
                mSmsUtils.registerSmsObserver();
            }
            if (smsCodePresenter != null) {
                smsCodePresenter.sendSmsCode(buildGetCodeRequest(), "");
                // Clears the old code id, so next stays disabled until showGetCodeResult supplies
                // the new one.
                codeId = "";
            }
            smsRequested = true;
            codeEdit.requestFocus();
            // Clearing the old code fires codeEdit's watcher, which refreshes the buttons.
            codeEdit.setText("");
            getCodeView.setEnabled(false);
            codeErrorTip.setError("");
            otpRequested = true;
            // Stored in the shared manager, so a rebuilt page resumes the countdown.
            OpenCardManage.getInstance().setClickBtnGetOtp(true);
            // starts the countdown through LocalHandler
            Message message = Message.obtain();
            message.what = MSG_GET_OTP;
            // Calls handleMessage directly rather than sending the message, so the countdown
            // starts before onClick returns. otpRequested must already be true, because
            // handleCountdownMessage checks it.
            mHandler.handleMessage(message);
            LinkedHashMap<String, String> statParams = new LinkedHashMap<>();
            statParams.put("identtify", "1");
            BusinessBiUtil.reportBusinessBi(this,
                    "action_applycard_click_otpcode", statParams);
        } else {
            LogHuaweiCard.info(TAG, "no click", false);
        }
    }

    private void submitBindConfirm(OtpInfo otpInfo) {
        // Sends the OTP and the transaction id with the bank id from the intent. The return URL is
        // URL-encoded as UTF-8; if encoding throws, the request goes out without one.
        BindHCardConfirmRequest bindHCardConfirmRequest = new BindHCardConfirmRequest(getIntentBankId());
        bindHCardConfirmRequest.setOtpInfo(otpInfo);
        bindHCardConfirmRequest.setTransactionId(strId);
        try {
            String returnUrl = URLEncoder.encode(HuaweiCardProperties.getRelationReturnUrl(this),
                    StandardCharsets.UTF_8.name());
            bindHCardConfirmRequest.setReturnUrl(returnUrl);
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        bindHCardConfirmRequest.setUserPermission(true);
        bindConfirmPresenter.bindConfirm(bindHCardConfirmRequest);
        // bindConfirmSuccess cancels this progress dialog.
        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
    }

    private void refreshSubmitState() {
        phoneValid = isPhoneNumberValid();
        // The code counts only when it is exactly six characters after the trimmed-empty check.
        otpValid = !TextUtils.isEmpty(codeEdit.getText().toString().trim()) && isOtpCodeComplete();
        // Get-code is enabled only when the phone starts with 1, no request is pending and both
        // name parts are filled; otherwise it is disabled and dimmed to half alpha.
        if (phoneValid && !otpRequested && !TextUtils.isEmpty(surnameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(givenNameEdit.getText().toString().trim())) {
            getCodeView.setEnabled(true);
            getCodeView.setAlpha(1.0f);
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setAlpha(0.5f);
        }
        // Next also needs a six-character code and a received code id. With a valid phone, both
        // names and "123456" typed but no code id yet, next stays disabled.
        if (!phoneValid || !otpValid
                || TextUtils.isEmpty(codeId)
                || TextUtils.isEmpty(givenNameEdit.getText().toString().trim())
                || TextUtils.isEmpty(surnameEdit.getText().toString().trim())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onApplyStep2Success(final HCardApplyStep2Response response) {
        LogHuaweiCard.info(TAG, "applyStep2Success", false);
        // A null response skips navigation and only cancels progress below.
        if (null != response) {
            if (!TextUtils.isEmpty(response.getTransactionId())) {
                responseTransactionId = response.getTransactionId();
            }
            if (!TextUtils.isEmpty(response.getApplyType())) {
                applyType = response.getApplyType();
                HuaweiCardSPUtil.getInstance(getContext())
                        .putString("huawei_account_type", applyType);
            }
            final String phone = phoneEdit.getText().toString().trim();
            // SafeIntent wraps a null intent and only carries extras; the jump utility picks the
            // target page from applyType.
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra("key_trono", strId);
            intent.putExtra("key_name", name);
            intent.putExtra("key_mobileno", phone);
            intent.putExtra("key_certifid", certifId);
            // Both license URLs default to empty strings when the response has none.
            intent.putExtra("key_creditinquirylicenseurl",
                    TextUtils.isEmpty(response.getCreditInquiryLicenseUrl()) ? "" :
                            response.getCreditInquiryLicenseUrl());
            intent.putExtra("key_banklicenseurl",
                    !TextUtils.isEmpty(response.getBankLicenseUrl()) ? response
                            .getBankLicenseUrl() : "");
            intent.putExtra("key_cardtype", response.getCardType());
            intent.putExtra("key_creditlimit", response.getCreditLimit());
            // Cleared before leaving, so a later visit does not resume the lockout.
            OpenCardManage.getInstance().setClickBtnGetOtp(false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardByApplyType(this, intent, applyType);
        }
        // Progress is cancelled on the UI thread whether or not the response was null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @Override
    public void onApplyStep2Error(final String errCodeDesc, String errorCode) {
        LogHuaweiCard.info(TAG, "applyStep2Fail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToResultPageWithFlag(IdenttifyActivity.this, false,
                                getString(R.string.huaweicard_applycard),
                                getString(R.string.huaweicard_open_failed_common_des),
                                errCodeDesc, "");
            }
        });
    }

    private GetCodeRequest buildGetCodeRequest() {
        GetCodeRequest getCodeRequest = new GetCodeRequest("");
        List<FieldInfo> fieldInfos = new ArrayList<>();
        // The branches differ in field list and code type. Relation mode sends one accountNo field
        // with BIND_ACCOUNT; the apply flow sends two FieldInfo entries with CREATE_ACCOUNT. Both
        // carry the transaction id, an empty bank id and the trimmed phone.
        if (isRelation) {
            FieldInfo fieldInfoAccount = new FieldInfo();
            fieldInfoAccount.setKey("accountNo");
            fieldInfoAccount.setValue(account);
            fieldInfos.add(fieldInfoAccount);
            getCodeRequest.setFieldInfos(fieldInfos);
            getCodeRequest.setCodeType(SmsType.BIND_ACCOUNT);
            getCodeRequest.setTransactionId(strId);
            getCodeRequest.setBankId("");
            getCodeRequest.setMobileNo(phoneEdit.getText().toString().trim());
        } else {
            FieldInfo certIdInfo = new FieldInfo();
            FieldInfo birthInfo = new FieldInfo();
            fieldInfos.add(certIdInfo);
            fieldInfos.add(birthInfo);
            getCodeRequest.setFieldInfos(fieldInfos);
            getCodeRequest.setCodeType(SmsType.CREATE_ACCOUNT);
            getCodeRequest.setTransactionId(strId);
            getCodeRequest.setBankId("");
            getCodeRequest.setMobileNo(phoneEdit.getText().toString().trim());
        }
        return getCodeRequest;
    }

    @Override
    public void showGetCodeResult(final GetCodeResponse response) {
        LogHuaweiCard.info(TAG, "getSmsCodeSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A response without a code id keeps the previous value; the refresh then lets
                // next enable once the code is complete.
                if (!TextUtils.isEmpty(response.getCodeId())) {
                    codeId = response.getCodeId();
                }
                refreshSubmitState();
            }
        });
    }

    @Override
    public void showCodeError(final String errCodeDes) {
        LogHuaweiCard.info(TAG, "getSmsCodeFail", false);
        // Returns early when the views are not bound yet.
        if (codeErrorTip == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing otpRequested and enabling get-code lets the user retry at once; the
                // server's message is shown only when it is non-empty.
                otpRequested = false;
                getCodeView.setEnabled(true);
                if (!TextUtils.isEmpty(errCodeDes)) {
                    codeErrorTip.setError(errCodeDes);
                }
            }
        });
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(TAG, "getOtpVerifySuccess", false);
    }

    @Override
    public void showOtpError(String errCodeDes) {
        LogHuaweiCard.info(TAG, "getOtpVerifyFail", false);
    }

    @Override
    public void bindConfirmSuccess(final HuaweiCardBaseResponse response) {
        LogHuaweiCard.info(TAG, "BindConfirmSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (null != response) {
                    // On success the page moves to the bind-card loading page with the response's
                    // transaction id; a null response only cancels progress.
                    HuaweiCardPageJumpUtil.getInstance().jumpToBindCardLoad(
                            IdenttifyActivity.this, response.getTransactionId(), null);
                }
            }
        });
    }

    @Override
    public void bindConfirmFail(String errCodeDes) {
        LogHuaweiCard.info(TAG, "BindConfirmFail", false);
        runOnUiThread(new BindConfirmFailRunnable(this, errCodeDes));
    }

    /**
     * Cancels progress and opens the common failure result with the given head and the relation
     * texts.
     */
    private void showBindFailResult(String head) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, head,
                getString(R.string.huaweicard_relation_head),
                getString(R.string.huaweicard_relation_bindcard_fail));
    }

    private void handleCountdownMessage(Message msg) {
        int msgValue = msg.what;
        LogHuaweiCard.error(TAG, "handleMessage1", false);
        // Starts the countdown only for MSG_GET_OTP and only while a request is active.
        if (msgValue == MSG_GET_OTP && otpRequested) {
            LogHuaweiCard.info("otp timer start!", false);
            startOtpCountdown();
        }
    }

    private void startOtpCountdown() {
        // Cancels any running timer, such as one started by resumeCountdownIfRunning, so two
        // timers never decrement at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTime = COUNTDOWN_START_TIME;
        countdownTimer = new Timer();
        LogHuaweiCard.error(TAG, "startTimerForCode", false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // Posts the current value, then decrements: 60, 59 and so on down to 0, where
                // countdownHandler stops the timer.
                message.what = countdownTime--;
                countdownHandler.sendMessage(message);
            }
        };
        countdownTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * The counting-down get-code text takes the dimmed colour of the current theme.
     */
    private void adapterDarkThemeForTextView(TextView textView) {
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            textView.setTextColor(mContext.getResources().getColor(com.huawei.nfc.R.color.emui_color_gray_5));
        } else {
            textView.setTextColor(mContext.getResources().getColor(com.huawei.nfc.R.color.color_black_alpha_20));
        }
    }

    // Receives the remaining seconds each tick and updates the get-code button.
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // the ticks sent from timer threads are handled there, where view updates are allowed.
        public void handleMessage(Message msg) {
            if (getCodeView == null) {
                return;
            }
            int msgValue = msg.what;
            // At zero or below, the handler cancels the timer, restores the label and colour,
            // clears both request flags and refreshes, which may disable get-code again if the
            // phone or names are invalid.
            if (msgValue <= 0) {
                countdownTimer.cancel();
                countdownTime = COUNTDOWN_START_TIME;
                getCodeView.setEnabled(true);
                getCodeView.setText(getResources().getString(R.string.huaweicard_phone_code_get));
                getCodeView.setTextColor(
                        mContext.getResources().getColor(R.color.menuitem_default_checkedcolor));
                otpRequested = false;
                OpenCardManage.getInstance().setClickBtnGetOtp(false);
                refreshSubmitState();
            } else {
                String tmpStr = getResources().getString(R.string.huaweicard_open_account_code_timer);
                // Saves the remaining seconds in OpenCardManage, so resumeCountdownIfRunning can
                // continue from this value.
                OpenCardManage.getInstance().setmCount(msgValue);
                LogHuaweiCard.info(TAG, "msg.what" + msg.what, false);
                // Replaces the placeholder literally instead of formatting, so a tick of 42 puts
                // "42" where "%1$s" was.
                getCodeView.setText(tmpStr.replace("%1$s", "" + msg.what));
                getCodeView.setEnabled(false);
                adapterDarkThemeForTextView(getCodeView);
            }
            super.handleMessage(msg);
        }
    };

    private boolean isOtpCodeComplete() {
        // Compares the untrimmed length to 6; a code with a trailing space fails.
        String otpCode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(otpCode)) {
            return false;
        }
        return otpCode.length() == OTP_CODE_LENGTH;
    }

    @Override
    public void onDestroy() {
        // Stops SMS observation and the timer and unregisters from EventBus. The shared countdown
        // flag is kept, so a rebuilt page can resume.
        super.onDestroy();
        if (mSmsUtils != null) {
            mSmsUtils.unregisterSmsObserver();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(final ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step2", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent openCardProcessEvent) {
        if (openCardProcessEvent != null) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back clears the shared flag, so the next visit starts with get-code free.
        super.onBackPressed();
        OpenCardManage.getInstance().setClickBtnGetOtp(false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        OpenCardManage.getInstance().setClickBtnGetOtp(false);
    }

    /**
     * This page fills its fields from the intent, so a finished identity query is only logged.
     */
    @Override
    public void onInfoReady() {
        LogHuaweiCard.info(TAG, "onInfoReady", false);
    }

    @Override
    public void onLicenseUpdated() {
        LogHuaweiCard.info(TAG, "onLicenseUpdated", false);
    }

    /**
     * The same fields that enable the next button: phone, complete code, requested code id and
     * both name parts.
     */
    @Override
    public boolean checkInputValid() {
        return isPhoneNumberValid() && isOtpCodeComplete() && !TextUtils.isEmpty(codeId)
                && !TextUtils.isEmpty(surnameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(givenNameEdit.getText().toString().trim());
    }

    @Override
    public boolean shouldShowHmsDialog() {
        return false;
    }

    @Override
    public void initData() {
        // Re-reads the intent, which also refills the name fields and refreshes both buttons.
        readIntentExtras();
    }

    /**
     * This page carries no reward package.
     */
    @Override
    public RewardPackage getRewardPackage() {
        return null;
    }

    /**
     * A static nested class holds no implicit reference to the activity, and the weak reference
     * lets the activity be collected.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<IdenttifyActivity> mActivity;

        public LocalHandler(IdenttifyActivity identtifyActivity) {
            this.mActivity = new WeakReference<>(identtifyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogHuaweiCard.error(TAG, "handleMessage", false);
            IdenttifyActivity identtifyActivity = mActivity.get();
            // Drops the message if the activity has already been collected.
            if (identtifyActivity == null) {
                LogHuaweiCard.error(TAG, "PayChangeCardListActivity is null.", false);
                return;
            }
            identtifyActivity.handleCountdownMessage(msg);
        }
    }

    /**
     * Static entry to the private showBindFailResult for callers that hold the activity.
     */
    public static void openBindFailResult(IdenttifyActivity activity, String head) {
        activity.showBindFailResult(head);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
