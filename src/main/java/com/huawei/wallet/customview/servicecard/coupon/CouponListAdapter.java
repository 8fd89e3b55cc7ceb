/*
 * Binds HotCouponServiceCardBean items into a list of coupon cards and sends taps on a card to the
 * adapter's item click listener. createItemViewHolder wraps a new CouponListItemView in a
 * CouponViewHolder, whose constructor attaches a click handler to the item's coupon layout.
 * bindItemViewHolder then hands the bean at the bound position to that view. A click less than 500
 * ms after the previous one on the same holder is dropped.
 */
package com.huawei.wallet.customview.servicecard.coupon;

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
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

public class CouponListAdapter extends BaseServiceCardAdapter
{
    public static final String TAG = "CouponListAdapter";
    
    public CouponListAdapter(Context context) {
        super(context);
    }
    
    @Override
    public void bindItemViewHolder(ServiceCardViewHolder viewHolder, int position) {
        // Both type checks only log and return, so a mismatched bean or holder leaves the row
        // showing its previous content.
        BaseServiceCardBean baseServiceCardBean = this.items.get(position);
        if (!(baseServiceCardBean instanceof HotCouponServiceCardBean)) {
            LogC.error("CouponListAdapter", "onBindViewHolder bean no instanceof HotCouponServiceCardBean", false);
            return;
        }
        if (!(viewHolder instanceof CouponViewHolder)) {
            LogC.error("CouponListAdapter", "onBindViewHolder holder no instanceof CouponViewHolder", false);
            return;
        }
        final HotCouponServiceCardBean hotCouponServiceCardBean = (HotCouponServiceCardBean)baseServiceCardBean;
        ((CouponViewHolder)viewHolder).couponItemView.setCardData(hotCouponServiceCardBean);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the two-argument holder constructor so that the click handler gets wired. viewType
        // is ignored, so every row uses the same view class.
        return new CouponViewHolder(new CouponListItemView(this.context), this);
    }

    /**
     * Keeps its own last-click time, so the double-click filter works per row, not across the
     * whole list.
     */
    public static class CouponViewHolder extends ServiceCardViewHolder
    {
        public CouponListItemView couponItemView;
        /**
         * Time in ms of the previous accepted or rejected click on this holder. Starting at 0
         * makes the first click's gap huge, so the first click always passes the 500 ms check.
         */
        public long lastClickTime;
        
        /**
         * Casts without checking and attaches no click handler, so rows built this way never
         * report clicks.
         */
        public CouponViewHolder(@NonNull final AbstractServiceCardView abstractServiceCardView) {
            super(abstractServiceCardView);
            this.lastClickTime = 0L;
            this.couponItemView = (CouponListItemView)abstractServiceCardView;
        }
        
        public CouponViewHolder(final AbstractServiceCardView abstractServiceCardView, final BaseServiceCardAdapter baseServiceCardAdapter) {
            super(abstractServiceCardView, baseServiceCardAdapter);
            this.lastClickTime = 0L;
            if (abstractServiceCardView instanceof CouponListItemView) {
                this.couponItemView = (CouponListItemView)abstractServiceCardView;
                // The listener is checked only once, here. A listener set on the adapter after the
                // holder is built is never wired for this holder, and if couponLayout is still
                // null at this point no handler is attached either.
                if (baseServiceCardAdapter.getItemClickListener() != null) {
                    final View couponLayout = this.couponItemView.couponLayout;
                    if (couponLayout != null) {
                        couponLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @HAInstrumented
                            public void onClick(final View view) {
                                final long currentTimeMillis = System.currentTimeMillis();
                                // Every click updates the baseline, even a rejected one. For
                                // example, clicks at 1000, 1300 and 1600 ms give gaps of 300, so
                                // only the first is delivered. Math.abs also turns a backwards
                                // clock jump into a positive gap.
                                final long abs = Math.abs(currentTimeMillis - lastClickTime);
                                lastClickTime = currentTimeMillis;
                                // Ignore a second click within 500 ms of the previous one
                                if (abs < 500L) {
                                    LogC.debug("CouponListAdapter", "CouponViewHolder Double Click Time is " + abs, false);
                                    ViewClickInstrumentation.clickOnView(view);
                                    return;
                                }
                                // The item is looked up by the holder's adapter position at click
                                // time, not by the position it was bound at. The analytics call
                                // runs on both the accepted and the rejected path.
                                baseServiceCardAdapter.getItemClickListener().onItemClick(baseServiceCardAdapter.getItem(CouponViewHolder.this.getAdapterPosition()));
                                ViewClickInstrumentation.clickOnView(view);
                            }
                        });
                    }
                }
            }
        }
    }
}
