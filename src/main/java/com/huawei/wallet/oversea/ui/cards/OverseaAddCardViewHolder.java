/*
 * Wraps an OverseaAddCardView as a RecyclerView holder and keeps it typed, so the adapter can bind
 * it without casting itemView.
 */
package com.huawei.wallet.oversea.ui.cards;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OverseaAddCardViewHolder extends RecyclerView.ViewHolder {
    public OverseaAddCardView addCardView;

    public OverseaAddCardViewHolder(@NonNull OverseaAddCardView overseaAddCardView) {
        super(overseaAddCardView);
        this.addCardView = overseaAddCardView;
    }

    public OverseaAddCardView getAddCardView() {
        return this.addCardView;
    }
}
