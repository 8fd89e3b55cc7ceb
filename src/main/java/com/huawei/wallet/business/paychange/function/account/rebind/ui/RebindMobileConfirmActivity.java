/*
 * Drives the screen that confirms moving a bound card to a new mobile number. The user enters the
 * number and, for some cards, a validity month and a three-digit security code, asks for an OTP,
 * and then submits it. onClick checks the input with checkInput and starts a payment-password
 * prompt when the typed number matches the bound one; onPayPassVerifySuccess then asks the
 * presenter for an OTP, and the finish button sends the OTP to the presenter for confirmation. The
 * view-interface callbacks post messages to InnerHandler, which holds the activity weakly and
 * passes them to dealHandlerMsg to start the resend countdown, show errors or open the result
 * page. A custom numeric keyboard replaces the system one for the security code, and a layout
 * listener scrolls the form to the bottom when its height changes while the OTP field has focus.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerUtils;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.presenter.RebindMobileConfirmPresenter;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements the view interface the presenter talks to. It also handles its own clicks, acts as
 * the click callback for the linked hint text, and listens for global layout changes of
 * contentLayout.
 */
public class RebindMobileConfirmActivity extends CoinMultiCommonBaseActivity implements RebindMobileConfirmViewImpl, View.OnClickListener, ClickCallBackListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The get-OTP countdown runs for COUNTDOWN_MILLIS in steps of this interval, so 60000 / 1000
     * gives 60 steps.
     */
    public static final int COUNTDOWN_INTERVAL_MILLIS = 1000;
    public static final int COUNTDOWN_MILLIS = 60000;
    public static final String EXTRA_BIND_CARD_INFO = "bindCardInfo";
    /**
     * Selectors for showInfoDialog. Any other value logs an error and shows the dialog without
     * setting its title, image or text.
     */
    public static final int INFO_TYPE_CVV2 = 0x10;
    public static final int INFO_TYPE_VALID_DATE = 0x11;
    public static final long OTP_TIMEOUT_SECONDS = 120;
    public static final int OTP_CODE_LENGTH = 6;
    /**
     * Message codes handled by dealHandlerMsg. showMessage posts MSG_OTP_SENT, showError posts
     * MSG_OPERATION_FAILED, showCardList posts MSG_REBIND_SUCCESS and showLoading posts
     * MSG_CONFIRM_TIMEOUT; any other code, MSG_NETWORK_ERROR included, is only logged.
     */
    public static final int MSG_OTP_SENT = 2011;
    public static final int MSG_NETWORK_ERROR = 2010;
    public static final int MSG_REBIND_SUCCESS = 2000;
    public static final int MSG_OPERATION_FAILED = 2012;
    public static final int MSG_CONFIRM_TIMEOUT = 2013;
    public static final String TAG = "RebindMobileConfirmActivity";
    public HwEditText otpCodeEdit;
    public ClearEditTextWithLine mobileNumEdit;
    public TextView headHintView;
    public TextView getOtpCodeView;
    public HwButton finishButton;
    /**
     * Created in initView with this activity as its view; it receives the OTP request and the
     * confirmation call.
     */
    public RebindMobileConfirmPresenter presenter;
    public Handler handler;
    /**
     * Receives every message posted by the view callbacks. It is built in initView with the
     * default Handler constructor, so it runs on the looper of the thread that called onCreate.
     */
    public InnerHandler innerHandler;
    /**
     * Card details from the launch intent. When the extra is missing this is null: any typed
     * number then passes the same-number check in onClick, and updateCardTypeViews changes
     * nothing.
     */
    public BindCardInfo bindCardInfo;
    public HwErrorTipTextLayout mobileNumTipLayout;
    public HwErrorTipTextLayout otpCodeTipLayout;
    public LinearLayout networkFailLayout;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    public TextView rebindCardHintView;

    /**
     * Last non-zero height of contentLayout seen by onGlobalLayout, where zero means nothing has
     * been measured yet. initialHeight keeps the first such height.
     */
    public int lastHeight;
    public int initialHeight;

    /**
     * Binds the views, fills the header with the masked bound number, creates the presenter and
     * message handler, and wires the card period, the security code and the custom keyboard. It
     * must run after setContentView and before initFocusListeners, which uses contentLayout and
     * otpCodeEdit assigned here.
     */
    private void initView() {
        headHintView = (TextView) findViewById(R.id.tv_head_hint);
        rebindCardHintView = (TextView) findViewById(R.id.tv_rebind_card_hint);
        mobileNumEdit = (ClearEditTextWithLine) findViewById(R.id.edit_mobile_num);
        otpCodeEdit = (HwEditText) findViewById(R.id.edit_otp_code);
        mobileNumTipLayout = (HwErrorTipTextLayout) findViewById(R.id.edit_mobile_num_tip);
        otpCodeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.edit_otp_code_hint);
        getOtpCodeView = (TextView) findViewById(R.id.tv_get_otp_code);
        finishButton = (HwButton) findViewById(R.id.btn_finish);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        contentLayout = findViewById(R.id.content_layout);
        scrollView = findViewById(R.id.scroll_view);

        getOtpCodeView.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        handler = new Handler();
        // Stays empty when no card info was passed, so the header then formats that raw value.
        String mobileNum = "";
        SafeIntent safeIntent = new SafeIntent(getIntent());
        bindCardInfo = (BindCardInfo) safeIntent.getParcelableExtra(EXTRA_BIND_CARD_INFO);
        if (bindCardInfo != null) {
            mobileNum = bindCardInfo.getMobileNo();
        }
        // If the masked result is empty, the header shows mobileNum unmasked instead.
        String mobileNumEx =
            PayChangeCommonUtil.getInstance().anonymousPhoneNum(mobileNum);
        if (TextUtils.isEmpty(mobileNumEx)) {
            headHintView.setText(
                    String.format(
                            Locale.ROOT,
                            getString(R.string.paychange_rebind_confirm_hint),
                            mobileNum
                    )
            );
        } else {
            // In RTL layouts show the last four characters, the mask, then the first three
            if (PaychangeUiUtil.isRtlLayout()) {
                // Relies on the masked string having at least four characters. For a masked value
                // 123****6789 the last four are 6789 and the first three are 123, giving
                // 6789****123.
                mobileNumEx = mobileNumEx.substring(mobileNumEx.length() - 4) + "****" + mobileNumEx.substring(0, 3);
            }
            headHintView.setText(
                    String.format(
                            Locale.ROOT,
                            getString(R.string.paychange_rebind_confirm_hint),
                            mobileNumEx
                    )
            );
        }
        initHintSpan();

        // onClick and every view callback that posts a message depend on these two objects.
        presenter = new RebindMobileConfirmPresenter(this);
        innerHandler = new InnerHandler(new WeakReference<>(this));
        mobileNumEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        LogPayChange.debug(TAG, "before txt changed", false);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogPayChange.debug(TAG, "the txt changed", false);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // 手机号码输入结束之后的逻辑处理
                        if (!TextUtils.isEmpty(editable)) {
                            // Clears the mobile error once the field holds any text; emptying the
                            // field leaves the current error as it is.
                            getMobileNumTipLayout(RebindMobileConfirmActivity.this).setError("");
                        }
                    }
                }
        );
        // The period and security-code containers are looked up here so updateCardTypeViews,
        // called at the end, can set their visibility.
        cardPeriodLayout = (FrameLayout) findViewById(R.id.add_card_period_layout);
        validTimeIcon = (ImageView) findViewById(R.id.ic_valid_time);
        cardPeriodTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_period);
        validityPeriodLayout = (LinearLayout) findViewById(R.id.linear_add_card_validityperiod);
        // All three period views go through onClick to the same date picker, which is bound to
        // cardPeriodView and cardPeriodTipLayout.
        cardPeriodLayout.setOnClickListener(this);
        validTimeIcon.setOnClickListener(this);
        cardPeriodTipLayout.setOnClickListener(this);

        // 有效期填写
        cardPeriodView = (TextView) findViewById(R.id.add_card_period);
        // The period field cannot take focus or typed text; a date can only come from the picker.
        cardPeriodView.setFocusable(false);
        cardPeriodView.setClickable(true);
        cardPeriodView.setOnClickListener(this);

        // 三位安全码填写
        securityCodeLayout = (LinearLayout) findViewById(R.id.linear_add_card_securitycode);
        securityCodeIcon = (ImageView) findViewById(R.id.ic_security_code);
        securityCodeIcon.setOnClickListener(this);
        securityCodeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_securitycode);
        securityCodeEdit = (ClearEditTextWithLine) findViewById(R.id.add_card_securitycode);

        // initKeyBoard must follow this lookup, because its listener uses keyBoardView and
        // securityCodeEdit.
        keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        initKeyBoard();
        // Keeps the system keyboard closed for the security code, so only keyBoardView enters
        // digits.
        disableSoftInput(securityCodeEdit, this);

        // A click shows the custom keyboard even when the field already has focus and no focus
        // change fires.
        securityCodeEdit.setOnClickListener(
                view -> {
                    keyBoardView.showKeyboard();
                    ViewClickInstrumentation.clickOnView(view);
                }
        );
        initSecurityCodeListeners();
        // Runs last, once the card-type containers are bound, to show or hide them from
        // bindCardInfo.
        updateCardTypeViews();
    }

    /**
     * Runs on the handler's looper for each posted message and maps the message code to a UI step.
     */
    private void dealHandlerMsg(Message msg) {
        int what = msg.what;
        LogPayChange.info(TAG, "dealHandlerMsg what = " + what, false);
        if (what == MSG_REBIND_SUCCESS) {
            LogPayChange.info(TAG, "rebind mobile edit success", false);
            // On success, opens the result page with a success flag, then closes this screen and
            // its progress dialog.
            PaychangeJumpPageUtil.getInstance().jumpToRebindMobileResult(this, true, "");
            finish();
            cancelProgress();
        } else if (what == MSG_OTP_SENT) {
            // Starts the countdown on the get-OTP view and enables the finish button so the OTP
            // can be submitted.
            startCountDown(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS);
            finishButton.setEnabled(true);
        } else if (what == MSG_OPERATION_FAILED) {
            // msg.obj holds the error code string that showError posted, and that string is shown
            // as the message.
            String errorDetail = (String) msg.obj;

            cancelProgress();
            SecureKeyboardUtil.showErrorMessage(this, errorDetail);
        } else if (what == MSG_CONFIRM_TIMEOUT) {
            // Only dismisses the progress dialog; the entered values stay for another try.
            cancelProgress();
        } else {
            LogPayChange.info(TAG, "not enum msg!", false);
        }
    }

    /**
     * Makes the keyword inside the rebind-card hint clickable and tinted. It relies on the keyword
     * appearing in the formatted hint, because indexOf returns -1 otherwise. The range is also
     * given to the touch listener, together with the span text and this activity as its callback
     * listener.
     */
    public final void initHintSpan() {
        ClickCallBackListener listener = this;
        String keyword = getResources().getString(R.string.paychange_rebind_phone_rebind_card_hint_keyword);
        String hintStr = getResources().getString(R.string.paychange_rebind_phone_rebind_card_hint, keyword);
        // For a keyword of 4 characters found at index 10, endIndex is 14, so both spans cover
        // indices 10 to 13.
        int startIndex = hintStr.indexOf(keyword);
        int endIndex = startIndex + keyword.length();
        int[] locations = new int[]{startIndex, endIndex};

        SpannableString spanText = new SpannableString(hintStr);
        TextClickSpan indiaFintechLicenseSpan = new TextClickSpan(getContext());
        spanText.setSpan(indiaFintechLicenseSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(
                        getResources().getColor(R.color.wallet_revision_theme_color)
                );

        LicenseClickUtil.TvAgreeOnTouchListener touchListener =
                new LicenseClickUtil.TvAgreeOnTouchListener(
                        rebindCardHintView, this, listener, spanText, locations
                );
        spanText.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rebindCardHintView.setOnTouchListener(touchListener);
        rebindCardHintView.setText(spanText);
        rebindCardHintView.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    public FrameLayout cardPeriodLayout;

    public HwErrorTipTextLayout securityCodeTipLayout;

    public HwPayKeyBoardView keyBoardView;

    public HwErrorTipTextLayout cardPeriodTipLayout;

    public LinearLayout securityCodeLayout;

    public LinearLayout validityPeriodLayout;

    public ImageView validTimeIcon;

    public ImageView securityCodeIcon;

    public TextView cardPeriodView;

    public ClearEditTextWithLine securityCodeEdit;

    /**
     * Two-digit year followed by two-digit month, set by ValidDateListener. It stays empty until a
     * date is picked and is passed as it is to requestRebindOtp.
     */
    public String validDate = "";
    /**
     * Copied from bindCardInfo in updateCardTypeViews and null while that info or its type is
     * missing. checkInput skips the period and security-code checks only for the value "2".
     */
    public String cardType;
    /**
     * Built on first use by showDatePicker and reused after that.
     */
    public CustomDatePickerDialog datePickerDialog;

    /**
     * Routes custom keyboard keys into securityCodeEdit: digits go in at the cursor, delete
     * removes the character before the cursor, and hide closes the keyboard. A long press on
     * delete does nothing.
     */
    private void initKeyBoard() {
        keyBoardView.setKeyBoardListener(
                new HwPayKeyBoardView.KeyBoardOnClickListener() {
                    @Override
                    public void onDelKeyLongClick() {
                    }

                    @Override
                    public void onNumKeyClick(int value) {
                        Editable editable = securityCodeEdit.getText();
                        int start = securityCodeEdit.getSelectionStart();
                        LogPayChange.info(TAG, "onNumKeyClick start " + start, false);
                        // getSelectionStart gives -1 when the field has no selection. In that case
                        // the digit is appended and the cursor is moved to the end.
                        if (start >= 0) {
                            editable.insert(start, value + "");
                        } else {
                            editable.insert(editable.length(), value + "");
                            // If placing the cursor fails, the failure is logged and the appended
                            // digit stays.
                            try {
                                // set the cursor to the end.
                                securityCodeEdit.setSelection(securityCodeEdit.getText().length());
                            } catch (IndexOutOfBoundsException e) {
                                LogPayChange.info(TAG, "IndexOutOfBoundsException" + e, false);
                            }
                        }
                    }

                    @Override
                    public void onDelKeyClick() {
                        deleteLastChar();
                    }

                    @Override
                    public void onHideKeyClick() {
                        keyBoardView.hideKeyboard();
                    }
                }
        );
    }

    /**
     * Calls SecureKeyboardUtil.enableSecureKeyboard before inflating the layout. initView needs
     * the inflated views, and initFocusListeners needs the fields that initView assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.activity_rebind_mobile_confirm);

        setTitle(R.string.paychange_rebind_title);
        initView();
        initFocusListeners();
    }

    /**
     * Registers this activity for layout changes of contentLayout, which onDestroy removes again,
     * and scrolls to the bottom whenever the OTP field gains focus.
     */
    private void initFocusListeners() {
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        otpCodeEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @HAInstrumented
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            scrollToBottom();
                        }
                        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener added in initFocusListeners, so the view tree no longer
        // calls this activity.
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Dispatches by view id. Each branch reports the click to ViewClickInstrumentation exactly
     * once, either just before an early return or at the end of the method.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_get_otp_code) {
            if (!checkInput()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The OTP request goes ahead only when the typed number equals the one on the bound
            // card, or when there is no card info. It then starts the payment-password prompt and
            // clears the three field errors.
            String mobile = mobileNumEdit.getText().toString();
            if (bindCardInfo == null || mobile.equals(bindCardInfo.getMobileNo())) {
                showPayPassPrompt();
                mobileNumTipLayout.setError("");
                securityCodeTipLayout.setError("");
                cardPeriodTipLayout.setError("");
            } else {
                // 手机号入口变更
                String serverMobile = bindCardInfo.getMobileNo();
                // A different number is rejected with an error naming the masked bound number,
                // masked in the same way as the header, and no OTP is requested.
                String mobileNumEx = PayChangeCommonUtil.getInstance().anonymousPhoneNum(serverMobile);
                if (PaychangeUiUtil.isRtlLayout() && !TextUtils.isEmpty(mobileNumEx)) {
                    // In RTL layouts show the last four characters, the mask, then the first three
                    mobileNumEx = mobileNumEx.substring(mobileNumEx.length() - 4) + "****" + mobileNumEx.substring(0, 3);
                }
                mobileNumTipLayout.setError(
                        String.format(
                                Locale.ROOT,
                                getString(R.string.paychange_rebind_error_hint_mobile_not_same),
                                mobileNumEx
                        )
                );
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else if (viewId == R.id.btn_finish) {
            if (!checkInput()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The trimmed OTP must be exactly six characters; a five-digit entry, for example,
            // sets the code error and returns.
            if (otpCodeEdit.getText().toString().trim().length() != OTP_CODE_LENGTH) {
                otpCodeTipLayout.setError(getString(R.string.paychange_open_account_error_code));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Shows progress before calling the presenter. Progress is later dismissed by
            // dealHandlerMsg, showError, showMessage or showFailureResult, depending on which
            // callback arrives.
            showProgress(getString(R.string.paychange_rebind_otp_confirming));
            presenter.confirmRebindMobile(this.bankId, otpCodeEdit.getText().toString().trim());
            otpCodeTipLayout.setError("");
            securityCodeTipLayout.setError("");
            cardPeriodTipLayout.setError("");
        } else if (viewId == R.id.set_network_button) {
            // Opens the network settings only while the flag set by onNetworkDisconnected is
            // false.
            if (!this.networkConnected) {
                BaseLibUtil.openNetworkSettings(this);
            }
        } else if (R.id.add_card_period_layout == viewId
                || R.id.add_card_tip_period == viewId
                || R.id.add_card_period == viewId) {
            showDatePicker(cardPeriodView, cardPeriodTipLayout);
        } else if (R.id.ic_valid_time == viewId) {
            showInfoDialog(INFO_TYPE_VALID_DATE);
        } else if (R.id.ic_security_code == viewId) {
            showInfoDialog(INFO_TYPE_CVV2);
        } else {
            LogPayChange.info(TAG, "click other enabled widget", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 显示错误提示认证结果页面
     *
     * @param operateType  操作类型
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public final void showFailureResult(String operateType, String errorCode, String errorMessage) {
        // Closes any visible progress dialog before the failure result page opens.
        if (isShowingProgress()) {
            cancelProgress();
        }

        // Builds a failed result from the rebind title, the default failure text, the given type,
        // code and message, and the current bankId.
        MultiResultInfo multiResultInfo =
                new MultiResultInfo(
                        false,
                        getString(R.string.paychange_rebind_title),
                        getString(R.string.paychange_rebind_phone_op_default_failed),
                        operateType,
                        errorCode,
                        errorMessage,
                        "",
                        bankId
                );
        PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
    }

    /**
     * Logs a failed confirmation and shows the failure result on the UI thread. It passes
     * errorMessage, operateType and errorCode as the first, second and third arguments of
     * showFailureResult.
     */
    @Override
    public void onSuccess(String operateType, String errorCode, String errorMessage) {
        LogPayChange.info(TAG, "rebind mobile confirm failed!", false);
        runOnUiThread(
                () -> {
                    showFailureResult(errorMessage, operateType, errorCode);
                }
        );
    }

    /**
     * Logs a time-out and posts MSG_CONFIRM_TIMEOUT, so the handler only dismisses the progress
     * dialog and shows nothing else.
     */
    @Override
    public void showLoading() {
        LogPayChange.info(TAG, "rebind mobile confirm process time out!", false);
        Message msg = innerHandler.obtainMessage();
        msg.what = MSG_CONFIRM_TIMEOUT;
        msg.sendToTarget();
        LogPayChange.info(TAG, "rebind mobile confirm failed!", false);
    }

    /**
     * Dismisses progress at once, then posts the error code for dealHandlerMsg. The handler
     * dismisses progress again before showing the message.
     */
    @Override
    public void showError(String errorCode) {
        LogPayChange.info(TAG, "rebind mobile failed:" + errorCode, false);
        cancelProgress();
        Message msg = innerHandler.obtainMessage();
        msg.what = MSG_OPERATION_FAILED;
        msg.obj = errorCode;
        msg.sendToTarget();
    }

    /**
     * Acts as the OTP-sent signal: header and events are ignored, progress is dismissed, and
     * MSG_OTP_SENT starts the countdown.
     */
    @Override
    public void showMessage(String header, String events) {
        LogPayChange.info(TAG, "rebind mobile success", false);
        cancelProgress();
        Message msg = innerHandler.obtainMessage();
        msg.what = MSG_OTP_SENT;
        msg.sendToTarget();
    }

    /**
     * Acts as the confirmation-success signal. It posts MSG_REBIND_SUCCESS with areaCode as the
     * message object, which dealHandlerMsg does not read; the other arguments are ignored.
     */
    @Override
    public void showCardList(String areaCode, String currencyType, String[] cardType) {
        Message msg = innerHandler.obtainMessage();
        msg.what = MSG_REBIND_SUCCESS;
        msg.obj = areaCode;
        msg.sendToTarget();
        LogPayChange.info(TAG, "rebind mobile confirm success", false);
    }

    /**
     * Hides the network-failure layout and shows the form again. The flag also controls the
     * network-settings button in onClick.
     */
    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        networkConnected = true;
        networkFailLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkConnected = false;
        networkFailLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the activity through a weak reference, so pending messages do not keep it alive. Once
     * the activity has been collected, messages are dropped without action.
     */
    public static class InnerHandler extends Handler {
        public WeakReference<RebindMobileConfirmActivity> activityRef;

        public InnerHandler(WeakReference<RebindMobileConfirmActivity> handleMsgActivity) {
            this.activityRef = handleMsgActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            RebindMobileConfirmActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dealHandlerMsg(msg);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting that field's
     * error: empty mobile, invalid mobile, missing period, then missing security code. The last
     * two checks apply only while their container is visible and the card type is not "2", so they
     * also apply when cardType is null.
     */
    public final boolean checkInput() {
        String mobileNum = mobileNumEdit.getText().toString();
        if (TextUtils.isEmpty(mobileNum)) {
            mobileNumTipLayout.setError(getString(R.string.paychange_rebind_error_hint_mobile_empty));
            return false;
        }
        if (!AccountUtil.isValidPhoneNumber(mobileNum)) {
            mobileNumTipLayout.setError(getString(R.string.paychange_rebind_error_hint_mobile_invalid));
            return false;
        }
        if (!"2".equals(cardType) && StringUtil.isNullOrEmpty(cardPeriodView.getText(), true)
                && validityPeriodLayout.getVisibility() == View.VISIBLE) {
            cardPeriodTipLayout.setError(getString(R.string.paychange_addcard_no_validity_period));
            return false;
        }
        if (!"2".equals(cardType) && StringUtil.isNullOrEmpty(securityCodeEdit.getText(), true)
                && securityCodeLayout.getVisibility() == View.VISIBLE) {
            securityCodeTipLayout.setError(getString(R.string.paychange_addcard_error_security_code));
            return false;
        }
        return true;
    }

    /**
     * Acts only while a screen reader is on. A non-empty value replaces the hint and is shown in
     * the secondary text color; an empty value only sets the primary text color. Its one caller
     * here passes an empty string.
     */
    private void showValidityPeriod(String validityPeriod) {
        if (TalkBackUtils.isScreenReaderEnabled(this)) {
            if (!TextUtils.isEmpty(validityPeriod)) {
                cardPeriodView.setHint("");
                cardPeriodView.setText(validityPeriod);
                cardPeriodView.setTextColor(
                        getResources().getColor(R.color.emui_color_text_secondary)
                );
            } else {
                cardPeriodView.setTextColor(
                        getResources().getColor(R.color.emui_color_text_primary)
                );
            }
        }
    }

    /**
     * Removes the character just before the cursor, and does nothing when the cursor is at 0 or
     * there is no selection. For "123" with the cursor at 3 it deletes index 2 and leaves "12".
     */
    private void deleteLastChar() {
        Editable editable = securityCodeEdit.getText();
        int start = securityCodeEdit.getSelectionStart();
        if (editable != null && start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /**
     * Keeps the soft keyboard hidden for the whole window. It then looks up the public
     * setShowSoftInputOnFocus method by reflection and calls it with false on this field; if the
     * lookup or call fails, a warning is logged and the field keeps its default behavior.
     */
    private static void disableSoftInput(EditText editText, Activity activity) {
        if (editText != null && activity != null) {
            // The system keyboard is not raised when the window gains focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                LogC.warn(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
            } catch (IllegalAccessException e) {
                LogC.warn(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
            } catch (InvocationTargetException e) {
                LogC.warn(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
            }
        }
    }

    /**
     * Requires a non-empty code of exactly three characters, counted on the raw text. For example,
     * "12" sets the format error and returns false.
     */
    public final boolean checkSecurityCode() {
        if (StringUtil.isEmpty(securityCodeEdit.getText().toString(), true)) {
            securityCodeTipLayout.setError(getString(R.string.paychange_addcard_no_security_code));
            return false;
        } else {
            if (securityCodeEdit.getText().toString().length() != 3) {
                securityCodeTipLayout.setError(getString(R.string.paychange_addcard_error_security_code));
                return false;
            }
        }
        return true;
    }

    /**
     * On focus loss, hides the custom keyboard and validates the code, which shows its error. On
     * focus gain, hides any system keyboard and shows the custom one. Each edit clears the error,
     * and reaching three characters hides the keyboard.
     */
    private void initSecurityCodeListeners() {
        securityCodeEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @HAInstrumented
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            getKeyBoardView(RebindMobileConfirmActivity.this).hideKeyboard();
                            // Both paths report the focus change exactly once; the early return
                            // only skips the final call.
                            if (!isSecurityCodeValid(RebindMobileConfirmActivity.this)) {
                                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                                return;
                            }
                        } else {
                            KeyBoardUtils.hideSoftInput(RebindMobileConfirmActivity.this);
                            getKeyBoardView(RebindMobileConfirmActivity.this).showKeyboard();
                        }
                        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                    }
                }
        );
        securityCodeEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence
                                    s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        RebindMobileConfirmActivity.getSecurityCodeTipLayout(
                                RebindMobileConfirmActivity.this).setError(null);
                        if (editable != null && editable.toString().length() == 3) {
                            getKeyBoardView(RebindMobileConfirmActivity.this).hideKeyboard();
                        }
                    }
                }
        );
    }

    /**
     * These static accessors reach members of the given instance, and the listeners in this class
     * use them.
     */
    public static HwErrorTipTextLayout getSecurityCodeTipLayout(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        return rebindMobileConfirmActivity.securityCodeTipLayout;
    }

    public static HwPayKeyBoardView getKeyBoardView(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        return rebindMobileConfirmActivity.keyBoardView;
    }

    public static boolean isSecurityCodeValid(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        return rebindMobileConfirmActivity.checkSecurityCode();
    }

    /**
     * Receives the date picked in the dialog. It stores validDate as year then month, shows
     * month/year in the period view, clears the tip error and refreshes the accessibility
     * description.
     */
    public class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        public final TextView periodView;
        public final HwErrorTipTextLayout tipLayout;

        public ValidDateListener(TextView periodView, HwErrorTipTextLayout tipLayout) {
            this.periodView = periodView;
            this.tipLayout = tipLayout;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            StringBuilder validDate = new StringBuilder();
            // The picker's month starts at zero, so it is shifted by one and padded to two digits.
            // Month 10 with a year ending in 05 gives monthStr 11 and yearStr 05, so validDate
            // becomes 0511 and the view shows 11/05.
            String monthStr = month + 1 <= 9 ? "0" + (month + 1) : String.valueOf(month + 1);
            // Taking the year modulo 1000 and then modulo 100 leaves its last two digits; a single
            // digit gets a leading zero.
            int tempyear = year % 1000;
            tempyear %= 100;
            String yearStr = tempyear <= 9 ? "0" + tempyear : String.valueOf(tempyear);
            validDate.append(yearStr).append(monthStr);
            RebindMobileConfirmActivity.this.validDate = validDate.toString();
            periodView.setText(monthStr + "/" + yearStr);
            tipLayout.setError(null);
            updateValidityDescription(year, month, day);
        }
    }

    /**
     * Static wrapper that refreshes the period description on the given instance.
     */
    public static void updateValidity(RebindMobileConfirmActivity rebindMobileConfirmActivity, int year, int month, int day) {
        rebindMobileConfirmActivity.updateValidityDescription(year, month, day);
    }

    /**
     * Builds the dialog once, starting one year ahead in the current month on day 15, and shows
     * it. Later calls reuse that dialog with the views bound at its creation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showDatePicker(TextView periodView, HwErrorTipTextLayout tipLayout) {
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            datePickerDialog =
                    new CustomDatePickerDialog(
                            getContext(), new ValidDateListener(periodView, tipLayout), year + 1, month, 15,
                            false
                    );
        }
        datePickerDialog.showDialog(false);
    }

    /**
     * Sets the period view's content description to the picked date formatted by DateUtils with
     * these flags; the time of day is the current one. It then calls showValidityPeriod with an
     * empty value, which only changes the text color while a screen reader is on.
     */
    private void updateValidityDescription(int year, int month, int day) {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.YEAR, year);
        newCalendar.set(Calendar.MONTH, month);
        newCalendar.set(Calendar.DAY_OF_MONTH, day);
        long time = newCalendar.getTimeInMillis();
        int flags = 65540 | 32;
        String formatDateTime = DateUtils.formatDateTime(mContext, time, flags);
        cardPeriodView.setContentDescription(formatDateTime);
        showValidityPeriod("");
    }

    /**
     * ClickCallBackListener callback; initHintSpan registers this activity as the hint text's
     * listener. It opens the card list for the current bank with that bank's account name and
     * closes this screen.
     */
    @Override
    public void performOneProtocolClick(String protocol) {
        String accountName = MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId);
        PaychangeJumpPageUtil.getInstance().jumpToCardList(this, this.bankId, accountName);
        finish();
    }

    /**
     * The second and third callbacks do nothing on this screen.
     */
    @Override
    public void performTwoProtocolClick(String protocol) {
    }

    @Override
    public void performThreeProtocolClick(String protocol) {
    }

    /**
     * Returns this activity, which initHintSpan and showDatePicker use for their spans and dialog.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Static wrapper that runs dealHandlerMsg on the given instance.
     */
    public static void dealHandlerMessage(RebindMobileConfirmActivity rebindMobileConfirmActivity, Message message) {
        rebindMobileConfirmActivity.dealHandlerMsg(message);
    }

    public static HwErrorTipTextLayout getMobileNumTipLayout(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        return rebindMobileConfirmActivity.mobileNumTipLayout;
    }

    public static ClearEditTextWithLine getSecurityCodeEdit(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        return rebindMobileConfirmActivity.securityCodeEdit;
    }

    public static void deleteSecurityCodeChar(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        rebindMobileConfirmActivity.deleteLastChar();
    }

    /**
     * Heights 1200 and then 700, for example, store 1200 first and then trigger one scroll on the
     * change, but only while the OTP field has focus. A zero height is skipped because the layout
     * has not been measured yet.
     */
    @Override
    public void onGlobalLayout() {
        // 布局可见高度改变时，调用此回调方法，判断输入法的显示或隐藏状态，实现列表自动滚动到底部的功能。
        int currentHeight = contentLayout.getHeight();
        if (currentHeight == 0) {
            return;
        }
        if (lastHeight == 0) {
            lastHeight = currentHeight;
            initialHeight = currentHeight;
        } else if (lastHeight != currentHeight) {
            lastHeight = currentHeight;
            if (otpCodeEdit.isFocused()) {
                scrollToBottom();
            }
        }
    }

    /**
     * Scrolls by the gap between the last child's bottom plus the bottom padding and the bottom of
     * the visible area, so the ScrollView needs at least one child. Child bottom 1500, padding 20,
     * scrollY 300 and height 900 give 1520 - 1200 = 320 pixels down; zero or less means the end is
     * already visible.
     */
    public final void scrollToBottom() {
        int offset = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() + scrollView.getPaddingBottom() - (scrollView.getScrollY() + scrollView.getHeight());
        // 调用smoothScrollBy方法实现平滑滚动
        scrollView.smoothScrollBy(0, offset);
    }

    /**
     * Shows progress and asks the presenter for an OTP. It passes the token and request id, the
     * typed mobile number, the card info read again from the intent, validDate (empty if no date
     * was picked) and the security code text.
     */
    @Override
    public void onPayPassVerifySuccess(String tokenRandom, int payPassVerifyReqId) {
        showProgress(getString(R.string.paychange_rebind_otp_getting));
        // 重绑手机号获取otp接口变量参数
        presenter.requestRebindOtp(
                tokenRandom, payPassVerifyReqId, mobileNumEdit.getText().toString(),
                (BindCardInfo) new SafeIntent(this.getIntent()).getParcelableExtra(EXTRA_BIND_CARD_INFO), validDate,
                securityCodeEdit.getText()
                        .toString()
        );
    }

    /**
     * Only logs; the form stays as it is for another try.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.info(TAG, "pay pass verify failed", false);
    }

    /**
     * Builds a dialog that cannot be cancelled by back or an outside touch; its one button
     * dismisses it. The image and text explain either the validity date or the security code.
     */
    public void showInfoDialog(int which) {
        LogC.info(TAG, "showInfoDialog", false);
        int type = which;

        Resources resource = null;
        String dialogTitle = "";
        HwDialogInterface huaweiDialog = WidgetBuilder.createDialog(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_credit_info, null);
        ImageView bodypic = (ImageView) customView.findViewById(R.id.credit_info_body_image);
        TextView bodyTxt = (TextView) customView.findViewById(R.id.credit_info_body_txt);

        switch (type) {
            case INFO_TYPE_VALID_DATE:
                resource = getResources();
                dialogTitle = resource.getString(R.string.huaweipay_tips_date_title);
                bodypic.setImageResource(R.drawable.dead_date_tip);
                bodyTxt.setText(resource.getString(R.string.huaweipay_tips_date));
                break;
            case INFO_TYPE_CVV2:
                resource = mContext.getResources();
                dialogTitle = resource.getString(R.string.paychange_tips_cvv2_title);
                bodypic.setImageResource(R.drawable.cvv2_tip);
                bodyTxt.setText(getResources().getString(R.string.paychange_tips_cvv2));
                break;
            default:
                LogC.error(TAG, "showInfoDialog, unknown which", false);
                break;
        }
        if (!TextUtils.isEmpty(dialogTitle)) {
            huaweiDialog.setTitle(dialogTitle);
        }
        huaweiDialog.setNegativeButton(getString(R.string.hwpay_about_know), new InfoDialogListener());
        huaweiDialog.setCustomContentView(customView);
        huaweiDialog.setCancelable(false);
        huaweiDialog.setCanceledOnTouchOutside(false);
        huaweiDialog.show();
    }

    /**
     * Creates and starts a new CountDownTimerUtils on the get-OTP view, passing the total time and
     * the interval on unchanged, each time an OTP is sent.
     */
    public void startCountDown(long millis, long interval) {
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, getOtpCodeView, millis, interval);
        countDownTimerUtils.start();
    }

    /**
     * Sets cardType from bindCardInfo. The period and security-code rows are shown only when the
     * type is not "2" and bankId equals "CGB"; otherwise both are hidden. Missing card info or an
     * empty type returns early, leaving cardType null and the rows as the layout set them.
     */
    public final void updateCardTypeViews() {
        if (bindCardInfo == null || TextUtils.isEmpty(bindCardInfo.getCardType())) {
            return;
        }
        cardType = bindCardInfo.getCardType();
        if (TextUtils.equals(String.valueOf(2), cardType)) {
            securityCodeLayout.setVisibility(View.GONE);
            validityPeriodLayout.setVisibility(View.GONE);
        } else {
            if ("CGB".equals(bankId)) {
                securityCodeLayout.setVisibility(View.VISIBLE);
                validityPeriodLayout.setVisibility(View.VISIBLE);
            } else {
                securityCodeLayout.setVisibility(View.GONE);
                validityPeriodLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the interface the bankId field.
     */
    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * Dismisses the info dialog and reports the click. The enclosing class can reach its private
     * constructor.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Starts this screen with the card info and bank id as intent extras. initView and
     * onPayPassVerifySuccess read the card info back under EXTRA_BIND_CARD_INFO.
     */
    public static void launch(Context context, BindCardInfo bindCardInfo, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(context, RebindMobileConfirmActivity.class);
        intent.putExtra(EXTRA_BIND_CARD_INFO, bindCardInfo);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Overwrites validDate on the given instance and returns the value now stored.
     */
    public static String setValidDate(RebindMobileConfirmActivity rebindMobileConfirmActivity, String string) {
        rebindMobileConfirmActivity.validDate = string;
        return rebindMobileConfirmActivity.validDate;
    }

    public static void scrollOnOtpFocus(RebindMobileConfirmActivity rebindMobileConfirmActivity) {
        rebindMobileConfirmActivity.scrollToBottom();
    }
}
