/*
 * Declares the bindable item and presenter and the CoverSlideRecyclerView of the
 * traffic_cover_block_slide_layout layout, leaving the setters to a concrete subclass. Every
 * inflate overload reaches ViewDataBinding.inflateInternal with that layout id, and the bind
 * overloads wrap a view that has already been inflated. Variants without a component argument pass
 * DataBindingUtil's default component.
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

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.widget.CoverSlideRecyclerView;

public abstract class TrafficCoverBlockSlideLayoutBinding extends ViewDataBinding {
    /**
     * A CoverSlideRecyclerView, unlike the other cover blocks; assigned once in the constructor.
     */
    @NonNull
    public final CoverSlideRecyclerView recyclerView;


    /**
     * Read when bindings run; setItem in the subclass schedules a rebind.
     */
    @Bindable
    public ItemBean item;

    /**
     * The subclass's setPresenter only stores this field.
     */
    @Bindable
    public BaseMvvmItemPresent presenter;

    public TrafficCoverBlockSlideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoverSlideRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setItem(@Nullable ItemBean item);

    @Nullable
    public ItemBean getItem() {
        return item;
    }
    public abstract void setPresenter(@Nullable BaseMvvmItemPresent presenter);

    @Nullable
    public BaseMvvmItemPresent getPresenter() {
        return presenter;
    }


    @NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent given: the view is inflated detached with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id determines the binding type, so the cast holds; root and attachToRoot
        // follow LayoutInflater semantics.
        return (TrafficCoverBlockSlideLayoutBinding)ViewDataBinding.inflateInternal(
                inflater, R.layout.traffic_cover_block_slide_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TrafficCoverBlockSlideLayoutBinding)ViewDataBinding.inflateInternal(
                inflater, R.layout.traffic_cover_block_slide_layout, null, false, component);
    }

    public static TrafficCoverBlockSlideLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverBlockSlideLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding of an already inflated view of this layout.
        return (TrafficCoverBlockSlideLayoutBinding)bind(component, view, R.layout.traffic_cover_block_slide_layout);
    }
}
