/*
 * RecyclerView adapter for batch-bind card rows, in which each item's view type picks the holder
 * class. Binding is delegated to the holder's own bind method, and the adapter's click listener is
 * handed to each holder when it is created.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.BankCardSelectHolder;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.BatchCardBaseHolder;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.CloudBankCardHolder;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.CollapseHolder;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.ExpandHolder;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.FooterHolder;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

/**
 * Batch Bind cards Adapter
 *
 */
public class BatchBindCardItemAdapter extends BaseRecycleViewAdapter<CardViewBeanEx> {

    /**
     * Holders only receive this listener in createHolder, so setting it later does not reach
     * holders that already exist.
     */
    public ItemViewClickListener itemViewClickListener;

    public BatchBindCardItemAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Only BatchCardBaseHolder instances are bound; any other holder is left as is.
        if (holder instanceof BatchCardBaseHolder) {
            BatchCardBaseHolder<CardViewBeanEx> convergenceBatchCardBaseHolder = (BatchCardBaseHolder) holder;
            convergenceBatchCardBaseHolder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty item list yields type 0, which createHolder maps to the default
        // CloudBankCardHolder.
        return Util.isEmpty(items) ? 0 : items.get(position).getViewType();
    }

    @Override
    public BatchCardBaseHolder<CardViewBeanEx> createHolder(ViewGroup parent, int viewType) {
        BatchCardBaseHolder<CardViewBeanEx> holder;
        // Collapse, footer and expand holders receive the parent; the select and cloud card
        // holders are built from the activity alone. Unknown types fall back to
        // CloudBankCardHolder.
        switch (viewType) {
            case 1:
                holder = new CollapseHolder(getActivity(), parent);
                break;
            case 100:
                holder = new FooterHolder(getActivity(), parent);
                break;
            case 10:
                holder = new BankCardSelectHolder(getActivity());
                break;
            case 31:
                holder = new ExpandHolder(getActivity(), parent);
                break;
            default:
                holder = new CloudBankCardHolder(getActivity());
                break;
        }
        // Can be null if no listener has been set yet.
        holder.setItemClickListener(itemViewClickListener);
        return holder;
    }


    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * click listener for item views
     *
     */
    public interface ItemViewClickListener<T> {
        void onItemViewClick(int clickType, int position, T item);
    }
}
