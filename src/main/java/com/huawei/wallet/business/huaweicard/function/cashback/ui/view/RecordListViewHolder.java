/*
 * Holds a RecyclerView row's root view together with the Context given by the adapter that creates
 * it, and returns both through getters for the code that binds the row.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 接受Adapter的空间持有者
 */
public class RecordListViewHolder extends RecyclerView.ViewHolder {
    public View rowView;

    public Context context;

    public RecordListViewHolder(View itemView, Context context) {
        super(itemView);
        this.rowView = itemView;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View getRowView() {
        return rowView;
    }
}
