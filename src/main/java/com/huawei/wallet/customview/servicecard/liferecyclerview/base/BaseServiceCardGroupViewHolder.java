/*
 * Holds the row view for one service card group. Each of the three constructors hands only the
 * given view up to RecyclerView.ViewHolder and keeps no other state, so any per-row fields belong
 * in subclasses.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;

public class BaseServiceCardGroupViewHolder extends RecyclerView.ViewHolder {
    public BaseServiceCardGroupViewHolder(@NonNull AbstractServiceCardGroupView itemView) {
        super(itemView);
    }

    public BaseServiceCardGroupViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BaseServiceCardGroupViewHolder(AbstractServiceCardGroupView itemView, BaseServiceCardGroupAdapter adapter) {
        super(itemView);
    }
}
