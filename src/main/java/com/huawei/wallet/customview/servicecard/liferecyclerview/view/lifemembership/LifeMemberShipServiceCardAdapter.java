/*
 * Binds life membership service cards into a list whose rows are LifeMemberShipServiceCardView
 * instances. createItemViewHolder wraps a fresh card view in a holder tied to this adapter.
 * bindItemViewHolder feeds that view a LifeServiceCardBean, then sizes it from the item count, the
 * row position and the compact flag. Beans or holders of other types are logged and skipped, which
 * leaves the row unbound.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifemembership;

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

public class LifeMemberShipServiceCardAdapter extends LifeServiceCardAdapter {

    public static final String TAG = "LifeMemberShipServiceCardAdapter";
    /**
     * Read at bind time: true switches the first and last rows to the tighter padding in
     * setCardImgLayoutParams.
     */
    public boolean compact;

    public LifeMemberShipServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        BaseServiceCardBean cardBean = items.get(position);
        if (!(cardBean instanceof LifeServiceCardBean)) {
            LogC.error(TAG, "onBindViewHolder bean is not instanceof MosselServiceCardAdapter", false);
            return;
        }
        if (!(holder instanceof LifeMemberShipServiceViewHolder)) {
            LogC.error(TAG, "onBindViewHolder holder is not instanceof MosselServiceCardAdapter", false);
            return;
        }
        LifeServiceCardBean lifeServiceCardBean = (LifeServiceCardBean) cardBean;
        // Copies the card pass type into the pass type identifier before the view reads the bean.
        lifeServiceCardBean.setPassTypeIdentifier(lifeServiceCardBean.getCardPassType());
        LifeMemberShipServiceViewHolder viewHolder = (LifeMemberShipServiceViewHolder) holder;
        viewHolder.cardView.setCardData(lifeServiceCardBean);
        // Sized after the data is set; the item count lets the view recognise the last row and
        // choose the width formula.
        viewHolder.cardView.setCardImgLayoutParams(getItemCount(), position, compact);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LifeMemberShipServiceCardView cardView = new LifeMemberShipServiceCardView(context);
        // Every view type gets the same card view class.
        return new LifeMemberShipServiceViewHolder(cardView, this);
    }

    @Override
    public int getItemCount() {
        List<BaseServiceCardBean> list = items;
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public boolean getCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public void setExclusiverClickListener(ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener listener) {
        // The listener is not stored; only the call is logged.
        LogC.info(TAG, "setExclusiverClickListener enter");
    }

    /**
     * Keeps a typed reference to the card view so binding needs no cast of itemView.
     */
    public static class LifeMemberShipServiceViewHolder extends ServiceCardViewHolder {

        public LifeMemberShipServiceCardView cardView;

        public LifeMemberShipServiceViewHolder(@NonNull LifeMemberShipServiceCardView itemView) {
            super(itemView);
            this.cardView = itemView;
        }

        public LifeMemberShipServiceViewHolder(LifeMemberShipServiceCardView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            this.cardView = itemView;
        }
    }
}
