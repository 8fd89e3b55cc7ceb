/*
 * Draws one feature tile, which is a rounded icon image inside a clickable featureLayout.
 * setValueToView loads only the bean's image URL, and shows no text. setCardImgLayoutParams,
 * called by the adapter on each bind, sets the tile's own padding from its position. It then sizes
 * the icon from the screen width, either through updateIconSize with two or three tiles per row or
 * through a fixed two-column split on phones. Icon height is always the width times 190/152, using
 * integer arithmetic.
 */
package com.huawei.wallet.customview.servicecard.feature;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * 特性列表项视图
 *
 */
public class FeatureListItemView extends AbstractServiceCardView {
    public static final String TAG = "FeatureListItemView";

    /**
     * 图标
     */
    public RoundCornersImageView iconView;

    /**
     * 可点击区域
     */
    public RelativeLayout featureLayout;

    /**
     * 图片圆角
     */
    public static final int CORNER_RADIUS = 5;

    /**
     * 图片宽高比
     */
    public static final int CARD_HEIGHT = 190;

    /**
     * Width half of the 152:190 ratio that CARD_HEIGHT completes; height is computed as width *
     * CARD_HEIGHT / CARD_WIDTH.
     */
    public static final int CARD_WIDTH = 152;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FeatureListItemView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs attr 属性
     */
    public FeatureListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 期望赋予 Attr 属性
     * @param defStyleAttr 如果为正值，则此值标识了在当前主题中定义的默认属性值
     */
    public FeatureListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relative padding, so start and end swap sides in right-to-left layouts.
     */
    private void setRelativePadding(int start, int top, int end, int bottom) {
        setPaddingRelative(start, top, end, bottom);
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        // Stores the icon and the clickable area that the adapter's holder wires for clicks.
        View view = View.inflate(context, R.layout.view_feature_shadow_item, null);
        iconView = view.findViewById(R.id.feature_icon);
        featureLayout = view.findViewById(R.id.feature_layout);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public final void updateIconSize(int itemCount, int horizontalCount) {
        // The context must be an Activity, or this cast throws ClassCastException.
        int width = ScreenUtil.getScreenWidth((Activity) context);
        int padding =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_24)
                + UiUtil.getSafeSideDistance();
        int horizontalSpacing =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_8);

        // The two branches split on whether the items fit in two rows of horizontalCount tiles.
        // Example with width 1080, padding 72 and spacing 24, two per row and four items:
        // keepWidth = 1080 - 144 - 3*24 = 864, cardWidth = 864/2/2 = 216, height = 216*190/152 =
        // 270.
        if (itemCount <= horizontalCount * 2 && iconView != null) {
            int keepWidth = width - 2 * padding - (horizontalCount * 2 - 1) * horizontalSpacing;
            int cardWidth = keepWidth / 2 / horizontalCount;
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(cardWidth, cardWidth * CARD_HEIGHT / CARD_WIDTH);
            iconView.setLayoutParams(params);
        }

        // With more items, padding is multiplied by (2*horizontalCount - 1) instead. The same
        // numbers give 1080 - 3*72 - 24 = 840, cardWidth = 210, and height 39900/152 truncated to
        // 262.
        if (itemCount > horizontalCount * 2 && iconView != null) {
            int keepWidth =
                width - (horizontalCount * 2 - 1) * padding - horizontalSpacing;
            int cardWidth = keepWidth / 2 / horizontalCount;
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(cardWidth, cardWidth * CARD_HEIGHT / CARD_WIDTH);
            iconView.setLayoutParams(params);
        }
    }

    @Override
    public void setCardData(BaseServiceCardBean baseServiceCardBean) {
        // Data and rendering are set in one step; sizing is a separate call made by the adapter.
        setValueToView(baseServiceCardBean);
    }

    /**
     * 根据列表项数量和位置设置内边距及图片尺寸
     *
     * @param itemCount   itemCount
     * @param itemPosition  itemPosition
     */
    public void setCardImgLayoutParams(int itemCount, int itemPosition) {
        // Without an icon, neither padding nor size is changed.
        if (iconView == null) {
            return;
        }
        int padding =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_24)
                + UiUtil.getSafeSideDistance();
        int itemHorizontalSpacing =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_8);
        int itemVerticalSpacing =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_4);
        // Even positions, 0 included, take their horizontal padding on the start side when
        // getScreenStatus returns 1, otherwise on the end side. Odd positions always take it on
        // the start side. Top and bottom always get the vertical spacing.
        if (itemPosition % 2 == 0 || itemPosition == 0) {
            if (UiUtil.getScreenStatus(context) == 1) {
                setRelativePadding(itemVerticalSpacing, itemVerticalSpacing, 0,
                    itemVerticalSpacing);
            } else {
                setRelativePadding(0, itemVerticalSpacing, itemVerticalSpacing,
                    itemVerticalSpacing);
            }
        } else {
            setRelativePadding(itemVerticalSpacing, itemVerticalSpacing, 0, itemVerticalSpacing);
        }

        // This width is used only by the two-column phone branch below.
        int width = ScreenUtil.getScreenWidth((Activity) context);

        // On pads, landscape puts three tiles per row and portrait puts two, both sized by
        // updateIconSize from the item count.
        if (UiUtil.isPad(context)) {
            // 横屏一行显示三个
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateIconSize(itemCount, 3);
            } else {
                // 竖屏一行显示两个
                updateIconSize(itemCount, 2);
            }
        } else {
            // On phones, when getScreenStatusByConfig2 returns 1, tiles are sized like a
            // two-per-row pad.
            if (UiUtil.getScreenStatusByConfig2(context, null) == 1) {

                updateIconSize(itemCount, 2);
            } else {
                // 一行显示两个
                int keepWidth = width - 2 * padding - itemHorizontalSpacing;
                int cardWidth = keepWidth / 2;
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(cardWidth, cardWidth * CARD_HEIGHT / CARD_WIDTH);
                iconView.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置数据到视图上
     *
     * @param bean 卡片数据源
     */
    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // Other bean types are logged and leave the icon unchanged.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
        if (iconView != null) {
            String imageUrl = mainSubTitleBean.getImageUrl();
            // The bitmap is rounded by CORNER_RADIUS converted from dp to pixels before it reaches
            // iconView.
            RequestOptions options =
                RequestOptions.bitmapTransform(
                    new RoundedCorners(UiUtil.dpToPx(context, CORNER_RADIUS)));
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "FeatureListItemView_setValueToView",
                    context, iconView).setUrl(imageUrl).setRequestOptions(options));
        }
    }
}
