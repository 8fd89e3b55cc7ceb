/*
 * RecyclerView row holder for a MedicareCardView; the view passed in becomes itemView through
 * super and is kept typed in view, which getView returns.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.MedicareCardView;

public class MedicareCardViewHolder extends RecyclerView.ViewHolder {
    public MedicareCardView view;

    public MedicareCardViewHolder(@NonNull MedicareCardView medicareCardView) {
        super(medicareCardView);
        this.view = medicareCardView;
    }

    public MedicareCardView getView() {
        return this.view;
    }
}
