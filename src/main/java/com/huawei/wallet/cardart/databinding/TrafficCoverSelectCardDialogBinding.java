/*
 * Declares the typed handle for the traffic_cover_select_card_dialog resource, exposing its
 * RecyclerView and one bindable variable, data. The inflate and bind factories resolve to a
 * concrete subclass through the data binding library. setData is abstract, so that subclass
 * decides how a new value is stored and rebound, while getData just returns the field. data stays
 * null until a setter assigns it.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;

public abstract class TrafficCoverSelectCardDialogBinding extends ViewDataBinding {

    @Bindable
    public BaseMvvmData data;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The int is ViewDataBinding's count of observed local fields, and recyclerView is the only
     * view reference kept.
     */
    public TrafficCoverSelectCardDialogBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent, and the default binding component is filled in before delegating.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (TrafficCoverSelectCardDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_select_card_dialog, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (TrafficCoverSelectCardDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_select_card_dialog, (ViewGroup) null, false, obj);
    }

    public static TrafficCoverSelectCardDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSelectCardDialogBinding bind(@NonNull View view, @Nullable Object obj) {
        // The cast assumes the view came from this same layout.
        return (TrafficCoverSelectCardDialogBinding) bind(obj, view, R.layout.traffic_cover_select_card_dialog);
    }

    @Nullable
    public BaseMvvmData getData() {
        return this.data;
    }

    public abstract void setData(@Nullable BaseMvvmData baseMvvmData);
}
