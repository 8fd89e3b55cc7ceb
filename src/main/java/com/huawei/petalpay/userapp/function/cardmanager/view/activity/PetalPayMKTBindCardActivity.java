/*
 * Collects a cardholder's name, ID number, bank card number and phone number, obtains an SMS
 * verification code, and binds the card, optionally tied to a marketing promotion. Tapping the
 * code button checks for suspended banks and validates the fields. If the account is frozen, it
 * first runs face verification. Then beforeRequestCode queries the promotion; showPromotionCard or
 * showPromotionFail both lead to submitPreBindCard. A successful pre-bind (hideBindLoading) sets
 * hasCheckQuest and starts a 60-second countdown, while a failed one (showBindResult) clears it.
 * The bind button is enabled only when that flag is set, the code has six characters and the card
 * number still equals the presenter's account number; startBindCard then submits and
 * showBindLoading or showBindError reports the outcome. The bind presenter's class depends on the
 * intent's eventType, and login or registration results arrive through onActivityResult under
 * request codes 70002 and 70003.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderCallBack;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderManager;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.BaseAddCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CommonAddCardPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CommonAddCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.PromotionBindCardPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.QueryPromotionImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BaseAddCardView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.PromotionBindCardView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.QueryPromotionView;
import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.PromotionBannerInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.fragment.callback.BannerCallback;
import com.huawei.petalpay.usercommon.base.listener.BankCardNumTextChangeListener;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.PromotionBindCardBanner;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.ui.passwords.util.IdNoInputRulesUtils;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.InputBankNumEditText;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Promotion and sms bind card
 *
 */
