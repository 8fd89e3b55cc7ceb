/*
 * Gives typed access to three views of the ride_code_guide_activity layout: an action bar view, a
 * guide view and a loading view. The abstract class holds the fields, and its concrete subclass
 * locates the views in the inflated tree and fills them. All inflate and bind overloads end in
 * ViewDataBinding calls keyed on R.layout.ride_code_guide_activity, which chooses the concrete
 * binding. The overloads without a component fetch DataBindingUtil's default component and
 * delegate to the deprecated ones that accept it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeGuideView;

public abstract class RideCodeGuideActivityBinding extends ViewDataBinding {
    @NonNull
    public final RideCodeActionbarView actionbarView;
    @NonNull
    public final RideCodeGuideView guideView;
    @NonNull
    public final CommonLoadingView loadingView;

    /**
     * The int is passed to ViewDataBinding as the count of observable fields the binding watches;
     * the concrete subclass passes 0. Views arrive already cast to their widget types.
     */
    protected RideCodeGuideActivityBinding(Object obj, View view, int i, RideCodeActionbarView rideCodeActionbarView, RideCodeGuideView rideCodeGuideView, CommonLoadingView commonLoadingView) {
        super(obj, view, i);
        this.actionbarView = rideCodeActionbarView;
        this.guideView = rideCodeGuideView;
        this.loadingView = commonLoadingView;
    }

    @NonNull
    public static RideCodeGuideActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeGuideActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeGuideActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_guide_activity, viewGroup, z, obj);
    }

    @NonNull
    public static RideCodeGuideActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeGuideActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideCodeGuideActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_guide_activity, null, false, obj);
    }

    /**
     * Wraps a view already inflated from ride_code_guide_activity, using the default component.
     */
    public static RideCodeGuideActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeGuideActivityBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideCodeGuideActivityBinding) bind(obj, view, R.layout.ride_code_guide_activity);
    }
}
