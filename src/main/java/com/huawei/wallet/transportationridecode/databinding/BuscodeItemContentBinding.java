/*
 * Declares the view holder for one area row in the ride-code list. It holds typed references to
 * the row's container, inner layout, text, arrow image and the dividers above and below, plus the
 * bound RideCodeInfoItem. inflate builds the views from R.layout.buscode_item_content, and bind
 * wraps a view already inflated from it. The subclass, cast back from ViewDataBinding, writes the
 * item's area name into contentText. The dividers, arrow and inner layout are exposed to callers
 * and are not driven by the item.
 */
package com.huawei.wallet.transportationridecode.databinding;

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

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BuscodeItemContentBinding extends ViewDataBinding {
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final HwTextView contentText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final View topDivider;
    /**
     * Write it through setRideCodeInfoItem, since only the setter raises the dirty bit that
     * redraws the text. The subclass casts this item to SimpleAreaInfo, so it must be one.
     */
    @Bindable
    public RideCodeInfoItem rideCodeInfoItem;

    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * The parameter order differs from the field order. The subclass passes each slot of its
     * mapBindings array to the matching parameter.
     */
    public BuscodeItemContentBinding(Object dataBindingComponent, View root, int localFieldCount, View bottomDivider, LinearLayout rootLayout, View topDivider, ImageView arrowImage, LinearLayout layout, HwTextView contentText) {
        super(dataBindingComponent, root, localFieldCount);
        this.bottomDivider = bottomDivider;
        this.rootLayout = rootLayout;
        this.topDivider = topDivider;
        this.arrowImage = arrowImage;
        this.layout = layout;
        this.contentText = contentText;
    }

    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.rideCodeInfoItem;
    }

    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params; with true, the row is added
        // to root during inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BuscodeItemContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_content, root, attachToRoot, component);
    }

    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row comes back detached and without parent layout
        // params.
        return (BuscodeItemContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_content, null, false, component);
    }

    public static BuscodeItemContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from buscode_item_content for the lookup by layout id to produce this
        // binding type.
        return (BuscodeItemContentBinding) ViewDataBinding.bind(component, view, R.layout.buscode_item_content);
    }
}
