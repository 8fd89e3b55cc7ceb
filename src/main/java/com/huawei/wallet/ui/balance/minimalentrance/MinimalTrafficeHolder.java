/*
 * Wraps a MinimalTrafficeView as a RecyclerView row and keeps the same view in a typed field, so
 * getTrafficView returns it without casting itemView.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MinimalTrafficeHolder extends RecyclerView.ViewHolder {
    public MinimalTrafficeView trafficView;

    public MinimalTrafficeHolder(@NonNull MinimalTrafficeView itemView) {
        super(itemView);
        trafficView = itemView;
    }

    public MinimalTrafficeView getTrafficView() {
        return trafficView;
    }
}
