/*
 * Declares the typed binding for the cover hot key layout, which exposes a single recycler view
 * and backing fields for the bindable data and presenter variables. The bind and inflate overloads
 * pass this layout's resource to ViewDataBinding, using the default DataBindingComponent when none
 * is given, and cast the result to this type. Values are applied through the abstract setters,
 * left to a generated subclass.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;

/**
 * Provide class FragmentCoverHotKeyBinding.
 */
public abstract class FragmentCoverHotKeyBinding extends ViewDataBinding {
    /**
     * Backing field for the data variable, set by the subclass setter and returned by getData.
     */
    @Bindable public BaseMvvmData mData;

    /**
     * Backing field for the presenter variable, returned by getPresenter.
     */
    @Bindable public BaseMvvmItemPresent mPresenter;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The int is the count of observed local fields given to ViewDataBinding; the recycler view
     * comes in already resolved.
     */
    public FragmentCoverHotKeyBinding(Object obj, View view, int i, RecyclerView recyclerView2) {
        super(obj, view, i);
        this.recyclerView = recyclerView2;
    }

    public static FragmentCoverHotKeyBinding bind(@NonNull View view) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCoverHotKeyBinding bind(@NonNull View view, @Nullable Object obj) {
        // Only valid for a view inflated from this layout; otherwise the cast fails.
        return (FragmentCoverHotKeyBinding)ViewDataBinding.bind(obj, view, R.layout.fragment_cover_hot_key);
    }

    @NonNull
    public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses the two-argument overload, so the result has no parent and is not attached.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z true attaches the root to viewGroup; z false only borrows viewGroup's layout
        // parameters.
        return (FragmentCoverHotKeyBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_cover_hot_key,
            viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater layoutInflater,
        @Nullable Object obj) {
        // A null parent and false attach leave the inflated root standalone.
        return (FragmentCoverHotKeyBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_cover_hot_key,
            null, false, obj);
    }

    /**
     * The subclass implementation decides whether setting a value schedules a rebind.
     */
    public abstract void setData(@Nullable BaseMvvmData baseMvvmData);

    public abstract void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);

    @Nullable
    public BaseMvvmData getData() {
        return this.mData;
    }

    @Nullable
    public BaseMvvmItemPresent getPresenter() {
        return this.mPresenter;
    }
}
