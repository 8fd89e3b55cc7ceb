/*
 * Binding for the buscode_item_head layout that exposes its divider image, the tag container and
 * the tag text, with one bindable RideCodeInfoItem variable. Inflation and binding go through
 * ViewDataBinding, using the default DataBindingComponent unless one is given. The concrete class
 * writes the item's letters into the tag text.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.transportationcard.R;

public abstract class BuscodeItemHeadBinding extends ViewDataBinding {
    /**
     * Only setBusCode changes it; the item is not observed, so later edits to it show only after
     * another setBusCode call.
     */
    @Bindable
    protected RideCodeInfoItem mBusCode;
    @NonNull
    public final ImageView headDiv;
    @NonNull
    public final LinearLayout layTag;
    @NonNull
    public final TextView tvTag;

    /**
     * The views arrive already found, in the order divider image, container, text.
     */
    protected BuscodeItemHeadBinding(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        super(obj, view, i);
        this.headDiv = imageView;
        this.layTag = linearLayout;
        this.tvTag = textView;
    }

    @Nullable
    public RideCodeInfoItem getBusCode() {
        return this.mBusCode;
    }

    public abstract void setBusCode(@Nullable RideCodeInfoItem rideCodeInfoItem);

    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (BuscodeItemHeadBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_head, viewGroup, z, obj);
    }

    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemHeadBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching.
        return (BuscodeItemHeadBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_head, (ViewGroup) null, false, obj);
    }

    /**
     * Expects a view inflated from buscode_item_head.
     */
    public static BuscodeItemHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemHeadBinding bind(@NonNull View view, @Nullable Object obj) {
        return (BuscodeItemHeadBinding) bind(obj, view, R.layout.buscode_item_head);
    }
}
