/*
 * Holds typed references to the views of the metro station search layout and offers static inflate
 * and bind factories for it. Each factory routes to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_search_metro_station, and supplies
 * DataBindingUtil.getDefaultComponent() when no component is given. The abstract class leaves
 * locating the views to a subclass, whose constructor passes them in to be copied into final
 * fields. The layout's root view is not among these fields; the subclass keeps it itself.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.transportationcard.R;

public abstract class ActivitySearchMetroStationBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final HwSubHeader subHeader;

    /**
     * The subclass fills this from the view with id metro_station_nodata.
     */
    @NonNull
    public final ConstraintLayout noDataLayout;
    @NonNull
    public final HwSearchView searchView;
    @NonNull
    public final HwImageView noneImage;

    /**
     * Argument order is fixed by this signature, and the subclass casts each array slot to the
     * type at the matching position.
     */
    public ActivitySearchMetroStationBinding(Object bindingComponent, View root, int localFieldCount, Guideline guideline, HwSubHeader subHeader, ConstraintLayout noDataLayout, HwSearchView searchView, HwImageView noneImage) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.subHeader = subHeader;
        this.noDataLayout = noDataLayout;
        this.searchView = searchView;
        this.noneImage = noneImage;
    }

    @NonNull
    public static ActivitySearchMetroStationBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which uses a null parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySearchMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast expects the runtime to return this binding type for
        // R.layout.activity_search_metro_station.
        return (ActivitySearchMetroStationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_metro_station, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivitySearchMetroStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the inflated root comes back detached.
        return (ActivitySearchMetroStationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_metro_station, (ViewGroup) null, false, component);
    }

    public static ActivitySearchMetroStationBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; the default component is supplied.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySearchMetroStationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the view together with this layout's id, and the result is cast to this type.
        return (ActivitySearchMetroStationBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_search_metro_station);
    }
}
