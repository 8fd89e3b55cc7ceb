/*
 * Holds a DcepCardsView as a RecyclerView row and returns it typed from getView, so the adapter
 * need not cast itemView.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.DcepCardsView;

public class DcepCardsViewHolder extends RecyclerView.ViewHolder {
    public DcepCardsView view;

    public DcepCardsViewHolder(@NonNull DcepCardsView dcepCardsView) {
        // After this line itemView and view point at one object.
        super(dcepCardsView);
        this.view = dcepCardsView;
    }

    public DcepCardsView getView() {
        return this.view;
    }
}
