/*
 * Collects the bank card part of an account-opening form: a card number (typed, picked from
 * already bound cards, or read by a camera scan), a mobile number and an SMS code, and later
 * writes them into an open-account request. The host must call setViewData before startWork,
 * because the bound-card query, the SMS request and the click checks use the bank id, information
 * views and activity reference set there. Each card number goes through OpenAccountViewModel's
 * card check, whose response supplies trxNo and cardType. Those two values gate requestSmsCode,
 * whose result supplies smsCodeId and channelReserved. fillOpenAccountRequest then encrypts the
 * card and phone pair and copies these server values into the request.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.AfterTextChangedWatcher;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.bean.OpenAccountViewData;
import com.huawei.wallet.business.paychange.function.merge.bean.SmsResultBean;
import com.huawei.wallet.business.paychange.function.merge.model.OpenAccountViewModel;
import com.huawei.wallet.business.paychange.function.merge.model.QueryInformationViewModel;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.MergeCardDialogClickListener;
import com.huawei.wallet.business.paychange.function.merge.util.MergeAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.ui.view.InputBankNumEditText;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inflates its layout into itself and casts its context to FragmentActivity, so it must be created
 * inside one. It is the click listener for the code button, the support-list link and the camera
 * icon of the card field.
 */
public class OpenAccountBankView extends LinearLayout implements View.OnClickListener {
    /**
     * Resend lock length: the code button stays disabled for 60 seconds after each request.
     */
    private static final int COUNTDOWN_MILLIS = 60000;
    /**
     * Tick interval, also the divisor that turns the remaining milliseconds into whole seconds.
     */
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    private static final String TAG = OpenAccountBankView.class.getSimpleName();
    private final FragmentActivity activity;
    private OpenAccountViewModel viewModel;

    private MergeCardDialog cardDialog; // 银行卡dialog

    private List<BindCardInfo> bindCardList = new ArrayList<>(); // 已有卡信息列表

    private HwTextView codeButton; // 获取验证码按钮

    private HwTextView bankSupportListText; // 查看支持银行按钮

    private HwTextView bankSupportText; // 银行卡不支持提示

    private LinearLayout bankCardTipsLayout; // 银行卡不支持背景

    private InputBankNumEditText bankNumEdit; // 银行卡编辑框

    private ClearEditTextWithLine phoneEdit; // 手机号编辑框

    private HwErrorTipTextLayout phoneTipLayout; // 手机号提示框

    private HwErrorTipTextLayout codeTipLayout; // 验证码提示框

    private ClearEditTextWithLine codeEdit; // 验证码编辑框

    /**
     * Last card number taken for checking. Focus loss compares it with the field so an unchanged
     * number is not checked again, and the submit checks test its length against 16.
     */
    private String bankNum = ""; // 卡号

    /**
     * Full number of a selected bound card. While it is set the field shows selectBankContent
     * instead, so code that needs the real number prefers this when it is non-empty.
     */
    private String selectBankNum = ""; // 选中银行卡卡号

    private String selectBankContent = ""; // 选中银行卡展示内容

    private String bankId; // 银行id

    private String smsCodeId; // 验证码id

    /**
     * Filled from the card-check response. While it is empty, onGetVerificationClick sends no SMS
     * request.
     */
    private String trxNo = ""; // 卡验证流水号

    private String mobileNo; // 绑定的手机号

    private String cardType; // 卡类型

    private String channelReserved; // 渠道保留字段

    /**
     * Set once an auto-read code has been filled so later reads are ignored; stopSmsReading clears
     * it.
     */
    private boolean haveReadSmsCode; // 是否已经读取验证码

    private boolean loanInfoEnabled = false; // 是否开启联合借款

    private boolean userInfoEnabled;

    /**
     * Bound card to preselect. clearSelectedBank sets it to -1 to mark a number the user typed.
     */
    private int selectedCardIndex = 0; // 默认选中卡

    private AutoFillSmsCodeHelper smsCodeHelper;

    private WeakReference<MergeOpenAccountActivity> activityRef;

    private OpenAccountInformationView informationView; // 单借款信息填写View

    private OpenAccountLoanInformationView loanInformationView; // 联合借款信息填写View

    private CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN; // 签约来源

    /**
     * True only after a successful SMS result; setCodeHit uses it to choose the code field hint.
     */
    private AtomicBoolean smsSentFlag = new AtomicBoolean(false); // 验证码已发送标识

    public OpenAccountBankView(Context context) {
        this(context, null);
    }

