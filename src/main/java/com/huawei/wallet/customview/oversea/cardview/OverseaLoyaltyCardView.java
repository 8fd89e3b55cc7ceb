/*
 * Renders one loyalty or membership pass as a card view: a background image or colour, a round
 * logo, a name and sub-name, a card number or a JSON-described block of up to three index texts,
 * right-hand copywrite titles, and an expired, default or inactive marker. setData is the entry
 * point. It loads the images, sizes the card, then binds each text region from the CardViewBean in
 * a fixed order. Every size comes from getCardItemWidth, and the height follows a design ratio
 * based on either cardBaseHeight (set in the constructor) or the compact flag. Whether a
 * status-click listener is set changes three things: the background is blurred, the card number is
 * hidden, and the inactive overlay is shown.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.click.MemberCardBlurGlideLoadImageListener;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class OverseaLoyaltyCardView extends CardItemView {
    /**
     * Design height used as cardBaseHeight when UiUtil reports a card style type above zero;
     * otherwise the constructor uses 205.
     */
    public static final int DESIGN_HEIGHT = 196;

    public static final String TAG = "OverseaLoyaltyCardView";

    /**
     * Design width of the compact ratio; the sizing methods use the literal 196/312 with the same
     * values.
     */
    public static final int DESIGN_WIDTH = 312;

    /**
     * Position code for the centre index block; bindLeftInfo and its helpers compare against the
     * literal 1.
     */
    public static final int POSITION_CENTER = 1;

    /**
     * File name that marks a logo URL as the default logo; setLogoImage checks the same name as a
     * literal.
     */
    public static final String DEFAULT_LOGO_FILE = "ic_membership_img.png";

    /**
     * Position code for the bottom index block; any position other than 1 is treated as bottom.
     */
    public static final int POSITION_BOTTOM = 2;

    /**
     * When non-null, setCardImageBg blurs the background, setData hides the card number, and
     * showInactiveStatus shows the activation overlay wired to this listener.
     */
    public OnClickListener cardStatusClickListener;

    /**
     * Corner radius in dp for the remote background image, converted to px with UiUtil.dpToPx at
     * load time.
     */
    public float cornersRadius = 24;

    public View cardStatusView;

    public ImageView cardBgImage;

    public ImageView logoImage;

    public TextView mainInfoText;

    public TextView subInfoText;

    public TextView cardNumberText;

    public ImageView expiredIcon;

    public ImageView defaultCardFlag;

    public LinearLayout leftCenterLayout;

    public TextView centerIndex1Text;

    public TextView centerIndex2Text;

    public TextView centerIndex3Text;

    public TextView disabledIconText;

    public LinearLayout leftBottomLayout;

    public TextView bottomIndex1Text;

    public TextView bottomIndex2Text;

    public TextView bottomIndex3Text;

    public LinearLayout copywriteLayout;

    public TextView rightTitleText;

    public TextView rightSubtitleText;

    public ShadowImgView shadowEngineView;

    /**
     * When positive, getCardItemWidth uses this as the side margin in px in place of
     * R.dimen.margin_l; it does not set the card width directly.
     */
    public int cardWidthOverride;

    /**
     * When true, every sizing method uses the fixed 196:312 ratio in place of cardBaseHeight:328.
     */
    public boolean useCompactRatio;

    public OverseaLoyaltyCardView(Context context) {
        this(context, null);
    }

    public OverseaLoyaltyCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaLoyaltyCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated before cardBaseHeight is chosen, so initViews can run against it;
        // the height ratio only matters later, when setData sizes the views.
        setLayout(R.layout.card_oversea_loyalty_one_card);
        if (UiUtil.getCardStyleType() > 0) {
            this.cardBaseHeight = DESIGN_HEIGHT;
        } else {
            this.cardBaseHeight = 205;
        }
    }

    public OverseaLoyaltyCardView(Context context, int cardWidth) {
        this(context, null);
        // Assigned after the delegating constructor returns; getCardItemWidth reads it on each
        // call, so later sizing picks it up.
        this.cardWidthOverride = cardWidth;
    }

    public OverseaLoyaltyCardView(Context context, boolean isCompact) {
        this(context, null);
        // Also assigned after construction; the sizing methods read it each time they run.
        this.useCompactRatio = isCompact;
    }

    /**
     * Concrete TypeToken subclass that keeps the generic List<CardCommonInfo> type at runtime, so
     * Gson builds CardCommonInfo elements rather than generic maps.
     */
    public static class MyType extends TypeToken<List<CardCommonInfo>> {
    }

    private String getCardNumber(CardViewBean cardViewBean) {
        // The number comes from the card-number info's value and falls back to the pass id when
        // that value is missing or empty.
        String cardNumber = "";
        CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
        if (cardNumberInfo != null) {
            cardNumber = cardNumberInfo.getValue();
        }
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumber = cardViewBean.getCardPassId();
        }
        return cardNumber;
    }

    private void bindLeftInfo(int position, String leftCenterInfo) {
        List<CardCommonInfo> passDataFieldInfos;
        // Position 1 targets the centre block and any other value targets the bottom block. Empty
        // info hides that block and returns before any parsing.
        if (TextUtils.isEmpty(leftCenterInfo)) {
            if (position == 1) {
                this.leftCenterLayout.setVisibility(View.GONE);
            } else {
                this.leftBottomLayout.setVisibility(View.GONE);
            }
            LogC.infoWithFlag(TAG, "leftCenterInfo is empty " + position, false);
            return;
        }
        if (position == 1) {
            this.leftCenterLayout.setVisibility(View.VISIBLE);
        } else {
            this.leftBottomLayout.setVisibility(View.VISIBLE);
        }
        // Expects a JSON array such as [{"key":"index1","value":"Gold","color":"#FFFFFF"}].
        // Malformed JSON is logged and treated like a null result, which leaves the block visible
        // with no texts bound.
        try {
            passDataFieldInfos = (List) new Gson().fromJson(leftCenterInfo, new MyType().getType());
        } catch (JsonSyntaxException exception) {
            LogC.errorWithFlagRaw(TAG, "parse JsonSyntaxException", false);
            passDataFieldInfos = null;
        }
        if (passDataFieldInfos == null) {
            LogC.infoWithFlag(TAG, "passDataFieldInfos is empty", false);
            return;
        }
        int size = passDataFieldInfos.size();
        // Entries are applied in array order, so a repeated key overwrites the earlier entry's
        // text and colour.
        for (int index = 0; index < size; index++) {
            bindInfoByKey(position, passDataFieldInfos.get(index));
        }
    }

    private void bindIndex1(int position, CardCommonInfo passDataFieldInfo) {
        // Index1 defaults to white, while index2 and index3 default to 60% white. A color that is
        // not a valid color string keeps the default.
        int color = getResources().getColor(R.color.white);
        if (UiUtil.isValidColor(passDataFieldInfo.getColor())) {
            color = Color.parseColor(passDataFieldInfo.getColor());
        }
        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideIndexText(position, this.centerIndex1Text, this.bottomIndex1Text);
        } else if (position == 1) {
            setLeftTextView(this.centerIndex1Text, passDataFieldInfo.getValue(), color);
        } else {
            setLeftTextView(this.bottomIndex1Text, passDataFieldInfo.getValue(), color);
        }
    }

    private void bindInfoByKey(int position, CardCommonInfo passDataFieldInfo) {
        // Null entries, empty keys and unknown keys are only logged. Their text views keep
        // whatever visibility and text they already had.
        if (passDataFieldInfo == null || TextUtils.isEmpty(passDataFieldInfo.getKey())) {
            LogC.infoWithFlag(TAG, "passDataFieldInfo is empty", false);
        } else if ("index1".equals(passDataFieldInfo.getKey())) {
            bindIndex1(position, passDataFieldInfo);
        } else if ("index2".equals(passDataFieldInfo.getKey())) {
            bindIndexText(position, this.centerIndex2Text, this.bottomIndex2Text, passDataFieldInfo);
        } else if ("index3".equals(passDataFieldInfo.getKey())) {
            bindIndexText(position, this.centerIndex3Text, this.bottomIndex3Text, passDataFieldInfo);
        } else {
            LogC.infoWithFlag(TAG, "index not exist", false);
        }
    }

    private void bindIndexText(int position, TextView centerText, TextView bottomText, CardCommonInfo passDataFieldInfo) {
        // Index2 and index3 start from 60% white; a colour is parsed only when UiUtil.isValidColor
        // accepts it, which keeps Color.parseColor from receiving an unchecked value.
        int color = getResources().getColor(R.color.card_white_60_percent);
        if (UiUtil.isValidColor(passDataFieldInfo.getColor())) {
            color = Color.parseColor(passDataFieldInfo.getColor());
        }
        // An empty value hides the text view for the chosen position instead of showing a blank
        // line.
        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideIndexText(position, centerText, bottomText);
        } else if (position == 1) {
            setLeftTextView(centerText, passDataFieldInfo.getValue(), color);
        } else {
            setLeftTextView(bottomText, passDataFieldInfo.getValue(), color);
        }
    }

    private void hideIndexText(int position, TextView centerText, TextView bottomText) {
        if (position == 1) {
            centerText.setVisibility(View.GONE);
        } else {
            bottomText.setVisibility(View.GONE);
        }
    }

    private void bindCopywriteTitle(String copywriteTitle, String subTitle) {
        // The layout is hidden only when both strings are empty. Otherwise each non-empty string
        // is shown, and an empty one leaves its text view as it was.
        if (TextUtils.isEmpty(copywriteTitle) && TextUtils.isEmpty(subTitle)) {
            LogC.infoWithFlag(TAG, "coryWriteTitle is empty", false);
            this.copywriteLayout.setVisibility(View.GONE);
            return;
        }
        this.copywriteLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(copywriteTitle)) {
            this.rightTitleText.setVisibility(View.VISIBLE);
            this.rightTitleText.setText(copywriteTitle);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            this.rightSubtitleText.setVisibility(View.VISIBLE);
            this.rightSubtitleText.setText(subTitle);
        }
    }

    private void setCardParams(View cardImageView) {
        // Width comes from getCardItemWidth and height from the selected ratio, so the card frame
        // and the background image end up with the same size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cardImageView.getLayoutParams();
        if (layoutParams != null) {
            int iCardItemWidth = getCardItemWidth();
            if (this.useCompactRatio) {
                layoutParams.width = iCardItemWidth;
                // Compact mode ignores cardBaseHeight and always uses 196:312. For example, a 624 px
                // width gives 624*196/312 = 392 px.
                layoutParams.height = ((iCardItemWidth * 196) / 312);
            } else {
                layoutParams.width = iCardItemWidth;
                // Height follows the design ratio cardBaseHeight:328, truncated by integer division.
                // For example, a 656 px width gives 656*196/328 = 392 px, or 656*205/328 = 410 px.
                layoutParams.height = ((iCardItemWidth * this.cardBaseHeight) / 328);
            }
            // Rule 14 is RelativeLayout.CENTER_HORIZONTAL. It centres the card when the parent is
            // wider than the computed width, for example when two cards share a row.
            layoutParams.addRule(14);
            cardImageView.setLayoutParams(layoutParams);
        }
    }

    private void setExpireUI(CardViewBean cardViewBean) {
        if (this.expiredIcon == null) {
            LogC.info(TAG, "setExpireUI : expireIcon == null");
            return;
        }
        // Any pass state other than 1 shows a disabled marker: a text label when AccountComonUtil
        // enables text status icons, otherwise the icon. A state of 1 changes neither view here.
        if (cardViewBean.getPassState() != 1) {
            if (AccountComonUtil.isTextStatusIconEnabled(this.context)) {
                this.expiredIcon.setVisibility(View.GONE);
                this.disabledIconText.setVisibility(View.VISIBLE);
            } else {
                this.expiredIcon.setVisibility(View.VISIBLE);
                this.disabledIconText.setVisibility(View.GONE);
            }
            UniResourceUtil.applyIconResource(this.expiredIcon);
        }
    }

    @Override // com.huawei.wallet.customview.cardpackage.cardview.CardItemView
    public void initViews() {
        // cardImageRl is the inherited frame that setCardParams and resetCardParams size. The
        // other views are cached here for setData, which dereferences most of them without null
        // checks.
        this.cardImageRl = (RelativeLayout) findViewById(R.id.rl_oversea_loyalty_card);
        this.cardBgImage = (ImageView) findViewById(R.id.iv_oversea_loyalty_one_card_bg);
        this.logoImage = (ImageView) findViewById(R.id.iv_oversea_loyalty_one_card_logo);
        this.mainInfoText = (TextView) findViewById(R.id.tv_oversea_loyalty_one_card_main_info);
        this.subInfoText = (TextView) findViewById(R.id.tv_oversea_loyalty_one_card_sub_info);
        this.cardNumberText = (TextView) findViewById(R.id.tv_oversea_loyalty_one_card_no);
        this.expiredIcon = (ImageView) findViewById(R.id.iv_oversea_loyalty_expired_icon);
        this.disabledIconText = (TextView) findViewById(R.id.tv_loyalty_list_disabled_icon);
        this.leftCenterLayout = (LinearLayout) findViewById(R.id.layout_left_center);
        this.centerIndex1Text = (TextView) findViewById(R.id.tv_center_index1);
        this.centerIndex2Text = (TextView) findViewById(R.id.tv_center_index2);
        this.centerIndex3Text = (TextView) findViewById(R.id.tv_center_index3);
        this.leftBottomLayout = (LinearLayout) findViewById(R.id.layout_left_bottom);
        this.bottomIndex1Text = (TextView) findViewById(R.id.tv_bottom_index1);
        this.bottomIndex2Text = (TextView) findViewById(R.id.tv_bottom_index2);
        this.bottomIndex3Text = (TextView) findViewById(R.id.tv_bottom_index3);
        this.copywriteLayout = (LinearLayout) findViewById(R.id.layout_copywrite);
        this.rightTitleText = (TextView) findViewById(R.id.tv_right_title);
        this.rightSubtitleText = (TextView) findViewById(R.id.tv_right_subtitle);
        this.defaultCardFlag = (ImageView) findViewById(R.id.default_card_flag);
        this.cardStatusView = findViewById(R.id.rl_card_status);
        this.shadowEngineView = (ShadowImgView) findViewById(R.id.shadow_engine_view);
    }

    public final void showInactiveStatus() {
        // Does nothing without a status listener. The overlay also needs the button, the status
        // text and cardStatusView in the layout, and stays untouched if any is missing.
        if (this.cardStatusClickListener != null) {
            HwButton vCardOperate = (HwButton) findViewById(R.id.btn_card_operate);
            TextView vStatusTxtView = (TextView) findViewById(R.id.detail_status_tv);
            View view = this.cardStatusView;
            if (view != null && vCardOperate != null && vStatusTxtView != null) {
                view.setVisibility(View.VISIBLE);
                // String ids are looked up by name at runtime through ResourceUtil rather than
                // through R constants.
                vStatusTxtView.setText(this.context.getResources().getString(ResourceUtil.getStringId(this.context, "ac_card_not_active_des")));
                vCardOperate.setText(this.context.getResources().getString(ResourceUtil.getStringId(this.context, "detail_to_active")));
                vCardOperate.setOnClickListener(this.cardStatusClickListener);
            }
        }
    }

    public final boolean isNfcPassNotOnDevice(CardViewBean cardViewBean) {
        // True only for the public HMS pass type when the NFC flag is exactly "1" and
        // existDevicePass is anything but "true", including absent. setData then hides the card
        // number.
        String isSupportNFC = cardViewBean.getPassParamsMap().get("isSupportNFCCard");
        String existDevicePass = cardViewBean.getPassParamsMap().get("existDevicePass");
        return TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.type.other.hmspublic") && TextUtils.equals(isSupportNFC, "1") && (!TextUtils.equals(existDevicePass, "true"));
    }

    @Override // com.huawei.wallet.customview.cardpackage.cardview.CardItemView
    public int getCardItemWidth() {
        // Layout priority: medium column mode (5 columns plus 4 gutters), then large column mode
        // (4 columns plus 3 gutters), then a width derived from the screen width.
        int screenWidth = UiUtil.getScreenWidth(this.context, null);
        int standardMargin = (int)this.context.getResources().getDimension(R.dimen.margin_l);
        int marginOverride = this.cardWidthOverride;
        if (marginOverride > 0) {
            standardMargin = marginOverride;
        }
        int dimension = (int)this.context.getResources().getDimension(R.dimen.common_margin_8dp);
        HwColumnSystem columnSystem = new HwColumnSystem(this.context, 3);
        if (UiUtil.isMediumColumnMode(columnSystem)) {
            return (UiUtil.getMediumColumnWidth(this.context) * 5) + (UiUtil.getMediumGutterWidth(this.context) * 4);
        }
        if (UiUtil.isLargeColumnMode(columnSystem)) {
            return (UiUtil.getLargeColumnWidth(this.context) * 4) + (UiUtil.getLargeGutterWidth(this.context) * 3);
        }
        // Two cards share a row, separated by the 8dp gap
        return ((UiUtil.getDisplayMode(this.context, null) == 1 || UiUtil.isTabletDevice(this.context)) && !UiUtil.isInMultiWindowModePrivileged(this.context)) ? (screenWidth - (standardMargin * 2) - dimension) / 2 : screenWidth - (standardMargin * 2);
    }

    public OnClickListener getCardStatusClick() {
        return this.cardStatusClickListener;
    }

    public final void setImageParams(ImageView cardBgImage) {
        // Applies the same width and ratio as setCardParams to the background image, but with
        // plain ViewGroup params and no centring rule.
        ViewGroup.LayoutParams layoutParams = cardBgImage.getLayoutParams();
        if (layoutParams != null) {
            int iCardItemWidth = getCardItemWidth();
            if (this.useCompactRatio) {
                layoutParams.width = iCardItemWidth;
                layoutParams.height = ((iCardItemWidth * 196) / 312);
            } else {
                layoutParams.width = iCardItemWidth;
                layoutParams.height = ((iCardItemWidth * this.cardBaseHeight) / 328);
            }
            cardBgImage.setLayoutParams(layoutParams);
        }
    }

    public void resetCardParams(int type) {
        View view = this.cardImageRl;
        // Recomputes the frame size after a width or mode change. It checks with instanceof before
        // casting, so other parent layout types are skipped rather than cast.
        if (view == null) {
            LogC.info(TAG, "resetCardParams cardImageRl is null");
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams)this.cardImageRl.getLayoutParams();
            if (cardParams != null) {
                int iCardItemWidth = getCardItemWidth();
                if (this.useCompactRatio) {
                    cardParams.width = iCardItemWidth;
                    cardParams.height = ((iCardItemWidth * 196) / 312);
                } else {
                    cardParams.width = iCardItemWidth;
                    cardParams.height = ((iCardItemWidth * this.cardBaseHeight) / 328);
                }
                // Centres horizontally, as in setCardParams.
                cardParams.addRule(14);
                this.cardImageRl.setLayoutParams(cardParams);
            }
        }
    }

    /**
     * Sizes the card and its background to a fixed width in px (a card shown outside a list, e.g.
     * on the swipe result page), keeping the design ratio cardBaseHeight:328.
     */
    public void j(int cardWidth) {
        // This method always uses cardBaseHeight and ignores useCompactRatio; for example, 328 px
        // wide with cardBaseHeight 196 gives 196 px. Null views, or views without layout params,
        // are skipped.
        int cardHeight = (cardWidth * this.cardBaseHeight) / 328;
        View[] views = {this.cardImageRl, this.cardBgImage};
        for (View view : views) {
            ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
            if (params != null) {
                params.width = cardWidth;
                params.height = cardHeight;
                view.setLayoutParams(params);
            }
        }
    }

    public final void setCardImageBg(CardViewBean cardViewBean, ImageView cardBgImage) {
        LogC.info(TAG, "setLoyaltyCardImageBg : start");
        String cardImageUrl = cardViewBean.getCardImageUrl();
        // With a status listener the image loads through the blur listener, which is also given
        // cardStatusView. Local ids, background colours and rounded corners are not used on this
        // path.
        if (this.cardStatusClickListener != null) {
            MemberCardBlurGlideLoadImageListener blurListener = new MemberCardBlurGlideLoadImageListener(this.context, cardBgImage, this.cardStatusView);
            blurListener.setBlurRadius(20);
            WalletImageLoader.load(new WalletImageRequest(false, "OverseaLoyaltyCardView_setButton_member_detail_pic", BaseCommonContext.getAppContext(), cardBgImage).setUrl(cardImageUrl).setListener(blurListener));
            // Sizing runs right after the load request is issued, on both the early-return path
            // and the normal one.
            setImageParams(cardBgImage);
            return;
        }
        Drawable defaultDrawable = null;
        // A valid background colour replaces the local drawable. The resulting fallback is shown
        // only when no URL is given.
        int localImageId = cardViewBean.getLocalImageId();
        if (localImageId != 0) {
            defaultDrawable = this.context.getResources().getDrawable(localImageId);
        }
        if (UiUtil.isValidColor(cardViewBean.getBackgroundColor())) {
            defaultDrawable = new ColorDrawable(Color.parseColor(cardViewBean.getBackgroundColor()));
        }
        if (TextUtils.isEmpty(cardImageUrl)) {
            cardBgImage.setImageDrawable(defaultDrawable);
            LogC.info(TAG, "setLoyaltyCardImageBg : show cardImg from default");
        } else {
            WalletImageRequest request = new WalletImageRequest(false, "OverseaLoyaltyCardView_setLoyaltyCardImageBg", this.context, cardBgImage);
            // A remote image gets rounded corners, and the bundled default membership picture
            // serves as placeholder, fallback and error image.
            BaseRequestOptions imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, this.cornersRadius)));
            int defaultPic = R.drawable.membership_card_default_new;
            RequestOptions options = ((RequestOptions)imageOptions.placeholder(defaultPic)).fallback(defaultPic).error(defaultPic);
            WalletImageLoader.load(request.setUrl(cardImageUrl).setOptions(options));
            LogC.info(TAG, "setLoyaltyCardImageBg : show cardImg from Url");
        }
        setImageParams(cardBgImage);
    }

    public final void setLogoImage(CardViewBean cardViewBean, ImageView logoImage) {
        boolean isLogoGone;
        try {
            LogC.info(TAG, "setLoyaltyCardImageLogo : start");
            String logoUrl = cardViewBean.getLogoImageUrl();
            int logoLocal = cardViewBean.getLogoImageId();
            boolean urlIsEmpty = TextUtils.isEmpty(logoUrl);
            // The logo is hidden only when there is neither a URL nor a local id. A URL takes
            // precedence over the local id.
            if (!urlIsEmpty || logoLocal != 0) {
                isLogoGone = false;
            } else {
                isLogoGone = true;
            }
            LogC.info(TAG, "setLoyaltyCardImageLogo : isLogoGone : " + isLogoGone + ", logoLocal == 0 ? " + (logoLocal == 0));
            if (isLogoGone) {
                logoImage.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.VISIBLE);
                if (!urlIsEmpty) {
                    // If there is no card image and the logo URL points to the default logo file,
                    // the local id is shown instead. A zero id there makes getDrawable throw
                    // Resources.NotFoundException, which the catch below logs.
                    if (TextUtils.isEmpty(cardViewBean.getCardImageUrl()) && logoUrl.endsWith("ic_membership_img.png")) {
                        logoImage.setImageDrawable(this.context.getResources().getDrawable(logoLocal));
                        LogC.info(TAG, "setLoyaltyCardImageLogo : show logo from logoLocal");
                    } else {
                        // Remote logos are cropped to a circle.
                        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                            @Override // com.bumptech.glide.request.RequestListener
                            public boolean onLoadFailed(@Nullable GlideException exception, Object glideUrl, Target<Drawable> target, boolean isFirstResource) {
                                LogC.info(OverseaLoyaltyCardView.TAG, "setLoyaltyCardImageLogo : load logoUrl onLoadFailed.");
                                // Fall back to the local logo when the remote one cannot be loaded
                                if (logoLocal != 0) {
                                    // Posting defers the local-resource request until the failed
                                    // request's callback has returned, rather than starting it
                                    // from inside that callback.
                                    logoImage.post(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            WalletImageLoader.load(new WalletImageRequest(false, "OverseaLoyaltyCardView_setLoyaltyCardImageLogo_iv_oversea_loyalty_one_card_logo", OverseaLoyaltyCardView.contextOf(OverseaLoyaltyCardView.this), logoImage).setResourceId(logoLocal));
                                        }
                                    });
                                    // Returning false lets Glide carry on with its normal failure
                                    // handling for the target.
                                    return false;
                                }
                                return false;
                            }

                            @Override // com.bumptech.glide.request.RequestListener
                            public boolean onResourceReady(Drawable resource, Object glideUrl, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                LogC.info(OverseaLoyaltyCardView.TAG, "setLoyaltyCardImageLogo : load logoUrl onResourceReady.");
                                // Returning false lets Glide set the loaded drawable on the target
                                // itself.
                                return false;
                            }
                        };
                        WalletImageLoader.load(new WalletImageRequest(false, "OverseaLoyaltyCardView_setLoyaltyCardImageLogo_iv_oversea_loyalty_one_card_logo", this.context, logoImage).setUrl(logoUrl).setOptions(options).setListener(requestListener));
                        LogC.info(TAG, "setLoyaltyCardImageLogo : show logo from logoUrl");
                    }
                } else {
                    // Reached when there is no URL but a non-zero local id.
                    logoImage.setImageDrawable(this.context.getResources().getDrawable(logoLocal));
                    LogC.info(TAG, "setLoyaltyCardImageLogo : show logo from logoLocal");
                }
            }
        } catch (Resources.NotFoundException exception) {
            LogC.errorWithFlagRaw(TAG, "setLoyaltyCardImageLogo Resources.NotFoundException", false);
        }
    }

    public final void applyShadow() {
        // The shadow view takes the background image as its source and is hidden in dark mode.
        ShadowImgView shadowImgView = this.shadowEngineView;
        if (shadowImgView != null) {
            shadowImgView.setCardImage(this.cardBgImage);
            this.shadowEngineView.setCustomShadowColorFlag(1);
            if (ThemeUtil.isDarkMode(this.context)) {
                this.shadowEngineView.setVisibility(View.GONE);
            } else {
                this.shadowEngineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCardStatusClick(OnClickListener clickListener) {
        this.cardStatusClickListener = clickListener;
    }

    public void setCorners(float corners) {
        this.cornersRadius = corners;
    }

    @Override // com.huawei.wallet.customview.cardpackage.cardview.CardItemView
    public void setData(CardViewBean cardViewBean, Drawable processBg) {
        super.setData(cardViewBean, processBg);
        // Order matters: the background is loaded before setCardParams sizes the frame, and the
        // status listener must already be set for the blur, card-number and inactive-overlay
        // branches to apply.
        setCardImageBg(cardViewBean, this.cardBgImage);
        // Pass types in SPECIAL_PASS_TYPES skip logo binding, so the logo view keeps whatever it
        // showed before.
        if (!NewMemberShipAdapter.SPECIAL_PASS_TYPES.contains(this.cardViewBean.getSrcPassTypeIdentifier())) {
            setLogoImage(cardViewBean, this.logoImage);
        }
        setCardParams(this.cardImageRl);
        applyShadow();
        setExpireUI(cardViewBean);
        this.mainInfoText.setText(cardViewBean.getCardName());
        if (!TextUtils.isEmpty(cardViewBean.getCardSubName())) {
            this.subInfoText.setVisibility(View.VISIBLE);
            this.subInfoText.setText(cardViewBean.getCardSubName());
        } else {
            this.subInfoText.setVisibility(View.GONE);
        }
        String leftBottomInfo = cardViewBean.getLeftBottomInfo();
        // Bottom index info, when present, takes the card number's slot. Without it the bottom
        // block is hidden and the number is shown unless it is hidden by flag, is an NFC pass not
        // on this device, or a status listener is set.
        if (!TextUtils.isEmpty(leftBottomInfo)) {
            this.cardNumberText.setVisibility(View.GONE);
            bindLeftInfo(2, leftBottomInfo);
        } else {
            this.leftBottomLayout.setVisibility(View.GONE);
            if (this.cardViewBean.getIsHideCardNumber() || isNfcPassNotOnDevice(cardViewBean) || this.cardStatusClickListener != null) {
                this.cardNumberText.setVisibility(View.GONE);
            } else {
                this.cardNumberText.setVisibility(View.VISIBLE);
                this.cardNumberText.setText(getCardNumber(cardViewBean));
                // The number is read a second time to build a spoken description, so screen
                // readers announce it as a number rather than as raw text.
                this.cardNumberText.setContentDescription(AccessibilityUtil.getNumberDescription(getCardNumber(cardViewBean)));
            }
        }
        // The centre block is bound whether or not the bottom block was used.
        bindLeftInfo(1, cardViewBean.getLeftCenterInfo());
        bindCopywriteTitle(cardViewBean.getCoryWriteTitle(), cardViewBean.getCoryWriteSubtitle());
        // The default-card flag is shown only when the card is the default and intelligent swipe
        // is disabled.
        boolean result = (!this.cardViewBean.isDefault() || IntelligentSwipeUtil.isIntelligentSwipeEnabled()) ? false : true;
        this.defaultCardFlag.setVisibility(result ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(cardViewBean.getCardBusinessTypeChinese())) {
            this.cardBgImage.setContentDescription(cardViewBean.getCardBusinessTypeChinese());
        }
        // Runs last, so the overlay is applied once all card content is bound.
        showInactiveStatus();
    }

    public void setLeftTextView(TextView textView, String indexStr, int color) {
        // The view is made visible on every call, because hideIndexText may have hidden it during
        // an earlier bind.
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(color);
        textView.setText(indexStr);
        // Spaces are removed only in the content description, so "1 200" is read as "1200" while
        // the visible text keeps its spacing.
        textView.setContentDescription(indexStr.replace(" ", ""));
    }

    public static Context contextOf(OverseaLoyaltyCardView view) {
        // Static accessor that the anonymous Runnable in setLogoImage uses to read this view's
        // inherited context field.
        return view.context;
    }
}
