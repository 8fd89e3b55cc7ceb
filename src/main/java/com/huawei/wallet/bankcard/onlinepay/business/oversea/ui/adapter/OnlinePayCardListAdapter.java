/*
 * Shows a list of OnlinePayCardItem rows, building each row holder from the host activity, the
 * current order info and the card-list view callback. getCardItem falls back to an empty item for
 * any position past the end of the list.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.holder.OnlinePayCardItemViewHolder;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePayCardList;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public class OnlinePayCardListAdapter extends BaseRecycleViewAdapter<OnlinePayCardItem> {
    public IViewOnlinePayCardList cardListView;
    public OnlinePayOrderInfo orderInfo;

    public OnlinePayCardListAdapter(Activity activity, IViewOnlinePayCardList iView) {
        super(activity);
        this.cardListView = iView;
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // orderInfo is read each time a holder is created, so setOrderInfo must be called before
        // rows are bound.
        return new OnlinePayCardItemViewHolder(getActivity(), parent, this.orderInfo, this.cardListView);
    }

    public void setOrderInfo(OnlinePayOrderInfo onlinePayOrderInfo) {
        this.orderInfo = onlinePayOrderInfo;
    }

    public OnlinePayCardItem getCardItem(int position) {
        // With 3 items, position 3 fails this check and gets a new empty item, so callers that set
        // flags on it don't crash, but the change goes to a throwaway object.
        if (!Util.isListEmpty(this.items) && this.items.size() > position) {
            return this.items.get(position);
        }
        return new OnlinePayCardItem();
    }
}
