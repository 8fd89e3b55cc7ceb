/*
 * Shows one coupon row: an icon with rounded corners, a title, a secondary title, an info line and
 * a tip badge whose background depends on the coupon status. createView inflates the row layout
 * and caches its views. setValueToView, reached directly or through setCardData, copies a
 * HotCouponServiceCardBean into them. Each view is null-checked before use, so views not yet
 * cached are skipped instead of failing. CouponListAdapter binds this view and hooks clicks onto
 * couponLayout.
 */
package com.huawei.wallet.customview.servicecard.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;

public class CouponListItemView extends AbstractServiceCardView
{
    /**
     * Corner radius in dp, converted to pixels by UiUtil.dipToPx before the Glide transform is
     * built.
     */
    public static final int CORNER_RADIUS = 5;
    public static final String TAG = "CouponListItemView";
    /**
     * Click target used by CouponListAdapter's view holder; null until createView runs.
     */
    public LinearLayout couponLayout;
    public ImageView icon;
    public TextView info;
    public TextView secTitle;
    public TextView tip;
    public TextView title;
    
    public CouponListItemView(Context context) {
        super(context);
    }
    
    public CouponListItemView(Context context, AttributeSet set) {
        super(context, set);
    }
    
    public CouponListItemView(Context context, AttributeSet set, int n) {
        super(context, set, n);
    }
    
    @Override
    public View createView(BaseServiceCardBean bean) {
        // The bean argument is unused; the same layout is inflated for every coupon.
        View itemRootView = View.inflate(this.context, R.layout.view_hotcoupon_item, null);
        this.icon = itemRootView.findViewById(R.id.hotcoupon_icon);
        this.couponLayout = itemRootView.findViewById(R.id.coupon_layout);
        this.title = itemRootView.findViewById(R.id.title);
        this.secTitle = itemRootView.findViewById(R.id.sec_title);
        this.tip = itemRootView.findViewById(R.id.tip);
        this.info = itemRootView.findViewById(R.id.info);
        return itemRootView;
    }
    
    /**
     * This view reads no custom XML attributes.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }
    
    /**
     * Routes straight to setValueToView with no extra handling.
     */
    @Override
    public void setCardData(final BaseServiceCardBean bean) {
        this.setValueToView(bean);
    }
    
    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // A null bean or any other bean type is logged, and the views keep their previous content.
        if (bean != null && bean instanceof HotCouponServiceCardBean) {
            HotCouponServiceCardBean hotCouponServiceCardBean = (HotCouponServiceCardBean)bean;
            if (this.icon != null) {
                String iconUrl = hotCouponServiceCardBean.getIconUrl();
                // RoundedCorners takes pixels; for example, 5 dp at a density of 2.0 gives about
                // 10 px. No placeholder or error image is set for this load.
                RequestOptions loadFormat = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(this.context, CORNER_RADIUS)));
                WalletImageLoader.load(new WalletImageRequest(false, "CouponListItemView_setValueToView", this.context, this.icon).setUrl(iconUrl).setRequestOptions(loadFormat));
            }
            TextView titleView = this.title;
            if (titleView != null) {
                String title = hotCouponServiceCardBean.getTitle();
                titleView.setText(title);
            }
            if (this.info != null) {
                this.info.setText(hotCouponServiceCardBean.getInfo());
            }
            TextView secTitleView = this.secTitle;
            if (secTitleView != null) {
                String secTitle = hotCouponServiceCardBean.getSecTitle();
                secTitleView.setText(secTitle);
            }
            if (this.tip != null) {
                this.tip.setText(hotCouponServiceCardBean.getTip());
                // Status 0 gets the red badge, and every other value, including negative ones,
                // gets the yellow badge.
                if (hotCouponServiceCardBean.getStatus() == 0) {
                    this.tip.setBackgroundResource(R.drawable.btn_shape_red_5);
                } else {
                    this.tip.setBackgroundResource(R.drawable.btn_shape_yellow_5);
                }
            }
        } else {
            LogC.error("CouponListItemView", "setValueToView no instanceof HotCouponServiceCardBean", false);
        }
    }
}
