/*
 * Renders one card list item whose logo, name and number sit at the upper left, filling a fixed
 * set of views from a CardViewBean. The constructor sets the item layout, and initViews looks up
 * the child views into fields. setData then drives all rendering: after the base setData and the
 * shared texts, it runs the background, card image, logo, hotel, airline and document-type steps.
 * It then chooses between the left-bottom field row and the card number line. The left rows are
 * filled from a JSON array of key/value/color entries parsed with Gson, where the keys index1 to
 * index3 pick one of three text views in the center or bottom row. setImgParams sizes the card
 * image and its container from a width the caller supplies.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends CardItemView, which supplies the cardViewBean, context, cardImage, cardImageRl,
 * cardShapeImage, angleDefaultImage and defaultImage fields that this class reads and writes.
 */
public class UpperLeftCardView extends CardItemView {
    /**
     * Card type for which setData shows getCardNumber as it is on the number line.
     */
    public static final int CARD_TYPE_CARD_NUMBER = 506;

    /**
     * setHotelInfo shows the hotel row only for this card type.
     */
    public static final int CARD_TYPE_HOTEL = 503;

    public static final int CARD_TYPE_OTHER = 501;

    public static final int CARD_TYPE_PENDING = 3;

    public static final int DEFAULT_HOTEL_TYPE = 60;

    /**
     * Position value for the bottom row. hideTextView and both index setters treat any value other
     * than POSITION_LEFT_CENTER the same way.
     */
    public static final int POSITION_LEFT_BOTTOM = 2;

    /**
     * Position value for the center row. renderLeftCenterInfo compares against the literal 1,
     * which has the same value.
     */
    public static final int POSITION_LEFT_CENTER = 1;

    public static final int STATUS_PENDING_ACTIVATION = 3;

    // Card types shown as scanned (OCR) documents
    public static List<Integer> OCR_CARD_TYPES;

    /**
     * The airline views from here on are filled by setAirInfo, which writes an empty string
     * wherever the bean value is null or empty.
     */
    public TextView airClassEnglishText;

    public TextView airClassText;

    public TextView airNameEnglishText;

    public TextView airNameText;

    public TextView airNoLabel;

    public TextView airNoValue;

    public TextView airUserLevelEnglishText;

    public TextView airUserLevelText;

    /**
     * The user name and number labels are hidden whenever their matching value is empty.
     */
    public TextView airUserNameLabel;

    public TextView airUserNameValue;

    /**
     * Bottom-row index views: an entry with key indexN goes to bottomIndexN when the position is
     * not the center.
     */
    public TextView bottomIndex1Text;

    public TextView bottomIndex2Text;

    public TextView bottomIndex3Text;

    /**
     * Center-row index views: an entry with key indexN goes to centerIndexN when the position is
     * POSITION_LEFT_CENTER.
     */
    public TextView centerIndex1Text;

    public TextView centerIndex2Text;

    public TextView centerIndex3Text;

    /**
     * loadLogoImage loads this view with a circle crop. It is made INVISIBLE rather than GONE when
     * there is neither a url nor a resource id, so it keeps its space.
     */
    public ImageView cardLogoImage;

    /**
     * Its layout direction is forced to left-to-right for card type 1002 and follows the RTL
     * setting for every other type.
     */
    public LinearLayout cardLogoTopLayout;

    /**
     * Visible only while a hotel-type card is bound; see setHotelInfo.
     */
    public RelativeLayout hotelBottomLayout;

    public TextView hotelDateText;

    public TextView hotelLevelText;

    public TextView hotelNoText;

    public TextView itemCardLabelText;

    /**
     * setOcrInfoView blanks this view and the subname view for document types after setData has
     * filled them.
     */
    public TextView itemCardNameText;

    /**
     * Hidden whenever the bottom row is in use, and shown only for two card types; see setData.
     */
    public TextView itemCardNumberText;

    /**
     * updateCardTypeBackground stores this view's first background in a keyed tag.
     */
    public TextView itemCardStatusText;

    public TextView itemCardSubnameText;

    /**
     * Container for the bottom index row; it is hidden when the bean has no left-bottom info.
     */
    public LinearLayout leftBottomLayout;

    public LinearLayout leftCenterLayout;

