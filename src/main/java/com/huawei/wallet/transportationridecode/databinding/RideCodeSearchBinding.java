/*
 * Declares the typed view fields of the ride code search layout (action bar, hot city area, result
 * list and empty state) and the static ways to obtain them. bind wraps an already inflated view,
 * and the inflate variants create the layout through ViewDataBinding.inflateInternal with
 * R.layout.ride_code_search. Each result is cast to this type, so a concrete subclass must assign
 * the fields through the constructor. The variants without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView;

public abstract class RideCodeSearchBinding extends ViewDataBinding {
    @NonNull
    public final RideCodeActionbarView actionbarView;

    /**
     * The layout's root; the subclass passes slot 0 of its bindings array here.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final FlexboxLayout gvHotCityView;

    @NonNull
    public final LinearLayout hotLayout;

    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final TextView tvHotCityTitle;

    /**
     * i is the number of observed local fields, passed on to ViewDataBinding. The views are stored
     * in parameter order, so callers must pass them in exactly this sequence.
     */
    public RideCodeSearchBinding(Object obj, View view, int i,
                                 RideCodeActionbarView actionbarView,
                                 RelativeLayout rootLayout, LinearLayout emptyLayout,
                                 FlexboxLayout gvHotCityView, LinearLayout hotLayout,
                                 HwRecyclerView recyclerView, TextView tvHotCityTitle) {
        super(obj, view, i);
        this.actionbarView = actionbarView;
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
        this.gvHotCityView = gvHotCityView;
        this.hotLayout = hotLayout;
        this.recyclerView = recyclerView;
        this.tvHotCityTitle = tvHotCityTitle;
    }

    /**
     * view must be the root of an inflated ride_code_search layout, otherwise the cast in
     * bindWithComponent does not hold.
     */
    public static RideCodeSearchBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeSearchBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (RideCodeSearchBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_search);
    }

    @NonNull
    public static RideCodeSearchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The new root is created without a parent and is not attached.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodeSearchBinding inflateWithRoot(@NonNull LayoutInflater layoutInflater,
                                                        @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent; when true the root is added to viewGroup, and viewGroup also
        // provides the root's layout params.
        return inflateWithRootAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeSearchBinding inflateWithRootAndComponent(@NonNull LayoutInflater layoutInflater,
                                                                    @Nullable ViewGroup viewGroup, boolean z,
                                                                    @Nullable Object obj) {
        return (RideCodeSearchBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_search, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodeSearchBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater,
                                                             @Nullable Object obj) {
        // With a null parent the root's layout params are not resolved against any container.
        return (RideCodeSearchBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_search, null, false, obj);
    }
}
