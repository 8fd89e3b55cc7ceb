/*
 * Builds the bank-card step of the lite card opening form: card number, phone and SMS captcha
 * fields, each feeding its text to an AbsOpenLiteCardPresenter set through
 * setOpenLiteCardPresenter. With no saved cards the user types or scans a number. Once
 * setUserBankCardList supplies cards, the number field is disabled and the icon opens a chooser; a
 * chosen card fills masked text while the presenter gets the full values. Typed card numbers reach
 * the presenter only after an 800 ms pause. A captcha request starts a 60 second countdown and SMS
 * auto-fill.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.AbsOpenLiteCardPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.SimpleClearTextWatcher;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.listener.HcLiteJumpSupportBankPageHandler;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.BankCardOcrActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.view.InputBankNumEditText;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 精简卡开卡 - 输入 - 银行卡信息输入behavior
 *
 */
public class InputBankInfoLayoutView extends LinearLayout implements ChooseHelperCallback {
    private static final String TAG = InputBankInfoLayoutView.class.getSimpleName();

    /**
     * Together with COUNTDOWN_TOTAL_MS this gives a 60 second captcha countdown with one onTick
     * per second.
     */
    private static final int COUNTDOWN_INTERVAL_MS = 1000;

    private static final int COUNTDOWN_TOTAL_MS = 60000;

    /**
     * Debounce window for card number input: the presenter is told the number only after no
     * further edit arrives within 800 ms.
     */
    private static final int DECRYPT_DELAY_MS = 800;

    /**
     * Set to false by a successful captcha request and back to true by onFinish, resetCaptchaTimer
     * or setUserCaptchaErrorMsgOnApply. While it is false, setCaptchaBtnEnable is ignored, so
     * presenter validation cannot re-enable the button mid-countdown.
     */
    private boolean isCaptchaCanClick = true;

    private InputBankNumEditText bankNumberEdit;

    /**
     * Saved cards supplied by setUserBankCardList, which stores a non-null list. Whether it is
     * empty decides if the icon opens the OCR scanner or the chooser dialog.
     */
    private List<BindCard> userBankCards;

    private ClearEditTextWithLine mobileEdit;

    private ClearEditTextWithLine captchaEdit;

    private TextView captchaButton;

    private HwErrorTipTextLayout bankNumberErrorLayout;

    private HwErrorTipTextLayout mobileErrorLayout;

    private HwErrorTipTextLayout captchaErrorLayout;

    private ImageView scanButton;

    private ConstraintLayout bankNumberHintLayout;

    /**
     * Chooser dialog over userBankCards with this view as its callback; only onCardSelected does
     * any work.
     */
    private BankListChooseHelper bankListHelper;

    private AutoFillSmsCodeHelper smsCodeHelper;

    private CountDownTimer captchaTimer;

    private AbsOpenLiteCardPresenter presenter;

    /**
     * Created during construction, so the delayed card-number task runs on the constructing
     * thread's looper.
     */
    private Handler handler;

    /**
     * Last posted debounce task, kept so the next edit can cancel it before a new one is posted.
     */
    private WalletRunnable pendingDecryptTask;

    /**
     * Kept so setUserBankCardList can rebuild the chooser with the same title and cancel text.
     */
    private BankListChooseHelper.HelperConfig helperConfig;

    /**
     * Click handler for the scan/card icon: opens the OCR scanner when there are no saved cards,
     * otherwise shows the saved-card chooser.
     */
    private class BankInputClickListener extends DoubleClickListener {
        private final Context context;

        BankInputClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSingleClick() {
            // Both the cast and startActivityForResult need an Activity, so any other context only
            // logs and stops.
            if (!(this.context instanceof Activity)) {
                LogHuaweiCard.error(TAG, "context isn't activity...", false);
                return;
            }

            // In full foldable display mode neither the scanner nor the chooser opens; only a
            // toast is shown.
            if (UiUtil.isFoldableDisplayModeFull()) {
                LogHuaweiCard.info(TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showToast(context, this.context.getString(R.string.bankcard_global_full_tips));
            } else {
                Activity ctx = (Activity) this.context;

                if (ListUtils.isEmpty(userBankCards)) {
                    BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_click_bank_card_scan",
                            bankListHelper.getCardIdValue());

                    // The OCR result returns to this Activity's onActivityResult with request code
                    // 101, so the handler there must use the same code.
                    SafeIntent intent = new SafeIntent(null);
                    intent.setClass(ctx, BankCardOcrActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("key_bank_ocr_title", this.context.getString(R.string.card_management_addcard_head));
                    intent.putExtra("key_jump_support_bank_page_handler", new HcLiteJumpSupportBankPageHandler());
                    ctx.startActivityForResult(intent, 101);
                } else {
                    BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_select_bank_card",
                            bankListHelper.getCardIdValue());

                    bankListHelper.show();
                }
            }
        }
    }

