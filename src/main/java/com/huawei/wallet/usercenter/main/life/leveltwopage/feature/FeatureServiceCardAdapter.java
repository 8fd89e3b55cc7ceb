/*
 * Binds MainSubTitleBean items to FeatureServiceCardView cards in a RecyclerView. Each bind gives
 * the bean to the card, then has the card pad and size itself from the item count, its position
 * and the reverse-layout flag. The flag is only read at bind time, so a change takes effect as
 * cards are next bound.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.feature;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

/**
 * 适配器类
 */
public class FeatureServiceCardAdapter extends BaseServiceCardAdapter {
    /**
     * 是否需要反转布局
     */
    private boolean isReverseLayout;

    /**
     * Protected, so it can only be built from this package or a subclass.
     */
    protected FeatureServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps its own new card view built with the adapter's context.
        return new FeatureServiceViewHolder(new FeatureServiceCardView(context), FeatureServiceCardAdapter.this);
    }

    public boolean isReverseLayout() {
        return isReverseLayout;
    }

    /**
     * When true, the first and last cards swap their outer padding on their next bind.
     */
    public void setReverseLayout(boolean reverseLayout) {
        isReverseLayout = reverseLayout;
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        BaseServiceCardBean bean = items.get(position);
        // A wrong bean or holder type is logged and the bind is skipped, leaving the card's
        // earlier content in place.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.e("HwMemberServiceCardAdapter", "onBindViewHolder bean is not instanceof CouponMerchantServiceCardAdapter", false);
            return;
        }
        if (!(holder instanceof FeatureServiceViewHolder)) {
            LogC.e("HwMemberServiceCardAdapter", "onBindViewHolder holder is not instanceof CouponMerchantServiceCardAdapter", false);
            return;
        }

        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
        FeatureServiceViewHolder featureServiceViewHolder = (FeatureServiceViewHolder) holder;
        featureServiceViewHolder.cardView.setCardData(mainSubTitleBean);
        // The item count is passed as the total, so the card treats position total - 1 as the last
        // one.
        featureServiceViewHolder.cardView.setCardImgLayoutParams(getItemCount(), position, isReverseLayout());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindScViewHolder is never reached with a null
        // items.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the card view with its own type so binding can call its methods without casting.
     */
    static class FeatureServiceViewHolder extends ServiceCardViewHolder {
        FeatureServiceCardView cardView;

        FeatureServiceViewHolder(FeatureServiceCardView serviceCardView, BaseServiceCardAdapter adapter) {
            super(serviceCardView, adapter);
            this.cardView = serviceCardView;
        }
    }
}
