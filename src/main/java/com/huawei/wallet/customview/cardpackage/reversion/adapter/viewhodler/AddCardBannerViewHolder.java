/*
 * Wraps an AddCardBannerView as one RecyclerView row; the constructor hands the view to super as
 * itemView and also keeps it typed in view for binding code.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.AddCardBannerView;

public class AddCardBannerViewHolder extends RecyclerView.ViewHolder {
    public AddCardBannerView view;

    public AddCardBannerViewHolder(@NonNull AddCardBannerView addCardBannerView) {
        super(addCardBannerView);
        this.view = addCardBannerView;
    }

    public AddCardBannerView getView() {
        return this.view;
    }
}
