/*
 * Provides a RecyclerView adapter base that shows a list of items with an optional header at
 * adapter position 0. Subclasses supply createItemViewHolder and bindItemViewHolder.
 * onBindViewHolder maps each adapter position back to a dataList index, subtracting one when
 * headerView is set, then wires a click listener that passes that index and item to
 * onItemClickListener. getItemViewType, getItemCount and getDataPosition all read headerView, so
 * the header should be set through setHeaderView, which notifies the insert. Grid and
 * staggered-grid layouts get span rules that stretch the view at position 0 across the full row.
 */
package com.huawei.wallet.business.insurance.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView公共Adapter类，需要扩展onCreateViewHolder和bindItemViewHolder方法
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * type-header
     */
    public static final int TYPE_HEADER = 0;

    /**
     * type-normal_item
     */
    public static final int TYPE_ITEM = 1;

    /**
     * 数据集
     */
    public final ArrayList<T> dataList = new ArrayList<>();

    /**
     * 可以自己添加一个头出来
     */
    public View headerView;

    /**
     * 内部维护着一个OnItemClickListener对象
     */
    public OnItemClickListener onItemClickListener;

    /**
     * 绑定数据
     *
     * @param holder   holder
     * @param position position
     * @param item     item
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    /**
     * 获取headerView
     *
     * @return headerView
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置数据
     *
     * @param data data
     */
    public void setData(List<T> data) {
        // A null list leaves the current items untouched but still refreshes the whole view; a
        // non-null list, even an empty one, replaces all items.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder is returned only when headerView exists; without a header,
        // getItemViewType returns TYPE_ITEM for every position, so type 0 never reaches here.
        if ((headerView != null) && (viewType == TYPE_HEADER)) {
            return new Holder(headerView);
        }
        // Every item type goes to the subclass, which must build holders for whatever types
        // getItemViewType can return.
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 如果当前的View添加了headView,就会多出一个HeadView的角标
     * 所以我们在绑定具体ViewHolder的时候，需要减去这个角标
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {

        // 当前显示的position
        int position = holder.getLayoutPosition();

        // 获取到真正的数据的索引
        return (headerView == null) ? position : position - 1;
    }

    /**
     * Static accessor the click listener uses to read the field at click time, so a listener set
     * after binding is still seen.
     */
    public static OnItemClickListener getOnItemClickListener(BaseRecycleViewAdapter baseRecycleViewAdapter) {
        return baseRecycleViewAdapter.onItemClickListener;
    }

    /**
     * 绑定数据
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // 如果是头部局，就不绑定数据
        if (getItemViewType(position) == 0) {
            return;
        }

        // 获取到当前的View的position,跳过HeaderView
        final int pos = getDataPosition(holder);
        // The index comes from the holder's layout position, not the position argument. Example:
        // with a header, layout position 3 gives pos 2, so dataList.get(2) is bound; without a
        // header, pos stays 3.
        final T item = dataList.get(pos);
        bindItemViewHolder(holder, pos, item);
        // A new listener is set on every bind, replacing the one from whatever item the recycled
        // view showed before; pos and item are captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The listener is optional; the click is still reported to
                // ViewClickInstrumentation when none is set.
                if (getOnItemClickListener(BaseRecycleViewAdapter.this) != null) {
                    getOnItemClickListener(BaseRecycleViewAdapter.this).onItemClick(pos, item);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // 如果没有添加HeaderView,就直接返回Item,这样就不用处理type的问题
        if (headerView == null) {
            return TYPE_ITEM;
        }

        // 如果进行了HeaderView的添加,position == 0 就是HeaderView，其他的就是ItemView,进行正常的绑定
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * getItemCount
     *
     * @return 数据数量，有HeaderView时加一
     */
    @Override
    public int getItemCount() {
        // Example: three items plus a header report 4 positions, with positions 1 to 3 mapping to
        // indexes 0 to 2.
        return (headerView == null) ? dataList.size() : dataList.size() + 1;
    }

    /**
     * 用于创建具体的ViewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 设置HeaderView
     *
     * @param headView headView
     */
    public void setHeaderView(View headView) {
        headerView = headView;
        // Notifying an insert at position 0 shifts the existing rows down by one to make room for
        // the header.
        notifyItemInserted(0);
    }

    /**
     * onAttachedToRecyclerView
     *
     * @param recyclerView recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup, and it must already be set on the
        // RecyclerView when the adapter attaches, because the manager is read only here.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Example: with a span count of 3, the header spans 3 columns and each item spans
                // 1.
                @Override
                public int getSpanSize(int position) {

                    // 判断是不是头部局
                    boolean sign = getItemViewType(position) == TYPE_HEADER;

                    // 如果是头部，给个它占满的权限，不是头部就不管(1)
                    return sign ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * onViewAttachedToWindow
     *
     * @param holder holder
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so each view sets its full-span flag on every
        // attach: the view at layout position 0 spans all columns, and any other view has the flag
        // cleared.
        if ((params != null) && (params instanceof StaggeredGridLayoutManager.LayoutParams)) {
            // 如果头部，就占满
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Item的点击回调
     *
     * @param <T> T
     */
    public interface OnItemClickListener<T> {
        /**
         * 被点击的Item
         *
         * @param position position
         * @param item     item
         */
        void onItemClick(int position, T item);
    }

    /**
     * HeadView
     */
    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Holder
         *
         * @param itemView itemView
         */
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置Item的点击回调
     *
     * @param onItemClickListener onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The stored listener is read on each click, so replacing it also changes what rows that
        // are already bound report to.
        this.onItemClickListener = onItemClickListener;
    }
}
