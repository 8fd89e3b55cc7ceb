/*
 * Base data-binding RecyclerView adapter that holds its own copy of the item list and an
 * item-click presenter. For each row in range, onBindViewHolder binds the item through bindItem
 * and then sets up its views through bindItemView; subclasses implement both.
 */
package com.huawei.wallet.cardart.mvvm;

import android.content.Context;
import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.cardart.bean.CardfaceReportBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvvmRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseDataBindingViewHolder> {

    public Context context;

    public BaseMvvmItemPresent itemPresenter;

    public CardfaceReportBean reportBean;

    public List<T> data;

    public int layoutId;

    public abstract void bindItem(BaseDataBindingViewHolder baseDataBindingViewHolder, T t);

    public abstract void bindItemView(BaseDataBindingViewHolder baseDataBindingViewHolder, int i);

    public abstract void setItemWidth(View view);

    /**
     * Binding adapter for the onItemClick layout attribute. It takes effect only if the
     * RecyclerView already has an adapter, and that adapter must be a BaseMvvmRecyclerViewAdapter.
     */
    @BindingAdapter({"onItemClick"})
    public static void bindOnItemClick(RecyclerView recyclerView, BaseMvvmItemPresent itemPresent) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            ((BaseMvvmRecyclerViewAdapter) adapter).setItemPresenter(itemPresent);
        }
    }

    public BaseMvvmRecyclerViewAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemPresenter(BaseMvvmItemPresent itemPresent) {
        this.itemPresenter = itemPresent;
    }

    @Override
    public void onBindViewHolder(BaseDataBindingViewHolder holder, int position) {
        // Positions beyond the current list are skipped, leaving that holder untouched.
        if (this.data != null && this.data.size() > position) {
            bindItem(holder, this.data.get(position));
            bindItemView(holder, position);
        }
    }

    public void setReportBean(CardfaceReportBean reportBean) {
        this.reportBean = reportBean;
    }

    @Override
    public int getItemCount() {
        return this.data != null ? this.data.size() : 0;
    }

    /**
     * data must be a List. Its elements are copied into the adapter's own list, so later changes
     * to the caller's list are not seen, and then every row is rebound.
     */
    public void setData(Object data) {
        if (this.data == null) {
            this.data = new ArrayList();
        } else {
            this.data.clear();
        }
        this.data.addAll((List) data);
        notifyDataSetChanged();
    }
}
