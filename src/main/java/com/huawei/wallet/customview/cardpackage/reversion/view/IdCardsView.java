/*
 * Renders an identity-type card entry with a background image, logo, card name, masked holder name
 * and number, an eye toggle and status labels. setViewValue runs everything in a fixed order:
 * first the width from screenStatus, then the name and background, then setName and setCardNumber,
 * which also measure their text widths. Next, updateInfoLayout uses those widths to lay the row
 * out horizontally or stacked, and finally the eye, logo, pending label, status label and default
 * badge are set. setScreenStatus must come before setViewValue to affect the width. Both click
 * setters tag their views with the wrapper held at call time.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class IdCardsView extends LinearLayout {
    public static final float ROUNDING_OFFSET = 0.5f;
    public static final String TAG = "CARD_PACKAGE_" + IdCardsView.class.getSimpleName();
    /**
     * 160 dpi is Android's baseline density, at which 1dp equals 1px.
     */
    public static final float BASE_DENSITY = 160.0f;
    public static final int EID_CARD_TYPE = 3;
    public Context context;
    public HwTextView cardNameText;
    public CardViewBeanEx cardViewBeanEx;
    public RoundCornersImageView bgImage;
    public HwTextView cardNumberText;
    public HwTextView cardStatusText;
    /**
     * Pixel width of the masked number as drawn, or 0 when hidden; compared in updateInfoLayout.
     */
    public float cardNumberTextWidth;
    public HwImageView defaultImage;
    public RelativeLayout contentLayout;
    public HwImageView eyeImage;
    public HwTextView userNameText;
    public HwImageView logoImage;
    public HwTextView pendingActivationText;
    public LinearLayout showStyleLayout;
    public View showLinerView;
    /**
     * Starts at 0 and is passed to getViewWidth by updateLayoutParams.
     */
    public int screenStatus = 0;
    /**
     * Pixel width of the masked name as drawn, or 0 when hidden; compared in updateInfoLayout.
     */
    public float nameTextWidth;

    public IdCardsView(Context context) {
        this(context, null);
    }

    public IdCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = createView();
        this.addView(view);
    }

    private void setEidStatus(CardViewBean cardViewBean) {
        // Reset to hidden on every bind, so the label shows only while the condition below holds.
        cardStatusText.setVisibility(GONE);
        if (cardViewBean.getCardType() == EID_CARD_TYPE && cardViewBean.getOrgData() != null && "3".equals(cardViewBean.getOrgData())) {
            cardStatusText.setVisibility(VISIBLE);
            cardStatusText.setBackgroundResource(R.drawable.item_not_valide_onecard_bg);
            cardStatusText.setText(cardViewBean.getCardStatus());
        }
    }

    private void setOCRCardInfo(CardViewBean cardViewBean) {
        // The logo is made visible first and each listed type picks its drawable; an unlisted type
        // keeps whatever background the logo already had.
        logoImage.setVisibility(VISIBLE);
        switch (cardViewBean.getCardType()) {
            case 606:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_passport_logo);
                break;
            case 607:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_driver_logo);
                break;
            case 608:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_vehicle_logo);
                break;
            case 609:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_hkpm_logo);
                break;
            case 610:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_other_cards_logo);
                cardNameText.setText(cardViewBean.getCardName());
                break;
            case 611:
                logoImage.setBackgroundResource(R.drawable.ic_empty_default_id_card_logo);
                break;
            case 612:
                logoImage.setBackgroundResource(R.drawable.ic_social_security);
                break;
            case 3:
                // For EID_CARD_TYPE the logo and eye are hidden; this runs after setEyeImg, so it
                // overrides the eye that setEyeImg made visible.
                logoImage.setVisibility(GONE);
                eyeImage.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void setPendingActivationCardStatus(CardViewBean cardViewBean) {
        // Both values are compared as raw numbers; any other combination hides the label.
        if (cardViewBean.getStatus() == 3 && cardViewBean.getCardType() == 3) {
            pendingActivationText.setVisibility(VISIBLE);
        } else {
            pendingActivationText.setVisibility(GONE);
        }
    }

    public final View createView() {
        View contentView = View.inflate(this.context, R.layout.card_package_id_cards_small_view, null);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        bgImage = contentView.findViewById(R.id.img_bg);
        logoImage = contentView.findViewById(R.id.img_logo);
        cardNameText = contentView.findViewById(R.id.tv_card_name);
        userNameText = contentView.findViewById(R.id.tv_user_name);
        cardNumberText = contentView.findViewById(R.id.tv_card_number);
        eyeImage = contentView.findViewById(R.id.img_eye);
        pendingActivationText = contentView.findViewById(R.id.pending_activation_card);
        defaultImage = contentView.findViewById(R.id.angle_default_image);
        cardStatusText = contentView.findViewById(R.id.card_status);
        showLinerView = contentView.findViewById(R.id.show_liner);
        showStyleLayout = contentView.findViewById(R.id.show_style);
        return contentView;
    }

    // Converts dp to px with the default display density, or the current one if it is unknown.
    public final float toPixels(float size) {
        // A result of -1 means the default density is unknown, so the current context density is
        // used instead. Otherwise, at density 480, 170dp gives 170 * 480 / 160 + 0.5 = 510.5px.
        int displayDensity = DisplayUtil.getDefaultDensity();
        if (displayDensity == -1) {
            return UiUtil.dpToPx(this.context, size);
        }
        return (size * ((float) displayDensity)) / BASE_DENSITY + ROUNDING_OFFSET;
    }

    public final void updateLayoutParams() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.width = CardPackageCommonUtils.getViewWidth(this.context, this.screenStatus);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    public void clearBgImage() {
        WalletImageLoader.clearImageView(bgImage);
    }

    public final void updateInfoLayout() {
        // With both texts hidden the whole row is hidden and no widths are compared.
        if (userNameText.getVisibility() == View.GONE && cardNumberText.getVisibility() == View.GONE) {
            showStyleLayout.setVisibility(View.GONE);
            return;
        }
        showStyleLayout.setVisibility(View.VISIBLE);
        // The 17dp padding uses the current density while the 170dp limit uses toPixels; for
        // example, at 480 on both, name 300px + number 200px + 51px = 551 > 510.5, so the row
        // stacks.
        float paddingLength = UiUtil.dpToPx(this.context, 17.0f);
        // Name width plus number width plus 17dp padding is compared with 170dp at the default
        // density; if the sum is larger, the row stacks vertically without the divider.
        if (toPixels(170.0f) < nameTextWidth + cardNumberTextWidth + paddingLength) {
            showStyleLayout.setOrientation(LinearLayout.VERTICAL);
            showLinerView.setVisibility(View.GONE);
        } else {
            showStyleLayout.setOrientation(LinearLayout.HORIZONTAL);
            showLinerView.setVisibility(View.VISIBLE);
        }
    }

    public void setCardNumber(boolean isVisibility, String str) {
        // Masking is delegated, and the width is measured on the masked string, so toggling
        // visibility can change the row layout.
        String cardNumberStr = CardPackageCommonUtils.maskCardNumber(isVisibility, str);
        Paint pt = cardNumberText.getPaint();
        if (!TextUtils.isEmpty(cardNumberStr)) {
            cardNumberText.setVisibility(View.VISIBLE);
            cardNumberText.setText(cardNumberStr);
            cardNumberTextWidth = pt.measureText(cardNumberStr);
        } else {
            cardNumberText.setVisibility(View.GONE);
            // A zero width lets updateInfoLayout leave the hidden text out of the sum.
            cardNumberTextWidth = 0;
        }
    }

    public void setEyeImg(boolean isVisibility) {
        // The eye is always made visible here; setOCRCardInfo may hide it again afterwards.
        eyeImage.setVisibility(View.VISIBLE);
        if (isVisibility) {
            // With details visible, the content description is the wc_hide string; otherwise it is
            // wc_show.
            eyeImage.setImageResource(R.drawable.ic_eye_show_black);
            eyeImage.setContentDescription(getResources().getString(R.string.wc_hide));
        } else {
            eyeImage.setImageResource(R.drawable.ic_eye_hide_black);
            eyeImage.setContentDescription(getResources().getString(R.string.wc_show));
        }
    }

    public void setName(boolean isVisibility, String str) {
        String userNameStr = CardPackageCommonUtils.maskName(isVisibility, str);
        Paint pt = userNameText.getPaint();
        if (!TextUtils.isEmpty(userNameStr)) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(userNameStr);
            nameTextWidth = pt.measureText(userNameStr);
        } else {
            userNameText.setVisibility(View.GONE);
            nameTextWidth = 0;
        }
    }

    public void setOnEyeClickListener(View.OnClickListener listener) {
        if (listener != null) {
            LogC.infoWithFlag(TAG, "setOnEyeClickListener onClickListener", false);
            // The wrapper is read at call time, so calling this before setViewValue tags null or
            // an older wrapper.
            eyeImage.setTag(this.cardViewBeanEx);
            eyeImage.setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        if (listener != null) {
            LogC.infoWithFlag(TAG, "setOnItemClickListener onClickListener", false);
            contentLayout.setTag(this.cardViewBeanEx);
            contentLayout.setOnClickListener(listener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // The wrapper is stored before the null check, so a rejected value still becomes the click
        // tag.
        this.cardViewBeanEx = cardViewBeanEx;
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue CardViewBeanEx is null", false);
            return;
        }
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        updateLayoutParams();
        if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
            cardNameText.setText(cardViewBean.getCardName());
            AccessibilityUtil.setAccessibleDescription(cardNameText, cardViewBean.getCardName());
        } else {
            // An empty name explicitly clears the text, so no earlier name is left showing.
            cardNameText.setText("");
        }
        // All background loads below use the same 8dp rounded-corner transform.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dpToPx(this.context, 8.0f)));
        // For a card that is not EID, a non-empty wrapper card name is passed as the image URL. An
        // EID card gets the bundled drawable looked up by name. In any other case the load is only
        // logged and bgImage keeps its previous content.
        if (!TextUtils.isEmpty(cardViewBeanEx.getCardName()) && cardViewBean.getCardType() != EID_CARD_TYPE) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "IdCardsView_setViewValue_img_bg", this.context, bgImage)
                            .setUrl(cardViewBeanEx.getCardName()).setRequestOptions(requestOptions));
        } else if (cardViewBean.getCardType() == EID_CARD_TYPE) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "IdCardsView_setViewValue_img_bg", this.context, bgImage)
                            .setResId(ResourceUtil.getDrawableId(this.context, "img_eid_swipe"))
                            .setRequestOptions(requestOptions));
        } else {
            LogC.errorWithFlagRaw(TAG, "getAddCardPictureUrl is null and not eid", false);
        }
        // setName and setCardNumber must run before updateInfoLayout, because they set the widths
        // it compares.
        setName(cardViewBeanEx.isVisible(), cardViewBean.getCardSubName());
        setCardNumber(cardViewBeanEx.isVisible(), cardViewBean.getCardNumber());
        updateInfoLayout();
        setEyeImg(cardViewBeanEx.isVisible());
        setOCRCardInfo(cardViewBean);
        setPendingActivationCardStatus(cardViewBean);
        setEidStatus(cardViewBean);
        boolean isDefault = cardViewBean.isDefault();
        // Intelligent swipe suppresses the default badge, even for the default card.
        if (IntelligentSwipeUtil.isEnabled()) {
            isDefault = false;
        }
        CardPackageCommonUtils.updateDefaultAngelImage(this.context, defaultImage, isDefault);
    }
}
