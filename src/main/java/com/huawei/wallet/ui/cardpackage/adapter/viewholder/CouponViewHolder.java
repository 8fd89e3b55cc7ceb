package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.CouponSmallView;

public class CouponViewHolder extends RecyclerView.ViewHolder {
    public CouponSmallView view;

    public CouponViewHolder(@NonNull CouponSmallView couponSmallView) {
        super(couponSmallView);
        this.view = couponSmallView;
    }

    public CouponSmallView getCouponSmallView() {
        return this.view;
    }
}
