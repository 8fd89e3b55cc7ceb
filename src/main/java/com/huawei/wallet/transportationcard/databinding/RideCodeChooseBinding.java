/*
 * Gives typed access to four views of the ride_code_choose layout: a search box, a location hint,
 * a RecyclerView and an AZSideBarView. The abstract class keeps the view fields, and a concrete
 * subclass finds the views in the inflated tree and fills them. Inflation and binding both go
 * through ViewDataBinding with R.layout.ride_code_choose, which chooses the concrete class. The
 * overloads without a component fetch DataBindingUtil's default component and delegate to the
 * deprecated overloads that take one.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.bus.area.AZSideBarView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.LocationHintView;

public abstract class RideCodeChooseBinding extends ViewDataBinding {
    @NonNull
    public final AZSideBarView azSideBar;
    @NonNull
    public final HwSearchView hwSearch;
    @NonNull
    public final LocationHintView locationView;
    @NonNull
    public final RecyclerView recycler;

    /**
     * Parameters come in field order, not layout order; the subclass maps each view's array slot
     * onto the right one. The int is the number of observable fields the binding tracks, and the
     * subclass passes 0.
     */
    protected RideCodeChooseBinding(Object obj, View view, int i, AZSideBarView aZSideBarView, HwSearchView hwSearchView, LocationHintView locationHintView, RecyclerView recyclerView) {
        super(obj, view, i);
        this.azSideBar = aZSideBarView;
        this.hwSearch = hwSearchView;
        this.locationView = locationHintView;
        this.recycler = recyclerView;
    }

    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeChooseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_choose, viewGroup, z, obj);
    }

    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideCodeChooseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_choose, null, false, obj);
    }

    /**
     * Wraps an existing view inflated from ride_code_choose; the cast relies on the view really
     * coming from that layout.
     */
    public static RideCodeChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeChooseBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideCodeChooseBinding) bind(obj, view, R.layout.ride_code_choose);
    }
}
