package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsElderView;

public class AccessAddCardsElderViewHolder extends RecyclerView.ViewHolder {
    public AccessAddCardsElderView view;

    public AccessAddCardsElderViewHolder(@NonNull AccessAddCardsElderView accessAddCardsElderView) {
        super(accessAddCardsElderView);
        this.view = accessAddCardsElderView;
    }

    public AccessAddCardsElderView getAccessAddCardsElderView() {
        return this.view;
    }
}
