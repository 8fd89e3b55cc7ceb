/*
 * Keeps a FooterView as a RecyclerView row, exposing it typed through the public field and
 * getView, both of which return the constructor's argument.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.cardpackage.reversion.view.FooterView;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterView view;

    public FooterViewHolder(@NonNull FooterView footerView) {
        super(footerView);
        this.view = footerView;
    }

    public FooterView getView() {
        return this.view;
    }
}
