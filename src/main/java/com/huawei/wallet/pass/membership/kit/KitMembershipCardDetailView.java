/*
 * Renders a membership card's detail screen as a FrameLayout filled from a CardViewBean: balance,
 * points and coupon count, a QR or one-dimensional code, label/value rows, an image banner,
 * contact and link rows, a use button, coupon and web sections, and an NFC status block. The
 * constructor that takes an activity and a bean stores both. Its init call then inflates the
 * layout, passes the launch intent to the preview-jump helper and runs populateViews, whose setup
 * methods fill the views in a fixed order. Flags set by the balance and code steps are read later
 * by setupUseButton, and firstDivider is written by both the balance and coupon steps, so the
 * later step decides it. The host calls onResume so the coupon count is recomputed after returning
 * from the coupon list, and checkOptionsEditMenu to show or hide the edit menu item.
 */
package com.huawei.wallet.pass.membership.kit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.offer.list.OfferListActivity;
import com.huawei.wallet.pass.oversea.util.OverseaBtnUtils;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.oversea.view.detail.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.oversea.view.detail.TicketPassAndCardDetailUtils;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the constructors, the public entry points are onResume and checkOptionsEditMenu.
 * Everything else runs once from populateViews, and refreshCouponInfo also runs again from
 * onResume.
 */
public class KitMembershipCardDetailView extends FrameLayout {
    private static final String logTag = KitMembershipCardDetailView.class.getSimpleName();

    /**
     * Host activity. It serves as the context for inflation, resources, intents and UI-thread
     * posting, and is handed to the helper utilities as a BaseWalletActivity.
     */
    private BaseWalletActivity activity;

    /**
     * Inflated root. It is handed to the coupon, recommend and banner web managers so they can
     * work on views inside this layout.
     */
    private View rootView;

    /**
     * Set when the coupon row opens the offer list. onResume reads it to recompute the coupon
     * count and then clears it, so a resume without that tap does no database work.
     */
    private boolean needsCouponRefresh;

    /**
     * Starts true in initPreviewJump and is cleared by setupCodeImage when the card has no bar
     * code value. setupUseButton reads it together with balanceVisible.
     */
    private boolean codeVisible;

    /**
     * Starts true in initPreviewJump and is cleared by setupBalanceInfo when balance info is
     * missing or incomplete. Example: label "Balance" with an empty value leaves it false, and if
     * codeVisible is also false, distanceDivider is hidden.
     */
    private boolean balanceVisible;

    /**
     * Source of every displayed value. It must be non-null for init, because most setup steps,
     * starting with initPreviewJump, call its getters without a null check.
     */
    private CardViewBean cardViewBean;

    /**
     * Area dimmed by setupStatusInfo when the pass state is not 1. hideBalanceViews sets it GONE,
     * and nothing in this class makes it visible again.
     */
    private LinearLayout pointsContainer;

    private LinearLayout balanceLayout;

    private TextView balanceValueText;

    private TextView balanceLabelText;

    /**
     * Written by two steps: the balance show/hide methods and setBalanceInfoVisible. Because
     * refreshCouponInfo runs after setupBalanceInfo, its final visibility follows the coupon
     * count.
     */
    private View firstDivider;

    private LinearLayout couponLayout;

    private TextView couponValueText;

    private TextView couponLabelText;

    /**
     * Shown or hidden together with the extra-info row that setupPointInfo fills from the card's
     * point info.
     */
    private View secondDivider;

    private LinearLayout extraInfoLayout;

    private TextView extraInfoValueText;

    private TextView extraInfoLabelText;

    private LinearLayout codeContainer;

    private ImageView qrCodeImage;

    private ImageView oneCodeImage;

    private TextView codeNumberText;

    /**
     * Receives one inflated row each for member name, card number, card level and the first
     * message entry, appended in that order after populateViews clears it.
     */
    private LinearLayout middleInfoContainer;

    /**
     * Image carousel built from the card's image info list. It is hidden when that list is null or
     * empty.
     */
    private CardBanner bottomBanner;

    /**
     * Contact and link rows built by setupBottomItems. The last row's divider is hidden so the
     * list ends without a line.
     */
    private LinearLayout bottomItemContainer;

    private LinearLayout couponButtonLayout;

    private TextView useButton;

    /**
     * Visible when the balance row or the code area is visible, and GONE only when both are gone.
     */
    private View distanceDivider;

    private NFCCardActiveStatusLayout nfcStatusLayout;

    public KitMembershipCardDetailView(@NonNull MembershipCardDetailActivity context) {
        super(context);
        init();
    }

    /**
     * Stores the host activity and card data before init, because every setup step reads both.
     */
    public KitMembershipCardDetailView(BaseWalletActivity activity, CardViewBean cardViewBean) {
        super(activity);
        this.activity = activity;
        this.cardViewBean = cardViewBean;
        init();
    }

    /**
     * The order is required: views must be looked up first, and initPreviewJump resets the
     * visibility flags to true before populateViews may clear them.
     */
    private void init() {
        initViews();
        initPreviewJump();
        populateViews();
    }

