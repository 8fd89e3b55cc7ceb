package com.huawei.dcep.base.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView on item click listener
 *
 */
public interface DcepRecycleViewOnItemClickListener {
    /**
     * RecyclerView on item click listener
     *
     * @param holder ViewHolder
     * @param position position
     */
    void onItemClick(@NonNull RecyclerView.ViewHolder holder, int position);
}
