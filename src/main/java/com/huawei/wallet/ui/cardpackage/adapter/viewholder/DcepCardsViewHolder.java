package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.DcepCardsView;

public class DcepCardsViewHolder extends RecyclerView.ViewHolder {
    public DcepCardsView view;

    public DcepCardsViewHolder(@NonNull DcepCardsView dcepCardsView) {
        super(dcepCardsView);
        this.view = dcepCardsView;
    }

    public DcepCardsView getDcepCardsView() {
        return this.view;
    }
}
