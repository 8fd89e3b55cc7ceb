/*
 * View holder that keeps the data binding of its item view and uses the binding's root as the
 * holder's view.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseDataBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private T binding;

    public BaseDataBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getmDataBinding() {
        return binding;
    }

    /**
     * Sets the variable and executes the pending bindings, so the views update now instead of on
     * the next frame. Returns this so calls can be chained.
     */
    public BaseDataBindingViewHolder setBinding(int bindingId, Object element) {
        binding.setVariable(bindingId, element);
        binding.executePendingBindings();
        return this;
    }

}
