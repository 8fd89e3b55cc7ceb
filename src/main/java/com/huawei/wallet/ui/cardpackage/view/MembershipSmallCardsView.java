/*
 * Shows one membership-style card as a small tile with a background image, logo, name, number,
 * default-card marker and an optional dimmed cover with a status label. The constructors inflate
 * one content layout and keep its child views in fields. setViewValue stores the CardViewBeanEx,
 * then runs the width, name and number, logo, background, default marker and disabled-state steps
 * in that order. screenStatus and minimalEntranceStyle feed only the width step, so set them
 * before setViewValue. The click-listener setters read the stored bean, so they belong after
 * setViewValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.util.PassViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 卡包 会员卡小卡片视图
 */
public class MembershipSmallCardsView extends LinearLayout implements MinimalEntranStyle {
    /**
     * Logo file name that loadLogoImage checks with endsWith. On a card without its own image URL,
     * a logo URL ending with this name is swapped for the local logo resource.
     */
    public static final String MEMBERSHIP_IMG_NAME = "ic_membership_img.png";

    /**
     * Pass type identifiers compared with equals in setCardNameAndNumber; each one selects its own
     * rule for the name and number shown.
     */
    public static final String PASS_TYPE_LOYALTY = "hwpass.type.loyalty.hmspublic";

    public static final String PASS_TYPE_WALMART = "hwpass.huawei.smkt.pass.walmart";

    public static final String PASS_TYPE_AIRPLANE = "pass.type.membership.airplane";

    public static final String PASS_TYPE_DISCOUNT = "hwpass.cn.com.upcard.pass.discount";

    public static final String PASS_TYPE_SCAN_MEMBERSHIP = "hwpass.com.huawei.pass.scan.membership";

    /**
     * A pass summary subtitle equal to this exact text counts as no subtitle and empties the
     * number.
     */
    public static final String PASS_PREFIX = "Pass.";

    /**
     * Used by showNameAndNumber to strip whitespace. The \s* alternative matches whole runs of
     * whitespace, so replaceAll with an empty string removes every whitespace character; "1234
     * 5678" becomes "12345678".
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    public static final String TAG = "CARD_PACKAGE_" + MembershipSmallCardsView.class.getSimpleName();

    /**
     * Card types that get the dimmed cover in updateDisabledState when passState is not 1. The
     * static block fills this list once, and every instance shares it.
     */
    public static List<Integer> DISABLED_CARD_TYPES = new ArrayList<>();

    static {
        DISABLED_CARD_TYPES.add(Integer.valueOf(1002));
        DISABLED_CARD_TYPES.add(Integer.valueOf(1003));
        DISABLED_CARD_TYPES.add(Integer.valueOf(507));
    }

    public HwImageView backgroundImage;

    public HwImageView logoImage;

    public HwTextView cardNameText;

    public HwTextView cardNumberText;

    public HwImageView angleDefaultImage;

    public Context context;

    /**
     * Screen mode passed to CardPackageCommonUtils.getCardWidth; it is read only when
     * updateContentWidth runs.
     */
    public int screenStatus = 0;

    /**
     * Set to true by setMinimalEntranceStyle and never reset here; it also feeds the width
     * calculation.
     */
    public boolean minimalEntranceStyle = false;

    /**
     * Bean from the last setViewValue that passed the null check. It stays null until then and
     * serves as the click tag and the source of the button text.
     */
    public CardViewBeanEx cardViewBeanEx;

    public RelativeLayout contentLayout;

    public HwButton addButton;

    public RoundCornersImageView disableCoverImage;

    public TextView disabledIconText;

    public HwTextView cardStatusText;

    public MembershipSmallCardsView(Context context) {
        this(context, null);
    }

