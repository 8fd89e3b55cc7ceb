/*
 * Runs a full-screen dialog in which the user picks a debit ("DE") or credit ("CR") card for a
 * one-click bank card bind. If the account is not open yet, the user also enters a mobile number,
 * name, ID number and SMS code before confirming. onCreateView reads the arguments into fields,
 * inflates the layout, finds the views and fills them. showSupportBank has to run before
 * showPromotions, because showPromotions reads the input-container visibility that showSupportBank
 * sets. The chosen type lives in selectedCardType, and every change to it goes through
 * clearListener, which tells the host, syncs the radios and refreshes the Next button. Confirm,
 * cancel, promotion and input-mode events go to the host through SelectCardTypeListener, and
 * presenter callbacks move onto the UI thread before they touch views.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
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
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpDialogFragment;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dialog fragment that acts as its own click and key listener and as the presenter's view; its
 * only link back to the host is the listener field.
 */
public class PetalPayOneClickSelectBindFragment extends BaseMvpDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener, IOneClickInfoView {

    private static final String TAG = "PetalPayOneClickSelectBindFragment";

    /**
     * Argument key for limitCardType; "DE" or "CR" there hides the other type's radio row.
     */
    private static final String LIMIT_CARD_TYPE = "limit_card_type";

    /**
     * Argument key for preferCardType, which only matters when no limit is given.
     */
    private static final String PREFER_CARD_TYPE = "preferCardType";

    /**
     * Currently chosen type, "DE" or "CR"; while it is empty, refreshButtonState keeps Next
     * disabled.
     */
    private String selectedCardType;

    private String limitCardType;

    /**
     * Promotions picked per card type; onNextClicked sends the one that matches selectedCardType
     * with the confirmation.
     */
    private IBasePromotion creditPromotion;

    private IBasePromotion debitPromotion;

    /**
     * Results behind the promotions, passed to the host when a promotion row is tapped.
     */
    private BankPromotionResult debitPromotionResult;

    private BankPromotionResult creditPromotionResult;

    private String preferCardType;

    /**
     * Set only by showOneClickError; on the registration path, Next stays disabled until it is
     * non-empty.
     */
    private String sessionToken;

    protected String channelCode;

    /**
     * These two arguments form a pair; resolveCardType and getChannelCode only use them when
     * channelCodeSp is non-empty.
     */
    protected String channelCodeSp;

    protected String cardTypeSp;

    private List<BankPromotionResult> promotionResults;

    /**
     * Host activity, assigned in onAttach only if it implements the interface, and cleared by
     * clearListenerAndReset.
     */
    private SelectCardTypeListener listener;

    private OneClickInfoPresenterImpl presenter;

    private PetalPayAccountManager accountManager;

    private UnionBankAgreement agreement;

    private PetalUnionPaySupportBank supportBank;

    private BindCardParam bindCardParam;

    private HwErrorTipLayout smsTipLayout;

    private ClearEditTextWithLine smsCodeEdit;

    private TextView smsCodeBtn;

    /**
     * Drives the SMS countdown and resend button; created in initSmsView.
     */
    private SmsControlView smsControl;

    private ClearEditTextWithLine mobileEdit;

    private HwErrorTipLayout mobileTipLayout;

    private HwTextView mobileDeleteBtn;

    private HwErrorTipLayout nameTipLayout;

    private ClearEditTextWithLine nameEdit;

    private HwErrorTipLayout idNoTipLayout;

    private ClearEditTextWithLine idNoEdit;

    private String bankName;

    private String accountName;

    private String idNo;

    private String mobileNo;

    private View registerView;

    private View realNameView;

    private HwTextView realNameText;

    /**
     * Kept across onCreateView calls so that the inflated tree is reused instead of rebuilt.
     */
    private View rootView;

    private LinearLayout selectCardRootLayout;

    private HwTextView selectTitleText;

    private HwImageView bankLogoView;

    private HwTextView bankNameView;

    private RelativeLayout creditRadioContainer;

    private HwRadioButton creditRadioButton;

    private ViewGroup creditInputContainer;

    private RelativeLayout debitRadioContainer;

    private HwRadioButton debitRadioButton;

    private ViewGroup debitInputContainer;

    private HwTextView agreeText;

    private HwButton nextButton;

    private HwTextView cancelText;

    private LinearLayout creditPromotionInfo;

    private LinearLayout debitPromotionInfo;

