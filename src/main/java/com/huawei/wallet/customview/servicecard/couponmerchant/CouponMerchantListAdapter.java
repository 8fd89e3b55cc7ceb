/*
 * Builds the coupon merchant rows of a service card list. Each holder wraps a new
 * CouponMerchantListItemView, and binding checks that the row's bean is a MainSubTitleBean and the
 * holder is a CouponMerchantViewHolder before passing the bean to the view. Click handling is
 * wired once, in the holder constructor, on the view's contentLayout. Taps closer than 500 ms are
 * dropped, and the others forward the item at the holder's current position to the adapter's item
 * click listener.
 */
package com.huawei.wallet.customview.servicecard.couponmerchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

/**
 * 优惠券商户列表适配器
 *
 */
public class CouponMerchantListAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "CouponMerchantListAdapter";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CouponMerchantListAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are ignored, so every row uses the same view type, and the
        // two-argument holder constructor attaches the click handling.
        return new CouponMerchantViewHolder(new CouponMerchantListItemView(context), this);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // The bean comes from the inherited items list, so position must lie within that list.
        BaseServiceCardBean cardBean = items.get(position);
        // A bean of another type is only logged, so a recycled holder keeps showing the data it
        // was last bound with.
        if (!(cardBean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG,
                "onBindViewHolder bean no instanceof MainSubTitleBean", false);
            return;
        }
        // Only holders built by createItemViewHolder above pass this check.
        if (!(holder instanceof CouponMerchantViewHolder)) {
            LogC.errorWithFlagRaw(TAG,
                "onBindViewHolder holder no instanceof CouponMerchantViewHolder", false);
            return;
        }
        MainSubTitleBean subTitleBean = (MainSubTitleBean) cardBean;
        CouponMerchantViewHolder couponMerchantViewHolder = (CouponMerchantViewHolder) holder;
        // Binding only pushes data into the view; the click listener set in the constructor looks
        // up its item when it is clicked.
        couponMerchantViewHolder.listItemView.setCardData(subTitleBean);
    }


    /**
     * ViewHolder
     *
     */
    public static class CouponMerchantViewHolder extends ServiceCardViewHolder {
        /**
         * 列表项视图
         */
        public CouponMerchantListItemView listItemView;

        /**
         * Time of the last click in milliseconds, counted or not. Starting at 0 makes the first
         * gap the whole epoch time, so the first click always passes the 500 ms check.
         */
        private long lastClickTime = 0;

        /**
         * 初始化ViewHolder
         *
         * @param itemView itemView
         */
        public CouponMerchantViewHolder(@NonNull AbstractServiceCardView itemView) {
            super(itemView);
            // Unchecked cast, so any other view type throws ClassCastException here; this
            // constructor attaches no click listener.
            listItemView = (CouponMerchantListItemView)itemView;
        }

        /**
         * 初始化ViewHolder
         *
         * @param abstractServiceCardView 主视图View
         * @param adapter                 Adapter
         */
        public CouponMerchantViewHolder(AbstractServiceCardView abstractServiceCardView,
            BaseServiceCardAdapter adapter) {
            super(abstractServiceCardView, adapter);
            // Any other view type leaves listItemView null and gets no click handling.
            if (abstractServiceCardView instanceof CouponMerchantListItemView) {
                listItemView = (CouponMerchantListItemView)abstractServiceCardView;
                // The listener is attached only if the adapter already has an item click listener
                // and contentLayout exists when the holder is built; holders built earlier never
                // get one.
                if (adapter.getItemClickListener() != null && listItemView.contentLayout != null) {
                    listItemView.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @HAInstrumented
                        @Override
                        public void onClick(View view) {
                            // Example: clicks at 1000, 1300 and 1700 ms give gaps of 300 and 400,
                            // so both later clicks are dropped. lastClickTime moves on every tap,
                            // so a steady run of taps under 500 ms apart is never forwarded.
                            // Math.abs turns a clock that went backwards into a positive gap.
                            long curClickTime = System.currentTimeMillis();

                            // 计算两次点击间隔的时间
                            long diffLong = Math.abs(curClickTime - lastClickTime);
                            // 设当前点击时间
                            lastClickTime = curClickTime;

                            // 如果间隔时间小于500毫秒，则return
                            if (diffLong < 500L) {
                                LogC.infoWithFlag(TAG,
                                    "CouponMerchantViewHolder Double Click Time is " + diffLong,
                                    false);
                                // The analytics hook is reported for ignored taps as well as
                                // forwarded ones.
                                ViewClickInstrumentation.clickOnView(view);
                                return;
                            }

                            // The position is read at click time, so the forwarded item follows
                            // where the holder sits now, not where it was bound.
                            adapter.getItemClickListener()
                                .onItemClick(adapter.getItem(getAdapterPosition()));
                            ViewClickInstrumentation.clickOnView(view);
                        }
                    });
                }
            }
        }
    }
}
