/*
 * Holds an OtherEntityView as one RecyclerView row, keeping it typed in the public view field that
 * getView returns, alongside the itemView set by super.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;

public class OtherEntityViewHolder extends RecyclerView.ViewHolder {
    public OtherEntityView view;

    public OtherEntityViewHolder(@NonNull OtherEntityView otherEntityView) {
        super(otherEntityView);
        this.view = otherEntityView;
    }

    public OtherEntityView getView() {
        return this.view;
    }
}
