/*
 * Adapts MainSubTitleBean items from the base adapter's list into merchant service cards.
 * createItemViewHolder builds a new CouponMerchantServiceCardView for each holder.
 * bindItemViewHolder fills the card and sizes its image from the item count, the position and the
 * reverseLayout flag.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.couponmerchant;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

public class CouponMerchantServiceCardAdapter extends BaseServiceCardAdapter {
    /**
     * Defaults to false. It is read only during binding, so a change reaches only cards that are
     * bound afterwards.
     */
    private boolean reverseLayout;

    /**
     * Protected, so only this package and subclasses can create one.
     */
    protected CouponMerchantServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CouponMerchantServiceViewHolder(new CouponMerchantServiceCardView(context), this);
    }

    public boolean isReverseLayout() {
        return this.reverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // Items of another bean type, or holders of another class, are logged and left unbound
        // instead of being cast.
        BaseServiceCardBean bean = this.items.get(position);

        if (!(bean instanceof MainSubTitleBean)) {
            LogC.e(
                    "CouponMerchantServiceCardAdapter",
                    "onBindViewHolder bean is not instanceof CouponMerchantServiceCardAdapter",
                    false
            );
            return;
        }
        if (!(holder instanceof CouponMerchantServiceViewHolder)) {
            LogC.e(
                    "CouponMerchantServiceCardAdapter",
                    "onBindViewHolder holder is not instanceof CouponMerchantServiceCardAdapter",
                    false
            );
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
        CouponMerchantServiceViewHolder couponMerchantviewHolder = (CouponMerchantServiceViewHolder) holder;
        couponMerchantviewHolder.cardView.setCardData(mainSubTitleBean);
        // Passing the item count with the position lets the card size its image for its place in
        // the row, for example position 0 of 3.
        couponMerchantviewHolder.cardView.setCardImgLayoutParams(getItemCount(), position, reverseLayout);

    }

    /**
     * Keeps a typed reference to the card view, so binding needs no cast of the item view.
     */
    static class CouponMerchantServiceViewHolder extends ServiceCardViewHolder {
        CouponMerchantServiceCardView cardView;

        CouponMerchantServiceViewHolder(CouponMerchantServiceCardView view, BaseServiceCardAdapter adapter) {
            super(view, adapter);
            this.cardView = view;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
