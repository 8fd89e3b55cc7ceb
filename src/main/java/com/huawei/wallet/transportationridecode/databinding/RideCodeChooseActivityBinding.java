/*
 * Holds the three views of the ride_code_choose_activity layout: a root FrameLayout, a choose view
 * and a loading view. The static inflate overloads resolve through ViewDataBinding.inflateInternal
 * with that layout id, and the bind overloads resolve through ViewDataBinding.bind; both cast the
 * result to this type. The shorter overloads supply DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones that take a component.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeChooseView;

public abstract class RideCodeChooseActivityBinding extends ViewDataBinding {
    @NonNull
    public final RideCodeChooseView chooseView;
    @NonNull
    public final CommonLoadingView loadView;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The root FrameLayout is a parameter here. It is passed second, between chooseView and
     * loadView, so a subclass must supply the root in that position.
     */
    public RideCodeChooseActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RideCodeChooseView chooseView2, FrameLayout rootFrame2, CommonLoadingView loadView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chooseView = chooseView2;
        this.rootFrame = rootFrame2;
        this.loadView = loadView2;
    }

    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component and inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false gives a detached tree whose root layout parameters
        // are not resolved against a container. The caller attaches getRoot() itself.
        return (RideCodeChooseActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_choose_activity, null, false, component);
    }

    @NonNull
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the real parent lets root resolve the FrameLayout's layout parameters;
        // attachToRoot true also adds it to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RideCodeChooseActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_choose_activity, root, attachToRoot, component);
    }

    public static RideCodeChooseActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeChooseActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Only a view inflated from ride_code_choose_activity casts correctly here.
        return (RideCodeChooseActivityBinding) ViewDataBinding.bind(component, view, R.layout.ride_code_choose_activity);
    }
}
