/*
 * RecyclerView holder for a PrivaTraCardsView row; the constructor stores the view as itemView
 * through super and again in view, typed, for the getter.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.PrivaTraCardsView;

public class PrivaTraCardsViewHolder extends RecyclerView.ViewHolder {
    public PrivaTraCardsView view;

    public PrivaTraCardsViewHolder(@NonNull PrivaTraCardsView privaTraCardsView) {
        super(privaTraCardsView);
        this.view = privaTraCardsView;
    }

    public PrivaTraCardsView getView() {
        return this.view;
    }
}
