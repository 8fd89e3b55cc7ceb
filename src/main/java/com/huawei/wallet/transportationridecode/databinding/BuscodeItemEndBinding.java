/*
 * Declares the view holder for the closing row of the ride-code list. It holds the row's container
 * and the more-city text view, along with a RideCodeInfoItem slot. inflate builds the views from
 * R.layout.buscode_item_end and bind wraps a view already inflated from it, each returning the
 * concrete subclass cast from ViewDataBinding. The subclass setter stores the item, but no view in
 * this layout is filled from it. moreCityText therefore keeps whatever the layout or the caller
 * gives it.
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
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BuscodeItemEndBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final HwTextView moreCityText;
    /**
     * Readable through getRideCodeInfoItem. For this layout it only carries data, because nothing
     * redraws when it changes.
     */
    @Bindable
    public RideCodeInfoItem rideCodeInfoItem;

    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * The container and the text view arrive from slot 0 and slot 1 of the subclass's mapped views
     * array.
     */
    public BuscodeItemEndBinding(Object dataBindingComponent, View root, int localFieldCount, LinearLayout rootLayout, HwTextView moreCityText) {
        super(dataBindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.moreCityText = moreCityText;
    }

    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.rideCodeInfoItem;
    }

    @NonNull
    public static BuscodeItemEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. attachToRoot decides whether the row is added to root
        // straight away.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BuscodeItemEndBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_end, root, attachToRoot, component);
    }

    @NonNull
    public static BuscodeItemEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the row comes back unattached.
        return (BuscodeItemEndBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_end, null, false, component);
    }

    public static BuscodeItemEndBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemEndBinding bind(@NonNull View view, @Nullable Object component) {
        // The view has to come from buscode_item_end for this cast to hold.
        return (BuscodeItemEndBinding) ViewDataBinding.bind(component, view, R.layout.buscode_item_end);
    }
}
