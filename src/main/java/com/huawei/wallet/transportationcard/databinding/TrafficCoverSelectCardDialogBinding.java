/*
 * Declares the view reference and the bindable data holder for the select-card dialog layout, plus
 * static factories that inflate that layout or attach to an existing view. Each inflate or bind
 * overload without a component argument delegates to its deprecated twin with DataBindingUtil's
 * default component. setData is left to a concrete subclass, which decides how the data reaches
 * the RecyclerView.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

public abstract class TrafficCoverSelectCardDialogBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView mRecyclerview;
    @Bindable
    protected BaseMvvmData mData;

    protected TrafficCoverSelectCardDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView mRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRecyclerview = mRecyclerview;
    }

    @Nullable
    public BaseMvvmData getData() {
        return mData;
    }

    public abstract void setData(@Nullable BaseMvvmData data);

    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the dialog view is not
        // added to it.
        return ViewDataBinding.<TrafficCoverSelectCardDialogBinding>inflateInternal(inflater,
            R.layout.traffic_cover_select_card_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and false mean the returned view has no parent and takes no layout
        // parameters from a container.
        return ViewDataBinding.<TrafficCoverSelectCardDialogBinding>inflateInternal(inflater,
            R.layout.traffic_cover_select_card_dialog, null, false, component);
    }

    public static TrafficCoverSelectCardDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSelectCardDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of an inflated traffic_cover_select_card_dialog layout so that
        // the binding returned matches this type.
        return (TrafficCoverSelectCardDialogBinding) bind(component, view, R.layout.traffic_cover_select_card_dialog);
    }
}