    /**
     * Arguments carry bank, holder, ID, mobile, channel, card-type hints and JSON payloads under
     * the keys read in readArguments.
     */
    public static PetalPayOneClickSelectBindFragment newInstance(Bundle bundle) {
        PetalPayOneClickSelectBindFragment fragment = new PetalPayOneClickSelectBindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, listener stays null, even though most
        // handlers call it.
        if (activity instanceof SelectCardTypeListener) {
            listener = (SelectCardTypeListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "------onCreate------", false);
        // Gives the dialog a full-screen style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no activity there is nothing to build on, so the fragment dismisses itself and
        // falls back to the default dialog.
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateDialog, activity is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(activity, TAG);
        // Resize mode makes the soft keyboard shrink the window instead of covering the input
        // rows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Routes key events to onKey, which turns back into a cancel.
        dialog.setOnKeyListener(this);
        return (Dialog) dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateView, activity is null");
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Arguments are re-read on every call, including when the old rootView is reused.
        readArguments();
        // On reuse, the view is only detached from its old parent; the setup steps in the else
        // branch run only on first inflation.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Elder mode picks a separate layout, and the inflated tree is attached to the
            // container.
            rootView = inflater.inflate(UITool.isElderMode()
                    ? (R.layout.fragment_petalpay_one_click_select_bind_elder)
                    : (R.layout.fragment_petalpay_one_click_select_bind),
                    container, true);

            // initViews must run first, because setupViews, bindClickListeners and adjustPadLayout
            // all read the fields it assigns.
            initViews(rootView);

            setupViews();
            bindClickListeners();
            adjustPadLayout();
        }

        // Not cancelable, so the back key reaches onKey and the host gets onCancel.
        setCancelable(false);
        return rootView;
    }

