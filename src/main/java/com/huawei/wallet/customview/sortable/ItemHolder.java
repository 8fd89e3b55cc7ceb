/*
 * Bare holder for content rows; HomeAdapter hands its itemView to each row's ViewManager.
 */
package com.huawei.wallet.customview.sortable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
    }
}
