/*
 * Builds one feature card that shows only an image. createView inflates the item layout and keeps
 * the image view, and setValueToView loads the bean's image URL into it. setCardImgLayoutParams
 * pads the card by its position and sets the image width from the screen width, with height
 * derived from width at a fixed ratio. FeatureServiceCardAdapter calls setCardData and then
 * setCardImgLayoutParams on each bind.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.feature;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * 特色服务卡片 view
 */
public class FeatureServiceCardView extends AbstractServiceCardView {

    /**
     * Null until createView runs. setCardImgLayoutParams returns early while it is null.
     */
    private RoundCornersImageView iconView;

    /**
     * 特色服务卡片 view
     * @param context context
     */
    public FeatureServiceCardView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(AttributeSet attr, int defStyle) {
        // do nothing
    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here.
        View featureShadowItem
                = LayoutInflater.from(mContext).inflate(R.layout.view_feature_shadow_item, null);
        iconView = featureShadowItem.findViewById(R.id.feature_icon);
        return featureShadowItem;
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // A bean of any other type is logged and skipped, so the image keeps its earlier content.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.e("FeatureServiceCardView", "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;

        // 初始化icon
        if (!TextUtils.isEmpty(mainSubTitleBean.getCardImgdUrl())) {
            // One gray shape is used as placeholder, fallback for a null model and error image.
            RequestOptions placeholder = new RequestOptions()
                    .placeholder(R.drawable.shape_gray_unipaycoupon)
                    .fallback(R.drawable.shape_gray_unipaycoupon)
                    .error(R.drawable.shape_gray_unipaycoupon);
            // An exception thrown while starting the load is only logged with the card title.
            try {
                Glide.with(mContext).load(mainSubTitleBean.getCardImgdUrl()).apply(placeholder)
                        .into(iconView);
            } catch (RuntimeException e) {
                LogC.e("FeatureServiceCardView", "getView RuntimeException, item is "
                        + mainSubTitleBean.getCardTitle(), false);
            } catch (Exception e) {
                LogC.e("FeatureServiceCardView", "getView Exception, item is "
                        + mainSubTitleBean.getCardTitle(), false);
            }
        } else {
            // A null or empty URL shows the gray shape directly.
            iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_gray_unipaycoupon));
        }
    }

    /**
     * The first card gets the wide outer margin (maxStart, including the safe side distance) on
     * its start side and the normal gap on its end side. The last card gets maxStart on its end
     * side only, and middle cards get the gap on their end side. When isReverseLayout is true, the
     * first and last patterns swap.
     */
    public void setCardImgLayoutParams(int total, int currentPosition, boolean isReverseLayout) {
        if (iconView == null) {
            return;
        }
        int maxStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        int start = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_element_horizontal_middle);
        if (currentPosition == 0) {
            if (isReverseLayout) {
                setPaddingCompat(0, 0, maxStart, 0);
            } else {
                setPaddingCompat(maxStart, 0, start, 0);
            }
        } else if (currentPosition == total - 1) {
            if (isReverseLayout) {
                setPaddingCompat(maxStart, 0, start, 0);
            } else {
                setPaddingCompat(0, 0, maxStart, 0);
            }
        } else {
            setPaddingCompat(0, 0, start, 0);
        }

        // The cast requires mContext to be an Activity. The width is only used by the
        // phone-landscape branch below.
        int screenWidth = ScreenUtil.getScreenWith((Activity) mContext);
        // Tablets pass 3 columns in landscape and 2 in portrait. Phones pass 2 in portrait, and in
        // landscape fit two cards across the screen.
        if (UiUtil.getPhoneIsPad(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setCardImgSize(total, 3);
            } else {
                setCardImgSize(total, 2);
            }
        } else {
            if (UiUtil.getScreenStatusByConfig2(mContext, null) == Configuration.ORIENTATION_PORTRAIT) {
                setCardImgSize(total, 2);
            } else {
                int paddingWidthTwoCard = maxStart * 2;
                int cardHorizontalTwoCard = start * 1;
                // For example, screen 2000, maxStart 24 and start 8 give a width of (2000 - 48 -
                // 8) / 2 = 972 and a height of 972 * 190 / 152 = 1215. Multiplying before dividing
                // keeps integer precision.
                int twoCardWidth = (screenWidth - paddingWidthTwoCard - cardHorizontalTwoCard) / 2;
                //卡面的宽高比为152:190
                RelativeLayout.LayoutParams layoutParams
                        = new RelativeLayout.LayoutParams(twoCardWidth, twoCardWidth * 190 / 152);
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Lays out 2 * colTotal cards per screen width. The two ifs are exclusive, branching on
     * whether the list fits in one screen.
     */
    private void setCardImgSize(int total, int colTotal) {
        int screenWidth = ScreenUtil.getScreenWith((Activity) mContext);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int maxStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        int start = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_element_horizontal_middle);
        // When the list fits, both outer margins and 2 * colTotal - 1 gaps are removed. For
        // example, colTotal 2, screen 1080, maxStart 24 and start 8 give width (1080 - 48 - 24) /
        // 4 = 252 and height 315.
        if (total <= colTotal * 2) {
            int paddingWidthTwoCard = 2 * maxStart;
            int cardHorizontalTwoCard = (2 * colTotal - 1) * start;
            int twoCardWidth = (screenWidth - paddingWidthTwoCard - cardHorizontalTwoCard) / (2 * colTotal);
            //卡面的宽高比为152:190
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(twoCardWidth, twoCardWidth * 190 / 152);
            iconView.setLayoutParams(layoutParams);
        }

        // 超过每行计算传过来行数的宽度
        if (total > colTotal * 2) {
            int paddingWidthTwoCard = maxStart;
            int cardHorizontalTwoCard = (2 * colTotal - 1) * start;
            int twoCardWidth = (screenWidth - paddingWidthTwoCard - cardHorizontalTwoCard - margin)
                    / (2 * colTotal);
            //卡面的宽高比为152:190
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(twoCardWidth, twoCardWidth * 190 / 152);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * setPaddingRelative exists from API 17. Older versions apply start and end as left and right.
     */
    private void setPaddingCompat(int start, int top, int end, int bottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setPaddingRelative(start, top, end, bottom);
        } else {
            setPadding(start, top, end, bottom);
        }
    }
}
