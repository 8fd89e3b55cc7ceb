/*
 * Base RecyclerView adapter for service cards that owns the item list and the click listener. It
 * forwards holder creation and binding to the abstract createItemViewHolder and bindItemViewHolder
 * hooks. setData replaces the list and refreshes every row.
 */
package com.huawei.wallet.customview.servicecard.mainsubtitle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseServiceCardAdapter extends RecyclerView.Adapter<ServiceCardViewHolder> {
    public static final String TAG = "MainSubTitleAdapter";
    public Context context;
    /**
     * Starts empty and is refilled in place by setData.
     */
    public List<BaseServiceCardBean> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public BaseServiceCardAdapter(Context context) {
        this.context = context;
    }
    public BaseServiceCardBean getItem(int position) {
        // In range means 0 <= position < size. With 3 items, position 3 or -1 logs a warning and
        // gets a new empty bean instead of throwing.
        if (items != null && items.size() >= position + 1 && position >= 0) {
            return items.get(position);
        }
        LogC.warn(TAG, "getItem has meet some exception", false);
        return new BaseServiceCardBean();
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public abstract void bindItemViewHolder(ServiceCardViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull ServiceCardViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public abstract ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ServiceCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public void setData(List<BaseServiceCardBean> data) {
        // data must not be null: addAll would throw after the list has already been cleared. Its
        // elements are copied in, so later changes to the caller's list do not reach the adapter
        // until setData is called again.
        items.clear();
        items.addAll(data);
        LogC.warn(TAG, "setData:: " + items.size(), false);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseServiceCardBean card);
    }

    public interface OnArrowMoreClickListener {
        void onArrowMoreClick(BaseServiceCardBean data);
    }
}
