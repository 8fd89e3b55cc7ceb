/*
 * Holds a divider row of the reset results list; it binds no data and only wraps the inflated view
 * for the RecyclerView.
 */
package com.huawei.wallet.transportationcard.reset.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 文件描述：清卡Divider
 */
public class DividerViewHolder extends RecyclerView.ViewHolder {

    /**
     * constructor
     *
     * @param itemView simple view
     */
    public DividerViewHolder(@NonNull View itemView) {
        super(itemView);
    }


}
