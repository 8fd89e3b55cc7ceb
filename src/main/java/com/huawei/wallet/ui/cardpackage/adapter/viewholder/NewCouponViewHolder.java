package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.servicecardgroup.coupon.NewCouponView;

public class NewCouponViewHolder extends RecyclerView.ViewHolder {
    public NewCouponView view;

    public NewCouponViewHolder(@NonNull NewCouponView newCouponView) {
        super(newCouponView);
        this.view = newCouponView;
    }

    public NewCouponView getNewCouponView() {
        return this.view;
    }
}
