/*
 * Runs the add-bank-card screen, where the user enters holder name, ID number, card number, phone
 * and an SMS code, then binds the card. As the card number grows past 12 digits, addCardPresenter
 * looks up the card bin, and its callbacks set error tips and the agreement text. The code button
 * validates every field and pre-binds through commonPresenter, which initPresenter picks by
 * entrance type. Pre-bind success locks the card number and starts a 60-second countdown through
 * LocalHandler. Next is enabled only for a locked card plus a 6-digit code; it may first collect a
 * payment password, then signs agreements and binds. Outcomes reach the caller through setResult
 * codes and extras.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderCallBack;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderManager;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.AddCardAndRegisterPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.AddCardAndResetPwdPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.AddCardAndUnfreezePresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.BaseAddCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CashierAddCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CommonAddCardPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CommonAddCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BaseAddCardView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRegisterView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndUnfreezeView;
import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.listener.BankCardNumTextChangeListener;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.BankCardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.InputBankNumEditText;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several view interfaces whose methods each forward to one handler method further
 * down. Presenter callbacks can arrive off the UI thread, so many handlers wrap view work in
 * runOnUiThread or UIUtil.runOnUIThread.
 */
public class PetalPayAddCardActivity extends PetalPayBindBaseActivity implements BaseAddCardView, BindAndRegisterView,
        BindAndUnfreezeView, View.OnClickListener, ClickCallBackListener, PetalPayNFCCardReaderCallBack {
    private final static String TAG = "PetalPayAddCardActivity";
    /**
     * The three static parts are filled once by preClinit in the static initializer. onCreate,
     * onClick and onScanClick use them to build the join points handed to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;
    private static JoinPoint.StaticPart lambdaStaticPart;
    /**
     * Receives the pre-bind success message and starts the OTP countdown on the thread that built
     * the activity.
     */
    private final LocalHandler localHandler = new LocalHandler(this);
    private HwErrorTipTextLayout idNoTipLayout;
    private InputBankNumEditText bankNumEdit;
    private ClearEditTextWithLine phoneEdit;
    private ClearEditTextWithLine nameEdit;
    private ClearEditTextWithLine idNoEdit;
    private ScrollView scrollView;
    private LinearLayout bottomTipsLayout;
    private HwErrorTipTextLayout bankNumTipLayout;
    private HwErrorTipTextLayout phoneTipLayout;
    private HwErrorTipTextLayout authCodeTipLayout;
    private ClearEditTextWithLine authCodeEdit;
    private HwButton nextButton;
    private TextView authCodeButton;
    /**
     * Created in addPresenters and used for card-bin lookup, customer info, mobile matching and
     * the bank code of the looked-up card.
     */
    private BaseAddCardPresenterImpl addCardPresenter;
    /**
     * Chosen in initPresenter from the entrance type; it carries the pre-bind, bind and after-bind
     * calls, and reports the account number and temporary token.
     */
    private CommonAddCardPresenter commonPresenter;
    /**
     * Restored from saved instance state in onCreate and written back in onSaveInstanceState, so
     * the known holder name survives recreation.
     */
    private String cardHolderName;
    private HwTextView licenseContentText;
    private HwTextView supportBankText;
    HwTextView stickCardTipText;
    private TextView cardNumBottomTipsText;
    private String unfreezeTempToken;
    private String unfreezeType;
    private String entranceType;
    private String cardNum;
    private String verifyIdMode;
    private String bankCode;
    private String channelPage;
    /**
     * collected payment password, kept encrypted.
     */
    private String collectPayPwd;
    /**
     * Read from the "pay_card_hash" extra (default ""), and sent as the account number hash in
     * every pre-bind request.
     */
    private String payCardHash = "";
    private CountDownTimer otpCountDownTimer;
    /**
     * Set by onBindCardSuccess and cleared by handleBindCardFailed. When request 20001 or 7001
     * returns, it picks result 10000 or 10001.
     */
    private boolean bindSucceeded = false;
    /**
     * Stamped by showBindProgress; finishBindProgress subtracts it from the current time to decide
     * whether to hold the loading view a little longer.
     */
    private Long bindStartTime;
    /**
     * Holds the token from onAccountSuspectStolen until dialog 1008 is confirmed; it is then
     * passed to the password page and reset to "".
     */
    private String bindCardTempToken = "";
    /**
     * From the intent, or from the account manager when the extra is empty. Only the value "2"
     * makes updateLicenseContent fetch the child-account tip.
     */
    private String ageGroup = "";
    /**
     * OTP countdown is started once the pre-bind succeeds.
     */
    private boolean otpTimerPending = false;
    /**
     * True while the editable name field is shown. It decides whether checkAllElementValid checks
     * name and ID, and which text startPreBind sends as the account name.
     */
    private boolean useInputName = true;
    /**
     * Read from the same "entranceTypeKey" extra as entranceType, but through the bundle with a ""
     * default. Back handling, name hints, channel page and the reset-password freeze check use
     * this copy.
     */
    private String bundleEntranceType;
    private LinearLayout realNameInfoLayout;
    private TextView cardHolderNameText;
    private LinearLayout realNameLayout;
    private HwErrorTipTextLayout nameTipLayout;
    private HwTextView idNoTitleText;
    /**
     * Created in onCreate and fed the activity's onResume, onPause and onNewIntent events.
     */
    private PetalPayNFCCardReaderManager nfcReaderManager;
    /**
     * Taken from the stored account info in setListeners. A special ID type changes the ID field
     * and skips the 18-character rule, and an empty value is sent as "01" in pre-bind.
     */
    private String idType;
    /**
     * "DE" or "CR" restricts which card type checkCardCountryType accepts; the same value also
     * seeds mBankType.
     */
    private String addCardType;
    private String idCardNum;
    private String userName;
    /**
     * card num cannot be modified after the pre-bind succeeded.
     */
    private boolean cardNoLocked = false;
    /**
     * hint when unfreeze.
     */
    private boolean freezeHintShown = false;
    /**
     * Seeded from the "hasPDBundleKey" extra, falling back to the account manager, and refreshed
     * on each onResume to decide whether to show the password guide.
     */
    private boolean hasPayPwd2 = false;
    private String transactionId;
    /**
     * The "flag_trans_type" extra, or "COLLECTION" when empty. It is returned as "TransType" in
     * both success results and exposed through getTransType.
     */
    private String transType2;

    static {
        preClinit();
    }

    /**
     * Static, with only a weak reference to the activity, so a message handled after the activity
     * is collected is logged and dropped without touching views.
     */
    public static class LocalHandler extends Handler {
        private final WeakReference<PetalPayAddCardActivity> activityRef;

        public LocalHandler(PetalPayAddCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PetalPayAddCardActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "PetalPayAddCardActivity is null.", false);
                return;
            }
            activity.handleOtpMessage(msg);
        }
    }

    /**
     * Reacts only to what 10000, which onPreBindCardSuccess sends; other messages are ignored. The
     * pending flag is cleared either way, so one pre-bind starts at most one countdown.
     */
    private void handleOtpMessage(Message msg) {
        if (msg.what == 10000) {
            if (otpTimerPending) {
                LogPetalPay.info("otp timer start!", false);
                startOtpCountdown();
            }
            otpTimerPending = false;
        }
    }

    /**
     * Must run after entranceType, mEnabled and cardNum are read, and before setHolderName and
     * setPhoneNumber, which query commonPresenter. A null entrance type becomes "" because
     * switching on null would throw. "bind_and_register" keeps the intent's isRegister flag: true
     * gives the cashier presenter, false the register presenter. Every other branch forces
     * mEnabled true. For "bind_and_reset_pwd", the card hint shows the last four digits of the old
     * card when they are available.
     */
    private void initPresenter() {
        if (entranceType == null) {
            entranceType = "";
        }
        switch (entranceType) {
            case "bind_and_unfreeze":
                commonPresenter = new AddCardAndUnfreezePresenterImpl(this, unfreezeTempToken, unfreezeType);
                mEnabled = true;
                break;
            case "bind_and_register":
                if (mEnabled) {
                    commonPresenter = new CashierAddCardPresenterImpl();
                } else {
                    commonPresenter = new AddCardAndRegisterPresenterImpl();
                }
                break;
            case "bind_and_reset_pwd":
                commonPresenter = new AddCardAndResetPwdPresenterImpl();
                mEnabled = true;
                String lastFour = BankCardUtil.getCardFour(cardNum);
                if (!TextUtils.isEmpty(lastFour)) {
                    bankNumEdit.setHint(getString(R.string.petalpay_update_card_num_hint, lastFour));
                }
                break;
            default:
                commonPresenter = new CommonAddCardPresenterImpl();
                mEnabled = true;
        }
        // Adds the presenter to the inherited presenter list before attaching it, so the base
        // class can manage it alongside the others.
        mPresenters.add(commonPresenter);
        commonPresenter.onAttach(this, this);
    }

    /**
     * Creates addCardPresenter; init, the card-bin listener and the validators all call it.
     */
    @Override
    public void addPresenters() {
        super.addPresenters();
        addCardPresenter = new BaseAddCardPresenterImpl();
        addToPresenters(addCardPresenter);
    }

    /**
     * Views are found before listeners are set. Intent extras are read afterwards because they
     * write into the edits and initPresenter sets the card hint. The license text follows, once
     * initPresenter has settled mEnabled. With mEnabled set and no stored account info, a loading
     * view covers the screen until updateAccountInfo cancels it.
     */
    @Override
    public void init() {
        super.init();
        initViews();
        setListeners();
        readIntentExtras();
        readTransactionIntent();
        updateLicenseContent();

        if (isPetalPayAccountMissing()) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            // request to query userinfo again.
            addCardPresenter.queryCustomerInfo();
        } else {
            if ("bind_and_reset_pwd".equals(bundleEntranceType)) {
                if (isHwAccountFreeze()) {
                    LogPetalPay.info(TAG, "reset pass but account has freeze");
                }
            }
        }
        setBizReportEvent("action_bind_card_enter", "action_bind_card_leave");
        // The report map starts with the transaction id when present, then takes channel and
        // channel page in that insertion order.
        LinkedHashMap<String, String> reportData = buildTransactionMap(transactionId);
        reportData.put("channel", getChannel());
        reportData.put("channelPage", getChannelPage());
        setReportData(reportData);
    }

    @Override
    public int getLayoutId() {
        if (UITool.isElderMode()) {
            return R.layout.activity_petalpay_bindcard_elder;
        } else {
            return R.layout.activity_petalpay_bindcard;
        }
    }

    @Override
    public String getPrefixTag() {
        return "";
    }

    /**
     * bin changed.
     *
     * @param bin card number typed so far
     */
    private void queryCardBin(String bin) {
        if (!NetworkUtil.isNetworkConnected(PetalPayAddCardActivity.this)) {
            bankNumTipLayout.setError(getString(R.string.petalpay_network_fail));
            return;
        }

        // query according bank card number if length of input >= 12.
        if (bin.length() >= 12) {
            LogPetalPay.info(TAG, "binNo.length() is: " + bin.length(), false);
            addCardPresenter.onCardBinChanged(bin);
        }
    }

    /**
     * Masks the presenter's account number, not the text in the edit. With 13 or more characters
     * it keeps the first 6 and last 4 around "****": a 16-digit number becomes 6 + 4 + 4 = 14
     * characters. Shorter numbers are returned unmasked, and an empty one gives "".
     */
    private String getMaskedCardNum() {
        String cardNumStr = commonPresenter.getAccountNo();
        if (TextUtils.isEmpty(cardNumStr)) {
            LogPetalPay.info(TAG, "card no is empty.", false);
            return "";
        }
        int cardLength = cardNumStr.length();
        LogPetalPay.info(TAG, "card length is " + cardLength, false);
        if (cardLength >= 13) {
            cardNumStr = SafeString.substring(cardNumStr, 0, 6) + "****" + SafeString.substring(cardNumStr, cardLength - 4);
        }
        return cardNumStr;
    }

    /**
     * The request-code checks are independent ifs, not else-ifs. Codes 20001, 7001, 112 and 550
     * set a result and finish. Code 76 only logs. 8193 with result 301 stores the collected
     * password and continues into startBindCard. super is always called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPetalPay.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (requestCode == 20001 || requestCode == 7001) {
            if (bindSucceeded) {
                setResult(10000);
            } else {
                setResult(10001);
            }
            finish();
        }

        if (requestCode == 112) {
            setResult(resultCode, data);
            finish();
        }

        if (requestCode == 76) {
            LogPetalPay.info(TAG, "loginResult ---> refresh data", false);
        }

        if (requestCode == 550) {
            LogPetalPay.info(TAG, "upload id card result", false);
            setResult(10000);
            finish();
        }

        // payment password collected before binding.
        if (requestCode == 8193 && resultCode == 301) {
            LogPetalPay.info(TAG, "collect pwd result", false);
            SafeIntent newIntent = new SafeIntent(data);
            collectPayPwd = newIntent.getStringExtra("collect_pay_pwd");
            startBindCard();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here: the auth-code button must be found before adjustAuthCodePadding measures
     * it, and every field must exist before applyElderModeFonts resizes them.
     */
    private void initViews() {
        scrollView = findViewById(R.id.petalpay_add_card_scroll_view);
        realNameLayout = findViewById(R.id.layout_real_name);
        nameTipLayout = findViewById(R.id.real_name_tip_name);
        nameEdit = findViewById(R.id.real_name_name);
        nameEdit.setFilters(new InputFilter[]{new CharactersFilter()});
        idNoTipLayout = findViewById(R.id.real_name_tip_idno);
        idNoEdit = findViewById(R.id.real_name_idno);
        idNoEdit.setClearFunctionEnable(true);
        idNoTitleText = findViewById(R.id.real_name_title_idno);

        realNameInfoLayout = findViewById(R.id.real_name_info);
        cardHolderNameText = findViewById(R.id.card_holder_name);
        stickCardTipText = findViewById(R.id.add_card_stick_card_tip);

        initBankNumEdit();
        bankNumTipLayout = findViewById(R.id.add_card_tip_bank);
        supportBankText = findViewById(R.id.petal_add_open_support_bank);
        phoneTipLayout = findViewById(R.id.add_card_tip_phone);
        initPhoneEdit();
        authCodeEdit = findViewById(R.id.add_card_code);
        authCodeTipLayout = findViewById(R.id.add_card_tip_code);
        authCodeButton = findViewById(R.id.add_card_code_btn);
        licenseContentText = findViewById(R.id.licence_content);
        bottomTipsLayout = findViewById(R.id.bottom_tips);
        cardNumBottomTipsText = findViewById(R.id.card_num_input_bottom_tips);
        authCodeEdit.setClearFunctionEnable(false);
        adjustAuthCodePadding();
        nextButton = findViewById(R.id.add_card_next_btn);
        setupSupportBankText();
        updateStickCardTip();
        applyElderModeFonts();
    }

    /**
     * Numeric input with multi-line allowed, so a long card number wraps instead of scrolling
     * sideways; a clear icon is shown.
     */
    private void initBankNumEdit() {
        bankNumEdit = findViewById(R.id.add_card_bank);
        bankNumEdit.setClearVisible(true);
        bankNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        bankNumEdit.setSingleLine(false);
    }

    /**
     * Measures the code button with no width limit and pads the code field on the side where the
     * button sits: left in right-to-left layouts, right otherwise. This keeps typed text from
     * running under the button. In elder mode the padding is skipped.
     */
    private void adjustAuthCodePadding() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        authCodeButton.measure(widthSpec, widthSpec);
        if (UITool.isElderMode()) {
            return;
        }
        if (UIUtil.isRtl()) {
            authCodeEdit.setPadding(authCodeButton.getMeasuredWidth(), 0, 0, 0);
        } else {
            authCodeEdit.setPadding(0, 0, authCodeButton.getMeasuredWidth(), 0);
        }
    }

    /**
     * Inserts the support-bank phrase into the subtitle and colours it as a link. A tap on it
     * arrives in performOneProtocolClick, which compares against the same phrase.
     */
    private void setupSupportBankText() {
        String bankSubTitle = getString(R.string.petalpay_add_card_support_bank_subtitle_step8, getString(R.string.petalpay_add_card_supportbank_sentences));
        supportBankText.setText(bankSubTitle);
        setLicenseTextColor(supportBankText, this, bankSubTitle,
                new String[]{getString(R.string.petalpay_add_card_supportbank_sentences)});
    }

    /**
     * Shows the stick-card tip only when the device check reports true; otherwise it is removed
     * from layout.
     */
    private void updateStickCardTip() {
        if (PetalPayPhoneDeviceUtil.isHuaweiPayPhone()) {
            stickCardTipText.setVisibility(View.VISIBLE);
        } else {
            stickCardTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Elder mode only: applies the two-size font limit with a base size per field.
     */
    private void applyElderModeFonts() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(licenseContentText, 10.0F);
        UIUtil.setElderModeLimitTwoFontTextView(cardNumBottomTipsText, 12.0F);
        UIUtil.setElderModeLimitTwoFontTextView(nameEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(idNoEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(bankNumEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(phoneEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(authCodeEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(authCodeButton, 16.0F);
    }

    private void initPhoneEdit() {
        phoneEdit = findViewById(R.id.add_card_phone);
        phoneEdit.setClearFunctionEnable(true);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        phoneEdit.setSingleLine(false);
    }

    /**
     * LinkedHashMap keeps keys in insertion order for reporting. An empty transaction id gives an
     * empty map.
     */
    private static LinkedHashMap<String, String> buildTransactionMap(String transactionId) {
        LinkedHashMap<String, String> report = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(transactionId)) {
            report.put("transactionId", transactionId);
        }
        return report;
    }

    /**
     * Before any card bin is known, the agreement text is built for the fixed code "888888";
     * applyBankCode replaces it once a bin supplies a bank code. Only the non-enabled branch goes
     * on to the child-account check.
     */
    private void updateLicenseContent() {
        if (mEnabled) {
            showUnionBankAgreement(true, "888888", licenseContentText, false);
        } else {
            showBankAgreement(false, "888888", licenseContentText, false);
            syncChildCreateParam();
        }
    }

    /**
     * Fetches the CUST_CHILD_CREATE parameter list and shows the CUST_CHILD_BIND_CARD entry in
     * dialog 10001. Both success and failure end in that dialog. Its positive button jumps to
     * registration; its negative button finishes.
     */
    private void syncChildCreateParam() {
        if (!"2".equalsIgnoreCase(ageGroup)) {
            return;
        }
        CommonParamInfoManager.getInstance().sysParamWithType(this, "CUST_CHILD_CREATE", true, new SyncCommonParamBack() {
            @Override
            public void onSyncFailed() {
                showChildCreateTip("");
            }

            @Override
            public void onSyncParamList(List<ParamInfo> execParamList) {
                showChildCreateTip(CommonParamUtil.findParamInfo(
                        execParamList, "CUST_CHILD_CREATE", "CUST_CHILD_BIND_CARD"));
            }
        });
    }

    /**
     * A blank or null message, including the failed-sync case, falls back to the generic
     * system-error text.
     */
    private void showChildCreateTip(String message) {
        showDialogTip(10001, "",
                StringUtil.isEmpty(message, true) ? getResources().getString(R.string.petalpay_error_system_error) : message,
                getResources().getString(R.string.petalpay_account_enable),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * The scan icon's lambda goes through onScanClick and then click instrumentation. For a
     * special ID type the ID field becomes plain text input with a different title and hint, and
     * the name field loses its CharactersFilter.
     */
    private void setListeners() {
        authCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        initBankNumListeners();

        initPhoneViewPack();

        initAuthCodeWatcher();

        initNameListeners();

        initIdNoListeners();
        bankNumEdit.setRightImageAndListener(R.drawable.ic_scan, view -> {
            onScanClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
        PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(getContext()).getPetalPayAccountInfo();
        if (petalPayAccountInfo != null) {
            idType = petalPayAccountInfo.getIdType();
        }
        if (UploadIdCardHelper.isSpecialIDCard(idType)) {
            ViewPack.initIdNoInputText(PetalPayAddCardActivity.this, idNoEdit, idNoTipLayout);
            idNoTitleText.setText(R.string.petalpay_real_name_title_id_number);
            idNoEdit.setHint(R.string.petalpay_common_eid_certificate_number);
            nameEdit.setFilters(new InputFilter[]{});
        } else {
            ViewPack.initIdNoScanText(PetalPayAddCardActivity.this, idNoEdit, idNoTipLayout);
        }
        initSoftKeyboardListener();
    }

    /**
     * After each edit, a trimmed name longer than 20 characters shows the holder error, and an
     * empty field clears it. A length of 1 to 20 leaves any existing error as it is.
     */
    private void initNameListeners() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputLength = nameEdit.getText().toString().trim().length();
                if (inputLength != 0) {
                    if (inputLength > 20) {
                        nameTipLayout.setError(getString(R.string.petalpay_add_card_error_holder));
                    }
                } else {
                    // clear the error when the input is empty.
                    nameTipLayout.setError(null);
                }
            }
        });
        // On any focus change, an untrimmed length of 20 or less clears the name error. A
        // 21-character name keeps its error.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (nameEdit.getText().toString().length() <= 20) {
                    // clear prompt box when input
                    nameTipLayout.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
    }

    /**
     * Exactly 18 characters clears the error. Any other length sets the ID error when focus
     * leaves. An empty field gaining focus is cleared. For example, 17 characters on blur show the
     * error, while 10 characters gaining focus leave the tip unchanged.
     */
    private void initIdNoListeners() {
        idNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (idNoEdit == null) {
                    ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                    return;
                }
                int idNoLength = idNoEdit.getText().toString().length();
                if (idNoLength == 18) {
                    idNoTipLayout.setError("");
                } else if (idNoLength != 18 && !hasFocus) {
                    idNoTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
                } else if (idNoLength == 0 && hasFocus) {
                    idNoTipLayout.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
    }

    /**
     * Each edit re-evaluates Next and clears the code error; the sixth character also hides the
     * keyboard.
     */
    private void initAuthCodeWatcher() {
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                authCodeTipLayout.setError("");
                if (s != null && s.toString().length() == 6) {
                    KeyBoardUtils.hideSoftKeyboard(PetalPayAddCardActivity.this);
                }
            }
        });
    }

    /**
     * Next needs three things together: a 6-character code, the edit's card number equal to the
     * presenter's account number, and a locked card. For example, editing the card number after
     * pre-bind makes the two numbers differ and disables Next even with a full code.
     */
    private void updateNextButtonState() {
        String stateInfo;
        if (authCodeEdit == null) {
            stateInfo = "et_AuthCode is null.";
        } else {
            boolean enabled = (authCodeEdit.getText().toString().length() == 6)
                    && TextUtils.equals(bankNumEdit.getCardNum(), commonPresenter.getAccountNo())
                    && cardNoLocked;
            nextButton.setEnabled(enabled);
            stateInfo = "enabled : " + enabled;
        }
        LogPetalPay.info(TAG, stateInfo, false);
    }

    /**
     * Hides the bottom tips while the soft keyboard is up and shows them again when it closes.
     */
    private void initSoftKeyboardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(PetalPayAddCardActivity.this);
        softKeyBoardListener.setChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                bottomTipsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown(int height) {
                bottomTipsLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initPhoneViewPack() {
        ViewPack.initPhoneNoTextDefault((Activity) this, phoneEdit, phoneTipLayout);
    }

    /**
     * Every card-number change re-evaluates Next, then clears the error for an empty number or
     * starts a bin query.
     */
    private void initBankNumListeners() {
        bankNumEdit.setCardNumLengthChangeListener(new BankCardNumTextChangeListener() {

            @Override
            public void clearErrorInfoHint() {
                if (StringUtil.isEmpty(bankNumEdit.getCardNum(), true)) {
                    bankNumTipLayout.setError(null);
                }
            }

            @Override
            public void onCardNumChange(boolean addSpace, String newCardNum) {
                updateNextButtonState();
                String bankNum = bankNumEdit.getCardNum();
                if (StringUtil.isEmpty(bankNum, true)) {
                    // clear prompt box when input
                    bankNumTipLayout.setError(null);
                } else {
                    queryCardBin(bankNum);
                }
            }
        });
        // get focus/shift focus.
        bankNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (bankNumEdit.getCardNum().length() < 13) {
                    if (!hasFocus) {
                        bankNumTipLayout.setError(getString(R.string.petalpay_add_card_error_bankNum));
                    }
                }
                int cardNumLen = bankNumEdit.getCardNum().trim().length();
                if (!hasFocus && (cardNumLen < 13)) {
                    bankNumTipLayout.setError(getString(R.string.petalpay_add_card_error_bankNum));
                }

                PetalPayCardUtil.switchEditTextInput(PetalPayAddCardActivity.this, bankNumEdit, hasFocus);
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
    }

    /**
     * isRegister defaults to true, so a missing extra selects an enabled flow. Prefilled ID number
     * and user name come decrypted through IntentCommonDataUtil.
     */
    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        unfreezeTempToken = intent.getStringExtra("unfreezeTempToken");
        unfreezeType = intent.getStringExtra("unfreezeType");
        entranceType = intent.getStringExtra("entranceTypeKey");
        cardNum = intent.getStringExtra("cardNum");
        verifyIdMode = intent.getStringExtra("verifyIdMode");
        mEnabled = intent.getBooleanExtra("isRegister", true);
        initPresenter();

        cardHolderName = intent.getStringExtra("nameBundleKey");
        setHolderName(cardHolderName);
        setPhoneNumber(intent.getStringExtra("mobileBundleKey"));

        hasPayPwd2 = intent.getBooleanExtra("hasPDBundleKey", PetalPayAccountManager.getInstance(this).isHasPayPwd());

        addCardType = intent.getStringExtra("add_cardType");
        mBankType = addCardType;
        channelPage = intent.getStringExtra("channelPage");
        bankCode = intent.getStringExtra("bankCode");
        ageGroup = intent.getStringExtra("ageGroupBundleKey");
        idCardNum = IntentCommonDataUtil.getDecryptIdCardNum(intent);
        userName = IntentCommonDataUtil.getDecryptUserName(intent);
        if (TextUtils.isEmpty(ageGroup)) {
            ageGroup = PetalPayAccountManager.getInstance(this).getAgeGroupFlag();
        }
        if (!TextUtils.isEmpty(idCardNum)) {
            idNoEdit.setText(idCardNum);
        }
        if (!TextUtils.isEmpty(userName)) {
            nameEdit.setText(userName);
        }
        // intent.getExtras may be null.
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            payCardHash = bundle.getString("pay_card_hash", "");
            bundleEntranceType = bundle.getString("entranceTypeKey", "");
        }

        // intent contains bankCode.
        if (intent.hasExtra("bankCode")) {
            // intent bankCode is empty.
            if (TextUtils.isEmpty(bankCode)) {
                LogPetalPay.info(TAG, "intent bankCode is empty", false);
                bankCode = BankCardManager.getInstance().getFirstBankCode();
                // local bankCode is empty.
                if (TextUtils.isEmpty(bankCode)) {
                    LogPetalPay.info(TAG, "local bankCode is empty", false);
                    BankCardManager.getInstance().queryBindCards(mContext, new LoadBankCardCallback() {
                        @Override
                        public void onAccountsLoaded(List<AccountDetail> accounts) {
                            LogPetalPay.info(TAG, "server bankCode is success", false);
                            bankCode = BankCardManager.getInstance().getFirstBankCode();
                        }

                        @Override
                        public void onDisabledAccountsLoaded(List<AccountDetail> disabledAccounts) {
                        }

                        @Override
                        public void onBindCardListLoaded(QueryBindCardListResponse response) {
                        }
                    });
                }
            }
        }
        updateNameHint();
    }

    /**
     * Puts the cursor after the last character; an empty result leaves the cursor alone.
     */
    private void setCardNumText(String cardNum) {
        if (bankNumEdit != null) {
            bankNumEdit.setText(cardNum);
            if (TextUtils.isEmpty(bankNumEdit.getText().toString())) {
                return;
            }
            int curLength = bankNumEdit.getText().toString().length();
            bankNumEdit.setSelection(curLength);
        }
    }

    /**
     * Only the reset-password and unfreeze entrances get the special name hint; an empty entrance
     * type logs and returns.
     */
    private void updateNameHint() {
        if (TextUtils.isEmpty(bundleEntranceType)) {
            LogPetalPay.error(TAG, "entranceType is  empty", false);
            return;
        } else if (bundleEntranceType.equals("bind_and_reset_pwd")
                || bundleEntranceType.equals("bind_and_unfreeze")) {
            // reset payment password and unfreeze account, set prompt box
            PetalPayCommonUtil.setNameInputHint(this, nameEdit);
        }
    }

    /**
     * Fills only the card number from the scan; the valid date is not used here.
     */
    @Override
    public void getBankCardNumAndValidDate(String bankCardNumber, String validDate) {
        setCardNumText(bankCardNumber);
    }

    public void onReturnBankCardNo(String bankCardNumber) {
        LogPetalPay.info(TAG, "onReturnBankCardNo", false);
        setCardNumText(bankCardNumber);
    }

    /**
     * The double-click guard keys on the view id. Clearing focus from the card field runs its blur
     * validation first, except when the support-bank text was tapped. The finally block reports
     * the click and instruments it even on early returns.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            int resId = v.getId();
            if (PetalPayDoubleClickUtil.isDoubleClick(resId)) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                return;
            }
            if (bankNumEdit.hasFocus() && resId != R.id.petal_add_open_support_bank) {
                bankNumEdit.clearFocus();
            }
            if (!NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
                return;
            }
            if (resId == R.id.add_card_next_btn) {
                LogPetalPay.info(TAG, "bind next click isClickAgreeBind is " + mChecked);
                // Click Next button.
                reportClickForBiz("action_bind_card_click_next_btn");
                authCodeEdit.clearFocus();
                if (!checkAllElementValid()) {
                    LogPetalPay.info(TAG, "startBindCard : checkAllElementValid failed .return", false);
                    return;
                }
                // In the register flow a payment password is collected first under request 8193;
                // onActivityResult then calls startBindCard with it. Every other flow binds
                // directly.
                if (isRegisterFlow()) {
                    // not register, need set payment password.
                    showPayPasswordActivity(new Intent(), 8193, 13);
                } else {
                    startBindCard();
                }
                return;
            }
            // The suspended-bank check needs a looked-up bin with a bank code and a non-empty
            // suspended list. A match shows dialog 1016 and requests no code.
            if (resId == R.id.add_card_code_btn) {
                CardBin cardBin = addCardPresenter.getCardBin();
                List<SuspendBankBean> suspendedBanks =
                        FunctionControlManager.getInstance(mContext).getSuspendBankList();
                // stop when the card belongs to a suspended bank.
                if (cardBin != null && !TextUtils.isEmpty(cardBin.getBankCode()) && suspendedBanks.size() > 0) {
                    for (SuspendBankBean item : suspendedBanks) {
                        if (TextUtils.equals(item.getBankCode(), cardBin.getBankCode())) {
                            showDialogTip(1016, "",
                                    getResources().getString(
                                            R.string.petalpay_bind_suspend_bank, cardBin.getBankName()),
                                    "", getResources().getString(R.string.petalpay_common_known),
                                    false);
                            return;
                        }
                    }
                }
                // The code field is cleared and the button disabled before pre-bind. The pending
                // flag is raised so a later success message starts the countdown.
                requestSmsPermission();
                authCodeEdit.requestFocus();
                authCodeEdit.setText("");
                authCodeButton.setEnabled(false);
                otpTimerPending = true;
                startPreBind();
                return;
            }
            LogPetalPay.info(TAG, "unknow view id.", false);
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * The reset-password entrance closes at once; every other entrance asks the user to confirm
     * leaving first.
     */
    @Override
    public void onBackPressed() {
        KeyBoardUtils.hideSoftKeyboard(this);
        if ("bind_and_reset_pwd".equals(bundleEntranceType)) {
            finish();
        } else {
            showBackTipDialog();
        }
    }

    @Override
    public void performTwoProtocolClick(String clickString) {

    }

    /**
     * Ignores fast repeats, and acts only when the tapped phrase equals the support-bank phrase by
     * opening the supported-bank list.
     */
    @Override
    public void performOneProtocolClick(String clickString) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.equals(clickString, getString(R.string.petalpay_add_card_supportbank_sentences))) {
            LogPetalPay.info(TAG, "onClick bank_support", false);
            reportClickForBiz("action_bind_card_click_support_bank_h5_btn");
            addCardPresenter.jumpSupportBankList(this);
        }
    }

    @Override
    public void performThreeProtocolClick(String clickString) {

    }

    /**
     * Only dialogs 1008 and 10001 fall through to finish(); every other id returns early. 1008
     * opens the password-reset page with the unfreeze and bind tokens and reset key 304, clears
     * the bind token and sets result 1. 320007 clears all five fields for re-entry, 320001 opens
     * card management, and 4128 starts password collection under request 8193.
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + what, false);
        if (what == 1008) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("temporaryToken", unfreezeTempToken);
            returnIntent.putExtra("bind_card_temp_token", bindCardTempToken);
            returnIntent.putExtra("pay_pass_suspect_stolen_reset_key", 304);
            showPayPasswordActivity(returnIntent, 1228, 11);
            bindCardTempToken = "";
            setResult(1);
        } else if (what == 10001) {
            LogPetalPay.info(TAG, "go register", false);
            JumpPageCommonUtil.jumpToRegisterAccount(this, "");
        } else if (what == 320007) {
            bankNumEdit.getText().clear();
            nameEdit.setText("");
            idNoEdit.setText("");
            phoneEdit.setText("");
            authCodeEdit.setText("");
            return;
        } else if (what == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 0);
            return;
        } else if (what == 4128) {
            LogPetalPay.info(TAG, "add card go collect pwd", false);
            showPayPasswordActivity(new Intent(), 8193, 13);
            return;
        } else {
            if (what == 20004) {
                reportClickForBiz("action_bind_card_continue");
            }
            return;
        }
        finish();
    }

    /**
     * Only the child-account dialog 10001 closes the page on cancel.
     */
    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        if (what == 10001) {
            LogPetalPay.info(TAG, "cancel register", false);
            finish();
        }
    }

    /**
     * A result of 0 means the user declined to unfreeze, so the page closes.
     */
    @Override
    public void onFreezeHintDisplayFinish(int what, int dialogType) {
        super.onFreezeHintDisplayFinish(what, dialogType);
        if (what == 0) {
            LogPetalPay.info(TAG, "cancel unFreeze");
            finish();
        } else {
            freezeHintShown = true;
        }
    }

    /**
     * Requires exactly 11 characters, and either a valid phone number or a match with the
     * presenter's known mobile, such as the masked login number filled by updateAccountInfo. For
     * example, a 10-digit entry fails on length alone.
     */
    private boolean validatePhone() {
        String phone = phoneEdit.getText().toString();
        if (phone.length() != 11 || (!AccountUtil.isValidAllPhoneNumber(phone) && !addCardPresenter.isMobileMatch(phone))) {
            phoneTipLayout.setError(getString(R.string.petalpay_add_card_error_phone));
            return false;
        }
        return true;
    }

    /**
     * Rejects blank numbers and numbers under 13 characters.
     */
    private boolean validateBankNum() {
        if (StringUtil.isEmpty(bankNumEdit.getCardNum(), true) || bankNumEdit.getCardNum().length() < 13) {
            bankNumTipLayout.setError(getString(R.string.petalpay_add_card_error_bankNum));
            return false;
        }
        return true;
    }

    /**
     * Runs every check instead of stopping at the first, so name and ID show their errors
     * together. Special ID types skip only the 18-character rule; blank still fails.
     */
    private boolean validateNameAndIdNo() {
        boolean isValid = true;
        if (StringUtil.isEmpty(nameEdit.getText().toString(), true)) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_no_holder));
            isValid = false;
        }
        if (nameEdit.getText().toString().length() > 20) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_error_holder));
            isValid = false;
        }
        if (StringUtil.isEmpty(idNoEdit.getText().toString(), true)) {
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_no_idno));
            isValid = false;
        } else if (UploadIdCardHelper.isSpecialIDCard(idType)) {
            // special id types skip the length check.
        } else if (idNoEdit.getText().toString().length() != 18) {
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
            isValid = false;
        }

        return isValid;
    }

    /**
     * The bind-and-register entrance tags the bind channel as "IAP_CASHIER".
     */
    private void readTransactionIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        transType2 = intent.getStringExtra("flag_trans_type");
        if (TextUtils.isEmpty(transType2)) {
            transType2 = "COLLECTION";
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            transactionId = bundle.getString("transactionId");
        }
        if (isBindAndRegisterEntrance()) {
            setBindChannel("IAP_CASHIER");
        }
    }

    private boolean isBindAndRegisterEntrance() {
        return TextUtils.equals(entranceType, "bind_and_register");
    }

    /**
     * On failed validation the code button is re-enabled. A bin query still in flight is one
     * reason the card type is empty, and it gets its own message. On success the request carries
     * card type, bank code and bank name from the bin, the typed number, the stored hash and the
     * ID details. Inputs are disabled until a failure re-enables them in showPreBindError.
     */
    private void startPreBind() {
        if (!checkAllElementValid()) {
            LogPetalPay.info(TAG, "startPreBindCard : checkAllElementValid failed .return", false);
            authCodeButton.setEnabled(true);
            if (addCardPresenter.isQueryingCardBin()) {
                // card bin query still running, display prompt.
                authCodeTipLayout.setError(getString(R.string.petalpay_add_card_tip_querying_card));
            }
            return;
        }
        // BI : Send verification code.
        reportClickForBiz("action_bind_card_click_code_btn");
        BindCardElement bindCardElement = new BindCardElement();
        CardBin cardBin = addCardPresenter.getCardBin();
        if (cardBin != null) {
            bindCardElement.setAccountType(cardBin.getCardType());
            bindCardElement.setBankCode(cardBin.getBankCode());
            bindCardElement.setBankName(cardBin.getBankName());
        }
        bindCardElement.setAccountNo(bankNumEdit.getCardNum());
        bindCardElement.setAccountNoHash(payCardHash);
        bindCardElement.setIdType(TextUtils.isEmpty(idType) ? "01" : idType);
        bindCardElement.setIdNo(idNoEdit.getText().toString());
        // check if input name is used. If not, use old name
        bindCardElement.setAccountName(useInputName ? nameEdit.getText().toString() : cardHolderNameText.getText().toString());
        // do not send the mobile number if it matches the known one.
        if (!addCardPresenter.isMobileMatch(phoneEdit.getText().toString())) {
            bindCardElement.setMobileNo(phoneEdit.getText().toString());
        }
        disableInputs();
        commonPresenter.preBindCard(this, bindCardElement);
    }

    /**
     * Returns result 2 with an "errorInfo" JSON string holding errorCode and errorMsg. If the JSON
     * build throws, result 2 still goes back with an empty bundle.
     */
    private void setAddCardFailedResult(String returnErr, String returnErrMsg) {
        LogPetalPay.info(TAG, "add card failed. errCode : " + returnErr, false);
        Intent addCartFailedIntent = new SafeIntent(null);
        Bundle bundle = new Bundle();
        try {
            JSONObject returnErrorInfo = new JSONObject();
            returnErrorInfo.put("errorCode", returnErr);
            returnErrorInfo.put("errorMsg", returnErrMsg);
            bundle.putString("errorInfo", returnErrorInfo.toString());
        } catch (JSONException jsonExce) {
            LogPetalPay.info(TAG, "addCardFailed JSONException", false);
        }
        addCartFailedIntent.putExtras(bundle);
        setResult(2, addCartFailedIntent);
    }

    private void checkVerifyAccount(final String errorCode, final String errorMessage) {
        CheckVerifyAccountUtil.dealVerifyAccount(this, errorCode, errorMessage, false);
    }

    /**
     * Dialog id 1008 is handled in onAlertDialogPositiveClick, which opens the password reset with
     * the saved bind token.
     */
    private void showResetPasswordDialog() {
        showDialogTip(1008, "",
                getResources().getString(R.string.petalpay_account_suspect_stolen_reset_pass_dialog_message),
                getResources().getString(R.string.petalpay_common_pay_password_setting), "", false);
    }

    /**
     * Keeps a quick loading view on screen a bit longer. For example, a bind that returns 200 ms
     * after showBindProgress waits another 300 ms on the main looper, while one that returns at
     * 800 ms cancels at once.
     */
    private void finishBindProgress() {
        long dif = System.currentTimeMillis() - bindStartTime;
        LogPetalPay.info(TAG, "notifyBindCardResult:transTime " + dif, false);
        if (dif < 500L) {
            Handler handler = new Handler(Looper.getMainLooper());
            // keep a short loading visible a little longer.
            handler.postDelayed(() -> {
                cancelBindProgress();
            }, 300L);
        } else {
            cancelProgress();
        }
    }

    private void cancelBindProgress() {
        cancelProgress();
    }

    /**
     * Only enabled flows need account info; a missing record there triggers the customer-info
     * query in init.
     */
    private boolean isPetalPayAccountMissing() {
        return mEnabled && PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo() == null;
    }

    /**
     * Result 1 with the masked card, the bin's bank code, the re-encrypted temporary token and the
     * transaction type.
     */
    private void setAddCardSuccessResult() {
        LogPetalPay.info(TAG, "add card success.", false);
        Intent intent = new SafeIntent(null);
        Bundle bundle = new Bundle();
        bundle.putString("cardNum", getMaskedCardNum());
        bundle.putString("bankCode", addCardPresenter.getBankCode2());
        bundle.putString("tempToken", PetalPayAegisAESUtil.encryptAegisPersistent(commonPresenter.getTemporaryToken()));
        bundle.putString("TransType", transType2);
        intent.putExtras(bundle);
        setResult(1, intent);
    }

    /**
     * Also returns the card type, and when an account detail is present its bank name, card hash
     * and logo URL. It reads the bin from addCardPresenter directly, so it expects a bin to exist.
     */
    private void setBindCardSuccessResult(AccountDetail accountDetail) {
        LogPetalPay.info(TAG, "add card success.", false);
        Intent intent = new SafeIntent(null);
        Bundle bundle = new Bundle();
        bundle.putString("cardNum", getMaskedCardNum());
        bundle.putString("cardType", addCardPresenter.getCardBin().getCardType());
        if (accountDetail != null) {
            bundle.putString("cardName", accountDetail.getBankName());
            bundle.putString("cardHash", accountDetail.getAccountNoHash());
            bundle.putString("bankLogoUrl", accountDetail.getBankInfo().getLogoUrl());
        } else {
            LogPetalPay.warn(TAG, "AccountDetail is null.", false);
        }

        bundle.putString("bankCode", addCardPresenter.getCardBin().getBankCode());
        bundle.putString("tempToken", PetalPayAegisAESUtil.encryptAegisPersistent(commonPresenter.getTemporaryToken()));
        bundle.putString("TransType", transType2);
        intent.putExtras(bundle);
        setResult(1, intent);
    }

    /**
     * Result 4 tells the caller the user backed out; it is used by the bind-and-register entrance.
     */
    private void setCancelResult() {
        setResult(4);
    }

    @Override
    public ExistCardInfo getExistCardInfo() {
        return null;
    }

    public void onReturnProtocolName(String agreementName) {
        LogPetalPay.info(TAG, "onReturnProtocolName", false);

    }

    public void notSupportBankBindCardView() {
        LogPetalPay.info(TAG, "notifyQueryNotSupportBankError Error", false);
        runOnUiThread(this::showQueryNotSupportTip);
    }

    /**
     * Reached when a bin lookup succeeds. A card-type mismatch or a bank equal to the intent's
     * bankCode stops here with a tip; otherwise the result becomes the bank type on the UI thread.
     */
    public void showBindCardView(String result, String bankCode) {
        // check card type.
        if (!checkCardCountryType()) {
            return;
        }
        if (!isBankCodeValid()) {
            LogPetalPay.info(TAG, "showBindCardView isBankCodeValid result is false", false);
            return;
        }
        runOnUiThread(() -> applyBankCode(result));
    }

    public void showNotSupportBankView() {
        LogPetalPay.info(TAG, "notSupportBankBindCardView BankNum not supported", false);
        runOnUiThread(this::showNotSupportBankTip);
    }

    public void notifyCardBinError(@Nullable String result) {
        runOnUiThread(() -> showBankNumError(result));
    }

    public void onQueryCustomerInfo(PetalPayAccountInfo resultInfo) {
        runOnUiThread(() -> updateAccountInfo(resultInfo));
    }

    public void onQuerySupportBank(SupportBankBean supportBankInfo) {
    }

    /**
     * A mismatch is flagged only when addCardType is "DE" or "CR" and the bin has a non-empty
     * type. For example, a required "DE" with a looked-up "CR" shows the DE tip and returns false.
     * An empty bin type passes here; checkAllElementValid rejects it separately.
     */
    private boolean checkCardCountryType() {
        if (TextUtils.equals(addCardType, "DE")
                && !TextUtils.isEmpty(addCardPresenter.getCardType())
                && !TextUtils.equals(addCardPresenter.getCardType(), addCardType)) {
            runOnUiThread(PetalPayAddCardActivity.this::showDeCardTip);
            return false;
        } else if (TextUtils.equals(addCardType, "CR")
                && !TextUtils.isEmpty(addCardPresenter.getCardType())
                && !TextUtils.equals(addCardPresenter.getCardType(), addCardType)) {
            runOnUiThread(PetalPayAddCardActivity.this::showCrCardTip);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Blocks a card from the same bank as the intent's bankCode and shows the withdraw-update
     * notice. An empty bankCode never blocks.
     */
    private boolean isBankCodeValid() {
        if (!TextUtils.isEmpty(bankCode) && TextUtils.equals(bankCode, addCardPresenter.getBankCode2())) {
            runOnUiThread(PetalPayAddCardActivity.this::showWithdrawUpdateNotice);
            return false;
        }
        return true;
    }

    /**
     * A null or empty server message falls back to the generic card-number error.
     */
    private void showBankNumError(String text) {
        authCodeTipLayout.setError(null);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.petalpay_add_card_error_bankNum);
        }
        bankNumTipLayout.setError(text);
    }

    private void attachPresenter() {
        commonPresenter.afterBindCard(this);
    }

    private void showWithdrawUpdateNotice() {
        bankNumTipLayout.setError(getString(R.string.petalpay_withdraw_update_bind_card_notice));
    }

    private void showDeCardTip() {
        bankNumTipLayout.setError(getString(R.string.petalpay_add_card_type_de_tip));
    }

    private void showCrCardTip() {
        bankNumTipLayout.setError(getString(R.string.petalpay_add_card_type_cr_tip));
    }

    private void showNotSupportBankTip() {
        authCodeTipLayout.setError(null);
        bankNumTipLayout.setError(getString(R.string.petalpay_addcard_not_support_current_bank_new_tip));
    }

    /**
     * Clears both errors. When the bin carries a bank code, it stores the bank type and rebuilds
     * the agreement text for that bank; without one the earlier agreement stays.
     */
    private void applyBankCode(String text) {
        authCodeTipLayout.setError(null);
        bankNumTipLayout.setError(null);
        String tempBankCode = addCardPresenter.getCardBin().getBankCode();
        if (!TextUtils.isEmpty(tempBankCode)) {
            mBankType = text;
            if (this.mEnabled) {
                showUnionBankAgreement(true, tempBankCode, licenseContentText, false);
            } else {
                showBankAgreement(false, tempBankCode, licenseContentText, false);
            }
        }
    }

    private void showQueryNotSupportTip() {
        authCodeTipLayout.setError(null);
        bankNumTipLayout.setError(getString(R.string.petalpay_addcard_query_not_support_banks_error));
    }

    /**
     * Cancels any running countdown before restoring the original label, so a late tick cannot
     * overwrite it.
     */
    private void resetAuthCodeButton() {
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        authCodeButton.setEnabled(true);
        authCodeButton.setText(getContext().getResources().getString(R.string.petalpay_add_card_get_authcode));
    }

    private void resetAuthCodeButtonOnUi() {
        runOnUiThread(this::resetAuthCodeButton);
    }

    private void resetPreBindState() {
        // Next depends on cardNoLocked, which a failed pre-bind clears.
        runOnUiThread(this::updateNextButtonState);
    }

    /**
     * Stamps the start time that finishBindProgress measures against.
     */
    private void showBindProgress(String message) {
        bindStartTime = System.currentTimeMillis();
        showProgress(message);
    }

    private void hideBindProgress() {
        cancelProgress();
    }

    /**
     * Non-enabled flows skip the re-login check; otherwise the error code is passed to the account
     * service to decide on re-login.
     */
    private boolean verifyReLogin(String errorCode) {
        if (!this.mEnabled) {
            return false;
        }
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    /**
     * Reports the cancel, and for bind-and-register also returns result 4 before closing.
     */
    public void onLeaveBindCard() {
        BankCardOpsBiUtil.reportAddBankCardCancel();

        reportClickForBiz("action_bind_card_leave_choice");
        if (isBindAndRegisterEntrance()) {
            setCancelResult();
        }
        finish();
    }

    /**
     * The code field stays editable so the user can still type the SMS code after pre-bind starts.
     */
    private void disableInputs() {
        if (authCodeTipLayout != null) {
            authCodeTipLayout.setError("");
        }
        idNoEdit.setEnabled(false);
        nameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        bankNumEdit.setEnabled(false);
    }

    private void enableInputs() {
        idNoEdit.setEnabled(true);
        nameEdit.setEnabled(true);
        phoneEdit.setEnabled(true);
        bankNumEdit.setEnabled(true);
    }

    /**
     * True only for bind-and-register with mEnabled false, the flow served by the register
     * presenter, which needs a password collected before binding.
     */
    private boolean isRegisterFlow() {
        return TextUtils.equals(entranceType, "bind_and_register") && !mEnabled;
    }

    /**
     * Prefills only when the presenter supports verification codes, then switches the field's
     * input mode as if focused.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (commonPresenter.isSupportsVerifyCode()) {
            phoneEdit.setText(phoneNumber);
            PetalPayCardUtil.switchEditTextInput(this, phoneEdit, true);
        }
    }

    /**
     * Shows the editable name field when the presenter cannot pre-bind or no name is known.
     * Otherwise it stores the name, hides the inputs and shows it read-only, so pre-bind sends
     * this name.
     */
    public void setHolderName(String holderName) {
        if (!commonPresenter.isSupportsPreBind() || TextUtils.isEmpty(holderName)) {
            showNameInput();
            return;
        }

        this.cardHolderName = holderName;
        useInputName = false;
        realNameLayout.setVisibility(View.GONE);
        realNameInfoLayout.setVisibility(View.VISIBLE);
        cardHolderNameText.setText(holderName);
    }

    public void showNameInput() {
        useInputName = true;
        realNameLayout.setVisibility(View.VISIBLE);
        realNameInfoLayout.setVisibility(View.GONE);
    }

    public void onReturnIdNoCode(String idNo) {
        LogPetalPay.info(TAG, "onReturnIdNoCode", false);
        idNoEdit.setText(idNo);
    }

    /**
     * Fills the received code and moves the cursor to its end; Next is then re-evaluated directly
     * as well as by the watcher.
     */
    @Override
    public void onSmsCodeReceived(String smsCode) {
        LogPetalPay.info(TAG, "smsCodeReceive", false);
        if (TextUtils.isEmpty(smsCode)) {
            return;
        }

        authCodeEdit.setText(smsCode);
        authCodeEdit.setSelection(smsCode.length());
        updateNextButtonState();
    }

    /**
     * Locks the card number first, then posts message 10000 so handleOtpMessage starts the
     * countdown on the handler's thread.
     */
    public void onPreBindCardSuccess() {
        cardNoLocked = true;
        Message msg = Message.obtain();
        msg.what = 10000;
        localHandler.sendMessage(msg);
    }

    public String getTransType() {
        return transType2;
    }

    public String getChannel() {
        return BusinessSourceManager.getInstance().getSource();
    }

    /**
     * Without an explicit channel page, unfreeze maps to "APP_204_01", reset password to
     * "APP_206_01" and everything else to "APP_201_01".
     */
    public String getChannelPage() {
        if (TextUtils.isEmpty(channelPage)) {
            if ("bind_and_unfreeze".equals(bundleEntranceType)) {
                return "APP_204_01";
            }
            if ("bind_and_reset_pwd".equals(bundleEntranceType)) {
                return "APP_206_01";
            }
            return "APP_201_01";
        }
        return channelPage;
    }

    /**
     * Reached from Next, after password collection, and through the onConsentAgreement override.
     * It records consent, signs the bank agreements, then submits.
     */
    public void startBindCard() {
        super.onConsentAgreement();
        mChecked = true;
        signBankAgreements();
        submitBindCard();
    }

    /**
     * Skips signing when no union agreement was loaded or when it lists no ids for the card type.
     */
    private void signBankAgreements() {
        UnionBankAgreement finalAgreement = mUnionAgreement;
        if (finalAgreement == null) {
            LogPetalPay.warn(TAG, "bankFinalAgreement is null");
            return;
        }

        int[] bankIds = finalAgreement.getBankAgreementIds(addCardPresenter.getCardType());
        if (bankIds.length == 0) {
            LogPetalPay.warn(TAG, "bank agreements is empty");
            return;
        }

        // sign bank agreements.
        AgreementManager.getInstance().signAgreement(bankIds);
    }

    /**
     * Adds card type and bank code to the report data when it exists. The password is decrypted
     * here, and it is null unless it was collected first.
     */
    private void submitBindCard() {
        String verificationCode;
        AbstractMap reportData = mReportData;
        if (reportData != null) {
            reportData.put("cardType", addCardPresenter.getCardType());
            reportData.put("bankCode", addCardPresenter.getBankCode2());
        }
        verificationCode = authCodeEdit.getText().toString();
        showBindProgress(getString(R.string.petalpay_addcard_loading));
        commonPresenter.bindCard(verificationCode, PetalPayAegisAESUtil.descryptAegisPersistent(collectPayPwd));
    }

    /**
     * Inputs and the code button come back first for every error. "-88" ends there. CST320007
     * offers re-entry through dialog 320007, and CST320001 offers card management. Any other code
     * shows inline, scrolls down to it and checks for re-login.
     */
    private void showPreBindError(String errorCode, String errorMessage) {
        authCodeButton.setEnabled(true);
        enableInputs();
        // risk control hit. just return .
        if (TextUtils.equals(errorCode, "-88")) {
            return;
        }
        if (TextUtils.equals(errorCode, "CST320007")) {
            // card number is already in use, please re-enter.
            showDialogTip(320007, "", errorMessage,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_re_enter),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false, true);
            return;
        }
        if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "", errorMessage,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
            return;
        }
        if (authCodeTipLayout != null) {
            authCodeTipLayout.setError(errorMessage);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        verifyReLogin(errorCode);
    }

    /**
     * Ticks every second for 60 s. The int cast applies before the division, which is fine since
     * the value never exceeds 60000. For example, 42,500 ms left gives 42 in the plural text.
     * Ticks after finishing starts are ignored.
     */
    private void startOtpCountdown() {
        otpCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                authCodeButton.setEnabled(true);
                authCodeButton.setText(getString(R.string.petalpay_open_account_code_again_btn));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (PetalPayAddCardActivity.this.isFinishing()) {
                    LogPetalPay.info(TAG, "CountDownTimer nothing", false);
                    return;
                }
                int leftTime = (int) millisUntilFinished / 1000;
                String prompText = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, leftTime, leftTime);
                authCodeButton.setText(prompText);
                authCodeButton.setEnabled(false);
            }
        }.start();
    }

    /**
     * A non-cancelable dialog with a single confirm button; confirming returns the failed result
     * and closes the page.
     */
    private void showFailedDialog(String errMsg, final String errCode) {
        PetalPayDialog dialog = new PetalPayDialog(this, "PetalPayDialog");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_credit_info, null);
        TextView bodyText = (TextView) view.findViewById(R.id.credit_info_body_txt);
        bodyText.setText(errMsg);
        bodyText.setGravity(Gravity.CENTER);
        dialog.setNegativeButton(getString(R.string.petalpay_dialog_confirm), (dialog1, which) -> {
            onFailedDialogConfirm(errCode, errMsg, dialog1, which);
            ViewClickInstrumentation.clickOnDialog(dialog1, which);
        });
        dialog.setCustomContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void onFailedDialogConfirm(String errorCode, String errorMessage, DialogInterface dialog, int which) {
        dialog.dismiss();
        setAddCardFailedResult(errorCode, errorMessage);
        finish();
    }

    private void showAuthCodeError(String info) {
        authCodeTipLayout.setError(info);
    }

    /**
     * Several checks run even after one fails, so each field can show its error. The bank-number
     * failure short-circuits the card-type tip, and isBankCodeValid always runs first in the final
     * line. An empty bin card type fails with no field error.
     */
    public boolean checkAllElementValid() {
        boolean isBankInfoValid = true;
        if (useInputName) {
            isBankInfoValid = validateNameAndIdNo();
        }
        if (TextUtils.isEmpty(addCardPresenter.getCardType())) {
            isBankInfoValid = false;
        }
        if (!validateBankNum() || !checkCardCountryType()) {
            isBankInfoValid = false;
        }
        if (!validatePhone()) {
            isBankInfoValid = false;
        }
        isBankInfoValid = isBankCodeValid() && isBankInfoValid;

        return isBankInfoValid;
    }

    /**
     * Stops the bind loading and sends the user to set a payment password.
     */
    public void onNeedSetPayPwd() {
        finishBindProgress();
        showGuidePwd(true);
    }

    public void onBindAndRegisterSuccess() {
        setAddCardSuccessResult();
        finish();
    }

    /**
     * Keeps the token for dialog 1008, whose confirm opens the password reset.
     */
    public void onAccountSuspectStolen(String token) {
        bindCardTempToken = token;
        finishBindProgress();
        showResetPasswordDialog();
    }

    public void finishPage() {
        finish();
    }

    /**
     * "-168" is shown only as a toast and CST320001 as the card-management dialog. Every other
     * code re-enables the code button and shows inline with a re-login check.
     */
    private void showBindCardError(String errorCode, String errorMessage) {
        finishBindProgress();
        if (TextUtils.equals(errorCode, "-168")) {
            showSafeToast(errorMessage);
            return;
        } else if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "", errorMessage,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
            return;
        }
        authCodeButton.setEnabled(true);
        if (authCodeTipLayout != null) {
            authCodeTipLayout.setError(errorMessage);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        verifyReLogin(errorCode);
    }

    /**
     * Marks success for the result chosen in onActivityResult, then runs the presenter's
     * after-bind step on the UI thread.
     */
    public void onBindCardSuccess() {
        finishBindProgress();
        bindSucceeded = true;
        UIUtil.runOnUIThread(PetalPayAddCardActivity.this::attachPresenter);
    }

    public void onAddCardSuccess(AccountDetail accountDetail) {
        setBindCardSuccessResult(accountDetail);
        finish();
    }

    /**
     * CST210020 gets a local risk message instead of the server text. The card is unlocked and the
     * countdown reset, so Next turns off and the user can ask for a new code.
     */
    public void onPreBindCardFailed(String errorCode, String errorMessage) {
        LogPetalPay.info(TAG, "preBindCardFailed.errorCode:" + errorCode, false);
        String errMsg = errorMessage;
        if (TextUtils.equals(errorCode, "CST210020")) {
            errMsg = getString(R.string.petalpay_pre_reset_pwd_risk_error);
        }
        cardNoLocked = false;
        resetAuthCodeButtonOnUi();
        resetPreBindState();
        String finalErrMsg = errMsg;
        runOnUiThread(() -> showPreBindError(errorCode, finalErrMsg));
        otpTimerPending = false;
    }

    /**
     * Runs the account-verification handling and also opens the unfreeze result page with the
     * failure message.
     */
    public void onNewUnfreezeFailed(String errorCode, String errorMessage) {
        LogPetalPay.info(TAG, "newUnfreezeFailed is failed");
        finishBindProgress();
        runOnUiThread(() -> checkVerifyAccount(errorCode, errorMessage));
        showUnfreezeResult(false, errorMessage);
    }

    public void onNewUnfreezeSuccess() {
        LogPetalPay.info(TAG, "newUnfreezeFailed is success");
        finishBindProgress();
        showUnfreezeResult(true, "");
        setResult(1);
        finish();
    }

    /**
     * The failure message is included only on failure; the result flag is always set.
     */
    private void showUnfreezeResult(boolean isUnfreezeSucceed, String unfreezeFailedMsg) {
        Bundle bundle = new Bundle();
        if (!isUnfreezeSucceed) {
            bundle.putString("unfreezeFailedMsg", unfreezeFailedMsg);
        }
        bundle.putBoolean("unfreezeResult", isUnfreezeSucceed);
        JumpPageCommonUtil.jumpToUnfreezeResult(this, bundle);
    }

    /**
     * Ends the loading started in init and fills the masked phone and holder name from the
     * returned info; null info leaves the fields unchanged.
     */
    private void updateAccountInfo(PetalPayAccountInfo resultInfo) {
        cancelProgress();
        if (resultInfo != null) {
            setPhoneNumber(resultInfo.getLoginMobileNoMask());
            setHolderName(resultInfo.getCustNameMask());
        }
        if ("bind_and_reset_pwd".equals(bundleEntranceType) && isHwAccountFreeze()) {
            LogPetalPay.info(TAG, "reset pass but account has freeze");
        }
    }

    /**
     * These three codes show inline under the code field, with no dialog and the page kept open.
     * Any other code, or an empty one, returns false.
     */
    private boolean handleSpecialBindError(String errorCode, String errorMessage) {
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        if (TextUtils.equals(errorCode, "CST326017")
                || TextUtils.equals(errorCode, "CST326016")
                || TextUtils.equals(errorCode, "CST210006")) {
            UIUtil.runOnUIThread(() -> showAuthCodeError(errorMessage));
            return true;
        }
        return false;
    }

    /**
     * An empty message falls back to the common system-error text.
     */
    private void showFailedDialogOnUi(String errorCode, String errorMessage) {
        String errMsg = errorMessage;
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = getString(R.string.petalpay_common_system_error);
        }
        String finalErrMsg = errMsg;
        String finalErrorCode = errorCode;
        UIUtil.runOnUIThread(() -> showFailedDialog(finalErrMsg, finalErrorCode));
    }

    public void onBindAndRegisterFailed(String errorCode, String errorMessage) {
        LogPetalPay.info(TAG, "bindAndRegisterFailed : " + errorCode, false);
        UIUtil.runOnUIThread(PetalPayAddCardActivity.this::hideBindProgress);
        if (handleSpecialBindError(errorCode, errorMessage)) {
            return;
        }
        showFailedDialogOnUi(errorCode, errorMessage);
    }

    /**
     * Clears the success flag before showing the error on the UI thread.
     */
    public void handleBindCardFailed(String errorCode, String errorInfo) {
        LogPetalPay.info(TAG, "bindCardFailed|errCode:" + errorCode, false);
        bindSucceeded = false;
        runOnUiThread(() -> showBindCardError(errorCode, errorInfo));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcReaderManager.onNewIntent(intent);
    }

    /**
     * Resumes the NFC reader. A frozen account after a shown freeze hint skips the rest. Otherwise
     * the password state is refreshed, and an enabled flow without a password shows the guide.
     */
    @Override
    public void onResume() {
        super.onResume();
        nfcReaderManager.onResume();
        if (freezeHintShown && isHwAccountFreeze()) {
            LogPetalPay.info(TAG, "account has freeze onResume");
            return;
        }
        hasPayPwd2 = PetalPayAccountManager.getInstance(mContext).isHasPayPwd();
        if (mEnabled && !hasPayPwd2) {
            showGuidePwd(true);
        }
    }

    /**
     * Casting to the type parameter lets any Throwable escape without a checked-exception
     * declaration; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw ((T) e);
    }

    /**
     * Builds the method-execution join-point signatures for onCreate, onClick and the scan lambda.
     */
    private static void preClinit() {
        Factory factory = new Factory("PetalPayAddCardActivity.java", PetalPayAddCardActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 351);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity", "android.view.View", "v", "", "void"), 1645);
        lambdaStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$setListener$1", "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity", "android.view.View", "v", "", "void"), 773);
    }

    /**
     * The reporting hook and overlay ban run before super.onCreate. The NFC reader is created
     * here, so the resume, pause and new-intent hooks depend on this having run. The title depends
     * on verifyIdMode being "verifyBankCard".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cardHolderName = savedInstanceState.getString("cardHolderName");
        }
        nfcReaderManager = new PetalPayNFCCardReaderManager(this, this);
        nfcReaderManager.onCreate();
        setTitle(getString("verifyBankCard".equals(verifyIdMode) ? R.string.petalpay_common_verify_bank_card_title : R.string.petalpay_add_card_title));
    }

    @Override
    public void onPause() {
        super.onPause();
        nfcReaderManager.onPause();
    }

    /**
     * Cancels the countdown so no tick touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
            otpCountDownTimer = null;
        }
    }

    /**
     * Results 2 and 3 count as a failed password setup: the page closes, with a cancel result for
     * bind-and-register. Result 1 broadcasts a card refresh on a pool thread, and in the register
     * flow also returns the success result and closes.
     */
    @Override
    public void guidePwdResult(int result) {
        super.guidePwdResult(result);
        LogPetalPay.info(TAG, "set pay pwd result code = " + result, false);
        if (result == 2 || result == 3) {
            BankCardOpsBiUtil.reportStartOtpSend("" + result, "pass set fail");
            LogPetalPay.info(TAG, "set pay pwd failed. finish activity.", false);
            if (isBindAndRegisterEntrance()) {
                setCancelResult();
            }
            finish();
        }
        if (result == 1) {
            LogPetalPay.info(TAG, "set pay pwd successful. finish activity.", false);
            BankCardOpsBiUtil.reportStartOtpSend("" + result);
            ThreadPoolManagerUtils.execute(TAG, "notifyHPayByBroadcast", this::notifyCardBroadcast);
            if (isBindAndRegisterEntrance() && !mEnabled) {
                onBindAndRegisterSuccess();
            }
        }
    }

    private void notifyCardBroadcast() {
        PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        bundle.putString("cardHolderName", cardHolderName);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Ignores fast repeats and does nothing once the card is locked by pre-bind. Otherwise it
     * hides the keyboard and starts card OCR. Any throwable is rethrown unchecked after reporting.
     */
    private void onScanClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(lambdaStaticPart, this, this, v);
            try {
                if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                } else if (cardNoLocked) {
                    // card number cannot be changed after pre-bind.
                    LogPetalPay.info(TAG, "Card No. Cannot be modified.");
                } else {
                    KeyBoardUtils.hideSoftKeyboard(this);
                    requestBankCardOcr();
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Only dismisses the dialog; the private constructor keeps other classes from creating it.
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

    @Override
    public void showAgreementName(String agreementName) {
        onReturnProtocolName(agreementName);
    }

    @Override
    public void onIdNumberRecognized(String id) {
        onReturnIdNoCode(id);
    }

    @Override
    public void onBankNumberRecognized(String bankCard) {
        onReturnBankCardNo(bankCard);
    }

    @Override
    public void onCancelBindCard() {
        onLeaveBindCard();
    }

    @Override
    public void showSupportBank(SupportBankBean supportBankBean) {
        onQuerySupportBank(supportBankBean);
    }

    /**
     * Forwards to notSupportBankBindCardView, which shows the query-not-supported tip on the UI
     * thread.
     */
    @Override
    public void showBindSuccess() {
        notSupportBankBindCardView();
    }

    @Override
    public void showLoading4() {
        showNotSupportBankView();
    }

    /**
     * The title and description go to showBindCardView as its result and bank code.
     */
    @Override
    public void showErrorDialog(String title, String description) {
        showBindCardView(title, description);
    }

    @Override
    public void showMessage(@Nullable String msg) {
        notifyCardBinError(msg);
    }

    @Override
    public void showAccountInfo(PetalPayAccountInfo accountInfo) {
        onQueryCustomerInfo(accountInfo);
    }

    /**
     * Forwards to onBindCardSuccess, which marks success and runs the after-bind step.
     */
    @Override
    public void showBindLoading() {
        onBindCardSuccess();
    }

    /**
     * The message and error code go to handleBindCardFailed in that order, as its errorCode and
     * errorInfo.
     */
    @Override
    public void showBindError(String message, String errorCode) {
        handleBindCardFailed(message, errorCode);
    }

    /**
     * Forwards to onPreBindCardSuccess, which locks the card and starts the countdown.
     */
    @Override
    public void hideBindLoading() {
        onPreBindCardSuccess();
    }

    /**
     * Forwards both values to onPreBindCardFailed as error code and message.
     */
    @Override
    public void showBindResult(String retCode, String orderId) {
        onPreBindCardFailed(retCode, orderId);
    }

    /**
     * Answers with getChannel's business source value.
     */
    @Override
    public String getCardNumber() {
        return getChannel();
    }

    /**
     * Answers with the channel page from getChannelPage.
     */
    @Override
    public String getCardHolderName() {
        return getChannelPage();
    }

    @Override
    public void showRegisterPage() {
        onBindAndRegisterSuccess();
    }

    @Override
    public void showRegisterSuccess() {
        onNeedSetPayPwd();
    }

    @Override
    public void showRegisterError(String message, String errorCode) {
        onBindAndRegisterFailed(message, errorCode);
    }

    @Override
    public void showAccountDetail(AccountDetail accountDetail) {
        onAddCardSuccess(accountDetail);
    }

    /**
     * Answers with the transaction type from getTransType.
     */
    @Override
    public String getPhoneNumber() {
        return getTransType();
    }

    @Override
    public void showUnfreezeSuccess() {
        onNewUnfreezeSuccess();
    }

    /**
     * Stores the message as the bind token and shows the password-reset dialog.
     */
    @Override
    public void showUnfreezeError(String message) {
        onAccountSuspectStolen(message);
    }

    @Override
    public void showUnfreezeResult(String message, String errorCode) {
        onNewUnfreezeFailed(message, errorCode);
    }

    /**
     * Closes the page through finishPage.
     */
    @Override
    public void showUnfreezeLoading() {
        finishPage();
    }

    /**
     * Consent goes straight into startBindCard, which calls the base class's onConsentAgreement
     * itself before binding.
     */
    @Override
    public void onConsentAgreement() {
        startBindCard();
    }
}
