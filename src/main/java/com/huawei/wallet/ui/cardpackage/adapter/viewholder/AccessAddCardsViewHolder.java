package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsView;

public class AccessAddCardsViewHolder extends RecyclerView.ViewHolder {
    public AccessAddCardsView view;

    public AccessAddCardsViewHolder(@NonNull AccessAddCardsView accessAddCardsView) {
        super(accessAddCardsView);
        this.view = accessAddCardsView;
    }

    public AccessAddCardsView getAccessAddCardsView() {
        return this.view;
    }
}
