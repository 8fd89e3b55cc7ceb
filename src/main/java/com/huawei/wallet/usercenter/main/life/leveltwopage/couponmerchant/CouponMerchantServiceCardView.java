/*
 * Builds one card item for a horizontal service-card list, with an icon, a title and a
 * description. createView inflates the item layout and keeps its three child views. setValueToView
 * fills those views from a MainSubTitleBean. setCardImgLayoutParams pads the item by its place in
 * the list and sizes the icon as a square worked out from the screen width. The view fields are
 * only assigned in createView, so createView must run before setValueToView.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.couponmerchant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 券商户服务卡片 view
 */
public class CouponMerchantServiceCardView extends AbstractServiceCardView {

    /**
     * Null until createView runs; setCardImgLayoutParams checks this field and does nothing while
     * it is still null.
     */
    private RoundCornersImageView iconView;
    private TextView titleView;
    private TextView infoView;

    /**
     * CouponMerchantServiceCardView
     *
     * @param context context
     */
    public CouponMerchantServiceCardView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(AttributeSet attr, int defStyle) {
        // do nothing
    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here.
        View couponmerchantShadowItem
                = LayoutInflater.from(mContext).inflate(R.layout.view_couponmerchant_shadow_item, null);
        iconView = couponmerchantShadowItem.findViewById(R.id.coupon_merchant_icon);
        titleView = couponmerchantShadowItem.findViewById(R.id.coupon_merchant_title);
        infoView = couponmerchantShadowItem.findViewById(R.id.coupon_merchant_info);
        return couponmerchantShadowItem;
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // A bean of any other type is logged and skipped, so the views keep whatever they showed
        // before.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.e("CouponMerchantServiceCardView", "setValueToView no instanceof UnipayServiceCardBean", false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;

        // 初始化icon
        if (!TextUtils.isEmpty(mainSubTitleBean.getCardImgdUrl())) {
            // The same gray shape serves as placeholder while loading, as fallback for a null
            // model and as the error image, so a failed load never leaves the icon blank.
            RequestOptions placeholder = new RequestOptions()
                    .placeholder(R.drawable.shape_gray_unipaycoupon)
                    .fallback(R.drawable.shape_gray_unipaycoupon)
                    .error(R.drawable.shape_gray_unipaycoupon);
            // An exception thrown while starting the load is only logged with the card title. The
            // texts below are still set.
            try {
                Glide.with(mContext).load(mainSubTitleBean.getCardImgdUrl()).apply(placeholder)
                        .into(iconView);
            } catch (RuntimeException e) {
                LogC.e("CouponMerchantServiceCardView", "getView RuntimeException, item is "
                        + mainSubTitleBean.getCardTitle(), false);
            } catch (Exception e) {
                LogC.e("CouponMerchantServiceCardView", "getView Exception, item is "
                        + mainSubTitleBean.getCardTitle(), false);
            }
        } else {
            // A null or empty URL shows the gray shape directly, without calling Glide.
            iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_gray_unipaycoupon));
        }

        titleView.setText(mainSubTitleBean.getCardTitle());
        infoView.setText(mainSubTitleBean.getCardDesc());
    }

    /**
     * The first item gets the wide outer margin (maxStart, which includes the safe side distance)
     * on its start side and the normal gap on its end side. The last item gets maxStart on its end
     * side only, and middle items get only the gap on their end side. When isDivisionScreen is
     * true, the first and last patterns swap. With total 1, position 0 takes the first branch.
     */
    public void setCardImgLayoutParams(int total, int currentPosition, boolean isDivisionScreen) {
        if (iconView == null) {
            return;
        }
        int maxStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        int start = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_element_horizontal_middle);
        if (currentPosition == 0) {
            if (isDivisionScreen) {
                setPaddingCompat(0, 0, maxStart, 0);
            } else {
                setPaddingCompat(maxStart, 0, start, 0);
            }
        } else if (currentPosition == total - 1) {
            if (isDivisionScreen) {
                setPaddingCompat(maxStart, 0, start, 0);
            } else {
                setPaddingCompat(0, 0, maxStart, 0);
            }
        } else {
            setPaddingCompat(0, 0, start, 0);
        }

        // Tablets pass 3 columns in landscape and 2 in portrait to setCardImgSize. Phones pass 2
        // in portrait, and in landscape size four icons across the full width.
        if (UiUtil.getPhoneIsPad(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setCardImgSize(total, 3);
            } else {
                setCardImgSize(total, 2);
            }
        } else {
            //手机
            if (UiUtil.getScreenStatus(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                setCardImgSize(total, 2);
            } else {
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                int screenWidth = ScreenUtil.getScreenWith((Activity) mContext);
                int paddingHorizontal = maxStart * 2;
                int bannerWidth = screenWidth;
                int fourCardHorizontal = start * 3;
                // Both outer margins and three gaps come off the width before it is split four
                // ways. For example, screen 1000, maxStart 24 and start 8 give (1000 - 48 - 24) /
                // 4 = 232 px square.
                int fourCardWidth = (bannerWidth - paddingHorizontal - fourCardHorizontal) / 4;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fourCardWidth, fourCardWidth);
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Lays out colTotal * 4 icons per screen width. The two ifs are exclusive: they branch on
     * whether the list fits in one screen.
     */
    private void setCardImgSize(int total, int colTotal) {
        int screenWidth = ScreenUtil.getScreenWith((Activity) mContext);
        int minStartHalf = mContext.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int maxStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        int start = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_element_horizontal_middle);
        // When the list fits, both outer margins and colTotal * 4 - 1 gaps are removed. For
        // example, colTotal 2 gives 8 columns, and screen 1000, maxStart 24, start 8 give (1000 -
        // 48 - 56) / 8 = 112 px.
        if (total <= colTotal * 4) {
            int paddingHorizontal = 2 * maxStart;
            int bannerWidth = screenWidth;
            int fourCardHorizontal = (colTotal * 4 - 1) * start;
            int fourCardWidth = (bannerWidth - paddingHorizontal - fourCardHorizontal) / (colTotal * 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fourCardWidth, fourCardWidth);
            iconView.setLayoutParams(layoutParams);
        }

        // 超过每行计算传过来行数的宽度
        if (total > colTotal * 4) {
            int paddingHorizontal = maxStart;
            int bannerWidth = screenWidth;
            int horizontalMarginHalf  = minStartHalf;
            int fourCardHorizontal = (colTotal * 4 - 1) * start;
            int fourCardWidth = (bannerWidth - paddingHorizontal - fourCardHorizontal - horizontalMarginHalf)
                    / (colTotal * 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fourCardWidth, fourCardWidth);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * setPaddingRelative exists from API 17. Before that, start and end are applied as left and
     * right whatever the layout direction.
     */
    private void setPaddingCompat(int start, int top, int end, int bottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setPaddingRelative(start, top, end, bottom);
        } else {
            setPadding(start, top, end, bottom);
        }
    }
}
