/*
 * Binding for the buscode_item_content layout that exposes its divider view, arrow image and title
 * text, with one bindable RideCodeInfoItem variable. Inflation and binding go through
 * ViewDataBinding, using the default DataBindingComponent unless one is given. The concrete class
 * fills the title from the item.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.transportationcard.R;

public abstract class BuscodeItemContentBinding extends ViewDataBinding {
    /**
     * Only setBusCode changes it; the item itself is not observed, so later edits to it show only
     * after another setBusCode call.
     */
    @Bindable
    protected RideCodeInfoItem mBusCode;
    @NonNull
    public final View divContentLine;
    @NonNull
    public final ImageView imgArrow;
    @NonNull
    public final TextView tvTitle;

    /**
     * The views arrive already found, in the order divider, arrow, title.
     */
    protected BuscodeItemContentBinding(Object obj, View view, int i, View view2, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.divContentLine = view2;
        this.imgArrow = imageView;
        this.tvTitle = textView;
    }

    @Nullable
    public RideCodeInfoItem getBusCode() {
        return this.mBusCode;
    }

    public abstract void setBusCode(@Nullable RideCodeInfoItem rideCodeInfoItem);

    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (BuscodeItemContentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_content, viewGroup, z, obj);
    }

    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching.
        return (BuscodeItemContentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_content, (ViewGroup) null, false, obj);
    }

    /**
     * Expects a view inflated from buscode_item_content.
     */
    public static BuscodeItemContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemContentBinding bind(@NonNull View view, @Nullable Object obj) {
        return (BuscodeItemContentBinding) bind(obj, view, R.layout.buscode_item_content);
    }
}
