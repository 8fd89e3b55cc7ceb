package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;

public class BankCardsViewHolder extends RecyclerView.ViewHolder {
    public BankCardsNewSmallView view;

    public BankCardsViewHolder(@NonNull BankCardsNewSmallView bankCardsNewSmallView) {
        super(bankCardsNewSmallView);
        this.view = bankCardsNewSmallView;
    }

    public BankCardsNewSmallView getBankCardsNewSmallView() {
        return this.view;
    }
}
