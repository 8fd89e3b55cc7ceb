/*
 * Backs a list of membership cards. Each row gets a new LifeMemberView wrapped in a
 * LifeMemberShipHolder. On bind, the bean and holder types are checked before the bean is pushed
 * into that view and its padding is set. The topSpacing flag is read on every bind, so a change
 * only reaches rows bound after the setter runs.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist.membership;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

/**
 * 会员卡并可申办控件
 *
 */
public class LifeMemberShipAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "LifeMemberShipAdapter";
    public boolean topSpacing;

    public LifeMemberShipAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The two-argument holder constructor ties the holder to this adapter, and context comes
        // from the base class.
        return new LifeMemberShipHolder(new LifeMemberView(context), this);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        BaseServiceCardBean baseBean = this.items.get(position);
        // A row whose bean is another type is logged and left unbound, so its view keeps whatever
        // it showed before.
        if (!(baseBean instanceof LifeServiceCardBean)) {
            LogC.log(TAG, "onBindViewHolder bean is not instanceof MosselServiceCardAdapter", false);
            return;
        }
        if (!(holder instanceof LifeMemberShipHolder)) {
            LogC.log(TAG, "onBindViewHolder holder is not instanceof MosselServiceCardAdapter", false);
            return;
        }
        LifeServiceCardBean bean = (LifeServiceCardBean) baseBean;
        // The pass-type identifier is overwritten with the card pass type before setCardData, so
        // the view receives the bean with both values equal.
        bean.setPassTypeIdentifier(bean.getCardPassType());
        LifeMemberShipHolder paxBridgeHolder = (LifeMemberShipHolder) holder;
        paxBridgeHolder.memberView.setCardData(bean);
        // Row count, position and the current topSpacing value go to the view, which turns them
        // into padding.
        paxBridgeHolder.memberView.setCardImgLayoutParams(getItemCount(), position, topSpacing);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class LifeMemberShipHolder extends ServiceCardViewHolder {
        public LifeMemberView memberView;

        /**
         * This constructor does not link the holder to an adapter, unlike the two-argument one
         * used by createItemViewHolder.
         */
        public LifeMemberShipHolder(@NonNull LifeMemberView itemView) {
            super(itemView);
            memberView = itemView;
        }

        public LifeMemberShipHolder(LifeMemberView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            memberView = itemView;
        }
    }

    public boolean isTopSpacing() {
        return topSpacing;
    }

    public void setTopSpacing(boolean topSpacing) {
        this.topSpacing = topSpacing;
    }
}
