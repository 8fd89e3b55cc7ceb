/*
 * Plain row holder that keeps the data binding for its row.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.TrafficCardsViewHolder;

/**
 * base binding viewholder
 *
 * @param <T> viewdatabinding type
 */
public class BaseBindingViewHolder<T extends ViewDataBinding> extends TrafficCardsViewHolder {
    public T binding;

    public BaseBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Empty, so rows given this holder keep the layout as inflated.
     */
    @Override
    public void bind(Object data) {

    }
}
