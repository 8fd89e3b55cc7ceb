/*
 * Declares the view holder for a header row in the ride-code list. It holds typed references to
 * the container and the title text, plus a slot for the bound RideCodeInfoItem. inflate builds the
 * views from R.layout.buscode_item_head, and bind wraps a view already inflated from it. The
 * subclass, cast back from ViewDataBinding, writes the item's letters into the title.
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

public abstract class BuscodeItemHeadBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final HwTextView titleText;
    /**
     * Change it through setRideCodeInfoItem, since only the setter triggers a title redraw. The
     * subclass reads it as a SimpleAreaInfo.
     */
    @Bindable
    public RideCodeInfoItem rideCodeInfoItem;

    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * Receives slot 0, the container, and slot 1, the title, from the subclass.
     */
    public BuscodeItemHeadBinding(Object dataBindingComponent, View root, int localFieldCount, LinearLayout rootLayout, HwTextView titleText) {
        super(dataBindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.rideCodeInfoItem;
    }

    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the header to root during inflation; false leaves that step to
        // the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BuscodeItemHeadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_head, root, attachToRoot, component);
    }

    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Builds the header without a parent, so it comes back detached.
        return (BuscodeItemHeadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_head, null, false, component);
    }

    public static BuscodeItemHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemHeadBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view inflated from buscode_item_head, whose layout id selects this binding
        // type.
        return (BuscodeItemHeadBinding) ViewDataBinding.bind(component, view, R.layout.buscode_item_head);
    }
}
