/*
 * Builds the add-card banner shown in the card package. The constructor inflates a layout, keeps
 * its child views and makes one of two add buttons visible depending on elder mode. setViewValue
 * stores the group bean and sizes the content area from screenStatus. It then writes the title and
 * description and loads a logo and a background from the bean. setScreenStatus should run before
 * setViewValue so the width uses that status. The listener setters tag their views with whichever
 * bean is stored when they run, so they belong after setViewValue. Two level values replace the
 * background with fixed gradient drawables.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardGradientDrawable;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * banner 卡片加卡按钮
 */
public class AddCardBannerView extends LinearLayout {
    public static final String TAG = "CARD_PACKAGE_" + AddCardBannerView.class.getSimpleName();
    /**
     * Three stop positions, paired with the three-entry color arrays below whenever a
     * CardGradientDrawable is built here.
     */
    public static final float[] GRADIENT_POSITIONS = {
            0.0f,
            0.45f,
            1.0f
    };
    /**
     * Colors for the level-123 background; the array below serves level 125.
     */
    public static final int[] GRADIENT_COLORS_OTHER_ENTITY = {
            -2057946,
            -2057946,
            -857297604
    };
    public static final int[] GRADIENT_COLORS_ONE_CARD = {
            -14458916,
            -14458916,
            -650994945
    };
    public Context context;
    public RelativeLayout contentLayout;
    public RoundCornersImageView backgroundImage;
    public HwImageView logoImage;
    public HwTextView titleView;
    public HwTextView descView;
    public HwButton addButton;
    public Button addButtonElderMode;
    public CardViewBeanEx cardViewBeanGroup;
    /**
     * Passed to CardPackageCommonUtils.getViewWidth; it stays 0 until setScreenStatus is called.
     */
    public int screenStatus = 0;

    public AddCardBannerView(Context context) {
        this(context, null);
    }