    /**
     * Static accessor used by the anonymous CountDownTimer for its log lines.
     */
    private static String getLogTag() {
        return TAG;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public InputBankInfoLayoutView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public InputBankInfoLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public InputBankInfoLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated first, since every init method looks up its views with
     * findViewById. SMS auto-fill only needs the hosting activity, so it comes last.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lite_card_open_input_bank_info, this, true);
        initBankNumberViews(context);
        initMobileViews(context);
        initCaptchaViews();
        initSmsAutoFill();
    }

    /**
     * Auto-fill is set up only when an Activity can be found from this view. Otherwise
     * smsCodeHelper stays null, and both of its later uses check for that.
     */
    private void initSmsAutoFill() {
        Activity ctx = WidgetReportCommonUtil.findActivity(InputBankInfoLayoutView.this);
        if (ctx != null) {
            final Activity activity = ctx;

            smsCodeHelper = new AutoFillSmsCodeHelper(activity, this::onSmsReceived);

            smsCodeHelper.setVerifyRule(this::parseSmsCode);
        }
    }

    private void initBankNumberViews(Context context) {
        bankNumberErrorLayout = findViewById(R.id.rl_lite_card_open_input_bank_number);

        bankNumberEdit = findViewById(R.id.et_lite_card_open_input_bank_number);

        bankNumberEdit.setClearFunctionEnable(false);

        // Every edit goes to setUserBankCard, which debounces it before the presenter sees it.
        bankNumberEdit.addTextChangedListener(new SimpleClearTextWatcher(bankNumberErrorLayout, this::setUserBankCard));

        // Tapping makes the field focusable again, since fillSelectedCard turns focus off. It then
        // moves the cursor to the end and asks for the soft keyboard.
        bankNumberEdit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                bankNumberEdit.setFocusable(true);
                bankNumberEdit.setFocusableInTouchMode(true);
                bankNumberEdit.requestFocus();
                bankNumberEdit.setSelection(bankNumberEdit.getText().toString().length());

                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(bankNumberEdit, 0);
                }
            }
        });

        scanButton = findViewById(R.id.iv_btn_lite_card_open_input_bank_number);

        scanButton.setOnClickListener(new BankInputClickListener(context));

        bankNumberHintLayout = findViewById(R.id.cl_lite_card_open_input_bank_number_hint);

        TextView tv_lite_card_open_input_bank_number_hint_link = findViewById(
                R.id.tv_lite_card_open_input_bank_number_hint_link);
        tv_lite_card_open_input_bank_number_hint_link.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // There is no null check on presenter, so it must be set before the hint link can
                // be tapped.
                presenter.loadSupportBanks();
            }
        });

        handler = new Handler();

        helperConfig = new BankListChooseHelper.HelperConfig();
        helperConfig.setTitle(context.getString(R.string.huaweicard_repay_reyap_type_select));
        helperConfig.setNegativeText(context.getString(R.string.huaweipay_hcoin_use_flow_cancel));

        bankListHelper = new BankListChooseHelper();
        // The chooser offers only the given cards and stays open when one is selected;
        // onCardSelected closes it after filling the fields.
        bankListHelper.setAddNewCardEnabled(false);
        bankListHelper.setDismissOnSelect(false);
        // Starts with an empty list; setUserBankCardList sets the dialog up again with the real
        // cards.
        bankListHelper.setupDialogDefault(context, helperConfig, new ArrayList<>(), this);
    }

    // 初始化Captcha Views
    private void initCaptchaViews() {
        captchaErrorLayout = findViewById(R.id.rl_lite_card_open_input_bank_phone_captcha);

        captchaEdit = findViewById(R.id.et_lite_card_open_input_bank_phone_captcha);

        captchaEdit.setClearFunctionEnable(false);

        captchaEdit.addTextChangedListener(new SimpleClearTextWatcher(captchaErrorLayout,
                this::onCaptchaTextChanged));

        // Captcha button
        captchaButton = findViewById(R.id.tv_btn_lite_card_open_input_bank_phone_captcha);

        captchaButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // requestCaptcha reports whether a request went out. Only then does the view start
                // reading SMS, clear the old code and error, disable the button and start the
                // countdown. The presenter must already be set.
                if (presenter.requestCaptcha()) {
                    if (smsCodeHelper != null) {
                        smsCodeHelper.beginReadSms();
                    }

                    captchaEdit.setText("");

                    captchaErrorLayout.setError("");

                    captchaButton.setEnabled(false);

                    captchaTimer.start();

                    isCaptchaCanClick = false;
                }
            }
        });

        // 倒计时器
        captchaTimer = new CountDownTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS) {
            /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows as "59s".
                String cainCount = String.valueOf(millisUntilFinished / 1000);

                LogHuaweiCard.debug(getLogTag(), "had applied captcha... | countdown = " + cainCount, false);

                captchaButton.setText(MessageFormat.format("{0}s", cainCount));
            }

            /**
             * Callback fired when the time is up.
             */
            @Override
            public void onFinish() {
                LogHuaweiCard.debug(getLogTag(), "countdown finished...",
                        false);

                // Restores the button's label and clickable state once the 60 seconds pass.
                captchaButton.setEnabled(true);
                captchaButton.setText(getResources().getString(R.string.huaweicard_apply_code_get));

                isCaptchaCanClick = true;
            }
        };
    }

    /**
     * Debounces card input. Each edit cancels the pending task and posts a new one 800 ms later.
     * Typing at 0, 300 and 600 ms sends only the number read at 600 ms, at 1400 ms. Edits made
     * while the field isn't input-active, or before a presenter is set, are dropped.
     */
    private void setUserBankCard(Editable editableText) {
        if (!bankNumberEdit.isInputActive()) {
            return;
        }

        if (presenter == null) {
            return;
        }
        LogHuaweiCard.debug(TAG, "S1 | set decrypt number...", false);

        if (pendingDecryptTask != null) {
            LogHuaweiCard.debug(TAG, "S1 | remove task when user is typing...", false);
            handler.removeCallbacks(pendingDecryptTask);
        }

        // Read now, so the delayed task sends the number as it was at this edit, not at run time.
        String cardNumber = bankNumberEdit.getCardNum();

        pendingDecryptTask = () -> fetchDecryptedCardNum(cardNumber);

        handler.postDelayed(pendingDecryptTask, DECRYPT_DELAY_MS);
    }

    // 初始化Mobile Views
    private void initMobileViews(Context context) {
        mobileErrorLayout = findViewById(R.id.rl_lite_card_open_input_bank_phone);

        mobileEdit = findViewById(R.id.tv_lite_card_open_input_bank_phone);

        mobileEdit.addTextChangedListener(new SimpleClearTextWatcher(mobileErrorLayout,
                this::onMobileTextChanged));
    }

    /**
     * 设置开卡presenter
     *
     * @param presenter
     */
    public void setOpenLiteCardPresenter(AbsOpenLiteCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * There is no presenter null check here, unlike onMobileTextChanged, so a presenter must be
     * set before input-active captcha edits arrive.
     */
    private void onCaptchaTextChanged(Editable editableText) {
        if (!captchaEdit.isInputActive()) {
            return;
        }

        presenter.onCaptchaInput(editableText.toString());
    }

    private void onMobileTextChanged(Editable editableText) {
        if (!mobileEdit.isInputActive()) {
            return;
        }

        if (presenter == null) {
            return;
        }

        presenter.onPhoneInput(editableText.toString());
    }

    /**
     * 停止读取短信
     */
    public void stopSmsAutoFill() {
        if (smsCodeHelper != null) {
            smsCodeHelper.unregisterSmsObserver();
        }
    }

    /**
     * 重置captcha计时器
     */
    public void resetCaptchaTimer() {
        // Same end state as onFinish, but it cancels a running countdown first so the button is
        // usable at once.
        captchaTimer.cancel();

        isCaptchaCanClick = true;

        captchaButton.setEnabled(true);

        captchaButton.setText(getResources().getString(R.string.huaweicard_apply_code_get));
    }

    /**
     * 设置银行卡的错误提示
     *
     * @param errorMessage
     */
    public void setUserBankCardErrorMsg(CharSequence errorMessage) {
        bankNumberErrorLayout.setError(errorMessage);
    }

    /**
     * 设置预填的说银行卡
     *
     * @param bankCardList
     */
    public void setUserBankCardList(List<BindCard> bankCardList) {
        // A null list is stored as empty, so later emptiness checks and the dialog always get a
        // real list.
        this.userBankCards = bankCardList == null ? new ArrayList<>() : bankCardList;

        bankListHelper.setupDialogDefault(getContext(), helperConfig, userBankCards,
                InputBankInfoLayoutView.this);

        // With no cards the number is typed or scanned, so the scan icon and bank hint show. With
        // cards the field becomes read-only and the icon opens the chooser. The primary text
        // colour is set for the disabled field.
        if (ListUtils.isEmpty(userBankCards)) {
            scanButton.setImageResource(R.drawable.hcard_ic_input_scan);

            bankNumberHintLayout.setVisibility(VISIBLE);
        } else {
            scanButton.setImageResource(R.drawable.hcard_ic_bank_card);

            bankNumberHintLayout.setVisibility(GONE);

            bankNumberEdit.setEnabled(false);

            bankNumberEdit.setTextColor(HuaweiCardUiUtil.getThemeColor(getContext(), android.R.attr.textColorPrimary));
        }
    }

    /**
     * 设置预填的银行卡号
     *
     * @param bankCardNumber
     */
    public void setUserBankCardNum(String bankCardNumber) {
        bankNumberEdit.setText(bankCardNumber);
    }

    /**
     * 申请captcha出现异常时的错误提示
     *
     * @param errorMessage
     */
    public void setUserCaptchaErrorMsgOnApply(CharSequence errorMessage) {
        // A failed request ends the countdown early, restores the button and shows the error under
        // the captcha field.
        captchaTimer.cancel();

        isCaptchaCanClick = true;

        captchaButton.setEnabled(true);

        captchaButton.setText(getResources().getString(R.string.huaweicard_apply_code_get));

        captchaErrorLayout.setError(errorMessage);
    }

    /**
     * 设置异常时的captcha错误提示
     *
     * @param errorMessage
     */
    public void setUserCaptchaErrorMsgOnValidate(CharSequence errorMessage) {
        // Unlike setUserCaptchaErrorMsgOnApply, this leaves a running countdown untouched.
        captchaErrorLayout.setError(errorMessage);
    }

    /**
     * 设置captcha hint
     *
     * @param hintMessage
     */
    public void setUserCaptchaHint(CharSequence hintMessage) {
        captchaEdit.setHint(hintMessage);
    }

    /**
     * 设置预填的captcha码
     *
     * @param captchaCode
     */
    public void setUserCaptchaText(CharSequence captchaCode) {
        captchaEdit.setText(captchaCode);
    }

    /**
     * 设置预填的手机号
     *
     * @param phone
     */
    public void setUserMobile(String phone) {
        mobileEdit.setText(phone);
    }

    /**
     * 设置预填的手机号错误提示
     *
     * @param errorMessage
     */
    public void setUserMobileErrorMsg(CharSequence errorMessage) {
        mobileErrorLayout.setError(errorMessage);
    }

    /**
     * 设置captcha按钮是否可以点击
     *
     * @param clickable
     */
    public void setCaptchaBtnEnable(boolean clickable) {
        // Ignored while a countdown runs, so presenter validation can't re-enable the button
        // before it ends.
        if (!isCaptchaCanClick) {
            return;
        }

        captchaButton.setEnabled(clickable);
    }

    /**
     * 设置captcha文本输入是否可用
     *
     * @param enable
     */
    public void setCaptchaEtEnable(boolean enable) {
        captchaEdit.setEnabled(enable);
    }

    /**
     * Runs on the handler after the debounce delay; setUserBankCard checked that presenter was set
     * when it posted this task.
     */
    private void fetchDecryptedCardNum(String cardNumber) {
        presenter.onBankCardInput(cardNumber);
    }

    /**
     * Fills the form from a chosen saved card. The fields show the masked number and phone, while
     * the presenter gets the card's unmasked values. Focus is turned off on the number field
     * first; its click listener turns it back on.
     */
    private void fillSelectedCard(int position, BindCard item) {
        if (presenter == null) {
            return;
        }

        if (item == null) {
            LogHuaweiCard.error(TAG, "S2 | the card is null...", false);
            return;
        }

        LogHuaweiCard.debug(TAG, "S2 | set selected card number...", false);

        bankListHelper.setAdapterSelection(position);

        bankNumberEdit.setFocusable(false);
        bankNumberEdit.setText(HuaweiCardUiUtil.maskCardNumber(item.getCardNo()));

        mobileEdit.setText(HuaweiCardUiUtil.maskMobile(item.getMobileNo()));

        presenter.onBankCardInput(item.getCardNo());
        presenter.onPhoneInput(item.getMobileNo());
    }

    // 当收到短信时触发
    private void onSmsReceived(String smsCode) {
        // Touches views, so the fill is posted through UIUtil.runOnUiThread.
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);

        UIUtil.runOnUiThread(() -> fillCaptchaCode(smsCode));
    }

    // 填写captcha码
    private void fillCaptchaCode(String captchaCode) {
        // onCaptchaInput is called directly rather than left to the text watcher, which forwards
        // only while the field is input-active.
        captchaEdit.setText(captchaCode);

        presenter.onCaptchaInput(captchaCode);
    }

    /**
     * Registered as the helper's verify rule; extracting the code from the raw SMS text is
     * delegated to HuaweiCardCommonUtil.
     */
    private String parseSmsCode(String original) {
        return HuaweiCardCommonUtil.extractSmsCode(getContext(), original);
    }

    /**
     * The chooser's button and dismiss callbacks need no action here.
     */
    @Override
    public void onPositiveBtnClicked(String cardId, int position) {
    }

    @Override
    public void onNegativeBtnClicked() {
    }

    @Override
    public void onPopupDismissed() {
    }

    /**
     * Dismissal is explicit because setDismissOnSelect(false) was set in initBankNumberViews.
     */
    @Override
    public void onCardSelected(String tag, int position, BindCard item) {
        // 填写选中的银行卡信息
        fillSelectedCard(position, item);

        // 关闭选中框
        bankListHelper.dismiss();
    }
}
