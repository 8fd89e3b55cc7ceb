/*
 * Gives typed access to the views of the buscode_item_sub_content layout and holds the
 * RideCodeInfoItem they display. Callers get an instance in one of two ways: the static inflate
 * overloads create the view tree, and bind wraps a view tree that already exists. Every one of
 * these paths ends in a ViewDataBinding helper called with the same layout id. The constructor
 * stores the view references once, and the abstract setBusCode is left to a subclass, which
 * decides how the item reaches the views.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;

public abstract class BuscodeItemSubContentBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btn;
    /**
     * Last item passed to setBusCode, and the value getBusCode returns; null until an item is set.
     */
    @Bindable
    protected RideCodeInfoItem mBusCode;
    @NonNull
    public final TextView description;
    @NonNull
    public final View divSubContent;
    @NonNull
    public final View divSubContentLine;
    @NonNull
    public final RoundCornersImageView icon;
    @NonNull
    public final LinearLayout subLayout;
    @NonNull
    public final TextView subTitle;

    /**
     * Implementations store the item in mBusCode and schedule a refresh of the views from it; null
     * is accepted.
     */
    public abstract void setBusCode(@Nullable RideCodeInfoItem item);

    @Nullable
    public RideCodeInfoItem getBusCode() {
        return this.mBusCode;
    }

    /**
     * Each view argument is kept in a public final field, so the references cannot change after
     * construction; _localFieldCount goes to the superclass unchanged.
     */
    protected BuscodeItemSubContentBinding(Object _bindingComponent, View _root, int _localFieldCount, HwButton btn, TextView description, View divSubContent, View divSubContentLine, RoundCornersImageView icon, LinearLayout subLayout, TextView subTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.description = description;
        this.divSubContent = divSubContent;
        this.divSubContentLine = divSubContentLine;
        this.icon = icon;
        this.subLayout = subLayout;
        this.subTitle = subTitle;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the inflated tree is added
     * to root or root only supplies layout parameters.
     */
    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BuscodeItemSubContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_sub_content, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view to a
     * hierarchy itself.
     */
    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (BuscodeItemSubContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.buscode_item_sub_content, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static BuscodeItemSubContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemSubContentBinding bind(@NonNull View view, @Nullable Object component) {
        return (BuscodeItemSubContentBinding) bind(component, view, R.layout.buscode_item_sub_content);
    }
}
