/*
 * Declares the binding for the cover_search_association_item layout, which carries one SearchItem
 * and exposes no named views. The static inflate overloads build the layout and bind wraps an
 * existing tree, all through the same layout id. They use the default component unless the caller
 * passes one. setSearchItem is abstract, so the subclass decides how the item reaches the views;
 * getSearchItem returns whatever was last stored.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.bean.SearchItem;

public abstract class CoverSearchAssociationItemBinding extends ViewDataBinding {
    /**
     * Current item, null until it is set; only the subclass setter writes it.
     */
    @Bindable
    protected SearchItem mSearchItem;

    public abstract void setSearchItem(@Nullable SearchItem searchItem);

    @Nullable
    public SearchItem getSearchItem() {
        return this.mSearchItem;
    }

    /**
     * Takes no view arguments, because no view of this layout is exposed as a field.
     */
    protected CoverSearchAssociationItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CoverSearchAssociationItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cover_search_association_item, root, attachToRoot, component);
    }

    @NonNull
    public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (CoverSearchAssociationItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cover_search_association_item, null, false, component);
    }

    /**
     * Reuses a view already inflated from this layout.
     */
    public static CoverSearchAssociationItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CoverSearchAssociationItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (CoverSearchAssociationItemBinding) bind(component, view, R.layout.cover_search_association_item);
    }
}
