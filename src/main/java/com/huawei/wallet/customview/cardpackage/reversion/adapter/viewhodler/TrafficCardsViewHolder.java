/*
 * Abstract RecyclerView row holder over any View; each subclass must implement bind, which
 * receives an untyped Object, so the subclass decides what it accepts.
 */
package com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TrafficCardsViewHolder extends RecyclerView.ViewHolder {
    public TrafficCardsViewHolder(@NonNull View view) {
        super(view);
    }

    public abstract void bind(Object object);
}
