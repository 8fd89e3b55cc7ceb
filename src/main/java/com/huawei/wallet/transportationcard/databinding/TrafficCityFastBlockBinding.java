/*
 * Holds the views and variables for the traffic_city_fast_block layout. It keeps the cardFaceOpen
 * image and its enclosing layout, plus three bindable variables: an ItemAdapter, an ItemBean and a
 * TrafficCoverItem. Every inflate and bind overload ends in ViewDataBinding with this layout id,
 * and DataBindingUtil's default component is used when none is given. The setters are abstract, so
 * the subclass chooses which variables cause a redraw.
 */
package com.huawei.wallet.transportationcard.databinding;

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

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

public abstract class TrafficCityFastBlockBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cardFaceOpen;
    @NonNull
    public final LinearLayout cardFaceOpenLayout;
    @Bindable
    protected ItemAdapter mItemAdapter;
    @Bindable
    protected ItemBean mItemBean;
    /**
     * The only variable whose content reaches a view: its small face URL feeds cardFaceOpen.
     */
    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;

    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TrafficCityFastBlockBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_city_fast_block, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCityFastBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TrafficCityFastBlockBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_city_fast_block, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout rather than building a new one.
     */
    public static TrafficCityFastBlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCityFastBlockBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCityFastBlockBinding) bind(component, view, R.layout.traffic_city_fast_block);
    }

    /**
     * _localFieldCount is the number of observable objects the subclass may register; the field
     * views arrive already looked up.
     */
    protected TrafficCityFastBlockBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cardFaceOpen2, LinearLayout cardFaceOpenLayout2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardFaceOpen = cardFaceOpen2;
        this.cardFaceOpenLayout = cardFaceOpenLayout2;
    }

    /**
     * Returns the last value stored by setItemBean, or null if it was never called.
     */
    @Nullable
    public ItemBean getItemBean() {
        return this.mItemBean;
    }

    public abstract void setItemBean(@Nullable ItemBean itemBean);

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return this.mTrafficCoverItem;
    }

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    @Nullable
    public ItemAdapter getItemAdapter() {
        return this.mItemAdapter;
    }

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
}
