/*
 * Wraps a MembershipCardsView as a RecyclerView row; getView and the public field give binding
 * code the view under its own type, the same object super stores as itemView.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.MembershipCardsView;

public class MembershipCardsViewHolder extends RecyclerView.ViewHolder {
    public MembershipCardsView view;

    public MembershipCardsViewHolder(@NonNull MembershipCardsView membershipCardsView) {
        super(membershipCardsView);
        this.view = membershipCardsView;
    }

    public MembershipCardsView getView() {
        return this.view;
    }
}
