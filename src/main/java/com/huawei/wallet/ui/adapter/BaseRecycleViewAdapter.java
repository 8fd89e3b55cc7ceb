/*
 * A generic RecyclerView adapter over a list of T whose subclasses supply holders through
 * createHolder, while binding is delegated to BaseHolder.bindItem. Each bind installs a click
 * listener on the row that passes the item and its position to the optional OnItemClickListener
 * and then reports the click to the analytics instrumentation. setItems swaps the whole list and
 * rebinds every row.
 */
package com.huawei.wallet.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.ui.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecycleViewAdapter
 *
 * @param <T> item type
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    public OnItemClickListener itemClickListener;
    /**
     * Starts as an empty list; setItems may replace it with null, which getItemCount treats as
     * zero rows.
     */
    public List<T> items = new ArrayList<>();
    public Activity activity;

    /**
     * BaseRecycleViewAdapter
     *
     * @param activity activity
     */
    public BaseRecycleViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * createHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return BaseHolder<T>
     */
    public abstract BaseHolder<T> createHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, final int position) {
        // The click handler captures the bind-time position and reads items at click time, so it
        // returns whatever the current list holds at that index.
        holder.bindItem(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(position), position);
                }
                // The click is reported to instrumentation even when no item listener is set.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * setItems
     *
     * @param items List<T>
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list reference itself, so later changes to that list show up only
        // after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * setItemClickListener
     *
     * @param itemClickListener OnItemClickListener
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * onItemClick
         *
         * @param object   Object
         * @param position position
         */
        void onItemClick(Object object, int position);
    }
}
