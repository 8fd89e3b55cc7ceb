/*
 * Renders a card entry in one of two layouts, chosen at construction by isElderMode: the elder
 * layout when the preference switch is on and the system font scale is at least 1.75, otherwise
 * the normal one. setViewValue stores the wrapper, records the screen status and calls
 * setItemView, which resizes the root layout and fills the background, logo, default badge, name
 * and subtitle from the bean. setMinimalEntranceStyle changes the text sizes, shows the arrow,
 * removes the root background and sets isMinimalStyle, which the width computation reads on the
 * next bind, so it must run before setViewValue to affect width. Clicks go through the root
 * layout, tagged with either a given bean or the stored wrapper.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class EpidemicPreventionCardView extends CardView implements MinimalEntranStyle {
    /**
     * Read by updateLayoutParams for the width; only setMinimalEntranceStyle sets it, and nothing
     * sets it back to false.
     */
    public boolean isMinimalStyle;

    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";
    public static final float ELDER_FONT_SCALE_THRESHOLD = 1.75f;
    public static final float LARGE_TEXT_SIZE = 16f;
    public static final float SMALL_TEXT_SIZE = 12f;
    public static final String TAG = "CARD_PACKAGE_" + EpidemicPreventionCardView.class.getSimpleName();
    public final Context context;
    public HwImageView mDefaultImage;
    public HwTextView mNameText;
    public HwTextView mSubDesText;
    public RoundCornersImageView mCardBgImage;
    public HwImageView mLogoImage;
    public CardViewBeanEx mCardViewBeanEx;
    public RelativeLayout mRootLayout;

    public EpidemicPreventionCardView(Context context) {
        this(context, null);
    }

    public void setOnCardClickListener(View.OnClickListener listener) {
        setOnCardClickListener(null, listener);
    }

    public EpidemicPreventionCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnCardClickListener(CardViewBean cardViewBean, View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays attached.
        if (listener == null) {
            LogC.infoWithFlag(TAG, "setViewValue listener is null", false);
            return;
        }
        // With no bean given, the wrapper becomes the tag, so a listener may receive a
        // CardViewBean or a CardViewBeanEx depending on which overload was used.
        if (cardViewBean == null) {
            this.mRootLayout.setTag(mCardViewBeanEx);
        } else {
            this.mRootLayout.setTag(cardViewBean);
        }
        this.mRootLayout.setOnClickListener(listener);
    }

    public EpidemicPreventionCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be assigned first: createItemView inflates with it, and its elder-mode
        // check reads preferences through it.
        this.context = context;
        View view = createItemView();
        this.addView(view);
    }

    private void updateLayoutParams() {
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            // The width comes from the screen status and the minimal style flag, so both must be
            // set before a bind.
            layoutParams.width = CardPackageCommonUtils.computeViewWidth(this.context, screenStatus, isMinimalStyle);
            // Elder mode is checked again at bind time; in elder mode the row wraps its content so
            // it can grow with enlarged text, otherwise it gets a fixed dimension resource.
            if (isElderMode()) {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = this.context.getResources().getDimensionPixelOffset(R.dimen.hiad_84_dp);
            }
            mRootLayout.setLayoutParams(layoutParams);
        }
    }

    private View createItemView() {
        View view;
        if (isElderMode()) {
            view = View.inflate(this.context, R.layout.elder_epidemic_prevention_card_item_view, null);
        } else {
            view = View.inflate(this.context, R.layout.epidemic_prevention_card_item_view, null);
        }
        mRootLayout = view.findViewById(R.id.root_layout);
        mCardBgImage = view.findViewById(R.id.iv_card_bg);
        mDefaultImage = view.findViewById(R.id.angle_default_image);
        mLogoImage = view.findViewById(R.id.iv_default_icon);
        mNameText = view.findViewById(R.id.tv_name);
        mSubDesText = view.findViewById(R.id.tv_sub_des);
        return view;
    }

    private void setViewVisibility(View view, int i) {
        if (view != null) {
            view.setVisibility(i);
        }
    }

    // Elder mode needs the preference switch on and an enlarged system font.
    public boolean isElderMode() {
        // Third-party phones never use elder mode, whatever the preference or font scale.
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        // A missing preference counts as on, so unless the switch was explicitly turned off the
        // font scale alone decides: for example, fontScale 2.0 gives elder mode and 1.5 does not.
        boolean isOpened = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean(ELDER_MODE_KEY, true);
        boolean isLargeFont = BaseCommonContext.getInstance().getResources().getConfiguration().fontScale
                >= ELDER_FONT_SCALE_THRESHOLD;
        return isOpened && isLargeFont;
    }

    @Override
    public void setDividerVisibility(boolean isVisibility) {
        View view = findViewById(R.id.card_item_view_divider);
        if (view == null) {
            return;
        }
        if (isVisibility) {
            setViewVisibility(view, View.VISIBLE);
        } else {
            setViewVisibility(view, View.GONE);
        }
    }

    public void setItemView(CardViewBean cardViewBean) {
        updateLayoutParams();
        if (mCardBgImage != null) {
            // A local image id of 0 means no image, so the built-in background drawable is used;
            // the logo below follows the same rule.
            if (cardViewBean.getLocalImageId() != 0) {
                mCardBgImage.setImageResource(cardViewBean.getLocalImageId());
            } else {
                mCardBgImage.setImageResource(R.drawable.ic_card_detail_epcard_bg_png);
            }
        }
        if (cardViewBean.getLogoImageId() != 0) {
            mLogoImage.setImageResource(cardViewBean.getLogoImageId());
        } else {
            mLogoImage.setImageResource(R.drawable.ic_empty_default_epcard_logo);
        }
        // The default badge is hidden whenever intelligent swipe is enabled, even for the default
        // card.
        if (!IntelligentSwipeUtil.isEnabled() && cardViewBean.isDefault()) {
            mDefaultImage.setVisibility(VISIBLE);
        } else {
            mDefaultImage.setVisibility(GONE);
        }
        mNameText.setText(cardViewBean.getCardName());
        // A null or empty subtitle makes the view GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(cardViewBean.getCardSubName())) {
            mSubDesText.setText(cardViewBean.getCardSubName());
            mSubDesText.setVisibility(VISIBLE);
        } else {
            mSubDesText.setVisibility(GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        if (isElderMode()) {
            // In elder mode the sizes are in sp, so they still scale with the system font;
            // otherwise dip keeps 16 and 12 fixed regardless of the font scale.
            mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_TEXT_SIZE);
            mSubDesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_TEXT_SIZE);
        } else {
            mNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LARGE_TEXT_SIZE);
            mSubDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SMALL_TEXT_SIZE);
        }
        setViewVisibility(findViewById(R.id.card_item_view_right_arrow), View.VISIBLE);
        mRootLayout.setBackground(null);
        isMinimalStyle = true;
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx, int i) {
        if (cardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanEx is null", false);
            return;
        }
        // The wrapper is stored before its inner bean is checked, so a wrapper with a null bean
        // still becomes the click tag while the views keep their previous content.
        this.mCardViewBeanEx = cardViewBeanEx;
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        setScreenStatus(i);
        setItemView(cardViewBean);
    }
}
