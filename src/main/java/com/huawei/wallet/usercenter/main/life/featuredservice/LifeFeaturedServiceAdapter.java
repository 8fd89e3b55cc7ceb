/*
 * Binds LifeFeaturedServiceBean items to LifeFeaturedServiceView cards inside a service-card
 * group. Every view type gets the same holder, which wraps a new card view. Binding passes the
 * card its bean, the item count and its position, so the card can size its image for its place in
 * the row.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;

public class LifeFeaturedServiceAdapter extends BaseServiceCardAdapter {
    private static final String TAG = "LifeFeaturedServiceAdapter";

    /**
     * 设置adapter 配置
     *
     * @param context 外部传进来的Context
     */
    public LifeFeaturedServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items. onBindScViewHolder still reads items directly, so
        // it must be non-null whenever items are bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new LifeFeaturedServiceViewHolder(new LifeFeaturedServiceView(context), this);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // Items of another bean type, or holders of another class, are logged and left unbound, so
        // a recycled card keeps whatever it showed before.
        BaseServiceCardBean bean = items.get(position);
        if (!(bean instanceof LifeFeaturedServiceBean)) {
            LogC.e(TAG, "onBindViewHolder bean is not instanceof LifeFeaturedServiceBean", false);
            return;
        }
        if (!(holder instanceof LifeFeaturedServiceViewHolder)) {
            LogC.e(TAG, "onBindViewHolder holder is not instanceof LifeFeaturedServiceViewHolder", false);
            return;
        }
        LifeFeaturedServiceBean bean1 = (LifeFeaturedServiceBean) bean;
        LifeFeaturedServiceViewHolder holder1 = (LifeFeaturedServiceViewHolder) holder;
        holder1.cardView.setCardData(bean1);
        // Passes the current total and this position, for example 3 and 0 for the first of three
        // cards, so the card can lay out its image by where it sits.
        holder1.cardView.setCardImgLayoutParams(getItemCount(), position);
    }

    /**
     * ViewHolder
     */
    static class LifeFeaturedServiceViewHolder extends ServiceCardViewHolder {
        /**
         * Typed reference to the same view handed to the base holder, kept so binding can call
         * card-specific setters without a cast.
         */
        LifeFeaturedServiceView cardView;

        LifeFeaturedServiceViewHolder(LifeFeaturedServiceView view, BaseServiceCardAdapter adapter) {
            super(view, adapter);
            cardView = view;
        }
    }
}