    public OpenAccountBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If this view is inflated from a context that is not a FragmentActivity, this cast throws
        // ClassCastException.
        this.activity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.activity_convergence_open_account_bank, this);
        // Only finds views here; listeners and view models wait for startWork.
        initViews();
    }

    /**
     * 出口隐私信息时，使用原手机号
     */
    private String getMobileNo() {
        // When the phone field still shows exactly the masked form of the stored mobileNo, as
        // selectBindCard sets it, the stored full number is returned; after any edit the typed
        // text is returned.
        return TextUtils.equals(PayChangeCommonUtil.anonymousPhoneNum(this.mobileNo), this.phoneEdit.getText().toString())
            ? this.mobileNo : this.phoneEdit.getText().toString();
    }

    /**
     * 获取验证码按钮相关操作
     */
    private void onGetVerificationClick() {
        // When offline, shows a toast and returns without changing any state.
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            ToastManager.showToastText(this.activity, this.activity.getResources().getString(R.string.card_network_fail));
            return;
        }
        clearFocus();
        // Clears any earlier code so it is not mixed with the new one.
        this.codeEdit.setText("");
        // Without a finished card check there is no trxNo or cardType to send, so focus only moves
        // to the code field and no request is made.
        if (TextUtils.isEmpty(this.trxNo) || TextUtils.isEmpty(this.cardType)) {
            LogPayChange.debug(TAG, "onClick getVerification,trxNo or cardType is empty", false);
            this.codeEdit.requestFocus();
            this.bankNumEdit.clearFocus();
            return;
        }
        requestSmsCode();
    }

    private void startCountDown() {
        // Counts down 60 s in 1 s steps, showing the seconds left on the disabled code button;
        // onFinish shows the resend label and enables the button again.
        new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MS) {
            @Override
            public void onFinish() {
                OpenAccountBankView.this.codeButton
                    .setText(OpenAccountBankView.this.activity.getString(R.string.paychange_otp_send_again));
                OpenAccountBankView.this.codeButton.setEnabled(true);
            }

            @Override
            public void onTick(long millisecond) {
                // The cast is applied before the division, so the result is whole seconds rounded
                // down: 42500 ms left gives 42500 / 1000 = 42, shown as 42s.
                int seconds = (int) millisecond / COUNTDOWN_INTERVAL_MS;
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String countDownLabel = MessageFormat.format("{0}s", seconds);
                        OpenAccountBankView.this.codeButton.setText(countDownLabel);
                        OpenAccountBankView.this.codeButton.setEnabled(false);
                    }
                });
            }
        }.start();
    }

    private void goToOcrActivity() {
        LogPayChange.info(TAG, "goToOcrActivity", false);
        // Opens the scan screen with a title and the bank id. The result goes to the host activity
        // under request code 0x135, which onActivityResult matches.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.activity, BankCardOcrActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        safeIntent.putExtra("key_bank_ocr_title",
            this.activity.getString(R.string.card_management_addcard_head));
        safeIntent.putExtra("bankId", this.bankId);
        SafeStartActivityUtil.startActivityForResult(this.activity, safeIntent, 0x135);
    }

    private void checkPhoneInput() {
        // Shows the phone error when the field is blank or fails MergeAccountUtil's format check;
        // otherwise clears it.
        if (StringUtil.isEmptyCharSequence(this.phoneEdit.getText(), true)
            || !MergeAccountUtil.verifyMobileNumberValid(this.phoneEdit.getText().toString())) {
            this.phoneTipLayout.setError(this.activity.getString(R.string.card_open_account_error_phone));
        } else {
            this.phoneTipLayout.setError(null);
        }
    }

    private void checkCodeInput() {
        // An empty field is not flagged here. Only a partial code of 1 to 5 characters shows the
        // error: '1234' errors, while '' and '123456' clear it.
        if (StringUtil.isEmptyCharSequence(this.codeEdit.getText(), true)) {
            this.codeTipLayout.setError(null);
        } else if (this.codeEdit.getText().length() < 6 && this.codeEdit.getText().length() >= 1) {
            this.codeTipLayout
                .setError(this.activity.getString(R.string.paychange_open_account_error_code));
        } else {
            this.codeTipLayout.setError(null);
        }
    }

    private void initViewModels() {
        // Scoped to the activity, so every view that asks this activity's provider for
        // OpenAccountViewModel gets the same instance and the same LiveData.
        this.viewModel = new ViewModelProvider(this.activity).get(OpenAccountViewModel.class);
        // The observers follow the activity lifecycle, and LiveData delivers their updates on the
        // main thread.
        this.viewModel.getSmsResult().observe(this.activity, new Observer<SmsResultBean>() {
            @Override
            public void onChanged(SmsResultBean smsResultBean) {
                OpenAccountBankView.this.onSmsResult(smsResultBean);
            }
        });
        this.viewModel.getCheckCardResult()
            .observe(this.activity, new Observer<CoinCheckCardResponse>() {
                @Override
                public void onChanged(CoinCheckCardResponse response) {
                    OpenAccountBankView.this.onCheckCardResponse(response);
                }
            });
        QueryInformationViewModel bankCardModel = new ViewModelProvider(this.activity)
            .get(QueryInformationViewModel.class);
        bankCardModel.getBindCardsData().observe(this.activity, new Observer<List<BindCardInfo>>() {
            @Override
            public void onChanged(List<BindCardInfo> bindCardInfos) {
                OpenAccountBankView.this.onBindCardsLoaded(bindCardInfos);
            }
        });
        // The query uses bankId, so setViewData must have run; the results arrive in
        // onBindCardsLoaded.
        bankCardModel.queryBankCards(getContext(), this.bankId);
    }

    private void initViews() {
        this.bankSupportText = (HwTextView) findViewById(R.id.open_account_bank_support);
        this.bankCardTipsLayout = (LinearLayout) findViewById(R.id.bank_card_tips_ll);
        this.bankNumEdit = (InputBankNumEditText) findViewById(R.id.open_account_bankNum);
        // The camera icon is the first right-side image and routes its clicks to onClick under
        // this field's id. onBindCardsLoaded swaps it for a dropdown arrow once bound cards exist.
        this.bankNumEdit.setRightImageAndListener(R.drawable.icon_camera, this);
        this.bankNumEdit.setClearVisible(true);
        this.bankSupportListText = (HwTextView) findViewById(R.id.open_account_bank_support_list);
        this.phoneEdit = (ClearEditTextWithLine) findViewById(R.id.open_account_phone);
        this.phoneTipLayout = (HwErrorTipTextLayout) findViewById(R.id.open_account_phone_tip);
        this.codeTipLayout = (HwErrorTipTextLayout) findViewById(R.id.open_account_code_tip);
        this.codeEdit = (ClearEditTextWithLine) findViewById(R.id.open_account_code);
        this.codeEdit.setHint(ResourceUtil.getStringByName("huaweicard_text_lite_open_apply_captcha_hint"));
        this.codeEdit.setClearFunctionEnable(false);
        this.codeButton = (HwTextView) findViewById(R.id.open_account_code_btn);
        this.codeButton.setText(getResources().getString(R.string.paychange_convergence_obtain));
        // Posted so the button has been measured; reading its width directly in initViews could
        // give 0.
        this.codeButton.post(new Runnable() {
            @Override
            public void run() {
                OpenAccountBankView.this.adjustCodeInputPadding();
            }
        });
    }

    private void adjustCodeInputPadding() {
        int buttonWidth = this.codeButton.getMeasuredWidth();
        // Right padding equal to the button width keeps the typed code from running under the
        // button that sits over the field.
        this.codeEdit.setPadding(0, 0, buttonWidth, 0);
    }

    private void bindListeners() {
        this.codeButton.setOnClickListener(this);
        this.bankSupportListText.setOnClickListener(this);
        // The helper reads incoming SMS. The verify rule pulls the code out of the text with
        // SmsTemplate, and the callback receives that code, which onSmsCodeReceived filters.
        this.smsCodeHelper = new AutoFillSmsCodeHelper(this.activity,
            message -> OpenAccountBankView.this.onSmsCodeReceived(message));
        this.smsCodeHelper.setVerifyRule(sms -> OpenAccountBankView.this.formatSmsTemplate(sms));
        this.bankNumEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                OpenAccountBankView.this.onBankNumFocusChange(v, hasFocus);
            }
        });
        this.bankNumEdit.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                OpenAccountBankView.this.onBankNumChanged(editable.toString());
            }
        });
        this.phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                OpenAccountBankView.this.onPhoneFocusChange(v, hasFocus);
            }
        });
        this.codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                OpenAccountBankView.this.onCodeFocusChange(v, hasFocus);
            }
        });
    }

    @HAInstrumented
    private void onBankNumFocusChange(View view, boolean hasFocus) {
        // While a bound card is selected, the field shows display text rather than a number, so
        // focus changes skip validation.
        if (!TextUtils.isEmpty(this.selectBankNum)) {
            LogPayChange.debug(TAG, " selectBankNum is not null", false);
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            return;
        }
        if (hasFocus) {
            // On focus gain the current number is remembered, so that on focus loss the code can
            // tell whether it changed.
            this.bankNum = this.bankNumEdit.getCardNum().trim();
        }
        // On focus loss with a changed number, fewer than 16 digits shows the length error;
        // otherwise a server card check starts. For example, 19 digits leads to checkBankNum.
        if (!hasFocus && !TextUtils.equals(this.bankNum, this.bankNumEdit.getCardNum().trim())) {
            this.bankNum = this.bankNumEdit.getCardNum().trim();
            if (this.bankNum.length() < 16) {
                showBankNumError();
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                return;
            }
            this.viewModel.checkBankNum(getContext(), this.bankNum, this.bankId, this.signSource);
        } else if (!hasFocus && StringUtil.isEmpty(this.bankNum, true)
            && TextUtils.equals(this.bankNum, this.bankNumEdit.getCardNum().trim())
            && this.bankNum.length() < 16) {
            // Reached on focus loss when the remembered number is empty by StringUtil's test,
            // unchanged and shorter than 16, so an untouched empty field also shows the length
            // error.
            showBankNumError();
        }
        // Every path that reaches this point reports the focus change to the analytics
        // instrumentation.
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private void onPhoneFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            MergeReportBIUtil.reportInputPhone(TAG, this.bankId);
        } else {
            // The phone format is validated on focus loss only.
            checkPhoneInput();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private void onCodeFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            checkCodeInput();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    private void selectBindCard(int index) {
        // The index is stored before the bounds check, so an out-of-range value still becomes the
        // selection passed to the card dialog.
        this.selectedCardIndex = index;
        if (this.bindCardList.isEmpty() || index >= this.bindCardList.size() || index < 0) {
            return;
        }
        BindCardInfo bindCardInfo = this.bindCardList.get(index);
        this.mobileNo = bindCardInfo.getMobileNo();
        // The field shows the masked number while mobileNo keeps the full one; getMobileNo depends
        // on this match.
        this.phoneEdit.setText(PayChangeCommonUtil.anonymousPhoneNum(this.mobileNo));
        // Passes the full card number and the adapter's display text, so setBankNumber takes its
        // selected-card branch whenever that text is non-empty.
        setBankNumber(bindCardInfo.getCardNo(), PetalPayCardAdapter.getCardText(getContext(), bindCardInfo));
    }

    private void showCardDialog() {
        // Created on first use and reused afterwards.
        if (this.cardDialog == null) {
            LogPayChange.debug(TAG, "initPopupWindow", false);
            this.cardDialog = new MergeCardDialog(this.activity, new MergeCardDialogClickListener() {
                @Override
                public void onCardSelected(int position) {
                    OpenAccountBankView.this.cardDialog.dismiss();
                    OpenAccountBankView.this.selectBindCard(position);
                }

                @Override
                public void onCancel() {
                    // Cancel in the card dialog opens the scan screen directly, without the camera
                    // permission request that the camera icon path makes.
                    OpenAccountBankView.this.cardDialog.dismiss();
                    OpenAccountBankView.this.goToOcrActivity();
                }
            });
        }
        // Refreshes the list and highlights selectedCardIndex each time the dialog is shown.
        this.cardDialog.updateCards(this.bindCardList, this.selectedCardIndex);
        if (!cardDialog.isShowing()) {
            this.cardDialog.show();
        }
    }

    @HAInstrumented
    private void onBankIconClick(View v) {
        showCardDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    private void onBankNumChanged(String bankNumTxt) {
        // When the field is emptied, shows the deposit-only hint and drops any selected card.
        if (StringUtil.isEmpty(this.bankNumEdit.getText().toString(), true)) {
            this.bankSupportText.setText(BaseCommonContext.getContext()
                .getString(R.string.paychange_convergence_only_support_deposit_hint));
            this.bankCardTipsLayout.setVisibility(VISIBLE);
            clearSelectedBank();
        } else if (!StringUtil.isEmpty(this.selectBankNum, true) && !TextUtils
            .equals(bankNumTxt, this.selectBankContent)) {
            // Any edit to a selected card's display text discards the selection and empties the
            // field in numeric mode. That setText("") runs this method again through the watcher,
            // which then takes the empty branch.
            clearSelectedBank();
            setBankNumInputMode(true);
            this.bankNumEdit.setText("");
        }
        if ((!StringUtil.isEmpty(this.selectBankNum, true) && TextUtils
            .equals(bankNumTxt, this.selectBankContent)) || this.bankNumEdit.getCardNum().trim()
            .length() >= 16) {
            // Hides the tip once a selected card's text is shown or at least 16 digits are typed.
            this.bankSupportText.setText(BaseCommonContext.getContext()
                .getString(R.string.paychange_convergence_only_support_deposit_hint));
            this.bankCardTipsLayout.setVisibility(GONE);
        }
    }

    /**
     * 银行卡号 长度错误
     */
    private void showBankNumError() {
        this.bankCardTipsLayout.setVisibility(VISIBLE);
        this.bankSupportText
            .setText(this.activity.getString(R.string.card_open_account_error_bankNum));
    }

    /**
     * 验证码输入框提示语
     */
    private void showNoCodeHint() {
        this.codeEdit.setHint(R.string.paychange_open_account_no_code);
    }

    private void stopSmsReading() {
        if (this.smsCodeHelper != null) {
            // Restarting the reader and clearing haveReadSmsCode lets the code from the newly sent
            // SMS be filled.
            this.smsCodeHelper.restart();
            this.haveReadSmsCode = false;
            LogPayChange.info(TAG, " haveReadSmsCode is false", false);
        }
    }

    private void onCheckCardResponse(CoinCheckCardResponse coinCheckCardResponse) {
        String errorTip = "";
        // trxNo and cardType are stored whatever the return code is, and requestSmsCode sends them
        // later.
        this.trxNo = coinCheckCardResponse.getTrxNo();
        this.cardType = coinCheckCardResponse.getCardType();
        // Card type "3" gets its own service error tip; a non-zero return code that carries error
        // info replaces that tip.
        if (TextUtils.equals("3", this.cardType)) {
            errorTip = getResources().getString(R.string.paychange_open_account_service_error_1010106);
        }
        if (coinCheckCardResponse.getReturnCode() != 0) {
            ErrorInfo errorInfo = coinCheckCardResponse.getErrorInfo();
            if (errorInfo != null) {
                errorTip = errorInfo.getErrorTip();
                LogPayChange.info(TAG, "errorTip" + errorTip, false);
            }
        }
        // BankAccountUtil combines the tip with the supported protocol list and the sign source;
        // an empty result hides the tip area.
        String errorContent = BankAccountUtil.getCoinNoAutoTip(errorTip,
            coinCheckCardResponse.getSupportProtocolList(), this.signSource);
        if (StringUtil.isNullOrEmpty(errorContent)) {
            this.bankCardTipsLayout.setVisibility(GONE);
        } else {
            this.bankCardTipsLayout.setVisibility(VISIBLE);
            this.bankSupportText.setText(errorContent);
        }
    }

    /**
     * 按短信模板从短信内容中提取验证码后返回
     *
     * @param      sms 获取新的短信
     *
     * @return     验证码
     */
    private String formatSmsTemplate(String sms) {
        return SmsTemplate.extractSmsCode(this.activity, sms);
    }

    private void onSmsResult(SmsResultBean bean) {
        // A non-empty error suggestion marks a failed send: the message shows under the code field
        // and the sent flag stays false.
        if (!TextUtils.isEmpty(bean.getErrorSuggestion())) {
            this.codeTipLayout.setError(bean.getErrorSuggestion());
            LogPayChange.info(TAG, "sms is error message is" + bean.getErrorSuggestion(), false);
            // 发送失败，重置回初始状态
            this.smsSentFlag.set(false);
        } else {
            this.smsSentFlag.set(true);
            this.codeTipLayout.setError(null);
            // The code id and channelReserved are later copied into the open-account request by
            // fillOpenAccountRequest.
            this.smsCodeId = bean.getCodeId();
            this.channelReserved = bean.getChannelReserved();
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenAccountBankView.this.showNoCodeHint();
                }
            });
            // Restarts SMS reading on a pool thread rather than on the observer's thread.
            ThreadPoolFactory.execute(10010, TAG,
                "querySendSmsResultSuccess", new Runnable() {
                    @Override
                    public void run() {
                        OpenAccountBankView.this.stopSmsReading();
                    }
                });
        }
    }

    private void onSmsCodeReceived(final String smsCode) {
        // Only a six-character code is used; any other value is dropped without notice.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
            return;
        }
        // Moves the helper callback onto the UI thread before the field is touched.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAccountBankView.this.fillSmsCode(smsCode);
            }
        });
    }

    private void fillSmsCode(final String smsCode) {
        // Only the first auto-read code is filled, until stopSmsReading resets the flag; the
        // reader then stops.
        if (this.haveReadSmsCode) {
            LogPayChange.info(TAG, " haveReadSmsCode now is : true", false);
            return;
        }
        this.haveReadSmsCode = true;
        this.codeEdit.setText(smsCode);
        this.smsCodeHelper.stop();
    }

    public void requestSmsCode() {
        // 重置发送标志
        smsSentFlag.set(false);
        // Focus moves to the code field so the user can type the code as soon as it arrives.
        this.codeEdit.requestFocus();
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(this.bankId);
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(getContext()));
        getCodeRequest.setCodeType(CoinConstants.OtpType.CREATE_ACCOUNT);
        // getMobileNo turns a masked bound-card phone back into the stored full number.
        getCodeRequest.setMobileNo(getMobileNo());
        getCodeRequest.setTrxNo(this.trxNo);
        // A selected card's full number is used ahead of the field text, which then holds only
        // display text.
        getCodeRequest.setCardNo(
            StringUtil.isEmpty(this.selectBankNum, true) ? this.bankNumEdit.getCardNum()
                : this.selectBankNum);
        // Joint-loan details are sent only when both the loan and agreement flags are on;
        // otherwise the single-borrower view supplies them, so the matching view must have been
        // set through setViewData.
        if (this.loanInfoEnabled && this.userInfoEnabled) {
            getCodeRequest.setUserInfo(this.loanInformationView.createAccountInfo());
        } else {
            getCodeRequest.setUserInfo(this.informationView.buildAccountInfo());
        }
        this.viewModel.sendSmsForPayChange(getContext(), getCodeRequest);
        // The countdown starts at once, before any result, so the button is locked even when the
        // send fails.
        startCountDown();
    }

    /**
     * 获取已有卡列表
     */
    private void onBindCardsLoaded(List<BindCardInfo> list) {
        // With an empty list, the field stays in typed mode with the camera icon.
        if (!list.isEmpty()) {
            this.bindCardList = list;
            // -1 means clearSelectedBank ran because the user edited the number. A non-empty typed
            // number is kept and checked again instead of being replaced by a bound card.
            if (this.selectedCardIndex == -1 && !StringUtil.isEmpty(bankNum, true)) {
                // 用户修改了卡号，不需要重新选择，而是将手工修改的卡号设置到界面，并发起验卡
                setBankNumber(bankNum, "");
            } else {
                // 选择已有卡
                selectBindCard(selectedCardIndex);
                // Otherwise the stored index, 0 at start, is selected and the hint changes to
                // invite picking a card.
                this.bankNumEdit.setHint(R.string.paychange_petal_open_account_bankno_hint_new);
            }
            // The right icon becomes a dropdown that opens the card dialog and replaces the camera
            // entry; scanning is still reachable through the dialog's cancel action.
            this.bankNumEdit
                .setRightImageAndListener(R.drawable.icon_downward_arrow_gray, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenAccountBankView.this.onBankIconClick(v);
                    }
                });
        }

    }

    private void setBankNumInputMode(boolean cameraMode) {
        // Camera mode uses a numeric input type with setKeepIcon(false) for typed numbers. The
        // other mode uses a text input type with setKeepIcon(true), because the field then holds a
        // selected card's display content.
        if (cameraMode) {
            this.bankNumEdit.setNormalInput(false);
            this.bankNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.bankNumEdit.setKeepIcon(false);
        } else {
            this.bankNumEdit.setNormalInput(true);
            this.bankNumEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            this.bankNumEdit.setKeepIcon(true);
        }
    }

    /**
     * 清空暂存的卡号信息
     */
    private void clearSelectedBank() {
        selectBankNum = "";
        selectBankContent = "";
        // -1 tells onBindCardsLoaded not to select a bound card over the user's own number.
        selectedCardIndex = -1;
    }

    /**
     * 1.程序进入后，设置卡号
     * 2.本地刷已有卡后，会调用控件，设置卡号
     * 3.银行卡照相识别后，会调用控件，设置卡号
     */
    private void setBankNumber(String showNum, String selectNum) {
        // Empty display text means a raw number, whether initial, scanned or typed. The field
        // switches to typed mode and bankNum takes the field's card number.
        if (TextUtils.isEmpty(selectNum) && bankNumEdit != null) {
            clearSelectedBank();
            setBankNumInputMode(true);
            bankNumEdit.setText(showNum);
            bankNum = bankNumEdit.getCardNum().trim();
        } else {
            // 拿到卡号以后，下面所有需要卡号的逻辑，都使用selectBank变量
            selectBankNum = showNum;
            selectBankContent = selectNum;
            setBankNumInputMode(false);
            // This setText also fires onBankNumChanged. Because the text equals selectBankContent,
            // the selection survives and the tip hides; bankNum then holds the full number for the
            // length check.
            bankNumEdit.setText(selectBankContent);
            bankNum = selectBankNum;
        }
        // An empty field ends here, with no length error and no check.
        if (trySetCursorToEnd()) {
            return;
        }
        LogPayChange.debug(TAG, "number length:" + selectBankNum.length() + ",content length:"
            + bankNumEdit.getText().toString().length(), false);
        // Fewer than 16 digits shows the length error and skips the server check. For example, 15
        // digits stops here, while 16 or 19 digits go on to checkBankNum.
        if (bankNum.length() < 16) {
            // 银行卡校验
            showBankNumError();
            return;
        }
        this.viewModel.checkBankNum(getContext(), bankNum, this.bankId, this.signSource);
    }

    private boolean trySetCursorToEnd() {
        // Returns true for an empty field so setBankNumber stops. Otherwise it moves the cursor to
        // the end and returns false, even when setSelection throws.
        if (TextUtils.isEmpty(this.bankNumEdit.getText().toString())) {
            return true;
        }
        try {
            this.bankNumEdit.setSelection(this.bankNumEdit.getText().toString().length());
        } catch (IndexOutOfBoundsException exception) {
            LogPayChange.warn(TAG, "IndexOutOfBoundsException", false);
        }
        return false;
    }

    /**
     * 处理银行卡识别页面的返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scan request's code with the expected result code is handled; other results are
        // ignored.
        if (requestCode == 0x135 && resultCode == 0xc8) {
            LogPayChange.info(TAG, "onActivityResult requestCode:" + requestCode + "resultCode" + resultCode,
                false);
            // The scanned number comes encrypted in the extras and is decrypted, then set as a
            // typed number, which starts a card check when it is long enough.
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String bankNumber = CommonAegisAESManager.getInstance()
                .decrypt(safeBundle.getString("bundle_key_bank_number"));
            setBankNumber(bankNumber, "");
        }
    }

    private void requestCameraPermission() {
        PermissionsManager.getInstance()
            .requestPermission(grantResults -> OpenAccountBankView.this.onCameraPermissionResult(grantResults),
                this.activity, "android.permission.CAMERA");
    }

    private void onCameraPermissionResult(int[] grantResults) {
        // Only the first grant result is checked; 0 is PackageManager.PERMISSION_GRANTED.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            goToOcrActivity();
        } else {
            LogPayChange.info(TAG, "onRequestPermissionsResult error", false);
        }
    }

    /**
     * get cardNum
     *
     * @return cardNum
     */
    public String getCardNum() {
        // Returns the selected bound card's full number when present, or else the field's card
        // number.
        return StringUtil.isEmpty(this.selectBankNum, true) ? this.bankNumEdit.getCardNum()
            : this.selectBankNum;
    }

    /**
     * get phoneNum
     *
     * @return phoneNum
     */
    public String getPhoneNum() {
        if (this.phoneEdit == null) {
            return "";
        }
        return this.phoneEdit.getText().toString().trim();
    }

    /**
     * 开始加载数据并绑定监听
     */
    public void startWork() {
        LogPayChange.info(TAG, "start work", false);
        // View models are set up before listeners, so viewModel exists before any focus handler
        // calls checkBankNum.
        initViewModels();
        bindListeners();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Fast repeated clicks on the same view id are dropped after the click is reported to
        // analytics.
        int viewId = view.getId();

        // 连续点击
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogPayChange.warn(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // 短信验证码点击事件
        if (viewId == R.id.open_account_code_btn) {
            LogPayChange.info(TAG, "onClick open account code btn", false);
            // 清除输入框焦点
            clearFocus();
            // Both checks run before the branch, so their error tips show even on the loan path,
            // which ignores isInfoReady.
            boolean isInfoReady = this.informationView.checkInputValid(); // 信息填写完成标志

            boolean isPartInfoReady = checkBankAndPhone(); // 部分信息填写完成标志
            // If the host activity has been collected the click ends here, since the license check
            // needs it.
            if (activityRef.get() == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // On the joint-loan path only the card and phone must be valid; otherwise the
            // information view must also be valid. In both cases the license must be agreed before
            // the SMS flow starts.
            if (this.loanInfoEnabled) {
                if (isPartInfoReady) {
                    if (activityRef.get().checkLicenseAgreed()) {
                        onGetVerificationClick();
                    }
                }
            } else {
                if (isPartInfoReady && isInfoReady) {
                    if (activityRef.get().checkLicenseAgreed()) {
                        onGetVerificationClick();
                    }
                }
            }
        }

        // 银行卡照相按钮点击事件
        if (viewId == R.id.open_account_bankNum) {
            LogPayChange.info(TAG, "onClick open account bank num btn", false);
            clearFocus();
            // In global full display mode the scan is refused with a tip instead of asking for the
            // camera.
            if (UiUtil.isDisplayModeGlobalFull()) {
                LogPayChange.info(TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showTips(this.activity,
                    this.activity.getString(R.string.bankcard_global_full_tips));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            requestCameraPermission();

        }
        // Opens the supported-bank list for this bank id and reports the click.
        if (viewId == R.id.open_account_bank_support_list) {
            // 银行支持列表页
            PaychangeJumpPageUtil.jumpToBankListLicense(this.activity, this.bankId);
            MergeReportBIUtil.reportClickSupportBank(TAG, this.bankId);
        }
        // Reports the click once on every path that gets this far.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 设置验证码输入框提示语
     * @param hint 是否显示hint
     */
    public void setCodeHit(Boolean hint) {
        // True shows the no-code hint after a successful send, or the obtain-code hint otherwise;
        // false restores the default captcha hint.
        if (hint) {
            if (smsSentFlag.get()) {
                this.codeEdit.setHint(R.string.paychange_open_account_no_code);
            } else {
                this.codeEdit.setHint(R.string.paychange_convergence_obtain_verification_code_hint);
            }
        } else {
            this.codeEdit.setHint(ResourceUtil.getStringByName("huaweicard_text_lite_open_apply_captcha_hint"));
        }
    }

    /**
     * 设置视图数据
     *
     * @param viewData 视图数据
     */
    public void setViewData(OpenAccountViewData viewData) {
        LogPayChange.info(TAG, "bank id is" + viewData.getAccountName(), false);
        // The account name serves as the bank id for every query and request in this view.
        this.bankId = viewData.getAccountName();
        this.informationView = viewData.getInformationView();
        this.loanInformationView = viewData.getLoanInformationView();
        // Held weakly so this view does not keep the activity alive; onClick checks it for null.
        this.activityRef = new WeakReference<>(viewData.getActivity());
        this.loanInfoEnabled = viewData.isLoanAccepted();
        this.userInfoEnabled = viewData.isAgreementAccepted();
        this.signSource = viewData.getSignSource();
    }

    /**
     * 填充开户请求信息
     *
     * @param request 开户请求信息
     */
    public void fillOpenAccountRequest(OpenAccountRequest request) {
        request.setCardType(this.cardType);
        request.setHuaweiRsaIndex("0");
        // 随机生成AES的Key和对应的IV
        String aesKeyAndIv = AES.generateIv();
        String aesKey = AES.generateKey();
        // Key and IV are packed as '0-AES-<key>:<iv>' and encrypted into aesKey, while the plain
        // key and IV encrypt the card info below.
        String aesKeyIvString = "0-AES-" + aesKey + ":" + aesKeyAndIv;
        // 对AES的Key和IV进行加密
        String encKey = EncryptionUtil.encrypt(aesKeyIvString);
        request.setAesKey(encKey);
        // Card info is '<card number>|<mobile>'. For example, a 16-digit card and an 11-digit
        // phone give 28 characters before AES/CBC/PKCS5Padding encryption.
        String cardNumber = (StringUtil.isEmpty(this.selectBankNum, true) ? this.bankNumEdit.getCardNum()
            : this.selectBankNum) + "|" + getMobileNo();
        request.setCardInfo(AES.encrypt(cardNumber, aesKey, aesKeyAndIv, "AES/CBC/PKCS5Padding"));
        // OtpInfo is null when the typed code or the sent code's id is missing.
        request.setOtpInfo(buildOtpInfo(this.codeEdit.getText().toString(), this.smsCodeId));
        request.setChannelReserved(this.channelReserved);
        request.setTrxNo(this.trxNo);
        request.setMobileNoConsistent(MergeAccountUtil.isMobileNumberIdentity(this.activity, getMobileNo()));
        request.setTerminal(PhoneDeviceUtil.getTerminal());
        request.setRiskInfo(MergeAccountUtil.buildRiskInfo(this.activity, this.cardType));
    }

    private OtpInfo buildOtpInfo(String captchaInput, String codeId) {
        // Either empty value gives null rather than a partial OtpInfo.
        if (TextUtils.isEmpty(captchaInput) || TextUtils.isEmpty(codeId)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(captchaInput);
        return otpInfo;
    }

    /**
     * 校验手机号和银行卡号
     */
    public boolean checkBankAndPhone() {
        // Emptiness comes from the field, but the length test uses bankNum, the value last stored
        // by focus loss or setBankNumber, not the live field text.
        boolean emptyState = TextUtils.isEmpty(this.bankNumEdit.getText());
        boolean bankNumLegal = true;
        boolean mobileLegal = false;

        // 判断银行卡号是否合法
        if (emptyState || this.bankNum.length() < 16) {
            showBankNumError();
            bankNumLegal = false;
        }
        // Both checks always run so both errors can show at once; the result is true only when
        // both pass.
        if (!TextUtils.isEmpty(this.phoneEdit.getText()) && MergeAccountUtil
            .verifyMobileNumberValid(this.phoneEdit.getText().toString())) {
            mobileLegal = true;
        } else {
            int resId = ResourceUtil.getStringId(this.activity, "huaweicard_phone_not_legal_hint");
            this.phoneTipLayout.setError(this.activity.getString(resId));
        }

        return bankNumLegal && mobileLegal;
    }

    /**
     * 校验填写信息有效性，信息不完整时返回true
     */
    public boolean checkInformationReady() {
        // The result is inverted: true means something is missing or invalid.
        boolean emptyState = TextUtils.isEmpty(this.bankNumEdit.getText());
        boolean bankNumLegal = true;
        boolean mobileLegal = true;
        boolean smsCodeLegal = true; // 短信验证码是否填写标志

        // 判断银行卡号是否合法
        if (emptyState || this.bankNum.length() < 16) {
            LogPayChange.warn(TAG, "checkInformationReady|bankNum is wrong...", false);
            showBankNumError();
            bankNumLegal = false;
        }

        if (TextUtils.isEmpty(this.phoneEdit.getText()) || !MergeAccountUtil
            .verifyMobileNumberValid(this.phoneEdit.getText().toString())) {
            LogPayChange.warn(TAG, "checkInformationReady|mobile is wrong...", false);
            int resId = ResourceUtil.getStringId(this.activity, "huaweicard_phone_not_legal_hint");
            this.phoneTipLayout.setError(this.activity.getString(resId));
            mobileLegal = false;
        }

        // The code needs at least six characters plus a codeId from a successful send, so a typed
        // code with no sent SMS still fails.
        if (TextUtils.isEmpty(this.codeEdit.getText())
            || this.codeEdit.getText().length() < 6 || TextUtils
            .isEmpty(this.smsCodeId)) {
            smsCodeLegal = false;
            LogPayChange.warn(TAG, "checkInformationReady|code of sms is wrong...", false);
            LogPayChange.debug(TAG,
                "checkInformationReady|smsCode length: " + this.codeEdit.getText().length() + ", smsCodeNo: "
                    + this.smsCodeId, false);
            this.codeTipLayout
                .setError(this.activity.getString(R.string.paychange_open_account_error_code));
        }

        // Negated so that any failed check gives true.
        return !(bankNumLegal && mobileLegal && smsCodeLegal);
    }
}
