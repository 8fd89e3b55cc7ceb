/*
 * Shows a full-screen dialog that collects the details needed to bind a recommended bank card: the
 * card to use, the cardholder name and ID number when the account has no real name yet, and a
 * mobile number. The host activity passes all input through the argument bundle, and the shared
 * BindCardHelper supplies the bind parameters and the trade/promotion model under a request key.
 * onCreateView reads the arguments, finds and fills the views, wires the input listeners that keep
 * the next button's state current, and shows the agreement text. User actions go to the attached
 * RecBindCardListener, which must be the host activity. Clicks, the back key and the clear-mobile
 * tap are also reported through ReporterAspectJ using join points built once in the static
 * initializer.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.ShowLicenceRuleView;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * BindCard dialog Fragment
 */
public class PetalPayRecBindCardFragment extends PetalPayDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Serves as the log tag and as the identifier passed to WidgetBuilder.createDialog.
     */
    private static final String TAG = "PetalPayRecBindCardFragment";

    /**
     * newInstance method
     *
     * @param accountBundle accountBundle param
     * @return fragment
     */
    public static PetalPayRecBindCardFragment newInstance(Bundle accountBundle) {
        // The bundle is read in readArguments, so it must carry the keys used there, such as
        // "bind_card_request_key" and "promotion_card_details".
        PetalPayRecBindCardFragment recBindCardPage = new PetalPayRecBindCardFragment();
        recBindCardPage.setArguments(accountBundle);
        return recBindCardPage;
    }
    //Used to store switching bank cards
    private List<PromotionCardDetail> promotionCards = new ArrayList<>();
    /**
     * Index into promotionCards of the card being shown; readArguments resets it to 0 when it is
     * at or beyond the list size.
     */
    private int position;
    private String accountName;
    private String idNo;
    private String mobileNo;
    private String bankName;
    private String bankCode;
    private String cardType;
    private String cardNoSource;
    private boolean isHuaweiCard;
    private PetalPayAccountManager accountManager;

    private UnionBankAgreement bankAgreement;

    private RelativeLayout cardRelativeLayout;
    private RoundedImageView bankLogo;
    private HwTextView titleText;
    private HwErrorTipLayout nameErrorTip;
    private ClearEditTextWithLine nameInput;
    private HwErrorTipLayout idNoErrorTip;
    private ClearEditTextWithLine idNoInput;
    private TextView titleTextView;
    private TextView cardNameText;
    private HwErrorTipLayout phoneErrorTip;
    private ClearEditTextWithLine phoneInput;
    private HwImageView selectImage;
    private HwButton nextButton;
    private HwTextView mobileDeleteButton;
    private HwTextView closeButton;
    private HwTextView agreeText;

    private BindCardParam bindCardParam;
    private PromotionBindModel promotionModel;
    private IBasePromotion promotion;
    private LinearLayout promotionLayout;
    private TextView mercShortNameText;
    private TextView preCouponAmountText;
    private TextView payAmountText;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Height of contentLayout at the last layout pass that did not shrink the scroll view; 0 until
     * the first such pass, and growth is only scrolled after that.
     */
    private int savedHeight;
    /**
     * Static join-point descriptors built once by initJoinPoints and reused for every report from
     * onKey, onClick and clearMobileInput.
     */
    private static JoinPoint.StaticPart onKeyJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart clearMobileJoinPoint;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * When true, submit calls onProtocolAgree before onBindCard, and ShowLicenceRuleView receives
     * it to build the agreement text.
     */
    private boolean showAuthorizeProtocol;
    /**
     * Set only when the context in onAttach implements RecBindCardListener and cleared in
     * onDetach; the click, key and submit paths call it without a null check.
     */
    private RecBindCardListener listener;
    private View rootView;

    /**
     * Needs readArguments to have run first, because it reads promotionCards, position and
     * isHuaweiCard and ends with fillFields and showAgreement, which use the parsed arguments.
     */
    private void setupViews(View view) {
        findViews(view);
        // The card row is filled only when there are cards; otherwise the logo and card name keep
        // their layout defaults.
        if (!CollectionUtil.isEmpty(promotionCards)) {
            // The selection arrow is only shown when there is more than one card to choose from
            selectImage.setVisibility(promotionCards.size() > 1 ? View.VISIBLE : View.GONE);
            PromotionCardDetail cardDetail = promotionCards.get(position);
            // Cards flagged by isHuaweiCard first try the logo from the card sample query, which
            // falls back to the card's own logo URL; other cards load the logo URL directly.
            if (isHuaweiCard) {
                queryCardSample2(cardDetail);
            } else {
                loadBankLogo(cardDetail);
            }
            String mRealBankName = cardDetail.getBankName();
            if (isHuaweiCard) {
                mRealBankName = mContext.getString(R.string.petalpay_huawei_card_style, mRealBankName);
            }
            // The display name is the bank name (wrapped in the special-card format string when
            // flagged), followed by the localized card type name and the formatted suffix of the
            // masked card number.
            String cardName = mRealBankName
                    + TradeUtil.getCardTypeName(mContext, cardDetail.getCardType())
                    + TradeUtil.formatCardSuffix(cardDetail.getCardNoMask());
            cardNameText.setText(cardName);
        }

        ViewPack.initCardHolderText((Activity) getActivity(), nameInput, (HwErrorTipTextLayout) nameErrorTip);
        // Each edit of the name, ID number or mobile field reruns updateNextButton, so the button
        // state follows the current input.
        ViewPack.listenEditTextChanged(nameInput, () -> updateNextButton());
        ViewPack.initIdNoInputText(getActivity(), idNoInput, idNoErrorTip);
        ViewPack.listenEditTextChanged(idNoInput, () -> updateNextButton());

        ViewPack.initPhoneNoTextDefault((Activity) getActivity(), phoneInput, (HwErrorTipTextLayout) phoneErrorTip);
        ViewPack.listenMobileNoChanged(phoneInput, mobileDeleteButton, () -> updateNextButton());
        // The delete button empties the mobile field through clearMobileInput, which also reports
        // the tap, and then records the click for view-click analytics.
        mobileDeleteButton.setOnClickListener(v -> {
            clearMobileInput(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        bindTradeInfo(view);
        fillFields();
        // Uses the card type and agreement already held in fields; bankAgreement is not read from
        // the arguments, so the agreement appears only when showAgreement is later called with
        // one.
        showAgreement(cardType, bankAgreement);
    }

    /**
     * Hides the whole trade-info block when there is no promotion model; otherwise shows the
     * merchant short name when present and the amounts, and the promotion row only when a
     * promotion was selected.
     */
    private void bindTradeInfo(View view) {
        if (promotionModel == null) {
            view.findViewById(R.id.petalpay_trade_info_layout).setVisibility(View.GONE);
            return;
        }
        TradeOrderInfo tradeOrderInfo = promotionModel.getTradeOrderInfo();
        String mercShortName = tradeOrderInfo.getMercShortName();
        if (!TextUtils.isEmpty(mercShortName)) {
            mercShortNameText.setText(mercShortName);
            mercShortNameText.setVisibility(View.VISIBLE);
        }
        long amount = tradeOrderInfo.getOrderAmount();
        // Gets both amount views and the raw order amount, and promotion may be null here, so
        // PromotionHelper decides how each amount is shown.
        PromotionHelper.showAmount(promotion, preCouponAmountText, payAmountText, amount);
        if (promotion != null) {
            view.findViewById(R.id.promotion_select_layout).setVisibility(View.VISIBLE);
            PromotionHelper.showPromotionTitle(promotion, promotionLayout);
        }
    }

    /**
     * Copies every bind input from the argument bundle into fields through SafeBundle; with no
     * arguments all fields keep their defaults and promotionCards stays an empty list.
     */
    private void readArguments() {
        accountManager = PetalPayAccountManager.getInstance(getContext());
        Bundle accountBundle = getArguments();
        if (accountBundle != null) {
            SafeBundle safeBundle = new SafeBundle(accountBundle);
            accountName = safeBundle.getString("accountName");
            idNo = safeBundle.getString("idNo");
            mobileNo = safeBundle.getString("mobileNo");
            bankName = safeBundle.getString("card_BankName");
            bankCode = safeBundle.getString("card_BankCode");
            cardType = safeBundle.getString("card_BankType");
            cardNoSource = safeBundle.getString("card_NoSource");
            isHuaweiCard = safeBundle.getBoolean("is_huawei_card");
            promotionCards = safeBundle.getParcelableArrayList("promotion_card_details");
            position = safeBundle.getInt("position");
            // Keeps the index usable: with 3 cards and a saved position of 5, the first card
            // (index 0) is shown and bound.
            if (position >= promotionCards.size()) {
                position = 0;
            }
            promotion = PromotionHelper.getSelectedPromotion(safeBundle);
            // The request key looks up the bind parameters and the trade/promotion model stored by
            // BindCardHelper, so the host must have put them there before showing this dialog.
            String requestKey = safeBundle.getString("bind_card_request_key");
            bindCardParam = BindCardHelper.getParam(requestKey);
            promotionModel = BindCardHelper.getPromotionModel(requestKey);
            showAuthorizeProtocol = safeBundle.getBoolean("showAuthorizeProtocol");
        }
    }

    /**
     * Enables the next button only when the mobile number looks valid and the real-name condition
     * holds; it sets no error tips, which is left to validateAll on submit.
     */
    private void updateNextButton() {
        String phoneNo = getMobileNo();
        boolean isPhoneNumberValid = false;
        // Exactly 11 characters are required before the two checks run, so a 10-character entry
        // keeps the button disabled; a number that equals the registered one passes even if the
        // generic phone check would reject it.
        if (phoneNo.length() == 11 &&
                (accountManager.isRegisterMobileNo(phoneNo) || AccountUtil.isValidAllPhoneNumber(phoneNo))) {
            isPhoneNumberValid = true;
        }

        // An account that already has a real name needs no name or ID input; otherwise both fields
        // must be non-empty, though their format is checked only in validateNameAndIdNo.
        boolean isAlreadyName = accountManager.hasRealNameByAnyWay();
        if (!isAlreadyName) {
            if (!TextUtils.isEmpty(getAccountName()) && !TextUtils.isEmpty(getIdNo())) {
                isAlreadyName = true;
            } else {
                isAlreadyName = false;
            }
        }
        nextButton.setEnabled(isPhoneNumberValid && isAlreadyName);
    }

    /**
     * Must run after findViews, since it uses the found views, and the layout listener added here
     * is removed again in onDetach.
     */
    private void setListeners() {
        promotionLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The card row is only clickable when there is another card to switch to, matching the
        // visibility of the selection arrow.
        if (promotionCards.size() > 1) {
            cardRelativeLayout.setOnClickListener(this);
        }

        // Keeps the focused content visible when the soft keyboard resizes the dialog, which
        // SOFT_INPUT_ADJUST_RESIZE in onCreateDialog allows.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // A shrinking bottom edge scrolls by the lost height: bottom moving from 1800 to
                // 1200 scrolls the content up by 600 pixels.
                if (oldBottom > bottom) {
                    scrollView.smoothScrollBy(0, oldBottom - bottom);
                } else {
                    // When the view did not shrink but the content grew, such as when an error tip
                    // appears, it scrolls by the growth: 900 saved and 1000 now scrolls by 100.
                    int h = contentLayout.getHeight();
                    if (savedHeight > 0 && h > savedHeight) {
                        scrollView.smoothScrollBy(0, h - savedHeight);
                    }
                    // Records the current height so the next growth is measured from this pass.
                    savedHeight = contentLayout.getHeight();
                }
            }
        };
        scrollView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Query the Huawei card sample and load its logo, falling back to the bank logo.
     *
     * @param cardDetail         PromotionCardDetail
     */
    private void queryCardSample2(@NonNull PromotionCardDetail cardDetail) {
        // The callback may arrive off the main thread, so both outcomes switch to the UI thread
        // before touching bankLogo.
        CardSampleCallback cardSampleCallback = new CardSampleCallback() {
            @Override
            public void onResult(BankCardSampleInfo bankCardSampleInfo) {
                UIUtil.runOnUIThread(() -> showSample(bankCardSampleInfo, cardDetail));
            }

            private void showSample(BankCardSampleInfo bankCardSampleInfo, PromotionCardDetail cardDetail) {
                // A null sample is treated like a failed query, falling back to the card's own
                // logo URL.
                if (bankCardSampleInfo == null) {
                    LogPetalPay.info(TAG, "cardSample is null", false);
                    applyDetail(cardDetail);
                    return;
                }
                PetalPayGlideUtil.loadImage(mContext, bankCardSampleInfo.getCardLogo(), bankLogo, R.drawable.bank_default_logo);
            }

            @Override
            public void onFailed() {
                LogPetalPay.info(TAG, "queryCardSample failed", false);
                UIUtil.runOnUIThread(() -> applyDetail(cardDetail));
            }

            private void applyDetail(PromotionCardDetail cardDetail) {
                loadBankLogo(cardDetail);
            }
        };
        // Queries by a fixed sample type rather than by the card itself, so every flagged card
        // shows the same sample logo when the query succeeds.
        BankCardSampleManager.getInstance().queryCardSample(mContext, "HUAWEI_CARD",
                cardSampleCallback);
    }

    /**
     * Shows the default bank logo as the placeholder or fallback image for the card's logo URL.
     */
    private void loadBankLogo(@NonNull PromotionCardDetail cardDetail) {
        PetalPayGlideUtil.loadImage(mContext, cardDetail.getLogoUrl(), bankLogo, R.drawable.bank_default_logo);
    }

    /**
     * show Agreement
     *
     * @param cardType cardType
     * @param bankAgreement bankAgreement
     */
    public void showAgreement(String cardType, UnionBankAgreement bankAgreement) {
        // Public so the host can supply or replace the agreement after creation; the values are
        // stored first so later calls and the view setup use the same card type.
        this.cardType = cardType;
        this.bankAgreement = bankAgreement;
        PetalPayBaseActivity activity = (PetalPayBaseActivity)getActivity();
        // The text is built only once agreeText exists and the fragment is attached, and it also
        // depends on whether the account is open and whether the card number came from a bill
        // channel.
        if (this.bankAgreement != null && agreeText != null && activity != null) {
            LogPetalPay.info(TAG, "cardNoSource is :" + cardNoSource);
            new ShowLicenceRuleView(activity, this.bankAgreement, agreeText, this.cardType)
                .showBindCardLicence(accountManager.isAccountOpen(),
                    BindCardHelper.isBillChannel(cardNoSource),
                    showAuthorizeProtocol);
        } else {
            LogPetalPay.error(TAG, "bankAgreement is null");
        }
    }

    /**
     * Binds the view fields used by the rest of the class; each id must be present in both the
     * normal and the elder layout chosen in onCreateView.
     */
    private void findViews(View view) {
        titleText = view.findViewById(R.id.select_title_tv);
        bankLogo = view.findViewById(R.id.petal_rec_card_bank_logo);
        cardNameText = view.findViewById(R.id.petal_rec_card_name);
        cardRelativeLayout = view.findViewById(R.id.petal_rec_card_relative);
        titleTextView = view.findViewById(R.id.petalpay_rec_card_title);
        selectImage = view.findViewById(R.id.petal_rec_card_select);
        nextButton = view.findViewById(R.id.rec_next_btn);
        closeButton = view.findViewById(R.id.rec_dialog_close_btn);
        agreeText = view.findViewById(R.id.hw_agree);
        phoneInput = view.findViewById(R.id.input_mobile_no);
        // The field's own clear function is off because mobileDeleteButton handles clearing and
        // reporting instead.
        phoneInput.setClearFunctionEnable(false);
        mobileDeleteButton = view.findViewById(R.id.mobile_del_btn);
        phoneErrorTip = view.findViewById(R.id.phone_layout);
        nameErrorTip = view.findViewById(R.id.ll_name_tip);
        nameInput = view.findViewById(R.id.iv_name);
        idNoErrorTip = view.findViewById(R.id.ll_idno_tip);
        idNoInput = view.findViewById(R.id.iv_idno);
        // Each error-tip layout gets its divider line from the layout.
        phoneErrorTip.setDivider(view.findViewById(R.id.phone_divider));
        nameErrorTip.setDivider(view.findViewById(R.id.name_divider));
        idNoErrorTip.setDivider(view.findViewById(R.id.idno_divider));
        promotionLayout = view.findViewById(R.id.mkt_promotion_rec);
        mercShortNameText = view.findViewById(R.id.petalpay_merc_short_name);
        preCouponAmountText = view.findViewById(R.id.petalpay_pre_coupon_amount);
        payAmountText = view.findViewById(R.id.petalpay_pay_amount);
        scrollView = view.findViewById(R.id.content_scroll_view);
        contentLayout = view.findViewById(R.id.content_ll_view);
    }

    /**
     * Falls back to a fixed default ID type code when no account info is available.
     */
    private String getIdType() {
        PetalPayAccountInfo accountInfo = accountManager.getPetalPayAccountInfo();
        return accountInfo != null ? accountInfo.getIdType() : "01";
    }

    @NonNull
    private String getMobileNo() {
        // Unlike getAccountName, the mobile number is not trimmed, so a trailing space counts
        // toward the 11-character check.
        return phoneInput.getText().toString();
    }

    @NonNull
    public String getIdNo() {
        return idNoInput.getText().toString();
    }

    @NonNull
    public String getAccountName() {
        // Trimmed so that a name of only spaces counts as empty in validation and the enable
        // check.
        return nameInput.getText().toString().trim();
    }

    /**
     * Same rule as in updateNextButton, but shows the phone error tip when it fails, so the user
     * sees why submit did nothing.
     */
    private boolean validatePhone() {
        String phoneNumber = getMobileNo();
        // user can be recognized by mobile number or be registered with same number.
        if (phoneNumber.length() == 11 && (AccountUtil.isValidAllPhoneNumber(phoneNumber)
                || accountManager.isRegisterMobileNo(phoneNumber))) {
            return true;
        }
        phoneErrorTip.setError(getString(R.string.petalpay_add_card_error_phone));
        return false;
    }

    /**
     * Sets an error for each name problem but stops at the first ID problem: a 21-character name
     * with a 17-character ID shows the name-too-long error and the wrong-ID error and returns
     * false.
     */
    private boolean validateNameAndIdNo() {
        boolean hasName = true;
        if (TextUtils.isEmpty(getAccountName())) {
            nameErrorTip.setError(getString(R.string.petalpay_add_card_no_holder));
            hasName = false;
        }
        if (getAccountName().length() > 20) {
            nameErrorTip.setError(getString(R.string.petalpay_add_card_error_holder));
            hasName = false;
        }
        if (TextUtils.isEmpty(getIdNo())) {
            idNoErrorTip.setError(getString(R.string.petalpay_add_card_no_idno));
            return false;
        }
        // The ID number must be exactly 18 characters; its content is not checked further here.
        if (getIdNo().length() != 18) {
            idNoErrorTip.setError(getString(R.string.petalpay_add_card_error_idno));
            return false;
        }
        return hasName;
    }

    /**
     * Uses the non-short-circuit &= so the phone is checked and its error shown even when the name
     * or ID fails, letting all errors appear at once.
     */
    private boolean validateAll() {
        boolean res = true;
        if (!accountManager.hasRealNameByAnyWay()) {
            res &= validateNameAndIdNo();
        }
        res &= validatePhone();
        return res;
    }

    /**
     * Combines the bank data from the arguments, the transaction data from bindCardParam, the
     * selected card's hash and masked number, and the entered mobile and holder data.
     */
    private PetalBankCard buildBankCard() {
        PetalBankCard bankCard = new PetalBankCard();
        bankCard.setBankCode(bankCode);
        bankCard.setBankName(bankName);
        bankCard.setCardType(cardType);
        // bindCardParam is dereferenced without a check, so a valid request key in the arguments
        // is needed for submit to work.
        bankCard.setTransType(bindCardParam.getTransType());
        bankCard.setMercOrderNo(bindCardParam.getMercOrderNo());
        if (bindCardParam.getBankCardInfo() != null) {
            bankCard.setSupportRepeatedBindScene(bindCardParam.getBankCardInfo().getSupportRepeatedBindScene());
            if (bindCardParam.getBankCardInfo().getUnionPayCardInfo() != null) {
                bankCard.setUnionPayCardInfo(bindCardParam.getBankCardInfo().getUnionPayCardInfo());
            }
        }
        if (!CollectionUtil.isEmpty(promotionCards)) {
            PromotionCardDetail cardDetail = promotionCards.get(position);
            bankCard.setCardNoHash(cardDetail.getBindCardHash());
            bankCard.setCardNoHashType(cardDetail.getBindCardHashType());
            bankCard.setCardNo(cardDetail.getCardNoMask());
        }
        bankCard.setMobileNo(getMobileNo());
        bankCard.setIdType(getIdType());
        // An account with a masked real name sends that name and no ID number; otherwise the typed
        // name and ID number are sent.
        if (!TextUtils.isEmpty(accountManager.getMaskRealNameByAnyWay())) {
            bankCard.setHolderName(accountManager.getMaskRealNameByAnyWay());
        } else {
            bankCard.setHolderName(getAccountName());
            bankCard.setIdNo(getIdNo());
        }
        return bankCard;
    }

    /**
     * submit data
     */
    public void submit() {
        // Nothing reaches the listener unless every field passes, and failed checks have already
        // shown their error tips.
        if (!validateAll()) {
            return;
        }
        // Protocol agreement is reported before the bind so the host sees both in that order.
        if (showAuthorizeProtocol) {
            listener.onProtocolAgree();
        }
        listener.onBindCard(buildBankCard());
    }

    /**
     * Fills the title and input fields from the arguments and the account data.
     */
    public void fillFields() {
        // When the bind parameters carry scene 1, both titles switch to the trade-confirmation
        // texts.
        if (bindCardParam != null && bindCardParam.getScene() == 1) {
            titleText.setText(R.string.petalpay_confirm_trade_info_title);
            titleTextView.setText(R.string.petalpay_pay_type);
        }
        int visibility;
        // Name and ID fields are hidden when the account is open or already has a real name,
        // matching the real-name rule used for enabling and validation.
        if (accountManager.isAccountOpen() || accountManager.hasRealNameByAnyWay()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        nameErrorTip.setVisibility(visibility);
        idNoErrorTip.setVisibility(visibility);

        nameInput.setText(accountName);
        idNoInput.setText(idNo);
        phoneInput.setText(mobileNo);

        String phoneNumber = getMobileNo();
        // An empty or masked (containing "*") number is replaced by the registered masked number
        // or, if that is empty, by the authorized mobile; the cursor then moves to the end of the
        // trimmed text.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("*")) {
            String phone = accountManager.getRegisterMobileNoMask();
            if (TextUtils.isEmpty(phone)) {
                LogPetalPay.info(TAG, "show authorizeMobile");
                phone = accountManager.getAuthorizeMobile();
            }
            phoneInput.setText(phone);
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setSelection(phone.trim().length());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement RecBindCardListener leaves listener null.
        if (context instanceof RecBindCardListener) {
            listener = (RecBindCardListener)context;
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The join point is built before the checks so the finally block can report every click,
        // including ignored double clicks.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            // A repeated fast click on the same view id is dropped, which keeps submit from
            // sending a second bind request.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
                return;
            }
            if (view.getId() == R.id.rec_next_btn) {
                submit();
            } else if (view.getId() == R.id.rec_dialog_close_btn) {
                listener.onCancel();
            } else if (view.getId() == R.id.petal_rec_card_relative) {
                listener.onCardSelect();
            } else if (view.getId() == R.id.mkt_promotion_rec) {
                listener.onPromotionSelect();
            }
        } finally {
            // Runs whether or not the click was handled or threw, so analytics sees every click.
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "------onCreate------", false);
        // Full-screen dialog style applied before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the dialog cannot be built with WidgetBuilder, so the fragment
        // dismisses itself and returns the default dialog.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateDialog context is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity, TAG);
        // Resizing for the keyboard is what makes the scroll view's layout listener fire when the
        // keyboard opens or closes.
        hwDialogInterface.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hwDialogInterface.setOnKeyListener(this);
        return (Dialog)hwDialogInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Elder mode picks an alternative layout, which must contain the same view ids used in
        // findViews.
        int layoutId = R.layout.fragment_petalpay_rec_card_detail_dialog;
        if (UITool.isElderMode()) {
            layoutId = R.layout.fragment_petalpay_rec_card_detail_dialog_elder;
        }
        rootView = inflater.inflate(layoutId, container, false);
        // Arguments are read before the views are set up because setupViews and fillFields depend
        // on them.
        readArguments();
        setupViews(rootView);
        setListeners();
        // Not cancelable, so back presses reach onKey and are turned into a listener cancel
        // instead of a silent dismiss.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Removes the layout listener added in setListeners; scrollView must have been found, so
        // this relies on onCreateView having run.
        scrollView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // The key code is boxed so the join point can carry all three arguments for the back-key
        // report.
        JoinPoint joinPoint = Factory.makeJP(onKeyJoinPoint, this, this, new Object[] {
                dialogInterface, Conversions.intObject(keyCode), event
        });
        boolean res = false;
        try {
            // Only the down event of the back key is consumed and turned into onCancel; the up
            // event and other keys return false and pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onCancel();
                    res = true;
                }
            }
        } finally {
            // Every key event is reported, even those not consumed.
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
        }
        return res;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // An error message passed in the arguments is shown under the phone field once and then
        // removed, so a later restore does not show it again.
        Bundle accountBundle = getArguments();
        if (accountBundle != null) {
            String errorMsg = accountBundle.getString("errorMsg");
            phoneErrorTip.setError(errorMsg);
            accountBundle.remove("errorMsg");
        }
    }

    /**
     * bind card.listener
     */
    public interface RecBindCardListener {
        /**
         * Callback method after clicking the bind card button.
         *
         * @param bankCard result
         */
        void onBindCard(PetalBankCard bankCard);

        /**
         * onCardSelect.
         */
        void onCardSelect();

        /**
         * close callback
         */
        void onCancel();

        /**
         * protocol agree callback
         */
        void onProtocolAgree();

        /**
         * select promotion callback
         */
        void onPromotionSelect();
    }

    /**
     * Builds the static join-point descriptors for the onKey, onClick and clear-mobile reports; it
     * must run before any report uses them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayRecBindCardFragment.java", PetalPayRecBindCardFragment.class);
        onKeyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey",
                        "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindCardFragment",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "",
                        "boolean"), 403);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindCardFragment",
                        "android.view.View", "v", "", "void"), 412);
        clearMobileJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0",
                        "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindCardFragment",
                        "android.view.View", "v", "", "void"), 269);
    }

    static {
        // Runs once when the class is loaded, so the join points are ready before any instance
        // handles input.
        initJoinPoints();
    }

    private void clearMobileInput(View view) {
        // Clears the mobile field and reports the tap, with the report in finally so it is sent
        // even if clearing fails.
        JoinPoint joinPoint = Factory.makeJP(clearMobileJoinPoint, this, this, view);
        try {
            phoneInput.setText("");
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
        }
    }
}
