/*
 * RecyclerView adapter that shows UnipayServiceCardBean items as UnionPayCouponServiceCardView
 * cards. createItemViewHolder always wraps a fresh card view in a UnipayCouponServiceViewHolder.
 * bindItemViewHolder then passes the bean at that position to the holder's card view with
 * setCardData. The items list comes from BaseServiceCardAdapter and is filled by the caller, for
 * example through setData in UnionPayCouponServiceCardGroup.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;

import java.util.List;

public class UnionPayCouponServiceCardAdapter extends BaseServiceCardAdapter
{
    public static final String LOG_TAG = "UnionPayCouponServiceCardAdapter";
    
    public UnionPayCouponServiceCardAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position)
    {
        // RecyclerView binds only positions below getItemCount, which returns 0 for a null list,
        // so items is non-null here.
        BaseServiceCardBean bean = items.get(position);
        
        // A bean or holder of another type is logged and left unbound, so a recycled view keeps
        // whatever it showed before.
        if (!(bean instanceof UnipayServiceCardBean))
        {
            LogC.errorWithFlag(LOG_TAG, "onBindViewHolder bean is not instanceof HotCouponServiceCardBean", false);
            return;
        }
        else if (!(holder instanceof UnipayCouponServiceViewHolder))
        {
            LogC.errorWithFlag(LOG_TAG, "onBindViewHolder holder is not instanceof HotCouponServiceViewHolder", false);
            
            return;
        }
        UnipayServiceCardBean serviceCardBean = (UnipayServiceCardBean)bean;
        final UnipayCouponServiceViewHolder contentView = (UnipayCouponServiceViewHolder)holder;
        
        contentView.cardView.setCardData(serviceCardBean);
    }
    
    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        // The card view is built from the adapter's own context field rather than from the parent
        // view.
        final UnipayCouponServiceViewHolder holder =
            new UnipayCouponServiceViewHolder(new UnionPayCouponServiceCardView(context), this);
        return holder;
    }
    
    @Override
    public int getItemCount()
    {
        List<BaseServiceCardBean> items = this.items;
        // A null list counts as zero items instead of failing.
        return items == null ? 0 : items.size();
    }
    
    /**
     * Keeps a typed reference to the card view, so binding can call setCardData without casting
     * itemView.
     */
    public static class UnipayCouponServiceViewHolder extends ServiceCardViewHolder
    {
        public UnionPayCouponServiceCardView cardView;
        
        public UnipayCouponServiceViewHolder(@NonNull UnionPayCouponServiceCardView itemView)
        {
            super(itemView);
            cardView = itemView;
        }
        
        public UnipayCouponServiceViewHolder(UnionPayCouponServiceCardView unionPayCouponServiceCardView, BaseServiceCardAdapter adapter)
        {
            super(unionPayCouponServiceCardView, adapter);
            cardView = unionPayCouponServiceCardView;
        }
    }
    
}
