/*
 * Abstract data binding for the bus_code_item_guide layout, exposing its three views: the root
 * linear layout, a rounded-corner image and a text view. Its static factories inflate or bind that
 * layout with the default or a given component and cast the result to this type. It declares no
 * bound variables.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BusCodeItemGuideBinding extends ViewDataBinding {

    @NonNull
    public final RoundCornersImageView guideImage;

    @NonNull
    public final HwTextView notSupportText;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Receives the views in the order the subclass takes them from its view array: slot 0 is the
     * root, slot 1 the image and slot 2 the text.
     */
    public BusCodeItemGuideBinding(Object obj, View view, int i,
            LinearLayout linearLayout, RoundCornersImageView roundCornersImageView,
            HwTextView hwTextView) {
        super(obj, view, i);
        this.rootLayout = linearLayout;
        this.guideImage = roundCornersImageView;
        this.notSupportText = hwTextView;
    }

    @Deprecated
    public static BusCodeItemGuideBinding bindWithComponent(@NonNull View view,
            @Nullable Object obj) {
        // Binds an already inflated view, passing this layout id so the matching binding class is
        // built for it.
        return (BusCodeItemGuideBinding) ViewDataBinding.bind(obj, view, R.layout.bus_code_item_guide);
    }

    @NonNull
    public static BusCodeItemGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BusCodeItemGuideBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates detached and with no parent; the ViewGroup overload is the one that attaches or
        // takes a parent's layout params.
        return (BusCodeItemGuideBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.bus_code_item_guide, null, false, obj);
    }

    public static BusCodeItemGuideBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BusCodeItemGuideBinding inflate(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true, the inflated root is attached to viewGroup.
        return inflateWithGroupAndComponent(layoutInflater, viewGroup, z,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BusCodeItemGuideBinding inflateWithGroupAndComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z,
            @Nullable Object obj) {
        return (BusCodeItemGuideBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.bus_code_item_guide, viewGroup, z, obj);
    }
}
