/*
 * Declares the typed binding for the traffic_card_cover_item_hor_layout layout. It holds the card
 * image view and two bindable variables, while a subclass supplies the setters that store them and
 * schedule rebinding. The static inflate and bind methods create a binding or attach one to an
 * existing view through ViewDataBinding, using DataBindingUtil's default component unless a
 * component is passed in.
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

public abstract class TrafficCardCoverItemHorLayoutBinding extends ViewDataBinding {
    /**
     * Card image view, handed in by the subclass constructor from its mapped views.
     */
    @NonNull
    public final CardImage cardImage;
    /**
     * Returned by getItemAdapter and assigned only through the subclass's setItemAdapter.
     */
    @Bindable
    public ItemAdapter mItemAdapter;
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * _localFieldCount is the number of observable slots the subclass may register through
     * updateRegistration.
     */
    public TrafficCardCoverItemHorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CardImage cardImage) {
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
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the returned root view has no parent yet.
        return (TrafficCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout, null, false, component);
    }

    @NonNull
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates into root, attaching only if attachToRoot is true.
        return (TrafficCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_hor_layout, root, attachToRoot, component);
    }

    public static TrafficCardCoverItemHorLayoutBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverItemHorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCardCoverItemHorLayoutBinding) ViewDataBinding.bind(component, view, R.layout.traffic_card_cover_item_hor_layout);
    }
}
