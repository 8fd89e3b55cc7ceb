/*
 * A generic RecyclerView adapter whose rows come from the items list and whose subclasses fill
 * each row in bindItem. Rows use a single layout id or, when a MultipleSupport is given, the view
 * type it returns is inflated directly as a layout resource. Both setters rebuild items from
 * mainItems and bottomItems through buildItems. That rebuild reads only those two lists, so rows
 * passed to a constructor are dropped by the first setter call unless they also go to
 * setMainItems. An optional item click listener is attached to row views as holders are created.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public int bottomIndex;

    public List<T> bottomItems = new ArrayList<>();

    /**
     * The rows actually shown and counted; each rebuild replaces it with a new list, so a
     * reference taken from getItems goes stale after a setter call.
     */
    public List<T> items = new ArrayList<>();

    public OnItemClickListener itemClickListener;

    public int layoutId;

    public List<T> mainItems = new ArrayList<>();

    public MultipleSupport<T> multipleSupport;

    /**
     * Leaves layoutId at 0, since onCreateViewHolder then inflates the view type instead.
     */
    public CommonAdapter(MultipleSupport<T> multipleSupport1, List<T> items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        this.multipleSupport = multipleSupport1;
    }

    public CommonAdapter(List<T> items, int layoutId) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.layoutId = layoutId;
    }

    public abstract void bindItem(CommonViewHolder holder, int position, T item);

    public T getItem(int position) {
        return this.items.get(position);
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Only CardManageBean elements named CLOUD are searched for. With mainItems [A, B, CLOUD] and
     * bottomItems [X] the result is [A, B, X, CLOUD]; without a CLOUD entry X is appended, and
     * with no main items the result is just the bottom items.
     */
    public List<T> buildItems() {
        List<T> result = new ArrayList<>();
        if (this.mainItems.size() > 0) {
            result.addAll(this.mainItems);
            // Bottom items go before the last CLOUD entry, or at the end if there is none.
            int index = result.size();
            // The loop keeps overwriting index, which is why the last CLOUD entry wins.
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i) instanceof CardManageBean) {
                    CardManageBean item = (CardManageBean) result.get(i);
                    if (item != null && "CLOUD".equals(item.getName()))
                        index = i;
                }
            }
            result.addAll(index, this.bottomItems);
        } else {
            result.addAll(this.bottomItems);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here reaches onCreateViewHolder as viewType, where it is inflated as
        // a layout id, so getViewType must return layout resources.
        if (this.multipleSupport != null)
            return this.multipleSupport.getViewType(position, getItem(position));
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindItem(holder, position, getItem(position));
    }

    @Override
    @NonNull
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                (this.multipleSupport == null) ? this.layoutId : viewType, parent, false);
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        // The listener is attached only when the holder is created and only if the row view has
        // none of its own, so holders made before setListener get none. getLayoutPosition is read
        // at click time, so the reported position follows later moves.
        if (!holder.itemView.hasOnClickListeners() && this.itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    CommonAdapter.this.itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        return holder;
    }

    /**
     * Copies the given list, rebuilds items and notifies on the calling thread, so it has to be
     * called on the UI thread.
     */
    public void setMainItems(List<T> mainItems) {
        this.mainItems.clear();
        if (mainItems != null)
            this.mainItems.addAll(mainItems);
        this.items = buildItems();
        notifyDataSetChanged();
    }

    public void setBottomIndex(int bottomIndex) {
        // Negative values are clamped to 0.
        this.bottomIndex = (bottomIndex < 0) ? 0 : bottomIndex;
    }

    /**
     * items is replaced on the calling thread, but the change notice is posted to the UI thread
     * through the activity, so the list can change before the RecyclerView is told.
     */
    public void setBottomItems(Activity activity, List<T> bottomItems) {
        this.bottomItems.clear();
        if (bottomItems != null)
            this.bottomItems.addAll(bottomItems);
        // Leaves bottomIndex unchanged when the new bottom list is empty.
        if (this.bottomItems.size() > 0)
            setBottomIndex(this.bottomItems.size() - 1);
        this.items = buildItems();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