    private void adjustPadLayout() {
        // On pads, the card panel is centred and its RelativeLayout parent gets 16dp of padding at
        // the top and bottom.
        if (mContext != null && EMUIBuildUtil.isPadDevice(mContext)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectCardRootLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            selectCardRootLayout.setLayoutParams(layoutParams);
            RelativeLayout parentView = (RelativeLayout) selectCardRootLayout.getParent();
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_16);
            parentView.setPadding(0, padding, 0, padding);
        }
    }

    private void readArguments() {
        accountManager = PetalPayAccountManager.getInstance(getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Every field below is read through the SafeBundle wrapper, not the raw Bundle.
            SafeBundle bundle = new SafeBundle(arguments);
            bankName = bundle.i0("bankName");
            accountName = bundle.i0("accountName");
            idNo = bundle.i0("idNo");
            mobileNo = bundle.i0("mobileNo");
            channelCode = bundle.j0("channelCode", "UnionPay");
            channelCodeSp = bundle.i0("channelCodeSp");
            cardTypeSp = bundle.i0("cardTypeSp");
            limitCardType = bundle.i0(LIMIT_CARD_TYPE);
            preferCardType = bundle.i0(PREFER_CARD_TYPE);
            // Agreement, support bank, bind parameters and promotion list arrive as JSON strings
            // and are parsed into beans here.
            agreement = UnionBankAgreement.fromJson(bundle.i0("bankAgreement"));
            supportBank = PetalUnionPaySupportBank.fromJson(bundle.i0("supportBank"));
            bindCardParam = BindCardHelper.getParam(bundle.i0("bind_card_request_key"));
            promotionResults = StringUtil.fromJson(bundle.i0("promotionResultList"),
                    new TypeToken<List<BankPromotionResult>>() {
                    });
        }
    }

    private void initViews(View rootView) {
        selectTitleText = rootView.findViewById(R.id.select_title_tv);
        bankLogoView = rootView.findViewById(R.id.petal_select_card_bank_logo);
        bankNameView = rootView.findViewById(R.id.petal_select_bank_name);
        nextButton = rootView.findViewById(R.id.select_card_type_next_btn);
        selectCardRootLayout = rootView.findViewById(R.id.select_card_rl);
        debitPromotionInfo = rootView.findViewById(R.id.debit_promotion_info);
        creditPromotionInfo = rootView.findViewById(R.id.credit_promotion_info);
        creditRadioButton = rootView.findViewById(R.id.petal_select_card_cr);
        debitRadioButton = rootView.findViewById(R.id.petal_select_card_de);
        creditRadioContainer = rootView.findViewById(R.id.petal_select_card_cr_view);
        debitRadioContainer = rootView.findViewById(R.id.petal_select_card_de_view);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        agreeText = rootView.findViewById(R.id.hw_agree);
        debitInputContainer = rootView.findViewById(R.id.select_input_de_card_ll);
        creditInputContainer = rootView.findViewById(R.id.select_input_cr_card_ll);

        registerView = rootView.findViewById(R.id.ll_register_view);
        realNameText = rootView.findViewById(R.id.tv_real_name);
        realNameView = rootView.findViewById(R.id.ll_real_name);
        mobileEdit = rootView.findViewById(R.id.petalpay_input_mobile_no);
        mobileTipLayout = rootView.findViewById(R.id.mobile_tip_layout);
        mobileDeleteBtn = rootView.findViewById(R.id.mobile_del_btn);
        nameTipLayout = rootView.findViewById(R.id.name_tip_layout);
        nameEdit = rootView.findViewById(R.id.iv_name);
        idNoTipLayout = rootView.findViewById(R.id.idno_tip_layout);
        idNoEdit = rootView.findViewById(R.id.iv_idno);
        // CharactersFilter limits which characters can be typed into the holder name.
        nameEdit.setFilters(new InputFilter[] {new CharactersFilter()});
        // Each error-tip layout gets its divider view, and the SMS tip layout follows below.
        mobileTipLayout.setDivider(rootView.findViewById(R.id.mobile_divider));
        nameTipLayout.setDivider(rootView.findViewById(R.id.name_divider));
        idNoTipLayout.setDivider(rootView.findViewById(R.id.idno_divider));
        smsTipLayout = rootView.findViewById(R.id.sms_tip_code);
        smsTipLayout.setDivider(rootView.findViewById(R.id.sms_divider));
        smsCodeEdit = rootView.findViewById(R.id.sms_code);
        smsCodeBtn = rootView.findViewById(R.id.sms_code_btn);
        // Both init helpers depend on the edit, tip and button fields assigned above.
        initMobileView();
        initSmsView();

        applyElderMode(rootView);
    }

    private void applyElderMode(View rootView) {
        // Outside elder mode, the layout's default fonts are kept.
        if (!UITool.isElderMode()) {
            return;
        }

        UIUtil.setElderModeLimitTwoFontTextView(selectTitleText);
        UIUtil.setElderModeLimitTwoFontTextView(agreeText);
        UIUtil.setElderModeLimitTwoFontTextView(nameEdit);
        UIUtil.setElderModeLimitTwoFontTextView(idNoEdit);
        UIUtil.setElderModeLimitTwoFontTextView(mobileEdit);
        UIUtil.setElderModeLimitTwoFontTextView(mobileDeleteBtn);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeEdit);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeBtn);
        UIUtil.setElderModeLimitTwoFontTextView(realNameText);

        HwTextView tvCardHolder = rootView.findViewById(R.id.tv_card_holder);
        HwTextView tvName = rootView.findViewById(R.id.tv_name);
        HwTextView tvIdNo = rootView.findViewById(R.id.tv_idno);
        HwTextView tvMobileNo = rootView.findViewById(R.id.tv_mobile_no);
        HwTextView tvSmsCode = rootView.findViewById(R.id.tv_sms_code);

        UIUtil.setElderModeLimitTwoFontTextView(tvCardHolder);
        UIUtil.setElderModeLimitTwoFontTextView(tvName);
        UIUtil.setElderModeLimitTwoFontTextView(tvIdNo);
        UIUtil.setElderModeLimitTwoFontTextView(tvMobileNo);
        UIUtil.setElderModeLimitTwoFontTextView(tvSmsCode);
    }

    private void setupViews() {
        // An open account only needs a card type, so it gets the select title; otherwise the
        // add-card title is shown.
        selectTitleText.setText(accountManager.isAccountOpen()
                ? R.string.petalpay_select_card_type_title
                : R.string.petalpay_add_card_title);

        // Bank name from the arguments; showSupportBank replaces it when the support bank has a
        // non-empty name.
        bankNameView.setText(bankName);

        // showSupportBank fixes selectedCardType before setAgreement uses it for the licence text
        // and channel check.
        showSupportBank(supportBank);
        setAgreement(agreement);

        // Promotions are placed only after card-type visibility is settled, because rows routed to
        // input mode are skipped.
        if (!CollectionUtil.isEmpty(promotionResults)) {
            showPromotions();
        }

        // Registration inputs appear only when the account is not open yet.
        if (!accountManager.isAccountOpen()) {
            showRegisterView();
        }
    }

    /**
     * For each result with a recommended promotion, the debit row takes it if the result allows DE
     * and debit is not routed to manual input, and the credit row does the same for CR. A later
     * result overwrites an earlier one, and a result allowed for both types fills both rows.
     */
    private void showPromotions() {
        for (BankPromotionResult result : promotionResults) {
            String cardType = result.getCardType();
            IBasePromotion promotion = PromotionHelper.selectRecommendedPromotion(result);
            if (promotion == null) {
                continue;
            }

            if (BindCardHelper.isCardTypeAllowed("DE", cardType)
                    && debitInputContainer.getVisibility() != View.VISIBLE) {
                debitPromotionInfo.setVisibility(View.VISIBLE);
                PromotionHelper.showPromotionTitle(promotion, debitPromotionInfo);
                debitPromotion = promotion;
                debitPromotionResult = result;
            }

            if (BindCardHelper.isCardTypeAllowed("CR", cardType)
                    && creditInputContainer.getVisibility() != View.VISIBLE) {
                creditPromotionInfo.setVisibility(View.VISIBLE);
                PromotionHelper.showPromotionTitle(promotion, creditPromotionInfo);
                creditPromotion = promotion;
                creditPromotionResult = result;
            }
        }
    }

    public boolean isFormValid() {
        // If a real name is already known by any means, the name and ID inputs are not checked.
        boolean nameValid = accountManager.hasRealNameByAnyWay() || checkNameAndIdNo();
        // the mobile number is checked even when the name check failed, so its error shows too
        return checkMobile() && nameValid;
    }

    /**
     * Sets the phone error on the tip layout and reports false when isInvalidMobile rejects the
     * text.
     */
    private boolean checkMobile() {
        if (isInvalidMobile(getMobileNo())) {
            mobileTipLayout.setError(getString(R.string.petalpay_add_card_error_phone));
            return false;
        }
        return true;
    }

    /**
     * Collects every error instead of stopping at the first. For example, an empty name and a
     * 15-character ID set the no-holder and bad-ID errors and return false. The trimmed name may
     * have at most 20 characters, and the ID must have exactly 18.
     */
    private boolean checkNameAndIdNo() {
        boolean result = true;
        if (TextUtils.isEmpty(getHolderName())) {
            result = false;
            nameTipLayout.setError(getString(R.string.petalpay_add_card_no_holder));
        }

        if (getHolderName().length() > 20) {
            result = false;
            nameTipLayout.setError(getString(R.string.petalpay_add_card_error_holder));
        }

        if (TextUtils.isEmpty(getIdNo())) {
            result = false;
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_no_idno));
        } else if (getIdNo().length() != 18) {
            result = false;
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
        }
        return result;
    }

    /**
     * Tells the host about the current type, then checks the debit radio only for "DE"; any other
     * value, including null, checks credit. Finally it recomputes Next.
     */
    private void clearListener() {
        listener.onCardTypeChanged(selectedCardType);
        if (TextUtils.equals(selectedCardType, "DE")) {
            debitRadioButton.setChecked(true);
            creditRadioButton.setChecked(false);
        } else {
            debitRadioButton.setChecked(false);
            creditRadioButton.setChecked(true);
        }
        refreshButtonState();
    }

    /**
     * Detaches the host and stops the SMS countdown state.
     */
    public void clearListenerAndReset() {
        listener = null;
        if (smsControl != null) {
            smsControl.reset();
        }
    }

    /**
     * The promotion sent with the card follows selectedCardType; on invalid input, the host gets
     * mode 31 with the invalid-element key.
     */
    public void onNextClicked() {
        if (canProceed()) {
            IBasePromotion promotion = TextUtils.equals(selectedCardType, "DE")
                    ? debitPromotion : creditPromotion;
            listener.onBindCardConfirmed(buildBankCard(), getSmsCode(), sessionToken, promotion);
        } else {
            listener.onInputModeError(31,
                    "bind_union_pay_input_element_invalid");
        }
    }

    /**
     * An open account skips all form checks.
     */
    private boolean canProceed() {
        return accountManager.isAccountOpen() || isFormValid();
    }

    /**
     * A masked real name known to the account manager becomes the holder name, and no ID number is
     * set. Only without it are the typed name and ID used.
     */
    private PetalBankCard buildBankCard() {
        PetalBankCard bankCard = new PetalBankCard();
        bankCard.setBankName(bankName);
        bankCard.setMobileNo(getMobileNo());
        bankCard.setIdType(getIdType());
        if (!TextUtils.isEmpty(accountManager.getMaskRealNameByAnyWay())) {
            bankCard.setHolderName(accountManager.getMaskRealNameByAnyWay());
        } else {
            bankCard.setHolderName(getHolderName());
            bankCard.setIdNo(getIdNo());
        }
        return bankCard;
    }

    private String getIdType() {
        PetalPayAccountInfo petalPayAccountInfo = accountManager.getPetalPayAccountInfo();
        // Falls back to "01" when there is no account info.
        return petalPayAccountInfo != null ? petalPayAccountInfo.getIdType() : "01";
    }

    /**
     * Null or an empty agreement list leaves the earlier agreement in place and does not refresh
     * the licence text.
     */
    public void setAgreement(UnionBankAgreement unionBankAgreement) {
        LogPetalPay.info(TAG, "onReturnAgreementInfo.", false);
        if (unionBankAgreement == null || CollectionUtil.isEmpty(unionBankAgreement.getAgreementList())) {
            return;
        }
        agreement = unionBankAgreement;
        showAgreementDialog();
    }

    @Override
    public void showOneClickError(String sessionToken) {
        this.sessionToken = sessionToken;
        UIUtil.runOnUIThread(this::resetSmsControl);
    }

    /**
     * Returns early on null data or no context, before applyCardTypeVisibility, so
     * selectedCardType stays unset. The logo loads from its URL, with a bundled logo for the bank
     * code as the placeholder.
     */
    public void showSupportBank(PetalUnionPaySupportBank unionPaySupportBank) {
        if (unionPaySupportBank == null || mContext == null) {
            LogPetalPay.error(TAG, "unionPaySupportBank is null.", false);
            return;
        }

        SupportBankBean bankInfo = unionPaySupportBank.getBankInfo();
        if (bankInfo != null) {
            LogPetalPay.info(TAG, "showSupportBankInfo bankInfo is not null.");
            PetalPayGlideUtil.loadImage(
                    mContext, bankInfo.getLogoUrl(), bankLogoView, ViewPack.getBankLogo(mContext, bankInfo.getBankCode()));
            if (!TextUtils.isEmpty(bankInfo.getBankName())) {
                bankNameView.setText(bankInfo.getBankName());
            }
        }
        // The support bank's card type goes through resolveCardType before it controls which rows
        // show.
        String cardType = unionPaySupportBank.getCardType();
        LogPetalPay.info(TAG, "supportBankCardType is " + cardType, false);
        applyCardTypeVisibility(resolveCardType(cardType));
    }

    /**
     * Only "DE" or "CR" changes anything; it swaps the promotion and its title but leaves the
     * stored result and the row visibility alone.
     */
    public void updatePromotion(String cardType, IBasePromotion promotion) {
        if (promotion == null) {
            return;
        }
        LinearLayout promotionInfo;
        if (TextUtils.equals(cardType, "DE")) {
            debitPromotion = promotion;
            promotionInfo = debitPromotionInfo;
        } else if (TextUtils.equals(cardType, "CR")) {
            creditPromotion = promotion;
            promotionInfo = creditPromotionInfo;
        } else {
            return;
        }
        PromotionHelper.showPromotionTitle(promotion, promotionInfo);
    }

    /**
     * Shows the registration block; a known real name replaces the name and ID inputs with a
     * masked read-only line.
     */
    private void showRegisterView() {
        LogPetalPay.info(TAG, "showRegisterView");
        registerView.setVisibility(View.VISIBLE);

        boolean hasRealName = accountManager.hasRealNameByAnyWay();
        realNameView.setVisibility(hasRealName ? View.VISIBLE : View.GONE);

        if (hasRealName) {
            nameTipLayout.setVisibility(View.GONE);
            idNoTipLayout.setVisibility(View.GONE);
            realNameText.setText(accountManager.getMaskRealNameByAnyWay());
        }

        // Prefills the inputs from the arguments.
        mobileEdit.setText(mobileNo);
        nameEdit.setText(accountName);
        idNoEdit.setText(idNo);

        // ViewPack sets up the holder-name and ID inputs, and each text change re-runs
        // refreshButtonState.
        ViewPack.initCardHolderText((Activity) getActivity(), nameEdit, (HwErrorTipTextLayout) nameTipLayout);
        ViewPack.listenEditTextChanged(nameEdit, this::refreshButtonState);
        ViewPack.initIdNoScanText(getActivity(), idNoEdit, idNoTipLayout);
        ViewPack.listenEditTextChanged(idNoEdit, this::refreshButtonState);

        refreshButtonState();
    }

    /**
     * Only the message is shown; title is not used.
     */
    public void showSmsErrorMessage(String title, String message) {
        if (smsTipLayout != null) {
            smsTipLayout.setError(message);
        }
    }

    private void showSmsError(String error) {
        smsTipLayout.setError(error);
    }

    @Override
    public void showOneClickInfo(String key, String message) {
        UIUtil.runOnUIThread(() -> showSmsError(message));
    }

    @Override
    public void addPresenters() {
        presenter = new OneClickInfoPresenterImpl();
        addToPresenters(presenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The holder name is trimmed, while getIdNo and getMobileNo return the raw text, so
     * surrounding spaces fail their length checks.
     */
    @NonNull
    public String getHolderName() {
        return nameEdit.getText().toString().trim();
    }

    @NonNull
    public String getIdNo() {
        return idNoEdit.getText().toString();
    }

    @NonNull
    private String getMobileNo() {
        return mobileEdit.getText().toString();
    }

    /**
     * Overrides the card type from the channelCodeSp/cardTypeSp pair when both are set and the
     * one-click channel maps to a name. For example, channel 1 maps to "UnionPay": with
     * channelCodeSp "UnionPay" and cardTypeSp "CR" the result is "CR", and with channelCodeSp
     * "NetsUnion" it is "DE".
     */
    private String resolveCardType(String cardType) {
        if (bindCardParam == null) {
            LogPetalPay.error(TAG, "mBindCardParam error", false);
            return cardType;
        }
        String supportChannel = getChannelModeName(bindCardParam.getOneClickSupportChannel());
        if (TextUtils.isEmpty(supportChannel)) {
            return cardType;
        }
        if (!TextUtils.isEmpty(channelCodeSp) && !TextUtils.isEmpty(cardTypeSp)) {
            cardType = TextUtils.equals(channelCodeSp, supportChannel) ? cardTypeSp
                    : getOppositeCardType(cardTypeSp);
        }
        return cardType;
    }

    /**
     * Only "DE" maps to "CR"; everything else, including null, maps to "DE".
     */
    private String getOppositeCardType(String cardType) {
        if ("DE".equals(cardType)) {
            cardType = "CR";
        } else {
            cardType = "DE";
        }
        return cardType;
    }

    /**
     * The special channel applies only while the selected type equals cardTypeSp; otherwise the
     * argument channel is used.
     */
    private String getChannelCode() {
        if (!TextUtils.isEmpty(channelCodeSp) && TextUtils.equals(selectedCardType, cardTypeSp)) {
            return channelCodeSp;
        }
        return channelCode;
    }

    /**
     * Works in two stages. The first stage picks the default type and radio rows from
     * limitCardType, or from preferCardType when there is no limit. The second stage applies the
     * resolved type: "DE" forces DE and turns the credit row into a manual-input link, "CR" does
     * the reverse, and any other value shows both radios. For example, with no limit, prefer "CR"
     * and a null cardType, the result is CR with both rows.
     */
    private void applyCardTypeVisibility(String cardType) {
        LogPetalPay.info(TAG, "supportBankCardType is " + cardType, false);
        if ("DE".equals(limitCardType)) {
            selectedCardType = "DE";
            debitRadioContainer.setVisibility(View.VISIBLE);
            creditRadioContainer.setVisibility(View.GONE);
        } else if ("CR".equals(limitCardType)) {
            selectedCardType = "CR";
            debitRadioContainer.setVisibility(View.GONE);
            creditRadioContainer.setVisibility(View.VISIBLE);
        } else {
            selectedCardType = "DE";
            debitRadioContainer.setVisibility(View.VISIBLE);
            creditRadioContainer.setVisibility(View.VISIBLE);
            if ("CR".equals(preferCardType)) {
                selectedCardType = "CR";
            }
        }
        if (TextUtils.equals(cardType, "DE")) {
            selectedCardType = "DE";
            debitInputContainer.setVisibility(View.GONE);
            creditInputContainer.setVisibility(View.VISIBLE);
            creditPromotionInfo.setVisibility(View.GONE);
            debitRadioButton.setVisibility(View.VISIBLE);
            creditRadioButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(cardType, "CR")) {
            selectedCardType = "CR";
            creditInputContainer.setVisibility(View.GONE);
            debitInputContainer.setVisibility(View.VISIBLE);
            debitPromotionInfo.setVisibility(View.GONE);
            creditRadioButton.setVisibility(View.VISIBLE);
            debitRadioButton.setVisibility(View.GONE);
        } else {
            debitInputContainer.setVisibility(View.GONE);
            creditInputContainer.setVisibility(View.GONE);
            debitRadioButton.setVisibility(View.VISIBLE);
            creditRadioButton.setVisibility(View.VISIBLE);
        }
        // Ends by notifying the host and syncing the radios and Next to the chosen type.
        clearListener();
    }

    /**
     * Builds the licence text in agreeText for the selected type, based on the account state and
     * whether the channel is UnionPay; it needs the host to be a PetalPayBaseActivity.
     */
    private void showAgreementDialog() {
        PetalPayBaseActivity payBaseActivity = (PetalPayBaseActivity) getActivity();
        if (agreement == null || agreeText == null || payBaseActivity == null) {
            LogPetalPay.error(TAG, "Have data is null");
            return;
        }
        ShowLicenceRuleView showLicenceRuleView = new ShowLicenceRuleView(
                payBaseActivity, agreement, agreeText, selectedCardType);
        showLicenceRuleView.refreshLicence(
                PetalPayAccountManager.getInstance(payBaseActivity).isAccountOpen(),
                isUnionPayChannel(), false);
    }

    /**
     * Depends on selectedCardType through getChannelCode, so it gives the right answer only after
     * a type is chosen.
     */
    private boolean isUnionPayChannel() {
        return TextUtils.equals(getChannelCode(), "UnionPay");
    }

    /**
     * Maps the one-click channel mode to a name: 2 gives "NetsUnion" and 1 gives "UnionPay". Any
     * other mode gives an empty string, which makes resolveCardType keep the incoming type.
     */
    private String getChannelModeName(int oneClickSupportChannel) {
        LogPetalPay.info(TAG, "oneClickSupportChannelMode: " + oneClickSupportChannel, false);
        if (oneClickSupportChannel == 2) {
            return "NetsUnion";
        } else if (oneClickSupportChannel == 1) {
            return "UnionPay";
        }
        return "";
    }

    /**
     * The built-in clear icon is off; the separate delete button plays that role.
     */
    private void initMobileView() {
        mobileEdit.setClearFunctionEnable(false);
        ViewPack.initPhoneNoTextDefault((Activity) getActivity(), mobileEdit, (HwErrorTipTextLayout) mobileTipLayout);

        mobileEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the mobile field shows the SMS tip row and hides the delete button; any
                // text shows the button again.
                if (getMobileText(PetalPayOneClickSelectBindFragment.this).length() == 0) {
                    smsTipLayout.setVisibility(View.VISIBLE);
                    mobileDeleteBtn.setVisibility(View.GONE);
                } else {
                    mobileDeleteBtn.setVisibility(View.VISIBLE);
                }
                // Goes through the static accessor, because this anonymous watcher is not the
                // fragment itself.
                refreshNextButton(PetalPayOneClickSelectBindFragment.this);
            }
        });

        // Clearing the text fires the watcher above; the click join point is reported even if
        // setText throws.
        mobileDeleteBtn.setOnClickListener(view -> {
            JoinPoint point = Factory.makeJP(lambdaClearMobileStaticPart, this, this, view);
            try {
                mobileEdit.setText("");
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Turns off the SMS field's clear icon, then creates smsControl with callbacks that update the
     * SMS button, refresh Next and request resends.
     */
    private void initSmsView() {
        smsCodeEdit.setClearFunctionEnable(false);
        smsControl = new SmsControlView(getActivity(), smsCodeEdit, smsCodeBtn, new SmsControlView.Listener() {

            @Override
            public void onCountDownFinished() {
                // When the countdown ends, the button is enabled again with the send-again text.
                getSmsCodeBtn(PetalPayOneClickSelectBindFragment.this).setEnabled(true);
                getSmsCodeBtn(PetalPayOneClickSelectBindFragment.this).setText(
                        AppContextWrapper.getApplicationContext()
                                .getResources()
                                .getString(R.string.petalpay_open_account_code_again_btn));
            }

            @Override
            public void onCountDownTick(int millisUntilFinished, String sendCodeString) {
                // While counting, the button stays disabled and shows the countdown text from the
                // control.
                getSmsCodeBtn(PetalPayOneClickSelectBindFragment.this).setEnabled(false);
                getSmsCodeBtn(PetalPayOneClickSelectBindFragment.this).setText(sendCodeString);
            }

            @Override
            public void onCodeInput(String code) {
                refreshNextButton(PetalPayOneClickSelectBindFragment.this);
            }

            @Override
            public void onResendRequested() {
                // A resend asks the presenter to send a code to whatever the mobile field holds at
                // that moment.
                getPresenter(PetalPayOneClickSelectBindFragment.this)
                        .sendSmsCode(getMobileText(PetalPayOneClickSelectBindFragment.this));
            }
        });

        // Checks the code when focus leaves and also reports the focus change for scroll
        // instrumentation.
        smsCodeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onSmsFocusChanged(v, hasFocus);
            ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
        });
        smsCodeEdit.addTextChangedListener((AfterTextChangeWatcher) s -> onSmsCodeChanged(s));
    }

    private void resetSmsControl() {
        smsControl.startDefaultCountDown();
    }

    /**
     * Leaving the field with a non-blank code of any length other than 6, such as "123", shows the
     * code error; a blank or 6-character code clears it.
     */
    private void onSmsFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !StringUtil.isEmpty(getSmsCode(), true)
                && getSmsCode().length() != 6) {
            LogPetalPay.warn(TAG, "leave but smsCode is invalid", false);
            smsTipLayout.setError(AppContextWrapper.getApplicationContext()
                    .getString(R.string.petalpay_register_code_error));
            return;
        }
        smsTipLayout.setError(null);
    }

    private void onSmsCodeChanged(Editable s) {
        // Emptying the field removes any stale error before Next is recomputed.
        if (StringUtil.isEmpty(getSmsCode(), true)) {
            smsTipLayout.setError(null);
        }
        refreshButtonState();
    }

    /**
     * The number must have 11 characters and either pass the phone-format check or match the
     * registered mobile. refreshButtonState uses the format check alone, without the
     * registered-number case.
     */
    private boolean isInvalidMobile(String mobileNo) {
        return mobileNo.length() != 11
                || (!AccountUtil.isValidAllPhoneNumber(mobileNo) && !accountManager.isRegisterMobileNo(mobileNo));
    }

    /**
     * Every tappable row, radio and link is sent to onClick, which dispatches by view id.
     */
    private void bindClickListeners() {
        cancelText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        creditRadioButton.setOnClickListener(this);
        debitRadioButton.setOnClickListener(this);
        debitRadioContainer.setOnClickListener(this);
        creditRadioContainer.setOnClickListener(this);
        debitPromotionInfo.setOnClickListener(this);
        creditPromotionInfo.setOnClickListener(this);
        debitInputContainer.setOnClickListener(this);
        creditInputContainer.setOnClickListener(this);
    }

    /**
     * Next stays disabled without a type and is always enabled for open accounts. Otherwise, if
     * the identity inputs are complete and the SMS tip row is GONE, Next is enabled. In every
     * other case it needs an 11-character valid mobile, a 6-character code and a session token,
     * and the SMS button is enabled only for a valid mobile while no countdown runs.
     */
    private void refreshButtonState() {
        if (TextUtils.isEmpty(selectedCardType)) {
            nextButton.setEnabled(false);
            return;
        }
        if (accountManager.isAccountOpen()) {
            nextButton.setEnabled(true);
            return;
        }

        boolean formValid = accountManager.hasRealNameByAnyWay()
                || (!TextUtils.isEmpty(getHolderName()) && !TextUtils.isEmpty(getIdNo()));
        if (!formValid || smsTipLayout.getVisibility() != View.GONE) {
            boolean mobileValid = getMobileNo().length() == 11
                    && AccountUtil.isValidAllPhoneNumber(getMobileNo());
            boolean smsValid = getSmsCode().length() == 6;

            if (smsControl != null && smsControl.isCounting()) {
                smsCodeBtn.setEnabled(false);
            } else {
                smsCodeBtn.setEnabled(mobileValid);
            }

            nextButton.setEnabled(formValid && mobileValid && smsValid && !TextUtils.isEmpty(sessionToken));
        } else {
            nextButton.setEnabled(true);
        }
    }

    @NonNull
    private String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }

    /**
     * These static accessors expose private members through a fragment argument; the anonymous
     * listeners in initMobileView and initSmsView go through getMobileText, refreshNextButton,
     * getSmsCodeBtn and getPresenter.
     */
    public static String getMobileText(PetalPayOneClickSelectBindFragment fragment) {
        return fragment.getMobileNo();
    }

    public static HwErrorTipLayout getSmsTipLayout(PetalPayOneClickSelectBindFragment fragment) {
        return fragment.smsTipLayout;
    }

    public static HwTextView getMobileDeleteBtn(PetalPayOneClickSelectBindFragment fragment) {
        return fragment.mobileDeleteBtn;
    }

    public static void refreshNextButton(PetalPayOneClickSelectBindFragment fragment) {
        fragment.refreshButtonState();
    }

    public static TextView getSmsCodeBtn(PetalPayOneClickSelectBindFragment fragment) {
        return fragment.smsCodeBtn;
    }

    public static OneClickInfoPresenterImpl getPresenter(PetalPayOneClickSelectBindFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Callbacks the host implements. This fragment uses mode 1 for switching to manual card input
     * and mode 31 for invalid input.
     */
    public interface SelectCardTypeListener {

        void onSwitchToInputMode(int mode);

        void onInputModeError(int mode, String throwable);

        void onBindCardConfirmed(PetalBankCard bankCard, String smsCode, String sessionToken, IBasePromotion promotion);

        void onPromotionSelected(IBasePromotion promotion, BankPromotionResult promotionResult, String cardType);

        void onCardTypeChanged(String cardType);

        void onCancel();

        void onRefreshRequested();
    }

    /**
     * Static join-point descriptors for the reported handlers, filled once when the class loads.
     */
    private static JoinPoint.StaticPart lambdaClearMobileStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;
    private static JoinPoint.StaticPart onKeyStaticPart;

    static {
        initEventFactory();
    }
    /**
     * Builds each descriptor once, so that each handler call only creates a per-call JoinPoint.
     */
    private static void initEventFactory() {
        Factory factory = new Factory("PetalPayOneClickSelectBindFragment.java", PetalPayOneClickSelectBindFragment.class);
        lambdaClearMobileStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initMobileView$0", "com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickSelectBindFragment", "android.view.View", "v", "", "void"), 394);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickSelectBindFragment", "android.view.View", "v", "", "void"), 794);
        onKeyStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onKey", "com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickSelectBindFragment", "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "", "boolean"), 908);
    }

    @Override
    @HAInstrumented
    public void onClick(final View v) {
        // Reporting runs in the finally block, so early returns and exceptions are still counted.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            int id = v.getId();
            // Repeated taps on the same id within the double-click window are dropped.
            if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                return;
            }

            if (v.getId() == R.id.tv_cancel) {
                listener.onCancel();
                return;
            } else if (id == R.id.select_card_type_next_btn) {
                onNextClicked();
                return;
            } else if (id == R.id.credit_promotion_info) {
                listener.onPromotionSelected(creditPromotion, creditPromotionResult, "CR");
                return;
            } else if (id == R.id.debit_promotion_info) {
                listener.onPromotionSelected(debitPromotion, debitPromotionResult, "DE");
                return;
            } else if (id == R.id.select_input_de_card_ll || id == R.id.select_input_cr_card_ll) {
                listener.onSwitchToInputMode(1);
                LogPetalPay.info(TAG, "not support cardType, go to input card mode");
                return;
            } else if (id == R.id.petal_select_card_cr || id == R.id.petal_select_card_cr_view) {
                LogPetalPay.info(TAG, "select " + selectedCardType, false);
                if (creditInputContainer.getVisibility() == View.VISIBLE) {
                    listener.onSwitchToInputMode(1);
                    LogPetalPay.info(TAG, "not support cardType CR, go to input card mode");
                } else {
                    selectedCardType = "CR";
                    clearListener();
                }
                return;
            } else if (id == R.id.petal_select_card_de || id == R.id.petal_select_card_de_view) {
                LogPetalPay.info(TAG, "select " + selectedCardType, false);
                if (debitInputContainer.getVisibility() == View.VISIBLE) {
                    listener.onSwitchToInputMode(1);
                    LogPetalPay.info(TAG, "not support cardType DE, go to input card mode");
                } else {
                    selectedCardType = "DE";
                    clearListener();
                }
                return;
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        JoinPoint point = Factory.makeJP(onKeyStaticPart, this, this, new Object[] { dialog, Conversions.intObject(keyCode), event });
        try {
            // Only the down event of back cancels and is consumed; other keys and the up event
            // return false, so the dialog handles them by default.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onCancel();
                return true;
            }
            return false;
        } finally {
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(point);
        }
    }
}
