/*
 * Adapter for a list of access cards that keeps its own copy of the card beans, replaced wholesale
 * by updateCards, which then refreshes the list. getView reuses or inflates a row and caches its
 * views in a ViewHolder. It then fills the texts, the name colour, the default-card corner badge
 * and the accessibility text, sizes the card image, and starts image loads for the card art and
 * the logo. The click listener from setImageListener is attached to each row's image layout, and
 * that layout carries the row's CardViewBean as its tag, so the listener can tell which card was
 * tapped.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCardsAdapter extends CardBaseAdapter {
    public static final int ACCESS_CARD_TYPE = 13;
    public static final float CORNER_RADIUS = 12.0f;
    public static final String LOG_TAG = "AccessCardsAdapter";
    /**
     * Filled by copying in the constructor and updateCards, so later changes to the caller's list
     * do not reach the adapter until updateCards is called.
     */
    public List<CardViewBean> cards = new ArrayList<>();
    public Context context;
    /**
     * Starts as the drawable passed to the constructor, but loadCardImage replaces it with
     * accesscard_default_pic on every load.
     */
    public Drawable defaultDrawable;
    public View.OnClickListener walletCardListener;

    /**
     * Caches the findViewById lookups for one row; it is stored as the row view's tag and read
     * back when the row is recycled.
     */
    public static class ViewHolder {
        public View artShadow;
        public ImageView angleImage;
        public CardImage cardImage;
        public RelativeLayout imageLayout;
        public ImageView logoImage;
        public TextView nameText;
        public TextView rightStatusText;
        public ShadowImgView shadowView;
        public ImageView shapeImage;
        public TextView statusText;
        public TextView subnameText;
    }

    /**
     * The input list is copied rather than kept, and the default drawable is held for image
     * placeholders.
     */
    public AccessCardsAdapter(Context context2, List<CardViewBean> cardsInput, Drawable defaultDrawable2) {
        this.context = context2;
        this.cards.clear();
        this.cards.addAll(cardsInput);
        this.defaultDrawable = defaultDrawable2;
    }

    @Override
    public int getCount() {
        List<CardViewBean> list = this.cards;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        List<CardViewBean> list = this.cards;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the row's position rather than the card.
        return (long) position;
    }

    @Override
    public void setImageListener(View.OnClickListener listener) {
        // Stored and attached to each row's image layout in getView, so rows bound before this
        // call keep the previous listener until they are bound again.
        this.walletCardListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CardViewBean cardViewBean = this.cards.get(position);
        View contentView = convertView;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.access_card_item, (ViewGroup) null);
            viewHolder.imageLayout = (RelativeLayout) contentView.findViewById(R.id.card_image_rl);
            viewHolder.cardImage = (CardImage) contentView.findViewById(R.id.card_image);
            viewHolder.shapeImage = (ImageView) contentView.findViewById(R.id.card_image_shape);
            viewHolder.angleImage = (ImageView) contentView.findViewById(R.id.upper_left_angle_default_image);
            viewHolder.logoImage = (ImageView) contentView.findViewById(R.id.card_logo_image);
            viewHolder.nameText = (TextView) contentView.findViewById(R.id.item_card_name);
            viewHolder.subnameText = (TextView) contentView.findViewById(R.id.item_card_subname);
            viewHolder.statusText = (TextView) contentView.findViewById(R.id.item_card_status);
            viewHolder.rightStatusText = (TextView) contentView.findViewById(R.id.item_card_right_status);
            viewHolder.shadowView = (ShadowImgView) contentView.findViewById(R.id.shadow_img_view);
            // The shadow view is tied to its card image only once, when the row is created;
            // recycled rows keep that pairing.
            viewHolder.shadowView.setCardImage(viewHolder.cardImage);
            viewHolder.artShadow = contentView.findViewById(R.id.access_card_art_shadow);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // Every visible property is set again on each bind, because a recycled row still shows the
        // previous card's state; the angle badge is hidden first and shown again only for a
        // qualifying default card.
        viewHolder.shadowView.setVisibility(View.VISIBLE);
        viewHolder.cardImage.setCornerSize(24.0f);
        viewHolder.subnameText.setText(cardViewBean.getCardSubName());
        viewHolder.nameText.setText(cardViewBean.getCardName());
        viewHolder.statusText.setText(cardViewBean.getCardStatus());
        setRightStatus(cardViewBean, viewHolder.rightStatusText);
        viewHolder.imageLayout.setTag(cardViewBean);
        viewHolder.imageLayout.setOnClickListener(this.walletCardListener);
        setCardNameColor(cardViewBean, viewHolder.nameText, viewHolder.subnameText);
        viewHolder.angleImage.setVisibility(View.GONE);
        // The badge needs a default card, intelligent swipe turned off and off-screen mode turned
        // off; any one failing leaves it hidden.
        boolean isDefaultCard = cardViewBean.isDefault() && !IntelligentSwipeUtil.isEnabled();
        boolean isOffScreen = OffScreenConvenientCardUtil.getInstance().getOffScreen();
        if (isDefaultCard && !isOffScreen) {
            viewHolder.angleImage.setVisibility(View.VISIBLE);
            // When isTouristChina is false, the overseas badge drawable is used; when it is true,
            // img_angle_default_detail is used.
            if (!AccountComonUtil.isTouristChina(this.context)) {
                viewHolder.angleImage.setImageResource(R.drawable.ic_overseas_default_angel);
            } else {
                viewHolder.angleImage.setImageResource(R.drawable.img_angle_default_detail);
            }
        }
        // The accessibility text combines the default flag with the card's name, subname, status
        // and right status from getCardDescription.
        UiUtil.setContentDescriptionWithPrefix(this.context, viewHolder.imageLayout, cardViewBean.isDefault(), getCardDescription(cardViewBean));
        int drawableResDefaultKit = R.drawable.brand_logo_personalized_accesscard1;
        try {
            RelativeLayout.LayoutParams cardParams = null;
            // Sizing, the separator, the card image load and the art shadow all depend on the card
            // image having RelativeLayout params; without them only the logo handling runs.
            if (viewHolder.cardImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                cardParams = (RelativeLayout.LayoutParams) viewHolder.cardImage.getLayoutParams();
            }
            if (cardParams != null) {
                cardParams.width = getCardWidth();
                // Height is derived from the width given by getCardWidth, so both follow the
                // current configuration.
                cardParams.height = getHeightForWidth(cardParams.width);
                cardParams.addRule(14);
                viewHolder.cardImage.setLayoutParams(cardParams);
                // The separator appears only when separators are on, there is more than one card,
                // and the row is not the last; with 3 cards, rows 0 and 1 get it and row 2 does
                // not.
                boolean showSeparator = this.mSeparatorVisible && this.cards.size() > 1 && position != this.cards.size() - 1;
                if (showSeparator) {
                    // The shape reuses the card's own params object, so it matches the card's size
                    // and placement exactly.
                    viewHolder.shapeImage.setLayoutParams(cardParams);
                    viewHolder.shapeImage.setImageResource(R.drawable.card_package_item_bg);
                    viewHolder.shapeImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shapeImage.setVisibility(View.GONE);
                }
                loadCardImage(cardViewBean, viewHolder.cardImage, viewHolder.shadowView);
                // The art shadow overlay is visible only for cards that have a card-art image URL.
                if (cardViewBean.isHaveCardArtImgUrl()) {
                    viewHolder.artShadow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.artShadow.setVisibility(View.GONE);
                }
            }
            String logoUrl = cardViewBean.getLogoImageUrl();
            // A non-empty logo URL is loaded as a circle-cropped image, with the personalized
            // access-card logo as placeholder, fallback and error image.
            if (!TextUtils.isEmpty(logoUrl)) {
                RequestOptions options = new RequestOptions().placeholder(drawableResDefaultKit).fallback(drawableResDefaultKit).circleCrop().error(drawableResDefaultKit);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardsAdapter_getView_card_logo_image", this.context, viewHolder.logoImage).setUrl(logoUrl).setRequestOptions(options));
            }
            if (TextUtils.isEmpty(logoUrl)) {
                viewHolder.logoImage.setVisibility(View.GONE);
            } else {
                viewHolder.logoImage.setVisibility(View.VISIBLE);
            }
            // For a non-http logo URL with a logo resource id, loadLogo starts a second request
            // into the same logo view.
            loadLogo(cardViewBean, logoUrl, viewHolder);
        } catch (Resources.NotFoundException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "ticket Resources.NotFoundException", false);
        }
        return contentView;
    }

    public final void loadLogo(CardViewBean item, String logoUrl, ViewHolder viewHolder) {
        // Runs only when the URL is non-empty, does not start with "http" and a logo resource id
        // is set; otherwise nothing is loaded here.
        if (!TextUtils.isEmpty(logoUrl) && !logoUrl.startsWith("http") && item.getLogoImageId() != 0) {
            int drawableResDefaultKit = R.drawable.brand_logo_personalized_accesscard1;
            RequestOptions options = new RequestOptions().placeholder(drawableResDefaultKit).fallback(drawableResDefaultKit).circleCrop().error(drawableResDefaultKit);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardsAdapter_dealWithKitCardView_card_logo_image", this.context, viewHolder.logoImage).setResId(item.getLogoImageId()).setRequestOptions(options));
        }
    }

    @Override
    public int getCardWidth() {
        // Width comes from UiUtil using the inherited configuration, so it changes when the
        // configuration changes.
        return UiUtil.getCardItemWidthForAccessCard(this.context, this.mConfiguration);
    }

    /** Reads the color index from the fifth-last character of a personalised card image's file name. */
    public final int getColorIndex(CardViewBean item) {
        int localType = 0;
        // Returns 0 when the URL is null, lacks "personalise" anywhere, or its part after the last
        // '/' is shorter than 5 characters.
        if (!(item.getCardImageUrl() == null || !item.getCardImageUrl().contains("personalise") || item.getCardImageUrl().substring(item.getCardImageUrl().lastIndexOf('/') + 1).isEmpty() || item.getCardImageUrl().substring(item.getCardImageUrl().lastIndexOf('/') + 1).length() < 5)) {
            try {
                // Example: for ".../personalise_card_3.png" the last segment has 22 characters, so
                // index 17 is read, which is '3', and 3 is returned; a non-digit there is logged
                // and 0 is kept.
                localType = Integer.parseInt(String.valueOf(item.getCardImageUrl().substring(item.getCardImageUrl().lastIndexOf('/') + 1).toCharArray()[item.getCardImageUrl().substring(item.getCardImageUrl().lastIndexOf('/') + 1).length() - 5]));
            } catch (NumberFormatException e) {
                LogC.error(LOG_TAG, "personalise card color index NumberFormatException");
            }
        }
        return localType;
    }

    public final void loadCardImage(CardViewBean cardViewBean, ImageView cardImage, final ShadowImgView shadowImgView) {
        // No load starts without a context or for a destroyed Activity, since Glide cannot start
        // loads for a destroyed activity.
        if (this.context != null) {
            if (!(this.context instanceof Activity) || !((Activity) this.context).isDestroyed()) {
                this.defaultDrawable = this.context.getResources().getDrawable(R.drawable.accesscard_default_pic);
                RequestOptions options = new RequestOptions().placeholder(this.defaultDrawable).fallback(this.defaultDrawable).error(this.defaultDrawable);
                // Without a card-art URL, or with an empty image URL, a non-zero local drawable id
                // is loaded directly through Glide; otherwise the image URL goes through
                // WalletImageLoader, and in both cases a ShadowListener drives the shadow view.
                if (!cardViewBean.isHaveCardArtImgUrl() || TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
                    int localDrawableId = cardViewBean.getLocalImageId();
                    if (localDrawableId != 0) {
                        Glide.with(this.context).load(localDrawableId).listener(new ShadowListener(shadowImgView)).apply(options).into(cardImage);
                    } else {
                        WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardsAdapter_setLocalImg_card_image", this.context, cardImage).setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(options).setListener(new ShadowListener(shadowImgView)));
                    }
                } else {
                    // The card-art path loads by URL with no ShadowListener attached.
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardsAdapter_setLocalImg_card_image", this.context, cardImage).setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(options));
                }
            }
        }
    }

    public final void setRightStatus(CardViewBean cardBean, TextView rightText) {
        // A right status judged empty by StringUtil (called with true) hides the view and returns
        // early, so no stale text or background is shown.
        if (StringUtil.isEmpty(cardBean.getCardRightStatus(), true)) {
            rightText.setVisibility(View.GONE);
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(cardBean.getCardRightStatus());
        rightText.setBackgroundResource(R.drawable.shape_activate_bg);
        // The layout direction follows UiUtil.isRtlLayout, so the badge text lines up with
        // right-to-left locales.
        rightText.setLayoutDirection(UiUtil.isRtlLayout() ? 1 : 0);
    }

    public final String getCardDescription(CardViewBean item) {
        // Null fields would print as "null" and are stripped; name "Home", subname null, status
        // "Active", right status null gives "Home  Active ".
        return (item.getCardName() + " " + item.getCardSubName() + " " + item.getCardStatus() + " " + item.getCardRightStatus()).replaceAll("null", "");
    }

    public final void setCardNameColor(CardViewBean item, TextView cardName, TextView cardSubName) {
        int colorIndex = getColorIndex(item);
        // Only beans whose type equals ACCESS_CARD_TYPE (13) get a palette colour; every other
        // type uses card_name_color3.
        if (item.getCardType() == 13) {
            // Each branch matches either a logo drawable id or a colour index from the image file
            // name, and the first match wins, so the order of the checks decides ties; name and
            // subname always share one colour.
            if (item.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard1 || colorIndex == 6) {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color1));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color1));
            } else if (item.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard2 || colorIndex == 3) {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color2));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color2));
            } else if (item.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard4 || colorIndex == 1) {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color4));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color4));
            } else if (item.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard5 || colorIndex == 2) {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color5));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color5));
            } else if (item.getLogoImageId() == R.drawable.brand_logo_personalized_accesscard6 || colorIndex == 5) {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color6));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color6));
            } else {
                cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
                cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
            }
        } else {
            cardName.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
            cardSubName.setTextColor(this.context.getResources().getColor(R.color.card_name_color3));
        }
    }

    public void updateCards(List<CardViewBean> cardsInput) {
        this.cards.clear();
        this.cards.addAll(cardsInput);
        // The list is replaced in place and the view is told to rebind every visible row.
        notifyDataSetChanged();
    }
}
