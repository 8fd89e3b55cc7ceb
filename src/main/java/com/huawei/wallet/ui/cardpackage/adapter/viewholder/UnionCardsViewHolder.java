package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.UnionCardCardsView;

public class UnionCardsViewHolder extends RecyclerView.ViewHolder {
    public UnionCardCardsView view;

    public UnionCardsViewHolder(@NonNull UnionCardCardsView unionCardCardsView) {
        super(unionCardCardsView);
        this.view = unionCardCardsView;
    }

    public UnionCardCardsView getUnionCardCardsView() {
        return this.view;
    }
}
