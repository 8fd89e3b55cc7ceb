/*
 * Abstract RecyclerView adapter that splits holder creation and binding between base and subclass.
 * Subclasses supply the holder and bind its content. The base applies an optional item background
 * and installs one click listener per item view. It also stores the bound position in the view's
 * tag, so every click can be routed to the single registered OnItemClickListener.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapp.R;

/**
 * RecyclerView抽象适配器，封装点击选中事件、子项监听器的复用
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private OnItemClickListener itemClickListener;

    /**
     * RecyclerView子项点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 子类实现具体itemView样式绑定逻辑。
     */
    public abstract void bindItem(@NonNull VH holder, int position);

    /**
     * 子View的背景资源
     * @return 背景资源Id，返回值不大于0时不修改背景
     */
    public int getItemBackgroundRes() {
        // This is the default background. Subclasses return 0 or a negative value to keep whatever
        // background the inflated layout defines.
        return R.drawable.list_item_select_bg;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);
        // The tag is set after every bind, so a recycled view always carries its latest position;
        // dispatchItemClick reads it back instead of asking the holder.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = createItemViewHolder(parent, viewType);
        int bgRes = getItemBackgroundRes();
        if (bgRes > 0) {
            holder.itemView.setBackgroundResource(bgRes);
        }
        // The listener is attached once per holder at creation, not on each bind, so recycling
        // does not stack listeners.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(v));
        return holder;
    }

    private void dispatchItemClick(View v) {
        if (itemClickListener != null) {
            // The unboxing cast depends on the Integer tag set in onBindViewHolder; without a
            // listener the tag is never read.
            int pos = (int) v.getTag();
            itemClickListener.onItemClick(v, pos);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
