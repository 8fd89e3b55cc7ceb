/*
 * Declares the typed binding for the traffic_card_cover_item_hor_layout_fixed layout. It has the
 * same shape as the non-fixed horizontal item binding: a card image view plus bindable
 * item-adapter and cover-item variables, whose setters a concrete subclass must supply. The static
 * inflate and bind methods create a binding or attach one to an existing view through
 * ViewDataBinding, defaulting to DataBindingUtil's default component when none is passed.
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
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.customview.CardImage;

public abstract class TrafficCardCoverItemHorLayoutFixedBinding extends ViewDataBinding {
    /**
     * Card image view, handed in by the subclass constructor.
     */
    @NonNull
    public final CardImage cardImage;
    /**
     * Returned by getItemAdapter and assigned only through the subclass's setter.
     */
    @Bindable
    public ItemAdapter mItemAdapter;
    /**
     * Current cover item; getTrafficCoverItem returns it, and the subclass setter stores it.
     */
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass registers.
     */
    public TrafficCardCoverItemHorLayoutFixedBinding(Object _bindingComponent, View _root, int _localFieldCount, CardImage cardImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardImage = cardImage;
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
    public static TrafficCardCoverItemHorLayoutFixedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverItemHorLayoutFixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and attachToRoot false mean the inflated view is returned detached.
        return (TrafficCardCoverItemHorLayoutFixedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout_fixed, null, false, component);
    }

    @NonNull
    public static TrafficCardCoverItemHorLayoutFixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverItemHorLayoutFixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates into root, attaching only if attachToRoot is true.
        return (TrafficCardCoverItemHorLayoutFixedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout_fixed, root, attachToRoot, component);
    }

    public static TrafficCardCoverItemHorLayoutFixedBinding bind(@NonNull View view) {
        // Wraps an existing view that was inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverItemHorLayoutFixedBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCardCoverItemHorLayoutFixedBinding) ViewDataBinding.bind(component, view, R.layout.traffic_card_cover_item_hor_layout_fixed);
    }
}