    /**
     * Inflates with this view as the parent, so the layout is attached to this FrameLayout and the
     * returned view is this view itself. Every later lookup assumes these ids exist in that
     * layout.
     */
    private void initViews() {
        LogC.i(logTag, "initView");
        View contentView = LayoutInflater.from(activity).inflate(
            R.layout.activity_kit_membership_card_detail, this);
        rootView = contentView;
        pointsContainer = (LinearLayout)contentView.findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        {
            balanceLayout = (LinearLayout)contentView.findViewById(R.id.ll_oversea_card_balance);
            balanceValueText = (TextView)contentView.findViewById(R.id.tv_oversea_card_balance_value);
            balanceLabelText = (TextView)contentView.findViewById(R.id.tv_oversea_card_balance_label);
            firstDivider = contentView.findViewById(R.id.view_oversea_card_divide_first);
            couponLayout = (LinearLayout)contentView.findViewById(R.id.ll_oversea_card_coupon);
            couponValueText = (TextView)contentView.findViewById(R.id.tv_oversea_card_coupon_value);
            couponLabelText = (TextView)contentView.findViewById(R.id.tv_oversea_card_coupon_label);
            secondDivider = contentView.findViewById(R.id.view_oversea_card_divide_second);
            extraInfoLayout = (LinearLayout)contentView.findViewById(R.id.ll_oversea_card_extra_info);
            extraInfoValueText = (TextView)contentView.findViewById(R.id.tv_oversea_card_extra_info_value);
            extraInfoLabelText = (TextView)contentView.findViewById(R.id.tv_oversea_card_extra_info_label);
        }
        codeContainer = (LinearLayout)contentView.findViewById(R.id.ll_oversea_card_code_contains);
        qrCodeImage = (ImageView)contentView.findViewById(R.id.iv_oversea_card_code_qrcode);
        oneCodeImage = (ImageView)contentView.findViewById(R.id.iv_oversea_card_code_onecode);
        codeNumberText = (TextView)contentView.findViewById(R.id.tv_oversea_card_code_no);
        middleInfoContainer = (LinearLayout)contentView.findViewById(R.id.rl_oversea_card_middle_infos_contains);
        bottomBanner = (CardBanner)contentView.findViewById(R.id.banner_kit_membership_detail);
        bottomBanner.setCornerImgWidthAndHeight(8.0f, 310, 100);
        bottomItemContainer = (LinearLayout)contentView.findViewById(R.id.ll_kit_membership_bottom_item_contains);
        couponButtonLayout = (LinearLayout)contentView.findViewById(R.id.view_oversea_coupon_button);
        useButton = (TextView)contentView.findViewById(R.id.oversea_use_button);
        distanceDivider = contentView.findViewById(R.id.view_oversea_distance);
        nfcStatusLayout = contentView.findViewById(R.id.nfc_status);
    }

    /**
     * Resets both visibility flags, then gives the preview-jump helper the launch intent wrapped
     * in SafeIntent, together with the pass id and type.
     */
    private void initPreviewJump() {
        balanceVisible = true;
        codeVisible = true;
        Intent onCreateIntent = activity.getIntent();
        SafeIntent onCreateSafeIntent4TimeLine = new SafeIntent(onCreateIntent);
        DealWithPreviewJumpUtil.dealWithPreview((BaseWalletActivity)activity, onCreateSafeIntent4TimeLine,
            cardViewBean.getCardPassId(), cardViewBean.getCardPassType());
    }

    /**
     * The order follows shared state. The balance and code steps set the flags that setupUseButton
     * reads. refreshCouponInfo overwrites firstDivider after setupBalanceInfo. removeAllViews
     * clears the middle list before the member, level and message rows are appended.
     */
    private void populateViews() {
        setupStatusInfo();
        setupBalanceInfo();
        setupCodeImage();
        middleInfoContainer.removeAllViews();
        setupMemberAndCardNumber();
        setupCardLevel();
        setupMessageList();
        setupBannerInfo();
        setupBottomItems();
        refreshCouponInfo();
        setupUseButton();
        loadCoupons();
        setupRecommendWebView();
        setupBannerWebView();

        refreshNfcStatus();
    }

    /**
     * Hands the pass type and id to the NFC status layout, with null as the third argument.
     */
    private void refreshNfcStatus() {
        String  cardPassType = cardViewBean.getCardPassType();
        String  cardPassId = cardViewBean.getCardPassId();

        nfcStatusLayout.refresh(cardPassType, cardPassId, null);
    }

