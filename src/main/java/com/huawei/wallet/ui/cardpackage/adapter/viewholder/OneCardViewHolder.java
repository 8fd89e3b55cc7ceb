package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.NewOneCardView;

public class OneCardViewHolder extends RecyclerView.ViewHolder {
    public NewOneCardView view;

    public OneCardViewHolder(@NonNull NewOneCardView newOneCardView) {
        super(newOneCardView);
        this.view = newOneCardView;
    }

    public NewOneCardView getNewOneCardView() {
        return this.view;
    }
}
