/*
 * Row holder for a NotAddCardsView, passing it to super as itemView and keeping the same object
 * typed in view so getView needs no cast.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.NotAddCardsView;

public class NotAddCardsViewHolder extends RecyclerView.ViewHolder {
    public NotAddCardsView view;

    public NotAddCardsViewHolder(@NonNull NotAddCardsView notAddCardsView) {
        super(notAddCardsView);
        this.view = notAddCardsView;
    }

    public NotAddCardsView getView() {
        return this.view;
    }
}
