/*
 * Holds references to the views of the location_hint layout: a refresh row with two text views and
 * a current-city row with one. There is no bindable variable, so callers only use these fields to
 * set text and visibility themselves. Factories without a component pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the location_hint resource and cast the result to this type.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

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
     * The subclass fills these parameters by fixed array indices in this order; the last parameter
     * becomes refreshLocation.
     */
    public LocationHintBinding(Object obj, View view, int i, HwTextView currentCity, LinearLayout llCurrentCityLayout, LinearLayout llRefreshLayout, HwTextView refreshClick, HwTextView hwTextView) {
        super(obj, view, i);
        this.currentCity = currentCity;
        this.llCurrentCityLayout = llCurrentCityLayout;
        this.llRefreshLayout = llRefreshLayout;
        this.refreshClick = refreshClick;
        this.refreshLocation = hwTextView;
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LocationHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A parent passed with attachToParent false only supplies layout parameters.
     */
    @NonNull
    @Deprecated
    public static LocationHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (LocationHintBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.location_hint, viewGroup, attachToParent, obj);
    }

    @NonNull
    @Deprecated
    public static LocationHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (LocationHintBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.location_hint, null, false, obj);
    }

    /**
     * Only valid on a view inflated from location_hint; otherwise the cast fails.
     */
    public static LocationHintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LocationHintBinding bind(@NonNull View view, @Nullable Object obj) {
        return (LocationHintBinding) ViewDataBinding.bind(obj, view, R.layout.location_hint);
    }
}
