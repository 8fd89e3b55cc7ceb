package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.CardGroupElderTitle;

public class CardGroupTitleElderViewHolder extends RecyclerView.ViewHolder {
    public CardGroupElderTitle view;

    public CardGroupTitleElderViewHolder(@NonNull CardGroupElderTitle cardGroupElderTitle) {
        super(cardGroupElderTitle);
        this.view = cardGroupElderTitle;
    }

    public CardGroupElderTitle getCardGroupElderTitle() {
        return this.view;
    }
}
