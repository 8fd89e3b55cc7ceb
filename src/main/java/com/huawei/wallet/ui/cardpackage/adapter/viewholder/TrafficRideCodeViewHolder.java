package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeView;

public class TrafficRideCodeViewHolder extends RecyclerView.ViewHolder {
    public TrafficRideSmallCodeView view;

    public TrafficRideCodeViewHolder(@NonNull TrafficRideSmallCodeView trafficRideSmallCodeView) {
        super(trafficRideSmallCodeView);
        this.view = trafficRideSmallCodeView;
    }

    public TrafficRideSmallCodeView getTrafficRideSmallCodeView() {
        return this.view;
    }
}
