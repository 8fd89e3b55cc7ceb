/*
 * Renders a membership card. The constructor picks a domestic or overseas layout by account region
 * and caches the child views. setValue is the entry point: it stores the bean and screen status,
 * calls setViewValue, then loads the background and logo images and fills the title, subtitle,
 * airline-member texts, default badge and invalid badge. getContentDescription builds an
 * accessibility string from the card type and reads the current badge visibility, so it gives the
 * right answer only after setValue. setOnCardsClickListener needs a non-null bean stored by
 * setValue first.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardsView extends CardView {
    public static final String TAG = "CARD_PACKAGE_" + MembershipCardsView.class.getSimpleName();

    public static final String DEFAULT_LOGO_NAME = "ic_membership_img.png";

    public static final int DEFAULT_CARD_TYPE = 502;

    /**
     * Card types for which the invalid badge can be shown; see setInvalidVisibility.
     */
    public static List<Integer> SPECIAL_CARD_TYPES = new ArrayList<>();
    static {
        SPECIAL_CARD_TYPES.add(1002);
        SPECIAL_CARD_TYPES.add(1003);
        SPECIAL_CARD_TYPES.add(507);
    }

    public HwImageView cardLogo;

    public HwTextView cardName;

    public HwTextView cardSubName;

    public HwTextView airNewCardName;

    public HwTextView airNewCardNameEnglish;

    public HwTextView airNewUserLevel;

    public HwTextView airNewUserLevelEnglish;

    public HwImageView angleDefaultImage;

    public HwImageView invalidImage;

    public CardViewBeanEx cardViewBeanEx;

    public MembershipCardsView(Context context) {
        this(context, null);
    }

    public MembershipCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        if (AccountComonUtil.isTouristChina(context)) { // China
            inflateCardLayout(R.layout.card_package_membership_cards_view);
        } else {
            inflateCardLayout(R.layout.card_package_overseas_memberships_cards_view);
            // Only for the overseas layout: when the background view is a RoundCornersImageView,
            // its rounded border is turned on.
            if ((View) backgroundImage instanceof RoundCornersImageView) {
                ((RoundCornersImageView) (View) backgroundImage).setShowRoundBound(true);
            }
        }
        cardLogo = findViewById(R.id.card_logo);
        cardName = findViewById(R.id.card_name);
        cardSubName = findViewById(R.id.card_subName);
        airNewCardName = findViewById(R.id.tv_air_new_card_name);
        airNewCardNameEnglish = findViewById(R.id.tv_air_new_card_name_english);
        airNewUserLevel = findViewById(R.id.tv_air_new_card_user_level);
        airNewUserLevelEnglish = findViewById(R.id.tv_air_new_card_user_level_english);
        angleDefaultImage = findViewById(R.id.angle_default_image);
        invalidImage = findViewById(R.id.hwInvalid);;
    }

    /**
     * 设置卡的Logo
     */
    private void setLogoImage(CardViewBean cardViewBean, ImageView imageView) {
        try {
            LogC.info(TAG, "setKitCardImageLogo : start");
            // Clears the previous bitmap so a reused view does not briefly show another card's
            // logo.
            imageView.setImageBitmap(null);
            // 卡默认Logo
            String logoUrl = cardViewBean.getLogoImageUrl();
            int logoLocal = cardViewBean.getLogoImageId();
            // 卡默认Logo是否隐藏
            boolean isLogoGone =
                !(!TextUtils.isEmpty(logoUrl) || logoLocal != 0);
            LogC.info(TAG, "setKitCardImageLogo : isLogoGone:" + isLogoGone);
            if (isLogoGone) {
                imageView.setVisibility(View.GONE);
                return;
            } else {
                imageView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(logoUrl)) {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(logoLocal));
                    LogC.info(TAG, "setKitCardImageLogo : show logo from logoLocal");
                    return;
                } else {
                    if (TextUtils.isEmpty(cardViewBean.getCardImageUrl())
                        && logoUrl.endsWith(DEFAULT_LOGO_NAME)) {
                        // logoLocal can be 0 here, because the non-empty URL alone kept the logo
                        // visible. getDrawable(0) then throws Resources.NotFoundException, which
                        // the catch below logs.
                        imageView.setImageDrawable(mContext.getResources().getDrawable(logoLocal));
                        LogC.info(TAG, "setKitCardImageLogo : show logo from logoLocal");
                        return;
                    } else {
                        // The network logo is cropped to a circle, and the local id is shown while
                        // loading, on error, and when the URL resolves to null.
                        RequestOptions requestOptions =
                            RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoLocal).error(logoLocal)
                                .fallback(logoLocal);
                        WalletImageLoader.loadImage(new WalletImageRequest(false,
                            "MembershipCardsView_setKitCardImageLogo_card_logo",
                            mContext, imageView).setUrl(logoUrl)
                            .setRequestOptions(requestOptions));
                        LogC.info(TAG, "setKitCardImageLogo : show logo from logoUrl");
                        return;
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            LogC.error(TAG, "setKitCardImageLogo Resources.NotFoundException");
        }
    }

    /**
     * 航信信息
     */
    private void setAirInfo(CardViewBean cardViewBean) {
        // An empty value becomes "", so a reused view never keeps text from an earlier card.
        // setTitle and setSubName do the same.
        String chinaName = cardViewBean.getCardAirNewName();
        String englishName = cardViewBean.getCardAirNewNameEnglish();
        String text = TextUtils.isEmpty(chinaName) ? ""
            : chinaName;
        airNewCardName.setText(text);

        text = TextUtils.isEmpty(englishName) ? ""
            : englishName;
        airNewCardNameEnglish.setText(text);

        String chineseLevel = cardViewBean.getCardAirNewUserLevel();
        String englishLevel = cardViewBean.getCardAirNewUserLevelEnglish();

        text = TextUtils.isEmpty(chineseLevel) ? ""
            : chineseLevel;
        airNewUserLevel.setText(text);

        text = TextUtils.isEmpty(englishLevel) ? ""
            : englishLevel;
        airNewUserLevelEnglish.setText(text);
    }

    /**
     * 设置子名称
     */
    private void setSubName(String subName) {
        if (!TextUtils.isEmpty(subName)) {
            cardSubName.setText(subName);
        } else {
            cardSubName.setText("");
        }
    }

    /**
     * 设置名称
     */
    private void setTitle(String name) {
        if (!TextUtils.isEmpty(name)) {
            cardName.setText(name);
        } else {
            cardName.setText("");
        }
    }

    public CardViewBeanEx getCardViewBeanEx() {
        return cardViewBeanEx;
    }

    /**
     * Example: type 501 gives the airline name plus the user level. Types 506 and 1002 give the
     * Chinese business type plus the card number when that type is non-empty; otherwise they fall
     * through to the default of card name plus subtitle. The labels for the default badge and the
     * invalid badge are appended when those badges are visible.
     */
    public final String getContentDescription(CardViewBean cardView) {
        if (cardView == null) {
            return "";
        }
        String contentDes = "";

        int cardType = cardView.getCardType();
        switch (cardType) {
            case 501:
                contentDes = cardView.getCardAirNewName() + " " + cardView.getCardAirNewUserLevel();
                break;
            case 506:
            case 1002:
                if (!TextUtils.isEmpty(cardView.getCardBusinessTypeChinese())) {
                    contentDes = cardView.getCardBusinessTypeChinese() + " " + cardView.getCardNumber();
                    break;
                }
            default:
                contentDes = cardView.getCardName() + " " + cardView.getCardSubName();
                break;
        }
        // This reads the badge state that setValue last applied, so calling it before setValue
        // describes whatever state the views had before.
        if (angleDefaultImage.getVisibility() == View.VISIBLE) {
            contentDes = contentDes + " " + mContext.getString(R.string.hms_push_channel);
        }
        if (invalidImage.getVisibility() == View.VISIBLE) {
            contentDes = contentDes + " " + mContext.getString(R.string.wc_pass_ticket_disabled);
        }
        return contentDes;
    }

    /**
     * 清理加载的资源
     */
    public void clearImages() {
        // Cancels or clears image loads on the background and logo views, for example before the
        // view is reused or released.
        WalletImageLoader.clearImageView(backgroundImage);
        WalletImageLoader.clearImageView(cardLogo);
    }

    public final void setInvalidVisibility(HwImageView view, int cardType, int passState) {
        // Example: type 507 with passState 2 shows the badge with the expired background. Type 507
        // with passState 1, or any type not in SPECIAL_CARD_TYPES, hides it.
        if (passState == 1 || !SPECIAL_CARD_TYPES.contains(cardType)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            UniResourceUtil.setExpiredBackground(view);
        }
    }

    /**
     * 设置卡背景
     */
    public final void setCardBackground(CardViewBean cardViewBean, ImageView imageView) {
        // 卡背景
        String imageUrl = cardViewBean.getCardImageUrl();
        // 卡背景默认图
        int imageLocal = cardViewBean.getLocalImageId();
        // The corner radius is 8 dp converted to pixels for the current density.
        RoundedCorners roundedCorners =
            new RoundedCorners(UiUtil.dpToPx(mContext, 8.0f));
        boolean isUrlNull = TextUtils.isEmpty(imageUrl);
        // The same default membership image serves as placeholder, fallback and error image for
        // both the URL and the local-resource paths.
        RequestOptions requestOptions =
            RequestOptions.bitmapTransform(roundedCorners).placeholder(R.drawable.membership_card_default_new)
                .fallback(R.drawable.membership_card_default_new)
                .error(R.drawable.membership_card_default_new);
        // 卡背景从哪里加载？
        if (!isUrlNull) {
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                "MembershipCardsView_setKitCardImageBg_card_bg", mContext, imageView)
                .setUrl(imageUrl)
                .setRequestOptions(requestOptions));
            LogC.info(TAG, "setKitCardImageBg : show cardImg from Url");
        } else {
            // With no URL, the bean's local image id is loaded through the same loader and
            // options, so it gets the same rounded corners.
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                "MembershipCardsView_setKitCardImageBg_card_bg", mContext, imageView)
                .setResId(imageLocal)
                .setRequestOptions(requestOptions));
            LogC.info(TAG, "setKitCardImageBg : show cardImg from default");
        }
    }

    /**
     * Requires setValue to have stored a non-null bean first, because cardViewBeanEx.getViewBean()
     * is called here. A null listener changes nothing.
     */
    public void setOnCardsClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.debugWithFlag(TAG, "setOnCardsClickListener onClickListener", false);
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
            // The description is computed at this moment, so it reflects the badges as setValue
            // left them.
            cardLayout.setContentDescription(getContentDescription(cardViewBeanEx.getViewBean()));
        }
    }

    /**
     * Nothing changes, and the stored bean is not replaced, when the wrapper or its view bean is
     * null.
     */
    public void setValue(CardViewBeanEx cardViewBeanEx, int screenStatus) {
        if (cardViewBeanEx != null && cardViewBeanEx.getViewBean() != null) {
            this.cardViewBeanEx = cardViewBeanEx;

            setScreenStatus(screenStatus);

            // The screen status is set first, so setViewValue sees the new value.
            setViewValue(cardViewBeanEx);

            final CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

            // 设置背景
            setCardBackground(cardViewBean, backgroundImage);

            setLogoImage(cardViewBean, cardLogo);

            // 标题
            setTitle(cardViewBean.getCardName());

            // 副标题
            setSubName(cardViewBean.getCardSubName());

            // 航信信息
            setAirInfo(cardViewBean);

            // 默认标识
            updateDefaultImage(angleDefaultImage, cardViewBean.isDefault());

            // 失效标识
            setInvalidVisibility(invalidImage, cardViewBean.getCardType(), cardViewBean.getPassState());
        } else {
            LogC.debugWithFlag(TAG, "setViewValue cardViewBean is null", false);
        }
    }
}
