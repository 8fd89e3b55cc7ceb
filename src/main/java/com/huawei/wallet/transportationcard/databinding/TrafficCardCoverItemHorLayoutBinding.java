/*
 * Provides the typed binding for traffic_card_cover_item_hor_layout. Its only public view is the
 * card face image, alongside the two bindable variables. The inflate and bind overloads all
 * resolve to ViewDataBinding with this layout id, and the shorter ones fill in DataBindingUtil's
 * default component. The subclass implements the setters and the view updates.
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

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

public abstract class TrafficCardCoverItemHorLayoutBinding extends ViewDataBinding {
    @Bindable
    protected ItemAdapter mItemAdapter;
    /**
     * getTrafficCoverItem reads this back; the setter accepts null.
     */
    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;
    @NonNull
    public final CardImage faceView;

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * The subclass passes the face image it located and its local field count, which covers the
     * applied data it observes.
     */
    protected TrafficCardCoverItemHorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CardImage faceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.faceView = faceView;
    }

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return this.mTrafficCoverItem;
    }

    @Nullable
    public ItemAdapter getItemAdapter() {
        return this.mItemAdapter;
    }

    @NonNull
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent, so the root gets no parent layout params.
        return (TrafficCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout, null, false, component);
    }

    @NonNull
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches to root only when attachToRoot is true; otherwise root serves only for layout
        // params.
        return (TrafficCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout, root, attachToRoot, component);
    }

    public static TrafficCardCoverItemHorLayoutBinding bind(@NonNull View view) {
        // Returns the binding for an inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverItemHorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (TrafficCardCoverItemHorLayoutBinding) bind(component, view, R.layout.traffic_card_cover_item_hor_layout);
    }
}
