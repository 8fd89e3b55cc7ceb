/*
 * Row holder that keeps the data binding of its item view and pushes values into it.
 */
package com.huawei.wallet.cardart.mvvm;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseDataBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T binding;


    public BaseDataBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return this.binding;
    }

    /**
     * executePendingBindings applies the value now rather than on the next frame, so a recycled
     * row does not show its previous item. Returns this for chaining.
     */
    public BaseDataBindingViewHolder bindVariable(int variableId, Object value) {
        this.binding.setVariable(variableId, value);
        this.binding.executePendingBindings();
        return this;
    }
}
