package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.OtherEntityElderView;

public class OtherEntityElderViewHolder extends RecyclerView.ViewHolder {
    public OtherEntityElderView view;

    public OtherEntityElderViewHolder(@NonNull OtherEntityElderView otherEntityElderView) {
        super(otherEntityElderView);
        this.view = otherEntityElderView;
    }

    public OtherEntityElderView getOtherEntityElderView() {
        return this.view;
    }
}
