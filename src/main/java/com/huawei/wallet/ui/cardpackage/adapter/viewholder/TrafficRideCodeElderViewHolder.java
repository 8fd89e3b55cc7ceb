package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeElderView;

public class TrafficRideCodeElderViewHolder extends RecyclerView.ViewHolder {
    public TrafficRideSmallCodeElderView view;

    public TrafficRideCodeElderViewHolder(@NonNull TrafficRideSmallCodeElderView trafficRideSmallCodeElderView) {
        super(trafficRideSmallCodeElderView);
        this.view = trafficRideSmallCodeElderView;
    }

    public TrafficRideSmallCodeElderView getTrafficRideSmallCodeElderView() {
        return this.view;
    }
}
