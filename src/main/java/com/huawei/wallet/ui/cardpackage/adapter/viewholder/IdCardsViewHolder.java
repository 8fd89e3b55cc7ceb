package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.IdCardsView;

public class IdCardsViewHolder extends RecyclerView.ViewHolder {
    public IdCardsView view;

    public IdCardsViewHolder(@NonNull IdCardsView idCardsView) {
        super(idCardsView);
        this.view = idCardsView;
    }

    public IdCardsView getIdCardsView() {
        return this.view;
    }
}
