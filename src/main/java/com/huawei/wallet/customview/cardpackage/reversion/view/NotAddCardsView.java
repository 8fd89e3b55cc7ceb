/*
 * Renders one row for a card that has not been added yet, from a CardViewBeanEx, choosing between
 * an animated GL card face, a bank card image and a plain image for the left side. The
 * constructors inflate a normal or elder-mode layout and keep references to its child views.
 * setViewValue then runs the full pass: it sizes the card area, picks the image path, fills the
 * texts, sets the add button label and the brand logo, then fades the images. setScreenStatus and
 * setMinimalEntranceStyle change the width calculation, so they should run before setViewValue,
 * and the listener setters tag views with the bean held at the time they are called.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.base.WalletBaseImageView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class NotAddCardsView extends LinearLayout implements MinimalEntranStyle {
    public static final String LOG_TAG = "CARD_PACKAGE_" + NotAddCardsView.class.getSimpleName();

    /**
     * Preference key read by isElderMode; when the key is absent the preference defaults to true,
     * so font scale alone decides.
     */
    public static final String ELDER_MODE_OPENED_KEY = "IS_ELDER_MODE_OPENED";

    public Context context;

    public CardViewBeanEx cardViewBeanEx;

    public RelativeLayout cardLayout;

    public LinearLayout contentLayout;

    public HwImageView cardImage;

    public HwTextView cloudTypeText;

    public HwTextView titleText;

    public HwTextView subTitleText;

    public HwTextView subDesText;

    public HwButton addButton;

    public HwCheckBox statusCheckBox;

    public HwImageView defaultIcon;

    public WalletBaseImageView brandLogoImage;

    public FrameLayout cardGlContainer;

    public WithIconTextView withIconText;

    /**
     * Passed to CardPackageCommonUtils.getCardWidth; it only takes effect on the next
     * updateLayoutWidth call, which setViewValue makes.
     */
    public int screenStatus = 0;

    /**
     * Last width in pixels applied to cardLayout by updateLayoutWidth, after the safe-side and
     * landscape margins are subtracted.
     */
    public int cardWidth = 0;

    /**
     * Alpha given to the card image, GL container and brand logo, so a card that is not added
     * looks faded at 38% opacity.
     */
    public float logoAlpha = (float)0.38;

    public static final int CARD_TYPE_TWO = 2;

    public static final int CARD_TYPE_THREE = 3;

    public static final int CARD_TYPE_FOUR = 4;

    public static final int CARD_TYPE_BUS_CARD = 11;

    public static final int CARD_TYPE_CARKEY = 12;

    public static final int CARD_TYPE_ACCESS_CARD = 13;

    public static final int CARD_TYPE_TRANSPORT_CARD = 14;

    public static final float TITLE_TEXT_SIZE = 16.0f;

    public static final float SUB_TEXT_SIZE = 12.0f;

    /**
     * Extra margin subtracted from the card width on large screens in landscape, converted to
     * pixels through UiUtil.dp2px.
     */
    public static final int CARD_MARGIN_DP = 46;

    /**
     * Set to true by setMinimalEntranceStyle and passed to getCardWidth, so the minimal style
     * changes the width from the next setViewValue on.
     */
    public boolean minimalStyle = false;

    /**
     * Font scale at or above which elder mode can apply; for example 1.75 qualifies and 1.5 does
     * not.
     */
    public static final float ELDER_FONT_SCALE = 1.75F;

    /**
     * Issuer id whose cards take the bank card path in setViewValue and the supplement title in
     * setTextView, the same as GL products.
     */
    public static final String SPECIAL_ISSUER_ID="48159100";

    /**
     * Bind type value that makes a supplement card show the face verification text in place of the
     * activation hint.
     */
    public static final String BIND_TYPE_FACE_VERIFY="2";

    public NotAddCardsView(Context context) {
        // Delegates with no attributes and no check box, so the add button is shown.
        this(context, null, false);
    }

    public NotAddCardsView(Context context, boolean isShowCheckBox) {
        this(context, null, isShowCheckBox);
    }

    public NotAddCardsView(Context context, @Nullable AttributeSet attrs, boolean isShowCheckBox) {
        this(context, attrs, 0,isShowCheckBox);
    }

    /**
     * Inflates the content with the check box hidden. Because both four-argument forms share the
     * first two parameters, the third argument's type (int or boolean) selects this constructor or
     * the check box one.
     */
    public NotAddCardsView(Context context, @Nullable AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        View view = inflateContentView(false);
        addView(view);
    }

    public NotAddCardsView(Context context, @Nullable AttributeSet attrs, int defStyle,boolean isShowCheckBox){
        super(context, attrs, defStyle);
        this.context = context;
        View view = inflateContentView(isShowCheckBox);
        addView(view);
    }

    /**
     * Chooses the layout once at construction, so a later change in font scale or preference does
     * not swap the layout of an existing view. Elder mode also gives the add button its smaller
     * elder background. The add button and status check box are exclusive: exactly one is visible,
     * depending on isShowCheckBox. Title text is capped at two lines.
     */
    public final View inflateContentView(boolean isShowCheckBox) {
        boolean isElderMode = isElderMode();

        View view;
        if (isElderMode) {
            view = View.inflate(context, R.layout.card_package_not_add_cards_view_elder, null);
        } else {
            view = View.inflate(context, R.layout.card_package_not_add_cards_view, null);
        }

        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

        cardImage = (HwImageView) view.findViewById(R.id.card_img);
        cloudTypeText = (HwTextView) view.findViewById(R.id.tv_cloud_type);
        titleText = (HwTextView) view.findViewById(R.id.tv_title);
        subTitleText = (HwTextView) view.findViewById(R.id.tv_sub_title);
        withIconText = view.findViewById(R.id.tv_with_icon);
        subDesText = (HwTextView) view.findViewById(R.id.tv_sub_des);
        defaultIcon = (HwImageView) view.findViewById(R.id.iv_default_icon);
        brandLogoImage = (WalletBaseImageView) view.findViewById(R.id.brand_logo_image);

        addButton = (HwButton) view.findViewById(R.id.btn_add);
        // Sets the default cloud label; setLogo resets it to the same string on each bind.
        cloudTypeText.setText(ResourceUtil.getStringId(context, "transportation_on_cloud_card"));
        if (isElderMode) {
            addButton.setBackground(getResources().getDrawable(R.drawable.card_package_not_added_disabled_btn_small_elder));
        }

        statusCheckBox = (HwCheckBox) view.findViewById(R.id.cb_status);
        if (isShowCheckBox) {
            setViewVisibility(addButton,GONE);
            setViewVisibility(statusCheckBox,VISIBLE);
        } else {
            setViewVisibility(addButton,VISIBLE);
            setViewVisibility(statusCheckBox,GONE);
        }

        cardGlContainer = (FrameLayout) view.findViewById(R.id.fl_hwcard_view);
        titleText.setMaxLines(2);
        return view;
    }

    /**
     * Elder mode never applies on third-party phones. Otherwise the preference and a font scale of
     * at least ELDER_FONT_SCALE must both hold. The font scale comes from the shared
     * BaseCommonContext resources rather than this view's context.
     */
    private boolean isElderMode() {
        boolean isThirdPartyPhone = ThirdPartyPhone.isThirdPartyPhone();
        if (isThirdPartyPhone) {
            return false;
        } else {
            boolean isElder = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean(ELDER_MODE_OPENED_KEY, true);
            float fontScale = BaseCommonContext.getInstance().getResources().getConfiguration().fontScale;
            boolean isFontScaled = fontScale >= ELDER_FONT_SCALE;
            return isElder && isFontScaled;
        }
    }

    /**
     * Fills the three text rows, hiding a sub row when its value is empty. The card name is only
     * written when non-empty, so a recycled view keeps the earlier title otherwise. The supplement
     * branches run last and overwrite what was just set; GL, GL product and special issuer cards
     * are checked first, so a card that matches both checks gets the add wording, not the activate
     * wording.
     */
    private void setTextView(CardViewBean cardViewBean) {
        if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
            titleText.setText(cardViewBean.getCardName());
        }

        if (!TextUtils.isEmpty(cardViewBean.getLastDigits())) {
            setViewVisibility(subTitleText, VISIBLE);
            subTitleText.setText(cardViewBean.getLastDigits());
        } else {
            setViewVisibility(subTitleText, GONE);
        }

        if (!TextUtils.isEmpty(cardViewBean.getCardDebrief())) {
            setViewVisibility(subDesText, VISIBLE);
            subDesText.setText(cardViewBean.getCardDebrief());
        } else {
            setViewVisibility(subDesText, GONE);
        }

        if (CardGlUtil.isCardGlCard(cardViewBean) || isCardGlProduct(cardViewBean.getProductId()) || isSpecialIssuer(cardViewBean.getIssuerId())) {
            setSupplementText(cardViewBean, context.getResources().getString(
                    R.string.bankcard_supplement_to_add_card));
        } else if (isSupplementCardType(cardViewBean.getCardType())){
            setSupplementText(cardViewBean, context.getResources().getString(
                    R.string.bankcard_supplement_to_activate_card));
            // Only supplement cards with face verification binding replace the activation hint
            // with the face verification text; setSupplementText has already made subDesText
            // visible.
            if(TextUtils.equals(cardViewBean.getBindType(),BIND_TYPE_FACE_VERIFY)){
                setViewVisibility(subDesText, VISIBLE);
                subDesText.setText(context.getResources().getString(
                        R.string.bankcard_add_face_verification));
            }
        }
    }

    /**
     * Builds the title as card name, optional product name and masked digits. For example, last
     * digits "**** 1234" become "1234" after removing the asterisks and trimming, giving
     * "Name(1234)". A GL product whose issuer maps to a bank name gives "Name-BankName(1234)". The
     * subtitle is hidden because the digits are already in the title, and state goes to the
     * description row.
     */
    public final void setSupplementText(CardViewBean viewModel, String state) {
        String last4 = viewModel.getLastDigits();
        String supplementText = "";
        if (!TextUtils.isEmpty(last4)) {
            supplementText = "("
                + viewModel.getLastDigits().replace("****", "")
                .trim()
                + ")";
        }

        String cardName = viewModel.getCardName();
        if(context!=null && isCardGlProduct(viewModel.getProductId())){
            String productName = CardGlUtil.getBankName(context, CardGlUtil.extractBankCode(viewModel.getIssuerId()));
            if (!TextUtils.isEmpty(productName)) {
                cardName += "-" + productName;
            }
        }

        titleText.setText(cardName + supplementText);
        setViewVisibility(subTitleText, GONE);
        setViewVisibility(subDesText, VISIBLE);
        subDesText.setText(state);
    }

    /**
     * Main entry for binding data. A null wrapper or null inner bean is logged and ignored,
     * leaving the view as it was. Otherwise the bean is stored for the add button text and
     * listener tags, and the width is recomputed from screenStatus and minimalStyle before the
     * image path is chosen.
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        CardViewBean cardViewBean = null;
        if ((cardViewBeanEx == null) || (cardViewBeanEx.getViewBean() == null)) {
            LogC.info(LOG_TAG, "setViewValue cardViewBean is null", false);
            return;
        } else {
            this.cardViewBeanEx = cardViewBeanEx;
            updateLayoutWidth();
            cardViewBean = cardViewBeanEx.getViewBean();
        }

        // GL cards get a freshly inflated card image view each bind, because removeAllViews drops
        // the previous one, and the static image is hidden. The CardGlView is looked up after
        // insertion, so it must be found inside the inflated layout.
        if (CardGlUtil.isCardGlCard(cardViewBean)) {
            cardGlContainer.setAlpha(logoAlpha);
            setViewVisibility(cardGlContainer, VISIBLE);
            cardGlContainer.removeAllViews();
            cardGlContainer.addView(createCardImageView());
            CardSettings cardSettings = new CardSettings();
            cardSettings.setProductId(cardViewBean.getCardDebrief());
            cardSettings.setName(cardViewBean.getCardSubName());
            cardSettings.setCardNum(cardViewBean.getCardNumber());
            cardSettings.setCardImageUrl(cardViewBean.getCardImageUrl());
            cardSettings.setBankLogoRes(cardViewBean.getLogoImageId());
            setViewVisibility(cardImage, View.GONE);
            CardGlView glView = (CardGlView) findViewById(R.id.hcard_card_image);
            glView.setCornerRadius(8.0f);
            glView.setCardSettings(cardSettings);
        }else if(isSupplementCardType(cardViewBean.getCardType()) || isCardGlProduct(cardViewBean.getProductId()) || isSpecialIssuer(cardViewBean.getIssuerId())) {
            showBankCardImage(cardViewBean);
            setViewVisibility(cardGlContainer, View.GONE);
        }else {
            setViewVisibility(cardGlContainer, View.GONE);
            // For other cards a local resource id wins over a URL. With only a URL, bus and access
            // cards get a default bitmap as placeholder, fallback and error image. Other types
            // load with no placeholder, and with neither source the image is hidden.
            if (cardViewBean.getLocalImageId() > 0) {
                setViewVisibility(cardImage, VISIBLE);
                WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_setViewValue_card_img", context, cardImage)
                        .setResId(cardViewBean.getLocalImageId()));
            } else if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
                setViewVisibility(cardImage, VISIBLE);
                Drawable defImg = getDefaultCardDrawable(cardViewBean);
                if (defImg != null) {
                    RequestOptions options = new RequestOptions().placeholder(defImg)
                            .fallback(defImg)
                            .error(defImg);
                    WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_setViewValue_card_img", context, cardImage)
                            .setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(options));
                } else {
                    WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_setViewValue_card_img", context, cardImage)
                            .setUrl(cardViewBean.getCardImageUrl()));
                }
            } else {
                LogC.info(LOG_TAG, "no card url", false);
                setViewVisibility(cardImage, GONE);
            }
        }
        // Texts are set after the images, and setLogo runs after setTextView because it may hide
        // subTitleText for transport and car key cards that have a sub name.
        setTextView(cardViewBean);
        setAddButtonText();
        setLogo(cardViewBean);
        // cardImage is faded on every path, including when it is hidden, so it is already faded if
        // a later bind shows it.
        cardImage.setAlpha(logoAlpha);
        setViewVisibility(cloudTypeText, VISIBLE);
    }

    /**
     * Inflated without a parent, so the caller must add the view to a container, as setViewValue
     * does with cardGlContainer.
     */
    public final View createCardImageView() {
        return View.inflate(context, R.layout.huaweicard_imageview, null);
    }

    /**
     * Returns a placeholder only for bus cards (type 11) and access cards (type 13), decoding a
     * new bitmap on each call; any other type or a null bean gives null, which makes setViewValue
     * load the URL without a placeholder.
     */
    public final Drawable getDefaultCardDrawable(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return null;
        }
        if (cardViewBean.getCardType() == CARD_TYPE_BUS_CARD) {
            return new BitmapDrawable(this.context.getResources(),
                    BpDecodeUtil.decodeResource(this.context.getResources(), R.drawable.bus_card_default));
        } else if (cardViewBean.getCardType() == CARD_TYPE_ACCESS_CARD) {
            return new BitmapDrawable(this.context.getResources(),
                    BpDecodeUtil.decodeResource(this.context.getResources(), R.drawable.accesscard_default_pic));
        }
        return null;
    }

    /**
     * 显示卡面图片
     */
    public final void showBankCardImage(CardViewBean cardViewBean) {
        // Unlike the default branch in setViewValue, the URL is tried before the local resource id
        // here.
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            setViewVisibility(cardImage, VISIBLE);
            WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_showBankCardImg_card_img", context, cardImage )
                    .setUrl(cardViewBean.getCardImageUrl()));
        } else if (cardViewBean.getLocalImageId() > 0) {
            setViewVisibility(cardImage, VISIBLE);
            WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_showBankCardImg_card_img", context, cardImage)
                    .setResId(cardViewBean.getLocalImageId()));
        } else {
            LogC.info(LOG_TAG, "no card url", false);
            setViewVisibility(cardImage, GONE);
        }
    }

    /**
     * Sets the cloud label, the brand logo and the icon text row by card type. Transport (14) and
     * car key (12) cards with a sub name switch to the other-device label and show the sub name
     * with an icon and a bubble hint. Only transport cards load a round logo. All other types hide
     * both views and may get the other-device label through setOtherDeviceLabel.
     */
    private void setLogo(CardViewBean cardViewBean) {
        if (brandLogoImage == null) {
            LogC.info(LOG_TAG, "cardLogo is null", false);
            return;
        }

        // Reset on every bind so an other-device label from an earlier bean does not stay on a
        // reused view.
        cloudTypeText.setText(ResourceUtil.getStringId(context, "transportation_on_cloud_card"));
        brandLogoImage.setAlpha(logoAlpha);
        int cardType = cardViewBean.getCardType();
        if ((cardType == CARD_TYPE_TRANSPORT_CARD) || (cardType == CARD_TYPE_CARKEY)) {
            if (TextUtils.isEmpty(cardViewBean.getCardSubName())) {
                setViewVisibility(withIconText, GONE);
            } else {
                cloudTypeText.setText(ResourceUtil.getStringId(context, "transportation_other_device_card"));
                setViewVisibility(subTitleText, GONE);
                setViewVisibility(withIconText, VISIBLE);
                withIconText.setNeedIcon(true);
                withIconText.setText(cardViewBean.getCardSubName());
                withIconText.setBubbleText(context.getResources().getString(R.string.wallet_nfc_card_device_requirement_carkey, 1));
            }
            if (cardType == CARD_TYPE_TRANSPORT_CARD) {
                String url = cardViewBean.getLogoImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    int placeHolder = R.drawable.brand_logo_accesscard;
                    RequestOptions options = new RequestOptions().placeholder(placeHolder)
                            .fallback(placeHolder)
                            .circleCrop()
                            .error(placeHolder);
                    setViewVisibility(brandLogoImage, VISIBLE);
                    WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_setLogo_brand_logo_image", context, brandLogoImage)
                            .setUrl(url).setRequestOptions(options));
                    // When the logo URL does not start with "http" and a logo resource id is set,
                    // a second load into the same view uses that resource id with the same
                    // round-crop options.
                    if (!url.startsWith("http") && cardViewBean.getLogoImageId() != 0) {
                        WalletImageLoader.load(new WalletImageRequest(false, "NotAddCardsView_setLogo_brand_logo_image", context, brandLogoImage)
                                .setResId(cardViewBean.getLogoImageId()).setRequestOptions(options));
                    }
                } else {
                    setViewVisibility(brandLogoImage, GONE);
                }
            } else {
                setViewVisibility(brandLogoImage, GONE);
            }
        } else {
            setViewVisibility(brandLogoImage,GONE);
            setViewVisibility(withIconText, GONE);
            setOtherDeviceLabel(cardViewBean, cardType);
        }
    }

    /**
     * Null-tolerant so that views absent from one of the two layouts can be toggled without
     * checks.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Equals is called on the constant, so a null issuer id gives false.
     */
    public static boolean isSpecialIssuer(String issuerId){
        return SPECIAL_ISSUER_ID.equals(issuerId);
    }

    public static boolean isCardGlProduct(String productId) {
        return CardGlUtil.isCardGlProduct(productId);
    }

    @Override
    public void setDividerVisibility(boolean isVisible) {
        View dividerLine = this.findViewById(R.id.card_item_view_divider);
        if (isVisible) {
            setViewVisibility(dividerLine,VISIBLE);
        } else {
            setViewVisibility(dividerLine,GONE);
        }
    }

    /**
     * Switches to the other-device label only for bus cards (type 11) that have original data and
     * are neither traffic cloud nor traffic activity cards; otherwise the label set by setLogo
     * stays.
     */
    public final void setOtherDeviceLabel(CardViewBean cardViewBean, int cardType) {
        if (cardViewBean != null && cardViewBean.getOrgData() != null && cardType == CARD_TYPE_BUS_CARD
                && !cardViewBean.isTrafficCloudCard() && !cardViewBean.isTrafficActivityCard()) {
            cloudTypeText.setText(ResourceUtil.getStringId(context, "transportation_other_device_card"));
        }
    }

    /**
     * A non-empty extra string from the bean wins. Otherwise the add string is resolved by name,
     * and the text is left unchanged when the lookup returns 0 or less. It relies on
     * cardViewBeanEx being set, which setViewValue does before calling it.
     */
    private void setAddButtonText() {
        if (!TextUtils.isEmpty(cardViewBeanEx.getExtra())) {
            addButton.setText(cardViewBeanEx.getExtra());
        } else {
            int titleId = ResourceUtil.getStringId(context, "wb_card_manager_add");
            if (titleId > 0) {
                addButton.setText(titleId);
            }
        }
    }

    /**
     * 屏幕状态
     */
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * 调整视图宽度
     */
    public void updateLayoutWidth() {
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams cardLayoutParams = (LayoutParams) layoutParams;
            cardWidth = CardPackageCommonUtils.getCardWidth(context, screenStatus,minimalStyle);
            if (AccountComonUtil.isNeedPageMargin()) {
                cardWidth = cardWidth - (UiUtil.getSafeSideDistance() * 2);
            }
            boolean x = UiUtil.isLargeScreen(context);
            int orientation = this.getResources().getConfiguration().orientation;
            if (x && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                cardWidth = cardWidth - UiUtil.dp2px(context, CARD_MARGIN_DP);
            }
            cardLayoutParams.width = cardWidth;
            cardLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardLayout.setLayoutParams(cardLayoutParams);
        }
    }

    /**
     * Card types 2, 3 and 4 are treated as supplement cards that still need activation.
     */
    public boolean isSupplementCardType(int cardType){
        return cardType == CARD_TYPE_TWO || cardType == CARD_TYPE_THREE || cardType == CARD_TYPE_FOUR;
    }

    /**
     * 清除所有图片
     */
    public void releaseImages() {
        WalletImageLoader.clear(cardImage);
        WalletImageLoader.clear(brandLogoImage);
    }

    @Override
    public void setMinimalEntranceStyle() {
        if (isElderMode()) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        }
        withIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        subDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        RelativeLayout.LayoutParams addButtonLayoutParam = new RelativeLayout.LayoutParams(0, 0);
        addButton.setLayoutParams(addButtonLayoutParam);
        // The cast assumes contentLayout sits in a RelativeLayout in both layouts; other params
        // would throw ClassCastException.
        RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        centerLayoutParams.addRule(RelativeLayout.START_OF, R.id.rl_card_layout);
        centerLayoutParams.setMarginEnd(UiUtil.dp2px(context, 24.0f));
        contentLayout.setLayoutParams(centerLayoutParams);
        View viewRightArrow = findViewById(R.id.card_item_view_right_arrow);
        setViewVisibility(viewRightArrow, VISIBLE);
        cardLayout.setBackground(null);
        minimalStyle = true;
    }

    /**
     * 设置添加卡按钮事件
     */
    public void setOnAddCardsClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.info(LOG_TAG, "setOnAddCardsClickListener onClickListener", false);
            addButton.setTag(cardViewBeanEx);
            addButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * 多选监听事件
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null) {
            LogC.info(LOG_TAG, "setOnCheckedChangeListener OnCheckedChangeListener", false);
            statusCheckBox.setTag(cardViewBeanEx);
            statusCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            setTag(cardViewBeanEx);
            this.setOnClickListener(onClickListener);
            withIconText.getHwTextView().setTag(cardViewBeanEx);
            withIconText.setTextClickListener(onClickListener);
        }
    }
}
