/*
 * Declares the views and the bindable item of one row in the select-card list: a CardImage face
 * view, a RadioButton, and a SelectCardItem that a concrete subclass maps onto them. Static
 * inflate and bind factories create or attach the binding for the traffic_cover_select_card_item
 * layout. Overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones that take it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;

public abstract class TrafficCoverSelectCardItemBinding extends ViewDataBinding {
    @NonNull
    public final CardImage faceView;
    @NonNull
    public final RadioButton radioButton;
    @Bindable
    protected SelectCardItem mSelectItem;

    /**
     * _localFieldCount is the number of observable objects a subclass may register; the subclass
     * in this document passes 1, for the item.
     */
    protected TrafficCoverSelectCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardImage faceView, RadioButton radioButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.faceView = faceView;
        this.radioButton = radioButton;
    }

    @Nullable
    public SelectCardItem getSelectItem() {
        return mSelectItem;
    }

    public abstract void setSelectItem(@Nullable SelectCardItem selectItem);

    @NonNull
    public static TrafficCoverSelectCardItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the row is not added
        // to it.
        return ViewDataBinding.<TrafficCoverSelectCardItemBinding>inflateInternal(inflater,
            R.layout.traffic_cover_select_card_item, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCoverSelectCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root, the row gets no layout parameters from a parent.
        return ViewDataBinding.<TrafficCoverSelectCardItemBinding>inflateInternal(inflater,
            R.layout.traffic_cover_select_card_item, null, false, component);
    }

    public static TrafficCoverSelectCardItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSelectCardItemBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of an inflated traffic_cover_select_card_item layout so that the
        // cast matches the binding created for it.
        return (TrafficCoverSelectCardItemBinding) bind(component, view, R.layout.traffic_cover_select_card_item);
    }
}
