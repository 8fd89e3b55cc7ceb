/*
 * Binds a list of service-card beans to RecyclerView rows, each row being a
 * RecommendServiceCardView inside a RecommendServiceViewHolder. The base adapter owns the items
 * list and the context. createItemViewHolder builds a fresh card view for each holder, and
 * bindItemViewHolder passes the bean at a position to that view's setCardData. An entry that is
 * not a RecommendServiceCardBean, or a holder of another type, is logged and skipped, so that row
 * keeps whatever it last showed.
 */
package com.huawei.wallet.customview.oversea.recommend.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.oversea.recommend.model.RecommendServiceCardBean;
import com.huawei.wallet.customview.oversea.recommend.view.RecommendServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

import java.util.List;

public class RecommendServiceCardAdapter extends BaseServiceCardAdapter {

    public static final String TAG = "RecommendServiceCardAdapter";

    public RecommendServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // items is inherited from the base adapter. The RecyclerView supplies position, which
        // stays below getItemCount, and getItemCount is 0 while items is null.
        BaseServiceCardBean bean = items.get(position);
        if (!(bean instanceof RecommendServiceCardBean)) {
            LogC.errorWithFlagRaw(TAG,
                    "onBindViewHolder bean is not instanceof RecommendServiceCardBean",
                    false);
            return;
        }

        if (holder instanceof RecommendServiceViewHolder) {
            RecommendServiceViewHolder viewHolder = (RecommendServiceViewHolder) holder;
            RecommendServiceCardBean recommendBean =
                    (RecommendServiceCardBean) bean;
            viewHolder.cardView.setCardData(recommendBean);
        } else {
            LogC.errorWithFlagRaw(TAG,
                    "onBindViewHolder holder is not instanceof RecommendServiceViewHolder",
                    false);
        }

    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same card view. The two-argument holder
        // constructor also hands this adapter to the base holder.
        return new RecommendServiceViewHolder(new RecommendServiceCardView(context), this);
    }

    @Override
    public int getItemCount() {
        List<BaseServiceCardBean> items = this.items;
        // The field is read once into a local, and a null list counts as 0 rows, so the list is
        // simply empty before items is set.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps a typed reference to the card view so binding can call setCardData without casting the
     * item view.
     */
    public static class RecommendServiceViewHolder extends ServiceCardViewHolder {

        public RecommendServiceCardView cardView;

        /**
         * Builds the holder without an adapter. createItemViewHolder uses the other constructor
         * instead.
         */
        public RecommendServiceViewHolder(@NonNull RecommendServiceCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        public RecommendServiceViewHolder(RecommendServiceCardView cardView,
                BaseServiceCardAdapter adapter) {
            super(cardView, adapter);
            this.cardView = cardView;
        }
    }
}
