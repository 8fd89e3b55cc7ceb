/*
 * RecyclerView holder for a CardGroupTitle row, storing the title view both as itemView, through
 * super, and as a typed field that getView returns to the adapter.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.CardGroupTitle;

public class CardGroupTitleViewHolder extends RecyclerView.ViewHolder {
    public CardGroupTitle view;

    public CardGroupTitleViewHolder(@NonNull CardGroupTitle cardGroupTitle) {
        super(cardGroupTitle);
        this.view = cardGroupTitle;
    }

    public CardGroupTitle getView() {
        return this.view;
    }
}
