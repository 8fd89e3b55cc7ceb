/*
 * Renders one access-key card in the card package list. The constructor inflates the card layout
 * and caches its child views, and setValue fills them from a CardViewBeanEx. setValue first hands
 * the screen status and the bean to the CardView parent. It then loads the background, toggles the
 * default-card badge, loads the logo, and picks the status badge and the text colors. Last, it
 * builds the content description from the two titles and the badge visibility. Text colors come
 * from the logo resource id or from a digit taken out of the card image URL. Click handling is
 * attached separately and is tagged with the inherited cardViewBeanEx field.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 门禁卡/钥匙卡片视图
 */
public class AccessKeysCardsView extends CardView {
    public static final String TAG = "CARD_PACKAGE_" + AccessKeysCardsView.class.getSimpleName();
    /**
     * Card type compared in setTextColors; a card of any other type always gets card_name_color3
     * for both texts.
     */
    public static final int CARD_TYPE_ACCESS_KEYS = 13;
    /**
     * Status values read in setValue: STATUS_ACTIVE and STATUS_INVALID both keep the status badge
     * visible, but only STATUS_ACTIVE gets the wait-to-activate text, while STATUS_INVALID always
     * gets the disabled text.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INVALID = 233;
    public HwTextView titleView;
    public HwTextView subTitleView;
    public HwImageView logoImage;
    public HwImageView angleDefaultImage;
    public HwTextView statusView;

    public AccessKeysCardsView(Context context) {
        this(context, null);
    }

    public AccessKeysCardsView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All three constructors end here; the lookups below only find the child views after
     * inflateCardLayout has added the layout.
     */
    public AccessKeysCardsView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LogC.info(TAG, "AccessKeysCardsView start");
        inflateCardLayout(R.layout.card_package_access_keys_cards_view);
        angleDefaultImage = findViewById(R.id.angle_default_image);
        logoImage = findViewById(R.id.card_logo);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        statusView = findViewById(R.id.detail_status_right);
    }

    /**
     * Second logo path, run after the URL load in setLogo. It needs a non-empty logo string that
     * does not start with "http" and a non-zero logo resource id. When all three hold, that
     * resource is loaded into the same logo view with the same circle-cropped default-icon
     * options, so a URL-style value never triggers it.
     */
    private void loadLogoById(final CardViewBean cardViewBean, final String str) {
        if (!TextUtils.isEmpty(str) && !str.startsWith("http") && cardViewBean.getLogoImageId() != 0) {
            int cardIcon = R.drawable.brand_logo_personalized_accesscard1;
            RequestOptions error = new RequestOptions().placeholder(cardIcon).fallback(cardIcon).circleCrop().error(cardIcon);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessKeysCardsView_dealWithKitCardView_card_logo", context, logoImage)
                    .setResId(cardViewBean.getLogoImageId()).setRequestOptions(error));
        }
    }

    /**
     * Loads the logo URL with brand_logo_personalized_accesscard1 as placeholder, fallback and
     * error image. The view is shown only for a non-empty URL; an empty one leaves it INVISIBLE,
     * which keeps its layout space. loadLogoById may then load a resource id over it.
     */
    private void setLogo(CardViewBean cardViewBean) {
        String logoImageUrl = cardViewBean.getLogoImageUrl();
        if (!TextUtils.isEmpty(logoImageUrl)) {
            int cardIcon = R.drawable.brand_logo_personalized_accesscard1;
            RequestOptions error = new RequestOptions().placeholder(cardIcon).fallback(cardIcon).circleCrop().
                    error(cardIcon);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessKeysCardsView_setLogo_card_logo", context, logoImage)
                    .setUrl(logoImageUrl).setRequestOptions(error));
        }
        if (TextUtils.isEmpty(logoImageUrl)) {
            logoImage.setVisibility(View.INVISIBLE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
        }
        loadLogoById(cardViewBean, logoImageUrl);
    }

    /**
     * Reads a color index when the card image URL contains "personalise": it takes the last path
     * segment and parses its fifth character from the end. For a segment "bg_3.png" (length 8) the
     * character at index 3 is '3', giving 3. Returns 0 when the URL is null or lacks the marker,
     * when the segment is shorter than 5 characters, or when that character is not a digit.
     */
    public final int getCardColorIndex(CardViewBean cardViewBean) {
        int i = 0;
        if (cardViewBean.getCardImageUrl() != null && cardViewBean.getCardImageUrl().contains("personalise")) {
            String substring = cardViewBean.getCardImageUrl().substring(cardViewBean.getCardImageUrl().lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(substring) && substring.length() >= 5) {
                char digit = substring.toCharArray()[substring.length() - 5];
                try {
                    i = Integer.parseInt(String.valueOf(digit));
                } catch (NumberFormatException unused) {
                    LogC.error(TAG, "personalise card color index NumberFormatException");
                }
            }
        }
        return i;
    }

    public void clearLogo() {
        WalletImageLoader.clearImageView(logoImage);
    }

    /**
     * Applies one color to both given text views. For access-key cards the branches are tried in
     * order, and each one matches a logo resource id or a color index: 6 gives color1, 3 gives
     * color2, 1 gives color4, 2 gives color5, 5 gives color6, and anything else, including the
     * default 0, gives color3. An earlier branch wins, so an accesscard1 logo with index 3 still
     * gets color1.
     */
    public final void setTextColors(CardViewBean cardViewBean, HwTextView hwTextView, HwTextView hwTextView2) {
        int cardColorIndex = getCardColorIndex(cardViewBean);
        if (cardViewBean.getCardType() == CARD_TYPE_ACCESS_KEYS) {
            if (cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard1 || cardColorIndex == 6) {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color1));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color1));
            } else if (cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard2 || cardColorIndex == 3) {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color2));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color2));
            } else if (cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard4 || cardColorIndex == 1) {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color4));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color4));
            } else if (cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard5 || cardColorIndex == 2) {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color5));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color5));
            } else if (cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard6 || cardColorIndex == 5) {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color6));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color6));
            } else {
                hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color3));
                hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color3));
            }
        } else {
            hwTextView.setTextColor(context.getResources().getColor(R.color.card_name_color3));
            hwTextView2.setTextColor(context.getResources().getColor(R.color.card_name_color3));
        }
    }

    /**
     * A null listener is ignored and any earlier listener stays. The tag is whatever cardViewBeanEx
     * holds at the moment of this call.
     */
    public void setOnCardsClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * The int is the screen status; setScreenStatus and setViewValue run before any child view is
     * filled here, and updateDefaultImage must run before the visibility check near the end.
     */
    public void setValue(CardViewBeanEx cardViewBeanEx, int i) {
        setScreenStatus(i);
        setViewValue(cardViewBeanEx);
        CardViewBean viewBean = cardViewBeanEx.getViewBean();
        CardPackageCommonUtils.loadCardImage(context, backgroundImage, viewBean.getCardImageUrl(), viewBean.getLocalImageId(), viewBean.getDefaultImageId());
        // The default badge shows only for a default card while IntelligentSwipeUtil reports that
        // it is disabled.
        updateDefaultImage(angleDefaultImage, viewBean.isDefault() && !IntelligentSwipeUtil.isEnabled());
        setLogo(viewBean);
        // The badge stays visible when the right-status text equals the wait-to-activate string,
        // or when the status is STATUS_INVALID or STATUS_ACTIVE; every other case makes it GONE.
        statusView.setVisibility(!TextUtils.equals(viewBean.getCardRightStatus(),
                context.getResources().getString(ResourceUtil.getStringId(context, "ac_wait_to_active"))) && viewBean.getStatus() != STATUS_INVALID && viewBean.getStatus() != STATUS_ACTIVE ? View.GONE : View.VISIBLE);
        // STATUS_ACTIVE, or a status other than STATUS_INVALID whose right-status equals the
        // wait-to-activate string, gets the activate background and the wait-to-activate text.
        // Every other case gets the disabled background and the detail_to_invalid text, including
        // STATUS_INVALID whatever its right-status. A hidden badge is still filled.
        if (viewBean.getStatus() == STATUS_ACTIVE || (viewBean.getStatus() != STATUS_INVALID
                && TextUtils.equals(viewBean.getCardRightStatus(),
                context.getResources().getString(ResourceUtil.getStringId(context, "ac_wait_to_active"))))) {
            statusView.setBackgroundResource(R.drawable.shape_activate_bg);
            statusView.setText(ResourceUtil.getStringId(context, "ac_wait_to_active"));
        } else {
            statusView.setBackgroundResource(R.drawable.shape_disabled_bg);
            statusView.setText(ResourceUtil.getStringId(context, "detail_to_invalid"));
        }
        setTextColors(viewBean, titleView, subTitleView);
        // An empty name or subname clears the text, so no value set by an earlier setValue call
        // stays behind.
        if (!TextUtils.isEmpty(viewBean.getCardName())) {
            titleView.setText(viewBean.getCardName());
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(viewBean.getCardSubName())) {
            subTitleView.setText(viewBean.getCardSubName());
        } else {
            subTitleView.setText("");
        }
        // Name and subname are joined with one space, so "Home" and "Door 1" give "Home Door 1".
        String str = viewBean.getCardName() + " " + viewBean.getCardSubName();
        // Checks the visibility set at the updateDefaultImage call above, so that call must
        // come before this one.
        if (angleDefaultImage.getVisibility() == View.VISIBLE) {
            str = str + " " + context.getString(R.string.wc_pass_ticket_disabled);
        }
        cardLayout.setContentDescription(str);
    }
}