public class PetalPayMKTBindCardActivity extends PetalPayBindBaseActivity implements View.OnClickListener, PetalPayNFCCardReaderCallBack, ClickCallBackListener,
        BaseAddCardView, PromotionBindCardView, QueryPromotionView, BannerCallback {
    /**
     * Bind card layout
     */
    private RelativeLayout bindCardLayout;
    /**
     * Real name info layout
     */
    private LinearLayout mRealNameInfoLayout;
    /**
     * Cardholder label
     */
    private TextView cardholderText;
    /**
     * Cardholder name
     */
    private TextView cardHolderText;
    /**
     * Real name authentication module
     */
    private LinearLayout mRealNameLayout;
    /**
     * Name input tip
     */
    private HwErrorTipTextLayout nameTip;
    /**
     * Name input box
     */
    private ClearEditTextWithLine name;
    /**
     * ID input tip
     */
    private HwErrorTipTextLayout idNoTip;
    /**
     * ID input box
     */
    private ClearEditTextWithLine idNo;
    /**
     * Bank card number input tip
     */
    private HwErrorTipTextLayout cardNoTip2;
    /**
     * Bank card number input box
     */
    private InputBankNumEditText cardNo;
    /**
     * Bank card label
     */
    private HwTextView stickCard;
    /**
     * Phone number input tip
     */
    private HwErrorTipTextLayout phoneNoTip;
    /**
     * Phone number input box
     */
    private ClearEditTextWithLine phoneNo;
    /**
     * Verification code tip
     */
    private HwErrorTipTextLayout codeTip;
    /**
     * Verification code input box
     */
    private ClearEditTextWithLine code;
    /**
     * Get verification code button
     */
    private TextView getCodeCl;
    /**
     * Agreement view
     */
    private HwTextView huaweiProtocolCheckLayout;
    /**
     * Binding card button
     */
    private HwButton bindCard;
    /**
     * Base add card presenter
     */
    private BaseAddCardPresenterImpl InitValue;
    /**
     * Generic binding card presenter
     */
    private CommonAddCardPresenter bindCardPresenterImpl;
    /**
     * Activity query interface presenter
     */
    private QueryPromotionImpl queryPromotionImpl;
    /**
     * NFC reader manager
     */
    private PetalPayNFCCardReaderManager mCardReaderManager;
    /**
     * Whether to participate in promotional
     */
    private boolean activeFlag;
    /**
     * Customer name
     */
    private String custName;
    /**
     * Customer mobile phone number
     */
    private String loginMobileMask;
    /**
     * Whether you need to enter your name
     *
     */
    private boolean needInputName = true;
    /**
     * Whether the verification code has been requested
     */
    private boolean hasCheckQuest = false;
    /**
     * Whether the verification code request waits for the promotion query
     */
    private boolean isWaitCodeFinish = false;
    /**
     * Whether the card binding succeeded
     */
    private boolean mIsBindCarding = false;
    /**
     * Marketing event source
     */
    private String eventType;
    /**
     * Value returned with the card bin query
     */
    private String cardValidDate;
    /**
     * Marketing activity code
     */
    private String mPromotionActivityCode = "";
    /**
     * Marketing activity type
     */
    private Integer mPromotionActivityType = 2;
    /**
     * 60s countdown
     */
    private CountDownTimer countDownTimer;
    /**
     * Request start time
     */
    private Long reqTime;
    /**
     * Promotion banner
     */
    private PromotionBindCardBanner promotionBindCardBanner;
    /**
     * Promotion banner list
     */
    private List<PromotionBannerInfo> promotionBannerList = new ArrayList<>();
    /**
     * Marketing activity name
     */
    private String activityName;
    /**
     * Promotion text
     */
    private String activityTips;
    /**
     * Business source, defaults to H5--
     */
    private String mSource;
    /**
     * Bottom tips layout
     */
    private LinearLayout bottomTipsLayout;

    /**
     * Creates the NFC card reader manager with this activity as both context and callback.
     * onPause, onResume and onNewIntent below forward to it without a null check, so it must be
     * created here before any of them run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same event id as the cancel report in onBackPressed and the success or fail
        // reports of the banner and tip queries, each with its own sub id.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_046", "Wallet_PetalPay_046001");
        mCardReaderManager = new PetalPayNFCCardReaderManager(this, this);
        mCardReaderManager.onCreate();
    }

    /**
     * Registers only the card bin presenter (InitValue) and the promotion query presenter here.
     * The bind presenter is created later in initPresenter, because its class depends on the
     * intent extras read during init.
     */
    @Override
    public void addPresenters() {
        super.addPresenters();
        InitValue = new BaseAddCardPresenterImpl();
        addToPresenters(InitValue);
        queryPromotionImpl = new QueryPromotionImpl();
        addToPresenters(queryPromotionImpl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_mktbind_card;
    }

    @Override
    public String getPrefixTag() {
        return "PetalPayMKTBindCardActivity";
    }

    /**
     * Result 2 or 3 reports a failed or cancelled password setup and closes the page; for example
     * result 2 gives the link id "pass set fail". Result 1 only reports success and keeps the page
     * open, and any other value is just logged.
     */
    @Override
    public void guidePwdResult(int result) {
        super.guidePwdResult(result);
        String linkID;
        LogPetalPay.info("PetalPayMKTBindCardActivity", "set pay pwd result code = " + result, false);
        if ((result == 2) || (result == 3)) {
            linkID = result == 2 ? "pass set fail" : "pass set cancel";
            BankCardOpsBiUtil.reportStartOtpSend(result + "", linkID);
            LogPetalPay.info("PetalPayMKTBindCardActivity", "set pay pwd failed. finish activity.", false);
            finish();
        }
        if (result == 1) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "set pay pwd successful. finish activity.", false);
            BankCardOpsBiUtil.reportStartOtpSend(result + "");
        }
    }

    /**
     * Reports the cancel. Only in the bind-and-register flow does it set result 4 before
     * finishing; every other flow finishes without setting a result.
     */
    @Override
    public void onCancelBindCard() {
        BankCardOpsBiUtil.reportAddBankCardCancel();
        reportClickForBiz("action_bind_card_leave_choice");

        if (isBindAndRegister()) {
            setResultCancel();
        }
        finish();
    }

    /**
     * Runs in a required order. loadAccountInfo must fill custName and loginMobileMask before
     * getOutsideIntentData, which passes them to fillRealName and fillPhone. getOutsideIntentData
     * also creates bindCardPresenterImpl, which those two methods and refreshButtonState ask for
     * its capabilities.
     */
    @Override
    public void init() {
        super.init();
        showHead(R.string.petalpay_add_card_title);
        bindCardLayout = findViewById(R.id.mkt_bind_card_rela);
        mRealNameInfoLayout = findViewById(R.id.real_name_info);
        cardholderText = findViewById(R.id.cardholder);

        cardHolderText = findViewById(R.id.card_holder_name);
        mRealNameLayout = findViewById(R.id.layout_real_name);
        nameTip = findViewById(R.id.real_name_tip_name);
        name = findViewById(R.id.real_name_name);
        idNoTip = findViewById(R.id.real_name_tip_idno);
        idNo = findViewById(R.id.real_name_idno);
        idNo.setClearFunctionEnable(true);
        cardNoTip2 = findViewById(R.id.add_card_tip_bank);
        cardNo = findViewById(R.id.add_card_bank);
        stickCard = findViewById(R.id.add_card_stick_card_tip);
        stickCard.setVisibility(View.GONE);
        stickCard.setTextColor(mContext.getResources().getColor(R.color.petalpay_card_sign_prompt_text));
        phoneNoTip = findViewById(R.id.add_card_tip_phone);
        phoneNo = findViewById(R.id.add_card_phone);
        codeTip = findViewById(R.id.add_card_tip_code);
        code = findViewById(R.id.add_card_code);
        code.setClearFunctionEnable(false);
        getCodeCl = findViewById(R.id.add_card_code_btn);
        bindCard = findViewById(R.id.mkt_add_card_next_btn);
        huaweiProtocolCheckLayout = findViewById(R.id.bind_register_check_box_one_txt);
        bottomTipsLayout = findViewById(R.id.bottom_tips);
        // mEnabled records whether the account is open. It decides isAccountMissing, checkReLogin,
        // the protocol wording and the agreement shown, and onActivityResult rewrites it after
        // login or registration.
        mEnabled = PetalPayAccountManager.getInstance(this).isAccountOpen();

        initBankNumEdit();

        initPhoneEdit();

        adjustCodeEdt();

        setListener();

        loadAccountInfo();

        getOutsideIntentData();

        initProtocol();

        // When the account is open but no account info is cached, shows a progress dialog and
        // queries customer info. The answer comes back through showAccountInfo, which refills name
        // and phone and always cancels this progress.
        if (isAccountMissing()) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            InitValue.queryCustomerInfo();
        }

        // Opens the login control page; its result comes back in onActivityResult under request
        // code 70002.
        checkLoginState();

        setBizReportEvent("action_bind_card_enter", "action_bind_card_leave");
        // The report data receives getCardNumber, which returns the business source, and
        // getCardHolderName, which returns a fixed value.
        setReportData(ReportDataUtil.getBusinessReportData(getCardNumber(), getCardHolderName(), ""));
    }

    /**
     * Records that the agreement was accepted, then starts the bind. handleBindNext calls this
     * directly when mChecked is already true, so the agreement dialog is shown only the first
     * time.
     */
    @Override
    public void onConsentAgreement() {
        super.onConsentAgreement();
        mChecked = true;
        startBindCard();
    }

    /**
     * The numeric keyboard with the multi-line flag, together with setSingleLine(false), lets a
     * long card number wrap onto a second line instead of scrolling sideways.
     */
    private void initBankNumEdit() {
        cardNo.setClearVisible(true);
        cardNo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        cardNo.setSingleLine(false);
    }

    /**
     * The phone field uses the same numeric multi-line set-up as the card field, and its clear
     * button is turned on.
     */
    private void initPhoneEdit() {
        phoneNo.setClearFunctionEnable(true);
        phoneNo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        phoneNo.setSingleLine(false);
    }

    private void initProtocol() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "initProtocol isRegister:" + mEnabled, false);
        // Draws the agreement text for the current registration state with a fixed bank code.
        // onBankCodeQueried redraws it with the real bank code once a card bin is known.
        showUnionBankAgreement(mEnabled, "888888", huaweiProtocolCheckLayout, false);

    }

    /**
     * Checks the login state before binding, the result comes back in onActivityResult
     */
    private void checkLoginState() {
        Intent intent = new Intent();
        intent.putExtra("smsLoginBundleKey", false);
        // Request code 70002 routes the result to the first branch of onActivityResult, where a
        // result of 5 or 1 counts as logged in.
        JumpPageCommonUtil.jumpToUserAppControl(this, 70002, "promotion_bind_card", false, 0, intent);
    }

    /**
     * Reads the marketing event type, the promotion activity type (default 2) and the business
     * source from the extras. An empty source becomes "H5--". SafeIntent wraps the incoming intent
     * before the extras are read.
     */
    private void getOutsideIntentData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogPetalPay.warn("PetalPayMKTBindCardActivity", "getOutsideIntentData -> bundle is null", false);
            return;
        }
        eventType = bundle.getString("eventType");
        mPromotionActivityType = bundle.getInt("promotionActivityType", 2);
        mSource = bundle.getString("source");
        if (TextUtils.isEmpty(mSource)) {
            LogPetalPay.warn("PetalPayMKTBindCardActivity", "getOutsideIntentData -> mSource is empty", false);
            mSource = "H5--";
        }
        // The presenter must exist before fillRealName and fillPhone run, because both ask it
        // whether pre-bind and verification codes are supported.
        initPresenter();

        fillRealName(custName);
        fillPhone(loginMobileMask);
    }

    /**
     * Chooses PromotionBindCardPresenterImpl only when eventType equals
     * "promotion_type_from_outside". Any other value, including "bind_and_register" or a null
     * value normalized to "", gets CommonAddCardPresenterImpl. Since addPresenters has already
     * run, the presenter is added to mPresenters and attached here by hand.
     */
    private void initPresenter() {
        if (eventType == null) {
            eventType = "";
        }
        bindCardPresenterImpl = TextUtils.equals("promotion_type_from_outside", eventType)
                ? new PromotionBindCardPresenterImpl()
                : new CommonAddCardPresenterImpl();
        mPresenters.add(bindCardPresenterImpl);
        bindCardPresenterImpl.onAttach(this, this);
    }

    /**
     * Wires both buttons to onClick, then sets up the card, phone, code, ID, name and keyboard
     * listeners.
     */
    private void setListener() {
        bindCard.setOnClickListener(this);
        getCodeCl.setOnClickListener(this);
        // Each change of the card number refreshes the bind button. Editing the number after a
        // code was requested therefore disables binding, because it no longer matches the
        // presenter's account number. An empty number clears the error and hides the promotion
        // tag; any other value goes to checkCardNoInput.
        cardNo.setCardNumLengthChangeListener(new BankCardNumTextChangeListener() {
            @Override
            public void onCardNumChange(boolean isSixOrEighteen, String bankCardNo) {
                refreshButtonState();
                if (StringUtil.isEmpty(cardNo.getCardNum(), true)) {
                    cardNoTip2.setError(null);
                    stickCard.setVisibility(View.GONE);
                } else {
                    checkCardNoInput(cardNo.getCardNum());
                }
            }

            // Clears the card error only when the field is empty, so a partial number keeps its
            // message.
            @Override
            public void clearErrorInfoHint() {
                if (StringUtil.isEmpty(cardNo.getCardNum(), true)) {
                    cardNoTip2.setError(null);
                }
            }
        });

        // When focus leaves a card number shorter than 13 characters, shows the card number error;
        // for example, 12 digits show it and 13 do not. Both checks apply the same rule.
        // switchEditTextInput then adjusts the field for the new focus state.
        cardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = cardNo.getCardNum();
                if (content.length() < 13) {
                    if (!hasFocus) {
                        cardNoTip2.setError(getString(R.string.petalpay_add_card_error_bankNum));
                    }
                }
                if (!hasFocus && (cardNo.getCardNum().trim().length() < 13)) {
                    cardNoTip2.setError(getString(R.string.petalpay_add_card_error_bankNum));
                }
                PetalPayCardUtil.switchEditTextInput(PetalPayMKTBindCardActivity.this, cardNo, hasFocus);
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });

        // The scan icon on the card field goes through onBankNumClick, which refuses OCR once a
        // code has been requested.
        cardNo.setRightImageAndListener(R.drawable.ic_scan, v-> {
            onBankNumClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });

        // Sets up the phone, code, ID, name and keyboard listeners; the card number and button
        // listeners are set above.
        bindCardViewPack();
        setOnBindListener();
        setIdnoListener();
        setNameListener();
        setAgreeBindListener();
    }

    /**
     * IdNoInputRulesUtils handles typing rules. The focus listener only sets or clears the error
     * message based on length.
     */
    private void setIdnoListener() {
        IdNoInputRulesUtils.handleInputTextChange(this, idNo, idNoTip);
        idNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (idNo == null) {
                    ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                    return;
                }
                // Exactly 18 characters clears the error. Any other length shows the ID error when
                // focus leaves, and an empty field clears it when focus arrives. For example, 17
                // characters losing focus shows the error, while 17 characters gaining focus
                // leaves the current message unchanged.
                int length = idNo.getText().toString().length();
                if (length != 18) {
                    if (length != 18 && !hasFocus) {
                        idNoTip.setError(getString(R.string.petalpay_add_card_error_idno));
                    }else {
                        if (length == 0 && hasFocus) {
                            idNoTip.setError("");
                        }
                    }
                } else {
                    idNoTip.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });

        // The scan icon goes through onIdNoClick, which is blocked once a code has been requested.
        idNo.setStaticRightEndImg(R.drawable.ic_scan, v->{
            onIdNoClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    private void setNameListener() {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed length. Over 20 characters shows the holder error, and empty
                // clears it. Between 1 and 20 the current message is left as it is, so an earlier
                // error clears only through the focus listener.
                int length = name.getText().toString().trim().length();
                if (length != 0) {
                    if (length > 20) {
                        nameTip.setError(getString(R.string.petalpay_add_card_error_holder));
                    }
                } else {
                    nameTip.setError(null);
                }
            }
        });
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On any focus change, clears the error when the untrimmed length is at most 20. A
                // 21-character name keeps the error shown while typing.
                if (name.getText().toString().length() <= 20) {
                    nameTip.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * Hides the bottom tips layout while the soft keyboard is shown and brings it back when the
     * keyboard hides.
     */
    private void setAgreeBindListener() {
        new SoftKeyBoardListener(this).setChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardHidden(int keyBoardHeight) {
                bottomTipsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown(int keyBoardState) {
                bottomTipsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Despite its name, watches the SMS code field. Each edit refreshes the bind button and clears
     * the code error. Reaching six characters hides the keyboard, which matches the six-character
     * length refreshButtonState requires.
     */
    private void setOnBindListener() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "setSmsCodeListener", false);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
                codeTip.setError("");
                if (s == null) {
                    return;
                }
                if (s.toString().length() == 6) {
                    hideKeyboard();
                }
            }
        });
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the code error on focus change only when six characters are present.
                if (code.getText().toString().length() == 6) {
                    codeTip.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * Runs after a successful login or registration. It reloads the cached account, then refills
     * name and phone from the new masks, which can hide the manual name input.
     */
    private void refreshAfterRegister() {
        loadAccountInfo();

        fillRealName(custName);
        fillPhone(loginMobileMask);
    }

    /**
     * Both buttons are debounced per view id and need a network connection. The code button path
     * runs the suspended bank check, field validation and the frozen account check, then
     * beforeRequestCode. The next button either binds or, without a matching promotion, shows a
     * dialog whose positive button also leads to handleBindNext, so the user can continue without
     * a promotion.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (PetalPayDoubleClickUtil.isDoubleClick(clickId)) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "click isFastDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(getString(R.string.petalpay_network_fail));
            return;
        }
        int typeTip;
        String content = "";
        String left;
        String right;
        if (clickId == R.id.add_card_code_btn) {
            // Blocks the code request when the queried card bin has a bank code that appears in
            // the suspended bank list. The notice dialog has only a right-hand button, and the
            // request stops there.
            CardBin cardBin = InitValue.getCardBin();
            List<SuspendBankBean> suspendBankBeans = FunctionControlManager.getInstance(mContext).getSuspendBankList();
            if (cardBin != null && !TextUtils.isEmpty(cardBin.getBankCode()) && suspendBankBeans.size() > 0) {
                for (SuspendBankBean suspendBankBean : suspendBankBeans) {
                    if (TextUtils.equals(suspendBankBean.getBankCode(), cardBin.getBankCode())) {
                        content = getResources().getString(R.string.petalpay_bind_suspend_bank,
                                cardBin.getBankName());
                        right = getResources().getString(R.string.petalpay_common_known);
                        left = "";
                        typeTip = 1016;
                        showDialogTip(typeTip, "", content, left, right, false);
                        return;
                    }
                }
            }
            // On validation failure, re-enables the code button. checkAllElementValid fails
            // silently when no card type is known yet, so while the card bin query is still
            // running the code tip tells the user so.
            if (!checkAllElementValid()) {
                LogPetalPay.info("PetalPayMKTBindCardActivity",
                        " MKT startPreBindCard : checkAllElementValid failed .return", false);
                getCodeCl.setEnabled(true);
                if (InitValue.isQueryingCardBin()) {
                    codeTip.setError(getString(R.string.petalpay_add_card_tip_querying_card));
                }
                return;
            }
            // For a frozen account, shows the freeze dialog when face unfreeze is not supported;
            // both of its buttons finish the page. Otherwise it runs face verification with
            // beforeRequestCode as the continuation, which checkFrozenThen calls only after a
            // refreshed account shows as not frozen.
            PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
            if (accountManager.isAccountFrozen()) {
                if (PetalPayFaceHelper.notSupportFaceUnFreeze(getSupplementText(), accountManager.getPetalPayAccountInfo())) {
                    showDialogTip(70007, "",
                            getString(R.string.petalpay_common_freeze_tips),
                            getString(R.string.petalpay_common_known));
                    return;
                }
                startGarraDorUnfreeze(this::beforeRequestCode);
                return;
            }
            beforeRequestCode();
            return;
        }

        if (clickId != R.id.mkt_add_card_next_btn) {
            return;
        }
        LogPetalPay.info("PetalPayMKTBindCardActivity", "bind next click isJoinActivity is " + activeFlag);
        reportClickForBiz("action_bind_card_click_next_btn");
        // The promotion tip fetched in onResume, or a default text when none arrived, is inserted
        // into the no-match dialog below.
        String tips = TextUtils.isEmpty(activityTips)
                ? getResources().getString(R.string.petalpay_no_promotion_tip) : activityTips;

        // activeFlag is set by showPromotionCard and cleared by showPromotionFail, so it reflects
        // the promotion query behind the last code request.
        if (activeFlag) {
            handleBindNext();
            return;
        }
        content = getResources().getString(R.string.petalpay_promotion_bind_card_unmatched_tip_new, tips);
        typeTip = 70006;
        left = getResources().getString(R.string.petalpay_promotion_bind_card_btn_tip);
        right = getResources().getString(R.string.petalpay_deregister_account_cancel);
        showDialogTip(typeTip, "", content, left, right, false);
    }

    /**
     * Once hasCheckQuest is true, the card number sent with the code request may no longer change,
     * so OCR is refused until a pre-bind failure clears the flag.
     */
    private void onBankNumClick(View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "addCard_Et ->click isFastDoubleClick", false);
            return;
        }
        if (hasCheckQuest) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "ID No. Cannot be modified.");
            return;
        }
        hideKeyboard();

        requestBankCardOcr();
    }

    /**
     * Applies the same rule as the card scan: after a successful code request, ID OCR is refused.
     */
    private void onIdNoClick(View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "idNo_Et -> click isFastDoubleClick", false);
            return;
        }
        if (hasCheckQuest) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "Card No. Cannot be modified.");
            return;
        }
        hideKeyboard();

        requestIdCardOcr();
    }

    private void hideKeyboard() {
        KeyBoardUtils.hideSoftKeyboard(this);
    }

    /**
     * Prefers the cached account info. It falls back to the manager's authorized mobile and name
     * mask when there is no info or its name mask is empty. Either value may end up empty, which
     * fillRealName and fillPhone handle.
     */
    private void loadAccountInfo() {
        PetalPayAccountInfo mPetalPayAccountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if ((mPetalPayAccountInfo == null) || TextUtils.isEmpty(mPetalPayAccountInfo.getCustNameMask())) {
            loginMobileMask = PetalPayAccountManager.getInstance(this).getAuthorizeMobile();
            custName = PetalPayAccountManager.getInstance(this).getCustNameMask();
        } else {
            loginMobileMask = mPetalPayAccountInfo.getLoginMobileNoMask();
            custName = mPetalPayAccountInfo.getCustNameMask();
        }
    }

    /**
     * Collects both name errors and keeps checking, but returns at the first ID error. For
     * example, a 21-character name with a valid 18-character ID returns false with only the holder
     * error shown. The length rule uses the untrimmed name.
     */
    private boolean checkNameAndIdValid() {
        boolean result = true;
        if (StringUtil.isEmpty(name.getText().toString(), true)) {
            result = false;
            nameTip.setError(getString(R.string.petalpay_add_card_no_holder));
        }
        if (name.getText().toString().length() > 20) {
            result = false;
            nameTip.setError(getString(R.string.petalpay_add_card_error_holder));
        }
        if (StringUtil.isEmpty(idNo.getText().toString(), true)) {
            idNoTip.setError(getString(R.string.petalpay_add_card_no_idno));
            return false;
        }
        if (idNo.getText().toString().length() != 18) {
            idNoTip.setError(getString(R.string.petalpay_add_card_error_idno));
            return false;
        }
        return result;
    }

    /**
     * Requires exactly 11 characters that either pass the general phone number rule or are
     * accepted by InitValue.isMobileMatch. On any failure it sets the phone error.
     */
    private boolean checkPhoneValid() {
        String value = phoneNo.getText().toString();
        if ((value.length() == 11) && (AccountUtil.isValidAllPhoneNumber(value)
                || InitValue.isMobileMatch(value))) {
            return true;
        }
        phoneNoTip.setError(getString(R.string.petalpay_add_card_error_phone));
        return false;
    }

    /**
     * A blank number or one shorter than 13 characters fails; for example, 12 digits fail and 13
     * pass.
     */
    private boolean checkCardNumValid() {
        if (StringUtil.isEmpty(cardNo.getCardNum(), true)
                || (cardNo.getCardNum().length() < 13)) {
            cardNoTip2.setError(getString(R.string.petalpay_add_card_error_bankNum));
            return false;
        }
        return true;
    }

    /**
     * Returns a fixed value that init places in the business report data.
     */
    @Override
    public String getCardHolderName() {
        return "APP_299_01";
    }

    /**
     * Returns the business source read from the intent, or "H5--" when it was empty.
     */
    @Override
    public String getCardNumber() {
        return mSource;
    }

    /**
     * No existing card is involved in this flow.
     */
    @Override
    public ExistCardInfo getExistCardInfo() {
        return null;
    }

    /**
     * True only for an open account that has no cached account info; init then queries it.
     */
    private boolean isAccountMissing() {
        if (!mEnabled) {
            return false;
        }

        PetalPayAccountManager accManager = PetalPayAccountManager.getInstance(this);
        PetalPayAccountInfo accInfo = accManager.getPetalPayAccountInfo();
        return accInfo == null;
    }

    private boolean isBindAndRegister() {
        return TextUtils.equals(eventType, "bind_and_register");
    }

    /**
     * Does nothing for an account that is not open. Otherwise it lets reLoginVerify decide from
     * the error code, and onPromotionQueryResult uses its answer to stop the code request.
     */
    private boolean checkReLogin(String errorCode) {
        if (!mEnabled) {
            return false;
        }
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    /**
     * Clears the code tip so that only the card field shows the unsupported-bank query error.
     */
    private void showQueryNotSupportBankError() {
        codeTip.setError(null);
        cardNoTip2.setError(getString(R.string.petalpay_addcard_query_not_support_banks_error));
    }

    /**
     * Result 4 is the value every cancel path in this page reports.
     */
    private void setResultCancel() {
        setResult(4);
    }

    private void finishWithResult() {
        setResult(4);
        finish();
    }

    /**
     * After login or registration, shows the password guide when the account has no payment
     * password. Its outcome comes back through guidePwdResult.
     */
    private void checkPayPwd() {
        mHasPayPwd = PetalPayAccountManager.getInstance(mContext).isHasPayPwd();
        if (!mHasPayPwd) {
            showGuideTip(getResources().getString(R.string.petalpay_promotion_guide_pwd_tip));
        }
    }

    /**
     * Must run before checkBindTimeAndHideProgress, which subtracts reqTime and needs it set.
     */
    private void showRequestProgress(String message) {
        reqTime = System.currentTimeMillis();
        showProgress(message);
    }

    /**
     * Locks the four inputs while the pre-bind request is out, so the submitted values stay on
     * screen. Only a pre-bind failure re-enables them; after a successful code request they stay
     * locked.
     */
    private void disableInputs() {
        if (codeTip != null) {
            codeTip.setError("");
        }

        idNo.setEnabled(false);
        name.setEnabled(false);
        phoneNo.setEnabled(false);
        cardNo.setEnabled(false);
    }

    private void enableInputs() {
        idNo.setEnabled(true);
        name.setEnabled(true);
        phoneNo.setEnabled(true);
        cardNo.setEnabled(true);
    }

    // keeps the progress visible a little longer when the request returned very fast
    private void checkBindTimeAndHideProgress() {
        // For example, a reply after 200 ms schedules the hide 300 ms later, while a reply after
        // 800 ms cancels the progress at once.
        long transTime = System.currentTimeMillis() - reqTime;
        LogPetalPay.info("PetalPayMKTBindCardActivity", "notifyBindCardResult:transTime " + transTime, false);
        if (transTime < 500L) {
            new Handler(Looper.getMainLooper()).postDelayed(this::hideProgress, 300L);
        } else {
            cancelProgress();
        }
    }

    /**
     * Enables binding only when the code has six characters, the card number equals the account
     * number held by the bind presenter, and a code request succeeded. For example, "123456" with
     * the unchanged card number enables it, but changing one card digit disables it.
     */
    private void refreshButtonState() {
        if (code == null) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "smsCode_Et is null.", false);
            return;
        }
        boolean enabled = code.getText().toString().length() == 6
                && TextUtils.equals(cardNo.getCardNum(), bindCardPresenterImpl.getAccountNo())
                && hasCheckQuest;
        bindCard.setEnabled(enabled);
        LogPetalPay.info("PetalPayMKTBindCardActivity", "enabled : " + enabled, false);
    }

    /**
     * Stops any running countdown and restores the initial "get code" text, so a new request can
     * start at once.
     */
    private void resetSmsCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeCl.setEnabled(true);
        getCodeCl.setText(getContext().getResources().getString(R.string.petalpay_add_card_get_authcode));
    }

    /**
     * Measures the code button at its natural size, then pads the code field on the side where the
     * button sits: left for right-to-left layouts, right otherwise. This keeps the typed digits
     * from running under the button.
     */
    private void adjustCodeEdt() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getCodeCl.measure(w, h);
        if (UIUtil.isRtl()) {
            code.setPadding(getCodeCl.getMeasuredWidth(), 0, 0, 0);
        } else {
            code.setPadding(0, 0, getCodeCl.getMeasuredWidth(), 0);
        }
    }

    /**
     * Applies the shared default behaviour to the phone field and its error tip.
     */
    private void bindCardViewPack() {
        ViewPack.initPhoneNoTextDefault((Activity) this, phoneNo, phoneNoTip);
    }

    /**
     * Runs every check without stopping early, so each invalid field shows its own error at once.
     * Name and ID are skipped when needInputName is false, because the holder then comes from the
     * mask. An empty card type, meaning no card bin is known yet, fails without any message.
     */
    public boolean checkAllElementValid() {
        boolean result = true;
        if (needInputName && !checkNameAndIdValid()) {
            result = false;
        }
        String cardType = InitValue.getCardType();
        if (TextUtils.isEmpty(cardType)) {
            result = false;
        }
        if (!checkCardNumValid()) {
            result = false;
        }
        if (!checkPhoneValid()) {
            result = false;
        }
        return result;
    }

    /**
     * Validates again before binding and adds card type and bank code to the report data. It
     * records the start time for the progress timing, then sends the code. The outcome arrives
     * through showBindLoading on success or showBindError on failure.
     */
    private void startBindCard() {
        if (!checkAllElementValid()) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "startBindCard : checkAllElementValid failed .return",
                    false);
            return;
        }
        if (mReportData != null) {
            mReportData.put("cardType", InitValue.getCardType());
            mReportData.put("bankCode", InitValue.getBankCode2());
        }
        reportClickForBiz("action_bind_card_click_agree_bind_btn");
        String smsCode = code.getText().toString();
        showRequestProgress(getString(R.string.petalpay_addcard_loading));
        bindCardPresenterImpl.bindCard(smsCode, "");
    }

    /**
     * Leaves the after-bind steps to the presenter, passing the activity name, which is empty when
     * no promotion matched.
     */
    private void handleBindCardSuccess() {
        bindCardPresenterImpl.afterBindCard(this, activityName);
    }

    /**
     * An empty protocol name falls back to a default that depends on whether the account is open.
     * The name is inserted into the sentence, and the agreement view renders the result.
     */
    private void showProtocolText(String protocolName) {
        String defaultName = getString(R.string.petalpay_common_about_service_agreement_sub);
        if (!mEnabled) {
            defaultName = getString(R.string.petalpay_register_protocol_content);
        }
        if (TextUtils.isEmpty(protocolName)) {
            protocolName = defaultName;
        }
        String content = getString(R.string.petalpay_select_card_type_protocol_one, protocolName);
        LicenseClickUtil.setLicenseTextColor(this, huaweiProtocolCheckLayout, this, content, protocolName);
    }

    /**
     * Runs after a failed promotion query. Error "CST710001" shows the promotion tag, with the
     * fetched tip or a default text.
     */
    private void onPromotionQueryResult(String errSc) {
        if (TextUtils.equals(errSc, "CST710001")) {
            stickCard.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activityTips)) {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "mActivityTips is not empty");
                stickCard.setText(activityTips);
            } else {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "mActivityTips is empty");
                stickCard.setText(R.string.petalpay_no_promotion_tip);
            }
        }

        // When re-login is required, abandons this code request, clears the waiting flag and
        // re-enables the button. Otherwise pre-bind still runs, so the code is requested without a
        // promotion.
        if (checkReLogin(errSc)) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "query promotion need user login");
            isWaitCodeFinish = false;
            getCodeCl.setEnabled(true);
        } else {
            submitPreBindCard();
        }
    }

    /**
     * Asks for SMS permission, moves focus to the code field, empties any old code and disables
     * the button. isWaitCodeFinish marks this request so that hideBindLoading starts the countdown
     * only for it. The promotion query answers through showPromotionCard or showPromotionError.
     */
    private void beforeRequestCode() {
        requestSmsPermission();
        code.requestFocus();
        code.setText("");
        getCodeCl.setEnabled(false);
        // start waiting
        isWaitCodeFinish = true;
        queryPromotionImpl.queryPromotionInfo(cardNo.getCardNum(), mPromotionActivityType.intValue());
    }

    /**
     * Binds at once when the agreement was already accepted. Otherwise it shows the agreement
     * dialog, if one exists, with its title; a null dialog leaves nothing to do.
     */
    private void handleBindNext() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "bind next click isClickAgreeBind is " + mChecked);
        if (mChecked) {
            onConsentAgreement();
            return;
        }

        if (mAgreementDialog != null) {
            mAgreementDialog.show();
            mAgreementDialog.setDialogTitle(getString(R.string.petalpay_sign_pay_dialog_i_agreement));
        }
    }

    /**
     * An empty message falls back to the generic card number error. The code tip is cleared so
     * that only one error is visible.
     */
    private void showBankNumError(String message) {
        codeTip.setError(null);
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.petalpay_add_card_error_bankNum);
        }
        cardNoTip2.setError(message);
    }

    /**
     * Posts showUnsupportedBank to the UI thread; showBindSuccess calls it.
     */
    public void onBindSuccess() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT notSupportBankBindCardView BankNum not supported", false);
        runOnUiThread(() -> {
            showUnsupportedBank();
        });
    }

    /**
     * Clears the code tip and puts the unsupported-bank message on the card number field.
     */
    private void showUnsupportedBank() {
        codeTip.setError(null);
        cardNoTip2.setError(getString(R.string.petalpay_addcard_not_support_current_bank_new_tip));
    }

    /**
     * Error "-168" shows only a toast, and "CST320001" offers card management. Any other code
     * shows dialog 70005, whose negative button or back key finishes the page, re-enables the code
     * button, shows the message under the code and checks for re-login.
     */
    private void onBindCardError(String errorCode, String message) {
        checkBindTimeAndHideProgress();

        if (TextUtils.equals(errorCode, "-168")) {
            showSafeToast(message);
            return;
        }

        if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "",
                    message,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel),
                    false);
            return;
        }

        showDialogTip(70005, "",
                getResources().getString(R.string.petalpay_promotion_bind_card_fail, message),
                "",
                getResources().getString(R.string.petalpay_common_known),
                false);
        getCodeCl.setEnabled(true);
        if (codeTip != null) {
            codeTip.setError(message);
        }
        checkReLogin(errorCode);
    }


    /**
     * Re-enables the code button and inputs for every error before branching, so a failed code
     * request can always be retried. Error "-88" shows nothing else, "CST320001" offers card
     * management, and other errors go to the code tip and the re-login check.
     */
    private void onPreBindCardError(String errorCode, String message) {
        getCodeCl.setEnabled(true);
        enableInputs();

        if (TextUtils.equals(errorCode, "-88")) {
            return;
        }

        if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "",
                    message,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel),
                    false);
            return;
        }
        if (codeTip != null) {
            codeTip.setError(message);
        }
        checkReLogin(errorCode);
    }

    /**
     * Card type, bank code and bank name are copied only when the card bin is known. The ID type
     * is fixed to "01". The activity code is empty when no promotion matched. The holder name
     * comes from the input or from the masked holder view, depending on needInputName.
     */
    private void submitPreBindCard() {
        reportClickForBiz("action_bind_card_click_code_btn");
        BindCardElement bindCardElement = new BindCardElement();
        CardBin cardBin = InitValue.getCardBin();
        if (cardBin != null) {
            bindCardElement.setAccountType(cardBin.getCardType());
            bindCardElement.setBankCode(cardBin.getBankCode());
            bindCardElement.setBankName(cardBin.getBankName());
        }
        bindCardElement.setAccountNo(cardNo.getCardNum());
        bindCardElement.setIdType("01");
        bindCardElement.setIdNo(idNo.getText().toString());
        bindCardElement.setActivityCode(mPromotionActivityCode);
        bindCardElement.setActivityType(mPromotionActivityType);
        bindCardElement.setAccountName(needInputName ? name.getText().toString() : cardHolderText.getText().toString());

        // The mobile number is sent only when the typed value is not the account's own number
        // according to isMobileMatch.
        if (!InitValue.isMobileMatch(phoneNo.getText().toString())) {
            bindCardElement.setMobileNo(phoneNo.getText().toString());
        }

        // Inputs stay locked from here. The presenter answers through hideBindLoading on success
        // or showBindResult on failure.
        disableInputs();
        bindCardPresenterImpl.preBindCard(this, bindCardElement);
    }

    @Override
    public void onSmsCodeReceived(String verificationCode) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT smsCodeReceive", false);
        code.setText(verificationCode);
        // Places the cursor after the sixth character, the code length refreshButtonState
        // requires.
        code.setSelection(6);
        refreshButtonState();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCardReaderManager.onPause();
    }

    /**
     * Both queries run on every resume, so banners and the promotion tip are refreshed whenever
     * the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCardReaderManager.onResume();
        // get promotional list
        queryPromotionBanner();
        // Promotional text
        queryPromotionTip();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so its callbacks stop touching views after the page is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCardReaderManager.onNewIntent(intent);
    }

    /**
     * For request 70002, result "10300" (compared as text) means not registered and shows the
     * register dialog. A result of 5 or 1 counts as logged in and refreshes the page, and any
     * other result is passed back as result 4 and the page closes. For request 70003, only result
     * 1 counts as registered; anything else shows the register dialog again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info("PetalPayMKTBindCardActivity",
                "requestCode is " + requestCode + ",resultCode is " + resultCode, false);
        if (requestCode == 70002) {
            if (TextUtils.equals("10300", String.valueOf(resultCode))) {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "action : PROMOTION_BIND_CARD not register", false);
                mEnabled = false;
                showNotRegisteredDialog();
                return;
            }
            if (resultCode != 5 && resultCode != 1) {
                setResult(4, data);
                finish();
            } else {
                mEnabled = true;
                refreshAfterRegister();
                checkPayPwd();
            }
        }
        if (requestCode == 70003) {
            if (resultCode == 1) {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "promotionBindCard register success");
                mEnabled = true;
                refreshAfterRegister();
                checkPayPwd();
                return;
            }
            mEnabled = false;
            showNotRegisteredDialog();
        }
    }

    /**
     * Runs on bind success. It closes the progress with the timing rule, marks the bind as done
     * and runs the presenter's after-bind steps on the UI thread.
     */
    @Override
    public void showBindLoading() {
        checkBindTimeAndHideProgress();
        mIsBindCarding = true;
        UIUtil.runOnUIThread(this::handleBindCardSuccess);
    }

    /**
     * Runs on pre-bind success. Setting hasCheckQuest unlocks the bind button and locks OCR. The
     * countdown starts only when beforeRequestCode set isWaitCodeFinish, and clearing the flag
     * keeps a repeated callback from starting a second timer.
     */
    @Override
    public void hideBindLoading() {
        hasCheckQuest = true;
        if (isWaitCodeFinish) {
            LogPetalPay.info("otp timer start!", false);
            startTimerForCode();
        }
        isWaitCodeFinish = false;
    }

    /**
     * Runs on bind failure; the error handling is posted to the UI thread.
     */
    @Override
    public void showBindError(String errorCode, String message) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "bindCardFailed|errCode:" + errorCode, false);
        mIsBindCarding = false;
        runOnUiThread(() -> { onBindCardError(errorCode, message); });
    }

    /**
     * Runs on pre-bind failure. It clears hasCheckQuest so binding stays disabled and OCR is
     * allowed again, resets the countdown, stops the SMS observer and shows the error on the UI
     * thread.
     */
    @Override
    public void showBindResult(String errorCode, String message) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "preBindCardFailed.errorCode:" + errorCode, false);
        hasCheckQuest = false;
        runOnUiThread(this::resetSmsCountdown);
        stopSmsObserver();
        runOnUiThread(() -> { onPreBindCardError(errorCode, message); });
        isWaitCodeFinish = false;
    }

    /**
     * An empty name keeps the current agreement text.
     */
    @Override
    public void showAgreementName(String message) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT onReturnProtocolName: " + message, false);
        if (TextUtils.isEmpty(message)) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "protocolName is empty.", false);
            return;
        }
        showProtocolText(message);
    }

    /**
     * The recognised card number replaces the field text, which triggers the card number listener
     * and a new card bin query.
     */
    @Override
    public void onBankNumberRecognized(String bankCardNo) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT onReturnBankCardNo", false);
        fillBankNumber(bankCardNo);
    }

    @Override
    public void onIdNumberRecognized(String idNo) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT onReturnIdNoCode", false);
        // Recognised ID text replaces what the field already holds.
        PetalPayMKTBindCardActivity.this.idNo.setText(idNo);
    }

    /**
     * Debounced. Only the support-bank link text opens the supported bank list; any other text is
     * ignored.
     */
    @Override
    public void performOneProtocolClick(String protocolFirst) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.equals(protocolFirst, getString(R.string.petalpay_add_card_supportbank))) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT onClick bank_support", false);
            reportClickForBiz("action_bind_card_click_support_bank_h5_btn");
            InitValue.jumpSupportBankList(this);
        }
    }

    @Override
    public void performTwoProtocolClick(String protocolSecond) {
    }

    @Override
    public void performThreeProtocolClick(String protocolThird) {}

    /**
     * Moves the cursor to the end of the new number unless the field ended up empty.
     */
    private void fillBankNumber(String bankCardNo) {
        if (cardNo != null) {
            cardNo.setText(bankCardNo);
            if (TextUtils.isEmpty(cardNo.getText().toString())) {
                return;
            }
            int len = cardNo.getText().toString().length();
            cardNo.setSelection(len);
        }
    }

    /**
     * Without a network connection, shows the error and skips the query. Below 12 characters it
     * hides the promotion tag; from 12 on, every change queries the card bin again, so typing the
     * 12th and 13th digits starts two queries.
     */
    private void checkCardNoInput(String value) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            cardNoTip2.setError(getString(R.string.petalpay_network_fail));
            return;
        }

        if (value.length() < 12) {
            stickCard.setVisibility(View.GONE);
        } else {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "checkCardNo binNo length is" + value.length(), false);
            InitValue.onCardBinChanged(value);
        }
    }

    /**
     * The positive button opens registration under request 70003. The negative button or back key
     * finishes the page with result 4.
     */
    private void showNotRegisteredDialog() {
        showDialogTip(70004, "",
                getResources().getString(R.string.petalpay_common_no_register),
                getResources().getString(R.string.petalpay_register_btn_title),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    @Override
    public void showSupportBank(SupportBankBean supportBankBean) {}

    /**
     * The parameter carries a message, despite its name. It is shown as the card number error,
     * with the generic text when empty, and the stored valid date is cleared.
     */
    @Override
    public void showMessage(@Nullable String cardValidDate) {
        this.cardValidDate = "";
        runOnUiThread(() -> { showBankNumError(cardValidDate); });
    }

    /**
     * The second argument is stored as the card valid date. The error code is passed on and
     * becomes mBankType when a bank code is known.
     */
    @Override
    public void showErrorDialog(String errCode, String realName) {
        cardValidDate = realName;
        runOnUiThread(() -> { onBankCodeQueried(errCode); });
    }

    /**
     * Clears the promotion state, so pre-bind runs without an activity code and the next button
     * shows the no-match dialog. onPromotionQueryResult then decides whether the code request goes
     * on.
     */
    public void showPromotionFail(String errorCode, String message) {
        LogPetalPay.warn("PetalPayMKTBindCardActivity", "showPromotionFail errorCode is:" + errorCode, false);
        activityName = "";
        mPromotionActivityCode = "";
        activeFlag = false;
        runOnUiThread(() -> { onPromotionQueryResult(errorCode); });
    }

    /**
     * Only the card number is used; the valid date argument is ignored.
     */
    @Override
    public void getBankCardNumAndValidDate(String bankCardNo, String cardValiDate) {
        fillBankNumber(bankCardNo);
    }

    /**
     * Reached through showLoading4; the error is shown on the UI thread.
     */
    public void notifyQueryNotSupportBankError() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "MKT notifyQueryNotSupportBankError Error", false);
        runOnUiThread(this::showQueryNotSupportBankError);
    }

    /**
     * Account info may arrive off the UI thread, so the refill is posted.
     */
    @Override
    public void showAccountInfo(PetalPayAccountInfo mPetalPayAccountInfo) {
        runOnUiThread(() -> showAccountInfo2(mPetalPayAccountInfo));
    }

    /**
     * Set the real name authentication module
     *
     * @param holderMask Real name mask
     */
    public void fillRealName(String holderMask) {
        // Switches to manual name entry when the presenter does not support pre-bind or there is
        // no mask. Otherwise it shows the mask and sets needInputName to false, so validation
        // skips name and ID and submitPreBindCard takes the holder name from this view.
        if (!bindCardPresenterImpl.isSupportsPreBind() || TextUtils.isEmpty(holderMask)) {
            showNameInput();
        } else {
            custName = holderMask;
            needInputName = false;
            mRealNameLayout.setVisibility(View.GONE);
            mRealNameInfoLayout.setVisibility(View.VISIBLE);
            cardHolderText.setText(holderMask);
        }
    }

    /**
     * Show name input
     */
    public void showNameInput() {
        // Makes validation and submitPreBindCard use the typed name again.
        needInputName = true;
        mRealNameLayout.setVisibility(View.VISIBLE);
        mRealNameInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Set phone number
     *
     * @param phoneMask Phone Mask
     */
    public void fillPhone(String phoneMask) {
        // Empty masks are ignored. The phone field is filled only when the presenter supports
        // verification codes.
        if (TextUtils.isEmpty(phoneMask)) {
            return;
        }

        if (bindCardPresenterImpl.isSupportsVerifyCode()) {
            phoneNo.setText(phoneMask);
            PetalPayCardUtil.switchEditTextInput(this, phoneNo, true);
        }
    }

    /**
     * Always cancels the progress started in init, even when no account info came back.
     */
    private void showAccountInfo2(PetalPayAccountInfo accountInfo) {
        if (accountInfo != null) {
            fillPhone(accountInfo.getLoginMobileNoMask());
            fillRealName(accountInfo.getCustNameMask());
        }
        cancelProgress();
    }

    /**
     * Returns an empty text that is passed to the face unfreeze support check.
     */
    public String getSupplementText() {
        return "";
    }

    /**
     * Starts face liveness detection for removing the restriction. An upload result goes to
     * handleGarraDorResult on the UI thread together with the continuation. Detection finishing
     * shows progress until the result is handled. A cancel only hides the progress, so the
     * continuation never runs.
     */
    private void startGarraDorUnfreeze(Caller.None call) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "garraDorUnFreeze");
        PetalPayFaceParameter faceParameter = new PetalPayFaceParameter.FaceBeanBuilder()
                .setFaceChannel("Release_Restriction")
                .setReportData(makeTraceReportData())
                .build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "doBindCard callBackFaceUpload");
                runOnUiThread(() -> {handleGarraDorResult(petalPayFaceModel, call);});
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {

            }

            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackCancel() {
                cancelProgress();
                LogPetalPay.info("PetalPayMKTBindCardActivity", "doBindCard callBackCancel");
            }
        }, faceParameter);
    }

    /**
     * A null model shows a service error dialog that keeps the page open. Status 0 refreshes the
     * account info before continuing, and any other status shows the face error.
     */
    private void handleGarraDorResult(PetalPayFaceModel petalPayFaceModel, Caller.None call) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "dealGarraDorUnFreezeResult");
        cancelProgress();
        if (petalPayFaceModel == null) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "petalPayFaceModel is null");
            showDialogTip(70008, "",
                    getString(R.string.petalpay_common_service_error),
                    getString(R.string.petalpay_common_known));
            return;
        }
        int status = petalPayFaceModel.getStatus();
        if (status == 0) {
            CommonServiceModel.getInstance()
                    .executeQueryAccountInfo(this,
                            res -> this.onRefreshUserInfo(call, res),
                            new QueryCustomerInfoRequest());
        } else {
            showErrorMsg(petalPayFaceModel.getErrorCode(), petalPayFaceModel.getErrorDesc());
        }
    }

    /**
     * Error "-88" shows nothing. When userLoginCheck handles the code, no dialog is shown;
     * otherwise dialog 70008 appears, and neither of its buttons closes the page.
     */
    private void showErrorMsg(String errorCode, String message) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "showErrorMsg, errorCode:" + errorCode, false);
        cancelProgress();
        if (TextUtils.equals(errorCode, "-88")) {
            return;
        }

        boolean isFreezeFailed = PetalPayAccountManager.getInstance(this).userLoginCheck(this, errorCode);
        if (isFreezeFailed) {
            return;
        }
        showDialogTip(70008, "", message, getResources().getString(R.string.petalpay_common_known));
    }

    /**
     * Result code "000000" goes on to the frozen check; any other code shows the response's
     * display message. Both are posted to the UI thread.
     */
    private void onRefreshUserInfo(Caller.None call, QueryCustomerInfoResponse response) {
        String errorCode = response.getResultCode();
        LogPetalPay.info("PetalPayMKTBindCardActivity", "refreshUserInfo result code is " + errorCode, false);
        if (TextUtils.equals("000000", errorCode)) {
            UIUtil.runOnUIThread(() -> {checkFrozenThen(call);});
        } else {
            UIUtil.runOnUIThread(() -> {onRefreshUserInfoFailed(errorCode, response);});
        }
    }

    /**
     * Reads the frozen flag from the refreshed account. If it is still frozen, dialog 70007
     * finishes the page on either button; otherwise the continuation, beforeRequestCode, runs.
     */
    private void checkFrozenThen(Caller.None call) {
        PetalPayAccountManager accManager = PetalPayAccountManager.getInstance(mContext);
        boolean isFrozen = accManager.isAccountFrozen();
        if (isFrozen) {
            showDialogTip(70007, "",
                    getString(R.string.petalpay_common_freeze_tips),
                    getString(R.string.petalpay_common_known));
        } else {
            call.onCall();
        }
    }

    /**
     * Shows the display message of the failed account query through the shared error handling.
     */
    private void onRefreshUserInfoFailed(String errCode, QueryCustomerInfoResponse info) {
        String message;
        message = info.getDisplayMsg();
        showErrorMsg(errCode, message);
    }

    /**
     * Reports the cancel and hides the keyboard before the default back handling, then shows the
     * back tip dialog.
     */
    @Override
    public void onBackPressed() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_046", "Wallet_PetalPay_046002");
        hideKeyboard();
        super.onBackPressed();
        showBackTipDialog();
    }

    /**
     * 70000 opens registration and then finishes. 70004 records the business source and opens
     * registration under 70003, keeping the page open. 70006 continues to handleBindNext, 320001
     * opens card management and 70007 finishes. 20004 only reports, and any other type does
     * nothing.
     */
    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        LogPetalPay.info("PetalPayMKTBindCardActivity", "onAlertDialogPositiveClick,what:" + type, false);
        if (type == 70000) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "child go register", false);
            JumpPageCommonUtil.jumpToRegisterAccount(this, "");
        } else if (type == 70004) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "account go register", false);
            BusinessSourceManager.getInstance().setSource(mSource);
            JumpPageCommonUtil.jumpToUserAppControlWithGuideFlag(this,
                    "promotion_bind_card",
                    70003,
                    "promotion_register",
                    true,
                    false);
            return;
        } else if (type == 70006) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "bind card retention", false);
            handleBindNext();
            return;
        } else if (type == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 0);
            return;
        } else if (type != 70007) {
            if (type == 20004) {
                reportClickForBiz("action_bind_card_continue");
            }
            return;
        } else {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "account has been frozen");
        }
        finish();
    }

    /**
     * Dialog button click operation
     *
     * @param type Dialog Event Identification
     */
    @Override
    public void onAlertDialogNegativeClick(int type) {
        // 70004 finishes with result 4. 70000, 70007 and 70005 finish without setting a result.
        // Every other type keeps the page open.
        super.onAlertDialogNegativeClick(type);
        if (type == 70000) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "child cancel register", false);
        } else if (type == 70004) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "account cancel register", false);
            finishWithResult();
            return;
        } else if (type == 70007) {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "account has been frozen");
        } else if (type != 70005) {
            return;
        } else {
            LogPetalPay.info("PetalPayMKTBindCardActivity", "promotion bind card failed", false);
        }
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int type) {
        super.onAlertDialogKeyBack(type);
        // The back key on a dialog behaves exactly like its negative button.
        onAlertDialogNegativeClick(type);
    }

    /**
     * Show promotional activities, display cards
     *
     * @param promotionCardInfo List
     */
    @Override
    public void showPromotionCard(PromotionCardInfo promotionCardInfo) {
        // A null result is ignored. Otherwise it marks the promotion as matched, keeps its code
        // and name for pre-bind and binding, then continues the code request on the UI thread.
        LogPetalPay.info("PetalPayMKTBindCardActivity", "showPromotionList", false);
        if (promotionCardInfo == null) {
            LogPetalPay.warn("PetalPayMKTBindCardActivity", "showPromotionList -> promotionCardInfoList is null", false);
            return;
        }
        activeFlag = true;
        mPromotionActivityCode = promotionCardInfo.getActivityCode();
        activityName = promotionCardInfo.getActivityName();
        runOnUiThread(() -> {
            onPromotionShown();
        });
    }

    /**
     * Query promotional activities and banners
     */
    private void queryPromotionBanner() {
        // get Shared Preference mPromotionBannerShare
        String promotionBannerShare = PetalPaySharePreference.getInstance(mContext)
                .getString("sp_promotion_bind_card_activity", "");
        // Shows the cached banner JSON at once, if any. The remote fetch then overwrites the cache
        // and parses again; a failed fetch keeps the cached banners.
        if (!TextUtils.isEmpty(promotionBannerShare)) {
            parsePromotionBanners(promotionBannerShare);
        }

        // get ParamInfoManager url list details
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(
                this, "CUST_PAGE_LINK", "PROMOTION_CARD_BIND",
                new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String promotionBanner) {
                        if (TextUtils.isEmpty(promotionBanner)) {
                            LogPetalPay.warn("PetalPayMKTBindCardActivity", "getPromotionBanner is null", false);
                            return;
                        }
                        PetalPaySharePreference.getInstance(mContext)
                                .putString("sp_promotion_bind_card_activity", promotionBanner);
                        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046", "Wallet_PetalPay_046006", true);
                        runOnUiThread(()->{parsePromotionBanners(promotionBanner);});
                    }

                    @Override
                    public void onFailed(String errCode) {
                        LogPetalPay.error("PetalPayMKTBindCardActivity", "getBannerLoad fail. returnCode=" + errCode, false);
                        DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046006");
                    }
                });
    }

    /**
     * Promotional Query Interface
     *
     */
    private void queryPromotionTip() {
        // The tip is kept for the next button's no-match dialog and for the promotion tag shown on
        // error "CST710001". An empty or failed answer keeps the previous tip.
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(this,
                "CUST_MSG",
                "CARD_NO_PROMO",
                new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String promotionTip) {
                        if (TextUtils.isEmpty(promotionTip)) {
                            LogPetalPay.warn("PetalPayMKTBindCardActivity", "getPromotionTip is null", false);
                            return;
                        }
                        LogPetalPay.info("PetalPayMKTBindCardActivity", "getPromotionTip is success ", false);
                        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046", "Wallet_PetalPay_046009");
                        setPromotionTip(promotionTip);
                    }

                    @Override
                    public void onFailed(String errCode) {
                        LogPetalPay.error("PetalPayMKTBindCardActivity", "getBannerLoad fail. returnCode=" + errCode, false);
                        DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046009");
                    }
                });
    }

    /**
     * Analyze promotional activity lists and banners
     *
     * @param promotionBanner json data
     */
    private void parsePromotionBanners(String promotionBanner) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "getInfoList", false);
        // Reset first, so a parse failure leaves no banner object.
        promotionBindCardBanner = null;
        try {
            // Expects a JSON array of objects, each with string keys "id", "name" and "url"; for
            // example, one such object yields one banner. A bad document or a missing key throws
            // and abandons the whole banner. The list may then hold the entries read before the
            // failure.
            JSONArray jsonBannerArray = new JSONArray(promotionBanner);
            promotionBannerList.clear();

            for (int i = 0; i < jsonBannerArray.length(); ++i) {
                JSONObject jsonObject = jsonBannerArray.getJSONObject(i);
                PromotionBannerInfo promotionBannerInfo;
                String id = jsonObject.getString("id");
                // This local shadows the name input field for the rest of the loop.
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("url");

                promotionBannerInfo = new PromotionBannerInfo();
                promotionBannerInfo.setId(id);
                promotionBannerInfo.setName(name);
                promotionBannerInfo.setUrl(url);
                promotionBannerList.add(promotionBannerInfo);
            }

            promotionBindCardBanner = new PromotionBindCardBanner(this,
                    PetalPayMKTBindCardActivity.this, promotionBannerList, bindCardLayout);
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046", "Wallet_PetalPay_046007");
            promotionBindCardBanner.updateAndShow();
        } catch (JSONException e) {
            LogPetalPay.error("PetalPayMKTBindCardActivity", "JSONException", false);
        }
    }

    /**
     * Banner clicks are only logged here.
     */
    @Override
    public void showProductClick(String productId, String productUrl) {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "Clicked on the banner");
    }

    /**
     * The countdown creates views' text updates, so it is started on the UI thread.
     */
    private void startTimerForCode() {
        LogPetalPay.info("PetalPayMKTBindCardActivity", "startTimerForCode", false);
        runOnUiThread(this::startSmsCountdown);
    }

    private void startSmsCountdown() {
        // Counts 60 seconds with one tick per second. Each tick shows the seconds left using the
        // plural text and keeps the button disabled. On finish the button is enabled with the "get
        // again" text.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the page is finishing.
                if (isFinishing()) {
                    LogPetalPay.info("PetalPayMKTBindCardActivity", "CountDownTimer nothing", false);
                    return;
                }
                LogPetalPay.info("PetalPayMKTBindCardActivity", "startTimerForCode onTick", false);
                // The cast applies before the division, which gives the intended seconds for
                // values up to 60000; for example, 59000 ms shows 59.
                int sec = (int) millisUntilFinished / 1000;
                String text = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, sec,
                        sec);
                getCodeCl.setText(text);
                getCodeCl.setEnabled(false);
            }

            @Override
            public void onFinish() {
                LogPetalPay.info("PetalPayMKTBindCardActivity", "startTimerForCode onFinish", false);
                getCodeCl.setEnabled(true);
                getCodeCl.setText(getString(R.string.petalpay_open_account_code_again_btn));
            }
        };
        countDownTimer.start();
    }

    /**
     * With a matching promotion, the tag is hidden and the code request goes on to pre-bind.
     */
    private void onPromotionShown() {
        stickCard.setVisibility(View.GONE);
        submitPreBindCard();
    }

    /**
     * Clears both errors. An empty bank code or an account that is not open keeps the current
     * agreement. Otherwise the error code becomes the bank type and the agreement is redrawn with
     * the real bank code.
     */
    private void onBankCodeQueried(String errCode) {
        codeTip.setError(null);
        cardNoTip2.setError(null);
        String bankCode = InitValue.getCardBin().getBankCode();
        if (TextUtils.isEmpty(bankCode) || !mEnabled) {
            return;
        }
        mBankType = errCode;
        showUnionBankAgreement(mEnabled, bankCode, huaweiProtocolCheckLayout, false);
    }

    /**
     * Dismiss progress bar
     */
    private void hideProgress() {
        // Wraps cancelProgress so it can be passed as a method reference to the delayed post in
        // checkBindTimeAndHideProgress.
        cancelProgress();
    }

    /**
     * Only stores the tip. It is read the next time a dialog or the promotion tag needs it.
     */
    private void setPromotionTip(String mActivityTips) {
        this.activityTips = mActivityTips;

    }

    /**
     * The bind presenter's success callback leads to showUnsupportedBank through onBindSuccess.
     */
    @Override
    public void showBindSuccess() {
        onBindSuccess();
    }

    /**
     * Maps this presenter callback to the unsupported-bank query error.
     */
    @Override
    public void showLoading4() {
        notifyQueryNotSupportBankError();
    }

    /**
     * A promotion query error follows the same path as a promotion that did not match.
     */
    @Override
    public void showPromotionError(String errorCode, String message) {
        showPromotionFail(errorCode, message);
    }
}
