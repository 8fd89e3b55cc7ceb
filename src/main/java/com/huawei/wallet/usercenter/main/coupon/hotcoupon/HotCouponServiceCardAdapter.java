/*
 * Binds hot-coupon service-card beans to card views in a RecyclerView. createItemViewHolder builds
 * a fresh HotCouponServiceCardView wrapped in HotCouponServiceViewHolder, and bindItemViewHolder
 * passes the bean at that position to the view's setCardData. The bean and the holder must both be
 * the hot-coupon types; anything else is logged and the holder is left as it was.
 */
package com.huawei.wallet.usercenter.main.coupon.hotcoupon;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.coupon.HotCouponServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

import java.util.List;

/**
 * Description: 热门卡券服务卡片类适配器
 */
public class HotCouponServiceCardAdapter extends BaseServiceCardAdapter {
    public static final String logTag = "HotCouponServiceCardAdapter";
    /**
     * 构造函数
     */
    public HotCouponServiceCardAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder viewHolder, int position) {
        // items is filled through setData; HotCouponServiceCardGroup passes either the first three
        // beans or the full list.
        BaseServiceCardBean bean = items.get(position);
        if (!(bean instanceof HotCouponServiceCardBean)) {
            LogC.errorWithFlagRaw("HotCouponServiceCardAdapter",
                "onBindViewHolder bean is not instanceof HotCouponServiceCardBean", false);
            return;
        }
        if (!(viewHolder instanceof HotCouponServiceViewHolder)) {
            LogC.errorWithFlagRaw("HotCouponServiceCardAdapter",
                "onBindViewHolder holder is not instanceof HotCouponServiceViewHolder", false);
            return;
        }

        HotCouponServiceCardBean cardBean = (HotCouponServiceCardBean)bean;
        ((HotCouponServiceViewHolder)viewHolder).cardView.setCardData(cardBean);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are not used, so every row is the same hot-coupon card built from
        // the adapter's context.
        return new HotCouponServiceViewHolder(new HotCouponServiceCardView(context), this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws nothing before the first setData.
        return items == null ? 0 : items.size();
    }

    public static class HotCouponServiceViewHolder extends ServiceCardViewHolder {
        /**
         * Kept with its own type so binding can call setCardData without casting itemView.
         */
        public HotCouponServiceCardView cardView;

        public HotCouponServiceViewHolder(@NonNull HotCouponServiceCardView itemView) {
            super(itemView);
            this.cardView = itemView;
        }

        public HotCouponServiceViewHolder(HotCouponServiceCardView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            this.cardView = itemView;
        }
    }
}
