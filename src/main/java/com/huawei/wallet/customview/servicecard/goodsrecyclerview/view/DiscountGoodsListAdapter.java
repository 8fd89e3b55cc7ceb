/*
 * Turns service card beans into horizontal goods item views. Each view is built with the adapter's
 * card type so it can style itself. On each bind, the view is filled from the bean and its image
 * is sized from the total item count.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.bean.DiscountGoodsServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

import java.util.List;

public class DiscountGoodsListAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "DiscountGoodsListAdapter";

    public String cardType;

    public DiscountGoodsListAdapter(Context context) {
        super(context);
    }

    public DiscountGoodsListAdapter(Context context, String cardType) {
        super(context);
        this.cardType = cardType;
    }

    /**
     * Skips binding, logging only, when the bean is not a goods bean or the holder is not a goods
     * holder. A recycled holder then keeps its earlier content.
     */
    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        BaseServiceCardBean bean = items.get(position);
        if (!(bean instanceof DiscountGoodsServiceCardBean)) {
            LogC.errorRaw(TAG, "onBindViewHolder bean is not instanceof DiscountGoodsListAdapter", false);
            return;
        }
        if (!(holder instanceof DiscountGoodsHolder)) {
            LogC.errorRaw(TAG, "onBindViewHolder holder is not instanceof DiscountGoodsListAdapter", false);
            return;
        }
        DiscountGoodsServiceCardBean serviceCardBean = (DiscountGoodsServiceCardBean) bean;
        DiscountGoodsHolder discountGoodsHolder = ((DiscountGoodsHolder) holder);
        discountGoodsHolder.itemView.setCardData(serviceCardBean);
        // The item count chooses between the two width formulas in calculateCardWidth, so
        // rebinding after the count changes can change every item's width.
        discountGoodsHolder.itemView.setCardImgLayoutParams(getItemCount(), position);
    }



    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passes the adapter itself as the holder's click target.
        return new DiscountGoodsHolder(new DiscountGoodsListItemView(context, cardType), this);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero items.
        List<BaseServiceCardBean> items = this.items;
        return items == null ? 0 : items.size();
    }



    /**
     * Keeps a typed reference to the goods item view so that binding can call its methods without
     * a cast.
     */
    public static class DiscountGoodsHolder extends ServiceCardViewHolder {
        public DiscountGoodsListItemView itemView;

        public DiscountGoodsHolder(DiscountGoodsListItemView itemView, BaseServiceCardAdapter itemClickListener) {
            super(itemView, itemClickListener);
            this.itemView = itemView;
        }
        public DiscountGoodsHolder(@NonNull DiscountGoodsListItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }



}
