/*
 * Declares the typed binding for the digital bus card search result layout. It exposes the
 * recycler view, the no-data layout and its image, and backing fields for the bindable data and
 * presenter variables. All static bind and inflate overloads end in ViewDataBinding.bind or
 * inflateInternal with this layout's resource, using the default DataBindingComponent when none is
 * passed. Callers then set variables through the abstract setters, which the generated subclass
 * implements to mark dirty flags and schedule a rebind.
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
 * Provide class FragmentBusCardSearchResultDigitalBinding.
 */
public abstract class FragmentBusCardSearchResultDigitalBinding extends ViewDataBinding {
    /**
     * Backing field for the data variable; written by the subclass setData and returned as is by
     * getData.
     */
    @Bindable public BaseMvvmData mData;

    /**
     * Backing field for the presenter variable; the subclass reads it in executeBindings to wire
     * item clicks on the recycler view.
     */
    @Bindable public BaseMvvmItemPresent mPresenter;

    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final HwImageView searchNoneImage;
  
    /**
     * The int is the number of observed local fields handed to ViewDataBinding; the three views
     * arrive already resolved from the inflated hierarchy by the subclass.
     */
    public FragmentBusCardSearchResultDigitalBinding(Object obj, View view, int i,
        HwRecyclerView recyclerView, LinearLayout linearLayout, HwImageView hwImageView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
        this.noDataLayout = linearLayout;
        this.searchNoneImage = hwImageView;
    }

    public static FragmentBusCardSearchResultDigitalBinding bind(@NonNull View view) {
        // Passes the default component, which is null unless the app has installed one through
        // DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBusCardSearchResultDigitalBinding bind(@NonNull View view,
        @Nullable Object obj) {
        // Binds a view that is already inflated; the cast only holds when the view came from this
        // layout.
        return (FragmentBusCardSearchResultDigitalBinding)ViewDataBinding.bind(obj, view,
                R.layout.fragment_bus_card_search_result_digital);
    }

    @NonNull
    public static FragmentBusCardSearchResultDigitalBinding inflate(
        @NonNull LayoutInflater layoutInflater) {
        // Routes to the two-argument overload, which inflates with no parent and without
        // attaching.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBusCardSearchResultDigitalBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBusCardSearchResultDigitalBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z,
        @Nullable Object obj) {
        // When z is true the root is added to viewGroup; when false viewGroup only supplies layout
        // parameters.
        return (FragmentBusCardSearchResultDigitalBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_bus_card_search_result_digital, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static FragmentBusCardSearchResultDigitalBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentBusCardSearchResultDigitalBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_bus_card_search_result_digital, null, false, obj);
    }

    /**
     * Implemented by the subclass, which decides whether a new value schedules a rebind.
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
