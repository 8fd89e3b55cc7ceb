package com.huawei.wallet.ui.cardpackage.adapter.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.cardpackage.view.MembershipSmallCardsView;

public class MembershipSmallCardsViewHolder extends RecyclerView.ViewHolder {
    public MembershipSmallCardsView view;

    public MembershipSmallCardsViewHolder(@NonNull MembershipSmallCardsView membershipSmallCardsView) {
        super(membershipSmallCardsView);
        this.view = membershipSmallCardsView;
    }

    public MembershipSmallCardsView getMembershipSmallCardsView() {
        return this.view;
    }
}
