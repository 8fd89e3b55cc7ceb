package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.BankCardsElderSmallView;

public class BankCardsElderViewHolder extends RecyclerView.ViewHolder {
    public BankCardsElderSmallView view;

    public BankCardsElderViewHolder(@NonNull BankCardsElderSmallView bankCardsElderSmallView) {
        super(bankCardsElderSmallView);
        this.view = bankCardsElderSmallView;
    }

    public BankCardsElderSmallView getBankCardsElderSmallView() {
        return this.view;
    }
}
