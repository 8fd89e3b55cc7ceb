/*
 * Wraps an OverseaCardItemView as a RecyclerView holder and keeps it typed, so the adapter can
 * bind rows without casting itemView.
 */
package com.huawei.wallet.oversea.ui.cards;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OverseaCardItemViewHolder extends RecyclerView.ViewHolder {
    public OverseaCardItemView cardItemView;

    public OverseaCardItemViewHolder(@NonNull OverseaCardItemView overseaCardItemView) {
        super(overseaCardItemView);
        this.cardItemView = overseaCardItemView;
    }

    public OverseaCardItemView getCardItemView() {
        return this.cardItemView;
    }
}