    /**
     * The document views are shown by setOcrInfoView and cleared by setOCRInfo for non-document
     * types.
     */
    public ImageView ocrLogoImage;

    public TextView ocrNameText;

    public RelativeLayout ocrShowLayout;

    public TextView ocrTitleText;

    public TextView pendingActivationText;

    /**
     * Holds the right-hand title and subtitle; setCopywriteTitle hides it when both texts are
     * empty.
     */
    public LinearLayout copywriteLayout;

    public TextView rightTitleText;

    public TextView rightSubtitleText;

    public UpperLeftCardView(Context context) {
        this(context, null);
    }

    public UpperLeftCardView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * initViews resolves its ids against the layout given to setLayout here.
     */
    public UpperLeftCardView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setLayout(R.layout.card_upper_left_listview_item);
    }

    /**
     * Subclass that captures the generic type List<CardCommonInfo>, so that Gson builds a typed
     * list in renderLeftCenterInfo.
     */
    public static class MyType extends TypeToken<List<CardCommonInfo>> {

    }

    /**
     * Picks the first usable source from three. A non-empty url is loaded with the default card
     * drawable as placeholder, fallback and error image. Otherwise a non-zero local resource id is
     * loaded. Otherwise defaultImage is loaded through Glide directly.
     */
    private void loadCardImage() {
        int cardImgId = this.cardViewBean.getLocalImageId();
        String imgUrl = this.cardViewBean.getCardImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.membership_card_default_new)
                .fallback(R.drawable.membership_card_default_new)
                .error(R.drawable.membership_card_default_new);
            WalletImageRequest walletImageRequest =
                new WalletImageRequest(false, "OneCardAdapter_dealCardImg_default_card_image", this.context,
                    this.cardImage);
            walletImageRequest.setImageUrl(this.cardViewBean.getCardImageUrl());
            walletImageRequest.setRequestOptions(options);
            WalletImageLoader.loadImage(walletImageRequest);
        } else if (cardImgId != 0) {
            WalletImageRequest walletImageRequest =
                new WalletImageRequest(false, "UpperLeftCardView_setLocalImg_card_image", this.context, this.cardImage);
            walletImageRequest.setImageResId(cardImgId);
            WalletImageLoader.loadImage(walletImageRequest);
        } else {
            Glide.with(this.context).load(this.defaultImage).into(this.cardImage);
        }
    }

    /**
     * Hides only the view for the given row. Any position other than POSITION_LEFT_CENTER counts
     * as the bottom row.
     */
    public final void hideTextView(int position, TextView centerIndexTextView, TextView bottomIndexTextview) {
        if (position == POSITION_LEFT_CENTER) {
            centerIndexTextView.setVisibility(GONE);
        } else {
            bottomIndexTextview.setVisibility(GONE);
        }
    }

    /**
     * Looks up both the inherited views and this class's views. findViewById returns null for an
     * id that is absent from the layout, so every id used here must be in the layout set by the
     * constructor.
     */
    @Override
    public void initViews() {
        this.cardImageRl = (RelativeLayout) findViewById(R.id.card_image_rl);
        this.cardImage = (ImageView) findViewById(R.id.card_image);
        this.cardShapeImage = (ImageView) findViewById(R.id.card_image_shape);
        this.shadowView = (ShadowEngineView) findViewById(R.id.shadow_view);
        this.angleDefaultImage = (ImageView) findViewById(R.id.upper_left_angle_default_image);

        this.cardLogoTopLayout = (LinearLayout) findViewById(R.id.card_logo_top);
        this.cardLogoImage = (ImageView) findViewById(R.id.card_logo_image);
        this.itemCardNameText = (TextView) findViewById(R.id.item_card_name);
        this.itemCardSubnameText = (TextView) findViewById(R.id.item_card_subname);
        this.itemCardLabelText = (TextView) findViewById(R.id.item_card_lable);
        this.itemCardNumberText = (TextView) findViewById(R.id.item_card_number);
        this.itemCardStatusText = (TextView) findViewById(R.id.item_card_status);

        this.hotelDateText = (TextView) findViewById(R.id.item_hotel_date_tv);
        this.hotelNoText = (TextView) findViewById(R.id.item_hotel_no_tv);
        this.hotelLevelText = (TextView) findViewById(R.id.item_hotel_level_tv);
        this.hotelBottomLayout = (RelativeLayout) findViewById(R.id.view_hotel_bottom_rel);

        this.airNameText = (TextView) findViewById(R.id.tv_air_new_card_name);
        this.airNameEnglishText = (TextView) findViewById(R.id.tv_air_new_card_name_english);
        this.airClassText = (TextView) findViewById(R.id.tv_air_new_card_class);
        this.airClassEnglishText = (TextView) findViewById(R.id.tv_air_new_card_class_english);
        this.airUserNameLabel = (TextView) findViewById(R.id.tv_air_new_card_user_name);
        this.airUserNameValue = (TextView) findViewById(R.id.tv_air_new_card_user_name_value);
        this.airNoLabel = (TextView) findViewById(R.id.tv_air_new_card_no);
        this.airNoValue = (TextView) findViewById(R.id.tv_air_new_card_no_value);
        this.airUserLevelText = (TextView) findViewById(R.id.tv_air_new_card_user_level);
        this.airUserLevelEnglishText = (TextView) findViewById(R.id.tv_air_new_card_user_level_english);

        this.pendingActivationText = (TextView) findViewById(R.id.pending_activation_card);

        this.ocrShowLayout = (RelativeLayout) findViewById(R.id.ocr_show_layout);
        this.ocrLogoImage = (ImageView) findViewById(R.id.ocr_logo_iv);
        this.ocrTitleText = (TextView) findViewById(R.id.ocr_title_tv);
        this.ocrNameText = (TextView) findViewById(R.id.ocr_name_tv);

        this.leftCenterLayout = (LinearLayout) findViewById(R.id.layout_left_center);
        this.centerIndex1Text = (TextView) findViewById(R.id.tv_center_index1);
        this.centerIndex2Text = (TextView) findViewById(R.id.tv_center_index2);
        this.centerIndex3Text = (TextView) findViewById(R.id.tv_center_index3);
        this.bottomIndex1Text = (TextView) findViewById(R.id.tv_bottom_index1);
        this.bottomIndex2Text = (TextView) findViewById(R.id.tv_bottom_index2);
        this.bottomIndex3Text = (TextView) findViewById(R.id.tv_bottom_index3);
        this.leftBottomLayout = (LinearLayout) findViewById(R.id.layout_left_bottom);

        this.copywriteLayout = (LinearLayout) findViewById(R.id.layout_copywrite);
        this.rightTitleText = (TextView) findViewById(R.id.tv_right_title);
        this.rightSubtitleText = (TextView) findViewById(R.id.tv_right_subtitle);
    }

    /**
     * Prefers the value of the card number info. When that info is null or its value is empty, the
     * pass id is returned instead; for example, an info value of "" gives getCardPassId().
     */
    public final String getDisplayCardNumber(CardViewBean cardViewBean) {
        CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
        String cardNumber = cardNumberInfo == null ? "" : cardNumberInfo.getValue();
        return (!TextUtils.isEmpty(cardNumber)) ? cardNumber : cardViewBean.getCardPassId();
    }

    /**
     * Checks membership in the six types added in the static block. Integer.valueOf boxes the
     * value so that contains compares by value: 609 gives true and 612 gives false.
     */
    public final boolean isOcrCardType(int cardType) {
        return OCR_CARD_TYPES.contains(Integer.valueOf(cardType));
    }

    /**
     * Shows the chosen row, parses leftCenterInfo as a JSON array of CardCommonInfo and applies
     * each entry through setPassDataField. Empty input hides the row. Malformed JSON or a null
     * parse result leaves the row visible, with its index views unchanged from any earlier bind.
     */
    public final void renderLeftCenterInfo(int position, String leftCenterInfo) {
        if (TextUtils.isEmpty(leftCenterInfo)) {
            if (position == 1) {
                this.leftCenterLayout.setVisibility(GONE);
            } else {
                this.leftBottomLayout.setVisibility(GONE);
            }
            LogC.info("CardItemView", "leftCenterInfo is empty" + position, false);
            return;
        }
        List<CardCommonInfo> passDataFieldInfos;
        // The literal 1 matches POSITION_LEFT_CENTER; any other value shows the bottom row.
        if (position == 1) {
            this.leftCenterLayout.setVisibility(VISIBLE);
        } else {
            this.leftBottomLayout.setVisibility(VISIBLE);
        }
        try {
            // The type from MyType carries the element class. A raw List.class would make Gson
            // produce generic maps instead of CardCommonInfo objects.
            passDataFieldInfos = (List<CardCommonInfo>) new Gson().fromJson(leftCenterInfo, new MyType().getType());
        } catch (JsonSyntaxException e) {
            LogC.error("CardItemView", "parse JsonSyntaxException.", false);
            passDataFieldInfos = null;
        }
        // A JSON literal null parses to null, so this check runs even when no exception was
        // thrown.
        if (passDataFieldInfos == null) {
            LogC.info("CardItemView", "passDataFieldInfos is empty.", false);
            return;
        }
        // Entries are applied in order, so a later entry with the same key overwrites an earlier
        // one.
        for (int i = 0; i < passDataFieldInfos.size(); i++) {
            setPassDataField(position, passDataFieldInfos.get(i));
        }
    }

    /**
     * TextUtils.isEmpty also matches null, so a null bean value is written as an empty string
     * rather than passed to setText.
     */
    private void setAirInfo(CardViewBean cardViewBean) {
        String name = cardViewBean.getCardAirNewName();
        String enName = cardViewBean.getCardAirNewNameEnglish();
        TextView textView = this.airNameText;
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        textView.setText(name);
        TextView textView2 = this.airNameEnglishText;
        if (TextUtils.isEmpty(enName)) {
            enName = "";
        }
        textView2.setText(enName);
        String classStr = cardViewBean.getCardAirNewClass();
        String enClassStr = cardViewBean.getCardAirNewClassEnglish();
        textView = this.airClassText;
        if (TextUtils.isEmpty(classStr)) {
            classStr = "";
        }
        textView.setText(classStr);
        textView = this.airClassEnglishText;
        if (TextUtils.isEmpty(enClassStr)) {
            enClassStr = "";
        }
        textView.setText(enClassStr);
        // Hide the English class when it repeats the class text
        if (!TextUtils.isEmpty(classStr) && classStr.equals(enClassStr)) {
            this.airClassEnglishText.setVisibility(GONE);
        } else {
            this.airClassEnglishText.setVisibility(VISIBLE);
        }
        String userNameStr = cardViewBean.getCardAirNewUserNameValue();
        // Only the label's visibility follows the value. The value view is still set, to an empty
        // string when the value is missing.
        this.airUserNameLabel.setVisibility(TextUtils.isEmpty(userNameStr) ? View.GONE : View.VISIBLE);
        textView = this.airUserNameValue;
        if (TextUtils.isEmpty(userNameStr)) {
            userNameStr = "";
        }
        textView.setText(userNameStr);
        String noStr = cardViewBean.getCardAirNewNoValue();
        this.airNoLabel.setVisibility(TextUtils.isEmpty(noStr) ? View.GONE : View.VISIBLE);
        textView = this.airNoValue;
        if (TextUtils.isEmpty(noStr)) {
            noStr = "";
        }
        textView.setText(noStr);
        String levelStr = cardViewBean.getCardAirNewUserLevel();
        String enlevelStr = cardViewBean.getCardAirNewUserLevelEnglish();
        textView = this.airUserLevelText;
        if (TextUtils.isEmpty(levelStr)) {
            levelStr = "";
        }
        textView.setText(levelStr);
        // Unlike the class texts, the two level texts stay visible even when they are equal.
        textView = this.airUserLevelEnglishText;
        if (TextUtils.isEmpty(enlevelStr)) {
            enlevelStr = "";
        }
        textView.setText(enlevelStr);
    }

    /**
     * The layout is hidden only when both texts are empty. When one is empty, that text view is
     * hidden.
     */
    public final void setCopywriteTitle(String coryWriteTitle, String coryWriteSubtitle) {
        if (TextUtils.isEmpty(coryWriteTitle) && TextUtils.isEmpty(coryWriteSubtitle)) {
            LogC.info("CardItemView", "coryWriteTitle is empty.", false);
            this.copywriteLayout.setVisibility(View.GONE);
            return;
        }
        this.copywriteLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(coryWriteTitle)) {
            this.rightTitleText.setText(coryWriteTitle);
            this.rightTitleText.setVisibility(View.VISIBLE);
        } else {
            this.rightTitleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(coryWriteSubtitle)) {
            this.rightSubtitleText.setText(coryWriteSubtitle);
            this.rightSubtitleText.setVisibility(View.VISIBLE);
        } else {
            this.rightSubtitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hotel row only for CARD_TYPE_HOTEL and hides it for a null bean or any other type,
     * so a reused view does not keep an earlier hotel row.
     */
    public final void setHotelInfo() {
        if (this.cardViewBean == null || this.cardViewBean.getCardType() != CARD_TYPE_HOTEL) {
            this.hotelBottomLayout.setVisibility(View.GONE);
            return;
        }
        this.hotelBottomLayout.setVisibility(View.VISIBLE);
        this.hotelDateText.setText(this.cardViewBean.getCardHotelDate());
        this.hotelNoText.setText(this.cardViewBean.getCardHotelNo());
        this.hotelLevelText.setText(this.cardViewBean.getCardHotelLevel());
    }

    /**
     * Same as setIndexTextView except for the default color: index1 uses full white, the others
     * use 60% white. A non-empty entry color that Color.parseColor accepts replaces the default.
     */
    public final void setIndex1Info(int position, CardCommonInfo passDataFieldInfo) {
        // The default is replaced only when parsing succeeds. "#80FFFFFF" gives half-transparent
        // white, while an unparsable string keeps full white.
        int mColor = getResources().getColor(R.color.white);
        if (!TextUtils.isEmpty(passDataFieldInfo.getColor())) {
            try {
                mColor = Color.parseColor(passDataFieldInfo.getColor());
            } catch (IllegalArgumentException e) {
                LogC.warn("CardItemView", "parse color IllegalArgumentException", false);
            }
        }
        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideTextView(position, this.centerIndex1Text, this.bottomIndex1Text);
        } else if (position == POSITION_LEFT_CENTER) {
            setLeftTextView(this.centerIndex1Text, passDataFieldInfo.getValue(), mColor);
        } else {
            setLeftTextView(this.bottomIndex1Text, passDataFieldInfo.getValue(), mColor);
        }
    }

    public final void setIndexTextView(int position, TextView centerIndexTextView, TextView bottomIndexTextview,
        CardCommonInfo passDataFieldInfo) {
        // The 60% white is kept when the entry has no color or one that Color.parseColor rejects.
        int mColor = getResources().getColor(R.color.card_white_60_percent);
        if (!TextUtils.isEmpty(passDataFieldInfo.getColor())) {
            try {
                mColor = Color.parseColor(passDataFieldInfo.getColor());
            } catch (IllegalArgumentException e) {
                LogC.warn("CardItemView", "parse color IllegalArgumentException", false);
            }
        }
        // An empty value hides only this row's view; its earlier text and color stay in place for
        // when it is shown again.
        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideTextView(position, centerIndexTextView, bottomIndexTextview);
        } else if (position == POSITION_LEFT_CENTER) {
            setLeftTextView(centerIndexTextView, passDataFieldInfo.getValue(), mColor);
        } else {
            setLeftTextView(bottomIndexTextview, passDataFieldInfo.getValue(), mColor);
        }
    }

    /**
     * Sets visibility first, which undoes an earlier hideTextView on a reused view.
     */
    public void setLeftTextView(TextView leftTextview, String value, int color) {
        leftTextview.setVisibility(VISIBLE);
        leftTextview.setTextColor(color);
        leftTextview.setText(value);
    }

    private void setOCRInfo(CardViewBean cardViewBean) {
        LogC.info("CardItemView", "setOCRInfo begin", false);
        if (cardViewBean == null) {
            LogC.error("CardItemView", "setOCRInfo bean is null", false);
            return;
        }
        // Unlike setHotelInfo, this reads the type from the parameter rather than the field.
        int cardType = cardViewBean.getCardType();
        LogC.info("CardItemView", "setOCRInfo bean.getCardType() = " + cardType, false);
        if (isOcrCardType(cardType)) {
            setOcrInfoView(cardViewBean, cardType);
        } else {
            // Hiding the layout and clearing both texts keeps a reused view from showing another
            // card's document data.
            this.ocrShowLayout.setVisibility(GONE);
            this.ocrLogoImage.setVisibility(GONE);
            this.ocrTitleText.setText("");
            this.ocrNameText.setText("");
        }
    }

    /**
     * Sets a logo and title by card type, then blanks the regular name views and shows a masked
     * subname. A type outside the six cases still shows the layout, with the logo and title left
     * as they were.
     */
    public final void setOcrInfoView(CardViewBean cardViewBean, int cardType) {
        this.ocrShowLayout.setVisibility(View.VISIBLE);
        this.ocrLogoImage.setVisibility(View.VISIBLE);
        switch (cardType) {
            case 606:
                // Passport
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_passport_logo);
                this.ocrTitleText.setText("护照");
                break;
            case 607:
                // Driver license
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_driver_logo);
                this.ocrTitleText.setText("驾驶证");
                break;
            case 608:
                // Vehicle license
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_driving_logo);
                this.ocrTitleText.setText("行驶证");
                break;
            case 609:
                // Hong Kong and Macau travel permit
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_hk_logo);
                this.ocrTitleText.setText("港澳通行证");
                break;
            case 610:
                // Other license
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_other_logo);
                this.ocrTitleText.setText(cardViewBean.getCardName());
                break;
            case 611:
                // ID card
                this.ocrLogoImage.setBackgroundResource(R.drawable.ic_ocr_idcard_logo);
                this.ocrTitleText.setText("身份证");
                break;
            default:
                break;
        }

        // These were filled in setData before setOCRInfo ran, which is why this step must come
        // after them.
        this.itemCardNameText.setText("");
        this.itemCardSubnameText.setText("");
        // getCardSubName must be non-null here, because length() is called on it.
        int length = cardViewBean.getCardSubName().length();
        // For two or more characters, only the last one is kept after two asterisks, so "abcd"
        // becomes "**d". Zero or one character is shown as it is.
        if (length > 1) {
            this.ocrNameText.setText(String.format(Locale.ROOT, "**%s",
                new Object[] {cardViewBean.getCardSubName().substring(length - 1, length)}));
        } else {
            this.ocrNameText.setText(cardViewBean.getCardSubName());
        }
    }

    /**
     * Routes a parsed entry by its key. index1 gets the full-white default, while index2 and
     * index3 share setIndexTextView, each with its own pair of views. Null entries, empty keys and
     * unknown keys are only logged.
     */
    public final void setPassDataField(int position, CardCommonInfo passDataFieldInfo) {
        if (passDataFieldInfo == null || TextUtils.isEmpty(passDataFieldInfo.getKey())) {
            LogC.info("CardItemView", "passDataFieldInfo is empty..", false);
        } else if ("index1".equals(passDataFieldInfo.getKey())) {
            setIndex1Info(position, passDataFieldInfo);
        } else if ("index2".equals(passDataFieldInfo.getKey())) {
            setIndexTextView(position, this.centerIndex2Text, this.bottomIndex2Text, passDataFieldInfo);
        } else if ("index3".equals(passDataFieldInfo.getKey())) {
            setIndexTextView(position, this.centerIndex3Text, this.bottomIndex3Text, passDataFieldInfo);
        } else {
            LogC.info("CardItemView", "index not exist..", false);
        }
    }

    /**
     * The label is shown only when both the status and the card type equal 3; every other
     * combination hides it.
     */
    private void setPendingactivationcardStatus(CardViewBean cardViewBean) {
        if (cardViewBean.getStatus() == 3 && cardViewBean.getCardType() == 3) {
            this.pendingActivationText.setVisibility(View.VISIBLE);
        } else {
            this.pendingActivationText.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches use the same circle-cropped options, with logoId as placeholder, error and
     * fallback image. With a url, logoId covers loading failure; with only an id, that resource is
     * loaded directly. Visibility is decided afterwards from the same two inputs.
     */
    public final void loadLogoImage() {
        String logoUrl = this.cardViewBean.getLogoImageUrl();
        int logoId = this.cardViewBean.getLogoImageId();
        try {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(logoId)
                .error(logoId)
                .fallback(logoId);
            if (!TextUtils.isEmpty(logoUrl)) {
                WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                        "UpperLeftCardView_setLogoImg_card_logo_image", this.context, this.cardLogoImage);
                walletImageRequest.setImageUrl(logoUrl);
                walletImageRequest.setRequestOptions(options);
                WalletImageLoader.loadImage(walletImageRequest);
            } else if (logoId != 0) {
                WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                        "UpperLeftCardView_setLogoImg_card_logo_image", this.context, this.cardLogoImage);
                walletImageRequest.setImageResId(logoId);
                walletImageRequest.setRequestOptions(options);
                WalletImageLoader.loadImage(walletImageRequest);
            } else {
                LogC.error("CardItemView", "setLogoImg all is null", false);
            }
            if (logoId == 0 && TextUtils.isEmpty(logoUrl)) {
                this.cardLogoImage.setVisibility(View.INVISIBLE);
            } else {
                this.cardLogoImage.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            LogC.error("CardItemView", "ticket Resources.NotFoundException", false);
        }
    }

    /**
     * The first call stores the status text's background. Later calls restore that background
     * before possibly replacing it, so a view reused from a type-3 card does not keep the
     * not-valid background.
     */
    public final void updateCardTypeBackground() {
        // The layout background is kept in a keyed tag, so a reused view gets it back.
        if (this.itemCardStatusText.getTag(R.id.item_card_status) instanceof Object[]) {
            this.itemCardStatusText.setBackground((Drawable) ((Object[]) this.itemCardStatusText.getTag(R.id.item_card_status))[0]);
        } else {
            this.itemCardStatusText.setTag(R.id.item_card_status, new Object[] {this.itemCardStatusText.getBackground()});
        }
        // For type 3, the status background changes only when getOrgData equals "3", while the
        // angle image is always set. Other types leave angleDefaultImage as it was.
        if (this.cardViewBean.getCardType() == 3) {
            if (this.cardViewBean.getOrgData() != null && "3".equals(this.cardViewBean.getOrgData())) {
                this.itemCardStatusText.setBackgroundResource(R.drawable.item_not_valide_onecard_bg);
            }
            this.angleDefaultImage.setImageResource(R.drawable.img_angle_default_detail);
        }
    }

    @Override
    public void setData(CardViewBean cardViewBean, Drawable logoDrawable) {
        // The helpers called below read the field this.cardViewBean rather than this parameter, so
        // they depend on the state that the base setData leaves.
        super.setData(cardViewBean, logoDrawable);
        // A null bean returns after the base call, leaving every view here with its previous
        // content.
        if (cardViewBean == null) {
            LogC.info("CardItemView", "bean == null", false);
            return;
        }
        if (cardViewBean.getCardType() == 1002) {
            // 0 and 1 are the values of View.LAYOUT_DIRECTION_LTR and LAYOUT_DIRECTION_RTL.
            this.cardLogoTopLayout.setLayoutDirection(0);
        } else {
            this.cardLogoTopLayout.setLayoutDirection(UiUtil.isRtlLayout() ? 1 : 0);
        }

        this.itemCardNameText.setText(cardViewBean.getCardName());
        this.itemCardSubnameText.setText(cardViewBean.getCardSubName());
        this.itemCardLabelText.setText(cardViewBean.getCardLable());
        this.itemCardStatusText.setText(cardViewBean.getCardStatus());

        // Order matters: setOCRInfo has to run after the name and subname texts above, because it
        // blanks them for document types.
        updateCardTypeBackground();
        loadCardImage();
        loadLogoImage();
        setHotelInfo();
        setAirInfo(cardViewBean);
        setOCRInfo(cardViewBean);
        // A non-empty left-bottom JSON takes the bottom row and hides the number line. Otherwise
        // the bottom row is hidden, and the number line depends on the hide flag and the card
        // type.
        String leftBottomInfo = cardViewBean.getLeftBottomInfo();
        if (!TextUtils.isEmpty(leftBottomInfo)) {
            this.itemCardNumberText.setVisibility(View.GONE);
            renderLeftCenterInfo(POSITION_LEFT_BOTTOM, leftBottomInfo);
        } else {
            this.leftBottomLayout.setVisibility(View.GONE);
            if (cardViewBean.getIsHideCardNumber()) {
                this.itemCardNumberText.setVisibility(View.GONE);
            } else {
                this.itemCardNumberText.setVisibility(View.VISIBLE);
                // Only CARD_TYPE_CARD_NUMBER and type 1002 show a number. For 1002 it comes from
                // getDisplayCardNumber and also gets an accessibility description.
                if (cardViewBean.getCardType() == CARD_TYPE_CARD_NUMBER) {
                    this.itemCardNumberText.setText(cardViewBean.getCardNumber());
                } else if (cardViewBean.getCardType() == 1002) {
                    String number = getDisplayCardNumber(cardViewBean);
                    this.itemCardNumberText.setText(number);
                    this.itemCardNumberText.setContentDescription(AccessibilityUtil.getCardNumberDescription(number));
                } else {
                    this.itemCardNumberText.setVisibility(View.GONE);
                }
            }
        }
        // The center row is rendered on every bind, whichever branch ran above.
        renderLeftCenterInfo(POSITION_LEFT_CENTER, cardViewBean.getLeftCenterInfo());
        setCopywriteTitle(cardViewBean.getCoryWriteTitle(), cardViewBean.getCoryWriteSubtitle());
        setPendingactivationcardStatus(cardViewBean);
    }

    @Override
    public void setImgParams(int width, int rightMargin, int leftMargin, boolean isSupportTheme) {
        // After the base call, resizes the card image to the width and getCardHeight(width). The
        // container gets the same width, with padding_l added to its height.
        super.setImgParams(width, rightMargin, leftMargin, isSupportTheme);
        // If either view is null, only an error is logged and nothing is resized.
        if (this.cardImage != null && this.cardShapeImage != null) {
            LogC.info("CardItemView", "setImgParams showShape = " + isSupportTheme, false);
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) this.cardImage.getLayoutParams();
            if (layoutParams != null) {
                boolean isPad = UiUtil.isPad(this.context);
                int orientation = getResources().getConfiguration().orientation;
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. On a pad in landscape,
                // 46dp is taken off the width first; at a density of 2, a width of 1000px becomes
                // 908px.
                if (isPad && orientation == 2) {
                    width -= UiUtil.dipToPx(this.context, 46.0f);
                }
                layoutParams.width = width;
                layoutParams.height = getCardHeight(width);
                this.cardImage.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams rlLayoutParams =
                    (RelativeLayout.LayoutParams) this.cardImageRl.getLayoutParams();
                rlLayoutParams.width = width;
                rlLayoutParams.height =
                    getCardHeight(width) + ((int) this.context.getResources().getDimension(R.dimen.padding_l));
                // The margins are crossed: leftMargin goes to the end margin and rightMargin to
                // the start margin.
                rlLayoutParams.setMarginEnd(leftMargin);
                rlLayoutParams.setMarginStart(rightMargin);
                this.cardImageRl.setLayoutParams(rlLayoutParams);
                if (isSupportTheme) {
                    // The shape overlay shares the card image's layout params object, so it gets
                    // the same size; it is shown only when isSupportTheme is true.
                    this.cardShapeImage.setLayoutParams(layoutParams);
                    this.cardShapeImage.setImageResource(R.drawable.card_package_item_bg);
                    this.cardShapeImage.setVisibility(View.VISIBLE);
                    return;
                }
                this.cardShapeImage.setVisibility(View.GONE);
                return;
            }
            return;
        }
        LogC.error("CardItemView", "setImgParams invalid,cardImage or cardShapeImage is null", false);
    }

    static {
        // Fills the OCR type list once at class load. setOcrInfoView switches on the same six
        // values, so a type added here also needs a case there to get a logo and title.
        OCR_CARD_TYPES = new ArrayList<>();
        OCR_CARD_TYPES.add(Integer.valueOf(606));
        OCR_CARD_TYPES.add(Integer.valueOf(607));
        OCR_CARD_TYPES.add(Integer.valueOf(608));
        OCR_CARD_TYPES.add(Integer.valueOf(609));
        OCR_CARD_TYPES.add(Integer.valueOf(610));
        OCR_CARD_TYPES.add(Integer.valueOf(611));
    }
}
