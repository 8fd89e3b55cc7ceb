/*
 * Adapts a list of service card beans into recycler items, each drawn by its own
 * MosselServiceCardView. createItemViewHolder wraps a new card view in a MosselServiceViewHolder.
 * bindItemViewHolder checks that both the bean and the holder have the expected types, hands the
 * bean to the view, and then sizes the image. The sizing uses the item count, the position and the
 * compactLayout flag, so set that flag before items are bound.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.mossel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.LifeServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights.ExclusiverRightsServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

import java.util.List;

public class MosselServiceCardAdapter extends LifeServiceCardAdapter {
    public static final String TAG = "MosselServiceCardAdapter";

    /**
     * Read on every bind to pick the first and last items' padding; setting it only stores the
     * value and does not rebind items already shown.
     */
    public boolean compactLayout;

    public MosselServiceCardAdapter(Context customContext) {
        super(customContext);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int pos) {
        // Any bean type can sit in the shared item list, so a wrong type is logged and the item is
        // left unbound instead of failing on a cast.
        BaseServiceCardBean baseServiceCardBean = this.items.get(pos);
        if (!(baseServiceCardBean instanceof LifeServiceCardBean)) {
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder bean is not instanceof MosselServiceCardAdapter",
                    false);
            return;
        }
        if (!(holder instanceof MosselServiceViewHolder)) {
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder holder is not instanceof MosselServiceCardAdapter",
                    false);
            return;
        }
        LifeServiceCardBean lifecardBean = (LifeServiceCardBean) baseServiceCardBean;
        MosselServiceViewHolder liferecyclerViewHolder = (MosselServiceViewHolder) holder;
        liferecyclerViewHolder.cardView.setCardData(lifecardBean);
        // Needs the full item count so the view can tell whether pos is the last item; with one
        // item, position 0 only gets the first-item padding.
        liferecyclerViewHolder.cardView.setCardImgLayoutParams(getItemCount(), pos, this.compactLayout);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new card view built with the adapter's context; that view later casts
        // the context to Activity when it computes widths.
        return new MosselServiceViewHolder(new MosselServiceCardView(this.context), this);
    }

    @Override
    public int getItemCount() {
        List<BaseServiceCardBean> items = this.items;
        // A null item list counts as zero items rather than failing.
        return items == null ? 0 : items.size();
    }

    public boolean isCompactLayout() {
        return this.compactLayout;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    @Override
    public void setExclusiverClickListener(ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener l) {
        LogC.info(TAG, "setExclusiverClickListener enter");
    }

    /**
     * Keeps the card view in a typed field so binding can reach it without casting itemView.
     */
    public static class MosselServiceViewHolder extends ServiceCardViewHolder {
        public MosselServiceCardView cardView;

        public MosselServiceViewHolder(@NonNull MosselServiceCardView cardview) {
            super(cardview);
            this.cardView = cardview;
        }

        public MosselServiceViewHolder(MosselServiceCardView cardview, BaseServiceCardAdapter baseServiceCardAdapter) {
            super(cardview, baseServiceCardAdapter);
            this.cardView = cardview;
        }
    }
}