    /**
     * Reads the localized "value" of the "recommendH5Url" and "recommendMoreH5Url" append fields
     * and builds a RecommendWebViewManager over rootView; the instance is not stored in a field.
     * When no pass data can be derived from the bean, nothing is built.
     */
    private void setupRecommendWebView(){
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if(passDataInfo!= null){
            String recommendH5UrlValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "recommendH5Url",
                    "appendField", "value");

            String recommendMoreH5UrlValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "recommendMoreH5Url",
                    "appendField", "value");
            new RecommendWebViewManager(activity, rootView, recommendH5UrlValue,recommendMoreH5UrlValue);
        }
    }

    /**
     * Same pattern as the recommend section, for the single "bannerH5Url" append field. A null
     * pass data skips it.
     */
    private void setupBannerWebView(){
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if(passDataInfo!= null){
            String bannerH5UrlValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                    "bannerH5Url", "appendField", "value");
            new BannerWebViewManager(activity, rootView, bannerH5UrlValue);
        }
    }

    /**
     * Collects every related pass id in list order and lets OverseaCouponManager load them into
     * rootView. Unlike refreshCouponInfo, no expiry filter is applied here. A null bean or null
     * list skips the section; an empty list still creates the manager with no ids.
     */
    private void loadCoupons() {
        if (cardViewBean != null && cardViewBean.getCardRelatedPassIds() != null) {
            List<CardRelatedPassIdsInfo> cardRelatedPassIdsInfoList = cardViewBean.getCardRelatedPassIds();
            ArrayList<String> coupongPassIdList = new ArrayList<>();
            for (int i = 0; i < cardRelatedPassIdsInfoList.size(); i++) {
                coupongPassIdList.add(cardRelatedPassIdsInfoList.get(i).getId());
            }
            OverseaCouponManager couponManager = new OverseaCouponManager(activity, rootView, coupongPassIdList);
            couponManager.loadData();
        }
    }

    /**
     * Sets distanceDivider from the two flags first, which is why it must run after
     * setupBalanceInfo and setupCodeImage. It then reads the "use_type" common field, and only
     * "10", "11" or "12" lead to showUseButton, with the "use_button" label as text and its value
     * as target. A null passDataInfo leaves useType null, so the inner getFields calls are never
     * reached.
     */
    private void setupUseButton() {
        if (balanceVisible || codeVisible) {
            distanceDivider.setVisibility(View.VISIBLE);
        } else {
            distanceDivider.setVisibility(View.GONE);
        }
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        String useType = null;
        if (passDataInfo != null) {
            PassDataField fields = passDataInfo.getFields();
            useType = PassGlobalizationUtil.getLanguageByPassFields(fields, "use_type", "commonField",
                    "value");
        }
        LogC.i(logTag, "KitMembershipCardDetailView,use_type = " + useType, false);
        if ("10".equals(useType) || "11".equals(useType) || "12".equals(useType)) {
            String useButtonContent = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_button", "commonField",
                    "label");
            String useButtonUrl = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_button", "commonField",
                    "value");
            showUseButton(passDataInfo, useType, useButtonContent, useButtonUrl);
        }

    }

    /**
     * Pass state 1 keeps full opacity, and any other state dims the points area and the code area
     * to 0.38 alpha; for example, state 2 gives 0.38. Without status info, alpha stays as the
     * layout sets it. The time and notification values are only logged as empty or not.
     */
    private void setupStatusInfo() {
        CardStatusInfo cardStatueInfo = cardViewBean.getCardStatusInfo();
        if (cardStatueInfo != null) {
            int cardState = cardViewBean.getPassState();
            String effectTime = cardStatueInfo.getEffectTime();
            String expireTime = cardStatueInfo.getExpireTime();
            String disableExpirationNotification = cardStatueInfo.getDisableExpirationNotification();
            logContentInfo("state", String.valueOf(cardState));
            logContentInfo("effectTime", effectTime);
            logContentInfo("expireTime", expireTime);
            logContentInfo("notification", disableExpirationNotification);
            // Dim the balance and code areas unless the pass state is 1
            float alphaValues = 1.0f;
            if (1 != cardState) {
                alphaValues = 0.38f;
            }
            pointsContainer.setAlpha(alphaValues);
            codeContainer.setAlpha(alphaValues);
        } else {
            LogC.e(logTag, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * The balance is shown only when both label and value are non-empty. Otherwise the balance
     * views and pointsContainer are hidden and balanceVisible is cleared. Point info is processed
     * afterwards in every case.
     */
    private void setupBalanceInfo() {
        CardCommonInfo cardPointInfo = cardViewBean.getCardBalanceInfo();

        if (cardPointInfo != null) {
            String cardBalanceLabel = cardPointInfo.getLabel();
            String cardBalanceValue = cardPointInfo.getValue();
            logContentInfo("cardBalanceLabel", cardBalanceLabel);
            logContentInfo("cardBalanceValue", cardBalanceValue);
            if (TextUtils.isEmpty(cardBalanceLabel) || TextUtils.isEmpty(cardBalanceValue)) {
                LogC.e(logTag, "setBalanceEctInfo : cardBalanceInfo cardBalanceLabel || cardBalanceValue isEmpty",
                    false);
                hideBalanceViews();
                balanceVisible = false;
            } else {
                showBalanceViews();
                balanceLabelText.setText(cardBalanceLabel);
                // Example: currency code "EUR" and value "20" display as "EUR 20".
                String currencySymbol = cardViewBean.getCardCurrencyCode();
                balanceValueText.setText(formatBalance(currencySymbol, cardBalanceValue));
            }
        } else {
            hideBalanceViews();
            balanceVisible = false;
            LogC.e(logTag, "setBalanceEctInfo : cardPointInfo == null", false);
        }
        setupPointInfo(cardViewBean);
    }

    /**
     * Prefixes the symbol and a space only when the symbol is non-empty: ("EUR", "20") gives "EUR
     * 20", and (null, "20") gives "20". The caller has already checked that the balance is
     * non-empty.
     */
    private String formatBalance(String currencySymbol, String balance) {
        String result = "";
        if (!TextUtils.isEmpty(currencySymbol)) {
            result += currencySymbol + " ";
        }
        result += balance;
        return result;
    }

    /**
     * Makes all four balance views VISIBLE. pointsContainer is not touched, so it keeps whatever
     * state the layout or hideBalanceViews left it in.
     */
    private void showBalanceViews() {
        balanceLabelText.setVisibility(VISIBLE);
        balanceValueText.setVisibility(VISIBLE);
        balanceLayout.setVisibility(VISIBLE);
        firstDivider.setVisibility(VISIBLE);
    }

    /**
     * Also sets pointsContainer GONE, which no other method in this class reverses.
     */
    private void hideBalanceViews() {
        balanceLabelText.setVisibility(GONE);
        balanceValueText.setVisibility(GONE);
        balanceLayout.setVisibility(GONE);
        firstDivider.setVisibility(GONE);
        pointsContainer.setVisibility(GONE);
    }

    /**
     * Fills the extra-info row and secondDivider from the card's point info. Both label and value
     * must be non-empty to show it; a null info or either empty value hides all four views.
     */
    private void setupPointInfo(CardViewBean cardViewBean) {
        CardCommonInfo cardRewardInfo = cardViewBean.getCardPointInfo();
        if (cardRewardInfo != null) {
            String cardPointLabel = cardRewardInfo.getLabel();
            String cardPointValue = cardRewardInfo.getValue();
            logContentInfo("cardPointLabel", cardPointLabel);
            logContentInfo("cardPointValue", cardPointValue);
            if (TextUtils.isEmpty(cardPointLabel) || TextUtils.isEmpty(cardPointValue)) {
                LogC.e(logTag, "setBalanceEctInfo : processPointInfo cardPointLabel || cardPointValue isEmpty");
                extraInfoLabelText.setVisibility(GONE);
                extraInfoValueText.setVisibility(GONE);
                extraInfoLayout.setVisibility(GONE);
                secondDivider.setVisibility(GONE);
            } else {
                extraInfoLabelText.setVisibility(VISIBLE);
                extraInfoValueText.setVisibility(VISIBLE);
                extraInfoLayout.setVisibility(VISIBLE);
                secondDivider.setVisibility(VISIBLE);
                extraInfoLabelText.setText(cardPointLabel);
                extraInfoValueText.setText(cardPointValue);
            }

        } else {
            LogC.e(logTag, "setBalanceEctInfo : processPointInfo : cardRewardInfo == null");
            extraInfoLabelText.setVisibility(GONE);
            extraInfoValueText.setVisibility(GONE);
            extraInfoLayout.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        }
    }

    /**
     * A missing bar code or an empty value hides the code area and clears codeVisible. Otherwise
     * the number text comes from getCodeDisplayText and the type picks the image: "codabar" draws
     * a one-dimensional code, while "qrCode" and any other or null type draw a QR code.
     */
    private void setupCodeImage() {
        CardBarCodeInfo shipBarCodeInfo = cardViewBean.getCardBarCodeInfo();

        if (shipBarCodeInfo == null || TextUtils.isEmpty(shipBarCodeInfo.getValue())) {
            LogC.e(logTag, "setCodeImgInfo : shipBarCodeInfo == null", false);
            codeContainer.setVisibility(GONE);
            codeVisible = false;
            return;
        }
        codeContainer.setVisibility(VISIBLE);
        String altText = shipBarCodeInfo.getText();
        String defaultEncoding = shipBarCodeInfo.getEncoding();
        String type = shipBarCodeInfo.getType();
        logContentInfo("type", type);
        logContentInfo("text", altText);
        logContentInfo("encoding", defaultEncoding);
        String value = shipBarCodeInfo.getValue();
        logContentInfo("value", value);
        // Made visible before the text is computed, because getCodeDisplayText may hide it again
        // when there is no text to show.
        codeNumberText.setVisibility(VISIBLE);
        codeNumberText.setText(getCodeDisplayText(cardViewBean, shipBarCodeInfo));
        String cardNumber = cardViewBean.getCardNumber();
        String cardPassId = cardViewBean.getCardPassId();

        logCodeInfo(cardNumber, cardPassId, altText, defaultEncoding, type, value);
        LogC.i(logTag, "setCodeImgInfo : type : " + type);
        if ("codabar".equals(type)) {
            showOneDCode(cardNumber, cardPassId, value);
        } else if ("qrCode".equals(type)) {
            showQrCode(cardNumber, cardPassId, value);
        } else {
            LogC.e(logTag, "setCodeImgInfo : no One or Qr, type is : " + type);
            showQrCode(cardNumber, cardPassId, value);
        }

    }

    /**
     * Hides the button row when StringUtil.isEmpty reports the label empty. It also hides the row
     * when the URL is empty, in which case the text is already set but never seen. Otherwise the
     * row stays visible and OverseaBtnUtils attaches the behaviour for the given use type.
     */
    private void showUseButton(final PassDataInfo passDataInfo, final String useType, String useButtonContent, final String useButtonUrl) {
        if (StringUtil.isEmpty(useButtonContent, true)) {
            couponButtonLayout.setVisibility(View.GONE);
            return;
        } else {
            couponButtonLayout.setVisibility(View.VISIBLE);
            useButton.setText(useButtonContent);
            if (StringUtil.isEmpty(useButtonUrl, true)) {
                LogC.i(logTag, "useButtonValue==null", false);
                couponButtonLayout.setVisibility(View.GONE);
                return;
            }
            // Posted so it runs after the button has been laid out. Before that, getLayout can be
            // null and no ellipsis can be measured.
            useButton.post(new Runnable() {
                // True only when a layout exists and its last line is ellipsized, meaning the
                // label does not fit.
                private boolean needSetTextSize(){
                    Layout layout = useButton.getLayout();
                    return layout != null && layout.getEllipsisCount(useButton.getLineCount() - 1) > 0;
                }

                @Override
                public void run() {
                    // Shrinks the label once to text_size_9dp. getDimensionPixelSize already
                    // returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a second
                    // time.
                    if(needSetTextSize()){
                        useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                activity.getResources()
                                        .getDimensionPixelSize(R.dimen.text_size_9dp));
                    }
                    LogC.i(logTag, "showCopyCode tvCopyCode getLayout = null");
                }
            });
            OverseaBtnUtils.dealWithUseType((BaseWalletActivity)activity, useButton, useType, passDataInfo, useButtonUrl);
        }
    }

    /**
     * Writes each code field at debug level. Unlike logContentInfo, these lines contain the actual
     * values.
     */
    private void logCodeInfo(String cardNumber, String cardPassId, String altText, String defaultEncoding, String type,
        String value) {
        LogC.d(logTag, "setCodeImgInfo cardNumber  : " + cardNumber);
        LogC.d(logTag, "setCodeImgInfo cardPassId  : " + cardPassId);
        LogC.d(logTag, "setCodeImgInfo text        : " + altText);
        LogC.d(logTag, "setCodeImgInfo encoding    : " + defaultEncoding);
        LogC.d(logTag, "setCodeImgInfo type        : " + type);
        LogC.d(logTag, "setCodeImgInfo value       : " + value);
    }

    /**
     * Picks the encoded content in this order: value, then card number, then pass id. If all three
     * are empty, the image is hidden and nothing is drawn. The bitmap is 1300 by 342 pixels, since
     * (int)(1300 / 3.8 + 0.5) = 342, and the QR image is hidden so only one code shows.
     */
    private void showOneDCode(String cardNumber, String cardPassId, String value) {
        oneCodeImage.setVisibility(VISIBLE);
        String barCodeResult;
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (!TextUtils.isEmpty(cardPassId)) {
                    barCodeResult = cardPassId;
                } else {
                    oneCodeImage.setVisibility(GONE);
                    return;
                }
            } else {
                barCodeResult = cardNumber;
                LogC.i(logTag, "showBarCode : barCodeResult = cardNum", false);
            }
        } else {
            barCodeResult = value;
            LogC.i(logTag, "showBarCode : barCodeResult = value", false);
        }
        // Barcode bitmap and view keep a width to height ratio of 3.8
        Bitmap bar = QrCodeUtils.createOneDCode(barCodeResult, 1300, (int)(1300 / 3.8 + 0.5));
        ViewGroup.LayoutParams linearParams = oneCodeImage.getLayoutParams();
        // The view takes three fifths of the screen width. On a 1080 pixel screen that is 648 wide
        // and (int)(648 / 3.8 + 0.5) = 171 high.
        double oneCodeWidth = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(activity) * 3.0f / 5.0f;
        linearParams.width = (int)(oneCodeWidth + 0.5);
        linearParams.height = (int)(oneCodeWidth / 3.8 + 0.5) ;
        oneCodeImage.setLayoutParams(linearParams);
        qrCodeImage.setVisibility(GONE);
        oneCodeImage.setImageBitmap(bar);
        oneCodeImage.setVisibility(VISIBLE);
    }

    /**
     * Uses the same fallback order as showOneDCode: value, card number, pass id, hiding the image
     * when all are empty. The bitmap is a 750 by 750 QR code shown in a square view one third of
     * the screen width: on 1080 pixels, (int)(1080 / 3.0 + 0.5) = 360, so 360 by 360. The
     * one-dimensional image is hidden afterwards.
     */
    private void showQrCode(String cardNumber, String cardPassId, String value) {
        String qrCodeResult;
        qrCodeImage.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (!TextUtils.isEmpty(cardPassId)) {
                    qrCodeResult = cardPassId;
                } else {
                    qrCodeImage.setVisibility(GONE);
                    return;
                }
            } else {
                qrCodeResult = cardNumber;
                LogC.i(logTag, "showQrCode : qrCodeResult = cardNum", false);
            }
        } else {
            qrCodeResult = value;
            LogC.i(logTag, "showQrCode : qrCodeResult = value", false);
        }
        Bitmap qrBitmap = QrCodeUtils.createQRCode(qrCodeResult, 750
            , 750);
        ViewGroup.LayoutParams linearParams = qrCodeImage.getLayoutParams();
        linearParams.width = (int)(TicketPassAndCardDetailUtils.getOneScreenWidthPixels(activity) / 3.0f + 0.5);
        linearParams.height = linearParams.width;
        qrCodeImage.setLayoutParams(linearParams);
        qrCodeImage.setImageBitmap(qrBitmap);
        qrCodeImage.setVisibility(VISIBLE);
        oneCodeImage.setVisibility(GONE);
    }

    /**
     * Chooses the text under the code: the bar code's own text, else the card number info value,
     * else the bar code value. When all three are empty it hides codeNumberText and returns "", so
     * the caller sets empty text on a hidden view. Example: empty text with card number "1234"
     * gives "1234".
     */
    private String getCodeDisplayText(CardViewBean cardPassBean, CardBarCodeInfo barCodeInfo) {
        String bTCodeShowContent = barCodeInfo.getText();
        if (TextUtils.isEmpty(bTCodeShowContent)) {
            CardCommonInfo cardNumberInfo = cardPassBean.getCardNumberInfo();
            bTCodeShowContent = cardNumberInfo != null ? cardNumberInfo.getValue() : "";
            if (TextUtils.isEmpty(bTCodeShowContent)) {
                bTCodeShowContent = barCodeInfo.getValue();
                if (TextUtils.isEmpty(bTCodeShowContent)) {
                    LogC.i(logTag, "getCodeLoyaltyShowInfoContent info set gone");
                    codeNumberText.setVisibility(View.GONE);
                    bTCodeShowContent = "";
                } else {
                    LogC.i(logTag, "getCodeLoyaltyShowInfoContent result = value");
                }
            } else {
                LogC.i(logTag, "getCodeLoyaltyShowInfoContent result = cardNumber");
            }
        } else {
            LogC.i(logTag, "getCodeLoyaltyShowInfoContent result = text");
        }
        return bTCodeShowContent;
    }

    /**
     * Appends the member name row, then the card number row, each only when its info exists.
     * addInfoItemView drops any row whose label or value is empty, and both rows get a divider.
     */
    private void setupMemberAndCardNumber() {
        CardCommonInfo cardMemberNameInfo = cardViewBean.getCardMemberNameInfo();
        if (cardMemberNameInfo != null) {
            String cardLabel = cardMemberNameInfo.getLabel();
            String cardValue = cardMemberNameInfo.getValue();
            logContentInfo("memberNameLabel", cardLabel);
            logContentInfo("memberNameValue", cardValue);
            addInfoItemView(cardLabel, cardValue, true);
        }
        CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
        if (cardNumberInfo != null) {
            String cardLabel = cardNumberInfo.getLabel();
            String cardValue = cardNumberInfo.getValue();
            logContentInfo("cardNumberLabel", cardLabel);
            logContentInfo("cardNumberValue", cardValue);
            addInfoItemView(cardLabel, cardValue, true);
        }
    }

    /**
     * Appends the card level row after the member and card number rows, with a divider, under the
     * same empty-value rule.
     */
    private void setupCardLevel() {
        CardCommonInfo cardLevelInfo = cardViewBean.getCardLevelInfo();
        if (cardLevelInfo != null) {
            String cardLabel = cardLevelInfo.getLabel();
            String cardValue = cardLevelInfo.getValue();
            logContentInfo("cardLevelLabel", cardLabel);
            logContentInfo("cardLevelValue", cardValue);
            addInfoItemView(cardLabel, cardValue, true);
        }
    }

    /**
     * Adds nothing when the label or value is empty. With a null parent, the inflater ignores the
     * layout_ attributes of the item's root, and addView applies the container's defaults instead;
     * the lint warning for this is suppressed.
     */
    private void addInfoItemView(String cardLabel, String cardValue, boolean needLine) {
        if (TextUtils.isEmpty(cardLabel) || TextUtils.isEmpty(cardValue)) {
            LogC.e(logTag, "showAccountInfoView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View itemView = mInflater.inflate(R.layout.view_oversea_card_detail_message_items, null);

        TextView tvLabel = (TextView)itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        TextView tvValue = (TextView)itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        View viewDivider = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
        tvLabel.setText(cardLabel);
        tvValue.setText(cardValue);
        viewDivider.setVisibility(needLine ? View.VISIBLE : View.GONE);
        middleInfoContainer.addView(itemView);
    }

    /**
     * A null or empty list adds no row. Otherwise the list goes to showContentListInfoView with a
     * divider.
     */
    private void setupMessageList() {
        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.e(logTag, "setMessgeListInfo : messageList == null", false);
            return;
        }
        int size = messageList.size();
        LogC.i(logTag, "setMessgeListInfo : messageList size  : " + size, false);
        if (size <= 0) {
            LogC.e(logTag, "setMessgeListInfo : size = 0 , return", false);
            return;
        }
        showContentListInfoView(messageList, true);
    }

    /**
     * Only infos.get(0) becomes a row, and it is skipped when its label or value is empty. The
     * row's more arrow is handled by a layout listener that waits until the value text has been
     * measured.
     */
    private void showContentListInfoView(List<CardCommonInfo> infos, boolean addDivider) {
        if (infos == null) {
            LogC.e(logTag, "showContentListInfoView : infos == null", false);
            return;
        }
        int size = infos.size();
        LogC.i(logTag, "showContentListInfoView : infos.size : " + size, false);
        if (size == 0) {
            return;
        }

        CardCommonInfo cardCommonInfo = infos.get(0);
        String title = cardCommonInfo.getLabel();
        String value = cardCommonInfo.getValue();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            LogC.e(logTag, "showContentListInfoView : title and value isEmpty", false);
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View itemView = mInflater.inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView tvTitle = (TextView)itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        TextView tvContent = (TextView)itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        RelativeLayout moreArrowLayout = (RelativeLayout)itemView.findViewById(
            R.id.rl_oversea_card_message_item_more_arrow_contains);
        tvTitle.setText(title);
        tvContent.setText(value);
        View vLine = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
        vLine.setVisibility(addDivider ? View.VISIBLE : View.GONE);
        addLoadMoreListener(moreArrowLayout, tvContent);
        middleInfoContainer.addView(itemView);
    }

    /**
     * Registers on the text view's current observer. The listener unregisters itself after the
     * first pass in which it finds a Layout.
     */
    private void addLoadMoreListener(RelativeLayout moreArrowLayout, TextView textView) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new MessageGlobalLayoutListener(vto, moreArrowLayout, textView));
    }

    /**
     * Builds one banner bean per image entry, using the entry value as the picture URL along with
     * its redirect URL. A null list counts as zero entries, which leads showBottomAd to hide the
     * banner.
     */
    private void setupBannerInfo() {
        List<CardCommonInfo> imageList = cardViewBean.getCardImageInfoList();
        int size = imageList == null ? 0 : imageList.size();
        LogC.i(logTag, "setBannerInfo : imageList size : " + size, false);

        List<BaseServiceCardBean> bannerList = new ArrayList<BaseServiceCardBean>();
        for (int i = 0; i < size; i++) {
            CardCommonInfo cardCommonInfo = imageList.get(i);
            String imgUrl = cardCommonInfo.getValue();
            String redirectUrl = cardCommonInfo.getRedirectUrl();
            CardBannerBean banner = new CardBannerBean();
            banner.setPicUrl(imgUrl);
            banner.setRedirectUrl(redirectUrl);
            logContentInfo("imgUrl", imgUrl);
            logContentInfo("redirectUrl", redirectUrl);
            bannerList.add(banner);
        }
        showBottomAd(bannerList);
    }

    /**
     * Uses runOnUiThread, which runs the block immediately when already on the UI thread. An empty
     * list hides the banner. Otherwise initBanner receives the beans, 3000 and a click callback.
     */
    private void showBottomAd(final List<BaseServiceCardBean> bannerList) {
        LogC.i(logTag, "showBottomAdView : start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerList == null || bannerList.size() <= 0) {
                    LogC.i(logTag, "showBottomAdView : gone", false);
                    bottomBanner.setVisibility(GONE);
                    return;
                }
                bottomBanner.setVisibility(VISIBLE);
                LogC.i(logTag, "showBottomAdView : visible");
                bottomBanner.initBanner(bannerList, 3000, new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
                        boolean urlIsEmpty = TextUtils.isEmpty(redirectUrl);
                        boolean urlNameIsEmpty = TextUtils.isEmpty(redirectName);
                        boolean serviceCardIdIsEmpty = TextUtils.isEmpty(serviceCardId);
                        LogC.i(logTag, "showBottomAdView : redirectUrl   isEmpry? : " + urlIsEmpty);
                        LogC.i(logTag, "showBottomAdView : redirectName  isEmpry? : " + urlNameIsEmpty);
                        LogC.i(logTag, "showBottomAdView : serviceCardId isEmpry? : " + serviceCardIdIsEmpty);
                        if (urlIsEmpty) {
                            return;
                        }
                        LogC.i(logTag, "showBottomAdView : startActivity", false);
                        Intent intent = new Intent(activity, WebViewPayActivity.class);
                        intent.putExtra("intent_bundle_url", redirectUrl);
                        SafeStartActivityUtil.startActivity(activity, intent);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the contact rows from scratch: clears the container, then adds the nearby
     * locations, website, hotline and email rows in that order, then the URL list rows. Each row
     * is found by its key among the pass data's append fields. If no pass data can be derived, it
     * returns and leaves the container empty.
     */
    private void setupBottomItems() {
        if (cardViewBean == null) {
            LogC.e(logTag, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        if(this.bottomItemContainer  == null){
            LogC.e(logTag, "addBottomItemView : mCardDetailView == null", false);
            return;
        }
        this.bottomItemContainer.removeAllViews();
        CardCommonInfo cardNearbyLocationsInfo = cardViewBean.getCardNearbyLocationsInfo();
        PassDataInfo passInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (passInfo == null) {
            LogC.e(logTag, "addBottomItemView : passInfo == null", false);
            return;
        }
        PassDataField commonFields = passInfo.getFields();
        if (cardNearbyLocationsInfo != null) {
            String cardNearbyLocationsKey = cardNearbyLocationsInfo.getKey();
            String cardNearbyLocationsLabel = cardNearbyLocationsInfo.getLabel();
            String cardNearbyLocationsValue = cardNearbyLocationsInfo.getValue();
            PassDataFieldInfo cardNearbyLocationsInfoDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(
                commonFields.getAppendFields(), cardNearbyLocationsKey);
            logContentInfo("cardNearbyLocationsKey", cardNearbyLocationsKey);
            logContentInfo("cardNearbyLocationsLabel", cardNearbyLocationsLabel);
            logContentInfo("cardNearbyLocationsValue", cardNearbyLocationsValue);
            addBottomItemView(commonFields, cardNearbyLocationsInfoDataFieldInfo);
        }
        CardCommonInfo cardWebsiteBeanInfo = cardViewBean.getCardWebsiteBeanInfo();
        if (cardWebsiteBeanInfo != null) {
            String cardWebsiteKey = cardWebsiteBeanInfo.getKey();
            String cardWebsiteLabel = cardWebsiteBeanInfo.getLabel();
            String cardWebsiteValue = cardWebsiteBeanInfo.getValue();
            PassDataFieldInfo cardWebsiteDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(commonFields.getAppendFields(),
                cardWebsiteKey);
            logContentInfo("cardWebsiteKey", cardWebsiteKey);
            logContentInfo("cardWebsiteLabel", cardWebsiteLabel);
            logContentInfo("cardWebsiteValue", cardWebsiteValue);
            addBottomItemView(commonFields, cardWebsiteDataFieldInfo);
        }

        CardCommonInfo cardHotlineBeanInfo = cardViewBean.getCardHotlineBeanInfo();
        if (cardHotlineBeanInfo != null) {
            String cardHotLineKey = cardHotlineBeanInfo.getKey();
            String cardHotLineLabel = cardHotlineBeanInfo.getLabel();
            String cardHotLineValue = cardHotlineBeanInfo.getValue();
            PassDataFieldInfo cardHotLineDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(commonFields.getAppendFields(),
                cardHotLineKey);
            logContentInfo("cardHotlineKey", cardHotLineKey);
            logContentInfo("cardHotlineLabel", cardHotLineLabel);
            logContentInfo("cardHotlineValue", cardHotLineValue);
            addBottomItemView(commonFields, cardHotLineDataFieldInfo);
        }

        CardCommonInfo cardEmailInfo = cardViewBean.getCardEmailInfo();
        if (cardEmailInfo != null) {
            String emailKay = cardEmailInfo.getKey();
            String emailLabel = cardEmailInfo.getLabel();
            String emailValue = cardEmailInfo.getValue();

            PassDataFieldInfo cardEmailDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(commonFields.getAppendFields(), emailKay);
            logContentInfo("emailKay", emailKay);
            logContentInfo("emailLabel", emailLabel);
            logContentInfo("emailValue", emailValue);
            addBottomItemView(commonFields, cardEmailDataFieldInfo);
        }

        bottomItemViewAddUrlListInfo(cardViewBean);
        // ViewGroup.getChildAt returns null for index -1 when the container is empty, hence the
        // null check. Hiding the last divider keeps a line from trailing the list.
        View lastItemView = this.bottomItemContainer.getChildAt(this.bottomItemContainer.getChildCount() - 1);
        if (lastItemView != null) {
            View viewDivider = lastItemView.findViewById(R.id.oversea_bottom_detail_item_divider);
            if (viewDivider != null) {
                viewDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one row per localized URL list entry, skipping entries for which no view is built. It
     * then turns off the divider of the last child's CustomItemSingleView. That child may be a
     * contact row added earlier; when its info view is missing or of another type, nothing
     * changes.
     */
    private void bottomItemViewAddUrlListInfo(CardViewBean cardViewBean) {
        if (cardViewBean.getCardUrlListInfo() == null) {
            LogC.e(logTag, "bottomItemViewAddUrlListInfo : cardUrlListInfo == null");
            return;
        }
        PassDataInfo linkPassInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);

        List<PassDataFieldInfo> linkFields = PassGlobalizationUtil.getUrlListLocalizedList(linkPassInfo.getFields());
        if (linkFields.size() <= 0) {
            return;
        }
        for (int i = 0; i < linkFields.size(); i++) {
            View itemView = PassTicketDetailUtil.getUrlListItemView(activity, linkPassInfo.getFields(),
                linkFields.get(i));
            if (itemView != null) {
                this.bottomItemContainer.addView(itemView);
            }
        }

        int count = this.bottomItemContainer.getChildCount();
        if (count <= 0) {
            return;
        }
        View lastItemView = this.bottomItemContainer.getChildAt(count - 1);
        if (lastItemView == null) {
            return;
        }
        View infoView = lastItemView.findViewById(R.id.tv_oversea_detail_item_info);
        if (infoView == null) {
            return;
        }

        if (!(infoView instanceof CustomItemSingleView)) {
            return;
        }
        CustomItemSingleView singleView = (CustomItemSingleView)infoView;
        singleView.setItemDividerVisible(false);

    }

    /**
     * Builds the row before checking the container. A null row is logged and not added.
     */
    private void addBottomItemView(PassDataField commonFields, PassDataFieldInfo cardNearbyLocationsInfoDataFieldInfo) {
        View itemView = PassTicketDetailUtil.getBottomItemView(activity, commonFields,
            cardNearbyLocationsInfoDataFieldInfo);
        if (bottomItemContainer == null) {
            LogC.e(logTag, "showBottomItemView mCardDetailView == null");
            return;
        }
        if (itemView != null) {
            this.bottomItemContainer.addView(itemView);
        } else {
            LogC.e(logTag, "showBottomItemView itemView == null");
        }
    }

    /**
     * Recomputes the coupon count only after the coupon row was tapped. The flag is then cleared
     * in every case, so the next resume does nothing unless another tap sets it again.
     */
    public void onResume() {
        if (needsCouponRefresh) {
            LogC.i(logTag, "onResume coupon list comeback");
            refreshCouponInfo();
        }
        needsCouponRefresh = false;
    }

    /**
     * Hides the edit item first. It becomes visible only when the bean's original data is a
     * PassInfo whose JSON yields fields with isUserDiy exactly "1"; any other value, an empty
     * value or missing data keeps it hidden. A null menu returns with no change.
     */
    public void checkOptionsEditMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.membership_card_edit).setVisible(false);
        Object orgData = null;
        PassInfo passInfo = null;
        orgData = cardViewBean.getOrgData();
        if (orgData instanceof PassInfo) {
            passInfo = (PassInfo)orgData;
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        if (passDataInfo == null || passDataInfo.getFields() == null
            || TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
            LogC.i(logTag, "checkOptionsEditMenu passDataInfo is empty & edit gone");
            menu.findItem(R.id.membership_card_edit).setVisible(false);
        } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
            LogC.i(logTag, "checkOptionsEditMenu : edit is visible", false);
            menu.findItem(R.id.membership_card_edit).setVisible(true);
        } else {
            LogC.i(logTag, "checkOptionsEditMenu : edit is gone", false);
            menu.findItem(R.id.membership_card_edit).setVisible(false);
        }
    }

    /**
     * Parses the stored JSON string with a new Gson. A null passInfo returns null, and Gson also
     * returns null for a null string. Malformed JSON makes fromJson throw, and that exception is
     * not caught here.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        String passDataInfoStr = passInfo.getPassDataInfo();
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDataInfoStr, PassDataInfo.class);
        return passDataInfo;

    }

    /**
     * Counts related coupons that are still usable. For each related id it queries the local pass
     * table by type id and id, takes the first row, and keeps the entry unless isExpiredCoupon
     * returns true. Ids with no rows are dropped. Example: three ids, one with no row and one
     * expired, display "1". A zero count or null list hides the coupon views and firstDivider.
     */
    private void refreshCouponInfo() {
        List<CardRelatedPassIdsInfo> cardRelatedPassIds = cardViewBean.getCardRelatedPassIds();
        if (cardRelatedPassIds == null) {
            LogC.e(logTag, "setCouponInfoRelevance cardRelatedPassIds == null");
            setBalanceInfoVisible(GONE);
            return;
        }
        LogC.i(logTag, "setCouponInfoRelevance cardRelatedPassIds size : " + cardRelatedPassIds.size());
        int size = 0;
        List<CardRelatedPassIdsInfo> relatedResultList = new ArrayList<CardRelatedPassIdsInfo>();
        if (cardRelatedPassIds.size() > 0) {
            for (CardRelatedPassIdsInfo cardRelatedPassIdsInfo : cardRelatedPassIds) {
                String typeId = cardRelatedPassIdsInfo.getTypeId();
                String id = cardRelatedPassIdsInfo.getId();
                PassOperateManager passOperateManager = PassOperateManager.getInstance(activity);
                List<PassDBInfo> passDBInfoList = passOperateManager.queryPassDataByClassId(typeId, id);
                LogC.d(logTag, "setCouponInfoRelevance : typeId # id : " + typeId + " # " + id);
                if (passDBInfoList == null) {
                    LogC.e(logTag, "setCouponInfoRelevance passDBInfoList == null");
                    continue;
                }
                size = passDBInfoList.size();
                if (size == 0) {
                    LogC.e(logTag, "setCouponInfoRelevance passDBInfoList size == 0");
                    continue;
                }
                LogC.i(logTag, "setCouponInfoRelevance passDBInfoList size : " + size);
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                if (!isExpiredCoupon(passDBInfo)) {
                    relatedResultList.add(cardRelatedPassIdsInfo);
                }
            }
        }
        size = relatedResultList.size();
        LogC.i(logTag, "setCouponInfoRelevance relatedResultList size : " + size);
        if (size == 0) {
            setBalanceInfoVisible(GONE);
        } else {
            setBalanceInfoVisible(VISIBLE);
            couponLabelText.setText(activity.getString(R.string.ps_oversea_card_coupon));
            couponValueText.setText(String.valueOf(size));
            // A new listener replaces the one set by an earlier run, so after onResume a tap hands
            // over the refreshed list.
            setCouponClickListener(couponLayout, relatedResultList);
        }
    }

    /**
     * refreshCouponInfo always passes an ArrayList, so the guard passes. The cast lets putExtra
     * accept the list, because List itself is not one of the accepted extra types.
     */
    private void setCouponClickListener(LinearLayout layout, List<CardRelatedPassIdsInfo> relatedResultList) {
        if (!(relatedResultList instanceof ArrayList)) {
            LogC.e(logTag, "setClickJumpToCouponListActivity : not arrayList");
            return;
        }
        final ArrayList<CardRelatedPassIdsInfo> listData = (ArrayList<CardRelatedPassIdsInfo>)relatedResultList;
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogC.i(logTag, "setClickJumpToCouponListActivity start to OfferListActivity ");
                Intent intent = new Intent();
                intent.putExtra("relatedPassIds", listData);
                intent.setClass(activity, OfferListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Set after launching so that the next onResume, when the user comes back,
                // recounts the coupons.
                needsCouponRefresh = true;
            }
        });
    }

    /**
     * Returns true, excluding the coupon, when its stored JSON yields no pass data, when fields or
     * status are missing, when the state is not "ACTIVE" in any letter case, or when PassUtil
     * reports the expire time as passed. Only an active, unexpired coupon returns false.
     */
    private boolean isExpiredCoupon(PassDBInfo passDBInfo) {
        PassDataInfo passDataInfo = (PassDataInfo)PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.e(logTag, "isExpireCoupon passDataInfo == null, return true");
            return true;
        }
        if (passDataInfo.getFields() == null) {
            LogC.e(logTag, "isExpireCoupon fields == null, return true");
            return true;
        }
        if (passDataInfo.getFields().getStatus() == null) {
            LogC.e(logTag, "isExpireCoupon status == null, return true");
            return true;
        }
        if (!"ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState())) {
            LogC.e(logTag, "isExpireCoupon status is active, return true");
            return true;
        }
        String expireTime = passDataInfo.getFields().getStatus().getExpireTime();
        boolean isExpired = PassUtil.isPassExpired(expireTime);
        if (isExpired) {
            LogC.e(logTag, "isExpireCoupon : isCouponPassExpired : true");
            return true;
        }

        return false;
    }

    /**
     * Applies the value to the coupon label, coupon value, coupon row and firstDivider. Any value
     * other than GONE, VISIBLE or INVISIBLE is ignored.
     */
    private void setBalanceInfoVisible(int visibility) {
        if (View.GONE == visibility || View.VISIBLE == visibility || View.INVISIBLE == visibility) {
            couponLabelText.setVisibility(visibility);
            couponValueText.setVisibility(visibility);
            couponLayout.setVisibility(visibility);
            firstDivider.setVisibility(visibility);
        }
    }

    /**
     * Logs only whether the content is empty, never the content itself. For example, tag
     * "expireTime" with an empty value logs "expireTime # true".
     */
    private void logContentInfo(String tag, String content) {
        LogC.i(logTag, "showContentInfoCheck : content is Empty ? : " + tag + " # " + TextUtils.isEmpty(content));
    }

    /**
     * Shows a more arrow beside a message value that is cut off with an ellipsis, and expands the
     * text when the arrow is tapped.
     */
    static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewTreeObserver vto;

        private RelativeLayout moreArrowLayout;

        private TextView textView;

        public MessageGlobalLayoutListener(ViewTreeObserver vto, RelativeLayout moreArrowLayout,
            TextView textView) {
            this.vto = vto;
            this.moreArrowLayout = moreArrowLayout;
            this.textView = textView;
        }

        /**
         * Until the TextView has a Layout, it returns and stays registered. Then it checks the
         * ellipsis count of the last line. A count above zero shows the arrow, whose click hides
         * the arrow and lifts the line limit to Integer.MAX_VALUE; a count of zero hides it.
         */
        @Override
        public void onGlobalLayout() {
            Layout l = textView.getLayout();
            if (l == null) {
                LogC.i(logTag, "setMessageLoadMoreInfo onGlobalLayout layout == null");
                return;
            }
            int lines = l.getEllipsisCount(textView.getLineCount() - 1);
            LogC.i(logTag, "setMessageLoadMoreInfo onGlobalLayout ellipsisCount : " + lines);
            if (lines > 0) {
                moreArrowLayout.setVisibility(VISIBLE);
                moreArrowLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreArrowLayout.setVisibility(GONE);
                        textView.setMaxLines(Integer.MAX_VALUE);
                    }
                });
            } else {
                moreArrowLayout.setVisibility(GONE);
            }
            // The observer captured at registration can stop being alive after the view tree
            // changes, so the current one is fetched from the view. Removing a listener from a
            // dead observer throws, hence the check.
            ViewTreeObserver currentVto = textView.getViewTreeObserver();
            if (currentVto.isAlive()) {
                currentVto.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
