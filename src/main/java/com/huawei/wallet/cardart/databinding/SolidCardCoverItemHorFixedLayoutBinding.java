/*
 * Declares the abstract binding for the solid_card_cover_item_hor_fixed_layout layout. It holds
 * two bindable variables and the cardImage view, and leaves their setters to a concrete subclass.
 * Its static inflate and bind overloads all finish in ViewDataBinding, with the shorter ones
 * filling in DataBindingUtil's default component.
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

public abstract class SolidCardCoverItemHorFixedLayoutBinding extends ViewDataBinding {
    /**
     * Read by subclasses during binding and returned as-is by the getter below, so it may be null
     * before the first set.
     */
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;
    @Bindable
    public ItemAdapter mItemAdapter;
    @NonNull
    public final CardImage cardImage;

    /**
     * _localFieldCount tells the base class how many nested observables a subclass may register.
     */
    public SolidCardCoverItemHorFixedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardImage cardImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardImage = cardImage;
    }
    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem);
    public abstract void setItemAdapter(@Nullable ItemAdapter ItemAdapter);

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return mTrafficCoverItem;
    }

    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    /**
     * Supplies the default component and no parent, so the view is inflated unattached.
     */
    @NonNull
    public static SolidCardCoverItemHorFixedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SolidCardCoverItemHorFixedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @NonNull
    @Deprecated
    public static SolidCardCoverItemHorFixedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout by resource id; the cast holds because the data-binding mapper
        // returns this layout's binding type for that id.
        return (SolidCardCoverItemHorFixedLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.solid_card_cover_item_hor_fixed_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SolidCardCoverItemHorFixedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Like the four-argument form with no parent and attachToRoot false.
        return (SolidCardCoverItemHorFixedLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.solid_card_cover_item_hor_fixed_layout, null, false, bindingComponent);
   }
    /**
     * Binds an already inflated view of this layout using the default component.
     */
    public static SolidCardCoverItemHorFixedLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SolidCardCoverItemHorFixedLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Checks the view against this layout's resource id and returns its binding cast to this
        // type.
        return (SolidCardCoverItemHorFixedLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.solid_card_cover_item_hor_fixed_layout);
    }
}
