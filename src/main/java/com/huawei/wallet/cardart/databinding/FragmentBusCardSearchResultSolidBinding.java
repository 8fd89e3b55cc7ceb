/*
 * Declares the typed binding for the solid bus card search result layout, with the same shape as
 * the digital result binding. It holds the recycler view, the no-data layout with its image, and
 * backing fields for the bindable data and presenter variables. The bind and inflate overloads
 * pass this layout's resource to ViewDataBinding, falling back to the default DataBindingComponent
 * when none is given. Values are set through the abstract setters, which the generated subclass
 * implements.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;

/**
 * Provide class FragmentBusCardSearchResultSolidBinding.
 */
public abstract class FragmentBusCardSearchResultSolidBinding extends ViewDataBinding {
    /**
     * Backing field for the data variable, assigned by the subclass setter and read by getData.
     */
    @Bindable public BaseMvvmData mData;

    /**
     * Backing field for the presenter variable, read by the subclass when binding item clicks.
     */
    @Bindable public BaseMvvmItemPresent mPresenter;

    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final HwImageView searchNoneImage;

    /**
     * The int gives ViewDataBinding the count of observed local fields; the views are passed in
     * already found by the subclass.
     */
    public FragmentBusCardSearchResultSolidBinding(Object obj, View view, int i,
        HwRecyclerView recyclerView, LinearLayout linearLayout, HwImageView hwImageView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
        this.noDataLayout = linearLayout;
        this.searchNoneImage = hwImageView;
    }

    public static FragmentBusCardSearchResultSolidBinding bind(@NonNull View view) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBusCardSearchResultSolidBinding bind(@NonNull View view,
        @Nullable Object obj) {
        // Wraps a view already inflated from this layout; a view from another layout fails the
        // cast.
        return (FragmentBusCardSearchResultSolidBinding)ViewDataBinding.bind(obj, view,
            R.layout.fragment_bus_card_search_result_solid);
    }

    @NonNull
    public static FragmentBusCardSearchResultSolidBinding inflate(
        @NonNull LayoutInflater layoutInflater) {
        // Goes through the two-argument overload, so the result has no parent and is not attached.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBusCardSearchResultSolidBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBusCardSearchResultSolidBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z,
        @Nullable Object obj) {
        // z true attaches the inflated root to viewGroup; z false uses viewGroup only for layout
        // parameters.
        return (FragmentBusCardSearchResultSolidBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_bus_card_search_result_solid, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static FragmentBusCardSearchResultSolidBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentBusCardSearchResultSolidBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_bus_card_search_result_solid, null, false, obj);
    }

    /**
     * The subclass implementation decides whether a new value marks the binding dirty.
     */
    public abstract void setData(@Nullable BaseMvvmData baseMvvmData);

    public abstract void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);

    @Nullable
    public BaseMvvmItemPresent getPresenter() {
        return this.mPresenter;
    }

    @Nullable
    public BaseMvvmData getData() {
        return this.mData;
    }
}
