/*
 * Shows a full-screen dialog where the user picks debit ("DE") or credit ("CR") for an already
 * chosen bank, can edit the phone number and verify it with an SMS code, and then hands the choice
 * back to the host activity. onCreateView reads the argument bundle, inflates and binds the layout
 * once, and calls initSupportBank, which fills in the bank, decides which card types are offered,
 * shows the agreement and attaches promotions. The field cardType is the shared selection:
 * applyCardTypeVisibility sets it first, radio clicks change it, and updateNextButton reads it
 * together with the phone, SMS code and smsToken. Results leave through SelectCardTypeListener,
 * which the host activity supplies in onAttach and which is called without null checks.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.SmsControlView;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.ShowLicenceRuleView;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IOneClickInfoView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.OneClickInfoPresenterImpl;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpDialogFragment;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class PetalPaySelectCardTypeFragment extends BaseMvpDialogFragment implements DialogInterface.OnKeyListener,
    View.OnClickListener, IOneClickInfoView {
    private static final String TAG = "PetalPaySelectCardTypeFragment";

    /**
     * Together with channelCodeSp, picks a separate channel for one card type; getChannelCode uses
     * channelCodeSp only while cardType equals this value.
     */
    public String cardTypeSp;
    public String channelCode;
    public String channelCodeSp;

    private HwButton nextButton;

    private String bankCode;

    private String bankName;

    private HwTextView bankNameView;

    private HwImageView bankLogo;

    private HwRadioButton debitRadio;

    /**
     * Current selection, "DE" or "CR"; it stays null until applyCardTypeVisibility runs, which
     * keeps the next button disabled.
     */
    private String cardType;

    /**
     * Only consulted when limitCardType allows both types; "CR" makes credit the initial
     * selection, and any other value leaves debit selected.
     */
    private String preferCardType;

    private HwRadioButton creditRadio;

    private RelativeLayout debitRadioLayout;

    private RelativeLayout creditRadioLayout;

    private HwTextView cancelView;

    private HwTextView agreementView;

    private LinearLayout debitPromotionLayout;

    private LinearLayout creditPromotionLayout;

    /**
     * "DE" or "CR" hides the other type's radio row; any other value, including null, shows both
     * rows.
     */
    private String limitCardType;

    private String mobileNo;

    private PetalUnionPaySupportBank unionPaySupportBank;

    private UnionBankAgreement unionBankAgreement;

    private IBasePromotion debitPromotion;

    private IBasePromotion creditPromotion;

    private BankPromotionResult debitPromotionResult;

    private BankPromotionResult creditPromotionResult;

    private ViewGroup debitInputLayout;

    private ViewGroup creditInputLayout;

    /**
     * Set only in onAttach when the context implements the interface, and cleared by
     * releaseSmsControl.
     */
    private SelectCardTypeListener listener;

    @Nullable
    private View rootView;

    private ClearEditTextWithLine mobileInput;

    private ClearEditTextWithLine smsCodeInput;

    private TextView smsCodeBtn;

    private SmsControlView smsControlView;

    private HwErrorTipLayout mobileTipLayout;

    private HwErrorTipLayout smsTipLayout;

    private OneClickInfoPresenterImpl presenter;

    /**
     * Stored by onSendSmsCodeSuccess; while the phone card is shown, the next button stays
     * disabled until it is non-empty, and it is passed to onNextClicked.
     */
    private String smsToken;

    private BindCardParam bindCardParam;

    /**
     * 是否展示手机卡片
     */
    private View phoneCardView;

    /**
     * 手机号区域
     */
    private HwTextView phoneNumberTips;

    private ImageView phoneModifyIcon;

    private ViewGroup phoneModifyLayout;

    /**
     * Parsed from the JSON argument "promotionResultList" and applied by applyPromotions only when
     * non-empty.
     */
    private List<BankPromotionResult> promotionResultList;

    /**
     * The bundle must carry the keys that readArguments reads; no defaults are set here.
     */
    public static PetalPaySelectCardTypeFragment newInstance(Bundle bundle) {
        PetalPaySelectCardTypeFragment fragment = new PetalPaySelectCardTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Example: with channelCodeSp "X" and cardTypeSp "CR", selecting "CR" returns "X" and
     * selecting "DE" returns channelCode; an empty channelCodeSp always falls back to channelCode.
     */
    private String getChannelCode() {
        if (!TextUtils.isEmpty(channelCodeSp) && TextUtils.equals(cardType, cardTypeSp)) {
            return channelCodeSp;
        }
        return channelCode;
    }

    @Override
    public void addPresenters() {
        presenter = new OneClickInfoPresenterImpl();
        addToPresenters(presenter);
    }

    /**
     * Only the mobile number is set, read from the input at the moment next is clicked.
     */
    private PetalBankCard buildBankCard() {
        PetalBankCard card = new PetalBankCard();
        card.setMobileNo(getMobileNo());
        return card;
    }

    @NonNull
    private String getMobileNo() {
        // Returns the raw text without trimming, so updateNextButton's 11-character check counts
        // any spaces too.
        return mobileInput.getText().toString();
    }

    @NonNull
    private String getSmsCode() {
        return smsCodeInput.getText().toString();
    }

    /**
     * The answer follows getChannelCode and so can change when cardType changes; showAgreement
     * passes it to the licence view.
     */
    private boolean isUnionPayChannel() {
        String channel = getChannelCode();
        return TextUtils.equals(channel, "UnionPay");
    }

    /**
     * Without arguments every field keeps its previous value or null, and the default channel
     * applies only when the bundle exists. The agreement, supported bank, bind parameters and
     * promotion list arrive as JSON strings; the TypeToken keeps the generic element type for
     * Gson. Runs on every onCreateView, so the fields are refreshed even when the view is reused.
     */
    private void readArguments() {
        if (null == getArguments()) {
            return;
        }
        SafeBundle safeBundle = new SafeBundle(getArguments());
        this.limitCardType = safeBundle.getString("limit_card_type");
        this.bankName = safeBundle.getString("bankName");
        this.bankCode = safeBundle.getString("bankCode");
        this.mobileNo = safeBundle.getString("mobileNo");
        this.preferCardType = safeBundle.getString("preferCardType");
        this.channelCode = safeBundle.getString("channelCode", "UnionPay");
        this.channelCodeSp = safeBundle.getString("channelCodeSp");
        this.cardTypeSp = safeBundle.getString("cardTypeSp");
        this.unionBankAgreement = UnionBankAgreement.fromJson(safeBundle.getString(
            "bankAgreement"));
        this.unionPaySupportBank =
            PetalUnionPaySupportBank.fromJson(
                safeBundle.getString("supportBank"));
        this.bindCardParam =
            BindCardHelper.getParam(safeBundle.getString("bind_card_request_key"));
        String promotionCache = safeBundle.getString("promotionResultList");
        promotionResultList =
            StringUtil.fromJson(promotionCache, new TypeToken<List<BankPromotionResult>>() {});
    }

    private void applyElderMode() {
        // Outside elder mode the agreement text keeps the layout's own styling.
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(agreementView,
            10.0F);
    }

    /**
     * Maps mode 2 and mode 1 to two channel codes and every other mode to an empty string, which
     * resolveCardType treats as no one-click channel.
     */
    private String oneClickChannelName(int oneClickSupportChannelMode) {
        LogPetalPay.info(TAG, "oneClickSupportChannelMode: " + oneClickSupportChannelMode, false);
        if (oneClickSupportChannelMode == 2) {
            return "NetsUnion";
        } else if (oneClickSupportChannelMode == 1) {
            return "UnionPay";
        }
        return "";
    }

    /**
     * Every later setup step reads these fields, so this must run before setupMobileInput,
     * setupSmsInput, applyElderMode and bindClickListeners.
     */
    private void bindViews(View rootView) {
        bankLogo = rootView.findViewById(R.id.petal_select_card_bank_logo);
        bankNameView = rootView.findViewById(R.id.petal_select_bank_name);
        nextButton = rootView.findViewById(R.id.select_card_type_next_btn);
        phoneNumberTips = rootView.findViewById(R.id.phone_number_tips);
        phoneModifyLayout = rootView.findViewById(R.id.phone_modify_layout);
        debitPromotionLayout = rootView.findViewById(R.id.debit_promotion_info);
        creditPromotionLayout = rootView.findViewById(R.id.credit_promotion_info);
        debitRadio = rootView.findViewById(R.id.petal_select_card_de);
        creditRadio = rootView.findViewById(R.id.petal_select_card_cr);
        debitRadioLayout = rootView.findViewById(R.id.petal_select_card_de_view);
        creditRadioLayout = rootView.findViewById(R.id.petal_select_card_cr_view);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        agreementView = rootView.findViewById(R.id.hw_agree);
        debitInputLayout = rootView.findViewById(R.id.select_input_de_card_ll);
        creditInputLayout = rootView.findViewById(R.id.select_input_cr_card_ll);
        phoneCardView = rootView.findViewById(R.id.phone_cardview);
        mobileInput = rootView.findViewById(R.id.petalpay_input_mobile_no);
        mobileTipLayout = rootView.findViewById(R.id.mobile_tip_layout);
        mobileTipLayout.setDivider(rootView.findViewById(R.id.mobile_divider));
        smsTipLayout = rootView.findViewById(R.id.sms_tip_code);
        smsTipLayout.setDivider(rootView.findViewById(R.id.sms_divider));
        smsCodeInput = rootView.findViewById(R.id.sms_code);
        smsCodeBtn = rootView.findViewById(R.id.sms_code_btn);
        phoneModifyIcon = rootView.findViewById(R.id.phone_modify_icon);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.petal_ic_public_edit, null);
        // Tint the edit icon white in dark mode
        if (ThemeUtil.isDarkTheme(mContext)) {
            Drawable wrap = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrap, getResources().getColor(R.color.white));
        }
        phoneModifyIcon.setImageDrawable(drawable);
        setupMobileInput();
        setupSmsInput();

        applyElderMode();
    }

    /**
     * Reveals the phone card and both tip rows and hides the modify row. From then on
     * updateNextButton requires a valid phone and SMS code, because phoneCardView is no longer
     * GONE. The mobile field takes focus and the soft keyboard opens so the user can type at once.
     */
    private void onModifyClick(View v) {
        phoneCardView.setVisibility(View.VISIBLE);
        mobileTipLayout.setVisibility(View.VISIBLE);
        smsTipLayout.setVisibility(View.VISIBLE);
        phoneModifyLayout.setVisibility(View.GONE);
        smsCodeInput.setClearFunctionEnable(false);
        mobileInput.requestFocus();
        KeyBoardUtils.showSoftKeyboard(mobileInput, mContext);
        updateNextButton();
    }

    private void setupMobileInput() {
        // The shared phone-number defaults are applied before the watcher is added.
        ViewPack.initPhoneNoTextDefault(getActivity(), mobileInput, mobileTipLayout);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the phone field shows the SMS tip row again, and every change
                // re-evaluates both the send-code and next buttons.
                if (getMobileNo().length() == 0) {
                    smsTipLayout.setVisibility(View.VISIBLE);
                }
                updateNextButton();
            }
        });
    }

    /**
     * SmsControlView ties together the code field and the send button. Its callbacks keep the
     * button disabled with the remaining time during the countdown and restore the resend label
     * afterwards. A resend request sends the current phone text to the presenter, whose success or
     * failure comes back through onSendSmsCodeSuccess or onSendSmsCodeFailed.
     */
    private void setupSmsInput() {
        smsCodeInput.setClearFunctionEnable(false);
        smsControlView = new SmsControlView(getActivity(), smsCodeInput, smsCodeBtn, new SmsControlView.Listener() {
            @Override
            public void onCodeInput(String userInput) {
                updateNextButton();
            }

            @Override
            public void onCountDownTick(int remainingSeconds, String remainingTimeString) {
                // Add countdown
                smsCodeBtn.setEnabled(false);
                smsCodeBtn.setText(remainingTimeString);
            }

            @Override
            public void onCountDownFinished() {
                smsCodeBtn.setEnabled(true);
                smsCodeBtn.setText(AppContextWrapper.getApplicationContext().getResources().getString(
                    R.string.petalpay_open_account_code_again_btn));
            }

            @Override
            public void onResendRequested() {
                // send sms
                presenter.sendSmsCode(getMobileNo());
            }
        });

        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The error shows only when focus leaves with a non-blank code that is not 6
                // characters long; for example, "123" shows the error, while an empty field or
                // "123456" clears it.
                if (!hasFocus && !StringUtil.isEmpty(getSmsCode(), true)
                    && getSmsCode().length() != 6) {
                    LogPetalPay.warn(TAG, "leave but smsCode is invalid", false);
                    smsTipLayout.setError(AppContextWrapper.getApplicationContext()
                        .getString(R.string.petalpay_register_code_error));
                } else {
                    smsTipLayout.setError(null);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });

        // Casting the method reference lets the single-method AfterTextChangeWatcher act as a full
        // TextWatcher that only reacts after the text changes.
        smsCodeInput.addTextChangedListener((AfterTextChangeWatcher) this::onSmsCodeChanged);
    }

    /**
     * Clears the error only when the field is blank, so a partly typed code keeps an earlier error
     * until focus leaves again.
     */
    private void onSmsCodeChanged(Editable s) {
        if (StringUtil.isEmpty(getSmsCode(), true)) {
            smsTipLayout.setError(null);
        }
        updateNextButton();
    }

    /**
     * Starts the countdown; while it runs, updateNextButton keeps the send button disabled.
     */
    private void refreshSmsControl() {
        smsControlView.startDefaultCountDown();
    }

    /**
     * The listener is told first, then the radios are synced; any value other than "DE", including
     * null, checks the credit radio.
     */
    private void refreshCardTypeSelection() {
        listener.onCardTypeChanged(cardType);
        if (TextUtils.equals(cardType, "DE")) {
            debitRadio.setChecked(true);
            creditRadio.setChecked(false);
        } else {
            debitRadio.setChecked(false);
            creditRadio.setChecked(true);
        }
        updateNextButton();
    }

    /**
     * Recomputes both the send-code button and the next button from the current inputs; every
     * input watcher, card-type change and the modify click call it.
     */
    private void updateNextButton() {
        // Without the phone card only a card type is needed
        if (phoneCardView.getVisibility() == View.GONE) {
            nextButton.setEnabled(!TextUtils.isEmpty(cardType));
            return;
        }

        String mobileInputText = getMobileNo();
        // The phone must be exactly 11 characters and also pass AccountUtil's check before a code
        // can be sent.
        boolean mobileValid =
            mobileInputText.length() == 11 && AccountUtil.isValidAllPhoneNumber(mobileInputText);

        // smsControlView is null while setupMobileInput's watcher can already fire, because
        // setupSmsInput creates it afterwards.
        if (smsControlView != null && smsControlView.isCounting()) {
            smsCodeBtn.setEnabled(false);
        } else {
            smsCodeBtn.setEnabled(mobileValid);
        }

        // A 6-character code alone is not enough; a code must also have been sent successfully.
        // For example, a valid phone and "123456" with no smsToken keep next disabled.
        boolean smsValid = getSmsCode().length() == 6 && !TextUtils.isEmpty(smsToken);
        nextButton.setEnabled(mobileValid && smsValid && !TextUtils.isEmpty(cardType));
    }

    /**
     * The null check lets this run before the views are bound; it shows errorMessage and ignores
     * token.
     */
    public void showSmsError(String token, String errorMessage) {
        if (smsTipLayout != null) {
            smsTipLayout.setError(errorMessage);
        }
    }

    private void setSmsError(String smsCodeError) {
        smsTipLayout.setError(smsCodeError);
    }

    /**
     * The argument's bank name is shown first and may be replaced by the name in bankInfo.
     * Promotions come last because applyPromotions reads the input-layout visibility that
     * showSupportBank sets.
     */
    private void initSupportBank() {
        bankNameView.setText(bankName);
        showSupportBank(unionPaySupportBank);
        onAgreementReturned(unionBankAgreement);
        if (!CollectionUtil.isEmpty(promotionResultList)) {
            applyPromotions();
        }
    }

    /**
     * Every target except the modify icon goes through onClick. The icon uses SingleClickWrapper
     * and onModifyClick instead.
     */
    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        creditRadio.setOnClickListener(this);
        debitRadio.setOnClickListener(this);
        debitRadioLayout.setOnClickListener(this);
        creditRadioLayout.setOnClickListener(this);
        debitPromotionLayout.setOnClickListener(this);
        creditPromotionLayout.setOnClickListener(this);
        debitInputLayout.setOnClickListener(this);
        creditInputLayout.setOnClickListener(this);
        setModifyListener();
    }

    private void setModifyListener() {
        phoneModifyIcon.setOnClickListener(
            new SingleClickWrapper(v -> onModifyClick(v)));
    }

    /**
     * For each result, the recommended promotion is taken and results without one are skipped. A
     * promotion lands in a row only when the result allows that type and the type is selectable,
     * which means its input layout is not visible. A result allowing both types fills both rows,
     * and later results overwrite earlier ones for the same row.
     */
    private void applyPromotions() {
        for (BankPromotionResult promotionResult : promotionResultList) {
            String cardType = promotionResult.getCardType();
            IBasePromotion mPromotion = PromotionHelper.selectRecommendedPromotion(promotionResult);
            if (null == mPromotion) {
                continue;
            }

            if (BindCardHelper.isCardTypeAllowed("DE", cardType)
                && debitInputLayout.getVisibility()
                != View.VISIBLE) {
                debitPromotionLayout.setVisibility(View.VISIBLE);
                PromotionHelper.showPromotionTitle(mPromotion, debitPromotionLayout);
                debitPromotion = mPromotion;
                debitPromotionResult = promotionResult;
            }
            if (BindCardHelper.isCardTypeAllowed(CreditConstant.CREDIT, cardType)
                && creditInputLayout.getVisibility()
                != View.VISIBLE) {
                creditPromotionLayout.setVisibility(View.VISIBLE);
                PromotionHelper.showPromotionTitle(mPromotion, creditPromotionLayout);
                creditPromotion = mPromotion;
                creditPromotionResult = promotionResult;
            }
        }
    }

    private void showAgreement() {
        // The activity is cast to PetalPayBaseActivity; if the agreement, the view or the activity
        // is null, only an error is logged. Otherwise the licence text is built for the current
        // cardType, account-open state and channel.
        PetalPayBaseActivity context = (PetalPayBaseActivity) getActivity();
        if (unionBankAgreement == null || agreementView == null || context == null) {
            LogPetalPay.error(TAG, "Have data is null");
        } else {
            new ShowLicenceRuleView(context, unionBankAgreement, agreementView, cardType).refreshLicence(
                PetalPayAccountManager.getInstance(mContext).isAccountOpen(), isUnionPayChannel(), false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "------onCreate------", false);
        // Gives the dialog a full-screen style; this must happen in onCreate, before the dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Adjust-resize keeps the phone and SMS fields above the keyboard, and the key listener
        // sends the back key to onKey.
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity(), TAG);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnKeyListener(this);
        return (Dialog) dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        readArguments();
        // On a repeated call the kept rootView is detached from its old parent so it can be
        // returned again without re-binding or re-initialising.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            int layout = UITool.isElderMode() ? R.layout.fragment_petalpay_select_card_type_elder : R.layout.fragment_petalpay_select_card_type;
            rootView = inflater.inflate(layout, parent, true);
            bindViews(rootView);
            bindClickListeners();
            initSupportBank();
        }
        // Prohibit hitting outside to close dialog
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement SelectCardTypeListener leave listener null.
        if (context instanceof SelectCardTypeListener) {
            listener = (SelectCardTypeListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks repeated quickly on the same view id are dropped before any listener call.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            return;
        }
        if (v.getId() == R.id.tv_cancel) {
            listener.onCancel();
        } else if (v.getId() == R.id.select_card_type_next_btn) {
            // The promotion sent along matches the selected type; anything other than "DE" picks
            // the credit promotion.
            IBasePromotion promotion = TextUtils
                .equals(cardType, "DE") ? debitPromotion : creditPromotion;
            listener.onNextClicked(buildBankCard(), getSmsCode(), smsToken, promotion);

        } else if (v.getId() == R.id.credit_promotion_info) {
            listener.onPromotionSelected(creditPromotion, creditPromotionResult, CreditConstant.CREDIT);
        } else if (v.getId() == R.id.debit_promotion_info) {
            listener.onPromotionSelected(debitPromotion, debitPromotionResult, "DE");
        } else if (v.getId() == R.id.select_input_de_card_ll || v.getId() == R.id.select_input_cr_card_ll) {
            listener.switchInputMode(CreditConstant.BIND_CARD_TYPE);
            LogPetalPay.info(TAG, "not support cardType, go to input card mode");
        } else if (v.getId() == R.id.petal_select_card_de || v.getId() == R.id.petal_select_card_de_view) {
            // The value logged is the selection before this click.
            LogPetalPay.info(TAG, "select " + cardType, false);
            // A visible input layout means debit is not offered here, so the click switches to
            // input mode instead of selecting it.
            if (debitInputLayout.getVisibility() != View.VISIBLE) {
                cardType = "DE";
                refreshCardTypeSelection();
            } else {
                listener.switchInputMode(CreditConstant.BIND_CARD_TYPE);
                LogPetalPay.info(TAG, "not support cardType DE, go to input card mode");
            }
        } else if (v.getId() == R.id.petal_select_card_cr || v.getId() == R.id.petal_select_card_cr_view) {
            LogPetalPay.info(TAG, "select " + cardType, false);
            // Same rule as the debit branch, applied to credit.
            if (creditInputLayout.getVisibility() != View.VISIBLE) {
                cardType = CreditConstant.CREDIT;
                refreshCardTypeSelection();
            } else {
                listener.switchInputMode(CreditConstant.BIND_CARD_TYPE);
                LogPetalPay.info(TAG, "not support cardType CR, go to input card mode");
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down event is consumed and cancels; the matching key-up and all other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onCancel();
            return true;
        }

        return false;
    }

    /**
     * Sending may complete off the main thread, so the error text is posted to the UI thread.
     */
    public void onSendSmsCodeFailed(String errorCode, String errorMessage) {
        UIUtil.runOnUIThread(() -> {
            setSmsError(errorMessage);
        });
    }

    /**
     * The token is stored at once, so updateNextButton can accept it, and the countdown start is
     * posted to the UI thread.
     */
    public void onSendSmsCodeSuccess(String smsToken) {
        this.smsToken = smsToken;
        UIUtil.runOnUIThread(() -> refreshSmsControl());
    }

    /**
     * After this, the fragment no longer reports to the host, and the SMS control returns to its
     * initial state.
     */
    public void releaseSmsControl() {
        listener = null;
        if (smsControlView != null) {
            smsControlView.reset();
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Receive the data returned from the bank, refresh the view display
     *
     */
    public void showSupportBank(PetalUnionPaySupportBank unionPaySupportBank) {
        if (unionPaySupportBank == null || mContext == null) {
            LogPetalPay.error(TAG, "unionPaySupportBank is null.", false);
            return;
        }
        SupportBankBean bankInfo = unionPaySupportBank.getBankInfo();
        if (bankInfo != null) {
            LogPetalPay.info(TAG, "showSupportBankInfo bankInfo is not null.");
            String iconUrl = bankInfo.getLogoUrl();
            PetalPayGlideUtil.loadImage(mContext, iconUrl, bankLogo,
                ViewPack.getBankLogo(mContext, bankInfo.getBankCode()));
            if (!TextUtils.isEmpty(bankInfo.getBankName())) {
                bankNameView.setText(bankInfo.getBankName());
            }
        }
        String supportBankCardType = unionPaySupportBank.getCardType();
        LogPetalPay.info(TAG, "supportBankCardType is " + supportBankCardType, false);
        supportBankCardType = resolveCardType(supportBankCardType);
        applyCardTypeVisibility(supportBankCardType);
    }

    /**
     * The bank's type is kept when bindCardParam is missing, the one-click mode is neither 1 nor
     * 2, or either special value is empty. Otherwise, if channelCodeSp matches the one-click
     * channel, cardTypeSp is returned, and if not, its opposite is returned. For example, with
     * cardTypeSp "CR" and a different channel, the result is "DE".
     */
    private String resolveCardType(String cardType) {
        if (bindCardParam == null) {
            LogPetalPay.error(TAG, "mBindCardParam error", false);
            return cardType;
        }
        String channelCode1 = oneClickChannelName(bindCardParam.getOneClickSupportChannel());
        if (TextUtils.isEmpty(channelCode1)) {
            return cardType;
        }
        if (!TextUtils.isEmpty(channelCodeSp) && !TextUtils.isEmpty(cardTypeSp)) {
            return TextUtils.equals(channelCodeSp, channelCode1) ?
                cardTypeSp :
                flipCardType(cardTypeSp);
        } else {
            return cardType;
        }
    }

    /**
     * Works in two stages: limitCardType and preferCardType choose the visible rows and a first
     * cardType, then supportBankCardType can override cardType and move the other type into input
     * mode. Example: limit null, prefer "CR" and support "DE" give "CR" first, then "DE", with the
     * credit input row shown and the credit radio hidden.
     */
    private void applyCardTypeVisibility(String supportBankCardType) {
        LogPetalPay.info(TAG, "supportBankCardType is " + supportBankCardType, false);
        if ("DE".equals(limitCardType)) {
            cardType = "DE";
            debitRadioLayout.setVisibility(View.VISIBLE);
            creditRadioLayout.setVisibility(View.GONE);
        } else if (CreditConstant.CREDIT.equals(limitCardType)) {
            cardType = CreditConstant.CREDIT;
            debitRadioLayout.setVisibility(View.GONE);
            creditRadioLayout.setVisibility(View.VISIBLE);
        } else {  // debit credit
            cardType = "DE";
            debitRadioLayout.setVisibility(View.VISIBLE);
            creditRadioLayout.setVisibility(View.VISIBLE);
            if (PetalPaySelectCardTypeFragment.CreditConstant.CREDIT.equals(preferCardType)) {
                cardType = CreditConstant.CREDIT;
            }
        }
        // A bank supporting only debit forces debit, hides the credit radio and promotion, and
        // shows credit's input row.
        if (TextUtils.equals(supportBankCardType, "DE")) {
            cardType = "DE";
            debitInputLayout.setVisibility(View.GONE);
            creditInputLayout.setVisibility(View.VISIBLE);
            creditPromotionLayout.setVisibility(View.GONE);
            debitRadio.setVisibility(View.VISIBLE);
            creditRadio.setVisibility(View.GONE);
        } else if (TextUtils.equals(supportBankCardType, CreditConstant.CREDIT)) {
            cardType = CreditConstant.CREDIT;
            creditInputLayout.setVisibility(View.GONE);
            debitInputLayout.setVisibility(View.VISIBLE);
            debitPromotionLayout.setVisibility(View.GONE);
            creditRadio.setVisibility(View.VISIBLE);
            debitRadio.setVisibility(View.GONE);
        } else {
            // Any other value, such as null, keeps the first-stage cardType and offers both
            // radios.
            debitInputLayout.setVisibility(View.GONE);
            creditInputLayout.setVisibility(View.GONE);
            debitRadio.setVisibility(View.VISIBLE);
            creditRadio.setVisibility(View.VISIBLE);
        }
        refreshCardTypeSelection();
    }

    /**
     * Any value other than "DE", including null or "CR", returns "DE".
     */
    private String flipCardType(String cardTypeSp) {
        return "DE".equals(cardTypeSp) ? CreditConstant.CREDIT : "DE";
    }

    public void onAgreementReturned(UnionBankAgreement unionBankAgreement) {
        LogPetalPay.info(TAG, "onReturnAgreementInfo.", false);
        // A null agreement or an empty agreement list is ignored, so the agreement shown earlier
        // stays.
        if (unionBankAgreement == null || CollectionUtil.isEmpty(unionBankAgreement.getAgreementList())) {
            return;
        }
        this.unionBankAgreement = unionBankAgreement;
        showAgreement();
    }

    /**
     * A null promotion or an unknown card type changes nothing; the row's visibility is also left
     * unchanged.
     */
    public void setPromotion(String cardType, IBasePromotion promotion) {
        if (promotion == null) {
            return;
        }
        if (TextUtils.equals(cardType, "DE")) {
            this.debitPromotion = promotion;
            PromotionHelper.showPromotionTitle(promotion, debitPromotionLayout);
        } else if (TextUtils.equals(cardType, CreditConstant.CREDIT)) {
            this.creditPromotion = promotion;
            PromotionHelper.showPromotionTitle(promotion, creditPromotionLayout);
        }
    }

    private static class CreditConstant {
        /**
         * Card-type code for credit, used alongside the literal "DE" for debit.
         */
        private static final String CREDIT = "CR";

        /**
         * The mode value passed to switchInputMode whenever a type must be entered by hand.
         */
        private static final int BIND_CARD_TYPE = 1;

    }


    /**
     * Implemented by the host activity. onCardTypeChanged fires on every selection refresh,
     * including the first one during setup.
     */
    public interface SelectCardTypeListener {
        void switchInputMode(int cardType);

        void onNextClicked(PetalBankCard card, String smsCode, String smsToken, IBasePromotion promotion);

        void onCardTypeChanged(String cardType);

        void onCancel();

        void onPromotionSelected(IBasePromotion promotion, BankPromotionResult promotionResult, String cardType);

    }

    @Override
    public void showOneClickInfo(String phoneNumber, String bankCardNumber) {
        onSendSmsCodeFailed(phoneNumber, bankCardNumber);
    }

    @Override
    public void showOneClickError(String msg) {
        onSendSmsCodeSuccess(msg);
    }
}