    public MembershipSmallCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The content layout is inflated with a null root and added as a
     * child, so all child-view fields are filled before any setter runs.
     */
    public MembershipSmallCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(inflateContentView());
    }

    /**
     * 设置会员卡背景
     * @param backgroundResId  backgroundResId
     */
    public void setImageBg(int backgroundResId) {
        // Loads a resource straight into the background with no placeholder or error options,
        // using the same request tag as the bean-based overload.
        WalletImageRequest walletImageRequest =
            new WalletImageRequest("MembershipSmallCardsView_setImageBg_img_bg",
                context, backgroundImage).resource(backgroundResId);
        WalletImageLoader.load(walletImageRequest);
    }

    /**
     * Picks the background source in priority order: a non-empty image URL, else a local resource
     * id above zero, else only a warning, which leaves whatever the view already shows. The
     * default membership drawable is the placeholder, fallback and error image for both loads.
     */
    private void setImageBg(CardViewBean cardViewBean) {
        String imageUrl = cardViewBean.getCardImageUrl();
        int defaultResId = cardViewBean.getLocalImageId();
        RequestOptions requestOptions = new RequestOptions();
        int defaultResource = R.drawable.membership_card_default_new;
        RequestOptions options =
            requestOptions.placeholder(defaultResource).fallback(defaultResource).error(defaultResource);
        if (!TextUtils.isEmpty(imageUrl)) {
            WalletImageRequest request =
                new WalletImageRequest("MembershipSmallCardsView_setImageBg_img_bg", context, backgroundImage).url(
                    imageUrl).options(options);
            WalletImageLoader.load(request);
        } else if (defaultResId > 0) {
            WalletImageRequest request =
                new WalletImageRequest("MembershipSmallCardsView_setImageBg_img_bg", context, backgroundImage).resource(
                    defaultResId).options(options);
            WalletImageLoader.load(request);
        } else {
            LogC.warn(TAG, "err load small view bg", false);
        }
    }

    /**
     * Looks up the child views once. The divider and right arrow are not kept here;
     * setDividerVisibility and setMinimalEntranceStyle find them on demand.
     */
    private View inflateContentView() {
        View contentView = inflate(context, R.layout.card_package_membership_small_cards_view, null);
        contentLayout = contentView.findViewById(R.id.rl_content);
        backgroundImage = contentView.findViewById(R.id.img_bg);
        logoImage = contentView.findViewById(R.id.img_logo);
        cardNameText = contentView.findViewById(R.id.tv_card_name);
        cardNumberText = contentView.findViewById(R.id.tv_card_number);
        angleDefaultImage = contentView.findViewById(R.id.angle_default_image);
        disableCoverImage = contentView.findViewById(R.id.iv_disable_cover);
        disabledIconText = contentView.findViewById(R.id.tv_disabled_icon);
        cardStatusText = contentView.findViewById(R.id.tv_card_status);
        addButton = contentView.findViewById(R.id.btn_add);
        return contentView;
    }

    /**
     * Width comes from screenStatus and the minimal style flag. The params change only when
     * contentLayout carries LinearLayout params; otherwise the layout's own width stays.
     */
    private void updateContentWidth() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layoutParams;
            linearLayout.width = CardPackageCommonUtils.getCardWidth(context, screenStatus, minimalEntranceStyle);
            contentLayout.setLayoutParams(linearLayout);
        }
    }

    /**
     * The number starts as the number-info value, or the plain card number when info is null or
     * its value is empty. One pass-type rule may then replace the name or number. A non-empty
     * summary subtitle then overrides the number, and the epcard type finally overrides it with
     * the sub name. Later steps win: a Walmart pass with subtitle "Gold" shows "Gold", not an
     * empty number.
     */
    private void setCardNameAndNumber(CardViewBean cardViewBean) {
        String passType = cardViewBean.getCardPassType();
        String name = cardViewBean.getCardName();
        CardCommonInfo info = cardViewBean.getCardNumberInfo();
        String number =
            (info == null || TextUtils.isEmpty(info.getValue())) ? cardViewBean.getCardNumber() : info.getValue();

        // Only the first matching branch applies. Scan membership is tested before the airplane
        // check, so a scan pass with card type 501 keeps its scan number. The loyalty branch fires
        // only when the name is empty; a loyalty pass that has a name falls through to the log
        // line.
        if (PASS_TYPE_SCAN_MEMBERSHIP.equals(passType)) {
            // 扫码会员卡
            number = cardViewBean.getScanCardNo();

        } else if (PASS_TYPE_AIRPLANE.equals(passType) || cardViewBean.getCardType() == 501) {
            // 航空会员卡
            name = cardViewBean.getCardAirNewName();
            // The airline name and number values replace both texts chosen so far, even when they
            // are empty.
            number = cardViewBean.getCardAirNewNoValue();

        } else if (PASS_TYPE_DISCOUNT.equals(passType)) {
            // 优惠券
            name = cardViewBean.getCardBusinessTypeChinese();

        } else if (PASS_TYPE_LOYALTY.equals(passType) && TextUtils.isEmpty(name)) {
            // 积分卡
            name = cardViewBean.getCardBusinessTypeChinese();

        } else if (PASS_TYPE_WALMART.equals(passType)) {
            // 沃尔玛渠道卡面
            number = "";
        } else {
            LogC.info(TAG, "setCardNameAndNumber passType = " + passType, false);
        }

        String passSummarySubTitle = cardViewBean.getPassSummarySubTitle();
        if (!TextUtils.isEmpty(passSummarySubTitle)) {
            // The subtitle wins over any number chosen above. The exact text PASS_PREFIX counts as
            // an empty subtitle and hides the number row.
            number = !TextUtils.equals(passSummarySubTitle, PASS_PREFIX) ? passSummarySubTitle : "";
        }

        if ("hwpass.license.epcard".equals(passType)) {
            // Checked last, so for this type the sub name replaces even a subtitle.
            number = cardViewBean.getCardSubName();
        }
        showNameAndNumber(number, name);
    }

    /**
     * Pass types in NewMemberShipAdapter.SPECIAL_PASS_TYPES show no logo: the view is cleared
     * through the loader and its drawable set to null. All other types go through loadLogoImage.
     */
    private void setImgLogo(CardViewBean cardViewBean) {
        if (NewMemberShipAdapter.SPECIAL_PASS_TYPES.contains(cardViewBean.getSrcPassTypeIdentifier())) {
            WalletImageLoader.clear(logoImage);
            logoImage.setImageDrawable(null);
        } else {
            // load logo
            loadLogoImage(cardViewBean, logoImage);
        }
    }

    /**
     * An empty name shows the generic membership card string. An empty number hides the number row
     * rather than leaving blank space; a non-empty number is shown with all whitespace removed.
     */
    public final void showNameAndNumber(String cardNumber, String cardName) {
        if (!TextUtils.isEmpty(cardName)) {
            cardNameText.setText(cardName);
        } else {
            cardNameText.setText(getResources().getString(com.huawei.wallet.customview.R.string.membership_card));
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            Matcher matcher = WHITESPACE_PATTERN.matcher(cardNumber);
            String matchCardNumber = matcher.replaceAll("");
            cardNumberText.setVisibility(VISIBLE);
            cardNumberText.setText(matchCardNumber);
        } else {
            cardNumberText.setVisibility(GONE);
        }
    }

    /**
     * 清除卡片图片
     */
    public void clearImages() {
        WalletImageLoader.clear(backgroundImage);
        WalletImageLoader.clear(logoImage);
    }

    /**
     * The white 60 percent cover and the status text that PassViewUtil gives for state 3 appear
     * only when passState is not 1 and cardType is in DISABLED_CARD_TYPES. For example, type 507
     * with passState 2 is covered, but type 507 with passState 1 is not. The disabled icon stays
     * hidden either way. The else branch hides all three views, so a rebound view drops an earlier
     * cover.
     */
    public final void updateDisabledState(int cardType, int passState) {
        if (passState != 1 && DISABLED_CARD_TYPES.contains(cardType)) {
            disableCoverImage.setVisibility(VISIBLE);
            ColorDrawable cd =
                new ColorDrawable(context.getResources().getColor(R.color.CS_white_60_percent));
            HwGlideUtil.loadDrawable(context, cd, disableCoverImage, null);
            disabledIconText.setVisibility(GONE);
            cardStatusText.setVisibility(VISIBLE);
            cardStatusText.setText(context.getString(
                PassViewUtil.getStateTextResId(3)));
        } else {
            disableCoverImage.setVisibility(GONE);
            disabledIconText.setVisibility(GONE);
            cardStatusText.setVisibility(GONE);
        }
    }

    /**
     * 加载logo到ImageView
     * @param cardViewBean param
     * @param logoImageView param
     */
    public final void loadLogoImage(CardViewBean cardViewBean, ImageView logoImageView) {
        // With a logo URL, the local logo id is used directly when the card has no image URL and
        // the logo URL ends with MEMBERSHIP_IMG_NAME, or when an airline card number is present.
        // Otherwise the URL is loaded circle-cropped, with the local id as placeholder, error and
        // fallback. Without a URL, a positive local id is shown; failing that, the logo is
        // cleared.
        try {
            String tag = TAG;
            LogC.debug(tag, "setKitCardImageLogo : start");
            String logoImgUrl = cardViewBean.getLogoImageUrl();
            int logoLocal = cardViewBean.getLogoImageId();
            if (!TextUtils.isEmpty(logoImgUrl)) {
                if ((TextUtils.isEmpty(cardViewBean.getCardImageUrl()) && logoImgUrl.endsWith(
                    MEMBERSHIP_IMG_NAME)) || !TextUtils.isEmpty(cardViewBean.getAirlineCardNumber())) {
                    logoImageView.setImageDrawable(context.getResources().getDrawable(logoLocal));
                    LogC.debug(tag, "setKitCardImageLogo : show logo from logoLocal");
                } else {
                    RequestOptions options =
                        RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoLocal).error(logoLocal)
                            .fallback(logoLocal);
                    WalletImageRequest request =
                        new WalletImageRequest("MembershipSmallCardsView_setKitCardImageLogo_img_logo", context,
                            logoImageView).url(logoImgUrl).options(options);
                    WalletImageLoader.load(request);
                    LogC.debug(tag, "setKitCardImageLogo : show logo from logoUrl");
                }
            } else if (logoLocal > 0) {
                logoImageView.setImageDrawable(context.getResources().getDrawable(logoLocal));
                LogC.debug(tag, "setKitCardImageLogo : show logo from logoLocal");
            } else {
                logoImageView.setImageDrawable(null);
            }
        } catch (Resources.NotFoundException e) {
            // getDrawable throws Resources.NotFoundException for an id that names no resource,
            // such as a logoLocal of 0 on the direct paths. The logo is then left empty instead of
            // failing the bind.
            LogC.e(TAG, "setKitCardImageLogo Resources.NotFoundException");
            logoImageView.setImageDrawable(null);
        }
    }

    /**
     * Sets both texts exactly as given. There is no default name and no whitespace stripping, and
     * the number row is made visible even for empty text.
     */
    public void setCardNameAndNum(String name, String number) {
        cardNameText.setText(name);
        cardNumberText.setVisibility(VISIBLE);
        cardNumberText.setText(number);
    }

    @Override
    public void setDividerVisibility(boolean visible) {
        // Looked up on each call rather than kept from inflation.
        View divider = findViewById(R.id.card_item_view_divider);
        if (visible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * Switches to the compact style: smaller text, a visible right arrow and no content
     * background. The flag it sets changes the width only on the next setViewValue.
     */
    @Override
    public void setMinimalEntranceStyle() {
        cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cardNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        View rightArrow = findViewById(R.id.card_item_view_right_arrow);
        rightArrow.setVisibility(VISIBLE);
        contentLayout.setBackground(null);
        minimalEntranceStyle = true;
    }

    /**
     * Reads cardViewBeanEx, so it needs a prior setViewValue. The button appears, tagged with the
     * bean, only when a listener and non-empty button text both exist. Otherwise it is hidden, so
     * passing null also removes it from view.
     */
    public void setOnAddCardsClickListener(OnClickListener listener) {
        String addToCardsText = cardViewBeanEx.getButtonText();
        if (listener != null && !TextUtils.isEmpty(addToCardsText)) {
            LogC.info(TAG, "setOnItemClickListener onClickListener", false);
            addButton.setTag(cardViewBeanEx);
            addButton.setVisibility(VISIBLE);
            addButton.setText(addToCardsText);
            addButton.setOnClickListener(listener);
        } else {
            addButton.setVisibility(GONE);
        }
    }

    /**
     * 给View设置点击事件
     * @param listener param
     */
    public void setOnItemClickListener(OnClickListener listener) {
        // A null listener changes nothing and leaves any earlier listener in place. The bean is
        // set as contentLayout's tag, so the listener receives the card through the clicked view.
        if (listener != null) {
            LogC.info(TAG, "setOnItemClickListener onClickListener", false);
            contentLayout.setTag(cardViewBeanEx);
            contentLayout.setOnClickListener(listener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * 设置卡面的信息
     * @param cardViewBeanEx param
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // A null wrapper or a null inner bean leaves the view showing its previous content.
        if (cardViewBeanEx == null || cardViewBeanEx.getCardViewBean() == null) {
            LogC.info(TAG, "setViewValue CardViewBeanEx is null", false);
            return;
        }
        this.cardViewBeanEx = cardViewBeanEx;
        CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
        // Width is recomputed on every bind, picking up screenStatus and the style flag set before
        // it.
        updateContentWidth();
        setCardNameAndNumber(cardViewBean);
        setImgLogo(cardViewBean);
        setImageBg(cardViewBean);
        CardPackageCommonUtils.setDefaultImageVisibility(context, angleDefaultImage, cardViewBean.isDefault());
        updateDisabledState(cardViewBean.getCardType(), cardViewBean.getPassState());
    }
}
