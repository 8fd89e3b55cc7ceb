/*
 * Holds typed references to the views of the metro station selection layout, including a search
 * view and two recycler lists, and offers static inflate and bind factories. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_select_metro_station; the overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). A subclass finds the views and passes them to the
 * constructor, which copies them into final fields. The root view is kept by the subclass rather
 * than here.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;

public abstract class ActivitySelectMetroStationBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout frameLayout;

    /**
     * A plain View, which the subclass fills from metro_station_clickView.
     */
    @NonNull
    public final View clickView;

    @NonNull
    public final HwSearchView stationSearchView;

    /**
     * Filled from rc_metro_line_name. lineStationList comes from rc_metro_line_station, and the
     * two share the HwRecyclerView type.
     */
    @NonNull
    public final HwRecyclerView lineNameList;

    @NonNull
    public final ImageView lineNameFill;

    @NonNull
    public final LinearLayout lineNameParent;

    @NonNull
    public final HwRecyclerView lineStationList;

    /**
     * The subclass casts each slot to the type at the matching position here. Same-typed pairs,
     * such as the two recycler lists, would compile in either order, so their positions must be
     * kept.
     */
    public ActivitySelectMetroStationBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout frameLayout, View clickView, HwSearchView stationSearchView, HwRecyclerView lineNameList, ImageView lineNameFill, LinearLayout lineNameParent, HwRecyclerView lineStationList) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.clickView = clickView;
        this.stationSearchView = stationSearchView;
        this.lineNameList = lineNameList;
        this.lineNameFill = lineNameFill;
        this.lineNameParent = lineNameParent;
        this.lineStationList = lineStationList;
    }

    @NonNull
    public static ActivitySelectMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach flag and only adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySelectMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the runtime building this binding type for
        // R.layout.activity_select_metro_station.
        return (ActivitySelectMetroStationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_metro_station, root, attachToRoot, component);
    }

    public static ActivitySelectMetroStationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectMetroStationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and attachToRoot false, using the default
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySelectMetroStationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the view together with this layout's id, and the result is cast to this type.
        return (ActivitySelectMetroStationBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_select_metro_station);
    }

    @Deprecated
    @NonNull
    public static ActivitySelectMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the inflated root comes back detached.
        return (ActivitySelectMetroStationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_metro_station, (ViewGroup) null, false, component);
    }
}
