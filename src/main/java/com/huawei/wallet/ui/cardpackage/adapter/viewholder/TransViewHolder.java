package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.EmptylView;

public class TransViewHolder extends RecyclerView.ViewHolder {
    public EmptylView view;

    public TransViewHolder(@NonNull EmptylView emptylView) {
        super(emptylView);
        this.view = emptylView;
    }

    public EmptylView getEmptylView() {
        return this.view;
    }
}
