/*
 * Supplies traffic card cover rows for data binding, and it unwraps an ItemBean to its cover item
 * before binding.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;

import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;

/**
 * transport card face adapter
 */
public class TrafficCardCoverAdapter extends BaseCoverRecyclerViewAdapter {

    public TrafficCardCoverAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder holder, Object item) {
        // Any item that is not an ItemBean goes to the base binding as is.
        if (item instanceof ItemBean) {
            holder.bindVariable(layoutId, ((ItemBean) item).getCoverItem());
        } else {
            super.bindItem(holder, item);
        }
    }
}
