/*
 * Gives typed access to two views of the ride_code_choose_activity layout, a RideCodeChooseView
 * and a CommonLoadingView, through an abstract ViewDataBinding whose concrete subclass fills the
 * fields. Callers either inflate the layout, with or without a parent, or wrap a view tree that is
 * already inflated. Every path ends in a ViewDataBinding call keyed on
 * R.layout.ride_code_choose_activity, which chooses the matching concrete binding. The overloads
 * that take no component fetch DataBindingUtil's default component and pass it to the deprecated
 * overloads that do.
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
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeChooseView;

public abstract class RideCodeChooseActivityBinding extends ViewDataBinding {
    @NonNull
    public final RideCodeChooseView chooseView;
    @NonNull
    public final CommonLoadingView loadView;

    /**
     * The int goes to ViewDataBinding as the number of observable fields this binding tracks; the
     * concrete subclass passes 0.
     */
    protected RideCodeChooseActivityBinding(Object obj, View view, int i, RideCodeChooseView rideCodeChooseView, CommonLoadingView commonLoadingView) {
        super(obj, view, i);
        this.chooseView = rideCodeChooseView;
        this.loadView = commonLoadingView;
    }

    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeChooseActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_choose_activity, viewGroup, z, obj);
    }

    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideCodeChooseActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_choose_activity, null, false, obj);
    }

    /**
     * For a view already inflated from this layout; the cast assumes the view's layout matches
     * ride_code_choose_activity.
     */
    public static RideCodeChooseActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeChooseActivityBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideCodeChooseActivityBinding) bind(obj, view, R.layout.ride_code_choose_activity);
    }
}
