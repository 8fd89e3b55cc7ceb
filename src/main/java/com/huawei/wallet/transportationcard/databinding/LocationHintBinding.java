/*
 * Gives typed access to the five named views of the location_hint layout: a current-city row and a
 * refresh row. Static methods inflate that layout, or wrap a view that was already inflated from
 * it. Each entry point ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.location_hint. The concrete subclass supplies the view references through the protected
 * constructor.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

import huawei.widget.HwTextView;

public abstract class LocationHintBinding extends ViewDataBinding {
    @NonNull
    public final HwTextView currentCity;
    @NonNull
    public final LinearLayout llCurrentCityLayout;
    @NonNull
    public final LinearLayout llRefreshLayout;
    @NonNull
    public final HwTextView refreshClick;
    @NonNull
    public final HwTextView refreshLocation;

    /**
     * The subclass passes the views it found while mapping the layout, plus its count of observed
     * local fields. The fields are final, so the references never change after construction.
     */
    protected LocationHintBinding(Object _bindingComponent, View _root, int _localFieldCount
            , HwTextView currentCity
            , LinearLayout llCurrentCityLayout
            , LinearLayout llRefreshLayout
            , HwTextView refreshClick
            , HwTextView refreshLocation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentCity = currentCity;
        this.llCurrentCityLayout = llCurrentCityLayout;
        this.llRefreshLayout = llRefreshLayout;
        this.refreshClick = refreshClick;
        this.refreshLocation = refreshLocation;
    }

    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent. attachToRoot decides whether the
        // inflated root is added to the given parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        // The cast assumes the binding created for R.layout.location_hint is of this type; any
        // other type would make the cast throw.
        return (LocationHintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.location_hint, root, attachToRoot, component);
    }

    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller must add the returned root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        return (LocationHintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.location_hint, null, false, component);
    }

    public static LocationHintBinding bind(@NonNull View view) {
        // For a view already inflated from R.layout.location_hint, returns its binding through the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LocationHintBinding bind(@NonNull View view,
                                           @Nullable Object component) {
        return (LocationHintBinding) bind(component, view, R.layout.location_hint);
    }
}
