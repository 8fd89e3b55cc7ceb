/*
 * Holds the views and variables for the traffic_cover_block_layout layout. It keeps a
 * HorizontalRecyclerView and two bindable variables, an ItemBean and a BaseMvvmItemPresent. Every
 * inflate and bind overload ends in ViewDataBinding with this layout id, using DataBindingUtil's
 * default component when none is passed. The setters are abstract and are supplied by the
 * subclass.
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.HorizontalRecyclerView;

public abstract class TrafficCoverBlockLayoutBinding extends ViewDataBinding {
    @Bindable
    protected ItemBean mItemBean;
    @Bindable
    protected BaseMvvmItemPresent mItemPresent;
    /**
     * The only view with an id in this layout; the constructor receives it already found.
     */
    @NonNull
    public final HorizontalRecyclerView recyclerview;

    @NonNull
    public static TrafficCoverBlockLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverBlockLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TrafficCoverBlockLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_cover_block_layout, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCoverBlockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverBlockLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TrafficCoverBlockLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_cover_block_layout, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating another.
     */
    public static TrafficCoverBlockLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverBlockLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCoverBlockLayoutBinding) bind(component, view, R.layout.traffic_cover_block_layout);
    }

    /**
     * _localFieldCount is the number of observable objects the subclass may register for change
     * callbacks.
     */
    protected TrafficCoverBlockLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalRecyclerView recyclerview2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerview = recyclerview2;
    }

    @Nullable
    public ItemBean getItemBean() {
        return this.mItemBean;
    }

    public abstract void setItemBean(@Nullable ItemBean itemBean);

    /**
     * Returns the last value stored by setItemPresent, or null before any call.
     */
    @Nullable
    public BaseMvvmItemPresent getItemPresent() {
        return this.mItemPresent;
    }

    public abstract void setItemPresent(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);
}