    public AddCardBannerView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The context is kept for the inflation and the resource lookups that follow, and the inflated
     * view is added as a child of this layout.
     */
    public AddCardBannerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        addView(createView());
    }

    public final View createView() {
        View inflate = View.inflate(context, R.layout.card_package_default_add_card_view, null);
        contentLayout = inflate.findViewById(R.id.rl_content);
        backgroundImage = inflate.findViewById(R.id.img_bg);
        logoImage = inflate.findViewById(R.id.img_logo);
        titleView = inflate.findViewById(R.id.tv_title);
        descView = inflate.findViewById(R.id.tv_desc);
        addButton = inflate.findViewById(R.id.btn_add);
        addButtonElderMode = inflate.findViewById(R.id.btn_add_eldermode);
        // The label is only replaced when the lookup returns a positive id; otherwise both buttons
        // keep the text from the layout.
        int stringId = ResourceUtil.getStringId(context, "swipe_shortcut_setting_add_card");
        if (stringId > 0) {
            addButton.setText(stringId);
            addButtonElderMode.setText(stringId);
        }
        // Exactly one of the two add buttons ends up visible.
        if (DisplayUtil.isElderModeEnabled(context)) {
            addButton.setVisibility(View.GONE);
            addButtonElderMode.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButtonElderMode.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * Only applied when the content area sits in a LinearLayout. The width comes from screenStatus
     * and the height is a fixed 84dp converted to pixels.
     */
    public final void updateLayoutParams() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
            layoutParams2.width = CardPackageCommonUtils.getViewWidth(context, screenStatus);
            layoutParams2.height = UiUtil.dpToPx(context, 84.0f);
            contentLayout.setLayoutParams(layoutParams2);
        }
    }

    public void clearImages() {
        WalletImageLoader.clearImageView(backgroundImage);
        WalletImageLoader.clearImageView(logoImage);
    }

    /**
     * Uses the bean's description and card code when the position is 0 or less, or when
     * AccountComonUtil.isChina2() is false. An empty value there leaves the earlier text and
     * visibility unchanged. Otherwise the position is the count for a plural title chosen by
     * level, and the description line is hidden. For example, level 102 with position 3 picks the
     * bank-card plural with quantity 3. Any level other than 102, 105, 107, 109 or 110 keeps the
     * old title and only logs.
     */
    public final void updateTitle() {
        int level = cardViewBeanGroup.getLevel();
        if (cardViewBeanGroup.getPosition() <= 0 || !AccountComonUtil.isChina2()) {
            if (!TextUtils.isEmpty(cardViewBeanGroup.getDescription())) {
                titleView.setText(cardViewBeanGroup.getDescription());
                AccessibilityUtil.setAccessibleDescription(titleView,cardViewBeanGroup.getDescription());
            }
            if (!TextUtils.isEmpty(cardViewBeanGroup.getCardCode())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(cardViewBeanGroup.getCardCode());
            }
        } else {
            if (level == 102) {
                titleView.setText(getResources().getQuantityString(R.plurals.hw_card_package_not_add_bank_card_desc, cardViewBeanGroup.getPosition(), cardViewBeanGroup.getPosition()));
            } else if (level == 105) {
                titleView.setText(getResources().getQuantityString(R.plurals.hw_card_package_not_add_transportation_card_desc, cardViewBeanGroup.getPosition(), cardViewBeanGroup.getPosition()));
            } else if (level == 107) {
                titleView.setText(getResources().getQuantityString(R.plurals.hw_card_package_not_add_railway_card_desc, cardViewBeanGroup.getPosition(), cardViewBeanGroup.getPosition()));
            } else if (level == 109) {
                titleView.setText(getResources().getQuantityString(R.plurals.hw_card_package_not_add_access_card_desc_global, cardViewBeanGroup.getPosition(), cardViewBeanGroup.getPosition()));
            } else if (level == 110) {
                titleView.setText(getResources().getQuantityString(R.plurals.hw_card_package_not_add_keys_desc_global, cardViewBeanGroup.getPosition(), cardViewBeanGroup.getPosition()));
            } else {
                LogC.infoWithFlag(TAG, "setTitle groupType = " + level, false);
            }
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons get the listener and the current bean as tag, so a click works whichever button
     * elder mode made visible; a null listener is ignored.
     */
    public void setOnAddCardsClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(TAG, "setOnAddCardsClickListener onClickListener", false);
            addButton.setTag(cardViewBeanGroup);
            addButton.setOnClickListener(onClickListener);
            addButtonElderMode.setTag(cardViewBeanGroup);
            addButtonElderMode.setOnClickListener(onClickListener);
        }
    }

    /**
     * Click on the whole banner; it follows the same tag and null rules as the add buttons.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            contentLayout.setTag(cardViewBeanGroup);
            contentLayout.setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * The bean is stored even when it is null, and a null bean then stops before any view changes,
     * so listener setters called afterwards tag their views with null.
     */
    public void setViewValue(CardViewBeanEx viewBean) {
        cardViewBeanGroup = viewBean;
        if (viewBean == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanGroup is null", false);
            return;
        }
        updateLayoutParams();
        updateTitle();
        // The bean's width value is passed as a drawable resource id for the logo; 0 skips the
        // load.
        if (viewBean.getWidth() != 0) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AddCardBannerView_setViewValue_img_logo", context, logoImage)
                    .setResId(viewBean.getWidth()));
        }
        // The same 16dp radius is used for URL-loaded backgrounds and for the image view itself.
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 16.0f)));
        backgroundImage.setRadius(UiUtil.dpToPx(context, 16.0f));
        // A non-zero type is decoded as a drawable resource and wrapped in a gradient with the
        // bean's colors. Otherwise a non-empty card name is loaded as an image URL with rounded
        // corners.
        if (viewBean.getType() != 0) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), viewBean.getType());
            } catch (OutOfMemoryError unused) {
                LogC.error(TAG, "setViewValue.has bitmap error");
            }
            // A failed decode, whether it returned null or ran out of memory, returns here, which
            // also skips the level overrides below.
            if (bitmap == null) {
                LogC.error(TAG, "setViewValue.bitmap is null");
                return;
            } else {
                backgroundImage.setImageDrawable(new CardGradientDrawable(bitmap, viewBean.getColors(), GRADIENT_POSITIONS));
            }
        } else if (!TextUtils.isEmpty(viewBean.getCardName())) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AddCardBannerView_setViewValue_img_bg", context, backgroundImage)
                    .setUrl(viewBean.getCardName()).setRequestOptions(bitmapTransform));
        } else {
            LogC.info(TAG, "AddCardPictureUrl is null && BgResourceUrl == 0");
        }
        // Levels 125 and 123 run last, so their fixed gradient backgrounds replace whatever was
        // set above.
        if (viewBean.getLevel() == 125) {
            backgroundImage.setImageDrawable(new CardGradientDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_card_banner_onecard_bg_png), GRADIENT_COLORS_ONE_CARD, GRADIENT_POSITIONS));
        }
        if (viewBean.getLevel() == 123) {
            backgroundImage.setImageDrawable(new CardGradientDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_card_banner_otherentity_bg_png), GRADIENT_COLORS_OTHER_ENTITY, GRADIENT_POSITIONS));
        }
    }
}
