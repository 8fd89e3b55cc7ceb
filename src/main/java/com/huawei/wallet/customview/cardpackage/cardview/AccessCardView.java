/*
 * Builds the list-row view for access cards: initViews looks up the row's image, logo, text and
 * shadow views, and setData fills them from a CardViewBean. setData sets the texts, picks the name
 * colour through setTextColors, then loads the logo and the card face. setTextColors uses
 * parseColorIndex, which reads a digit from a personalised card's image URL. cornerSize is stored
 * by setCornerSize and only takes effect on the next setData call.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.StringUtil;

public class AccessCardView extends CardItemView {
    /**
     * setTextColors compares getCardType() with this value. Beans of any other type keep their
     * existing text colours.
     */
    public static final int ACCESS_CARD_TYPE = 13;
    public TextView cardNameView;
    public TextView cardRightStatusView;
    public TextView cardStatusView;
    public TextView cardSubNameView;
    public ImageView logoImageView;
    /**
     * Passed to the CardImage in setData, so a call to setCornerSize affects the card only after
     * the next setData.
     */
    public float cornerSize;

    public AccessCardView(Context context) {
        this(context, null);
    }

    public AccessCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The constructor passes its layout to setLayout. initViews then depends on that layout's
        // children being present.
        setLayout(R.layout.card_accesscard_left_listview_item);
    }

    @Override
    public void initViews() {
        // No children means the layout was never inflated. The lookups are skipped and every view
        // field stays null.
        if (getChildCount() == 0) {
            LogC.warn("CardItemView", "CardItemView not call super method setLayout(resId)", false);
            return;
        }
        this.cardImageRl = (RelativeLayout) findViewById(R.id.card_image_rl);
        this.cardImage = (ImageView) findViewById(R.id.card_image);
        this.cardShapeImage = (ImageView) findViewById(R.id.card_image_shape);
        this.angleDefaultImage = (ImageView) findViewById(R.id.upper_left_angle_default_image);
        this.logoImageView = (ImageView) findViewById(R.id.card_logo_image);
        this.cardNameView = (TextView) findViewById(R.id.item_card_name);
        this.cardSubNameView = (TextView) findViewById(R.id.item_card_subname);
        this.cardStatusView = (TextView) findViewById(R.id.item_card_status);
        this.cardRightStatusView = (TextView) findViewById(R.id.item_card_right_status);
        this.shadowView = (ShadowEngineView) findViewById(R.id.shadow_view);
    }

    // The color index of a personalised card is the digit five characters before the end of the image file name.
    public final int parseColorIndex(CardViewBean bean) {
        int colorIndex = 0;
        // Only URLs containing "personalise" carry an index. Null and other URLs give 0, which
        // setTextColors matches only through the logo id or the final fallback.
        if (bean.getCardImageUrl() == null || !bean.getCardImageUrl().contains("personalise")) {
            return 0;
        }
        // lastIndexOf returns -1 when character 47 is absent, so the +1 makes the whole URL the
        // file name.
        String fileIndex = bean.getCardImageUrl().substring(bean.getCardImageUrl().lastIndexOf(47) + 1);
        // Names shorter than five characters have no index position, so charAt(length - 5) would
        // go out of range.
        if (TextUtils.isEmpty(fileIndex) || fileIndex.length() < 5) {
            return 0;
        }
        // Example: for "card3.png" (length 9) the character at index 4 is '3', so the index is 3.
        char indexChar = fileIndex.toCharArray()[fileIndex.length() - 5];
        try {
            // A non-digit at that position throws; the exception is logged and the method returns
            // 0.
            colorIndex = Integer.parseInt(String.valueOf(indexChar));
        } catch (NumberFormatException e) {
            LogC.e("CardItemView", "personalise card color index NumberFormatException");
        }
        return colorIndex;
    }

    public void hideShadow() {
        // Removing the padding along with the shadow lets the card fill the space the shadow used
        // to reserve.
        this.shadowView.setPadding(0, 0, 0, 0);
        this.shadowView.setShadowShow(false);
    }

    public final void loadCardImage() {
        try {
            int localImgId = this.cardViewBean.getLocalImageId();
            int defaultImg = R.drawable.accesscard_default_pic;
            // A non-zero bundled drawable id wins over the URL. In that case defaultImage is not
            // updated.
            if (localImgId != 0) {
                Glide.with(this.context).load(localImgId).into(this.cardImage);
                return;
            }
            // defaultImage is set only on the URL path. The same drawable is also the placeholder,
            // fallback and error image, so a missing URL or a failed load still shows a card.
            this.defaultImage = this.context.getResources().getDrawable(defaultImg);
            WalletImageLoader.load(new WalletImageRequest(false, "accessCardView_setLocalImg", this.context, this.cardImage).setUrl(this.cardViewBean.getCardImageUrl()).setOptions(new RequestOptions().placeholder(defaultImg).fallback(defaultImg).error(defaultImg)));
        } catch (Resources.NotFoundException e) {
            LogC.warn("CardItemView", "CardItemView Resources.NotFoundException", false);
        }
    }

    public final void loadLogoImage() {
        try {
            String url = this.cardViewBean.getLogoImageUrl();
            // A logo URL is loaded with a circular crop. Without one, the bean's logo resource id
            // is used as is.
            if (!TextUtils.isEmpty(url)) {
                WalletImageLoader.load(new WalletImageRequest(false, "AccessCardView_setLogoImage_card_logo_image", this.context, this.logoImageView).setUrl(url).setOptions(RequestOptions.bitmapTransform(new CircleCrop())));
            } else {
                this.logoImageView.setImageResource(this.cardViewBean.getLogoImageId());
            }
            // The logo is made visible (0) on both paths, whichever source supplied it.
            this.logoImageView.setVisibility(0);
        } catch (Resources.NotFoundException e) {
            LogC.warn("CardItemView", "CardItemView Resources.NotFoundException", false);
        }
    }

    public final void setTextColors(TextView nameView, TextView subNameView) {
        // The colour index is parsed even for beans that are not access cards, although only type
        // 13 uses it.
        int colorIndex = parseColorIndex(this.cardViewBean);
        if (this.cardViewBean.getCardType() == 13) {
            // The branches are checked in order and the first match wins. A logo id or a colour
            // index alone is enough, for example index 6 gives colour1 whatever the logo is.
            if (this.cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard1 || colorIndex == 6) {
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color1));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color1));
            } else if (this.cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard2 || colorIndex == 3) {
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color2));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color2));
            } else if (this.cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard4 || colorIndex == 1) {
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color4));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color4));
            } else if (this.cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard5 || colorIndex == 2) {
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color5));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color5));
            } else if (this.cardViewBean.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard6 || colorIndex == 5) {
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color6));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color6));
            } else {
                // Also covers index 0, index 4 and non-personalised cards whose logo matches none
                // of the listed ids.
                nameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
                subNameView.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
            }
        }
    }

    public void setCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    @Override
    public void setData(CardViewBean data, Drawable defaultDrawable) {
        super.setData(data, defaultDrawable);
        // Everything below reads this.cardViewBean and the views found by initViews.
        this.cardSubNameView.setText(this.cardViewBean.getCardSubName());
        this.cardNameView.setText(this.cardViewBean.getCardName());
        this.cardStatusView.setText(this.cardViewBean.getCardStatus());
        // The right-hand status is shown only when it has text; otherwise it is removed from the
        // layout (8), so it takes no space.
        if (!StringUtil.isEmpty(this.cardViewBean.getCardRightStatus(), true)) {
            this.cardRightStatusView.setVisibility(0);
            this.cardRightStatusView.setText(this.cardViewBean.getCardRightStatus());
        } else {
            this.cardRightStatusView.setVisibility(8);
        }
        // The upper-left corner image is always hidden for access cards.
        this.angleDefaultImage.setVisibility(8);
        // Must run after the texts are set, because it colours the same name and sub-name views.
        setTextColors(this.cardNameView, this.cardSubNameView);
        ((CardImage) this.cardImage).setCardStateBitmap(this.context, this.cardViewBean.isDefault() && !IntelligentSwipeUtil.isEnabled());
        ((CardImage) this.cardImage).setCornerSize(this.cornerSize);
        // Both loads read this.cardViewBean, so they run last, once the bean's texts and state are
        // applied.
        loadLogoImage();
        loadCardImage();
    }
}
