/*
 * Renders one gift card as a list card. The constructor picks card_oversea_gift_one_card and a
 * base height of 195, and initViews binds the child views. Each setData call runs the superclass
 * setData, then sets the background image, the logo, the expired marker, the container size and
 * the name, sub-name and number texts. The background and logo each fall back from a remote URL to
 * a local resource or colour. Sizes follow a 328-wide design, so a card 656 pixels wide is
 * 656*195/328 = 390 high.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * {禮品卡}
 */
public class OverseaGiftCardView extends CardItemView {

    public static final String TAG = "OverseaGiftCardView";
    public TextView disabledIcon;
    public ImageView expiredIcon;

    public RelativeLayout oneCardLayout;

    public ImageView backgroundImage;

    public ImageView logoImage;

    public TextView mainInfoText; //卡名、

    public TextView subInfoText; //描述

    public TextView numberText; //编号
    public ImageView bottomShadow;

    public OverseaGiftCardView(Context context) {
        this(context, null);
    }

    public OverseaGiftCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaGiftCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_oversea_gift_one_card);
        // Design height for a 328 design width, read by setCardParams to derive the container
        // height.
        cardBaseHeight = 195;
    }

    /**
     * Uses the card number info's value when the info exists and the value is non-empty. A null
     * info or an empty value falls back to the card pass id, returned as is.
     */
    private String getDisplayNumber(CardViewBean card) {
        String number = "";
        CardCommonInfo cardNumberInfo = card.getCardNumberInfo();
        if (cardNumberInfo != null) {
            number = cardNumberInfo.getValue();
        }
        return TextUtils.isEmpty(number) ? card.getCardPassId() : number;
    }

    /**
     * Sizes the container to getCardItemWidth with the 328:195 ratio in integer division and
     * always centres it horizontally, with no account or device check. With no layout params it
     * does nothing.
     */
    private void setCardParams(View cardImage) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        if (lp != null) {
            lp.width = getCardItemWidth();
            lp.height = (lp.width * cardBaseHeight) / 328;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            cardImage.setLayoutParams(lp);
        }

    }

    @Override
    public void initViews() {
        oneCardLayout = (RelativeLayout) findViewById(R.id.rl_oversea_gift_one_card);
        cardImageRl = (RelativeLayout) findViewById(R.id.rl_oversea_gift_card);
        backgroundImage = (ImageView) findViewById(R.id.iv_oversea_gift_one_card_bg);
        logoImage = (ImageView) findViewById(R.id.iv_oversea_gift_one_card_logo);
        mainInfoText = (TextView) findViewById(R.id.tv_oversea_gift_one_card_main_info); //卡名
        subInfoText = (TextView) findViewById(R.id.tv_oversea_gift_one_card_sub_info);
        numberText = (TextView) findViewById(R.id.tv_oversea_gift_one_card_no); //编号
        expiredIcon = (ImageView) findViewById(R.id.iv_oversea_gift_one_card_expired_icon);
        disabledIcon = (TextView) findViewById(R.id.tv_gift_list_disabled_icon);
        bottomShadow = (ImageView) findViewById(R.id.iv_gift_bottom_shadow);
        // Starts hidden; setGiftCardImageBg passes it to OverSeaCardViewUtils.showBottomShadow
        // with 800 after requesting the background.
        bottomShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one fallback drawable from the card's local image resource. A ColorDrawable replaces
     * it when UiUtil.isValidColor accepts the background colour. With an image URL, that drawable
     * serves as the placeholder, fallback and error image of the remote load; without a URL, Glide
     * loads the drawable itself.
     */
    public final void setGiftCardImageBg(CardViewBean card, ImageView cardImage) {
        LogC.info(TAG, "setGiftCardImageBg : start");
        String url = card.getCardImageUrl();
        int localRes = card.getLocalImageId();
        Drawable drawable = context.getResources().getDrawable(localRes);
        if (UiUtil.isValidColor(card.getBackgroundColor())) {
            drawable = new ColorDrawable(Color.parseColor(card.getBackgroundColor()));
        }
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(drawable).fallback(drawable).error(drawable);
            WalletImageLoader.load(new WalletImageRequest(false, "OverseaGiftCardView_setGiftCardImageBg", context, cardImage)
                    .setUrl(url).setOptions(requestOptions));
            LogC.info(TAG, "setGiftCardImageBg : show cardImg from Url");
        } else {
            Glide.with(context).load(drawable).into(cardImage);
            LogC.info(TAG, "setGiftCardImageBg : show cardImg from Local");
        }
        OverSeaCardViewUtils.showBottomShadow(bottomShadow, 800);
    }

    /**
     * Three cases decide the logo. A URL loads a circle-cropped remote image with the local
     * resource as placeholder, error and fallback. No URL but a non-zero resource id sets that
     * drawable directly. No URL and id 0 hides the logo. A missing resource throws
     * Resources.NotFoundException, which is only logged.
     */
    public final void setGiftCardImageLogo(CardViewBean card, ImageView logo) {
        try {
            LogC.info(TAG, "setGiftCardImageLogo : start");
            String url = card.getLogoImageUrl();
            int localRes = card.getLogoImageId();
            boolean isLogoGone = TextUtils.isEmpty(url) && localRes == 0;
            if (!TextUtils.isEmpty(url)) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(localRes).error(localRes).fallback(localRes);
                WalletImageLoader.load(new WalletImageRequest(false, "OverseaGiftCardView_setGiftCardImageLogo_iv_oversea_gift_one_card_logo", context, logo)
                        .setUrl(url).setOptions(requestOptions));
                LogC.info(TAG, "setGiftCardImageLogo : show logo from logoUrl");
            } else if (!isLogoGone) {
                Drawable drawable = context.getResources().getDrawable(localRes);
                logo.setImageDrawable(drawable);
                LogC.info(TAG, "setGiftCardImageLogo : show logo from logoLocal");
            }
            LogC.info(TAG, "setGiftCardImageLogo : isLogoGone : " + isLogoGone);
            if (isLogoGone) {
                logo.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            LogC.error(TAG, "setGiftCardImageLogo Resources.NotFoundException", false);
        }
    }

    @Override
    public void setData(CardViewBean cardView, Drawable isInEditMode) {
        // Every step after this call takes its data from the cardView argument; the number text
        // comes from getDisplayNumber.
        super.setData(cardView, isInEditMode);
        setGiftCardImageBg(cardView, backgroundImage);
        setGiftCardImageLogo(cardView, logoImage);
        setExpireUI(cardView);
        setCardParams(cardImageRl);
        mainInfoText.setText(cardView.getCardName());
        subInfoText.setText(cardView.getCardSubName());
        numberText.setText(getDisplayNumber(cardView));

    }

    @Override
    public void setImgParams(int width, int padding, int paddingBottom, boolean isFoldFrame) {
        // Passes oneCardLayout to the superclass overload in place of isFoldFrame, which this
        // override does not read.
        super.setImgParams(width, padding, paddingBottom, oneCardLayout);
        LogC.info(TAG, "setImgParams [width,leftMargin,rightMargin] : [" + width + ", " + padding + ", " + paddingBottom + "]");
    }

    /**
     * Returns early if either marker view is absent from the layout. Only a pass state other than
     * 1 changes visibility: AccountComonUtil.shouldUseTextTag picks the text tag over the image
     * icon. In both branches the icon goes through UniResourceUtil.adaptImage. State 1 leaves both
     * markers as they are.
     */
    private void setExpireUI(CardViewBean card) {
        if (expiredIcon == null || disabledIcon == null) {
            LogC.info(TAG, "setExpireUI : expireIcon == null || tvExpireTag == null");
            return;
        }
        if (card.getPassState() != 1) {
            if (AccountComonUtil.shouldUseTextTag(context)) {
                expiredIcon.setVisibility(View.GONE);
                disabledIcon.setVisibility(View.VISIBLE);
            } else {
                expiredIcon.setVisibility(View.VISIBLE);
                disabledIcon.setVisibility(View.GONE);
            }
            UniResourceUtil.adaptImage(expiredIcon);
        }
    }
}
