/*
 * Declares the abstract binding for the solid_card_cover_item_hor_layout layout. It exposes two
 * bindable variables and the cardImage view, and leaves the setters to a subclass. Its static
 * inflate and bind overloads delegate to ViewDataBinding, and the short forms supply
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
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.customview.CardImage;

public abstract class SolidCardCoverItemHorLayoutBinding extends ViewDataBinding {
    /**
     * Set through the abstract setter and returned unchanged by getTrafficCoverItem, so it is null
     * until first set.
     */
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;
    @Bindable
    public ItemAdapter mItemAdapter;
    @NonNull
    public final CardImage cardImage;

    /**
     * _localFieldCount is the number of nested observables a subclass may register with the base
     * class.
     */
    public SolidCardCoverItemHorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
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

    @NonNull
    public static SolidCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component and inflates without a parent or attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SolidCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @NonNull
    @Deprecated
    public static SolidCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates by resource id; the cast relies on the data-binding mapper returning this
        // layout's binding type for that id.
        return (SolidCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.solid_card_cover_item_hor_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SolidCardCoverItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as the four-argument form with no parent and attachToRoot false.
        return (SolidCardCoverItemHorLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.solid_card_cover_item_hor_layout, null, false, bindingComponent);
   }
    /**
     * Binds an already inflated view of this layout with the default component.
     */
    public static SolidCardCoverItemHorLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SolidCardCoverItemHorLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks the view up against this layout's resource id and casts the resulting binding to
        // this type.
        return (SolidCardCoverItemHorLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.solid_card_cover_item_hor_layout);
    }
}
