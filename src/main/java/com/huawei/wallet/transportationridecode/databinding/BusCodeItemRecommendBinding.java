/*
 * Declares the view holder for the recommended ride-code item layout. It keeps typed references to
 * the layout's open button, its container and two text views, plus the bound RideCodeInfoItem. The
 * static inflate overloads build the views from R.layout.bus_code_item_recommend, and bind wraps a
 * view already inflated from that layout. Each of them gets the concrete subclass back from
 * ViewDataBinding, which is why the result is cast. Callers set the item through
 * setRideCodeInfoItem, and the subclass then pushes the card texts into the views.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BusCodeItemRecommendBinding extends ViewDataBinding {
    @NonNull
    public final HwButton openButton;
    @NonNull
    public final LinearLayout recommendLayout;
    @NonNull
    public final HwTextView primaryText;
    @NonNull
    public final HwTextView secondaryText;
    @Bindable
    public RideCodeInfoItem rideCodeInfoItem;

    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * localFieldCount is the number of observable fields the subclass tracks. The view arguments
     * come from the array mapBindings filled, in the order the subclass passes them.
     */
    public BusCodeItemRecommendBinding(Object dataBindingComponent, View root, int localFieldCount, HwButton openButton, LinearLayout recommendLayout, HwTextView primaryText, HwTextView secondaryText) {
        super(dataBindingComponent, root, localFieldCount);
        this.openButton = openButton;
        this.recommendLayout = recommendLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.rideCodeInfoItem;
    }

    @NonNull
    public static BusCodeItemRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, root only supplies layout params
        // and the caller adds the view later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BusCodeItemRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BusCodeItemRecommendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bus_code_item_recommend, root, attachToRoot, component);
    }

    @NonNull
    public static BusCodeItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BusCodeItemRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, the same as a null root with attachToRoot false, so the root
        // view gets no parent layout params.
        return (BusCodeItemRecommendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bus_code_item_recommend, null, false, component);
    }

    public static BusCodeItemRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BusCodeItemRecommendBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from bus_code_item_recommend, whose layout id selects
        // this binding type.
        return (BusCodeItemRecommendBinding) ViewDataBinding.bind(component, view, R.layout.bus_code_item_recommend);
    }
}
