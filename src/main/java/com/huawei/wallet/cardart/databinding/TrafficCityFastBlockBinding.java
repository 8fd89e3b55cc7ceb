/*
 * Declares the handles for the traffic_city_fast_block layout: an icon, a container and three
 * bindable variables (an adapter, an ItemBean and a cover item). Static inflate and bind factories
 * all resolve to that one layout id. The setters are abstract, so what a change marks dirty is
 * decided by the subclass; the getters return the stored fields.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public abstract class TrafficCityFastBlockBinding extends ViewDataBinding {
    /**
     * View references captured once in the constructor and never reassigned.
     */
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    /**
     * The bindable variables are written only through the abstract setters and read through the
     * matching getters.
     */
    @Bindable
    public ItemAdapter mItemAdapter;

    @Bindable
    public ItemBean mItemBean;

    @Bindable
    public TrafficCoverItem mCoverItem;

    /**
     * _localFieldCount sets the number of observed-object slots in the base class. The views are
     * passed in already resolved.
     */
    public TrafficCityFastBlockBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
    }
    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    public abstract void setItemBean(@Nullable ItemBean itemBean);
    @Nullable
    public ItemBean getItemBean() {
        return mItemBean;
    }

    public abstract void setCoverItem(@Nullable TrafficCoverItem coverItem);
    @Nullable
    public TrafficCoverItem getCoverItem() {
        return mCoverItem;
    }

    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; when attachToRoot is true the new view is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @Deprecated
    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TrafficCityFastBlockBinding>inflateInternal(inflater, R.layout.traffic_city_fast_block, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null root and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #inflate(LayoutInflater)} instead.
     */
    @Deprecated
    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TrafficCityFastBlockBinding>inflateInternal(inflater, R.layout.traffic_city_fast_block, null, false, component);
    }

    public static TrafficCityFastBlockBinding bind(@NonNull View view) {
        // The view has to come from this layout, since the base bind looks up the binding class by
        // this layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #bind(View)} instead.
     */
    @Deprecated
    public static TrafficCityFastBlockBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCityFastBlockBinding)bind(component, view, R.layout.traffic_city_fast_block);
    }
}
