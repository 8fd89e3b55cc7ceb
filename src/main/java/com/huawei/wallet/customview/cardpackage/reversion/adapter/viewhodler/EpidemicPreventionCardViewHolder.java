/*
 * Row holder for an EpidemicPreventionCardView: super records the view as itemView, and the public
 * view field keeps the same object under its own type so binding code skips any cast.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.EpidemicPreventionCardView;

public class EpidemicPreventionCardViewHolder extends RecyclerView.ViewHolder {
    public EpidemicPreventionCardView view;

    public EpidemicPreventionCardViewHolder(@NonNull EpidemicPreventionCardView epidemicPreventionCardView) {
        super(epidemicPreventionCardView);
        this.view = epidemicPreventionCardView;
    }

    public EpidemicPreventionCardView getView() {
        return this.view;
    }
}
