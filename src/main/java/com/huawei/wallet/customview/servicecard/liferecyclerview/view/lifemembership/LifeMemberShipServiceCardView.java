/*
 * Renders one life membership card: an icon, a title, a description and a label that reads use or
 * add depending on whether the card was added by pass type. createView inflates the layout and
 * caches its child views, and setValueToView fills them from a LifeServiceCardBean.
 * setCardImgLayoutParams sets the padding by row position and the card width by window mode and
 * device, then derives the icon height from that width. Sizing does nothing until createView has
 * set the cached views.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifemembership;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class LifeMemberShipServiceCardView extends AbstractServiceCardView {

    public static final String TAG = "LifeMemberShipServiceCardView";
    public static final int defaultColumnCount = 1;
    /**
     * Cards per column group; calculateItemWidth multiplies it by its own columnCount parameter,
     * which shadows this field.
     */
    public static final int columnCount = 3;
    public RoundCornersImageView iconView;
    public HwTextView titleView;
    public HwTextView infoView;
    public HwTextView claimCardView;
    public LinearLayout container;

    public LifeMemberShipServiceCardView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public View createView(BaseServiceCardBean cardData) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_life_membership_shadow_item, null);
        iconView = rootView.findViewById(R.id.life_membership_icon);
        titleView = rootView.findViewById(R.id.life_membership_title);
        infoView = rootView.findViewById(R.id.life_membership_info);
        claimCardView = rootView.findViewById(R.id.life_membership_info_claim_card);
        container = rootView.findViewById(R.id.life_membership_lin);
        return rootView;
    }

    public void setCardImgLayoutParams(int size, int position, boolean compact) {
        // Skips sizing while the child views have not yet been inflated by createView.
        if (container == null || iconView == null) {
            return;
        }
        int egdeLeftARight = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int middleInterval = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.wallet_text_size_caption);
        // Position 0 is checked first, so a single-item list takes the first-row padding.
        // Non-compact rows put the outer edge margin at the start of the first row and the end of
        // the last, with a middle gap elsewhere. Compact moves the edge margin to the first row's
        // end and gives the last row only the middle gap.
        if (position == 0) {
            if (compact) {
                applyPadding(0, 0, egdeLeftARight, 0);
            }else {
                applyPadding(egdeLeftARight, 0, middleInterval, 0);
            }
        } else if (position == size - 1) {
            if (compact) {
                applyPadding(0, 0, middleInterval, 0);
            }else {
                applyPadding(0, 0, egdeLeftARight, 0);
            }
        } else {
            applyPadding(0, 0, middleInterval, 0);
        }

        // Despite its name this holds the card width in pixels, which is applied to the container
        // below.
        int realMargin = 0;

        //freeform模式
        if (context instanceof Activity && UiUtil.isFreeFormWindow((Activity) context)) {
            // Freeform windows fit three cards: the screen width less both edge margins with
            // safe-side distance and two gaps, divided by 3. Example: a 1080 px screen, margin_l
            // 24, safe distance 0 and gap 12 give (1080 - 48 - 24) / 3 = 336.
            realMargin = (ScreenUtil.getScreenWidth((Activity) context)
                    - (context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getSafeSideDistance()) * 2
                    - middleInterval * 2) / 3;
        } else if (UiUtil.isPad(context)) {
            // A non-Activity context or a portrait pad uses the six-column width from
            // calculateItemWidth.
            if (!(context instanceof Activity) || UiUtil.isRealOrientationPortrait((Activity) context)) {
                realMargin = calculateItemWidth(size, 2);
            } else if (UiUtil.isInMultiWindowModePrivileged(context)) {
                //分屏
                if ((context instanceof Activity) && UiUtil.isWalletLessThanHalfScreen((Activity) context)) {
                    //分屏小于一半屏幕
                    realMargin = (ScreenUtil.getScreenWidth((Activity) context)
                            - (context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getSafeSideDistance()) * 2
                            - middleInterval * 2) / 3;
                } else {
                    //分屏大于一半屏幕
                    realMargin = calculateItemWidth(size, 2);
                }
            } else {
                realMargin = calculateItemWidth(size, 2);
            }
        } else {
            // On phones a status of 1 uses the six-column width. Any other status uses the
            // three-card formula, which needs an Activity context for the cast.
            int screenOrientation = UiUtil.getScreenStatusByConfig2(context,null);
            if (screenOrientation == 1) {
                realMargin = calculateItemWidth(size, 2);
            } else {
                realMargin = (ScreenUtil.getScreenWidth((Activity) context)
                        - (context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getSafeSideDistance()) * 2
                        - middleInterval * 2) / 3;
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // The icon keeps a 13:21 height-to-width ratio after removing twice the caption dimension;
        // with width 336 and a 30 px caption, (336 - 60) * 13 / 21 = 170 in integer maths.
        int height = (realMargin - dimensionPixelOffset * 2) * 13 / 21;
        params.height = height;
        iconView.setLayoutParams(params);

        // These casts need the icon inside a LinearLayout and the container inside a FrameLayout.
        FrameLayout.LayoutParams parent = (FrameLayout.LayoutParams) container.getLayoutParams();
        parent.width = realMargin;
        container.setLayoutParams(parent);
    }

    private void applyPadding(int left, int top, int right, int bottom) {
        setPaddingRelative(left, top, right, bottom);
    }

    /**
     * Splits the width into columnCount times 3 cards. Up to that many items, both sides lose the
     * 16dp edge plus the safe-side distance; with more items, one side loses that full edge and
     * the other only the plain 16dp edge. Example: a 2000 px screen, 48 px edge, no safe distance,
     * 24 px gap and six cards give (2000 - 96 - 120) / 6 = 297.
     */
    private int calculateItemWidth(int size, int columnCount) {
        // Falls back to the display metrics when the context is not an Activity.
        int screenWidth = context instanceof Activity ? ScreenUtil.getScreenWidth((Activity) context)
                : context.getResources().getDisplayMetrics().widthPixels;
        int horialEdge = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp) + UiUtil.getSafeSideDistance();
        int egdeLeftARight = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int horizontalMiddle = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int trueCount = columnCount * LifeMemberShipServiceCardView.columnCount;
        if (size <= trueCount) {
            return (screenWidth - horialEdge * 2 - (trueCount - 1) * horizontalMiddle) / trueCount;
        } else {
            return (screenWidth - horialEdge - (trueCount - 1) * horizontalMiddle - egdeLeftARight) / trueCount;
        }
    }

    @Override
    public void setValueToView(BaseServiceCardBean cardData) {
        // Anything that is not a LifeServiceCardBean, including null, leaves the views unchanged.
        if (cardData == null || !(cardData instanceof LifeServiceCardBean)) {
            LogC.error(TAG, "setValueToView no instanceof LifeServiceCardBean", false);
            return;
        }
        LifeServiceCardBean cardBean = (LifeServiceCardBean) cardData;
        // An empty image URL shows the gray shape directly; otherwise the loader uses the same
        // shape as placeholder, fallback and error image.
        if (!TextUtils.isEmpty(cardBean.getCardImgUrl())) {
            RequestOptions placeHolder = new RequestOptions().placeholder(R.drawable.shape_gray_life)
                    .fallback(R.drawable.shape_gray_life).error(R.drawable.shape_gray_life);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "LifeMemberShipServiceCardView_setValueToView_life_membership_icon", context, iconView)
                    .setUrl(cardBean.getCardImgUrl()).setRequestOptions(placeHolder));
        } else {
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_life));
        }
        titleView.setText(cardBean.getCardName());
        infoView.setText(cardBean.getCardDesc());
        // A value of 1 shows the use label; any other value shows the add label.
        if (cardData.getIsAddByPassType() == 1) {
            claimCardView.setText(getResources().getString(R.string.life_membership_use));
        } else {
            claimCardView.setText(getResources().getString(R.string.life_membership_add));
        }
    }

}
