/*
 * Row holder for a TrafficCardsExceptionView: super keeps the view as itemView, and the same
 * object is stored in the typed view field that getView returns to binding code.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficCardsExceptionView;

public class TrafficCardsExceptionViewHolder extends RecyclerView.ViewHolder {
    public TrafficCardsExceptionView view;

    public TrafficCardsExceptionViewHolder(@NonNull TrafficCardsExceptionView trafficCardsExceptionView) {
        super(trafficCardsExceptionView);
        this.view = trafficCardsExceptionView;
    }

    public TrafficCardsExceptionView getView() {
        return this.view;
    }
}
