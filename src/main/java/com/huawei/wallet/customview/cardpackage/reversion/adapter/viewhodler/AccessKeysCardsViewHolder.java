/*
 * Row holder for a RecyclerView that keeps its AccessKeysCardsView in a typed public field, so
 * binding code can call that view's own methods without casting itemView back.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.AccessKeysCardsView;

public class AccessKeysCardsViewHolder extends RecyclerView.ViewHolder {
    public AccessKeysCardsView view;

    public AccessKeysCardsViewHolder(@NonNull AccessKeysCardsView accessKeysCardsView) {
        super(accessKeysCardsView);
        this.view = accessKeysCardsView;
    }

    public AccessKeysCardsView getView() {
        return this.view;
    }
}
