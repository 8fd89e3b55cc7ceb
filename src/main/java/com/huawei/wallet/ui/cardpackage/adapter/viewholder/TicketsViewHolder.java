package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.TicketsSmallView;

public class TicketsViewHolder extends RecyclerView.ViewHolder {
    public TicketsSmallView view;

    public TicketsViewHolder(@NonNull TicketsSmallView ticketsSmallView) {
        super(ticketsSmallView);
        this.view = ticketsSmallView;
    }

    public TicketsSmallView getTicketsSmallView() {
        return this.view;
    }
}
