/*
 * Wraps RecyclerView.Adapter so subclasses only create and bind holders. The final create step
 * adds an optional background and one click listener to each holder, and the final bind step tags
 * the item view with its position, which the listener reads back to report clicks.
 */
package com.huawei.petalpay;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.checkout.R;

/**
 * 带选中动画的RecyclerView的公共Adapter
 *
 */
public abstract class BaseRecyclerAdapter2<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
    /**
     * 条目的点击监听
     */
    public interface OnItemClickListener2 {
        void onItemClick(View v, int position);
    }

    /**
     * Read when a click happens, not when the holder is created, so it can be set or replaced
     * after holders exist; while it is null, clicks are ignored.
     */
    public OnItemClickListener2 itemClickListener;

    /**
     * 获取item的背景,如果大于0则生效，默认item被点击后，系统点击的背景
     *
     * @return 默认返回R.drawable.item_select_bg。如果想去掉设置该背景，设置-1
     */
    public int getItemBackgroundResId() {
        return R.drawable.item_select_bg;
    }

    /**
     * 设置具体的绑定操作
     *
     * @param vh Viewhoder
     * @param position 位置
     */
    public abstract void bindItemViewHolder(@NonNull VH vh, int position);

    /**
     * 构造Viewholder
     *
     * @param parent parent
     * @param viewType viewType
     * @return VH
     */
    @NonNull
    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        bindItemViewHolder(holder, position);
        // Set after every bind so a recycled view carries its current position; the click lambda
        // casts this tag to int.
        holder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = createItemViewHolder(parent, viewType);
        int resId = getItemBackgroundResId();
        if (resId > 0) {
            holder.itemView.setBackgroundResource(resId);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                int position = (int) v.getTag();
                itemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }
}
