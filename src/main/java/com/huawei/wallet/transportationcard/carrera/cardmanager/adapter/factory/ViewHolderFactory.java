package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.factory;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * viewholder factory
 *
 * @param <T> viewdatabinding type
 */
public abstract class ViewHolderFactory<T extends ViewDataBinding> {

    /**
     * create viewholder
     *
     * @param binding viewdatabinding
     * @return viewholder
     */
    public abstract RecyclerView.ViewHolder createHolder(T binding);
}
