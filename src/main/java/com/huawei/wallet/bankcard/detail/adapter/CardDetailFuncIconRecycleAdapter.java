/*
 * Shows one page of function icons in a RecyclerView, with one CardDetailFuncIconItemView for each
 * BankCardFuncIcon. setList copies the given icons into the adapter's own list and redraws all
 * items. onBindViewHolder then passes each icon to its item view, together with the one click
 * listener that all items share. The listener is attached at bind time, so setOnClickListener has
 * to run before the items are bound or they will not receive it.
 */
package com.huawei.wallet.bankcard.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.bankcard.detail.ui.view.CardDetailFuncIconItemView;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CardDetailFuncIconRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CardDetailFuncIconRecycleAdapter";

    public View.OnClickListener clickListener;

    /**
     * Owned list: setList clears and refills it instead of keeping the caller's list, so later
     * changes to the caller's list show up only after another setList.
     */
    public List<BankCardFuncIcon> funcIconList = new ArrayList();

    public Context context;

    public static class CardDetailFuncIconViewHolder extends RecyclerView.ViewHolder {
        public CardDetailFuncIconViewHolder(@NonNull CardDetailFuncIconItemView itemView) {
            super(itemView);
        }
    }

    public CardDetailFuncIconRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<BankCardFuncIcon> dataList) {
        // A null dataList leaves the current icons in place instead of clearing them.
        if (funcIconList == null || dataList == null) {
            LogC.infoWithFlag(TAG, "list or datalist is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "setList size " + dataList.size(), false);
        funcIconList.clear();
        funcIconList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return funcIconList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves that item view unbound instead of failing.
        if (ListUtils.isEmpty(funcIconList) || position > funcIconList.size() || funcIconList.get(position) == null) {
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder not find item", false);
            return;
        }
        if (!(holder.itemView instanceof CardDetailFuncIconItemView)) {
            LogC.errorWithFlagRaw(TAG, "itemView is not CardDetailFuncIconView", false);
            return;
        }
        LogC.debugWithFlag(TAG, "onBindViewHolder " + position, false);
        CardDetailFuncIconItemView itemView = (CardDetailFuncIconItemView) holder.itemView;
        itemView.bindFuncIcon(context, funcIconList.get(position));
        // Every item gets the same listener, so the listener has to tell icons apart from the
        // clicked view itself.
        itemView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is built in code rather than inflated, and viewType is ignored, so every
        // position uses the same view type.
        CardDetailFuncIconItemView iconView = new CardDetailFuncIconItemView(context);
        return new CardDetailFuncIconViewHolder(iconView);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
